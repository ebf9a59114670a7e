import java.util.StringTokenizer;
import java.util.Vector;

// One header line, split into its tab-separated parts.
class HeaderListItem {

	private Vector m_parts = new Vector();

	HeaderListItem(String s)
	{
		   // The tabs come back as tokens too, so an empty field keeps its column as an empty part.
		   StringTokenizer t= new StringTokenizer(s,"\t",true);
		   String k="";

		   while (t.hasMoreTokens()) {
			   String tok=t.nextToken();
			   if (tok.equals("\t")) {
				   m_parts.addElement(k);
				   k="";
			   } else
				   k=tok;
		   }
		   m_parts.addElement(k);
	}

	int numParts()
	{
		return m_parts.size();
	}

	String getPart(int n)
	{
		return ((String) m_parts.elementAt(n));
	}

	/**
	 * Joins the parts with " / ".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i=0; i < numParts(); i++)
		{
			if (i > 0)
				sb.append(" / ");
			sb.append(getPart(i));
		}
		return sb.toString();
	}
}
