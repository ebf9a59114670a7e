/**
 * Base class giving subclasses one reusable StringBuffer for building display text.
 */
public class EmailAbsLst {
    static final int MSGLSTMAX = 20;
    static final String Spaces = "                              ";
    StringBuffer ReturnStr;

    public EmailAbsLst() {
        ReturnStr = new StringBuffer();
    }
}
