package com.welmerel.dockbar;

import com.welmerel.spinner.spinClient;
import com.welmerel.spinner.spinner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Title bar of a docked panel, with a busy mark beside the title while a spinner runs.
 */
public class dockbar extends Panel implements spinClient
{
	String m_title;
	String m_shown;
	String m_pending;
	int m_align;
	int m_border;
	int m_w,m_h;
	spinner m_spin;

	/**
	 * parent: the panel the bar heads. align: 0 puts the title at the left, 1 in the centre.
	 * border: width of the raised edge.
	 */
	public dockbar(Component parent,String title,int align,int border)
	{
		m_title=m_shown=title;
		m_align=align;
		m_border=border;
		setFont(new Font("Dialog",Font.BOLD,12));
		m_spin=new spinner(this);
	}

	public void titleResize(int w,int h)
	{
		m_w=w;
		m_h=h;
		resize(w,h);
	}

	public int GetFontHeight()
	{
		return getFontMetrics(getFont()).getHeight();
	}

	public void activateSpinner()
	{
		if(!m_spin.active())
			m_spin.start(m_title);
	}

	/**
	 * Stops the busy mark, then shows a title that setText held back.
	 */
	public void killSpinner()
	{
		m_spin.stop();
		if(m_pending!=null)
		{
			m_title=m_shown=m_pending;
			m_pending=null;
			repaint();
		}
	}

	/**
	 * With now false, a title given while the spinner runs waits until it stops.
	 */
	public void setText(String title,boolean now)
	{
		if(now || !m_spin.active())
		{
			m_title=m_shown=title;
			repaint();
		}
		else
			m_pending=title;
	}

	public void spinCallBack(String str)
	{
		m_shown=str;
		repaint();
	}

	public Dimension preferredSize()
	{
		return new Dimension(m_w,m_h);
	}

	public Dimension minimumSize()
	{
		return preferredSize();
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		Dimension d=size();
		g.setColor(new Color(0,0,128));
		g.fillRect(0,0,d.width,d.height);
		g.setColor(Color.lightGray);
		for(int i=0;i<m_border;i++)
			g.draw3DRect(i,i,d.width-1-2*i,d.height-1-2*i,true);
		FontMetrics fm=getFontMetrics(getFont());
		int x=m_border+4;
		if(m_align==1)
			x=(d.width-fm.stringWidth(m_shown))/2;
		g.setColor(Color.white);
		g.drawString(m_shown,x,(d.height+fm.getAscent()-fm.getDescent())/2);
	}
}
