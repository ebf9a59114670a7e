/*
 * Stand-in for the applet's mail server, which can't be had. It keeps the mail in memory for one
 * signed-in user among a list of users, and answers what the applet asks: its launch (JNLP, jar,
 * toolbar images, help page) and every /email/ request. Start it with
 *   java stubs/MailServer.java [port=8080] [jar=target/wgemail.jar] [user=Sysop]
 *        [users=Sysop,Jo Smith,Ann Lee] [access=1111111] [prefs=00000000] [afid=] [bgcolor=#008080]
 * port=0 takes a free port; the first line printed names the JNLP's address.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;

public class MailServer
{
	static class Message
	{
		int id;
		String from, to, cc, history = "", date, time, topic, text;
		boolean priority, receipt, read;
		String attName = "";
		byte[] attData;
	}

	Map<String, String> settings = new HashMap<>();
	List<String> users = new ArrayList<>();
	String user, afid;
	TreeMap<Integer, Message> mail = new TreeMap<>();
	int nextId = 1;
	// Uploads waiting for the message they go with, by tmpid: the file's name and bytes.
	Map<String, String> uploadNames = new HashMap<>();
	Map<String, byte[]> uploadData = new HashMap<>();

	public static void main(String[] args) throws IOException
	{
		MailServer ms = new MailServer();
		for (String a : args)
		{
			int eq = a.indexOf('=');
			if (eq > 0)
				ms.settings.put(a.substring(0, eq), a.substring(eq + 1));
		}
		ms.start();
	}

	String setting(String name, String def)
	{
		return settings.getOrDefault(name, def);
	}

	void start() throws IOException
	{
		for (String u : setting("users", "Sysop,Jo Smith,Ann Lee").split(","))
			if (!u.trim().isEmpty())
				users.add(u.trim());
		user = findUser(setting("user", users.get(0)));
		if (user == null)
			throw new IllegalArgumentException("user is not among users");
		afid = setting("afid", "");
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(setting("port", "8080"))), 0);
		server.createContext("/", ex -> {
			try
			{
				handle(ex);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				answer(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		System.out.println("MailServer: http://localhost:" + server.getAddress().getPort() + "/wgemail.jnlp");
	}

	// A name from users, matched without regard to case, or null.
	String findUser(String name)
	{
		for (String u : users)
			if (u.equalsIgnoreCase(name.trim()))
				return u;
		return null;
	}

	void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		if (path.equals("/wgemail.jnlp"))
			answer(ex, 200, "application/x-java-jnlp-file", jnlp(ex.getRequestHeaders().getFirst("Host")));
		else if (path.equals("/wgemail.jar"))
			answer(ex, 200, "application/java-archive", Files.readAllBytes(Path.of(setting("jar", "target/wgemail.jar"))));
		else if (path.startsWith("/images/email/") && path.endsWith(".gif"))
			answer(ex, 200, "image/gif", placeholder(path));
		else if (path.equals("/help/email.htm"))
			html(ex, "<h1>Email help</h1><p>The toolbar, left to right: New Mail, Open, Delete, Compose,"
				+ " Inbox, Post Office, Preferences, Dock, Close, Help. In a message: Reply, Delete, Forward,"
				+ " Previous, Next, Download, Extended Header, Close. Writing: Send, Find User, Upload"
				+ " Attachment, Close. Hold the mouse over a button to read its name.</p>");
		else if (path.equals("/email/access"))
			text(ex, String.join("\t", setting("access", "1111111").split("")));
		else if (path.equals("/email/prefs"))
			text(ex, String.join("\t", setting("prefs", "00000000").split("")));
		else if (path.equals("/email/afid"))
			text(ex, afid);
		else if (path.equals("/email/prefsave"))
		{
			afid = q.getOrDefault("afid", "");
			text(ex, "OK");
		}
		else if (path.equals("/email/getheaders"))
			text(ex, headers("0".equals(q.get("msgid"))));
		else if (path.startsWith("/email/ReadMsg/"))
			readMsg(ex, path.split("/")[3]);
		else if (path.equals("/email/delmsg"))
			text(ex, delete(q.get("msgid")));
		else if (path.equals("/email/copymsg"))
			text(ex, copy(q.get("msgid"), q.getOrDefault("to", "")));
		else if (path.equals("/email/xrf"))
			text(ex, findUsers(q.getOrDefault("partid", "")));
		else if (path.equals("/email/extheaderinf"))
			extHeaders(ex, q.get("msgid"));
		else if ((path.equals("/email/sendmsg") || path.equals("/email/replymsg")) && ex.getRequestMethod().equals("POST"))
			text(ex, send(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII))));
		else if (path.equals("/email/pop.htm"))
			html(ex, "<h1>Upload an attachment</h1><form method=\"post\" enctype=\"multipart/form-data\""
				+ " action=\"/email/upload?tmpid=" + q.get("tmpid") + "\"><input type=\"file\" name=\"file\">"
				+ " <input type=\"submit\" value=\"Upload\"></form>");
		else if (path.equals("/email/upload") && ex.getRequestMethod().equals("POST"))
			html(ex, upload(ex, q.get("tmpid")));
		else if (path.equals("/email/ulabort"))
		{
			uploadNames.remove(q.get("tmpid"));
			uploadData.remove(q.get("tmpid"));
			text(ex, "OK");
		}
		else if (path.equals("/email/closer.htm"))
			html(ex, "<script>window.close();</script>");
		else if (path.startsWith("/email/dl/"))
			download(ex, path.split("/"));
		else
			answer(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
	}

	// name=value pairs, '&' apart, as a form or a query string holds them.
	static Map<String, String> form(String s)
	{
		Map<String, String> m = new HashMap<>();
		if (s == null)
			return m;
		for (String pair : s.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	byte[] jnlp(String host)
	{
		String base = "http://" + host + "/";
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
			+ "<jnlp spec=\"1.0+\" codebase=\"" + base + "\">\n"
			+ "  <information><title>WGEmail</title><vendor>WGEmail</vendor></information>\n"
			+ "  <resources><j2se version=\"1.6+\"/><jar href=\"wgemail.jar\" main=\"true\"/></resources>\n"
			+ "  <applet-desc name=\"WGEmail\" main-class=\"WGEmail\" width=\"640\" height=\"480\""
			+ " documentbase=\"" + base + "email/\">\n"
			+ "    <param name=\"bgcolor\" value=\"" + setting("bgcolor", "#008080") + "\"/>\n"
			+ "  </applet-desc>\n</jnlp>\n").getBytes(StandardCharsets.UTF_8);
	}

	// A blank 20x20 GIF, a shade lighter for a button that is up, darker for one pressed.
	static byte[] placeholder(String path) throws IOException
	{
		BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(path.endsWith("_dwn.gif") ? Color.gray : path.endsWith("_dis.gif") ? new Color(0xD8D8D8) : Color.white);
		g.fillRect(0, 0, 20, 20);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "gif", out);
		return out.toByteArray();
	}

	// A text field as a header line holds it: no tabs or line breaks, "(none)" where empty.
	static String field(String s)
	{
		s = s == null ? "" : s.replaceAll("[\t\r\n]", " ").trim();
		return s.isEmpty() ? "(none)" : s;
	}

	// The signed-in user's mail: all of it, or the unread only. A line a message, 12 fields.
	String headers(boolean all)
	{
		StringBuilder sb = new StringBuilder();
		for (Message m : mail.values())
			if (m.to.equals(user) && (all || !m.read))
				sb.append(String.join("\t", "" + m.id, field(m.from), field(m.to), field(m.history),
					field(m.attName), m.date, m.time, field(m.topic), "0", "(none)",
					m.priority ? "1" : "0", m.receipt ? "1" : "0")).append("\n");
		return sb.toString();
	}

	// One of the signed-in user's messages, or null.
	Message own(String id)
	{
		try
		{
			Message m = mail.get(Integer.valueOf(id));
			return m != null && m.to.equals(user) ? m : null;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	void readMsg(HttpExchange ex, String id) throws IOException
	{
		Message m = own(id);
		if (m == null)
		{
			answer(ex, 404, "text/plain", ("No such message: " + id).getBytes(StandardCharsets.UTF_8));
			return;
		}
		m.read = true;
		text(ex, m.text);
	}

	String delete(String id)
	{
		Message m = own(id);
		if (m == null)
			return "No such message: " + id;
		mail.remove(m.id);
		return "OK";
	}

	// A copy to another user, its history saying who forwarded it.
	String copy(String id, String to)
	{
		Message m = own(id);
		if (m == null)
			return "No such message: " + id;
		String dest = findUser(to);
		if (dest == null)
			return "No such user: " + to;
		Message c = deliver(m.from, dest, m.cc, m.topic, m.text, m.priority, m.receipt, m.attName, m.attData);
		c.history = (m.history.isEmpty() ? "" : m.history + "; ") + "Forwarded by " + user + " " + c.date;
		return "OK";
	}

	String findUsers(String part)
	{
		StringBuilder sb = new StringBuilder();
		for (String u : users)
			if (u.toLowerCase().startsWith(part.toLowerCase()))
				sb.append(u).append("\n");
		return sb.toString();
	}

	void extHeaders(HttpExchange ex, String id) throws IOException
	{
		Message m = own(id);
		if (m == null)
		{
			text(ex, "");
			return;
		}
		text(ex, "Message-ID: " + m.id + "\nFrom: " + m.from + "\nTo: " + m.to + "\nCC: " + field(m.cc)
			+ "\nDate: " + m.date + " " + m.time + "\nTopic: " + field(m.topic)
			+ "\nPriority: " + (m.priority ? "high" : "normal") + "\nReturn-Receipt: " + (m.receipt ? "yes" : "no")
			+ "\nAttachment: " + field(m.attName) + " (" + (m.attData == null ? 0 : m.attData.length) + " bytes)"
			+ "\nHistory: " + field(m.history) + "\n");
	}

	/**
	 * A message from the signed-in user to "to" and each CC ("* ALL *": every user, cclist=0: none),
	 * with the file uploaded under its tmpid. Nothing goes when a name is unknown. A reply names the
	 * message it answers (msgid), which its history tells.
	 */
	String send(Map<String, String> f)
	{
		String history = "";
		if (f.containsKey("msgid"))
		{
			if (own(f.get("msgid")) == null)
				return "No such message: " + f.get("msgid");
			history = "Reply to message " + f.get("msgid");
		}
		LinkedHashSet<String> to = new LinkedHashSet<>();
		List<String> names = new ArrayList<>();
		names.add(f.getOrDefault("to", ""));
		String cc = f.getOrDefault("cclist", "0");
		if (!cc.equals("0"))
			for (String c : cc.split("[,;]"))
				if (!c.trim().isEmpty())
					names.add(c);
		for (String n : names)
		{
			if (n.trim().equals("* ALL *"))
			{
				to.addAll(users);
				continue;
			}
			String u = findUser(n);
			if (u == null)
				return "No such user: " + n.trim();
			to.add(u);
		}
		// Kept as sent, with the line break the applet puts before it.
		String text = f.getOrDefault("text", "").replace("\r\n", "\n");
		String tmpid = f.get("tmpid");
		String attName = uploadNames.remove(tmpid);
		byte[] attData = uploadData.remove(tmpid);
		for (String u : to)
			deliver(user, u, cc.equals("0") ? "" : cc, f.get("topic"), text, f.containsKey("pri"),
				f.containsKey("rr"), attName == null ? "" : attName, attData).history = history;
		return "OK";
	}

	Message deliver(String from, String to, String cc, String topic, String text, boolean pri, boolean rr,
		String attName, byte[] attData)
	{
		Message m = new Message();
		m.id = nextId++;
		m.from = from;
		m.to = to;
		m.cc = cc;
		m.topic = topic == null || topic.equals("(none)") ? "" : topic;
		m.text = text;
		m.priority = pri;
		m.receipt = rr;
		m.attName = attName;
		m.attData = attData;
		Date now = new Date();
		m.date = new SimpleDateFormat("MM/dd/yy").format(now);
		m.time = new SimpleDateFormat("HH:mm").format(now);
		mail.put(m.id, m);
		return m;
	}

	// The file of a multipart form, kept under tmpid until a message takes it.
	String upload(HttpExchange ex, String tmpid) throws IOException
	{
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		int b = type == null ? -1 : type.indexOf("boundary=");
		int fn = body.indexOf("filename=\"");
		if (tmpid == null || b < 0 || fn < 0)
			return "<p>No file was sent.</p>";
		String boundary = "\r\n--" + type.substring(b + 9).replace("\"", "");
		String name = body.substring(fn + 10, body.indexOf('"', fn + 10));
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		int start = body.indexOf("\r\n\r\n", fn) + 4;
		int end = body.indexOf(boundary, start);
		if (name.isEmpty() || end < 0)
			return "<p>No file was sent.</p>";
		uploadNames.put(tmpid, name);
		uploadData.put(tmpid, body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
		return "<p>" + name + " (" + (end - start) + " bytes) goes with the message you send.</p>";
	}

	void download(HttpExchange ex, String[] parts) throws IOException
	{
		Message m = parts.length > 3 ? own(parts[3]) : null;
		if (m == null || m.attData == null)
		{
			answer(ex, 404, "text/plain", "No such attachment".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + m.attName + "\"");
		answer(ex, 200, "application/octet-stream", m.attData);
	}

	static void text(HttpExchange ex, String s) throws IOException
	{
		answer(ex, 200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static void html(HttpExchange ex, String body) throws IOException
	{
		answer(ex, 200, "text/html; charset=utf-8",
			("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
