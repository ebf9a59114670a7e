/*
 * Runs an applet email client panel with a toolbar, an optional dock bar and a header list, and it
 * can sit inside the applet (docked) or in its own window (undocked). Headers come from the server
 * through webComm as tab-separated lines and are kept in two vectors: the inbox one grows across
 * fetches and the post office one is rebuilt on each fetch. Their entries are chained to each
 * other through previous and next message IDs. The PostOffice flag chooses which vector lookups,
 * reads and deletes use, and isdocked chooses whether read and compose frames open in new windows
 * or replace this panel inside the applet. Toolbar release callbacks are the main entry point and
 * call the other methods in turn.
 */
import com.welmerel.dockbar.dockbar;
import com.welmerel.help.WgsHelp;
import com.welmerel.toolb.toolbar;
import com.welmerel.toolb.toolbarClient;
import com.welmerel.webComm.webComm;
import com.welmerel.webComm.webCommiFace;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Acts as the callback target of its toolbar and its webComm, and the applet passed in must be a
 * WGEmail, because the constructor casts it.
 */
public class WGEmailFrame extends Panel implements toolbarClient,webCommiFace {
    /**
     * Set true when this panel opens a compose or read frame; the compose button refuses to open
     * another while sendLoaded, or the read frame's own flag, is true.
     */
    protected boolean sendLoaded = false;
    protected boolean readLoaded = false;
    protected Object m_objSelected;
    protected String host,inline;
    protected HeaderList inboxList;
    /**
     * inboxvec keeps headers across fetches and is deduplicated by message ID, while postoffvec is
     * emptied at the start of every GetEmailHeaders call.
     */
    protected Vector inboxvec,postoffvec;
    protected StringBuffer MsgText;
    protected Applet m_Applet;
    protected StringTokenizer opt;
    protected String ToolTip = " ";
    /**
     * PostOffice decides which vector getMessageInfo, InitiateRead and Delete_Message index into,
     * so it must match what the list is showing; pfb, when true, makes the Preferences button
     * reshow pf instead of building a new frame.
     */
    protected boolean qfb = false, pfb = false, dfb = false, scfb = false,
        statfb = false, fwdfb = false,findfb = false,PostOffice = false;
    protected static final int MSGLSTMAX = 20,TITLEHEIGHT = 35;
    protected MenuItem open, delete, write, inbox, post, quick;
    protected GridBagConstraints listConstraints, textConstraints,
    toolbarConstraints, panelConstraints, headersConstraints,
    progressConstraints, dockbarConstraints;
    protected GridBagLayout layout;
    protected MenuBar m_MenuBar;
    /**
     * True while the panel lives in the applet itself; it picks in-place versus windowed frames
     * and spinner versus window cursor.
     */
    protected boolean isdocked;
    protected dockbar maindbar;
    protected WGEmail wparent;
    protected webComm webC;

//Image indices
    protected  static final int NEWMAIL = 0, OPNMAIL = 1, DELMAIL = 2,
        WRTMAIL = 3,INBOX = 4,POSTOFF = 5,MAILPRF = 6,
         DOCK = 7, CLOSE = 8, HELP = 9;

    /**
     * Position i in each of the four image and tip arrays belongs to toolbar button i, so the
     * order must follow the NEWMAIL..HELP constants and all four arrays must keep ten entries.
     */
    private static final String [] listUpImages = {"new_up.gif","opn_up.gif","del_up.gif","wrt_up.gif",
                                                   "inb_up.gif","pos_up.gif","prf_up.gif" ,"doc_up.gif",
                                                   "clo_up.gif","hlp_up.gif"};
    private static final String [] listDownImages = {"new_dwn.gif","opn_dwn.gif","del_dwn.gif","wrt_dwn.gif",
                                                     "inb_dwn.gif","pos_dwn.gif","prf_dwn.gif" ,"doc_dwn.gif",
                                                     "clo_dwn.gif","hlp_dwn.gif"};
    private static final String [] listDisImages = {"new_dis.gif","opn_dis.gif","del_dis.gif","wrt_dis.gif",
                                                    "inb_dis.gif","pos_dis.gif","prf_dis.gif" ,"doc_dis.gif",
                                                    "clo_dis.gif","hlp_dis.gif"};
    private static final String [] listTips = {"New Mail","Open Message","Delete Message","Compose Message",
                                        "Inbox","Post Office","Preferences","Dock","Close","Help"};

    protected toolbar maintoolbar;
    protected EmailSendFrame sf;
    protected EmailReadFrame rf;
    protected PrefFrame pf;
    protected UserPrefs UPref;
    protected EmlAccess UAxs;
    public emailFetcher emf;
    protected MenuItem newm;
    protected static final int LEFT = 0, CENTER = 1;
    protected int MaxLstWidth, MaxMitWidth, inc;
    protected static final String Spaces = "                             ";
    protected boolean statusLoaded = false;
    EmailStatusFrame m_fatal;


    /**
     * Setup order matters: constraints must exist before any component is registered, and host
     * must be set before the toolbar is built, because image paths are resolved against it.
     */
    public WGEmailFrame(Applet a) {
        webC = new webComm(this);
        layout = new GridBagLayout();
        setLayout(layout);
        wparent = (WGEmail) a;
        m_Applet = a;
        inboxvec = new Vector();
        postoffvec = new Vector();
        inboxList = new HeaderList();

        try {
          host = new URL(a.getDocumentBase(), "/email/").toString();
          host = host.substring(7, host.length() - 7);
        } catch (MalformedURLException e) {
             System.out.println(e);
        } catch (StringIndexOutOfBoundsException sie) {
             // A string shorter than fourteen characters makes substring throw, and the applet is
             // stopped.
             System.out.println(sie);
             m_Applet.stop();
        }

        UPref = new UserPrefs(this);
        UAxs = new EmlAccess(this); //get access info.

        setupConstraints();
        setupMenuBar();
        setFont(new Font("MS Sans Serif",Font.BOLD,12));
        maindbar = new dockbar(this,"Worldgroup Email",1,1);
        maindbar.resize(size().width,maindbar.GetFontHeight()+5);
        maindbar.titleResize(size().width,maindbar.GetFontHeight()+5);
        // When the applet starts docked, the dock bar is registered first, so it takes the top row
        // above the toolbar.
        if (wparent.dockState) {
                dockbarConstraints.anchor = GridBagConstraints.NORTH;
                dockbarConstraints.fill = GridBagConstraints.BOTH;
                toolbarConstraints.anchor = GridBagConstraints.CENTER;
                layout.setConstraints(maindbar,dockbarConstraints);
                add(maindbar);
                maindbar.resize(size().width,maindbar.GetFontHeight()+5);
         } else  toolbarConstraints.anchor = GridBagConstraints.NORTH;
        maintoolbar = null;
        // Button images are loaded from host plus "/images/email/", using the file names in the
        // four arrays.
        maintoolbar = new toolbar(m_Applet,this,this,20,20,5,
                                        host,"/images/email/",listUpImages,listDownImages,
                                        listDisImages,listTips);
        maintoolbar.resize(size().width,30);
        maintoolbar.setToolBarMode(2);
        maintoolbar.initialize();
        layout.setConstraints(maintoolbar,toolbarConstraints);
        add(maintoolbar);
        layout.setConstraints(inboxList,listConstraints);
        inboxList.setMultipleSelections(false);
        inboxList.resize(size().width,size().height/2);
        add(inboxList);
        setHeaderWidths();
    }

    /**
     * Returns false without doing anything; the requests in this class read their replies straight
     * back from webC instead.
     */
    public boolean requestResponseHandler(String resp) {
          return false;
    }
    public boolean postResponseHandler(String resp) {
          return false;
    }
    /**
     * Only one error frame can exist at a time; further errors are ignored until
     * setStatusLoaded(false) clears the flag.
     */
    public void onFatalError(String s) {
        if (!statusLoaded) {
            statusLoaded  = true;
            m_fatal = new EmailStatusFrame(this,"Error on Server",s);
        }
    }

    public void setStatusLoaded(boolean b) { statusLoaded = b; }

    public boolean isSendLoaded() { return sendLoaded; }
    public boolean isReadLoaded() { return readLoaded; }
    public void setSendLoaded(boolean b) { sendLoaded = b; }
    public void setReadLoaded(boolean b) { readLoaded = b; }

    /**
     * Reporting the current size as both minimum and preferred makes the parent layout keep
     * whatever size the panel already has.
     */
    public Dimension minimumSize() {
           return new Dimension(this.size().width,this.size().height);
    }
    public Dimension preferredSize() {
           return new Dimension(this.size().width,this.size().height);
    }

    /**
     * After this method only two constraint objects exist: textConstraints aliases
     * listConstraints, and dockbar, panel, progress and headers constraints all alias
     * toolbarConstraints, so an anchor or fill set through any of those names changes all of them.
     * GridBagLayout.setConstraints stores a copy, so a component gets the values in place at the
     * moment it is registered.
     */
    public void setupConstraints() {
           listConstraints = new GridBagConstraints();
           textConstraints = new GridBagConstraints();
           toolbarConstraints = new GridBagConstraints();
           panelConstraints = new GridBagConstraints();
           headersConstraints = new GridBagConstraints();
           dockbarConstraints = new GridBagConstraints();
           listConstraints.gridwidth = GridBagConstraints.REMAINDER;
           listConstraints.gridheight = GridBagConstraints.RELATIVE;
           listConstraints.fill = GridBagConstraints.BOTH;
           listConstraints.weighty = 1.0;
           listConstraints.weightx = 1.0;
           textConstraints = listConstraints;
           toolbarConstraints.gridwidth = GridBagConstraints.REMAINDER;
           toolbarConstraints.fill = GridBagConstraints.HORIZONTAL;
           toolbarConstraints.weightx = 1.0;
           dockbarConstraints = toolbarConstraints;
           panelConstraints = toolbarConstraints;
           progressConstraints = toolbarConstraints;
           headersConstraints = toolbarConstraints;
           headersConstraints.anchor = GridBagConstraints.NORTH;
           panelConstraints.anchor = GridBagConstraints.SOUTH;
           // Because of the aliasing, this SOUTH is the toolbar anchor left in force until the
           // constructor or dock reassigns it.
           progressConstraints.anchor = GridBagConstraints.SOUTH;
    }

    /**
     * Only items whose state is toggled later are kept in fields; the bar is attached to a window
     * only in undock.
     */
    public void setupMenuBar() {

            m_MenuBar = new MenuBar();
            Menu file = new Menu("File");
            file.add(newm = new MenuItem("New Mail"));
            file.add(open = new MenuItem("Open Message"));
            file.add(delete = new MenuItem("Delete Message"));
            file.add(write = new MenuItem("Compose Message"));
            file.add(new MenuItem("Close"));
            m_MenuBar.add(file);

            Menu options = new Menu("Options");
            options.add(new MenuItem("Preferences"));
            options.add(new MenuItem("Dock"));
            m_MenuBar.add(options);

            Menu list = new Menu("List");
            list.add(inbox = new MenuItem("Inbox"));
            list.add(post = new MenuItem("Post Office"));
            m_MenuBar.add(list);

            Menu help = new Menu("Help");
            help.add(new MenuItem("Help"));
            m_MenuBar.add(help);
    }

    /**
     * Rebuilds the GridBag order as dock bar, toolbar, then list, and reparents the panel into the
     * applet before disposing the old window, so the panel is no longer inside the window that is
     * destroyed.
     */
    public void dock() { //change dock state to docked. change frames (windows).
        if (!isdocked) {
            resize(wparent.size().width, wparent.size().height);
            remove(maintoolbar);
            remove(inboxList);
            dockbarConstraints.anchor = GridBagConstraints.NORTH;
            dockbarConstraints.fill = GridBagConstraints.BOTH;
            toolbarConstraints.anchor = GridBagConstraints.CENTER;
            layout.setConstraints(maindbar,dockbarConstraints);
            add(maindbar);
            layout.setConstraints(maintoolbar,toolbarConstraints);
            add(maintoolbar);
            layout.setConstraints(inboxList,listConstraints);
            add(inboxList);
            wparent.add("Center",this);
            layout();
            move(0,0);
            maindbar.repaint();
            wparent.mainwindow.dispose();
            wparent.mainwindow = null;
            repaint();
            inboxList.forceHome();
            inboxList.requestFocus();
            isdocked = true;
        }
    }

    /**
     * Builds a fresh emailWorkFrame each time, moves the panel into it without the dock bar and
     * gives it the menu bar, which is shown only in this windowed mode.
     */
    public void undock() {
        if (isdocked) {
            remove(maindbar);
            toolbarConstraints.anchor = GridBagConstraints.NORTH;
            wparent.mainwindow = new emailWorkFrame("Worldgroup Email",this,m_Applet);
            wparent.remove(this);
            wparent.mainwindow.add("Center",this);
            wparent.mainwindow.setMenuBar(m_MenuBar);
            wparent.mainwindow.requestFocus();
            wparent.mainwindow.resize(640,480);
            wparent.mainwindow.show();
            inboxList.forceHome();
            inboxList.requestFocus();
            repaint();
            isdocked = false;
        }
    }

    /**
     * Linear search of the vector for the current view; it returns the first header whose ID
     * equals messageid, or null if none does.
     */
    public EmailHdrInfo getMessageInfo(String messageid) {
      EmailHdrInfo ei = null;
      Vector vec;
      if (PostOffice) vec = postoffvec;
      else vec = inboxvec;
      for (int i=0;i<vec.size();i++) {
           EmailHdrInfo thisEi = (EmailHdrInfo)vec.elementAt(i);
           if (thisEi.MessageID.compareTo(messageid) == 0) {
              ei = thisEi;
              break;
          }
      }
      return ei;
    }

    public void Handle_MenuAxs() {
      // Without email access, Compose is disabled in the menu and on the toolbar.
      if (!UAxs.emlkey) {
       write.disable();
       maintoolbar.setDisableImage(WRTMAIL);
     }
    }
    public void markAsRead(String ID) {
      webC.sendRequest("http://" + host + "/email/ReadMsg/"+ID+"/1/");
    }

    /**
     * Returning true with no action leaves all work to the button release in toolbarUpCallBack.
     */
    public boolean toolbarDownCallBack(Component c,int idx) {
      return true;
    }

    public void toolbarUpCallBack(Component c,int idx) {
      if (maintoolbar.isDisabled(idx)) return; //we do not want disable items happening
      switch (idx) {
        // Switches back to the inbox and redraws the headers already held before asking for new
        // ones, so existing entries stay visible.
        case NEWMAIL:      //get new headers
           PostOffice = false;
           Handle_Header_Display(0);
           emf = new emailFetcher(this,"/email/getheaders?msgid=-1"); //get new mail.
          break;
        case OPNMAIL:
           if (!maintoolbar.isDisabled(OPNMAIL)) InitiateRead();
          break;
        case DELMAIL:
           if (!maintoolbar.isDisabled(DELMAIL)) Delete_Message();
          break;
        case WRTMAIL:
         if (!maintoolbar.isDisabled(WRTMAIL)) {
           // Compose opens only if neither this panel nor the current read frame already has a
           // compose frame loaded.
           if ((!isSendLoaded()) && (rf == null || !rf.isSendLoaded())) {
            if (!isdocked) {
              // The window is built with the current value of sf, which is null or an older frame,
              // and is then given the new frame through updateSendFrame.
              wparent.sendwindow = new emlSendWorkFrame("",sf,m_Applet);
              sf = new EmailSendFrame(this);
              wparent.sendwindow.updateSendFrame(sf);
              wparent.sendwindow.add("Center",sf);
              wparent.sendwindow.setMenuBar(sf.m_MenuBar);
              wparent.sendwindow.requestFocus();
              wparent.sendwindow.resize(640,480);
              sf.resize(640,480);
              wparent.sendwindow.show();
              sf.show();
              setSendLoaded(true);
            } else {
              // Docked compose replaces this panel inside the applet instead of opening a window.
              sf = new EmailSendFrame(this);
              wparent.remove(this);
              wparent.add("Center",sf);
              sf.resize(wparent.size().width,wparent.size().height);
              wparent.layout(); sf.layout();
              setSendLoaded(true);
            }
          }
         }
         break;
        // Redisplays the local inbox without a server request, then sets Open and Delete from the
        // item count.
        case INBOX: //fill the display with inbox list
              PostOffice = false;
              Handle_Header_Display(0);
              handleDisable();
          break;
        case POSTOFF:
             // Set before the fetch so the later GetEmailHeaders call and any read or delete use
             // postoffvec.
             PostOffice = true;
             emf = new emailFetcher(this,"/email/getheaders?msgid=0"); //get post office headers.
          break;
        case MAILPRF:
             if (!pfb) pf = new PrefFrame(this);
              else pf.show();
          break;
        case DOCK:
          if (isdocked)
            undock();
          else
            dock();
          break;
        case CLOSE:
              close();
          break;
        case HELP:
              WgsHelp.loadHelpWin(m_Applet,"email");
          break;
        default:
          break;
      }
    }

    /**
     * Docked, the panel is only taken out of the applet; undocked, child windows are closed and
     * the main window is disposed. Both paths stop the applet.
     */
    public void close() {
       if (isdocked) {
         wparent.remove(this);
         wparent.stop();
        } else {
           wparent.mainwindow.closeChildren();
           wparent.mainwindow.dispose();
           wparent.stop();
       }
    }


   public void disable() {
      // Stops before HELP, so it stays enabled, and DOCK and MAILPRF are skipped so the user can
      // still dock and change preferences.
      for (int i=0;i<HELP;i++) {
        if ((i != DOCK) && (i != MAILPRF))  maintoolbar.setDisableImage(i);
      }
      inbox.disable();
      post.disable();
      open.disable();
      newm.disable();
      delete.disable();
      write.disable();
   }
   public void enable() {
    // After everything is enabled, handleDisable disables Open and Delete again if the list is
    // empty, and Handle_MenuAxs disables Compose again without the email right.
    for (int i=0;i<HELP;i++) maintoolbar.setEnableImage(i);
      inbox.enable();
      post.enable();
      open.enable();
      newm.enable();
      delete.enable();
      write.enable();
      handleDisable();
      Handle_MenuAxs();
   }

   public boolean action(Event e, Object arg) {
      // Activating a list entry opens the message and the event is consumed.
      if ((arg instanceof HeaderList) && e.id == Event.ACTION_EVENT) {
           InitiateRead();
       }
       else
             return super.action(e, arg);
      return true;
    }

    public void toolbarOverCallBack(Component c,int idx) {
    }

    public void toolbarLostFocusCallBack(Component c) {
    }

    /**
     * Takes the header at the list's selected index from the vector for the current view and opens
     * it, either in a new read window or in place of this panel.
     */
    public void InitiateRead() {
           setBusyCursor();
           if (inboxList.isShowing()) {
              try {
               EmailHdrInfo ehi = null;
               if ((inboxvec.size() > 0) && (!PostOffice))
                   ehi = (EmailHdrInfo)inboxvec.elementAt(inboxList.getSelectedIndex());
                  else if ((postoffvec.size() > 0) && (PostOffice))
                       ehi = (EmailHdrInfo)postoffvec.elementAt(inboxList.getSelectedIndex());
               // The read window is built with null and receives the new frame afterwards through
               // updateReadFrame.
               rf = null;
              if (!isdocked) {
                wparent.readwindow = new emlReadWorkFrame("",rf,m_Applet);
                rf = new EmailReadFrame(ehi.MessageID,this,ehi);
                wparent.readwindow.updateReadFrame(rf);
                wparent.readwindow.add("Center",rf);
                wparent.readwindow.setMenuBar(rf.m_MenuBar);
                wparent.readwindow.requestFocus();
                wparent.readwindow.resize(640,480);
                wparent.readwindow.show();
                setReadLoaded(true);
              } else {
                 // Docked, the read frame is added to the applet and this panel removed, so the
                 // reader takes over the applet area.
                 rf = new EmailReadFrame(ehi.MessageID,this,ehi);
                 wparent.add("Center",rf);
                 wparent.remove(this);
                 rf.resize(wparent.size().width,wparent.size().height);
                 wparent.layout(); rf.layout();
                 setReadLoaded(true);
                }
               } catch (ArrayIndexOutOfBoundsException ai) {
                         System.out.println("ArrayIndexOutofBounds Exception");
               } finally {
                  setDefaultCursor();
               }
             }
            // Also restores the cursor when the list is not showing and the try block never runs.
            setDefaultCursor();
    }

    /**
     * Undocked panels change the window cursor; docked ones have no window of their own, so the
     * dock bar spinner shows activity instead.
     */
    public void setBusyCursor() {
          if (!isdocked) wparent.mainwindow.setBusyCursor();
          else maindbar.activateSpinner();
    }

    public void setDefaultCursor() {
          if (!isdocked) wparent.mainwindow.setDefaultCursor();
          else maindbar.killSpinner();
    }

    /**
     * In the inbox, deleting sends only the ReadMsg request built by markAsRead and drops the
     * entry locally; only the post office branch sends delmsg to the server. In both branches
     * unlink runs before removeElementAt so the neighbours' links skip the removed entry.
     */
    public void Delete_Message() {
         setBusyCursor();
         EmailHdrInfo ehi;
         try {
           ehi = null;
           if (!PostOffice) {
              int idx = inboxList.getSelectedIndex();
              if (inboxvec.size() > idx) {
                  markAsRead(((EmailHdrInfo)inboxvec.elementAt(idx)).MessageID);
              // unlink the message from its neighbours before removing it
              unlink((EmailHdrInfo)inboxvec.elementAt(idx));
                inboxvec.removeElementAt(idx);
              }
               inboxList.delItem(idx);
           } else if (PostOffice) {
               int idx = inboxList.getSelectedIndex();
               if (postoffvec.size() > idx) {
                   ehi = (EmailHdrInfo)postoffvec.elementAt(idx);
                   unlink(ehi);
                   postoffvec.removeElementAt(idx);

                webC.sendRequest("http://" + host + "/email/delmsg?"+"msgid="+ehi.MessageID);
                // A reply longer than five characters is taken as error text and shown in a status
                // frame; the local entry is already gone by then.
                if ((inline = webC.getRequestResponse()).length() > 5) new EmailStatusFrame(this,"Delete Error!",inline);
               }
               inboxList.delItem(idx);
                  setDefaultCursor();
              repaint();
           }
         } catch (ArrayIndexOutOfBoundsException iob) {
                  System.out.println("ArrayIndexOutofBounds Exception");
         } finally {
            setDefaultCursor();
         }
         // Rechecks the list so Open and Delete are disabled once the last entry is removed.
         handleDisable();
        setDefaultCursor();
    }

    /**
     * For a chain A, B, C, unlinking B sets A's next to C and C's previous to A. A first entry
     * only clears its successor's previous link, a last entry only clears its predecessor's next
     * link, and an entry with neither link changes nothing.
     */
    public void unlink(EmailHdrInfo ehold) {
              // The prev/next links are found through getMessageInfo, which searches the list
              // shown. It returns null when an ID is not in the list.
              if (ehold.hasPrev() && ehold.hasNext()) {
                  EmailHdrInfo ehiprev = getMessageInfo(ehold.getPrevMessageId());
                  EmailHdrInfo ehinext = getMessageInfo(ehold.getNextMessageId());
                  ehiprev.setNextMessageId(ehinext.MessageID);
                  ehinext.setPrevMessageId(ehiprev.MessageID);
              } else if (!ehold.hasPrev() && ehold.hasNext()) {
                       EmailHdrInfo ehinext = getMessageInfo(ehold.getNextMessageId());
                       ehinext.setPrevFalse();
              } else if (!ehold.hasNext() && ehold.hasPrev()) {
                        EmailHdrInfo ehiprev = getMessageInfo(ehold.getPrevMessageId());
                         ehiprev.setNextFalse();
              }
    }

    public boolean handleEvent(Event e) {
    switch (e.id) {
    // Window destroy events are consumed here with no action; closing goes through close.
    case Event.WINDOW_DESTROY:
        return true;
        default:
           return super.handleEvent(e);
    }
    }

    /**
     * Skipping the default background clear and painting directly reduces flicker on repaint.
     */
    public void update(Graphics g) {
       paint(g);
   }

    /**
     * Column widths are recomputed on every paint so they follow the panel's current width.
     */
    public void paint(Graphics g) {
       inboxList.layout();
       setHeaderWidths();
       inboxList.repaint();
       layout();
    }

    /**
     * Three equal columns: a 640-pixel panel gives 213 each, and integer division leaves one pixel
     * unused.
     */
    public void setHeaderWidths() {
        inboxList.setColWidth(0,size().width/3);
        inboxList.setColWidth(1,size().width/3);
        inboxList.setColWidth(2,size().width/3);
    }
    public void SetBackGds() {
      inboxList.setBackground(Color.white);
    }

   /**
    * Reads the multi-line reply for path and turns each line with exactly twelve tab-separated
    * fields into a header; other lines are skipped. Inbox headers are appended only if their ID is
    * new, and post office headers replace the previous set.
    */
   public void GetEmailHeaders(String path)  {
        setBusyCursor();
        MaxLstWidth = 0;
        EmailHdrInfo ei,prev;
        ei = prev = null;
        if (postoffvec.size() > 0) {
          postoffvec.removeAllElements();
       }
       // Only the post office view is cleared, because inbox headers are appended to what is
       // already displayed.
       if (PostOffice) inboxList.clear();
       if (webC.sendRequestMultiResponse("http://" + host + path)) {
          while ((inline = webC.getNextMulti()) != null) {
            // Any path other than the post office one is treated as inbox headers.
            if (path.compareTo("/email/getheaders?msgid=0") != 0) {
             opt = new StringTokenizer(inline,"\t");
             if (opt.countTokens() == 12) {
               ei = new EmailHdrInfo(opt.nextToken(),opt.nextToken(),opt.nextToken(),opt.nextToken(),opt.nextToken(),
                                opt.nextToken(),opt.nextToken(),opt.nextToken(),opt.nextToken(),opt.nextToken(),opt.nextToken()
                                ,opt.nextToken());
               if (isNewMessage(ei)) {
                    inboxvec.addElement(ei);
                if (inboxvec.size() > 1) {
                  // The first new header in a batch links onto the existing tail: with A and B
                  // held and C arriving, size is 3, so prev becomes B, then C's previous is B and
                  // B's next is C.
                  if (prev == null) prev = (EmailHdrInfo)inboxvec.elementAt(inboxvec.size()-2);
                  ei.setPrevMessageId(prev.MessageID);
                  prev.setNextMessageId(ei.MessageID);
                 }
                 prev = ei;
                Single_Header_Display(ei);
               }
             }
            } else {
            opt = new StringTokenizer(inline,"\t");
            if (opt.countTokens() == 12) {
               ei = new EmailHdrInfo(opt.nextToken(),opt.nextToken(),opt.nextToken(),opt.nextToken(),opt.nextToken(),
                                opt.nextToken(),opt.nextToken(),opt.nextToken(),opt.nextToken(),opt.nextToken(),opt.nextToken()
                                ,opt.nextToken());
                postoffvec.addElement(ei);
               // The post office chain starts fresh, so the first header of each batch has no
               // previous link.
               if (prev != null) {
                  ei.setPrevMessageId(prev.MessageID);
                  prev.setNextMessageId(ei.MessageID);
                }
                prev = ei;
                Single_Header_Display(ei);
             }
           }
         }
        }
        setDefaultCursor();
        inboxList.requestFocus();
        repaint();
   }

    /**
     * Open and Delete are enabled exactly when the list has at least one item, in both the menu
     * and the toolbar.
     */
    public void handleDisable() {
           if  (inboxList.countItems() == 0) {
           openDelDisable();
         } else { openDelEnable(); }
         maintoolbar.repaint();
    }

    public void openDelEnable() {
        open.enable();
        delete.enable();
        maintoolbar.setEnableImage(OPNMAIL);
        maintoolbar.setEnableImage(DELMAIL);
    }

    public void openDelDisable() {
        open.disable();
        delete.disable();
        maintoolbar.setDisableImage(OPNMAIL);
        maintoolbar.setDisableImage(DELMAIL);
    }
    /**
     * Compares by message ID against every held inbox header, so a batch of m lines against n held
     * headers costs up to n times m comparisons.
     */
    private boolean isNewMessage(EmailHdrInfo ei) {
      int sz = inboxvec.size();
      for (int i=0;i<sz;i++) {
        EmailHdrInfo thisEi = (EmailHdrInfo)inboxvec.elementAt(i);
        if ((thisEi.MessageID.compareTo(ei.MessageID)==0)) return false;
      }
      return true;
    }

    /**
     * Appends one formatted line, so list row i matches vector element i only while headers are
     * added in the same order as the vector.
     */
    public void Single_Header_Display(EmailHdrInfo ehi) {
         inboxList.addItem(ehi.JustifiedStr());
         maintoolbar.repaint();
    }

    /**
     * 0 shows the inbox and 1 the post office; any other value leaves the list empty.
     */
    public void Handle_Header_Display(int head) {
          EmailHdrInfo ei;
          inboxList.clear();
          if (head == 0) {
              for (int i=0;i<inboxvec.size();i++) {
                ei = (EmailHdrInfo)inboxvec.elementAt(i);
                 inboxList.addItem(ei.JustifiedStr());
          }
            return;
          } else if (head == 1) {
              for (int i=0;i<postoffvec.size();i++) {
                ei = (EmailHdrInfo)postoffvec.elementAt(i);
                 inboxList.addItem(ei.JustifiedStr());
            }
            return;
          }
     }

    /**
     * Measures in the panel's current font, which the constructor sets to MS Sans Serif bold 12.
     */
    public int GetStrWidth(String str) {
        return getFontMetrics(getFont()).stringWidth(str);
    }

    public int GetFontHeight() {
        return getFontMetrics(getFont()).getHeight();
    }

    public void resolveFocus() {
             if (inboxList != null) inboxList.requestFocus();
    }

}
