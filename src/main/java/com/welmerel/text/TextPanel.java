package com.welmerel.text;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * One line of text, drawn at the left and centred from top to bottom.
 */
public class TextPanel extends Panel
{
	String m_text;

	public TextPanel(String text)
	{
		m_text=text;
	}

	/**
	 * The size it was given, grown to fit the text once a font is known.
	 */
	public Dimension preferredSize()
	{
		Dimension d=size();
		Font font=getFont();
		if(font==null)
			return new Dimension(d.width,d.height);
		FontMetrics fm=getFontMetrics(font);
		return new Dimension(Math.max(d.width,fm.stringWidth(m_text)),Math.max(d.height,fm.getHeight()));
	}

	public Dimension minimumSize()
	{
		return preferredSize();
	}

	public void paint(Graphics g)
	{
		FontMetrics fm=getFontMetrics(getFont());
		g.setColor(getForeground());
		g.drawString(m_text,0,(size().height+fm.getAscent()-fm.getDescent())/2);
	}
}
