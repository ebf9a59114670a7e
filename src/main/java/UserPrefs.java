/*
 * Holds the user's mail preference flags and auto-forward address, loading them from the server
 * host copied from the frame at construction. GetPrefs fills the eight flags from a tab-separated
 * reply in the order Do_Prefs takes them. GetFwdee replaces the address with the reply to its own
 * request. Both return false only when the request was fatal.
 */
import com.welmerel.webComm.webComm;

import java.util.StringTokenizer;

public class UserPrefs
{
        //
        // These are the Various User Preferences :
        //
        protected boolean PromptNuMail=false;
        protected boolean AlwaysNuMail=false;

        protected boolean ShowForum=false;        // show/don't show forum remarks


        protected boolean PromptQuoting=false; // Prompt User for Quoting of message on Reply
        protected boolean AlwaysQuoting=false;
        protected boolean ClearMsgAfterRply=false;

        protected boolean PromptComments=false;
        protected boolean AlwaysComments=false;
        

        protected String  AutoForwardId="";
        protected String  inline;

        protected String   host; // used with the webComm Class
        protected WGEmailFrame   wge;
        protected webComm   webC;

        public UserPrefs(WGEmailFrame wge1)
        {
                wge=wge1;
                // Copied once, so a later change to wge.host is not seen by these requests.
                host=wge.host;
                webC=new webComm(wge);
        }

        /**
         * Any value other than exactly "0" sets its flag, and "0" clears it, so each call holds
         * the server's latest flags.
         */
        public void Do_Prefs(String NewMail,String GTD,String ShFor,String PrmQuote,String QAlways,String CMAR,String PCPm,String CAlways)
        {
                PromptNuMail=AlwaysNuMail=ShowForum=PromptQuoting=AlwaysQuoting=ClearMsgAfterRply=PromptComments=AlwaysComments=false;

                if(NewMail.compareTo("0")!=0)
                        PromptNuMail=true;

                if(GTD.compareTo("0")!=0)
                        AlwaysNuMail=true;

                if(ShFor.compareTo("0")!=0)
                        ShowForum=true;


                if(PrmQuote.compareTo("0")!=0)
                        PromptQuoting=true;

                if(QAlways.compareTo("0")!=0)
                        AlwaysQuoting=true;

                if(CMAR.compareTo("0")!=0)
                        ClearMsgAfterRply=true;


		if(PCPm.compareTo("0")!=0)
                        PromptComments=true;

                if(CAlways.compareTo("0")!=0)
                        AlwaysComments=true;

        }

        /**
         * Sets only the in-memory value; nothing is sent to the server here.
         */
        public void setAutoForwardId(String AFID)
        {
                AutoForwardId=AFID;
        }


        public boolean GetPrefs()
        {

                String response;

                response=webC.sendRequestExpectResponse("http://"+host+"/email/prefs");


                if(webC.wasFatal())return(false);
                StringTokenizer pt = new StringTokenizer(response,"\t");

                // StringTokenizer merges adjacent tabs, so an empty field lowers the count. With
                // anything but exactly 8 tokens the flags stay unchanged and true is still
                // returned. Example: "1\t0\t0\t1\t0\t0\t1\t1" sets PromptNuMail, PromptQuoting,
                // PromptComments and AlwaysComments and clears the rest.
                if(pt.countTokens()==8)
                {
                        Do_Prefs(pt.nextToken(),pt.nextToken(),pt.nextToken(),pt.nextToken(),
                                 pt.nextToken(),pt.nextToken(),pt.nextToken(),pt.nextToken());

                }
                return(true);
        }


        public boolean GetFwdee()
        {
                String response;


                response=webC.sendRequestExpectResponse("http://"+host+"/email/afid");




                if(webC.wasFatal())return(false);
                // The whole reply becomes the address as it is, even when empty.
                AutoForwardId=response;
                return(true);
        }

}
