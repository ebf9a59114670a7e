package com.welmerel.columnBar;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

/**
 * Column titles over a list, each at its column's start. Dragging the border before a title
 * moves that column's start.
 */
public class ColumnBar extends Panel
{
	ColumnBarClient client;
	Vector m_parts=new Vector();
	/**
	 * The column whose left border is being dragged, or -1.
	 */
	int m_drag=-1;
	static final int GRAB=3;

	public ColumnBar(ColumnBarClient client)
	{
		this.client=client;
		setBackground(Color.lightGray);
	}

	public void addPart(String title)
	{
		m_parts.addElement(title);
		repaint();
	}

	// The column whose left border is within GRAB pixels of x; the first column has none.
	int borderAt(int x)
	{
		for(int i=1;i<m_parts.size();i++)
			if(Math.abs(x-client.getColStart(i))<=GRAB)
				return i;
		return -1;
	}

	public boolean mouseMove(Event e,int x,int y)
	{
		setCursor(Cursor.getPredefinedCursor(borderAt(x)>0?Cursor.E_RESIZE_CURSOR:Cursor.DEFAULT_CURSOR));
		return true;
	}

	public boolean mouseDown(Event e,int x,int y)
	{
		m_drag=borderAt(x);
		return true;
	}

	public boolean mouseDrag(Event e,int x,int y)
	{
		if(m_drag>0)
		{
			client.setColStart(m_drag,x);
			repaint();
			// The list under the titles redraws its columns.
			if(getParent()!=null)
				getParent().repaint();
		}
		return true;
	}

	public boolean mouseUp(Event e,int x,int y)
	{
		mouseDrag(e,x,y);
		m_drag=-1;
		return true;
	}

	public Dimension preferredSize()
	{
		return new Dimension(size().width,getFontMetrics(getFont()).getHeight()+4);
	}

	public Dimension minimumSize()
	{
		return preferredSize();
	}

	public void paint(Graphics g)
	{
		Dimension d=size();
		FontMetrics fm=getFontMetrics(getFont());
		g.setColor(getBackground());
		g.fill3DRect(0,0,d.width,d.height,true);
		for(int i=0;i<m_parts.size();i++)
		{
			int x=client.getColStart(i);
			if(i>0)
				g.draw3DRect(x-1,0,1,d.height-1,false);
			g.setColor(getForeground());
			g.drawString((String)m_parts.elementAt(i),x+2,(d.height+fm.getAscent()-fm.getDescent())/2);
			g.setColor(getBackground());
		}
	}
}
