/*
 * Keeps a cursor over items laid out in a grid of cells, along with the scroll offsets that keep
 * it in view. configure must run first: it derives row and column counts and the scroll limits,
 * and resets cursor and scroll. On each call, update moves the cursor from directional key flags,
 * wrapping at either end. It also turns pointer drags into target scroll offsets with up to 5
 * pixels of overscroll and selects the cell under a held pointer. The scroll offsets are static
 * and so shared by every instance.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import main.GameCanvas;

public final class PagedScroller {

	private int columnCount;
	private int rowCount;
	private int cellWidth;
	private int cellHeight;
	private int viewX;
	private int viewY;
	private int viewWidth;
	private int viewHeight;

	public int maxScrollTop;
	public int maxScrollLeft;

	public int scrollTopFraction;
	public int scrollLeftStep;

	private int itemCount;
	/**
	 * refreshScroll sets the target offsets; scrollTop and scrollLeft jump to them only at the
	 * first row or column.
	 */
	public static int targetScrollTop;
	public static int targetScrollLeft;
	public static int scrollTop;
	public static int scrollLeft;

	public int scrollTopStep;

	private int cursor;
	public int scrollLeftFraction;

	private boolean scrolled;

	private int dragStartTop = 0;
	private int dragStartLeft = 0;

	/**
	 * Stored in hundredths of a second (milliseconds divided by 10).
	 */
	private long pressTime;

	private boolean dragging = false;

	/**
	 * Width of the pointer hit area; it is the content width, not the view width.
	 */
	private int touchWidth;
	public boolean ready = false;

	public final void configure(int x, int y, int cellWidth, int cellHeight, int contentWidth, int contentHeight, int viewWidth, int viewHeight, int itemCount) 
	{
        viewX = x;
        viewY = y;
        // Integer division, e.g. contentHeight 250 with cellHeight 40 gives 6 rows.
        rowCount = contentHeight / cellHeight;
        columnCount = contentWidth / cellWidth;
        this.itemCount = itemCount;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        touchWidth = contentWidth;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        cursor = 0;
        targetScrollTop = 0;
        scrollTop = 0;
        // E.g. content 300 high in a 200 view allows 100 pixels of scroll; content smaller than
        // the view clamps to 0.
        maxScrollTop = contentHeight - this.viewHeight;
		if (maxScrollTop < 0) maxScrollTop = 0;
        targetScrollLeft = 0;
        scrollLeft = 0;
        maxScrollLeft = contentWidth - this.viewWidth;
		if (maxScrollLeft < 0) maxScrollLeft = 0;
        ready = true;
    }

    public final void select(int cursor)
	{
        this.cursor = cursor;
        refreshScroll();
    }

    public final void update()
	{
		// Grid input is ignored while the carousel menu or a popup is showing.
		if (GameCanvas.carouselMenu.open || GameCanvas.popup != null) 
		{
            return;
        }
		scrolled = false;
		if (GameCanvas.pressedKeys[8]) 
		{
			// Moves one whole row; past the end it wraps to item 0, not to the same column, e.g. 3
			// columns, 10 items, cursor 8 becomes 11 and then 0.
			cursor += columnCount;
			if (cursor  >= itemCount) 
			{
				cursor = 0;
			}
		} 
		else if (GameCanvas.pressedKeys[2]) 
		{
			cursor -= columnCount;
			if (cursor < 0) 
			{
				cursor = itemCount - 1;
			}
		} 
		else if (GameCanvas.pressedKeys[6]) 
		{
			cursor++;
			if (cursor >= itemCount) 
			{
				cursor = 0;
			}
		} 
		else if (GameCanvas.pressedKeys[4]) 
		{
			cursor--;
			if (cursor < 0) 
			{
				cursor = itemCount - 1;
			}
		}
		if (GameCanvas.pressedKeys[4] || GameCanvas.pressedKeys[6] || GameCanvas.pressedKeys[8] || GameCanvas.pressedKeys[2])
		{
			scrolled = true;
			GameCanvas.currentScene.selectCell(cursor, true);
			// Flags are consumed so one press moves the cursor only one step.
			GameCanvas.pressedKeys[4] = false;
			GameCanvas.pressedKeys[6] = false;
			GameCanvas.pressedKeys[8] = false;
			GameCanvas.pressedKeys[2] = false;
		}
		if (((Canvas) GameCanvas.instance).hasPointerEvents() && GameCanvas.isPointerInside(viewX, viewY, touchWidth, viewHeight))
		{
			int dy = GameCanvas.pointerStartY - GameCanvas.pointerY;
			int dx = GameCanvas.pointerStartX - GameCanvas.pointerX;

			if (GameCanvas.pointerDown) 
			{
				if (!dragging) 
				{
					pressTime = System.currentTimeMillis() / 10L;
					dragStartTop = scrollTop;
					dragStartLeft = scrollLeft;
					dragging = true;
				}
				// after holding for a while, the item under the pointer becomes the cursor
				if (System.currentTimeMillis() / 10L - pressTime > 10) {
					// Row under the pointer in content coordinates times columns, e.g. target
					// scroll 40, pointer 65 below viewY, cell height 50 gives row 2, cursor 6 with
					// 3 columns.
					cursor = (0 + targetScrollTop + GameCanvas.pointerY - viewY)
							/ cellHeight * columnCount;
					if (columnCount > 1) {
						cursor += (targetScrollLeft + GameCanvas.pointerX - viewX)
								/ cellWidth;
					}
					if (cursor < 0) {
						cursor = 0;
					}
					if (cursor >= itemCount) {
						cursor = itemCount - 1;
					}
					GameCanvas.currentScene.selectCell(cursor, false);
				} else {
					GameCanvas.currentScene.setScrollDragging(false);
				}

				// Moving 10 pixels or more on either axis counts as a drag rather than a tap.
				if (GameUtil.abs(dy) >= 10 || GameUtil.abs(dx) >= 10) {
					GameCanvas.currentScene.setScrollDragging(true);
				}

				// dy is start minus current, so dragging upward scrolls the content further down.
				targetScrollTop = dragStartTop + dy;
				if (targetScrollTop < -5) {
					targetScrollTop = -5;
				}
				if (targetScrollTop > maxScrollTop + 5) {
					targetScrollTop = maxScrollTop + 5;
				}

				targetScrollLeft = dragStartLeft + dx;
				if (targetScrollLeft < -5) {
					targetScrollLeft = -5;
				}
				if (targetScrollLeft > maxScrollLeft + 5) {
					targetScrollLeft = maxScrollLeft + 5;
				}
			}

			if (GameCanvas.pointerJustReleased) {
				dragging = false;
				// A release within 10 pixels of the press is a tap and confirms the current
				// cursor.
				if (GameUtil.abs(dy) < 10 && GameUtil.abs(dx) < 10) {
					GameCanvas.currentScene.selectCell(cursor, true);
				}
				GameCanvas.currentScene.setScrollDragging(false);
			}
		}

		// Only key moves recentre; drags have already set the targets directly.
		if (scrolled) {
			refreshScroll();
		}
	}

    // centres the cursor's row and column in the view, clamped to the scroll range
    private void refreshScroll()
	{
        // Row's top minus half the view height, clamped to 0..maxScrollTop.
        targetScrollTop = cursor / columnCount * cellHeight - viewHeight / 2;
		if (targetScrollTop < 0) targetScrollTop = 0;
		if (targetScrollTop > maxScrollTop) targetScrollTop = maxScrollTop;
		if (cursor / columnCount > rowCount-1 || cursor / columnCount == 0) scrollTop = targetScrollTop;

		targetScrollLeft = cursor % columnCount * cellWidth - viewWidth / 2;
		if (targetScrollLeft < 0) targetScrollLeft = 0;
		if (targetScrollLeft > maxScrollLeft) targetScrollLeft = maxScrollLeft;
		if (cursor % columnCount > columnCount-1 || cursor % columnCount == 0) scrollLeft = targetScrollLeft;
	}
}
