/*
 * Shows a small dialog that asks for a user or forum name and forwards the message shown in the
 * owning read frame to it. The constructor lays out a label, a text field and Ok and Find buttons,
 * reusing one GridBagConstraints object and changing it between components. Ok calls
 * Handle_Forward, then disposes the dialog and clears the read frame's fwdfb flag. Find opens an
 * EmailFindFrame, which writes its chosen name back into Fwdtxt. Closing the window also clears
 * fwdfb.
 */
import com.welmerel.text.TextPanel;
import com.welmerel.webComm.webComm;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.net.URLEncoder;

public class EmailForwardFrame extends Frame {
    EmailReadFrame rframe;
    String Title;
    String host;
    String fid;
    TextPanel specPanel;
    TextPanel spacePanel;
    TextField Fwdtxt;
    Button fbutton, okbutton;
    String specString = "Specify a user or forum:   ";
    int buttonheight=30;
    int buttonwidth=50;
    GridBagLayout gridbag;
    GridBagConstraints con;
    Insets gins;
	String inline;
	webComm webC;

    public EmailForwardFrame(String Title, String host,
            EmailReadFrame rframe) {
        super(Title);
        // The webComm is given the read frame's wge as its owner, so its callbacks go to that
        // object; this class implements no callback interface itself.
        webC = new webComm(rframe.wge);
        this.setLayout(gridbag = new GridBagLayout());
        con = new GridBagConstraints();
        this.Title = Title;
        this.host = host;
        this.rframe = rframe;
        this.setBackground(Color.lightGray);
        // creates peer, so frame knows what font exists
        show();
        hide();
        resize(180, 100);
        setResizable(false);
        show();
        //
        // Build the text entry form_________
        //
        // "Specify a user or forum:" label
        specPanel = new TextPanel(specString);
        // The label width is the pixel width of its text plus 10, measured with font metrics that
        // need the peer created above.
        specPanel.resize(GetStrWidth(specString) + 10, GetFontHeight());
        con.anchor = GridBagConstraints.NORTH;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(specPanel, con);
        add(specPanel);
        // user/forum name text entry
        Fwdtxt = new TextField();
        // An input method would listen on the window and stop its WINDOW_DESTROY.
        Fwdtxt.enableInputMethods(false);
        Fwdtxt.resize(size().width-10, GetFontHeight());
        // setConstraints stores a copy, so the later changes to con do not affect components
        // already added.
        con.anchor = GridBagConstraints.CENTER;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(Fwdtxt, con);
        add(Fwdtxt);
        //
        // Buttons - one to do the forward, one to bring up the
        // find window
        gins = new Insets(10, 0, 0, 0);
        // Ok takes RELATIVE width so Find closes the row, and the 10-pixel top inset leaves a gap
        // above both buttons.
        con.anchor = GridBagConstraints.SOUTHWEST;
        con.fill = GridBagConstraints.NONE;
        con.gridwidth = GridBagConstraints.RELATIVE;
        con.insets = gins;
        // Button for forwarding mail
        okbutton = new Button("Ok");
        okbutton.resize(buttonwidth, buttonheight);
        gridbag.setConstraints(okbutton, con);
        add(okbutton);
        // button for finding users/forums
        fbutton = new Button("Find");
        fbutton.resize(buttonwidth, buttonheight);
        con.insets = gins;
        con.gridwidth = GridBagConstraints.REMAINDER;
        con.anchor = GridBagConstraints.SOUTHEAST;
        con.fill = GridBagConstraints.NONE;
        gridbag.setConstraints(fbutton, con);
        add(fbutton);
    }

    public void Handle_Forward() {
        // Forwards only when the title is exactly "Forward Message"; with any other title, Ok just
        // closes the dialog.
        if (Title.compareTo("Forward Message") == 0) {
                // From msg: forward using msg sender
            String request =
                "http://" + host + "/email/copymsg?" +
                "msgid=" + rframe.readHeader.MessageID + "&" +
                    "to=" + URLEncoder.encode(Fwdtxt.getText());
            webC.sendRequest(request);
			inline = webC.getRequestResponse();
			// A reply of five characters or fewer counts as success, and longer text is shown as
			// the error message.
			if (inline.length() > 5) 
					new EmailStatusFrame(this, "Forwarding Error", inline);
        }
    }


    public boolean handleEvent(Event evt) {
        Object button = evt.target;
        if ((button instanceof Button) &&
                (evt.id == Event.ACTION_EVENT)) {
            // Buttons are told apart by label, so any button not labelled "Ok" (here only Find)
            // opens the find window.
            if (((Button)button).getLabel().compareTo("Ok") == 0) {
                Handle_Forward();
                this.dispose();
                rframe.wge.fwdfb = false;
                System.gc();
            } else
				new EmailFindFrame(this);
            return true;
        } else {
            switch(evt.id) {
                case Event.WINDOW_DESTROY:
                    this.dispose();
                    rframe.wge.fwdfb = false;
                    System.gc();
                    return true;
                default:
                    return super.handleEvent(evt);
            }
        }
    }
    
    /**
     * Returns the pixel width of message in the frame's current font; it is used to size the
     * label.
     */
    public int GetStrWidth(String message) {
        FontMetrics f = getFontMetrics(getFont());
        return f.stringWidth(message);
    }
    
    /**
     * Returns the line height of the current font, used as the height of the label and the text
     * field.
     */
    public int GetFontHeight() {
        FontMetrics fm = getFontMetrics(getFont());
        return fm.getHeight();
    }
    
}
