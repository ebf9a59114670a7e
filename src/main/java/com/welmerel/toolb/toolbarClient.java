package com.welmerel.toolb;

import java.awt.Component;

/**
 * What a toolbar tells its owner, by button index.
 */
public interface toolbarClient
{
	// A release over the button that was pressed, disabled buttons included.
	public void toolbarUpCallBack(Component src,int idx);
	public boolean toolbarDownCallBack(Component src,int idx);
	public void toolbarOverCallBack(Component src,int idx);
	// The mouse has left the buttons.
	public void toolbarLostFocusCallBack(Component src);
}
