import com.welmerel.columnBar.ColumnBar;
import com.welmerel.columnBar.ColumnBarClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

/**
 * Panel that lists tab-separated header lines in three columns under a ColumnBar, with a vertical
 * scrollbar on the right. Only one line is selected at a time, held as an index in m_selected.
 */
public class HeaderList extends Panel implements ColumnBarClient
{
	private int m_textHeight;
	private int m_lineHeight;
	/**
	 * -1 means nothing is selected. paint() selects line 0 as soon as there are items.
	 */
	private int m_selected = -1;
	private Vector m_strings;
	private boolean m_multiple = false;
	/**
	 * Index of the first visible line. Scroll events set it to the scrollbar's value.
	 */
	private int m_topLineNo;
	private Color selectBg = Color.blue;
	private Color selectFg = Color.white;
	private ColumnBar m_titles;
	private int [] m_widths;
	/**
	 * Lock for m_widths. getColStart holds it while adding widths, so all widths in one sum come
	 * from the same moment.
	 */
	private Object		colSynch;
	private long m_lastClickMs;
	/**
	 * Two releases on the same item less than 200 ms apart count as a double click.
	 */
	private static final long doubleClickDelayMs = 200;
	private Scrollbar vscrollb;
	private Dimension offsize;

	public HeaderList()
	{
		setLayout(new BorderLayout());
		m_strings = new Vector();
		colSynch=new Object();



		// Three title parts to match the three entries of m_widths. Column count 3 is also fixed
		// in getColStart and setColStart.
		m_titles = new ColumnBar(this);
		m_titles.addPart("From");
		m_titles.addPart("Topic");
		m_titles.addPart("Date");

		// should be determined dynamically.
		m_widths = new int[3];
		// Columns start 50 px apart. With a left inset of 4, they start at x 4, 54 and 104.
		for (int i = 0; i < 3; i++)
			setColWidth(i, 50);


		vscrollb = new Scrollbar(Scrollbar.VERTICAL);
		vscrollb.setBackground(Color.lightGray);


		add("North", m_titles);

		add("East", vscrollb);
		// Stays disabled until updateScroller finds more items than fit on screen.
		vscrollb.disable();
	}



	// Returns the x value of the left edge of the given column
	public int getColStart(int col){
	// An out-of-range column returns 0, not listLeft(). The lock is reentrant, so the getColWidth
	// calls inside it do not block.
	int c,sw=0;

	if (col < 0 || col >= 3)
		return 0;

	sw=listLeft();
	synchronized(colSynch){
		for (c=0;c<col;c++) {
			sw+=this.getColWidth(c);
		}
	}
	return(sw);
}


// Moves the left edge of the given column by resizing the column before it
public void setColStart(int ColIndex,int x){
	// Column 0 has no column before it, so it cannot move. The earlier column grows by however far
	// the start moves right, with a floor of 0. Example: start 54, width 50, x 80 gives width
	// 50 - (54 - 80) = 76.
	int width,start;


	if (ColIndex <= 0 || ColIndex >= 3) return;
	// Reading the start and writing the width under one lock keeps another width change from
	// landing between them.
	synchronized(colSynch){
		start = getColStart(ColIndex);
		width=getColWidth(ColIndex-1)-(start-x);
		if(width<0) width=0;

		setColWidth(ColIndex-1,width);

	}
}

public int getColWidth(int col){
	int sw=0;
	if (col < 0 || col >= m_widths.length)
		return 0;
	synchronized(colSynch) {
		sw=m_widths[col];
	}
	return(sw);
}

/**
 * Negative widths become 0, and an out-of-range index is ignored.
 */
public void setColWidth(int ColIndex,int Value){
	if (Value < 0) Value=0;
	if (ColIndex < 0 || ColIndex >= m_widths.length)
		return;
	synchronized(colSynch) {

		m_widths[ColIndex]=Value;

	}
}

	private void updateScroller()
	{
		// set up vertical scrollbar values
		if (m_strings.size() > linesOnScreen())
		{
			vscrollb.enable();
			// Keeps the current position and uses one screenful as the visible amount, so the top
			// line goes at most to the last screenful.
			vscrollb.setValues(vscrollb.getValue(), linesOnScreen(),0, m_strings.size());
		}
		else
			vscrollb.disable();
	}

	void delItem(int idx)
	{
		// When the view sits on the last page, it scrolls up one line, and a deleted selection
		// moves up to the line before it. This uses the count from before the removal.
		if (countItems() > linesOnScreen())
		{
			if(m_topLineNo == countItems() - linesOnScreen())
			{
				vscrollb.setValue(vscrollb.getValue()-1);
				m_topLineNo= vscrollb.getValue();
				if (idx == m_selected)
					m_selected--;
			}
		}
		// A line deleted above the selection moves the selected item up one index.
		if (idx < m_selected)
			m_selected--;
		if (idx >= 0 && idx < m_strings.size())
			m_strings.removeElementAt(idx);
		updateScroller();
		// No repaint before the panel can be drawn.
		if (getGraphics() != null)
			repaint();
	}

	int getSelectedIndex()
	{
		return m_selected;
	}

	void setMultipleSelections(boolean multipleSel)
	{
		m_multiple = multipleSel;
	}

	void clear()
	{
		m_strings.removeAllElements();
		m_selected=-1;
		m_topLineNo= 0;
		vscrollb.setValue(0);

		if (getGraphics() != null)
			repaint();
	}

	void addItem(String item)
	{

		// Each tab-separated field of item becomes one column part.
		m_strings.addElement(new HeaderListItem(item));

		updateScroller();
		Graphics gc;
		// Paints at once through the double-buffered update() instead of waiting for a repaint.
		if ((gc = getGraphics()) != null)
		{
	 		update(gc);
			gc.dispose();
		}
	}


	int lineHeight()
	{
		// Cached after the first call that finds a font. A line is the text height plus the
		// maximum descent, e.g. 15 + 4 = 19. It returns 0 while no font is set, and callers read 0
		// as "nothing to draw".
		if (m_lineHeight <= 0)
		{
			Font font = getFont();
			if (font != null)
			{
				FontMetrics fm = getFontMetrics(font);
				m_textHeight = fm.getHeight();
				m_lineHeight = m_textHeight + fm.getMaxDescent();

			}
		}
		return m_lineHeight;
	}


	int lineTop(int lineNo)
	{
		// Lines above the top visible line get a negative y.
		return	lineHeight() * (lineNo - m_topLineNo) + listTop();
	}



	int lineBaseline(int lineNo)
	{
		// Fills the same cache as lineHeight(), so the baseline is right even if lineHeight() has
		// not run yet.
		if(m_textHeight <= 0)
		{
			Font font = getFont();
			if(font!=null)
			{
			FontMetrics fm = getFontMetrics(font);
			m_textHeight = fm.getHeight();
			m_lineHeight = m_textHeight + fm.getMaxDescent();
			}
		}
		return lineTop(lineNo) + m_textHeight;
	}

	int listTop()
	{
		// The list area starts below the column title bar.
		return insets().top +  m_titles.size().height;
	}

	int listLeft()
	{
		return insets().left;
	}

	int listWidth()
	{
		// The scrollbar's width is left out of the list area.
		return size().width - insets().left - insets().right - vscrollb.size().width;
	}

	int listHeight()
	{
		return size().height - insets().top - insets().bottom -
		 m_titles.size().height;
	}

	boolean isSelected(int lineNo)
	{
		if (lineNo != m_selected)
			return false;
		return true;
	}

	void paintLine(int lineNo, Graphics gc)
	{
		int top = lineTop(lineNo);
		int left = listLeft();
		int cx = listWidth();
		// m_lineHeight is already filled here because lineTop() above called lineHeight().
		int cy = m_lineHeight;

		Color bg;
		Color fg;


			bg =			isSelected(lineNo) ? selectBg                :               getBackground();
			fg =			isSelected(lineNo) ? selectFg                :               getForeground();


		gc.setColor(bg);

		// draw selection background

		gc.fillRect(left, top, cx, cy);
		// get the item itself

		HeaderListItem item = (HeaderListItem)m_strings.elementAt(lineNo);
		int leftBaseline = lineBaseline(lineNo);
		gc.setColor(fg);

		// Items with fewer parts leave the later columns empty.
		for(int i=0; i<item.numParts(); i++)
		{
			gc.drawString( sizeString(item.getPart(i),
				getWidth(item,i)), getColStart(i), leftBaseline);

		}

	}

	/**
	 * A middle part gets the distance to the next column start. The last part gets the whole panel
	 * width, so it is not cut to its column.
	 */
	private int getWidth(HeaderListItem item,int i){
		if (i < item.numParts()-1){
			return(getColStart(i+1)-getColStart(i));
		}else{
			return(size().width);

		}
	}

	private int StrWidth(String s){
		return(getFontMetrics(getFont()).stringWidth(s));
	}


	// cut the string down until it fits the column, leaving a 10 pixel gap
	private String sizeString(String s, int pxwidth) {
		StringBuffer sb = new StringBuffer(s);

		while(true) {
			String ns = sb.toString();
			// Drops one character at a time from the end. An empty string ends the loop. Example:
			// a 50 px column allows 40 px of text.
			if(sb.length() == 0 || getFontMetrics(getFont()).stringWidth(ns) <= pxwidth - 10)
				break;


		         sb.setLength(sb.length() - 1);
		}


		return sb.toString();
        }


	/**
	 * Paints into a new offscreen image and copies it over, without the default clear-then-paint.
	 * The image is each call's own, as the fetch thread and the event thread both paint here.
	 */
	public void update(Graphics gc) {
  		Dimension d = size();
  		Image offscreenImage = createImage(d.width, d.height);
  		Graphics offg = offscreenImage.getGraphics();
                // The image's graphics needs the panel's font so text measures the same as in
                // sizeString.
                offg.setFont(getFont());

  		paint(offg);
  		gc.drawImage(offscreenImage, 0, 0, null);
  		offg.dispose();
	}

	public void paint(Graphics gc)
	{
		// select the first item, if none are already selected

		if (m_selected == -1 && countItems() > 0)
			m_selected = 0;

		// repaint the column titles

		m_titles.repaint();

		// plot the items

		if (lineHeight() > 0)
		{
			// blank out the list

			gc.setColor(getBackground());
			gc.fillRect(listLeft(), listTop(), listWidth(), listHeight());

			// paint lines


			for (int lineNo=m_topLineNo; lineNo < m_topLineNo + linesOnScreen() &&
				lineNo < countItems(); lineNo++)
			{
				paintLine(lineNo, gc);
			}
		}

		// set up vertical scrollbar values

		updateScroller();
	}

	public int countItems()
	{
		return m_strings.size();
	}



	/**
	 * Keys that scroll rewrite the event into a scroll event aimed at vscrollb. The scrollbar
	 * branch below then updates m_topLineNo and repaints. Scrollbar.setValue clamps to the bar's
	 * range.
	 */
	public boolean handleEvent(Event e)
	{
		boolean invalidateAll = false;
		// handle keyboard

		if (e.id == Event.KEY_ACTION_RELEASE)
			switch(e.key)
			{
			case Event.HOME:
				e.target = vscrollb;
				e.id = Event.SCROLL_ABSOLUTE;
				vscrollb.setValue(0);
				m_selected = 0;

				break;
			case Event.END:
				e.target = vscrollb;
				e.id = Event.SCROLL_ABSOLUTE;
				if(vscrollb.isEnabled())
					vscrollb.setValue(m_strings.size());
				m_selected = countItems() - 1;


				break;
			case Event.PGUP:
				// Only scrolls when the selection is on the top line, and moves a page less one
				// line, so one line overlaps. Example: 10 lines, selected 12 goes to 3. Otherwise
				// the selection moves to the top line without scrolling.
				if(m_selected == m_topLineNo)
				{
				e.target = vscrollb;
				e.id = Event.SCROLL_PAGE_UP;
				vscrollb.setValue(vscrollb.getValue() -  (linesOnScreen() - 1));
				if(m_selected -linesOnScreen() >= 0)
				m_selected -=  linesOnScreen() -1;
				else m_selected = 0;

				}
				else
				{
					// if no scroll, then highlighted item on top,
					// if scroll to the next page, then highlighted
					// item will be at the bottom
					m_selected = m_topLineNo;

				}

				invalidateAll = true;
				break;
			case Event.PGDN:
				// Only scrolls when the selection is on the bottom visible line, and moves a page
				// less one line, capped at the last item. Otherwise the selection moves to the
				// bottom visible line, or to the last item if everything fits.
				if(m_selected + 1 == m_topLineNo + linesOnScreen())
				{
				e.target = vscrollb;
				e.id = Event.SCROLL_PAGE_DOWN;
				vscrollb.setValue(vscrollb.getValue() +  (linesOnScreen() - 1));
				if(m_selected +1 + (linesOnScreen() -1) < (countItems() - 1))
				m_selected +=  linesOnScreen() -1;
				else m_selected = countItems() - 1;
				}
				else
				{
					// if no scroll, then highlighted item on top,
					// if scroll to the next page, then highlighted
					// item will be at the bottom

					if(countItems() > linesOnScreen())
					m_selected = m_topLineNo + linesOnScreen() - 1;
					else m_selected = countItems() - 1;

				}

				invalidateAll = true;
				break;
			case Event.UP:
				// if at top of screen, scroll for the user

				if (m_selected > 0 && m_selected == m_topLineNo)
				{
					e.target = vscrollb;
					e.id = Event.SCROLL_LINE_UP;
					vscrollb.setValue(vscrollb.getValue() - 1);
				}
				if (m_selected > 0)
					m_selected--;
				invalidateAll = true;
				break;
			case Event.DOWN:
				// if at bottom of screen, scroll for the user

				if (m_selected < countItems() - 1 &&
					(m_selected + 1 == m_topLineNo + linesOnScreen()))
				{
					e.target = vscrollb;
					e.id = Event.SCROLL_LINE_DOWN;
					vscrollb.setValue(vscrollb.getValue() + 1);
				}

				if (m_selected < countItems() - 1)
					m_selected++;

				invalidateAll = true;
				break;
				default:
			}

		// handle scroll bar
		if (e.target instanceof Scrollbar)
			switch(e.id)
			{
			case Event.SCROLL_LINE_DOWN:
			case Event.SCROLL_LINE_UP:
			case Event.SCROLL_PAGE_DOWN:
			case Event.SCROLL_PAGE_UP:
			case Event.SCROLL_ABSOLUTE:

				// Every scroll kind makes the top line follow the scrollbar, and returns before
				// the key repaint below.
				m_topLineNo = vscrollb.getValue();
				repaint();




				return true;
			}

		// handle any key press or scrolling that represents
		// a new selected value

		if (invalidateAll)
			repaint();

		// Enter sends an action event to the parent window

		if (e.target == this && e.id == Event.KEY_RELEASE &&
			(e.key == '\r' || e.key == Event.ENTER) &&
			m_selected >= 0)
		{
			e.id = Event.ACTION_EVENT;
			return getParent().action(e, this);
		}

		return super.handleEvent(e);
	}



	public void forceHome()
	{
		// Does nothing on an empty list.
		if (countItems() > 0)
		{
			vscrollb.setValue(0);
			m_topLineNo = 0;
			m_selected = 0;
			repaint();
		}
	}

	public boolean mouseUp(Event e, int x, int y)
	{
		// check to see if inside the list area

		if (x < listLeft() ||
			x >= listLeft() + listWidth() ||
			y < listTop() ||
			y >= listTop() + listHeight())
			return false;

		// no lines to select

		if (lineHeight() <= 0)
			return false;

		// select the item

		int lineClicked = (y - listTop()) / lineHeight();
		int newSelected = m_topLineNo + lineClicked;

		if (newSelected >= 0 && newSelected < countItems())
		{
			int prevSelected = m_selected;
			m_selected = newSelected;

			// a second click on the same item within the delay
			// counts as a double click

			if (m_selected == prevSelected)
			{
				long currentMs = System.currentTimeMillis();
				long msSinceLast = currentMs - m_lastClickMs;
				// A gap of exactly 0 ms does not count as a double click.
				if (msSinceLast > 0 && msSinceLast < doubleClickDelayMs)
				{
					e.id = Event.ACTION_EVENT;
					return getParent().action(e, this);
				}
				m_lastClickMs = currentMs;
			}
			else
			{
				// The click that selects an item is the first of a double click.
				m_lastClickMs = System.currentTimeMillis();
				// repaint if the previous or new selection is on screen
				int active = m_selected;
				// Repaints only if the old or the new selection is visible.
				if ((active >= m_topLineNo &&
					active < m_topLineNo + linesOnScreen() &&
					active < countItems()) ||
					(prevSelected >= m_topLineNo &&
					prevSelected < m_topLineNo + linesOnScreen() &&
					prevSelected < countItems()))
				{
					repaint();
				}
			}
			return true;
		}

		return false;
	}



	private boolean onScreen(int lineNo)
	{
		if (lineNo >= m_topLineNo &&
			lineNo < m_topLineNo + linesOnScreen() &&
			lineNo < countItems())
			return true;
		return false;
	}

	/**
	 * Counts whole lines only, so a partial line at the bottom is not counted. Example: 200 / 19
	 * gives 10. The result is 0 until a font is known.
	 */
	private int linesOnScreen()
	{
		int lines = 0;
		if (lineHeight() > 0)
			lines = listHeight() / lineHeight();
		return lines;
	}



	/**
	 * Minimum and preferred size both report the current size, so the layout keeps whatever size
	 * was given.
	 */
	public Dimension minimumSize()
	{
		return new Dimension(size().width, size().height);
	}

	public Dimension preferredSize()
	{
		return new Dimension(size().width, size().height);
	}
}
