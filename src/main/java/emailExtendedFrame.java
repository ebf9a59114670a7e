/*
 * Base frame that shows activity through a spinner given the frame title: setBusyCursor starts it
 * only if it is inactive, and setDefaultCursor stops it. needsUpdate parks a new title that is
 * applied only when the spinner stops, and spinCallBack writes whatever string it receives into
 * the title.
 */
import com.welmerel.spinner.spinClient;
import com.welmerel.spinner.spinner;

import java.awt.Frame;

public abstract class emailExtendedFrame extends Frame implements spinClient
{

	spinner m_spin;
	boolean needsUpdate=false;
	String updstring="";
	
	public emailExtendedFrame(String title)
	{
		super(title);
		m_spin=new spinner(this);
	}
	
	public void needsUpdate(String title)
	{
		updstring=title;
		needsUpdate=true;
	}
	
	public void setBusyCursor()
	{
		activateSpinner();
	}
	
	public void activateSpinner()
	{
		if(!m_spin.active())
		{
			m_spin.start(this.getTitle());
		}
	}
	
	public void killSpinner()
	{
		m_spin.stop();
		if(needsUpdate)
		{
			setTitle(updstring);
			needsUpdate=false;
		}
	}
	
	public synchronized void spinCallBack(String str)
	{
		setTitle(str);
	}
	
	public void setDefaultCursor()
	{
		killSpinner();
	}
	
}
