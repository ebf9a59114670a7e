import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Test;

/** Composing and sending, finding users, attachments, preferences. */
public class ComposeTest
{
	/**
	 * The afid setting is the address the preferences test first expects to read back as Jo Smith.
	 */
	AppletHost host = new AppletHost("afid=Jo Smith");
	WGEmail a;

	/**
	 * The field initializer starts a process and can throw a checked exception, so every
	 * constructor must declare it.
	 */
	public ComposeTest() throws Exception
	{
	}

	@After
	public void close() throws Exception
	{
		host.close();
	}

	/**
	 * host.start returns only once stillRunning is false, so the main toolbar is ready to be
	 * clicked.
	 */
	EmailSendFrame compose() throws Exception
	{
		a = host.start();
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.WRTMAIL);
		return a.we.sf;
	}

	@Test
	public void sendsToAndCcOrShowsTheServersErrorAndStaysOpen() throws Exception
	{
		EmailSendFrame sf = compose();
		assertEquals("Sending a Message", a.sendwindow.getTitle());
		// With the pane already open, Compose Message must reuse it rather than build a second
		// one.
		AppletHost.menu(a.mainwindow, "Compose Message");
		assertSame(sf, a.we.sf);
		sf.setHeaderField("To", "Nobody");
		sf.setHeaderField("Topic", "Hi");
		sf.SendTxt.setText("Dear all");
		AppletHost.click(sf.sendtoolbar, 0);
		// An unknown recipient is refused by the server; the pane stays open with its text, and no
		// mail is stored.
		EmailStatusFrame err = (EmailStatusFrame)AppletHost.windows("Save Error").get(0);
		assertEquals("No such user: Nobody", err.statusmsg);
		assertTrue(a.sendwindow.isShowing());
		assertEquals("Dear all", sf.SendTxt.getText());
		assertEquals(0, host.ids(true).size());

		// The first header row is the To field; a key release makes MessageHeader.handleEvent cut
		// 300 characters down to its limit, which here is 256.
		java.awt.TextField to = (java.awt.TextField)sf.m_headers.m_fields.elementAt(0);
		to.setText("x".repeat(300));
		AppletHost.key(to, Event.KEY_RELEASE, 'x');
		assertEquals(256, sf.getHeaderField("To").length());
		sf.setHeaderField("To", "Sysop");
		sf.setHeaderField("CC", "Jo Smith");
		// The priority box set here is what h.priority checks once the inbox is reloaded.
		sf.bp.changeBoxState(EmailSendFrame.PRIORITY, true);
		AppletHost.menu(a.sendwindow, "Send");
		assertFalse(a.sendwindow.isShowing());
		assertFalse(a.we.isSendLoaded());
		assertEquals(1, host.ids(false).size());
		String hdr = host.get("/email/getheaders?msgid=0").split("\n")[0];
		// The pattern pins every tab-separated column of the stored header except one, which .*
		// accepts.
		assertTrue(hdr, hdr.matches("1\tSysop\tSysop\t\\(none\\)\t\\(none\\)\t.*\tHi\t0\t\\(none\\)\t1\t0"));
		// Only a new-mail click reloads inboxvec, so the header flags can be read from it.
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.NEWMAIL);
		AppletHost.waitFor(() -> !a.we.emf.stillRunning);
		EmailHdrInfo h = (EmailHdrInfo)a.we.inboxvec.elementAt(0);
		assertTrue(h.priority && !h.requestretrec);
		assertEquals("", h.getHistory() + h.getAttachment());
		assertEquals("\nDear all", host.get("/email/ReadMsg/1/1/"));
		assertTrue(host.get("/email/extheaderinf?msgid=1").contains("CC: Jo Smith"));
	}

	@Test
	public void anEmptyToGoesToEveryUser() throws Exception
	{
		EmailSendFrame sf = compose();
		sf.SendTxt.setText("To all");
		AppletHost.click(sf.sendtoolbar, 0);
		assertEquals("\nTo all", host.get("/email/ReadMsg/1/1/"));
		// Sysop, Jo Smith and Ann Lee each got one, so the next message is number 4
		host.send("Sysop", "x", "x");
		// Jo Smith's mail is message 1 from the broadcast and message 4 from this send.
		assertEquals(java.util.List.of("1", "4"), host.ids(true));
	}

	@Test
	public void findFillsTheToFieldAndSaysWhenThereIsNothingToFind() throws Exception
	{
		EmailSendFrame sf = compose();
		// With nothing entered, the find window shows a prompt in a disabled list instead of
		// querying.
		AppletHost.click(sf.sendtoolbar, 1);
		EmailFindFrame find = (EmailFindFrame)AppletHost.windows("Find users").get(0);
		assertEquals("You must enter a partial user name", find.FindLst.getItem(0));
		assertFalse(find.FindLst.isEnabled());
		find.findText.setText("zz");
		AppletHost.edt(() -> find.findButton.dispatchEvent(new ActionEvent(find.findButton, ActionEvent.ACTION_PERFORMED, "Find")));
		assertEquals("Sorry, no users were found!", find.FindLst.getItem(0));
		find.findText.setText("a");
		AppletHost.edt(() -> find.findButton.dispatchEvent(new ActionEvent(find.findButton, ActionEvent.ACTION_PERFORMED, "Find")));
		assertEquals(1, find.FindLst.getItemCount());
		find.FindLst.select(0);
		AppletHost.edt(() -> find.FindLst.dispatchEvent(new ActionEvent(find.FindLst, ActionEvent.ACTION_PERFORMED, "Ann Lee")));
		assertEquals("Ann Lee", sf.getHeaderField("To"));
		assertFalse(find.isShowing());

		sf.setHeaderField("To", "J");
		AppletHost.menu(a.sendwindow, "Find User");
		// A second pick must not open a second window; the J typed in To is used as the search.
		AppletHost.menu(a.sendwindow, "Find User");
		assertEquals(1, AppletHost.windows("Find users").size());
		assertEquals("Jo Smith", ((EmailFindFrame)AppletHost.windows("Find users").get(0)).FindLst.getItem(0));
	}

	@Test
	public void findUserOpensAgainAfterItsCloseBox() throws Exception
	{
		compose();
		AppletHost.menu(a.sendwindow, "Find User");
		// closeBox focuses a text field first, so the window is closed while an input method could
		// be listening on it.
		AppletHost.closeBox(AppletHost.windows("Find users").get(0));
		assertEquals(0, AppletHost.windows("Find users").size());
		AppletHost.menu(a.sendwindow, "Find User");
		assertEquals(1, AppletHost.windows("Find users").size());
	}

	@Test
	public void anUploadGoesWithTheMessageSentAndIsDroppedWhenThePaneClosesUnsent() throws Exception
	{
		EmailSendFrame sf = compose();
		AppletHost.click(sf.sendtoolbar, 2);
		// The upload page opens in the emailxfer target, carrying the pane's tmpid.
		String page = host.base + "/email/pop.htm?tmpid=" + sf.m_tmpid;
		assertEquals("emailxfer " + page, host.shown.get(0));
		assertTrue(host.get("/email/pop.htm?tmpid=" + sf.m_tmpid).contains("/email/upload?tmpid=" + sf.m_tmpid));
		host.upload("" + sf.m_tmpid, "notes.txt", "some notes");
		sf.setHeaderField("To", "Sysop");
		AppletHost.click(sf.sendtoolbar, 0);
		// Sending shows closer.htm in that same target, the second showDocument call.
		assertEquals("emailxfer " + host.base + "/email/closer.htm", host.shown.get(1));
		assertTrue(host.get("/email/getheaders?msgid=-1").contains("\tnotes.txt\t"));
		assertEquals("some notes", host.get("/email/dl/1/notes.txt"));

		AppletHost.click(a.we.maintoolbar, WGEmailFrame.WRTMAIL);
		EmailSendFrame sf2 = a.we.sf;
		AppletHost.menu(a.sendwindow, "Upload Attachment");
		// The menu item opens the upload page as the button does; the fourth call comes from
		// closing the unsent pane.
		assertEquals(3, host.shown.size());
		host.upload("" + sf2.m_tmpid, "dropped.txt", "x");
		AppletHost.closeBox(a.sendwindow);
		assertFalse(a.sendwindow.isShowing());
		assertEquals(4, host.shown.size());
		host.post("/email/sendmsg?", "to=Sysop&cclist=0&text=x&tmpid=" + sf2.m_tmpid);
		// A later send with the dropped pane's tmpid carries no attachment: column 4 of its header
		// is (none).
		assertEquals("(none)", host.get("/email/getheaders?msgid=0").split("\n")[1].split("\t")[4]);
	}

	@Test
	public void theTextSentIsWrappedAt72AndQuotedLinesAt79() throws Exception
	{
		EmailSendFrame sf = compose();
		sf.setHeaderField("To", "Sysop");
		// Fourteen words take 69 characters and a fifteenth would make 74. After "> ", twelve
		// quotes make 73 and a thirteenth would make 79; the expected text moves that one to the
		// next line. The unbroken 100-character run is cut after 71.
		sf.SendTxt.setText("word ".repeat(30).trim() + "\n\n> " + "quote ".repeat(20).trim() + "\n\n" + "x".repeat(100));
		AppletHost.click(sf.sendtoolbar, 0);
		assertEquals("\n" + words("word", 14) + "\n" + words("word", 14) + "\n" + words("word", 2) + "\n\n> "
			+ words("quote", 12) + "\n" + words("quote", 8) + "\n\n" + "x".repeat(71) + "\n" + "x".repeat(29),
			host.get("/email/ReadMsg/1/1/"));
	}

	static String words(String w, int n)
	{
		// Gives n copies of w joined by single spaces, with no trailing space.
		return (w + " ").repeat(n).trim();
	}

	@Test
	public void theTextWrapsAsItIsTypedAndStopsAt16k() throws Exception
	{
		EmailSendFrame sf = compose();
		StringBuilder line = new StringBuilder();
		// The line ends up just wider than the text area less 50 pixels, so the appended "last"
		// must wrap when the key is released.
		while (sf.GetStrWidth(line.toString()) < sf.SendTxt.getSize().width - 50)
			line.append("word ");
		line.append("last");
		sf.SendTxt.setText(line.toString());
		AppletHost.key(sf.SendTxt, Event.KEY_RELEASE, 'x');
		// The wrap drops the space before "last" and leaves one after it.
		assertEquals(line.substring(0, line.length() - 5) + "\nlast ", sf.SendTxt.getText());

		String big = "y".repeat(EmailSendFrame.MAXTEXT);
		sf.SendTxt.setText(big);
		AppletHost.key(sf.SendTxt, Event.KEY_RELEASE, 'y');
		// Exactly MAXTEXT characters is already too many; the field is cut to one fewer.
		assertEquals(EmailSendFrame.MAXTEXT - 1, sf.SendTxt.getText().length());
	}

	@Test
	public void preferencesSaveTheAutoForwardAddress() throws Exception
	{
		a = host.start();
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.MAILPRF);
		PrefFrame pf = a.we.pf;
		assertEquals("Jo Smith", pf.autoftf.getText());
		// The ampersand, plus and angle brackets must reach the server and come back unchanged.
		pf.autoftf.setText("Ann & Co <ann+fwd@example.org>");
		AppletHost.edt(() -> pf.Save.dispatchEvent(new ActionEvent(pf.Save, ActionEvent.ACTION_PERFORMED, "Save")));
		assertFalse(pf.isShowing());
		assertEquals("Ann & Co <ann+fwd@example.org>", host.get("/email/afid"));
		assertEquals("Ann & Co <ann+fwd@example.org>", a.we.UPref.AutoForwardId);
		AppletHost.menu(a.mainwindow, "Preferences");
		assertEquals("Ann & Co <ann+fwd@example.org>", a.we.pf.autoftf.getText());
		AppletHost.closeBox(a.we.pf);
		assertFalse(a.we.pf.isShowing());
		// opened again, it reads the address afresh
		host.get("/email/prefsave?afid=Jo");
		// Opening the preferences again reads the address from the server, not from the earlier
		// window.
		AppletHost.menu(a.mainwindow, "Preferences");
		assertEquals("Jo", a.we.pf.autoftf.getText());
	}
}
