import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

/**
 * Rows of a name and a text field, for the headers of the message read or written. A field is
 * found by its name; getField gives "" where no such row is.
 */
public class MessageHeader extends Panel
{
	protected Vector m_names = new Vector();
	protected Vector m_labels = new Vector();
	protected Vector m_fields = new Vector();
	/**
	 * Most characters a field holds; 0 sets no limit.
	 */
	protected int m_max = 0;
	protected GridBagLayout layout;

	public MessageHeader()
	{
		setLayout(layout = new GridBagLayout());
	}

	public void addField(String name, String value, boolean editable)
	{
		Label lbl = new Label(name + ":", Label.RIGHT);
		TextField fld = new TextField(limit(value), 20);
		fld.setEditable(editable);
		// An input method would listen on the window and stop its WINDOW_DESTROY.
		fld.enableInputMethods(false);
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.EAST;
		con.insets = new Insets(1, 4, 1, 4);
		layout.setConstraints(lbl, con);
		add(lbl);
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.weightx = 1.0;
		layout.setConstraints(fld, con);
		add(fld);
		m_names.addElement(name);
		m_labels.addElement(lbl);
		m_fields.addElement(fld);
		relayout();
	}

	public void setField(String name, String value)
	{
		int i = m_names.indexOf(name);
		if (i >= 0)
			((TextField)m_fields.elementAt(i)).setText(limit(value));
	}

	public String getField(String name)
	{
		int i = m_names.indexOf(name);
		if (i < 0)
			return "";
		return ((TextField)m_fields.elementAt(i)).getText();
	}

	public void removeField(String name)
	{
		int i = m_names.indexOf(name);
		if (i < 0)
			return;
		remove((Label)m_labels.elementAt(i));
		remove((TextField)m_fields.elementAt(i));
		m_names.removeElementAt(i);
		m_labels.removeElementAt(i);
		m_fields.removeElementAt(i);
		relayout();
	}

	public void setMaxLimit(int max)
	{
		m_max = max;
	}

	String limit(String value)
	{
		if (m_max > 0 && value.length() > m_max)
			return value.substring(0, m_max);
		return value;
	}

	// A row more or less changes this panel's height, so its container lays out again.
	void relayout()
	{
		invalidate();
		if (getParent() != null)
			getParent().validate();
	}

	/**
	 * Typing past the limit cuts the field back to it.
	 */
	public boolean handleEvent(Event e)
	{
		if (m_fields.contains(e.target))
		{
			TextField fld = (TextField)e.target;
			String txt = fld.getText();
			if (!txt.equals(limit(txt)))
				fld.setText(limit(txt));
		}
		return super.handleEvent(e);
	}

	public void paint(Graphics g)
	{
		layout();
	}

	/**
	 * The current width, and the height that fits the rows.
	 */
	public Dimension preferredSize()
	{
		return new Dimension(size().width, super.preferredSize().height);
	}
}
