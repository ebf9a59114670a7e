/*
 * Fetches and shows one message's extended header: the constructor shows the window, loads the
 * header over HTTP synchronously, then puts it in the text area. Closing the window clears the
 * reader's exHeadLoaded flag so another viewer can be opened.
 */
import com.welmerel.webComm.webComm;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.TextArea;
import java.net.URL;

/**
 * Displays extended message header information in a TextArea.
 */

public class extendedHeaderInfoFrame extends emailExtendedFrame
{
    String m_msgid;
    TextArea m_ta;
    String m_hdrStr;
    String m_inline;
    URL m_URL;
    String m_host;
    EmailReadFrame m_erf;
    
    webComm webC;

    public extendedHeaderInfoFrame(EmailReadFrame par,String host,String msgid)
    {
    	super("Extended Header Information for message #: "+msgid);
    	webC=new webComm(par.wge);
    	m_erf=par;
    	m_host=host;
        resize(320,200);
        show();
        setLayout(new BorderLayout());
        //set header first
        m_msgid=msgid;
        m_ta=new TextArea();
        // An input method would listen on the window and stop its WINDOW_DESTROY.
        m_ta.enableInputMethods(false);
        this.add("Center",m_ta);
        //next, retrieve the text for the header
        getExtHeader();
        //then set the text
        setHeaderText();
    }
   
    public void setHeaderText()
    {
    	// A blank result, including a request that returned false, shows the fallback message
    	// instead.
    	if(m_hdrStr.trim().length()>0)
    		m_ta.setText(m_hdrStr);
    	else
    		m_ta.setText("No extended header information is available.");
    }
    
    public void paint(Graphics g)
    {
    	layout();
    }
    
    public void getExtHeader()
    {
     	
     	m_hdrStr="";
     	
     	setBusyCursor();
     	
     	boolean res=webC.sendRequestMultiResponse("http://"+m_host+"/email/extheaderinf?msgid="+m_msgid);
     	
     	if(res)
     	{
     		while((m_inline=webC.getNextMulti())!=null)
     		{
     			// Each response line gets a trailing newline, so lines a, b and c become
     			// "a\nb\nc\n".
     			m_hdrStr+=m_inline+"\n";
     		}
     	}
     	
     	setDefaultCursor();
    }
    
    public boolean handleEvent(Event e)
    {
    	if(e.id==Event.WINDOW_DESTROY)
    	{
    		m_erf.setExHeadLoaded(false);
    		dispose();
    		// Returns without calling super, so the event stops here.
    		return true;
    	}
    	return super.handleEvent(e);
    }
    
}
