/*
 * Applet entry point that creates the main email frame and hosts it either inside the applet area
 * or in its own 640 by 480 window, as the initState parameter chooses. It then loads server
 * access, menu state and the user's preferences, and starts the header fetcher. stop halts a
 * running fetch and, in window mode, closes the window and its children.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

public class WGEmail extends Applet
{

        WGEmailFrame     we;
        emailWorkFrame   mainwindow;
        emlSendWorkFrame sendwindow;
        emlReadWorkFrame readwindow;

        String   state;
        Color   bgColor;
        boolean dockState=false;

        public WGEmail()
        {
                setLayout(new BorderLayout());
        }

        public String getAppletInfo()
        {
                return "Name: WGEmail\r\n" +
		       "Author: Example Software, Inc.\r\n" +
		       "Created with Microsoft Visual J++ Version 1.1";
        }

        public void init()
        {
                // Only "DOCKED", in any letter case, embeds the frame; a missing or other value
                // opens the separate window.
                state=getParameter("initState");
                bgColor=getColorParam("bgcolor",Color.lightGray);

                // getColorParam returns null for a malformed hex value, so this falls back to
                // light gray.
                if(bgColor==null)
                        bgColor=Color.lightGray;

                if(state!=null&&state.equalsIgnoreCase("DOCKED"))
                {
                        dockState=true;
                        we=new WGEmailFrame(this);
                        we.resize(size().width,size().height);
                        add("Center",we);
                        show();
                        we.isdocked=true;
                }
                else
                {
                        we=new WGEmailFrame(this);

                        mainwindow=new emailWorkFrame("Worldgroup Email", we,this);
                        mainwindow.add("Center",we);
                        // Only the separate window gets the frame's menu bar.
                        mainwindow.setMenuBar(we.m_MenuBar);
                        mainwindow.requestFocus();
                        mainwindow.resize(640,480);
                        mainwindow.show();
                        we.isdocked=false;
                }

                we.setBackground(Color.lightGray);
                we.SetBackGds();

                // Menu access handling runs after the server access call, and preferences load
                // before the header fetcher is created.
                we.UAxs.Server_Access();
                we.Handle_MenuAxs();

                // get the user's preference settings

                we.UPref.GetPrefs();
                we.UPref.GetFwdee();

                we.emf = new emailFetcher(we, "/email/getheaders?msgid=-1");
                we.handleDisable();
                we.show();
        }

        public void paint(Graphics g)
        {
                // In window mode the applet area holds no frame, so it is filled with the
                // configured colour; when docked the frame covers it.
                if (we != null && we.isdocked == false)
                {
                        g.setColor(bgColor);
                        g.fillRect(0, 0, size().width, size().height);
                }

               layout();
        }

        public void stop()
        {
                if (we != null)
                {
                        // The fetcher is stopped only when its fetch member is non-null.
                        if (we.emf != null &&
                                we.emf.fetch != null)
                        {
                                we.emf.stop();
                        }

                        // The docked frame lives inside the applet, so only the separate window is
                        // closed here.
                        if (we.isdocked == false)
                        {
                                mainwindow.closeChildren();
                                mainwindow.dispose();
                        }
                }
                super.stop();
        }

        private Color getColorParam(String s,Color def)
        {
                Color color = def;
                String param = getParameter(s);
                try
                {
                        if(param != null)
                        {
                                // Accepts "#rrggbb" or "rrggbb". Example: "#C0C0C0" loses its "#",
                                // leaving six digits parsed as 0xC0C0C0. Any other length keeps
                                // the default, and non-hex digits give null.
                                if (param.length() == 7 && param.substring(0, 1).equals(
                                        "#"))
                                {
                                        param = param.substring(1);
                                }
                                if (param.length() == 6)
                                {
                                        color = new Color(Integer.parseInt(param, 16));
                                }
                        }
                        return color;
                }
                catch(NumberFormatException num)
                {
                        return null;
                }


        }
}
