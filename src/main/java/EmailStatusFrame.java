import com.welmerel.text.TextPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

/**
 * The EmailStatusFrame class extends the AWT Frame className.  Its
 * function is to show a status message from the e-mail system.
 *
 * class providers:
 * 1.EmailStatusFrame(Component parent,String title,String msg_txt)
 * 2.public boolean handleEvent(Event evt)
 * 3.public int GetStrWidth(String gstr)
 * 4.public int GetFontHeight()
 *
 */
 
public class EmailStatusFrame extends Frame
{
  String statusmsg;
  TextPanel statuspanel;
  GridBagConstraints con;
  GridBagLayout gridbag;
  Component m_parent;

  /**
   * The constructor for the className.
   * @param parent the Component informing us.
   * @param title String used as the window title.
   * @param msg_txt String describing the message pane reply.
   */
  public EmailStatusFrame(Component parent,String title,String msg_txt)
  {
    super(title);
    
    setLayout(gridbag=new GridBagLayout());
    setBackground(Color.lightGray);
    m_parent=parent;
    // Showing then hiding creates the native window before the font is measured and the frame is
    // sized.
    show();
    hide();

    setFont(new Font("MS Sans Serif",Font.PLAIN,12)); // tres importante
    // Width is the message's pixel width in the 12-point plain font plus 20. The height is fixed
    // at 100.
    resize(GetStrWidth(msg_txt)+20,100);
    setResizable(false);

    statusmsg=msg_txt;
    statuspanel=new TextPanel(statusmsg);
    statuspanel.resize(GetStrWidth(statusmsg),GetFontHeight()+10);

    con=new GridBagConstraints();
    con.anchor=GridBagConstraints.CENTER;
    con.fill=GridBagConstraints.HORIZONTAL;
    gridbag.setConstraints(statuspanel,con);
    add(statuspanel);

    show();
  }    
  
/**
   * This handles the system events we are interested in.
   */
    
  public boolean handleEvent(Event evt)
  {
    switch(evt.id)
      {
        case Event.WINDOW_DESTROY:
        // Only a WGEmailFrame or an EmailFindFrame parent is told the frame is gone. Other parents
        // get no notice.
        if(m_parent instanceof WGEmailFrame)              // tell the parent we are gone
          ((WGEmailFrame)m_parent).setStatusLoaded(false);
        else if(m_parent instanceof EmailFindFrame)
          ((EmailFindFrame)m_parent).setStatusLoaded(false);
        dispose();
        return true;
        default:
        return super.handleEvent(evt);
      }
  }
  
  /*
   * calculates the width of a string using the current font information
   * @param String- gstr - string to check
   * @returns int - number of pixels of that string
   */
   public int GetStrWidth(String gstr)
  {
    FontMetrics fm=getFontMetrics(getFont());
    return fm.stringWidth(gstr);
  }

  /** 
   * gets the font's height since its something that
   * seems to mysterious about Java is this height 
   * @returns int
   */
  public int GetFontHeight()
  {
    FontMetrics fm=getFontMetrics(getFont());
    return fm.getHeight();
  }
}
