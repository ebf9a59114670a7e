/*
 * Holds a row of labeled checkboxes in a FlowLayout panel, addressed by the index addBox returns;
 * every other method looks the box up in m_boxes by that index. Size hints take the panel's
 * current width and the height of the first box.
 */
package com.welmerel.boxpan;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

public class boxpan extends Panel
{
	Component parent;
	/**
	 * Runs parallel to the panel's children: position i here is the index callers use, and
	 * removeBox shifts every later box down by one.
	 */
	Vector m_boxes;
	
	public boxpan(Component ext)
	{
		parent = ext;
		this.setLayout(new FlowLayout());
		m_boxes=new Vector();
	}

	public int addBox(String str)
	{
		Checkbox chkbox=new Checkbox(str);
		m_boxes.addElement(chkbox);
		chkbox.setBackground(Color.lightGray);
		add(chkbox);
		return (m_boxes.size()-1);
	}
	
	public void update(Graphics g)
		{
		// Calling paint directly skips the default background clear; paint only lays the boxes out
		// again.
		paint(g);
		}
	
	public void paint(Graphics g)
	{
		layout();
	}
	
	public void removeBox(int i)
	{
		this.remove((Checkbox)m_boxes.elementAt(i));
		m_boxes.removeElementAt(i);
	}
	
	public void disableBox(int i)
	{
		Checkbox chkbox=(Checkbox)m_boxes.elementAt(i);
		chkbox.disable();		
	}
	
	public void enableBox(int i)
	{
		Checkbox chkbox=(Checkbox)m_boxes.elementAt(i);
		chkbox.enable();		
	}
	
	public boolean isBoxSelected(int i)
	{
		Checkbox chkbox=(Checkbox)m_boxes.elementAt(i);
		return(chkbox.getState());
	}
	
	public void changeBoxState(int i,boolean value)
	{		
		Checkbox chkbox=(Checkbox)m_boxes.elementAt(i);
		chkbox.setState(value);		
	}
	
	public Dimension minimumSize()
	{
		if(m_boxes.size()>0)
		{
			Checkbox chk=(Checkbox)m_boxes.elementAt(0);
			// With a 300-pixel-wide panel and a 20-pixel-tall first box this reports 300 by 20;
			// with no boxes it reports the panel's own size.
			return new Dimension(this.size().width,chk.size().height);
		}
		else
			return new Dimension(this.size().width,this.size().height);
	}
	
	public Dimension preferredSize()
	{
		if(m_boxes.size()>0)
		{
			Checkbox chk=(Checkbox)m_boxes.elementAt(0);
			return new Dimension(this.size().width,chk.preferredSize().height);
		}
		else
			return new Dimension(this.size().width,this.size().height);
	}

}
