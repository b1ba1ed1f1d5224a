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

	public int maxScrollX;
	public int maxScrollY;

	public int leftPadding;
	public int scrollStepY;

	private int itemCount;
	public static int scrollX;
	public static int scrollY;
	public static int savedScrollX;
	public static int savedScrollY;

	public int scrollStep;

	private int cursor;
	public int focusRow;

	private boolean scrolled;

	private int startScrollX = 0;
	private int startScrollY = 0;

	private long pressTime;

	private boolean dragging = false;

	private int canvasHeight;
	public boolean ready = false;

	public final void configure(int x, int y, int cellWidth, int cellHeight, int contentWidth, int contentHeight, int viewWidth, int viewHeight, int itemCount) 
	{
        viewX = x;
        viewY = y;
        rowCount = contentHeight / cellHeight;
        columnCount = contentWidth / cellWidth;
        this.itemCount = itemCount;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        canvasHeight = contentWidth;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        cursor = 0;
        scrollX = 0;
        savedScrollX = 0;
        maxScrollX = contentHeight - this.viewHeight;
		if (maxScrollX < 0) maxScrollX = 0;
        scrollY = 0;
        savedScrollY = 0;
        maxScrollY = contentWidth - this.viewWidth;
		if (maxScrollY < 0) maxScrollY = 0;
        ready = true;
    }

    public final void select(int cursor)
	{
        this.cursor = cursor;
        refreshScroll();
    }

    public final void update()
	{
		if (GameCanvas.carouselMenu.open || GameCanvas.popup != null) 
		{
            return;
        }
		scrolled = false;
		if (GameCanvas.pressedKeys[8]) 
		{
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
			GameCanvas.pressedKeys[4] = false;
			GameCanvas.pressedKeys[6] = false;
			GameCanvas.pressedKeys[8] = false;
			GameCanvas.pressedKeys[2] = false;
		}
		if (((Canvas) GameCanvas.instance).hasPointerEvents() && GameCanvas.isPointerInside(viewX, viewY, canvasHeight, viewHeight))
		{
			int dy = GameCanvas.pointerStartY - GameCanvas.pointerY;
			int dx = GameCanvas.pointerStartX - GameCanvas.pointerX;

			if (GameCanvas.pointerDown) 
			{
				if (!dragging) 
				{
					pressTime = System.currentTimeMillis() / 10L;
					startScrollX = savedScrollX;
					startScrollY = savedScrollY;
					dragging = true;
				}
				// after holding for a while, the item under the pointer becomes the cursor
				if (System.currentTimeMillis() / 10L - pressTime > 10) {
					cursor = (0 + scrollX + GameCanvas.pointerY - viewY)
							/ cellHeight * columnCount;
					if (columnCount > 1) {
						cursor += (scrollY + GameCanvas.pointerX - viewX)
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

				if (GameUtil.abs(dy) >= 10 || GameUtil.abs(dx) >= 10) {
					GameCanvas.currentScene.setScrollDragging(true);
				}

				scrollX = startScrollX + dy;
				if (scrollX < -5) {
					scrollX = -5;
				}
				if (scrollX > maxScrollX + 5) {
					scrollX = maxScrollX + 5;
				}

				scrollY = startScrollY + dx;
				if (scrollY < -5) {
					scrollY = -5;
				}
				if (scrollY > maxScrollY + 5) {
					scrollY = maxScrollY + 5;
				}
			}

			if (GameCanvas.pointerJustReleased) {
				dragging = false;
				if (GameUtil.abs(dy) < 10 && GameUtil.abs(dx) < 10) {
					GameCanvas.currentScene.selectCell(cursor, true);
				}
				GameCanvas.currentScene.setScrollDragging(false);
			}
		}

		if (scrolled) {
			refreshScroll();
		}
	}

    // centres the cursor's row and column in the view, clamped to the scroll range
    private void refreshScroll()
	{
        scrollX = cursor / columnCount * cellHeight - viewHeight / 2;
		if (scrollX < 0) scrollX = 0;
		if (scrollX > maxScrollX) scrollX = maxScrollX;
		if (cursor / columnCount > rowCount-1 || cursor / columnCount == 0) savedScrollX = scrollX;

		scrollY = cursor % columnCount * cellWidth - viewWidth / 2;
		if (scrollY < 0) scrollY = 0;
		if (scrollY > maxScrollY) scrollY = maxScrollY;
		if (cursor % columnCount > columnCount-1 || cursor % columnCount == 0) savedScrollY = scrollY;
	}
}
