package com.welmerel.webComm;

/**
 * What a webComm client answers: the replies it handles itself, and the failures.
 */
public interface webCommiFace
{
	// true when the client took the reply; false leaves it for getRequestResponse.
	public boolean requestResponseHandler(String resp);
	public boolean postResponseHandler(String resp);
	// A request that failed: no connection, or a status other than 200.
	public void onFatalError(String msg);
}
