import java.util.StringTokenizer;
import java.util.Vector;

// One header line, split into its tab-separated parts.
class HeaderListItem {

	private Vector m_parts = new Vector();

	HeaderListItem(String s)
	{
		   // StringTokenizer skips empty fields, so two tabs in a row add no empty part and later
		   // fields move one column left.
		   StringTokenizer t= new StringTokenizer(s,"\t");

		   while (t.hasMoreTokens()) {
			   String k=t.nextToken();
			   m_parts.addElement(k);
		   }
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
