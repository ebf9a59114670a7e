package com.welmerel.webComm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * HTTP requests to the server the applet came from. A failed request is fatal and goes to the
 * client's onFatalError.
 */
public class webComm
{
	webCommiFace client;
	String m_response="";
	Vector m_lines=new Vector();
	int m_next;
	boolean m_fatal=false;

	public webComm(webCommiFace client)
	{
		this.client=client;
	}

	public void sendRequest(String url)
	{
		String resp=request(url,null);
		if(resp!=null && client.requestResponseHandler(resp))
			resp="";
		m_response=(resp==null)?"":resp;
	}

	/**
	 * Posts body as a form. The answer is offered to postResponseHandler first.
	 */
	public void postRequest(String url,String body)
	{
		String resp=request(url,body);
		if(resp!=null && client.postResponseHandler(resp))
			resp="";
		m_response=(resp==null)?"":resp;
	}

	// Never null: a failed or handled request leaves "".
	public String getRequestResponse()
	{
		return m_response;
	}

	public String sendRequestExpectResponse(String url)
	{
		sendRequest(url);
		return m_response;
	}

	/**
	 * Returns true when the GET succeeded. getNextMulti then gives the answer a line at a time.
	 */
	public boolean sendRequestMultiResponse(String url)
	{
		String resp=request(url,null);
		m_lines.removeAllElements();
		m_next=0;
		if(resp==null)
			return false;
		BufferedReader rd=new BufferedReader(new StringReader(resp));
		String line;
		try
		{
			while((line=rd.readLine())!=null)
				m_lines.addElement(line);
		}
		catch(IOException e)
		{
		}
		return true;
	}

	// null after the last line.
	public String getNextMulti()
	{
		if(m_next>=m_lines.size())
			return null;
		return (String)m_lines.elementAt(m_next++);
	}

	public boolean wasFatal()
	{
		return m_fatal;
	}

	// The answer's body, or null after telling the client of the failure.
	String request(String url,String body)
	{
		m_fatal=false;
		try
		{
			// Sent as given: the callers URL-encode what they put in the query.
			URL u=new URL(url);
			HttpURLConnection con=(HttpURLConnection)u.openConnection();
			con.setUseCaches(false);
			if(body!=null)
			{
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				OutputStream out=con.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status=con.getResponseCode();
			if(status!=HttpURLConnection.HTTP_OK)
			{
				con.disconnect();
				return fatal("The server answered "+status+" to "+u.getPath());
			}
			InputStream in=con.getInputStream();
			String resp=new String(in.readAllBytes(),"UTF-8");
			in.close();
			return resp;
		}
		catch(IOException e)
		{
			return fatal("Can't reach the server: "+e.getMessage());
		}
	}

	String fatal(String msg)
	{
		m_fatal=true;
		client.onFatalError(msg);
		return null;
	}
}
