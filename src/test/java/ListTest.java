/*
 * Exercises the applet's header list end to end: each test sends mail through an AppletHost,
 * starts the WGEmail applet, then clicks toolbar buttons, picks menu items or sends key and mouse
 * events, and checks the list against the data behind it and against the server's message ids.
 * topics() reads whichever header vector the PostOffice flag selects, while rows() and top() read
 * HeaderList's private m_strings and m_topLineNo by reflection. Fetches end asynchronously, so
 * each step that fetches is followed by waitFetch(). JUnit 4 builds a new instance, and so a new
 * host, for each test.
 */
import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.Event;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

/** The header list, its fetches and deletes, keys, scroll bar and columns. */
public class ListTest
{
	AppletHost host = new AppletHost();
	WGEmail a;

	/**
	 * Declares throws Exception because Java lets a field initializer, such as the one building
	 * the host, throw a checked exception only when every constructor declares it.
	 */
	public ListTest() throws Exception
	{
	}

	/**
	 * Runs after every test, passed or failed, so the host of one test never carries over into the
	 * next.
	 */
	@After
	public void close() throws Exception
	{
		host.close();
	}

	/**
	 * Polls until stillRunning clears, so assertions made after New Mail or Post Office see the
	 * finished fetch rather than a half-filled list.
	 */
	void waitFetch() throws Exception
	{
		AppletHost.waitFor(() -> !a.we.emf.stillRunning);
	}

	String topics()
	{
		String s = "";
		// Post Office mode reads postoffvec, otherwise inboxvec; each topic is followed by a
		// space, so three messages give "One Two Three " with the trailing space the assertions
		// expect.
		for (Object o : (a.we.PostOffice ? a.we.postoffvec : a.we.inboxvec))
			s += ((EmailHdrInfo)o).Topic + " ";
		return s;
	}

	String rows() throws Exception
	{
		// m_strings is private, so it is opened by reflection; getPart(1) is the middle
		// tab-separated part, the topic, which makes the result directly comparable with topics().
		java.lang.reflect.Field f = HeaderList.class.getDeclaredField("m_strings");
		f.setAccessible(true);
		String s = "";
		for (Object o : (java.util.Vector)f.get(a.we.inboxList))
			s += ((HeaderListItem)o).getPart(1) + " ";
		return s;
	}

	@Test
	public void newMailAppendsWhatIsNotListedYet() throws Exception
	{
		// Only One exists at start, so the first list holds One; Two and Three arrive later and
		// must be appended by New Mail after it, not put in front of it.
		host.send("Sysop", "One", "1");
		a = host.start();
		host.send("Sysop", "Two", "2");
		host.send("Sysop", "Three", "3");
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.NEWMAIL);
		waitFetch();
		assertEquals("One Two Three ", topics());
		host.send("Sysop", "Four", "4");
		// The File menu item takes the same path as the toolbar button: one new message raises the
		// count from 3 to 4 and lands at the end.
		AppletHost.menu(a.mainwindow, "New Mail");
		waitFetch();
		assertEquals(4, a.we.inboxList.countItems());
		assertEquals("One Two Three Four ", topics());
		// File > New Mail over a long inbox: the fetch must not add rows while the inbox is shown
		for (int i = 5; i <= 40; i++)
			host.send("Sysop", "Old" + i, "" + i);
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.NEWMAIL);
		waitFetch();
		// After 40 listed messages, six rounds each send one message and fetch it through the
		// menu, checking the list after every round rather than only at the end.
		for (int i = 41; i <= 46; i++)
		{
			host.send("Sysop", "New" + i, "" + i);
			AppletHost.menu(a.mainwindow, "New Mail");
			waitFetch();
			// Comparing the whole data with the whole list makes a missing, doubled or misplaced
			// row show up as a string mismatch.
			assertEquals(topics(), rows());
		}
	}

	@Test
	public void postOfficeListsAllTheUsersMailAndInboxShowsTheInboxAgain() throws Exception
	{
		host.send("Sysop", "Old", "1");
		// Message 1 is read on the server before the applet starts and message 3 is for another
		// user, so the start lists only New.
		host.get("/email/ReadMsg/1/1/");
		host.send("Sysop", "New", "2");
		host.send("Jo Smith", "Not mine", "3");
		a = host.start();
		assertEquals("New ", topics());
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.POSTOFF);
		waitFetch();
		// Post Office lists the user's read and unread mail, Old then New, but still not the other
		// user's message.
		assertEquals("Old New ", topics());
		assertEquals(2, a.we.inboxList.countItems());
		// No waitFetch here: switching back to the Inbox shows the held inbox at once, one row.
		AppletHost.menu(a.mainwindow, "Inbox");
		assertEquals("New ", topics());
		assertEquals(1, a.we.inboxList.countItems());
		AppletHost.menu(a.mainwindow, "Post Office");
		waitFetch();
		// The toolbar Inbox button must give the same one-row result as the menu item did.
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.INBOX);
		assertEquals(1, a.we.inboxList.countItems());
	}

	@Test
	public void deleteInTheInboxMarksReadAndInThePostOfficeDeletesOnTheServer() throws Exception
	{
		host.send("Sysop", "One", "1");
		host.send("Sysop", "Two", "2");
		host.send("Sysop", "Three", "3");
		a = host.start();
		// Row 1 is Two.
		host.select(1);
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.DELMAIL);
		assertEquals("One Three ", topics());
		// The link of the first remaining header now points to 3, skipping the deleted 2.
		assertEquals("3", ((EmailHdrInfo)a.we.inboxvec.elementAt(0)).getNextMessageId());
		assertEquals(2, a.we.inboxList.countItems());
		// ids(false) loses 2 while ids(true) still has three entries: the inbox delete leaves the
		// message on the server.
		assertEquals(java.util.List.of("1", "3"), host.ids(false));
		assertEquals(3, host.ids(true).size());

		AppletHost.click(a.we.maintoolbar, WGEmailFrame.POSTOFF);
		waitFetch();
		host.select(0);
		// In Post Office mode the same delete, through the menu, removes One on the server,
		// leaving ids 2 and 3.
		AppletHost.menu(a.mainwindow, "Delete Message");
		assertEquals("Two Three ", topics());
		assertEquals(java.util.List.of("2", "3"), host.ids(true));
		// the links follow the list: the first left has no previous one
		assertFalse(((EmailHdrInfo)a.we.postoffvec.elementAt(0)).hasPrev());

		// Message 2 is removed on the server behind the applet's back; Two stays listed and
		// selected, so the next delete asks for 2 and gets the server's refusal back in one error
		// window.
		host.get("/email/delmsg?msgid=2");
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.DELMAIL);
		assertEquals(1, AppletHost.windows("Delete Error!").size());
		assertEquals("No such message: 2", ((EmailStatusFrame)AppletHost.windows("Delete Error!").get(0)).statusmsg);
	}

	@Test
	public void deleteInThePostOfficePastTheLastRowDoesNothing() throws Exception
	{
		host.send("Sysop", "One", "1");
		host.send("Sysop", "Two", "2");
		a = host.start();
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.POSTOFF);
		waitFetch();
		// With two rows, row 1 is Two; deleting it leaves one row, so the selection index 1 lies
		// past the end.
		host.select(1);
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.DELMAIL);
		// The second delete finds no row at index 1 and must touch neither the list nor the
		// server, so One survives.
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.DELMAIL);
		assertEquals("One ", topics());
		assertEquals(1, a.we.inboxList.countItems());
		assertEquals(java.util.List.of("1"), host.ids(true));
	}

	/** The fetch thread adds rows while the event thread paints the list: neither fails. */
	@Test
	public void rowsAddedWhileTheListPaintsAllArrive() throws Exception
	{
		a = host.start();
		HeaderList l = a.we.inboxList;
		// The other thread cannot fail the test by throwing, so it stores its Throwable here; a
		// one-element array is used because a lambda may only capture effectively final locals.
		Throwable[] err = new Throwable[1];
		Thread t = new Thread(() -> {
			try
			{
				for (int i = 0; i < 300; i++)
					l.addItem("Jo\tTopic " + i + "\t01/02/26");
			}
			catch (Throwable e)
			{
				err[0] = e;
			}
		});
		t.start();
		// Repaints on the event thread as often as possible while rows are being added, so
		// painting and adding overlap.
		while (t.isAlive())
			AppletHost.edt(() -> {
				Graphics g = l.getGraphics();
				l.update(g);
				g.dispose();
			});
		// isAlive() returning false guarantees the thread's write to err[0] is visible here.
		assertNull(err[0]);
		assertEquals(300, l.countItems());
	}

	static int top(HeaderList l) throws Exception
	{
		// m_topLineNo is private; it holds the index of the first row shown.
		java.lang.reflect.Field f = HeaderList.class.getDeclaredField("m_topLineNo");
		f.setAccessible(true);
		return f.getInt(l);
	}

	void key(int key) throws Exception
	{
		// Arrow and paging keys arrive as old-style AWT action-key release events.
		AppletHost.key(a.we.inboxList, Event.KEY_ACTION_RELEASE, key);
	}

	@Test
	public void keysScrollBarAndColumnBordersMoveTheList() throws Exception
	{
		for (int i = 0; i < 60; i++)
			host.send("Sysop", "Topic " + i, "" + i);
		a = host.start();
		HeaderList l = a.we.inboxList;
		// Rows per page; the bounds keep several pages in 60 rows, so the paging steps below never
		// hit an end early.
		int page = l.listHeight() / l.lineHeight();
		assertTrue(page > 5 && page < 30);
		key(Event.DOWN);
		key(Event.DOWN);
		assertEquals(2, l.getSelectedIndex());
		key(Event.UP);
		assertEquals(1, l.getSelectedIndex());
		key(Event.PGDN);
		// From row 1 with the top at 0, Page Down moves to the last visible row; with page 20 that
		// is 19.
		assertEquals(page - 1, l.getSelectedIndex());
		key(Event.PGDN);
		// The second Page Down scrolls so the old selection becomes the top: with page 20, top 19
		// and selection 19 + 20 - 1 = 38.
		assertEquals(2 * page - 2, l.getSelectedIndex());
		assertEquals(page - 1, top(l));
		key(Event.PGUP);
		assertEquals(page - 1, l.getSelectedIndex());
		key(Event.END);
		assertEquals(59, l.getSelectedIndex());
		// End selects 59 and scrolls so it sits on the bottom line: with page 20 the top is 40.
		assertEquals(60 - page, top(l));
		key(Event.HOME);
		assertEquals(0, l.getSelectedIndex());
		assertEquals(0, top(l));

		// Child 1 of the list is its scroll bar, child 0 its header bar.
		Scrollbar sb = (Scrollbar)l.getComponent(1);
		AppletHost.edt(() -> {
			sb.setValue(7);
			// Scrollbar.setValue fires no AdjustmentEvent, so one is dispatched by hand to reach
			// the list's listener.
			sb.dispatchEvent(new AdjustmentEvent(sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 7, true));
		});
		assertEquals(7, top(l));
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.INBOX);
		// Showing the Inbox again resets the scroll bar to the top.
		assertEquals(0, sb.getValue());

		java.awt.Component bar = l.getComponent(0);
		int start = l.getColStart(1);
		// A press just right of column 1's start grabs its border; the release point, not the drag
		// point, sets the new start: start + 60.
		AppletHost.mouse(bar, MouseEvent.MOUSE_PRESSED, start + 1, 5);
		AppletHost.mouse(bar, MouseEvent.MOUSE_DRAGGED, start + 40, 5);
		AppletHost.mouse(bar, MouseEvent.MOUSE_RELEASED, start + 60, 5);
		assertEquals(start + 60, l.getColStart(1));
		// dragging elsewhere than a border moves nothing
		AppletHost.mouse(bar, MouseEvent.MOUSE_PRESSED, start + 20, 5);
		AppletHost.mouse(bar, MouseEvent.MOUSE_RELEASED, start + 100, 5);
		assertEquals(start + 60, l.getColStart(1));
		// An empty middle part still counts as a part, so the date stays at index 2.
		assertEquals("01/02/26", new HeaderListItem("Jo\t\t01/02/26").getPart(2));

		// the reader deletes the line after the selection on the last page: the selection stays
		key(Event.END);
		key(Event.UP);
		AppletHost.click(a.we.maintoolbar, WGEmailFrame.OPNMAIL);
		AppletHost.menu(a.readwindow, "Next Message");
		AppletHost.menu(a.readwindow, "Delete");
		// End then Up select 58; the reader opens 58, steps to 59 and deletes it, leaving 59 rows
		// with 58, the last, still selected.
		assertEquals(58, l.getSelectedIndex());
	}
}
