package com.welmerel.help;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Help pages, shown by the browser in a window of their own.
 */
public class WgsHelp
{
	/**
	 * Opens /help/topic.htm on the server the applet came from.
	 */
	public static void loadHelpWin(Applet app,String topic)
	{
		try
		{
			URL url=new URL(app.getDocumentBase(),"/help/"+topic+".htm");
			app.getAppletContext().showDocument(url,"wgshelp");
		}
		catch(MalformedURLException e)
		{
			System.out.println(e);
		}
	}
}
