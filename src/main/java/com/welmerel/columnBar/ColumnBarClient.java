package com.welmerel.columnBar;

/**
 * The list under a ColumnBar: where its columns start.
 */
public interface ColumnBarClient
{
	public int getColStart(int col);
	// Moves the left edge of col to x.
	public void setColStart(int col,int x);
}
