import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import com.welmerel.toolb.toolbar;

/**
 * The tests' host: starts the mail server stand-in from stubs/ on a free port and runs WGEmail in a
 * Frame as the applet host does, recording each showDocument call.
 */
public class AppletHost implements AppletStub, AppletContext
{
	Process server;
	String base;
	Map<String, String> params = new HashMap<>();
	List<String> shown = new Vector<>();
	Frame frame;
	WGEmail applet;

	/** Starts the stand-in with these settings (name=value) beside its defaults. */
	AppletHost(String... settings) throws Exception
	{
		List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
			"stubs/MailServer.java", "port=0"));
		cmd.addAll(List.of(settings));
		server = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		base = line.substring(line.indexOf("http://"), line.indexOf("/wgemail.jnlp"));
	}

	/** Runs the applet as its host does; initState=DOCKED docks it. */
	WGEmail start(WGEmail a, String... nameValue) throws Exception
	{
		for (int i = 0; i < nameValue.length; i += 2)
			params.put(nameValue[i], nameValue[i + 1]);
		applet = a;
		edt(() -> {
			frame = new Frame("WGEmail - Applet");
			applet.setStub(this);
			frame.add("Center", applet);
			frame.setSize(640, 480);
			frame.setVisible(true);
			applet.setSize(frame.getSize().width - frame.getInsets().left - frame.getInsets().right,
				frame.getSize().height - frame.getInsets().top - frame.getInsets().bottom);
			applet.init();
			applet.start();
		});
		waitFor(() -> applet.we.emf.stillRunning == false);
		return applet;
	}

	WGEmail start(String... nameValue) throws Exception
	{
		return start(new WGEmail(), nameValue);
	}

	void close() throws Exception
	{
		if (applet != null && applet.we.emf != null)
			waitFor(() -> !applet.we.emf.stillRunning);
		for (Window w : Window.getWindows())
			w.dispose();
		server.destroy();
	}

	/** POSTs a message from the signed-in user, as the compose pane does; gives the answer. */
	String send(String to, String topic, String text) throws Exception
	{
		return post("/email/sendmsg?", "to=" + enc(to) + "&topic=" + enc(topic) + "&cclist=0&text="
			+ enc("\n" + text) + "&tmpid=1");
	}

	/** Uploads a file under tmpid, as the browser does from the upload page. */
	String upload(String tmpid, String name, String data) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection)new URL(base + "/email/upload?tmpid=" + tmpid).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		try (OutputStream out = c.getOutputStream())
		{
			out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\n\r\n" + data + "\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		return answer(c);
	}

	static String enc(String s)
	{
		return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	String get(String path) throws Exception
	{
		return answer((HttpURLConnection)new URL(base + path).openConnection());
	}

	String post(String path, String body) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection)new URL(base + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream())
		{
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return answer(c);
	}

	static String answer(HttpURLConnection c) throws Exception
	{
		try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The ids of the user's mail on the server: unread only, or all. */
	List<String> ids(boolean all) throws Exception
	{
		List<String> ids = new ArrayList<>();
		for (String l : get("/email/getheaders?msgid=" + (all ? "0" : "-1")).split("\n"))
			if (!l.isEmpty())
				ids.add(l.split("\t")[0]);
		return ids;
	}

	static void edt(Runnable r) throws Exception
	{
		EventQueue.invokeAndWait(r);
	}

	static void waitFor(BooleanSupplier cond) throws Exception
	{
		for (int i = 0; i < 200 && !cond.getAsBoolean(); i++)
			Thread.sleep(50);
		edt(() -> {});
		if (!cond.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** Presses and releases toolbar button i, where the mouse finds it. */
	static void click(toolbar tb, int i) throws Exception
	{
		int x = 15;
		for (int b = 0; b < i; b++)
			if (!tb.isHidden(b))
				x += 25;
		mouse(tb, MouseEvent.MOUSE_PRESSED, x, 15);
		mouse(tb, MouseEvent.MOUSE_RELEASED, x, 15);
	}

	static void mouse(Component c, int id, int x, int y) throws Exception
	{
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
			id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** Selects a row of the header list with the mouse. */
	void select(int row) throws Exception
	{
		HeaderList l = applet.we.inboxList;
		mouse(l, MouseEvent.MOUSE_RELEASED, 10, l.listTop() + row * l.lineHeight() + 2);
	}

	/** A key as the 1.0 event model hands it on: id KEY_RELEASE or KEY_ACTION_RELEASE. */
	static void key(Component c, int id, int key) throws Exception
	{
		edt(() -> c.postEvent(new java.awt.Event(c, System.currentTimeMillis(), id, 0, 0, key, 0)));
	}

	/** Picks the menu item with this label from the window's menu bar. */
	static void menu(Frame f, String label) throws Exception
	{
		MenuItem item = item(f, label);
		edt(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label)));
	}

	static MenuItem item(Frame f, String label)
	{
		MenuBar mb = f.getMenuBar();
		for (int m = 0; m < mb.getMenuCount(); m++)
		{
			Menu menu = mb.getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++)
				if (menu.getItem(i).getLabel().equals(label))
					return menu.getItem(i);
		}
		throw new AssertionError("no menu item " + label);
	}

	/**
	 * Presses the window's close box as the toolkit does: WINDOW_CLOSING, after a text field of the
	 * window had the focus (an input method then listens on the window).
	 */
	static void closeBox(Frame f) throws Exception
	{
		TextComponent t = text(f);
		if (t != null)
		{
			edt(t::requestFocus);
			waitFor(t::isFocusOwner);
		}
		edt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
	}

	static TextComponent text(Container c)
	{
		for (Component k : c.getComponents())
		{
			TextComponent t = k instanceof TextComponent ? (TextComponent)k
				: k instanceof Container ? text((Container)k) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	/** The showing windows with this title. */
	static List<Frame> windows(String title)
	{
		List<Frame> found = new ArrayList<>();
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals(title))
				found.add(f);
		return found;
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return url(base + "/email/"); }
	public URL getCodeBase() { return url(base + "/"); }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int w, int h) { }

	static URL url(String s)
	{
		try
		{
			return new URL(s);
		}
		catch (java.net.MalformedURLException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	// AppletContext
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return new Vector<Applet>().elements(); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) { shown.add(target + " " + url); }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
