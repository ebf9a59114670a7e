import com.welmerel.boxpan.boxpan;
import com.welmerel.dockbar.dockbar;
import com.welmerel.toolb.toolbar;
import com.welmerel.toolb.toolbarClient;
import com.welmerel.webComm.webComm;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A Panel extension for getting the information required
 * to send an e-mail, reply to a e-mail, or post a e-mail.
 *
 */

public class EmailSendFrame extends Panel implements toolbarClient
{
  protected TextArea SendTxt;
  protected EmailHdrInfo SendHdr;
  protected String ToolTip=" ";
  protected WGEmailFrame wge;
  /**
   * Bit flags holding REPLY or POST. It starts at 0 and each constructor ORs in exactly one bit.
   * close_out and finish test POST before REPLY.
   */
  protected int sendtype;
  protected FileDialog fd;
  protected toolbar sendtoolbar;
  protected StringBuffer gastr;
  protected int len;
  protected Applet m_Applet;
  protected String host;
  /**
   * REPLY and POST are bits in sendtype. RETREC and PRIORITY below are box indices into bp, not
   * flags.
   */
  protected static final int REPLY=2;
  protected static final int POST=4;
  /**
   * These must match the order CommonInit adds the boxes: return receipt is box 0 and priority is
   * box 1.
   */
  protected static final int RETREC=0;
  protected static final int PRIORITY=1;
  protected static final int MAXTEXT=16384;// the max limit for email message size is 16k
  /**
   * TextFixer switches this per line between 72 and QuoteLen, so it keeps whatever the last line
   * scanned set.
   */
  protected int TruncLen=72; // the primitive word wrap feature in set to 72 chars per line of text
  protected static final int QuoteLen=79;
  protected MessageHeader m_headers;
  protected boolean isdocked; //docking info variables
  protected boxpan bp;
  protected dockbar senddbar;
  protected GridBagLayout layout;
  protected MenuBar m_MenuBar;
  protected WGEmail wparent;
  protected boolean m_haveUploadWin = false;
  /**
   * Set once in CommonInit. The same value goes to pop.htm, to ulabort and to the send post, so it
   * must not change while the pane is open.
   */
  protected long m_tmpid; // upload key
  protected MenuItem upload;
  protected webComm webC;
  
  // sendpane image names and tips
      private static final String[] sendUpImages = { 
        "snd_up.gif","fnd_up.gif","upl_up.gif","clo_up.gif"};
      private static final String[] sendDownImages = { 
        "snd_dwn.gif","fnd_dwn.gif","upl_dwn.gif","clo_dwn.gif" };
      private static final String[] sendDisImages = { 
        "snd_dis.gif","fnd_dis.gif","upl_dis.gif","clo_dis.gif" };
      private static final String[] sendTips = { 
        "Send","Find User","Upload Attachment","Close" };

  /**
   * the constructor for posting a new message
   * @param wge the WGEmailFrame that owns this pane.
   */
  public EmailSendFrame(WGEmailFrame wge)
  {
    webC=new webComm(wge);
    layout=new GridBagLayout();                     //create our Layout
    setLayout(layout);
    m_Applet=wge.m_Applet;
    host=wge.host;
    this.wge=wge;                                   // remember where we came from
    wparent=this.wge.wparent;                       // useful to have this around
    senddbar=new dockbar(this,"Sending a Message",1,1);  // create dock bar
    sizeSendBar();                                  // mondo useful function and call

    // In the windowed case wparent.sendwindow must already exist, because its title is set here.
    if(this.wge.isdocked)                           // docking check
      isdocked=true;
    else{
      this.wge.wparent.sendwindow.setTitle("Sending a Message"); // set window title
      isdocked=false;
    }
    sendtype|=POST;                                 // set up state information
    SendTxt=new TextArea();                         // create text control
    CommonInit("","");                              //start up to finish off (redundancy is key)
  }

  /**
   * the constructor for replying to messages
   * @param hdr EmailHdrInfo containing e-mail header.
   * @param Txt StringBuffer containing the text of the e-mail.
   * @param wge the WGEmailFrame that owns this pane.
   */
  public EmailSendFrame(EmailHdrInfo hdr,StringBuffer Txt,WGEmailFrame wge)
  {
    webC=new webComm(wge);
    layout=new GridBagLayout();                     // create layout
    setLayout(layout);
    this.wge=wge;                                   // remember where we came from

    m_Applet=wge.m_Applet;
    host=wge.host;
    wparent=this.wge.wparent;                       // try not to go insane with inf. redirection
    senddbar=new dockbar(this,"Replying to Message #"+hdr.MessageID,1,1);
    sizeSendBar();                                  // sweet square on screen

    if(this.wge.isdocked)                           // dock check
      isdocked=true;
    else{
      this.wge.wparent.sendwindow.setTitle("Replying to Message #"+hdr.MessageID);
      isdocked=false;
    }

    sendtype|=REPLY;                                // set up state
    // SendHdr must be set before QuoteTxt on the next line, which reads SendHdr.From.
    SendHdr=hdr;
    SendTxt=new TextArea(QuoteTxt(Txt));            // create and populate text area 
    CommonInit(hdr.From,hdr.Topic);                 // ok, now that the world is set, lets do some work
  }

/*
 * resizes the dockbar and its title
 */
  public void sizeSendBar()   // resize the dock bar
  {
    senddbar.resize(size().width,senddbar.GetFontHeight()+5);
    senddbar.titleResize(size().width,senddbar.GetFontHeight()+5);
  }

  /**
   * commoninit does common initialization of all constructors
   * @param to String containing the recipient of the message.
   * @param topic String containing the topic of the message.
   */
  public void CommonInit(String to,String topic)
  {
    m_tmpid=System.currentTimeMillis();
    setFont(new Font("MS Sans Serif",Font.BOLD,12)); // tres importante
    gastr=new StringBuffer();
    m_MenuBar=new MenuBar();
    // File menu
    Menu menu=new Menu("File");
    menu.add(new MenuItem("Send"));
    menu.add(upload=new MenuItem("Upload Attachment"));
    menu.add(new MenuItem("Close"));
    m_MenuBar.add(menu);
    // Options menu
    Menu menu2=new Menu("Options");
    menu2.add(new MenuItem("Find User"));
    m_MenuBar.add(menu2);
    // This fixes the pane at 640x480, so the toolbar and header widths below are taken from that
    // size.
    resize(640,480);
    show();

    SendTxt.setBackground(Color.white);
    // An input method would listen on the window and stop its WINDOW_DESTROY.
    SendTxt.enableInputMethods(false);
    if(isdocked){                                   // dot dot dot, docked???
      layout.setConstraints(senddbar,wge.dockbarConstraints);
        add(senddbar);
    }
    
    sendtoolbar = null;  // attack of the garbage collector!
    // Button index 2 here is the upload button that gets hidden below when there is no upload
    // access.
    sendtoolbar=new toolbar(m_Applet, this, this,20,20,5,host,"/images/email/",sendUpImages,sendDownImages,sendDisImages,sendTips);
    sendtoolbar.resize(size().width,30);
    sendtoolbar.setToolBarMode(2);
    if(!wge.UAxs.hasUploadAxs()){ // no upload access: hide the upload button
    	sendtoolbar.setHiddenImage(2,true);
	upload.disable();
    }
    sendtoolbar.initialize();
    layout.setConstraints(sendtoolbar,wge.toolbarConstraints);
    add(sendtoolbar);
    
    m_headers = new MessageHeader();              // forever in blunt construction
    m_headers.setMaxLimit(256);
    m_headers.setBackground(Color.lightGray);
    layout.setConstraints(m_headers,wge.headersConstraints);// annoy constraints, arrgh!!
    add(m_headers);                               // attack of the add()
    // The field names "To", "Topic" and "CC" are the keys ToFixer, TopicFixer and CCFixer read
    // back.
    m_headers.addField("To",to,true); 
    m_headers.addField("Topic",topic,true);
    m_headers.addField("CC","",true);        
    bp=new boxpan(this);                          // as many as I want :-)
    // Adding order gives the box indices, so return receipt must stay first and priority second.
    bp.addBox("Return Receipt ");
    bp.addBox("Priority ");
    if(!wge.UAxs.hasRRAxs())                      // this is getting switchy
      bp.disableBox(RETREC);
    if(!wge.UAxs.hasPriAxs())
      bp.disableBox(PRIORITY);

    bp.setBackground(Color.lightGray);
    layout.setConstraints(bp,wge.dockbarConstraints);// more annoyance in the life of a programmer
    add(bp);
    layout.setConstraints(SendTxt,wge.textConstraints);
    add(SendTxt);
    // sets preferred size for height
    m_headers.resize(size().width,m_headers.preferredSize().height);
    repaint();
  }



  void setHeaderField(String fld, String value)
  {
	  m_headers.setField(fld,value);
  }

  String getHeaderField(String fld)
  {
	  return m_headers.getField(fld);
  }

  /**
   * this takes the e-mail text and quotes it for a reply
   * @returns String the modified string.
   * @param txt the e-mail text to modify.
   */
  public String QuoteTxt(StringBuffer txt)
  {
    StringBuffer ret=new StringBuffer();
    StringBuffer initials=new StringBuffer();
    int count=0,gchar=0;

    // This takes the first two non-space characters of From, not word initials. "Jo Smith" gives
    // "JO" and "J Smith" gives "JS".
    for(int i=0;i<SendHdr.From.length();i++){     // go through the from
      if(SendHdr.From.charAt(i)!=' '){            // skip past spaces
        initials.append(SendHdr.From.charAt(i));  // collect an initial
        if(++count==2)
          break; // at most two initials
      }
    }
  
    for(int i=0;i<txt.length();i++){              // each char of text
      gchar++;                                    

      if(gchar<76||txt.charAt(i)=='\n')          // check wrap condition
        ret.append(txt.charAt(i));
      else{                                       // wrap: the rest goes on a new quoted line
        ret.append("\n"+initials.toString().toUpperCase()+">"+txt.charAt(i));
        gchar=1;
      }
      if(txt.charAt(i)=='\n'){                                // words are important
        // After every newline the prefix is the upper-cased initials plus ">", for example "JO>".
        ret.append(initials.toString().toUpperCase()+">");    // add ">"
        gchar=0;
      }
    }
    return ret.toString();
  }
  
/**
 * checks to see if subsequent characters are one of the unique
 * identfies of a quote. 
 * @returns true if one of mentioned chars is found
 * @param txt quoted text we are working with
 * @param pos the location of the line breaker in text
 */
  public boolean check4Quote(StringBuffer txt, int pos)     // check for other identifying chars
  {
     // Reads pos+1 to pos+3 with no bounds check, so the caller must make sure pos+3 is below the
     // length. TextFixer checks this first.
     for(int i=1;i<4;i++)                       // skip the line break itself
        if((txt.charAt(pos+i)=='<')||(txt.charAt(pos+i)=='>')||(txt.charAt(pos+i)=='{')||(txt.charAt(pos+i)=='}')||
        (txt.charAt(pos+i)=='[')||(txt.charAt(pos+i)==']')||(txt.charAt(pos+i)=='|')||(txt.charAt(pos+i)==':'))
           return true;
     return false;
}  
/**
 * this is the paint() mechanism--transparent except for
 * tracking.
 * @param g the current Graphics object for painting.
 */
  public void paint(Graphics g)     // why do I have to write this function?
  {
    layout();                       // arrgh grrr 
    super.paint(g);
  }

/**
 * this module determines if a carriage return is on it way or not
 * @returns the new text if a new line is found
 */
  public String newLine()
  {
    int i;
    gastr.setLength(0);                           // with a stringbuffer we can cheat
    gastr.append(SendTxt.getText());
    i=gastr.length();
    
    // Walks back to the start of the last line. The i==1 case treats text with no newline as one
    // line starting at index 0.
    while(i>0){                                   // go through backwards...
      if(gastr.charAt(i-1)=='\n'||i==1){
        String retstr=gastr.toString().substring(i-1,gastr.length());
        // Returns the last line only once its pixel width reaches the area width minus 60. An
        // empty result means no wrap is needed yet.
        if(GetStrWidth(retstr)>=(SendTxt.size().width-60)) // get width of the string
          return retstr;
        break;
      }
      else i--;
    }
    return "";
  }

/*
 * calculates the width of a string using the current font information
 * @param String- string to check
 * @returns int - number of pixels of that string
 */
  public int GetStrWidth(String gstr)
  {
    FontMetrics fm=getFontMetrics(getFont()); //arrgh, systems
    return fm.stringWidth(gstr);              //more arrgh
  }
  
  /**
   * primitive word wrap scheme. Looks for a space within the last 80 chars
   * @returns the last broken word
   * @param str the text string to break up
   */
  public String LastWord(String str)
  {
    int i;
    gastr.setLength(0);
    gastr.append(str);
    i=gastr.length();
        
    // Looks back at most 80 characters for a space. Without one, nothing is changed and "" is
    // returned.
    for(int t=i;t>(i-80)&&t>0;t--){
      if(gastr.charAt(t-1)==' '){
        // Side effect: the text area is cut just before the space. "hello world" leaves "hello" in
        // the area and returns "world".
        gastr.setLength((t-1));
        SendTxt.setText(gastr.toString());
        return str.substring(t,i);
      }
    }
    return "";
  }
  
  /**
   * finds the wrap point in characters.
   * @returns int - the maximum characters before wrap
   */
  public int findWrap()
  {
    int c;
    StringBuffer gbuf=new StringBuffer("a");
    
    // The result is a pixel width, not a character count. It is the width of the shortest run of
    // "a"s reaching the area width minus 10, and len keeps the area width.
    len=SendTxt.size().width;
    while(GetStrWidth(gbuf.toString())<len-10)
      gbuf.append("a");

    c=GetStrWidth(gbuf.toString());
    return c;
  }  
  
  // The event handler. This handles the system events we are interested in.
  public boolean handleEvent(Event evt)
  {
    String tstr;
    
    if(evt.target.equals(SendTxt)){      
      // Text at or past MAXTEXT is cut to its first 16383 characters and the event is consumed.
      if((tstr=SendTxt.getText()).length()>=MAXTEXT){    // don't allow exceeding of 16k limit
        SendTxt.setText(tstr.substring(0,MAXTEXT-1));
        return true;
      }
    }
    
    // Every key release event is consumed here, whatever its target, so none reach
    // super.handleEvent.
    if(evt.id==Event.KEY_RELEASE){
      if(evt.target.equals(SendTxt)){// can't be too picky  
        if(newLine().length()>0){                         // ok, we need to do stuff
          // LastWord runs before appendText, so "hello world" becomes "hello" and then
          // "hello\nworld ".
          SendTxt.appendText("\n"+LastWord(SendTxt.getText())+" ");  // did I do a good job 
          int l=SendTxt.getText().length();
          // Selects the trailing space just appended, which leaves the caret at the end.
          SendTxt.select(l-1,l);
          
        }
      }
      return true;
    }else{
      switch(evt.id) {
        // Closing the window counts as not sent, so any pending upload is aborted in finish.
        case Event.WINDOW_DESTROY:                       // we want to get rid of this
        finish(false);
        return true;                                  // easy lazy was exits
        default:
        return super.handleEvent(evt); // we have no idea
      }
    }
  }

  /**
   * This used to be THE function, takes the info then sends it
   * on its merry way.
   * @returns boolean, sent or not
   */
  public boolean Handle_SendMsg()
  {
    String s;

    boolean retctl=true;

    
    
    if(!isdocked) setBusyCursor();
    
    if((sendtype&POST)==0){
      if((sendtype&REPLY)!=0){
        s="msgid="+SendHdr.MessageID+"&forum="+SendHdr.ForumId+"&"+othpost();
        webC.postRequest("http://"+wge.host+"/email/replymsg?",s);
        s=webC.getRequestResponse();
        // A response longer than five characters is taken as an error. Its text is shown in a
        // status frame, and false keeps the pane open.
        if(s.length()>5){                              // yuck
          new EmailStatusFrame(this,"Save Error",s);
          retctl=false;
        }
      }
    }else{
      s=othpost();
      webC.postRequest("http://"+wge.host+"/email/sendmsg?",s);
      s=webC.getRequestResponse();
      // Same rule as above: more than five characters back means failure, and the pane stays open
      // with its text.
      if(s.length()>5){
        new EmailStatusFrame(this,"Save Error",s);
        retctl=false;
      }
    }
    if(!isdocked)   setDefaultCursor();
    return retctl;
  }

  /**
   * this is a big function for the main self-documenting stuff
   * all of the other post components are compbintated here.
   * @returns String - the amalgamated string
   */
  public String othpost()
  {
    String gstr;
    
    // Flags() ends each entry with "&", so text= follows it directly, e.g.
    // "to=JO&topic=(none)&cclist=0&rr=1&text=...&tmpid=...".
    gstr=ToFixer()+"&"+TopicFixer()+"&"+CCFixer()+"&"+Flags()+"text="+TextFixer();
    
    // append tmpid
    gstr+="&tmpid="+m_tmpid;
    return gstr;
  }

  /**
   * some stuff has flags, like priority and return receipt
   * @returns String - of the params
   */
  public String Flags()
  {
    String str="";

    // A flag is sent only when its box is checked and the user still has that access.
    if(bp.isBoxSelected(RETREC)&&wge.UAxs.hasRRAxs())
      str="rr=1&";

    if(bp.isBoxSelected(PRIORITY)&&wge.UAxs.hasPriAxs())
      str+="pri=1&";
    return str;
  }
  
  
  /**
   * this is yet another word wrap, this time on the send
   * @returns String - our wrapped text, URL-encoded
   */
  public String TextFixer()
  {
    int gchar,i;
    int wrapped=0;

    // Empty text sends an empty text= value, and no leading newline is added.
    if(SendTxt.getText().length()==0) return "";
    StringBuffer txt = new StringBuffer(SendTxt.getText());

    // we must send a newline if the user did not input one or we will lose a line!!
    if (txt.charAt(0) != '\n')
    	txt.insert(0,'\n');

    gchar=0;
    
    // go through it looking for triggers
    for(i=0;i<txt.length();i++){
      gchar++;

      if(txt.charAt(i)=='\n'){
        gchar=0;
        // A line whose next three characters hold a quote marker may run to 79 characters; other
        // lines wrap at 72.
        if((i+3<txt.length())&&check4Quote(txt,i))// check the next 3 chars (one's determines if its all quote)
          TruncLen=QuoteLen;
        else
          TruncLen=72;
      }

      // Searches back through the current line for a space and turns the nearest one into the line
      // break.
      if(gchar==TruncLen){
        wrapped=0;
        int sloc=i;
        int start=sloc;
        while((sloc>(i-gchar))&&(wrapped==0)){
          if(txt.charAt(sloc)==' '){
            txt.setCharAt(sloc,'\n');
            wrapped=1;
            start=sloc;
          }
          sloc--;
        }
        if(wrapped==0){                           // no space found: force a break
          txt.insert(i,'\n');
          i++;
        }
        else
          i=start;
        // Reflows what follows: the next single newline becomes a space, until a blank line (two
        // newlines) or the end stops it.
        sloc=i+1;
        while((sloc<(txt.length()-1))&&
              !((txt.charAt(sloc)=='\n')&&
              (txt.charAt(sloc+1)=='\n')))
        {
          if(txt.charAt(sloc)=='\n'){
            txt.setCharAt(sloc,' ');
            break;
          }
          sloc++;
        }
        gchar=0;
      }
    }
    // URLEncoder.encode(String) encodes with the platform's default charset.
    return URLEncoder.encode(txt.toString());
  }

  /**
   * Populate list with who the damn thing is to
   * @returns String composed To elements
   */
  public String ToFixer()
  {
    String ftxt=null;
    String address=null;

    ftxt=m_headers.getField("To");
    // Only a null or empty To becomes "* ALL *". Whitespace alone is sent as typed, since this
    // field is not trimmed.
    if (ftxt==null || ftxt.length()==0)
      address="* ALL *";
    else
      address=ftxt;
    
    return "to="+URLEncoder.encode(address);
  }

  /**
   * this function get the subject of the email
   * @returns String - the subject
   */
  public String TopicFixer()
  {
    String ftxt=null;
    String topic=null;

    ftxt=m_headers.getField("Topic");
    if (ftxt!=null)
      ftxt=ftxt.trim();
    // Topic is trimmed first, so a topic of only spaces is sent as "(none)".
    if (ftxt==null || ftxt.length()==0)
      topic="(none)";
    else
      topic=ftxt;

    return "topic="+URLEncoder.encode(topic);
  }

  /**
   * this Fixer builds our cclist
   * @returns String - the cc list of message
   */
  public String CCFixer()             // builds the cc list
  {
    String gstr=null;

    gstr=m_headers.getField("CC"); // gets the cc list from the cc textbox in the email address box
    if(gstr==null||gstr.length()==0)gstr="0"; // in case no one is cc'd
    return "cclist="+URLEncoder.encode(gstr);
  }

  public void toolbarUpCallBack(Component comp, int index)
  {
	  switch (index) {
	  	case 0: // send msg
	  		// Finish and close only after a successful send. On failure the pane and its text
	  		// stay.
	  		if (Handle_SendMsg()) {
	  			finish(true);
			    close_out();
	  		}
	  		break;
		case 1: // find user
			new EmailFindFrame(this);
			break;
		case 2: // upload attachment
			// The button is checked again so a hidden or disabled upload button never opens the
			// upload page.
			if (!sendtoolbar.isDisabled(index) && !sendtoolbar.isHidden(index)) {
				Handle_Upload();
			}
			break;
		case 3: // close
			finish(false);
		    close_out();
			break; 
		default:
	  }
  }
  
  public boolean toolbarDownCallBack(Component comp, int index){
	  return true;
  }

  public void toolbarOverCallBack(Component comp, int index) {
	  // not used here
  }
  
  public void toolbarLostFocusCallBack(Component comp) { }
  
  /**
   * let the user close out the email send pane
   */
  public void close_out()
  {
    // Docked panes put back what they replaced: the email frame for a post, the read pane for a
    // reply.
    if(isdocked){                             // if docked must remove ourself
      wge.wparent.remove(this);               // yes
      if((sendtype&POST)!=0)                  // posting so we go in center
        wge.wparent.add("Center",wge);
      else                                    // a reply--the read pane goes back in
        wge.wparent.add("Center",wge.rf);
      wge.wparent.repaint();                  // repaint overall
      wge.wparent.layout();                   // re-layout consistency
    }else                                     // we're windowed here
      wge.wparent.sendwindow.dispose();       // zap our ass
    if((sendtype&POST)!=0){                   // posting so forward accordingly
      wge.repaint();                          //repaint
      wge.resolveFocus();                     //give focus
      wge.layout();                           //sanity
    }else{
      wge.rf.repaint();
      wge.rf.layout();                        //more redundancy
    }
  }

    /**
     * @discription opens the upload page in the emailxfer window
     */
    public void Handle_Upload() 
    {
        try {
            // Load the page into the specified window
            URL theURL = new URL( "http://" + wge.host+"/email/pop.htm?tmpid="+m_tmpid );
            // The window name "emailxfer" must match the one finish loads closer.htm into.
            wge.m_Applet.getAppletContext().showDocument(theURL, "emailxfer" );
            m_haveUploadWin = true;
        }
        catch( MalformedURLException mfe ) {
            System.out.println( mfe );
        }
        catch( IOException ioe ) {
            System.out.println( ioe );
        }
    }

        /**
         * @discription Dispose of any windows we have opened
         * @exception none
         */
        public void finish(boolean sent)
        {
            URL theURL;

    	          // The loaded flags are cleared before the upload check, so this runs even when
    	          // no upload window was opened.
    	          if( (sendtype&POST)!=0)
    	                  wge.setSendLoaded(false);
    	          else if((sendtype&REPLY)!=0) {
    	                  wge.rf.setSendLoaded(false);
    	          wge.setSendLoaded(false);
    	          }
            try {
                // if no upload window just return
                if( !m_haveUploadWin )
                    return;

                // kill upload entry if we didn't send
                if( !sent ) {
                    // Not sent: the server is told to drop whatever was uploaded under this tmpid.
                    String s="http://"+wge.host+"/email/ulabort?tmpid="+m_tmpid;
                    webC.sendRequest(s);
                }

                // delete its window
                theURL = new URL( "http://" + wge.host+"/email/closer.htm" );
                // The upload window is closed by loading closer.htm into the same named window.
                wge.m_Applet.getAppletContext().showDocument(theURL, "emailxfer" );
                m_haveUploadWin = false;
            }
            catch( MalformedURLException mfe ) {
                System.out.println( mfe );
                Thread.dumpStack();
            }
        }

   public void setBusyCursor(){
    if(!isdocked)
      wge.wparent.sendwindow.setBusyCursor();
    else
      senddbar.activateSpinner();
  }
  
  public void setDefaultCursor(){
    if(!isdocked)
      wge.wparent.sendwindow.setDefaultCursor();
    else
      senddbar.killSpinner();
  }        
}
