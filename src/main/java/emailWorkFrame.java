/*
 * Menu handler for the main mail window: each label reaching action maps to a call on the shared
 * WGEmailFrame, which holds the fetcher, the send and read frames and their loaded flags. Header
 * loads go through a new emailFetcher, and closing stops that fetcher, closes open send and read
 * frames, then disposes the window and stops the applet.
 */
import com.welmerel.help.WgsHelp;

import java.applet.Applet;
import java.awt.Event;

public class emailWorkFrame extends emailExtendedFrame
{
	WGEmailFrame we;
	Applet app;
	
	public emailWorkFrame(String title, WGEmailFrame we, Applet app)
	{
		super(title);
		this.we=we;
		this.app=app;
	}
	
	public boolean action(Event evt, Object arg)
	{
		// Any non-null arg is consumed, including labels that match no branch; only a null arg
		// returns false.
		if(arg != null)
			{
			String szArg = arg.toString();
			if(szArg.compareTo("New Mail") == 0)
				{
				we.PostOffice = false;
				// Shows the inbox before the fetcher starts adding to it.
				we.Handle_Header_Display(0);
				//fetch New Headers
				we.emf=new emailFetcher(we,"/email/getheaders?msgid=-1");
				}
			else if(szArg.compareTo("Compose Message") == 0)
				{
				
				// only one compose window at a time, from any view
				if(we.isSendLoaded() || (we.rf != null && we.rf.isSendLoaded())) 
					return true;
				// The send window is built with no send frame, then given the new EmailSendFrame
				// through updateSendFrame before it is shown.
				we.sf = null;
				we.wparent.sendwindow=new emlSendWorkFrame("",we.sf,we.m_Applet);
				we.sf = new EmailSendFrame(we);
				we.wparent.sendwindow.updateSendFrame(we.sf);
				we.wparent.sendwindow.add("Center",we.sf);
				we.wparent.sendwindow.setMenuBar(we.sf.m_MenuBar);
				we.wparent.sendwindow.requestFocus();
				we.wparent.sendwindow.resize(640,480);
				we.wparent.sendwindow.show();
				we.setSendLoaded(true);
				}
			else if(szArg.compareTo("Open Message") == 0)
				we.InitiateRead();
			else if(szArg.compareTo("Delete Message") == 0)	
				{
				we.Delete_Message();
				}	
			else if (szArg.compareTo("Preferences")==0)
				{
				// pfb chooses between building a new PrefFrame and showing the existing one.
				if (!we.pfb)
					{
					we.pf=null;
					we.pf= new PrefFrame(we);
					}
				else
					we.pf.show();
				}
			else if(szArg.compareTo("Close")==0)
			{
				if(this.we.emf!=null)
					this.we.emf.stop();
				closeChildren();
				this.dispose();
				app.stop();				
			}
			else if(szArg.compareTo("Inbox") == 0)
				{
				we.PostOffice = false;
				we.Handle_Header_Display(0);
				we.handleDisable();
				}
			else if(szArg.compareTo("Post Office") == 0)
				{
				we.PostOffice = true;
				we.emf=new emailFetcher(we,"/email/getheaders?msgid=0");
				}
			else if(szArg.compareTo("Dock") == 0)
			{
				we.dock();
			}
			else if(szArg.compareTo("Help") == 0)
			{
				WgsHelp.loadHelpWin(we.m_Applet, "email");
			}
			return true;
		}
	return false;
	}
	
	public void closeChildren()
	{
		if(we.isSendLoaded())
		{
			// The send frame is finished without sending before it is closed.
			we.sf.finish(false);
			we.sf.close_out();
		}
		if(we.isReadLoaded())
		{
			we.rf.close();
		}
	}
	
	public boolean handleEvent(Event e)
	{
		if(e.id==Event.WINDOW_DESTROY)
		{
			if(this.we.emf!=null)
				this.we.emf.stop();
			closeChildren();
			this.dispose();
			app.stop();
		}
		return super.handleEvent(e);
	}
	
}
