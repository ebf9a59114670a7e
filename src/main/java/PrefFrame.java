/*
 * Builds a window that lets the user edit the auto-forward address and save it to the server. The
 * constructor first loads preferences and the current address through wge.UPref. Only when both
 * loads succeed does it lay out a prompt, a text field prefilled with that address, two spacer
 * panels and a Save button, and mark itself open in wge.pfb. Save copies the field into wge.UPref
 * before UpdatePrefs builds the request from it, and both Save and closing the window clear
 * wge.pfb and dispose the frame.
 */
import com.welmerel.text.TextPanel;
import com.welmerel.webComm.webComm;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextField;
import java.net.URLEncoder;

public class PrefFrame extends Frame
{
        Button    Save;

        TextField   autoftf; // Auto Forwarding Text Field

        Checkbox chk_PromptNu,chk_AlwaysNu,chk_ShowForum,chk_PromptQuote,
        chk_AlwaysQuote,chk_Clear,chk_PromptComments,chk_AlwaysComments;

        /**
         * Owning frame; its UPref, host and pfb are read and written here.
         */
        WGEmailFrame   wge;

        static final String afPrompt="Auto-Forward address:      ";
        private TextPanel		promptPanel;
        webComm  webC;

        public PrefFrame(WGEmailFrame wge1)
        {

                super("Auto-Forward Address");
                wge=wge1;

                webC=new webComm(wge);

                this.setBackground(Color.lightGray);

                // If either server load fails, nothing is added, the frame is never shown and
                // wge.pfb is left as it was.
                if(wge.UPref.GetPrefs())
                {
                        if(wge.UPref.GetFwdee())
                        {
                                GridBagLayout		gbl=new GridBagLayout();
                                GridBagConstraints	gbc2=new GridBagConstraints();
                                GridBagConstraints	gbc3=new GridBagConstraints();
                                GridBagConstraints	gbc4=new GridBagConstraints();
                                GridBagConstraints	gbc5=new GridBagConstraints();

                                // Every constraint used here has REMAINDER width, so each
                                // component ends its row and the controls stack in a single
                                // column.
                                gbc4.gridwidth=GridBagConstraints.REMAINDER;
                                gbc4.fill=GridBagConstraints.HORIZONTAL;

                                gbc2.gridwidth=GridBagConstraints.REMAINDER;
                                gbc2.fill=GridBagConstraints.HORIZONTAL;

                                gbc5.gridwidth=GridBagConstraints.REMAINDER;
                                gbc5.anchor=GridBagConstraints.WEST;

                                gbc3.gridwidth=GridBagConstraints.REMAINDER;

                                this.setLayout(gbl);
                                this.show();

                                TextPanel tp1=new TextPanel("");
                                TextPanel tp2=new TextPanel("");

                                promptPanel = new TextPanel(afPrompt);

                                        // Width is the pixel width of the prompt, trailing spaces
                                        // included; height is line height plus maximum descent
                                        // plus 6 pixels of padding.
                                        if (getFont() != null)
                                        {
                                                int width = GetStrWidth(afPrompt);
                                                int height = fullTextHeight() + 6;
                                                promptPanel.resize(width, height);
                                        }
                                        else
                                        {
                                                
                                                // With no font, fullTextHeight returns 0, so this
                                                // height comes to 6 pixels.
                                                promptPanel.resize(promptPanel.preferredSize().width, 
                                                                fullTextHeight() + 6);                                                
                                        }

                                Save=new Button("Save");
                                autoftf  = new TextField(wge.UPref.AutoForwardId);
                                // An input method would listen on the window and stop its WINDOW_DESTROY.
                                autoftf.enableInputMethods(false);

                                gbl.setConstraints(promptPanel,gbc4);
								// Added without a name: placement comes from the constraints set
								// just before, and GridBagLayout refuses a name.
								add(promptPanel);
								
                                gbl.setConstraints(autoftf,gbc2);
								add(autoftf);
								

                                // The two empty panels add blank rows between the text field and
                                // the Save button.
                                gbl.setConstraints(tp1,gbc4);
                                add(tp1);

                                gbl.setConstraints(tp2,gbc4);
                                add(tp2);

                                gbl.setConstraints(Save,gbc3);
								add(Save);

                                this.show();

                                // Resizes after all rows are added so the frame fits its contents.
                                resize(preferredSize());
                                repaint();
                                // Open now: Preferences shows this frame again until it closes.
                                wge.pfb=true;
                        }
                 }
        }
        private int textHeight()
	{
		Font font = getFont();
		int h=0;

		if (font != null)
		{
			FontMetrics fm = getFontMetrics(font);
			h= fm.getHeight();
		}
		return h;
	}
	/**
	 * Same as textHeight plus the font's maximum descent; 0 when no font is set.
	 */
	private int fullTextHeight()
	{
		Font font = getFont();
		int h=0;
		if (font != null)
		{
			FontMetrics fm = getFontMetrics(font);
			h= fm.getHeight() + fm.getMaxDescent();
		}
		return h;
	}


        public void paint(Graphics g)
        {

       		// Lays the components out again on each repaint.
       		layout();
        }


        public boolean handleEvent(Event e)
        {
                // Save is the only Button added, so any button action here is a save.
                if(e.target instanceof Button)
                {
                        if(e.id==Event.ACTION_EVENT)
                        {
                                // Must come before UpdatePrefs, which reads the address from
                                // wge.UPref rather than from the field.
                                wge.UPref.AutoForwardId=autoftf.getText();
                                UpdatePrefs();
                                wge.pfb=false;
                                dispose();
                                return true;
                        }
                }

                switch(e.id)
                {
                        // Mouse events are consumed here and never reach the superclass handler.
                        case Event.MOUSE_DOWN:
                        case Event.MOUSE_UP:
                        case Event.MOUSE_MOVE:

                                return true;

                        case Event.WINDOW_DESTROY:
                                // Closing the window clears wge.pfb and closes without saving.
                                wge.pfb=false;
                                dispose();
                                return true;
                        default:
                                return super.handleEvent(e);
                }

        }

        /**
         * Needs a font to be set; the constructor only calls it after checking getFont.
         */
        public int GetStrWidth(String str)
        {
                return(getFontMetrics(getFont()).stringWidth(str));
        }
        public void UpdatePrefs()
        {

                // The address goes into the afid parameter URL-encoded, so '&', '+' and spaces
                // reach the server as typed.
                StringBuffer sb = new StringBuffer();
                sb.append("http://");
                sb.append(wge.host);
                sb.append("/email/prefsave?");
                sb.append("afid=");
                sb.append(URLEncoder.encode(wge.UPref.AutoForwardId));


                // The reply is read after the request is sent. A reply longer than 5 characters is
                // taken as an error message and shown, and anything shorter counts as success.
                webC.sendRequest(sb.toString());
                String response=webC.getRequestResponse();
                if(response.length()>5)
                {
                        new EmailStatusFrame(this,"Save Error",response);
                }
        }


}
