/*
 * Tests the applet's life from start to stop against a host built with settings such as access,
 * prefs and afid: start in a window or docked, menus, rights and preferences loaded at start, the
 * bgcolor parameter, docking both ways, help, each way of closing, rights that limit composing and
 * attachments, and server failures. Each test creates its own host into the field, and close()
 * shuts the last one assigned.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

/** Starting, docking, help, closing, rights, a failing server. */
public class StartTest
{
	/**
	 * Assigned by each test before use; rightsDisableComposeHideUploadAndDisableTheBoxes closes
	 * its first host itself and replaces it.
	 */
	AppletHost host;

	@After
	public void close() throws Exception
	{
		host.close();
	}

	@Test
	public void startsInAWindowWithTheUsersUnreadMail() throws Exception
	{
		host = new AppletHost("afid=Ann Lee", "access=1011111", "prefs=10000000");
		host.send("Sysop", "One", "first");
		host.send("Sysop", "Two", "second");
		WGEmail a = host.start("bgcolor", "#102030");
		WGEmailFrame we = a.we;
		assertTrue(a.mainwindow.isShowing());
		assertSame(a.mainwindow, we.getParent());
		assertEquals(640, a.mainwindow.getSize().width);
		String menus = "";
		for (int i = 0; i < a.mainwindow.getMenuBar().getMenuCount(); i++)
			menus += a.mainwindow.getMenuBar().getMenu(i).getLabel() + " ";
		assertEquals("File Options List Help ", menus);
		assertEquals(2, we.inboxList.countItems());
		assertEquals("Two", ((EmailHdrInfo)we.inboxvec.elementAt(1)).Topic);
		// access 1011111 gives emlkey and rrrkey set and eatkey clear.
		assertTrue(we.UAxs.emlkey && !we.UAxs.eatkey && we.UAxs.rrrkey);
		// prefs 10000000 gives PromptNuMail set and AlwaysNuMail clear.
		assertTrue(we.UPref.PromptNuMail && !we.UPref.AlwaysNuMail);
		assertEquals("Ann Lee", we.UPref.AutoForwardId);
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		a.paint(img.getGraphics());
		// Painting the applet into a 20x20 image fills it with the bgcolor parameter, #102030.
		assertEquals(new Color(0x102030).getRGB(), img.getRGB(5, 5));
	}

	@Test
	public void startsDockedWithItsDockBarOnTop() throws Exception
	{
		host = new AppletHost();
		host.send("Sysop", "One", "first");
		// Started docked, the WGEmailFrame sits in the applet with its dock bar above the toolbar,
		// and no window is made.
		WGEmail a = host.start("initState", "docked");
		assertTrue(a.we.isdocked);
		assertNull(a.mainwindow);
		assertSame(a, a.we.getParent());
		assertSame(a.we.maindbar, a.we.getComponent(0));
		assertSame(a.we.maintoolbar, a.we.getComponent(1));
		assertEquals(1, a.we.inboxList.countItems());
	}

	@Test
	public void docksAndUndocks() throws Exception
	{
		host = new AppletHost();
		WGEmail a = host.start();
		AppletHost.menu(a.mainwindow, "Dock");
		assertTrue(a.we.isdocked);
		assertSame(a, a.we.getParent());
		assertNull(a.mainwindow);
		// The toolbar Dock button toggles back: the window returns and the dock bar leaves the
		// frame.
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.DOCK);
		assertFalse(a.we.isdocked);
		assertSame(a.mainwindow, a.we.getParent());
		assertTrue(a.mainwindow.isShowing());
		assertFalse(a.we.isAncestorOf(a.we.maindbar));
	}

	@Test
	public void helpOpensTheHelpPage() throws Exception
	{
		host = new AppletHost();
		WGEmail a = host.start();
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.HELP);
		AppletHost.menu(a.mainwindow, "Help");
		String page = host.base + "/help/email.htm";
		// The toolbar and the menu each ask the host to show the help page once.
		assertEquals(java.util.List.of("wgshelp " + page, "wgshelp " + page), host.shown);
		assertTrue(host.get("/help/email.htm").contains("New Mail"));
	}

	/** Each way to close stops the applet once and closes the reader it had open. */
	@Test
	public void closesEachWayOnce() throws Exception
	{
		host = new AppletHost();
		// Rounds 0 to 3 close by File menu, toolbar Close, the window's close box, and a direct
		// stop() on the event thread.
		for (int way = 0; way < 4; way++)
		{
			host.send("Sysop", "One", "first");
			int[] stops = new int[1];
			// The subclass counts stop() calls, so a close that stops twice fails the count of 1;
			// an int array lets the anonymous class change it.
			WGEmail a = host.start(new WGEmail() {
				public void stop()
				{
					stops[0]++;
					super.stop();
				}
			});
			AppletHost.click(a.we.maintoolbar, WGEmailFrame.OPNMAIL);
			assertTrue(a.readwindow.isShowing());
			if (way == 0)
				AppletHost.menu(a.mainwindow, "Close");
			else if (way == 1)
				AppletHost.click(a.we.maintoolbar, WGEmailFrame.CLOSE);
			else if (way == 2)
				AppletHost.closeBox(a.mainwindow);
			else
				AppletHost.edt(a::stop);
			assertEquals(1, stops[0]);
			assertFalse(a.mainwindow.isShowing());
			assertFalse(a.readwindow.isShowing());
			assertFalse(a.we.isReadLoaded());
			// The host's frame is disposed before the next round starts another applet on the same
			// host.
			host.frame.dispose();
		}
	}

	@Test
	public void rightsDisableComposeHideUploadAndDisableTheBoxes() throws Exception
	{
		// A leading 0 in access turns off composing on the toolbar and in the menu.
		host = new AppletHost("access=0111111");
		WGEmailFrame we = host.start().we;
		assertTrue(we.maintoolbar.isDisabled(WGEmailFrame.WRTMAIL));
		assertFalse(AppletHost.item(host.applet.mainwindow, "Compose Message").isEnabled());
		host.close();

		host = new AppletHost("access=1000000");
		we = host.start().we;
		assertFalse(we.maintoolbar.isDisabled(WGEmailFrame.WRTMAIL));
		AppletHost.click(we.maintoolbar, WGEmailFrame.WRTMAIL);
		EmailSendFrame sf = we.sf;
		// With access 1000000 composing works, but send button 2 is hidden, upload is disabled,
		// and so are the return-receipt and priority boxes.
		assertTrue(sf.sendtoolbar.isHidden(2));
		assertFalse(sf.upload.isEnabled());
		assertFalse(((java.awt.Checkbox)sf.bp.getComponent(EmailSendFrame.RETREC)).isEnabled());
		assertFalse(((java.awt.Checkbox)sf.bp.getComponent(EmailSendFrame.PRIORITY)).isEnabled());
	}

	@Test
	public void aFailingServerGivesOneErrorWindow() throws Exception
	{
		host = new AppletHost();
		WGEmail a = host.start();
		// With the server stopped, New Mail and Post Office both fail, yet only one error window
		// may appear.
		host.server.destroy();
		host.server.waitFor();
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.NEWMAIL);
		AppletHost.waitFor(() -> !a.we.emf.stillRunning);
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.POSTOFF);
		AppletHost.waitFor(() -> !a.we.emf.stillRunning);
		assertEquals(1, AppletHost.windows("Error on Server").size());
	}

	@Test
	public void aStatusOtherThan200IsAServerError() throws Exception
	{
		host = new AppletHost();
		host.send("Sysop", "One", "first");
		WGEmail a = host.start();
		// Message 1 is deleted behind the applet, so opening its listed row gets an error status:
		// one error window and no text.
		host.get("/email/delmsg?msgid=1");
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.OPNMAIL);
		assertEquals(1, AppletHost.windows("Error on Server").size());
		assertEquals("", a.we.rf.ReadTxt.getText());
	}
}
