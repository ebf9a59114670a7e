/*
 * Shows one email message in an AWT panel, either docked into the parent frame under a title bar
 * or hosted in a separate read window. From there the user can reply, delete, forward, step to
 * neighbouring messages, download an attachment or open an extended header. The constructor builds
 * the menus, an eight-button toolbar, a header panel and a read-only text area, then fetches the
 * message body over HTTP line by line into MsgText. Toolbar clicks arrive in toolbarUpCallBack,
 * whose button index matches the position in the image and tip arrays. Navigation replaces
 * readHeader with a neighbour, refetches the text and refreshes the header rows, while savidx
 * follows the message's position in the owning list so a delete removes the right entry.
 */
import com.welmerel.dockbar.dockbar;
import com.welmerel.toolb.toolbar;
import com.welmerel.toolb.toolbarClient;
import com.welmerel.webComm.webComm;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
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

/**
 * Implements toolbarClient so the toolbar built in the constructor reports its button presses back
 * to this panel.
 */
public class EmailReadFrame extends Panel implements toolbarClient {

    /**
     * Set once this reader opens a reply form; case 0 refuses a second form while it is true, and
     * close() finishes the form when it is set.
     */
    protected boolean sendLoaded = false;
    protected EmailHdrInfo readHeader;                         //info for message being read
    protected MenuItem reply,forward,delete;
    protected WGEmailFrame wge;                        //message Viewer Window
    protected String ToolTip = " ";
    protected MessageHeader m_headers;                 //header info
    /**
     * Reused for every message: cleared at the start of each fetch and passed to the send frame so
     * a reply can include the body.
     */
    protected StringBuffer MsgText;
    /**
     * inline holds the last line read from the server and also the delete response; unflowedText
     * is a snapshot of the body, updated only when the fetch request succeeds.
     */
    protected String inline, unflowedText;
    protected EmailSendFrame sf;
    protected MenuBar m_MenuBar;
    protected String host;
    protected Applet m_Applet;
    protected TextArea ReadTxt;
    protected toolbar readtoolbar;
    protected boolean isdocked;
    protected dockbar readdbar;
    protected MenuItem mnu_download,mnu_prev,mnu_next;
    /**
     * Set when an extended header frame opens so button 6 cannot open another; this class never
     * clears it except through setExHeadLoaded.
     */
    protected boolean exHeadLoaded = false;
    /**
     * Position of the current message in the inbox list, taken at construction; Next adds one,
     * Previous subtracts one, and delete uses it to remove both the list item and the vector
     * element.
     */
    protected int savidx;
    protected webComm webC;

    //images used in the toolbar
    private static final String readUpImages[] =
    {"rep_up.gif","del_up.gif","for_up.gif","prv_up.gif","nxt_up.gif","dwn_up.gif","hdr_up.gif","clo_up.gif"};
    private static final String readDownImages[] =
    {"rep_dwn.gif","del_dwn.gif","for_dwn.gif","prv_dwn.gif","nxt_dwn.gif","dwn_dwn.gif","hdr_dwn.gif","clo_dwn.gif"};
    private static final String readDisImages[] =
    {"rep_dis.gif","del_dis.gif","for_dis.gif","prv_dis.gif","nxt_dis.gif","dwn_dis.gif","hdr_dis.gif","clo_dis.gif"};
    //tooltips for toolbar items
    private static final String readTips[] =
    {"Reply","Delete","Forward","Previous","Next","Download","Extended Header","Close"};

    //layout manager
    protected GridBagLayout layout;

    /**
     * Order matters here: readHeader, the menu items and readtoolbar must all exist before
     * handleDisables runs, because it reads every one of them.
     */
    public EmailReadFrame(String MessageNo, WGEmailFrame wge, EmailHdrInfo readHeader) {

        //create the webComm connection for this session
        webC = new webComm(wge);

        //instantiate dockbar
        readdbar = new dockbar(this,"Reading Message #" + MessageNo,1,1);
        // Uses the panel's width as it is now, before the resize to 640x480 further down; the
        // height is the title font height plus 5 pixels.
        readdbar.resize(size().width,readdbar.GetFontHeight()+5);
        readdbar.titleResize(size().width,readdbar.GetFontHeight()+5);

        //instantiate layout manager
        layout = new GridBagLayout();
        setLayout(layout);

        //pointer to the WGEmailFrame
        this.wge = wge;

        //save currently selected item
        this.savidx = wge.inboxList.getSelectedIndex();

        //if WE are docked
        if(wge.isdocked) {
            // When docked, the title bar is the first child, placed with constraints supplied by
            // wge; when undocked no dockbar is added and the message number goes in the read
            // window's title instead.
            layout.setConstraints(readdbar, wge.dockbarConstraints);
            add(readdbar);
            this.isdocked = true;
        }
        else {
            isdocked = false;
            wge.wparent.readwindow.setTitle("Reading Message #"+ MessageNo);
        }

        //set a font
        setFont(new Font("Courier", Font.BOLD, 12));

        this.host = wge.host;
        this.m_Applet = wge.m_Applet;
        this.readHeader = readHeader;

        //create read text
        MsgText = new StringBuffer();

        //create MenuBar and menus
        m_MenuBar = new MenuBar();
        Menu mnuFile = new Menu("File");
        reply = new MenuItem("Reply");
        mnuFile.add(reply);
        delete = new MenuItem("Delete");
        mnuFile.add(delete);
        forward = new MenuItem("Forward");
        mnuFile.add(forward);
        mnuFile.add(new MenuItem("Close"));
        m_MenuBar.add(mnuFile);

        Menu mnuOptions = new Menu("Options");
        mnuOptions.add(mnu_download = new MenuItem("Download"));
        mnuOptions.add(mnu_next = new MenuItem("Next Message"));
        mnuOptions.add(mnu_prev = new MenuItem("Previous Message"));
        mnuOptions.add(new MenuItem("Extended Header"));
        m_MenuBar.add(mnuOptions);

        // Resized before the toolbar is built, so the toolbar below gets the 640 pixel width.
        resize(640,480);

        //create toolbar
        readtoolbar = new toolbar(m_Applet,
                             this,this,
                              20,//w
                              20,//h
                              5,//gap
                              host, "/images/email/",
                              readUpImages,
                              readDownImages,
                              readDisImages,
                              readTips);
        readtoolbar.resize(size().width,30);
        readtoolbar.setToolBarMode(2);

        //make start up enables
        handleDisables();

        //initialize toolbar
        readtoolbar.initialize();

        //add readtoolbar to the layout
        layout.setConstraints(readtoolbar,wge.toolbarConstraints);
        add(readtoolbar);

        //create the message header
        m_headers = new MessageHeader();
        m_headers.setBackground(Color.lightGray);
        layout.setConstraints(m_headers,wge.headersConstraints);
        this.add(m_headers);

        //put header info into message headers object
        m_headers.addField("Date",readHeader.Date, false);
        m_headers.addField("From",readHeader.From, false);
        m_headers.addField("To",readHeader.To, false);
        m_headers.addField("Topic",readHeader.Topic, false);
        m_headers.addField("Msg #",readHeader.MessageID, false);
        // The literal "(none)" marks an absent attachment or history; those rows are added only
        // when the value differs from it.
        if(readHeader.Attname.compareTo("(none)")!= 0)
            m_headers.addField("Attachment",readHeader.Attname, false);
        if(readHeader.History.compareTo("(none)")!= 0)
            m_headers.addField("History",readHeader.History, false);
        // The body is fetched before the text area exists so the area can be created with the text
        // already in it.
        GetMessageText(MessageNo);

        //create read text and add to frame
        ReadTxt = new TextArea(MsgText.toString());
        ReadTxt.setBackground(Color.lightGray);
        ReadTxt.setEditable(false);
        // An input method would listen on the window and stop its WINDOW_DESTROY.
        ReadTxt.enableInputMethods(false);
        layout.setConstraints(ReadTxt,wge.textConstraints);
        this.add(ReadTxt);

        //layout the frame
        this.layout();

        //show the frame
        this.show();

        //size the message headers
        m_headers.resize(size().width,m_headers.preferredSize().height);
    }

    //---------------------------------------------------------------------------------------
    public void update(Graphics g) {
        // Calls paint directly instead of the default update, so the panel is not cleared first;
        // paint only refreshes enable states and the layout.
        paint(g);
    }
    //---------------------------------------------------------------------------------------
    public void paint(Graphics g) {

        //set menu enables
        this.handleDisables();

        //redo the layout of this frame
        layout();
    }

    /**
     * When docked, the dockbar's spinner serves as the busy signal; otherwise the read window's
     * cursor changes. setDefaultCursor reverses each case.
     */
    public void setBusyCursor() {
        if(!isdocked) this.wge.wparent.readwindow.setBusyCursor();
        else readdbar.activateSpinner();
    }

    public void setDefaultCursor() {
        if(!isdocked) this.wge.wparent.readwindow.setDefaultCursor();
        else readdbar.killSpinner();
    }

    //---------------------------------------------------------------------------------------
    public void GetMessageText(String MessageNo) {
        setBusyCursor();
        MsgText.setLength(0);

        //send the request to get the text of this message
        if(webC.sendRequestMultiResponse("http://" + wge.host + "/email/ReadMsg/" +
                 MessageNo + "/1/"))
        {
            //get all the multiline responses
            while ( (inline = webC.getNextMulti() ) != null)
            {
                //append each line to our message text
                MsgText.append((inline + "\n"));
            }

            // Each line was stored with a trailing "\n", so a two-line reply gives "a\nb\n". When
            // the request fails, MsgText stays empty and unflowedText keeps its earlier value.
            unflowedText = MsgText.toString();
        }
        setDefaultCursor();
    }

    //---------------------------------------------------------------------------------------
    public void toolbarUpCallBack(Component src, int idx) {
        // idx is the button position in the image and tip arrays.
        switch(idx) {
            case 0:
                //make sure send window is not already loaded
                if(wge.isSendLoaded() || this.isSendLoaded()) break;

                if(!isdocked) {

                  //create new window
                  wge.wparent.sendwindow = new emlSendWorkFrame("",sf,wge.m_Applet);

                  //create new frame
                  sf = new EmailSendFrame(this.readHeader, this.MsgText, this.wge);

                  // Links the new send frame to the window that hosts it.
                  wge.wparent.sendwindow.updateSendFrame(sf);

                  //add frame sf to main frame
                  wge.wparent.sendwindow.add("Center",sf);

                  //add menu bar to this window
                  wge.wparent.sendwindow.setMenuBar(sf.m_MenuBar);

                  //give the new window the focus
                  wge.wparent.sendwindow.requestFocus();

                  //resize both frames
                  wge.wparent.sendwindow.resize(640,480);
                  sf.resize(640,480);

                  //show sf, send form
                  wge.wparent.sendwindow.show();
                  sf.show();

                  setSendLoaded(true);
                }
                else {
                    // When docked, the send form replaces this reader in the parent frame and is
                    // sized to fill it.
                    sf = new EmailSendFrame(this.readHeader, this.MsgText, this.wge);

                    //remove this frame
                    wge.wparent.remove(this);

                    //add send form
                    wge.wparent.add("Center",sf);
                    sf.resize(wge.wparent.size().width,wge.wparent.size().height);
                    wge.wparent.layout();
                    sf.layout();

                    setSendLoaded(true);
                }
                break;

            case 7:
                close();
                break;

            case 6:
                // Allows at most one extended header frame for this reader.
                if(!this.exHeadLoaded) {
                    new extendedHeaderInfoFrame(this, wge.host, this.readHeader.MessageID);
                    setExHeadLoaded(true);
                }
                break;

            case 1:
                //Delete
                this.Handle_Delete();

                //remove from vector
                removeFromVec();

                if(this.readHeader.hasNext()) {
                    // removeFromVec shifted later entries down by one, and Handle_MessageNext adds
                    // one, so the index ends where it started. Deleting at 3: 3 becomes 2, then
                    // back to 3, which is where the next message now sits.
                    this.savidx--;
                    this.Handle_MessageNext();
                    this.handleDisables();
                }
                else if(this.readHeader.hasPrev()){
                    // Handle_MessagePrev subtracts one, so deleting at 3 lands on the previous
                    // message at 2.
                    this.Handle_MessagePrev();
                    this.handleDisables();
                }
                else
                    toolbarUpCallBack(src,7);//close this window
                // With no neighbour left, the recursive call with button 7 closes the reader.
                break;

            case 2:
                //Forward
                this.Handle_Forward();
                break;

            case 3:
                //Prev
                if(!readtoolbar.isDisabled(idx)) {
                    Handle_MessagePrev();
                    this.handleDisables();
                }
                break;

            case 4:
                //Next
                if(!readtoolbar.isDisabled(idx)) {
                    Handle_MessageNext();
                    this.handleDisables();
                }
                break;

            case 5:
                //Download
                if(!readtoolbar.isDisabled(idx))
                    Handle_DownLoad();
                break;

            default:
                break;
        }
    }

    //---------------------------------------------------------------------------------------

    public void close() {
        //kill send window if it exists
        if(this.isSendLoaded()) {
            // Discards the open form without saving and closes it before this reader goes away.
            sf.finish(false);//don't save form
            sf.close_out();
        }

        //remove this frame, and add the wge to the applets parents frame
        if(this.isdocked) {
            // When docked, the list frame is put back in the parent in place of this reader;
            // otherwise the separate read window is disposed.
            wge.wparent.remove(this);
            wge.wparent.add("Center", wge);
            wge.wparent.repaint();
            wge.wparent.layout();
        }
        else wge.wparent.readwindow.dispose();

        // Tells wge that no reader is open.
        wge.setReadLoaded(false);

        //redraw the wge
        wge.repaint();
        wge.resolveFocus();
        wge.layout();
    }

    //---------------------------------------------------------------------------------------

    public void toolbarLostFocusCallBack(Component src) {
    }

    //---------------------------------------------------------------------------------------
    public void toolbarOverCallBack(Component src, int idx) {
    }
    //---------------------------------------------------------------------------------------
    public boolean toolbarDownCallBack(Component src, int idx) {
        // Returns true for every button; a press has no other effect here.
        return true;
    }

    //---------------------------------------------------------------------------------------

    public void removeFromVec() {

        // The neighbours are spliced together so the chain skips the deleted message, as a
        // delete from the list does.
        wge.unlink(readHeader);

        //remove from message vector
        if(wge.PostOffice)
            wge.postoffvec.removeElementAt(savidx);

        else
            wge.inboxvec.removeElementAt(savidx);
    }

    //---------------------------------------------------------------------------------------
    public void Handle_MessageNext() {
        setBusyCursor();
        if(readHeader.hasNext()) {
            //get the next item in the list of mail
            this.readHeader = wge.getMessageInfo(readHeader.getNextMessageId());
            GetMessageText(readHeader.MessageID);
            ReadTxt.setText(MsgText.toString());
            // The title goes to the dockbar or to the read window, following the same docked split
            // as the constructor.
            if(this.isdocked)
                this.readdbar.setText("Reading Message #"+
                  readHeader.MessageID, false);
            else
                this.wge.wparent.readwindow.needsUpdate("Reading Message #"+
                  readHeader.MessageID);
            updateFields();
            repaint();
            this.savidx++;//increment save index
        }
        else new EmailStatusFrame(this, "Can't Find Next", "Last Message");
        setDefaultCursor();
    }

    //---------------------------------------------------------------------------------------
    public void Handle_MessagePrev() {
        setBusyCursor();
        if(readHeader.hasPrev()) {
            this.readHeader = wge.getMessageInfo(readHeader.getPrevMessageId());
            GetMessageText(readHeader.MessageID);
            ReadTxt.setText(MsgText.toString());
            if(this.isdocked)
                this.readdbar.setText("Reading Message #"+
                  readHeader.MessageID, false);
            else
                this.wge.wparent.readwindow.needsUpdate("Reading Message #"+
                  readHeader.MessageID);
            updateFields();
            this.savidx--;
            repaint();
        }
        else new EmailStatusFrame(this, "Can't Find Previous", "First Message");
        setDefaultCursor();
    }

    //---------------------------------------------------------------------------------------
    public void Handle_Delete() {
        // The server request is sent only in PostOffice mode; a response longer than 5 characters
        // is treated as error text and shown in a status frame.
        if(wge.PostOffice) {
            setBusyCursor();

            //send delete request to server
            webC.sendRequest("http://" + wge.host + "/email/delmsg?" + "msgid=" + readHeader.MessageID );
            if((inline = webC.getRequestResponse()).length() > 5) new EmailStatusFrame(this,"Delete Error", inline);
            if(!this.isdocked) this.wge.wparent.readwindow.setDefaultCursor();
        }

        //delete the item
        wge.inboxList.delItem(savidx);

        //update disable states
        wge.handleDisable();
    }

    //---------------------------------------------------------------------------------------
    public void Handle_Forward() {
        // wge.fwdfb allows at most one forward frame; this method sets it and never clears it.
        if(!wge.fwdfb) {
            new EmailForwardFrame("Forward Message", wge.host,
              this);
            wge.fwdfb = true;
        }
    }

    //---------------------------------------------------------------------------------------
    // refresh the header fields for the current message
    public void updateFields() {

        // Records whether a row was added or removed, so the header panel is repainted only when
        // its set of rows changed.
        boolean setOne = false;

        // An empty field value counts as no row. For example, if the previous message had a
        // history and this one has none, the History row is removed.
        if(readHeader.getHistory().length() >0)
            if(this.m_headers.getField("History").length() != 0)
                this.m_headers.setField("History",readHeader.History);
            else {
                this.m_headers.addField("History",readHeader.History, false);
                setOne = true;
            }
        else if(this.m_headers.getField("History").length() !=0) {
            this.m_headers.removeField("History");
            setOne = true;
        }

        // The fixed rows are rewritten for every message.
        this.m_headers.setField("Date",readHeader.Date);
        this.m_headers.setField("From",readHeader.From);
        this.m_headers.setField("To",readHeader.To);
        this.m_headers.setField("Topic",readHeader.Topic);
        this.m_headers.setField("Msg #",readHeader.MessageID);

        // Same four cases as History: update the row, add it, remove it, or leave it absent.
        if(readHeader.getAttachment().length() >0)
            if(this.m_headers.getField("Attachment").length() != 0)
                m_headers.setField("Attachment",readHeader.Attname);
            else {
                m_headers.addField("Attachment",readHeader.Attname, false);
                setOne = true;
            }
        else if(this.m_headers.getField("Attachment").length() !=0) {
            this.m_headers.removeField("Attachment");
            setOne = true;
        }

        //repaint if we need to
        if(setOne == true) this.m_headers.repaint();
    }

    //---------------------------------------------------------------------------------------
    public void Handle_DownLoad() {
        try {
            URL url = new URL("http://" + wge.host + "/email/dl/" +
            readHeader.MessageID + "/" + readHeader.getAttachment());
            wge.m_Applet.getAppletContext().showDocument
              (url,"filedownload");
        } catch (MalformedURLException e0) {
            // Failures are only printed; the user sees no message.
            System.out.println(e0);
        } catch (IOException e1) {
            System.out.println(e1);
        }
    }

    //---------------------------------------------------------------------------------------
    //sets disable states of the toolbar
    public void handleDisables() {

        //if NO download
        if(readHeader.getAttachment().length() == 0) {
            // Each menu item is kept in step with its toolbar button: download is 5, next is 4 and
            // previous is 3, the same indices as in the image arrays.
            this.mnu_download.disable();
            this.readtoolbar.setDisableImage(5);
        }
        else {
            this.mnu_download.enable();
            this.readtoolbar.setEnableImage(5);
        }

        //if NO next
        if(!readHeader.hasNext()) {
            this.mnu_next.disable();
            this.readtoolbar.setDisableImage(4);
        }
        else {
            this.mnu_next.enable();
            this.readtoolbar.setEnableImage(4);
        }

        //if NO prev
        if(!readHeader.hasPrev()) {
            this.mnu_prev.disable();
            this.readtoolbar.setDisableImage(3);
        }
        else {
            this.mnu_prev.enable();
            this.readtoolbar.setEnableImage(3);
        }
    }

    //---------------------------------------------------------------------------------------
    public boolean isSendLoaded() { return sendLoaded; }

    //---------------------------------------------------------------------------------------
    public void setSendLoaded(boolean set) { sendLoaded = set; }

    //---------------------------------------------------------------------------------------
    public void setExHeadLoaded(boolean set) { this.exHeadLoaded = set; }

    //---------------------------------------------------------------------------------------
    public int GetStrWidth(String s) {
        FontMetrics fm;

        //get font info for this frame
        fm = this.getFontMetrics(this.getFont());

        // Pixel width of s in the panel's current font, which the constructor sets to bold Courier
        // 12.
        return fm.stringWidth(s);
    }
}
