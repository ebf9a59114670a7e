package com.welmerel.spinner;

/**
 * Receives the text with its turning mark while a spinner runs.
 */
public interface spinClient
{
	public void spinCallBack(String str);
}
