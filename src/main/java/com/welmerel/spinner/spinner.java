package com.welmerel.spinner;

/**
 * Busy mark: while active, a thread calls back the text with a turning mark after it.
 */
public class spinner implements Runnable
{
	static final String marks="|/-\\";
	spinClient client;
	volatile Thread m_thread;
	String m_text="";

	public spinner(spinClient client)
	{
		this.client=client;
	}

	public synchronized void start(String text)
	{
		if(m_thread!=null)
			return;
		m_text=text;
		m_thread=new Thread(this);
		m_thread.setDaemon(true);
		m_thread.start();
	}

	/**
	 * Ends the thread, then calls back the plain text once before it returns.
	 */
	public void stop()
	{
		Thread t;
		synchronized(this)
		{
			t=m_thread;
			m_thread=null;
		}
		if(t==null)
			return;
		t.interrupt();
		try
		{
			t.join(1000);
		}
		catch(InterruptedException e)
		{
		}
		client.spinCallBack(m_text);
	}

	public synchronized boolean active()
	{
		return m_thread!=null;
	}

	public void run()
	{
		Thread me=Thread.currentThread();
		for(int i=0;m_thread==me;i++)
		{
			client.spinCallBack(m_text+" "+marks.charAt(i%marks.length()));
			try
			{
				Thread.sleep(250);
			}
			catch(InterruptedException e)
			{
				return;
			}
		}
	}
}
