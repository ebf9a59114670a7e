/*
 * Menu handler for a compose window, forwarding each label to its EmailSendFrame. The window is
 * disposed after a successful send with finish(true), or on Close or window destroy with
 * finish(false).
 */
import java.applet.Applet;
import java.awt.Event;

public class emlSendWorkFrame extends emailExtendedFrame
{
	EmailSendFrame sf;
	Applet app;

	public emlSendWorkFrame(String title,EmailSendFrame sf, Applet app)
	{
		super(title);
		this.sf=sf;
		this.app=app;
	}
	
	public void updateSendFrame(EmailSendFrame sf)
	{
		this.sf=sf;
	}
	
	public boolean action(Event evt, Object arg)
	{
		if(arg != null) 
		{
			String szArg = arg.toString();
			if(szArg.compareTo("Send") == 0)
			{
				// When Handle_SendMsg returns false the window stays open.
				if(sf.Handle_SendMsg())
				{
					sf.finish(true);
					dispose();
				}
			}
			else if(szArg.compareTo("Upload Attachment") == 0)
			{
				sf.Handle_Upload();
			}
			else if(szArg.compareTo("Close") == 0)
			{
				sf.finish(false);
				dispose();
			}
			else if(szArg.compareTo("Find User") == 0)
			{
				// findfb on the main frame keeps a single find window open.
				if(!sf.wge.findfb)
				{
					sf.wge.findfb=true;
					new EmailFindFrame(sf);
				}	
			}	
			return true;
		}
		return super.action(evt,arg);
	}
	
	public boolean handleEvent(Event e)
	{
		if(e.id==Event.WINDOW_DESTROY)
		{
			sf.finish(false);
			dispose();
		}
		return super.handleEvent(e);
	}
	
}
