/*
 * Shows a window that asks the mail server for users matching a partial name and lets the user
 * pick one to fill in the caller's recipient field. It is built from either a send frame or a
 * forward frame, takes the host and the starting search text from that parent, lays itself out,
 * then searches at once. doSearch sends one multi-response request and adds each returned line to
 * the list. Choosing an entry writes it back to whichever parent is set, clears that parent's
 * findfb flag and closes; closing the window clears findfb the same way.
 */
import com.welmerel.webComm.webComm;
import com.welmerel.webComm.webCommiFace;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.List;
import java.awt.TextField;
import java.net.URLEncoder;

public class EmailFindFrame extends Frame implements webCommiFace {
    List FindLst;
    EmailSendFrame sframe;
    EmailForwardFrame fframe;
    String searchStr;
    String searchHost;
    TextField findText;
    Button findButton;
    protected GridBagConstraints listConstraints;
    protected GridBagLayout glayout;
    webComm webC;
    /**
     * Guards onFatalError so that only one error frame opens; setStatusLoaded can re-arm it.
     */
    boolean statusLoaded = false;
    EmailStatusFrame m_fatal;
    /**
     * Holds the current response line inside doSearch's read loop.
     */
    String inline;

    // See if frame called from send frame or forward frame
    public EmailFindFrame(EmailSendFrame parent) {
        super("Find users");
        webC = new webComm(this);
        sframe = parent;
        // The search text is the send frame's current To header, so a partial address already
        // typed there is searched for straight away.
        searchHost = parent.wge.host;
        searchStr = parent.getHeaderField("To");
        CommonConstruct();
    }
    
    public EmailFindFrame(EmailForwardFrame parent) {
        super("Find users");
        webC = new webComm(this);
        fframe = parent;
        // The host is reached through the read frame behind this forward frame, and the search
        // starts from whatever is typed in its forward field.
        searchHost = parent.rframe.wge.host;
        searchStr = parent.Fwdtxt.getText();
        CommonConstruct();
    }
    
    // Do nothing for single requests
    public boolean requestResponseHandler(String sourceEvent) {return false;}
    public boolean postResponseHandler(String source) {return false;}
    
    // Display error screen after a fatal error, one time only
    public void onFatalError(String msg) {
        // A second fatal error while the flag is set is dropped rather than opening another frame.
        if (!statusLoaded) {
            statusLoaded = true;
            m_fatal = new EmailStatusFrame(this,"Error on Server",msg);
        }
    }

    public void setStatusLoaded(boolean value) {
        statusLoaded = value;
    }

    public void IfNoneFound() {
        // Runs after each search; the list is disabled so the placeholder text cannot be chosen
        // and copied into the parent.
        if (FindLst.countItems() == 0) {
            FindLst.addItem("Sorry, no users were found!");
            FindLst.disable();
        }
    }
    
    public void CommonConstruct() {
        setBackground(Color.lightGray);
        resize(320, 300);
        show();
        setLayout(glayout = new GridBagLayout());
        findText = new TextField(searchStr, 16);
        // An input method would listen on the window and stop its WINDOW_DESTROY.
        findText.enableInputMethods(false);
        findButton = new Button("Find");
        FindLst = new List();
        GridBagConstraints r1 = new GridBagConstraints();
        GridBagConstraints r2 = new GridBagConstraints();
        GridBagConstraints r3 = new GridBagConstraints();
        // Text box and find button
        r1.fill = GridBagConstraints.NONE;
        // The text field stretches horizontally, and RELATIVE width leaves the last cell of the
        // row for the Find button.
        r2.fill = GridBagConstraints.HORIZONTAL;
        r2.weightx = 2.0;
        r2.gridwidth = GridBagConstraints.RELATIVE;
        r2.anchor = GridBagConstraints.NORTHWEST;
        // List box
        r3.gridwidth = GridBagConstraints.REMAINDER;
        r3.gridheight = GridBagConstraints.RELATIVE;
        r3.fill =GridBagConstraints.BOTH;
        r3.weighty = 1;
        r3.weightx = 1;
        r3.anchor = GridBagConstraints.SOUTHWEST;
        glayout.setConstraints(findText, r2);
        add(findText);
        r1.anchor = GridBagConstraints.NORTHEAST;
        r1.gridwidth = GridBagConstraints.REMAINDER;
        glayout.setConstraints(findButton, r1);
        add(findButton);
        glayout.setConstraints(FindLst, r3);
        add(FindLst);
        show();
        FindLst.setBackground(Color.white);
        doSearch(searchStr);
    }
    
    private void doSearch(String searchStr) {
        FindLst.clear();
        FindLst.enable();
        // An empty search shows a disabled prompt instead of sending a request; searchStr must be
        // non-null.
        if (searchStr.length() <= 0) {
            FindLst.addItem("You must enter a partial user name");
            FindLst.disable();
            return;
        }
        
        // URLEncoder turns a search such as "jo smith" into partid=jo+smith.
        String request =
            "http://" + searchHost+ "/email/xrf?" +
            "partid=" + URLEncoder.encode(searchStr);
        // Each line of the reply becomes one list entry until getNextMulti returns null; if the
        // request fails nothing is added and IfNoneFound shows its placeholder.
        if (webC.sendRequestMultiResponse(request)) {
        	while ((inline = webC.getNextMulti()) != null)
        				FindLst.addItem(inline);
        }
        IfNoneFound();
        repaint();
    }
   
    
    /**
     * Lays the frame out again on every repaint, so the components added after the first show()
     * get placed.
     */
    public void paint(Graphics g) {
        layout();
    }
    
    public boolean handleEvent(Event evt) {
        // An ACTION_EVENT on the list, a double-click or Enter, copies the selected entry into
        // whichever parent is set, clears that parent's findfb flag and closes.
        if ((evt.target == FindLst) && (evt.id == Event.ACTION_EVENT)) {
            if (sframe != null) {
                sframe.setHeaderField("To", FindLst.getSelectedItem());
                sframe.wge.findfb = false;
            }
            if (fframe != null) {
                fframe.Fwdtxt.setText(FindLst.getSelectedItem());
                fframe.rframe.wge.findfb= false;
            }
            dispose();
            return true;
        }
        else if ((evt.target == findButton) &&(evt.id == Event.ACTION_EVENT)) {
            doSearch(findText.getText());
            repaint();
            return true;
        }
        else {
            switch(evt.id) {
                // Closing the window clears the same findfb flag that a selection does, so the
                // flag is reset however the frame ends.
                case Event.WINDOW_DESTROY:
                    if (sframe != null)
                        sframe.wge.findfb = false;
                    if (fframe != null)
                        fframe.rframe.wge.findfb = false;
                    dispose();
                    return true;
                default:
                    return super.handleEvent(evt);
            }
        }
    }
    
    
}
