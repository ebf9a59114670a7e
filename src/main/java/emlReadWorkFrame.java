/*
 * Menu handler for a message reader window, forwarding each label to its EmailReadFrame. Reply
 * opens one send window from the current header and text. Delete moves to a neighbouring message,
 * or closes the window when none is left. Every way of closing clears the reader's loaded flag on
 * the main frame, so the main frame's closeChildren no longer calls close on this reader.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;

public class emlReadWorkFrame extends emailExtendedFrame
{
	EmailReadFrame rf;
	Applet app;
	
	public emlReadWorkFrame(String title,EmailReadFrame rf, Applet app)
	{
		super(title);
		this.rf=rf;
		this.app=app;
	}
	
	public void updateReadFrame(EmailReadFrame rf)
	{
		this.rf=rf;
	}
	
	public void paint(Graphics g)
	{
		// Painting is delegated to the read frame, so rf must be set before the window first
		// paints.
		rf.paint(g);
	}
	
	public boolean action(Event evt, Object arg)
	{
		if(arg != null) 
		{
			String szArg = arg.toString();
			if(szArg.compareTo("Reply") == 0)
			{
				// Blocked while either the main window or this reader already has a compose
				// window.
				if(!rf.wge.isSendLoaded() && !rf.isSendLoaded()) 
				{
					rf.sf = null;	
					rf.wge.wparent.sendwindow=new emlSendWorkFrame("",rf.sf,rf.wge.m_Applet);
					rf.sf= new EmailSendFrame(rf.readHeader,rf.MsgText,rf.wge);
					rf.wge.wparent.sendwindow.updateSendFrame(rf.sf);
					rf.wge.wparent.sendwindow.add("Center",rf.sf);
					rf.wge.wparent.sendwindow.setMenuBar(rf.sf.m_MenuBar);
					rf.wge.wparent.sendwindow.requestFocus();
					rf.wge.wparent.sendwindow.resize(640,480);
					
					rf.wge.wparent.sendwindow.show();
					rf.setSendLoaded(true);
				}
			}
			else if(szArg.compareTo("Forward") == 0)
			{
				rf.Handle_Forward();
			}
			else if(szArg.compareTo("Delete") == 0)
			{
				rf.Handle_Delete();
				rf.removeFromVec();
				if(rf.readHeader.hasNext())
				{
					// The next message moved up into the deleted row, as in the toolbar's Delete.
					rf.savidx--;
					rf.Handle_MessageNext();
					rf.handleDisables();
				}
				else if(rf.readHeader.hasPrev())
				{
					rf.Handle_MessagePrev();
					rf.handleDisables();
				}
				else
				{
					rf.wge.setReadLoaded(false);
					dispose();
				}
			}
			else if(szArg.compareTo("Close")==0)
			{
				rf.wge.setReadLoaded(false);
				dispose();
			}
			else if(szArg.compareTo("Next Message") == 0)
			{
				rf.Handle_MessageNext();
			}
			else if (szArg.compareTo("Previous Message") == 0)
			{
				rf.Handle_MessagePrev();
			}
			else if (szArg.compareTo("Download") == 0)
			{
				rf.Handle_DownLoad();
			}
			else if (szArg.compareTo("Extended Header") == 0)
			{
				// The flag allows one viewer at a time; the viewer clears it through
				// setExHeadLoaded when its window is destroyed.
				if (!rf.exHeadLoaded)
				{ //if the extended header info viewer wasn't loaded before, load it now.
					new extendedHeaderInfoFrame(rf,rf.wge.host,rf.readHeader.MessageID);
					rf.exHeadLoaded=true;
				}
			}
			return true;
		}
		return super.action(evt, arg);
	}
	
	public boolean handleEvent(Event e)
	{
		if(e.id==Event.WINDOW_DESTROY)
		{
			rf.wge.setReadLoaded(false);
			dispose();
		}
		return super.handleEvent(e);
	}
	
}
