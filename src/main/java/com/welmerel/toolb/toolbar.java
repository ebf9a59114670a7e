package com.welmerel.toolb;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A row of picture buttons, gap pixels apart, drawn from the server's images. Hidden buttons
 * leave no hole; the tip of the button under the mouse is written after the last one. parent is
 * the panel that holds the toolbar.
 */
public class toolbar extends Panel
{
	Applet m_applet;
	toolbarClient client;
	int m_w,m_h,m_gap;
	String m_base;
	String[] m_upNames,m_downNames,m_disNames,m_tips;
	Image[] m_up,m_down,m_dis;
	boolean[] m_disabled,m_hidden;
	/**
	 * 1 frames every enabled button; 2 frames only the one under the mouse.
	 */
	int m_mode=1;
	int m_pressed=-1;
	int m_over=-1;

	public toolbar(Applet app,Component parent,toolbarClient client,int w,int h,int gap,
		String host,String imagePath,String[] up,String[] down,String[] dis,String[] tips)
	{
		m_applet=app;
		this.client=client;
		m_w=w;
		m_h=h;
		m_gap=gap;
		m_base="http://"+host+imagePath;
		m_upNames=up;
		m_downNames=down;
		m_disNames=dis;
		m_tips=tips;
		m_disabled=new boolean[up.length];
		m_hidden=new boolean[up.length];
		m_up=m_down=m_dis=new Image[up.length];
		setBackground(Color.lightGray);
	}

	/**
	 * Asks the applet for the images; each button is drawn as its image arrives.
	 */
	public void initialize()
	{
		m_up=loadImages(m_upNames);
		m_down=loadImages(m_downNames);
		m_dis=loadImages(m_disNames);
		repaint();
	}

	Image[] loadImages(String[] names)
	{
		Image[] img=new Image[names.length];
		for(int i=0;i<names.length;i++)
		{
			try
			{
				img[i]=m_applet.getImage(new URL(m_base+names[i]));
			}
			catch(MalformedURLException e)
			{
				System.out.println(e);
			}
		}
		return img;
	}

	public void setToolBarMode(int mode)
	{
		m_mode=mode;
		repaint();
	}

	public void setDisableImage(int i)
	{
		m_disabled[i]=true;
		repaint();
	}

	public void setEnableImage(int i)
	{
		m_disabled[i]=false;
		repaint();
	}

	public boolean isDisabled(int i)
	{
		return m_disabled[i];
	}

	public void setHiddenImage(int i,boolean hide)
	{
		m_hidden[i]=hide;
		repaint();
	}

	public boolean isHidden(int i)
	{
		return m_hidden[i];
	}

	// x of button i's left edge, counting only the buttons shown before it.
	int buttonX(int i)
	{
		int x=m_gap;
		for(int b=0;b<i;b++)
			if(!m_hidden[b])
				x+=m_w+m_gap;
		return x;
	}

	// The shown button at x,y, or -1.
	int buttonAt(int x,int y)
	{
		if(y<m_gap || y>=m_gap+m_h)
			return -1;
		for(int i=0;i<m_upNames.length;i++)
		{
			int bx=buttonX(i);
			if(!m_hidden[i] && x>=bx && x<bx+m_w)
				return i;
		}
		return -1;
	}

	public boolean mouseDown(Event e,int x,int y)
	{
		m_pressed=buttonAt(x,y);
		if(m_pressed>=0)
		{
			repaint();
			client.toolbarDownCallBack(this,m_pressed);
		}
		return true;
	}

	public boolean mouseUp(Event e,int x,int y)
	{
		int i=m_pressed;
		m_pressed=-1;
		repaint();
		if(i>=0 && buttonAt(x,y)==i)
			client.toolbarUpCallBack(this,i);
		return true;
	}

	public boolean mouseMove(Event e,int x,int y)
	{
		int i=buttonAt(x,y);
		if(i!=m_over)
		{
			m_over=i;
			repaint();
			if(i>=0)
				client.toolbarOverCallBack(this,i);
			else
				client.toolbarLostFocusCallBack(this);
		}
		return true;
	}

	public boolean mouseDrag(Event e,int x,int y)
	{
		return mouseMove(e,x,y);
	}

	public boolean mouseExit(Event e,int x,int y)
	{
		return mouseMove(e,-1,-1);
	}

	public Dimension preferredSize()
	{
		return new Dimension(buttonX(m_upNames.length),m_h+2*m_gap);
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
		g.setColor(getBackground());
		g.fillRect(0,0,d.width,d.height);
		for(int i=0;i<m_upNames.length;i++)
		{
			if(m_hidden[i])
				continue;
			int x=buttonX(i);
			Image img=m_disabled[i]?m_dis[i]:(i==m_pressed?m_down[i]:m_up[i]);
			if(img!=null)
				g.drawImage(img,x,m_gap,m_w,m_h,this);
			if(!m_disabled[i] && (m_mode!=2 || i==m_over))
				g.draw3DRect(x-1,m_gap-1,m_w+1,m_h+1,i!=m_pressed);
		}
		if(m_over>=0 && m_over<m_tips.length)
		{
			FontMetrics fm=getFontMetrics(getFont());
			g.setColor(Color.black);
			g.drawString(m_tips[m_over],buttonX(m_upNames.length)+m_gap,
				(d.height+fm.getAscent()-fm.getDescent())/2);
		}
	}
}
