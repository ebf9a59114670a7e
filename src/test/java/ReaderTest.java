/*
 * Tests the message reader opened from the header list: open() sends three two-line messages,
 * starts the applet, selects a row and presses the toolbar's open button. Tests then drive the
 * EmailReadFrame's toolbar by button index and its menus by label, checking window titles, shown
 * text, header fields, the inbox vector and list, and what the server holds or has served. As the
 * tests use them, toolbar buttons 0 to 6 reply, delete, forward, step back, step on, download and
 * show the extended header.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Test;

/** Reading, stepping, deleting, replying, forwarding, headers. */
public class ReaderTest
{
	AppletHost host = new AppletHost();
	WGEmail a;

	/**
	 * Declares throws Exception so that the host field's initializer may throw checked exceptions.
	 */
	public ReaderTest() throws Exception
	{
	}

	/**
	 * Closes each test's own host, as JUnit 4 makes a new instance per test.
	 */
	@After
	public void close() throws Exception
	{
		host.close();
	}

	EmailReadFrame open(int row) throws Exception
	{
		// Sent before the start, so all three are listed unread as rows 0 to 2 with ids 1 to 3.
		for (int i = 1; i <= 3; i++)
			host.send("Sysop", "Topic " + i, "Text of " + i + "\n\nsecond line");
		a = host.start();
		host.select(row);
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.OPNMAIL);
		return a.we.rf;
	}

	@Test
	public void opensWithEnterDoubleClickMenuAndToolbarAndMarksRead() throws Exception
	{
		EmailReadFrame rf = open(1);
		assertEquals("Reading Message #2", a.readwindow.getTitle());
		// The shown text gains a line break before and after what was sent.
		assertEquals("\nText of 2\n\nsecond line\n", rf.ReadTxt.getText());
		assertEquals("Sysop", rf.m_headers.getField("From"));
		assertEquals("Topic 2", rf.m_headers.getField("Topic"));
		assertEquals("2", rf.m_headers.getField("Msg #"));
		assertEquals("", rf.m_headers.getField("Attachment"));
		// Opening message 2 marks it read: only 1 and 3 remain unread.
		assertEquals(java.util.List.of("1", "3"), host.ids(false));
		// Reopens three more ways after each close: File menu, Enter on the list, and a double
		// click on row 2. The first two reopen the still-selected row 1, id 2; the third opens id
		// 3.
		for (int way = 0; way < 3; way++)
		{
			AppletHost.closeBox(a.readwindow);
			// Closing with the close box unloads the reader, so each way must build it anew.
			assertFalse("way " + way, a.we.isReadLoaded());
			if (way == 0)
				AppletHost.menu(a.mainwindow, "Open Message");
			else if (way == 1)
				AppletHost.key(a.we.inboxList, Event.KEY_RELEASE, '\n');
			else
			{
				host.select(2);
				// Two selects of the same row a short time apart make the double click.
				Thread.sleep(20);
				host.select(2);
			}
			assertTrue(a.readwindow.isShowing());
			assertEquals(way < 2 ? "2" : "3", a.we.rf.readHeader.MessageID);
		}
	}

	@Test
	public void nextAndPreviousStepThroughTheListAndStopAtItsEnds() throws Exception
	{
		EmailReadFrame rf = open(0);
		// Message 1 is the first row, so Previous is disabled on the toolbar and in the menu.
		assertTrue(rf.readtoolbar.isDisabled(3));
		assertFalse(rf.mnu_prev.isEnabled());
		AppletHost.click(rf.readtoolbar, 4);
		assertEquals("Reading Message #2", a.readwindow.getTitle());
		assertEquals("Topic 2", rf.m_headers.getField("Topic"));
		AppletHost.menu(a.readwindow, "Next Message");
		assertEquals("\nText of 3\n\nsecond line\n", rf.ReadTxt.getText());
		// Message 3 is the last row, so Next becomes disabled in both places.
		AppletHost.waitFor(() -> rf.readtoolbar.isDisabled(4));
		assertFalse(rf.mnu_next.isEnabled());
		AppletHost.click(rf.readtoolbar, 3);
		// Toolbar then menu each step back once: 3, 2, then 1.
		AppletHost.menu(a.readwindow, "Previous Message");
		assertEquals("1", rf.readHeader.MessageID);
		assertEquals("Reading Message #1", a.readwindow.getTitle());
	}

	String listed()
	{
		// Ids are joined without separators, then a space and the row count: ids 1 and 3 in two
		// rows give "13 2", none gives " 0".
		String s = "";
		for (Object o : a.we.inboxvec)
			s += ((EmailHdrInfo)o).MessageID;
		return s + " " + a.we.inboxList.countItems();
	}

	@Test
	public void deleteFromTheToolbarMovesOnAndKeepsListAndLinksInStep() throws Exception
	{
		EmailReadFrame rf = open(1);
		// Deleting 2 moves the reader on to 3, whose previous link now skips to 1.
		AppletHost.click(rf.readtoolbar, 1);
		assertEquals("13 2", listed());
		assertEquals("3", rf.readHeader.MessageID);
		assertEquals("1", rf.readHeader.getPrevMessageId());
		// Deleting 3, the last, moves the reader back to 1, which then has no next.
		AppletHost.click(rf.readtoolbar, 1);
		assertEquals("1 1", listed());
		assertEquals("1", rf.readHeader.MessageID);
		assertFalse(rf.readHeader.hasNext());
		// Deleting the only message left closes and unloads the reader.
		AppletHost.click(rf.readtoolbar, 1);
		assertEquals(" 0", listed());
		assertFalse(a.readwindow.isShowing());
		assertFalse(a.we.isReadLoaded());
	}

	@Test
	public void deleteFromTheFileMenuRemovesTheMessageShown() throws Exception
	{
		EmailReadFrame rf = open(0);
		// From message 1 the File menu delete moves on each time: 1 gives 2, 2 gives 3.
		AppletHost.menu(a.readwindow, "Delete");
		assertEquals("23 2", listed());
		assertEquals("2", rf.readHeader.MessageID);
		AppletHost.menu(a.readwindow, "Delete");
		assertEquals("3 1", listed());
		assertEquals("3", rf.readHeader.MessageID);
		// With 3 deleted nothing is left, so the reader window hides.
		AppletHost.menu(a.readwindow, "Delete");
		assertEquals(" 0", listed());
		assertFalse(a.readwindow.isShowing());
	}

	@Test
	public void replyQuotesTheTextToTheSenderUnderTheSameTopic() throws Exception
	{
		EmailReadFrame rf = open(1);
		AppletHost.click(rf.readtoolbar, 0);
		EmailSendFrame sf = rf.sf;
		assertEquals("Replying to Message #2", a.sendwindow.getTitle());
		assertEquals("Sysop", sf.getHeaderField("To"));
		assertEquals("Topic 2", sf.getHeaderField("Topic"));
		// Every line, blank ones included, gets the SY> prefix, and a last SY> follows the final
		// line break.
		assertEquals("\nSY>Text of 2\nSY>\nSY>second line\nSY>", sf.SendTxt.getText());
		// a line past 75 characters goes on in a quoted line of its own
		assertEquals("\nSY>" + "x".repeat(75) + "\nSY>xxxxx", sf.QuoteTxt(new StringBuffer("\n" + "x".repeat(80))));
		AppletHost.menu(a.readwindow, "Reply");
		// A second Reply reuses the open send frame rather than making another.
		assertSame(sf, rf.sf);
		AppletHost.click(sf.sendtoolbar, 0);
		assertFalse(a.sendwindow.isShowing());
		assertFalse(rf.isSendLoaded());
		// The reply is stored as message 4 with the quoted text, and its history in the full
		// header listing names message 2.
		assertEquals("\nSY>Text of 2\nSY>\nSY>second line\nSY>", host.get("/email/ReadMsg/4/1/"));
		assertTrue(host.get("/email/getheaders?msgid=0").contains("\tReply to message 2\t"));
	}

	@Test
	public void forwardCopiesTheMessageToTheUserFoundOrSaysWhyNot() throws Exception
	{
		EmailReadFrame rf = open(1);
		AppletHost.click(rf.readtoolbar, 2);
		EmailForwardFrame ff = (EmailForwardFrame)AppletHost.windows("Forward Message").get(0);
		ff.Fwdtxt.setText("sys");
		// The Find button's ActionEvent is dispatched on the event thread, as a click would
		// deliver it.
		AppletHost.edt(() -> ff.fbutton.dispatchEvent(new ActionEvent(ff.fbutton, ActionEvent.ACTION_PERFORMED, "Find")));
		EmailFindFrame find = (EmailFindFrame)AppletHost.windows("Find users").get(0);
		// "sys" finds Sysop, so the search ignores case.
		assertEquals("Sysop", find.FindLst.getItem(0));
		find.FindLst.select(0);
		// An action on the chosen list item copies the name into the forward field.
		AppletHost.edt(() -> find.FindLst.dispatchEvent(new ActionEvent(find.FindLst, ActionEvent.ACTION_PERFORMED, "Sysop")));
		assertEquals("Sysop", ff.Fwdtxt.getText());
		AppletHost.edt(() -> ff.okbutton.dispatchEvent(new ActionEvent(ff.okbutton, ActionEvent.ACTION_PERFORMED, "Ok")));
		assertFalse(ff.isShowing());
		// Message 2 was read on opening, so the unread listing holds 1, 3 and the copy 4; line
		// index 2 is the copy, whose fields start with id, from, to and history.
		String copy = host.get("/email/getheaders?msgid=-1").split("\n")[2];
		assertTrue(copy, copy.startsWith("4\tSysop\tSysop\tForwarded by Sysop"));
		assertTrue(copy.contains("\tTopic 2\t"));
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.NEWMAIL);
		AppletHost.waitFor(() -> !a.we.emf.stillRunning);
		// The fetched copy becomes row 3: from 2, two steps reach 4, whose history names the
		// forward, and one step back reaches 3, with an empty history.
		AppletHost.click(rf.readtoolbar, 4);
		AppletHost.click(rf.readtoolbar, 4);
		assertTrue(rf.m_headers.getField("History").startsWith("Forwarded by Sysop"));
		AppletHost.click(rf.readtoolbar, 3);
		assertEquals("", rf.m_headers.getField("History"));

		AppletHost.menu(a.readwindow, "Forward");
		EmailForwardFrame ff2 = (EmailForwardFrame)AppletHost.windows("Forward Message").get(0);
		ff2.Fwdtxt.setText("Nobody & Co");
		AppletHost.edt(() -> ff2.okbutton.dispatchEvent(new ActionEvent(ff2.okbutton, ActionEvent.ACTION_PERFORMED, "Ok")));
		// The "&" in the name must be encoded on the way to the server; the whole name in the
		// error shows it was not cut there.
		assertEquals("No such user: Nobody & Co",
			((EmailStatusFrame)AppletHost.windows("Forwarding Error").get(0)).statusmsg);
		AppletHost.click(rf.readtoolbar, 2);
		// A forward window closed with its close box is gone, so the menu opens exactly one new
		// one.
		AppletHost.closeBox(AppletHost.windows("Forward Message").get(0));
		assertEquals(0, AppletHost.windows("Forward Message").size());
		AppletHost.menu(a.readwindow, "Forward");
		assertEquals(1, AppletHost.windows("Forward Message").size());
	}

	@Test
	public void downloadOpensTheAttachmentAndIsDisabledWithoutOne() throws Exception
	{
		// The file waits on the server under tmpid 9 until a message names that tmpid.
		host.upload("9", "a.txt", "abc");
		EmailReadFrame rf = open(0);
		assertTrue(rf.readtoolbar.isDisabled(5));
		assertFalse(rf.mnu_download.isEnabled());
		// This message, id 4, takes the upload; New Mail adds it as row 3.
		host.post("/email/sendmsg?", "to=Sysop&topic=T&cclist=0&text=x&tmpid=9");
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.NEWMAIL);
		AppletHost.waitFor(() -> !a.we.emf.stillRunning);
		// Three steps take the reader from 1 to 4, the one with the attachment.
		AppletHost.menu(a.readwindow, "Next Message");
		AppletHost.menu(a.readwindow, "Next Message");
		AppletHost.menu(a.readwindow, "Next Message");
		assertEquals("a.txt", rf.m_headers.getField("Attachment"));
		AppletHost.waitFor(() -> !rf.readtoolbar.isDisabled(5));
		AppletHost.click(rf.readtoolbar, 5);
		AppletHost.menu(a.readwindow, "Download");
		String url = host.base + "/email/dl/4/a.txt";
		// The toolbar and the menu each ask the host to show the same download address once.
		assertEquals(java.util.List.of("filedownload " + url, "filedownload " + url), host.shown);
		assertEquals("abc", host.get("/email/dl/4/a.txt"));
		AppletHost.menu(a.readwindow, "Previous Message");
		// Message 3 has no attachment, so the field empties again.
		assertEquals("", rf.m_headers.getField("Attachment"));
	}

	@Test
	public void extendedHeaderShowsTheStoredHeaders() throws Exception
	{
		EmailReadFrame rf = open(2);
		AppletHost.click(rf.readtoolbar, 6);
		// The toolbar button already opened the window for message 3, so the menu must not add a
		// second one.
		AppletHost.menu(a.readwindow, "Extended Header");
		assertEquals(1, AppletHost.windows("Extended Header Information for message #: 3").size());
		extendedHeaderInfoFrame x = (extendedHeaderInfoFrame)AppletHost.windows(
			"Extended Header Information for message #: 3").get(0);
		assertTrue(x.m_ta.getText(), x.m_ta.getText().contains("From: Sysop\nTo: Sysop\n"));
		assertTrue(x.m_ta.getText().contains("Topic: Topic 3\n"));
		AppletHost.closeBox(x);
		assertFalse(x.isShowing());
		// After a close-box close, the menu opens it again, still one window.
		AppletHost.menu(a.readwindow, "Extended Header");
		assertEquals(1, AppletHost.windows("Extended Header Information for message #: 3").size());
	}
}
