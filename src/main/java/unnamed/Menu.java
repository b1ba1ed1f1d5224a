/*
 * A singleton full-screen menu with tabs, where each tab shows a grid of cells; most layout and
 * selection values live in static fields. setTabs installs the tab titles, a Vector of MenuItem
 * cells per tab and optional per-tab info pages; each tab also gets its own command list. refresh
 * computes the layout from the screen size and scale, and configureScroller passes the grid
 * geometry to GameCanvas.scroller. update switches tabs and chooses the soft keys from the
 * selected cell, while paint draws the tabs, the scrolled grid and the info lines. close returns
 * to the scene shown before enterFullScreen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class Menu extends Scene {

    public static Menu instance;
    /**
     * Side of one square grid cell in pixels, 30 times SoftKeyScreen.scale once refresh has run.
     */
    public static int cellSize = 30;
    public static int width;
    public static boolean infoVisible = true;
    public static int selectedIndex;
    public static int currentTab;
    /**
     * Text lines shown under the grid; emptied on every tab change, item change and close.
     */
    private static Vector infoLines = new Vector();
    private static int left;
    private static int top;
    private static int gridTop;
    private static int gridHeight;
    private static int columns = 1;

    /**
     * One Vector of MenuItem commands per tab; update decides whether it becomes a per-cell left
     * key or a single Menu key.
     */
    public Vector[] tabCommands = new Vector[0];
    public boolean infoMode;
    private String[] titles = new String[0];
    private Vector[] tabItems = new Vector[0];
    private Vector infoItems;
    /**
     * The scene to return to on close; it is not replaced when the menu re-enters itself.
     */
    private Scene previous;
    private boolean dragging;
    private final MenuItem commandsItem = new MenuItem("Menu", new MenuCommandsAction());

    public static Menu getInstance() {
        if (instance == null) {
            instance = new Menu();
        }
        return instance;
    }

    public Menu() {
        rightCommand = new MenuItem("Đóng", new MenuCloseAction());
        refresh();
    }

    /**
     * Recomputes the layout: a 240-wide screen at scale 1 gives width 220, cells of 30 and (220 -
     * 8) / 30 = 7 columns; the grid height is what is left after the header, the HUD and four
     * tiny-font info lines.
     */
    public static void refresh() {
        cellSize = 30 * SoftKeyScreen.scale;
        width = GameCanvas.screenWidth - 20;
        left = 10;
        top = 20;
        gridTop = top + DrawUtil.headerHeight + SoftKeyScreen.spacing;
        int infoHeight = 4 * GameCanvas.fontTiny.getHeight() + 8;
        gridHeight = GameCanvas.screenHeight - Scene.hudHeight - gridTop - infoHeight - 8;
        columns = (width - 8) / cellSize;
        if (columns < 1) {
            columns = 1;
        }
        // The scroller is reconfigured only while this menu is the current scene.
        if (instance != null && GameCanvas.currentScene == instance) {
            instance.configureScroller();
        }
    }

    public static void addLine(String line) {
        infoLines.addElement(line);
    }

    public static void clearInfo() {
        infoLines.removeAllElements();
    }

    public static boolean isInfoVisible() {
        return infoVisible;
    }

    public static void showInfoLines() {
        infoVisible = true;
    }

    public final void enterFullScreen() {
        if (GameCanvas.currentScene != this) {
            previous = GameCanvas.currentScene;
        }
        super.enterFullScreen();
        configureScroller();
    }

    public final void setTabs(String[] titles, Vector[] items, Vector infoItems) {
        this.titles = titles;
        tabItems = items;
        this.infoItems = infoItems;
        tabCommands = new Vector[titles.length];
        for (int i = 0; i < titles.length; i++) {
            tabCommands[i] = new Vector();
        }
        currentTab = 0;
        selectedIndex = 0;
        infoVisible = true;
        clearInfo();
        configureScroller();
    }

    public final void showTabs(String[] titles, Vector[] items, Vector infoItems) {
        setTabs(titles, items, infoItems);
        enterFullScreen();
    }

    public final void setTabCommands(Vector commands, int tab) {
        tabCommands[tab] = commands;
    }

    public final void clearItems() {
        for (int i = 0; i < tabItems.length; i++) {
            if (tabItems[i] != null) {
                tabItems[i].removeAllElements();
            }
        }
        selectedIndex = 0;
        clearInfo();
        configureScroller();
    }

    public final void close() {
        clearInfo();
        infoMode = false;
        GameCanvas.scroller.ready = false;
        if (previous != null && previous != this) {
            previous.enterFullScreen();
        }
    }

    private Vector cells() {
        // No cells when the current tab has no entry in tabItems; such a tab may show an info page
        // instead.
        return currentTab < tabItems.length ? tabItems[currentTab] : null;
    }

    private void configureScroller() {
        Vector cells = cells();
        if (cells == null) {
            GameCanvas.scroller.ready = false;
            return;
        }
        // Rows round up, so 15 cells in 7 columns take 3 rows; the content height is rows times
        // cellSize and the visible height is gridHeight.
        int rows = (cells.size() + columns - 1) / columns;
        GameCanvas.scroller.configure(left + 4, gridTop, cellSize, cellSize, columns * cellSize, rows * cellSize, columns * cellSize, gridHeight, cells.size());
        GameCanvas.scroller.select(selectedIndex);
    }

    private void switchTab(int dir) {
        if (titles.length > 1) {
            // Wraps both ways, so with 3 tabs, tab 0 and dir -1 gives tab 2; with a single tab
            // nothing changes.
            currentTab = (currentTab + titles.length + dir) % titles.length;
            selectedIndex = 0;
            clearInfo();
            configureScroller();
        }
    }

    public final void selectCell(int index, boolean fire) {
        Vector cells = cells();
        if (cells == null || index < 0 || index >= cells.size()) {
            return;
        }
        // With fire set, picking the cell that is already selected runs its action unless a scroll
        // drag is active, so the first tap only selects.
        if (fire && index == selectedIndex && !dragging && centerCommand != null && centerCommand.action != null) {
            centerCommand.action.run();
        }
        selectedIndex = index;
        infoVisible = true;
    }

    public final void setScrollDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public final void update() {
        // Input is left to the carousel menu or popup while either is open.
        if (GameCanvas.carouselMenu.open || GameCanvas.popup != null) {
            return;
        }
        Vector cells = cells();
        if (GameCanvas.pointerJustReleased && GameCanvas.pointerY >= top && GameCanvas.pointerY < top + DrawUtil.headerHeight && titles.length > 0) {
            // A tap in the header maps x onto equal tab widths: width 220, 3 tabs and x 160 give
            // (150 * 3) / 220 = 2, and switchTab's wrap turns the difference into exactly that
            // tab.
            int tab = (GameCanvas.pointerX - left) * titles.length / width;
            if (tab >= 0 && tab < titles.length && tab != currentTab) {
                switchTab(tab - currentTab);
                GameCanvas.pointerJustReleased = false;
            }
        }
        // On an empty tab, left and right switch tabs; on a filled tab only left at the first cell
        // or right at the last cell does, and the key is consumed by clearing its pressed flag.
        if (cells == null || cells.size() == 0) {
            if (GameCanvas.consumeKey(4)) {
                switchTab(-1);
            } else if (GameCanvas.consumeKey(6)) {
                switchTab(1);
            }
        } else if (GameCanvas.pressedKeys[4] && selectedIndex == 0) {
            GameCanvas.pressedKeys[4] = false;
            switchTab(-1);
        } else if (GameCanvas.pressedKeys[6] && selectedIndex == cells.size() - 1) {
            GameCanvas.pressedKeys[6] = false;
            switchTab(1);
        }
        cells = cells();
        leftCommand = null;
        centerCommand = null;
        if (cells != null) {
            // Clamps a selection past the end; an empty tab gives -1, which the next test skips.
            if (selectedIndex >= cells.size()) {
                selectedIndex = cells.size() - 1;
            }
            for (int i = 0; i < cells.size(); i++) {
                ((MenuItem) cells.elementAt(i)).updateInfo();
            }
            if (selectedIndex >= 0 && selectedIndex < cells.size()) {
                centerCommand = (MenuItem) cells.elementAt(selectedIndex);
                Vector commands = tabCommands[currentTab];
                // A command list the same size as the cells gives each cell its own left key; any
                // other non-empty list puts a Menu key that opens the whole list.
                if (commands.size() == cells.size()) {
                    leftCommand = (MenuItem) commands.elementAt(selectedIndex);
                } else if (commands.size() > 0) {
                    leftCommand = commandsItem;
                }
            }
        } else if (infoItems != null && currentTab < infoItems.size()) {
            MenuItem page = (MenuItem) infoItems.elementAt(currentTab);
            page.updateInfo();
            centerCommand = page;
        }
        // An entry with an empty label gets no centre key.
        if (centerCommand != null && centerCommand.label.length() == 0) {
            centerCommand = null;
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        DrawUtil.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, g);
        int bottom = GameCanvas.screenHeight - Scene.hudHeight - 4;
        DrawUtil.drawBox(g, left, top, width, bottom - top);
        for (int i = 0; i < titles.length; i++) {
            int tabWidth = width / titles.length;
            int x = left + i * tabWidth;
            if (i == currentTab) {
                DrawUtil.fillRect(x + 4, top + 3, tabWidth - 8, DrawUtil.headerHeight - 4, DrawUtil.palette[3], g);
            }
            GameCanvas.fontSmall.drawString(g, titles[i], x + tabWidth / 2, top + 4, 2);
        }
        Vector cells = cells();
        if (cells != null) {
            g.setClip(left + 4, gridTop, width - 8, gridHeight);
            // Drawing is shifted up by the scroll offset; cell i sits at column i % columns and
            // row i / columns, so cell 9 with 7 columns is at (2, 1) in cell units.
            g.translate(left + 4, gridTop - PagedScroller.scrollTop);
            for (int i = 0; i < cells.size(); i++) {
                int x = i % columns * cellSize;
                int y = i / columns * cellSize;
                if (i == selectedIndex) {
                    DrawUtil.drawHighlight(g, x, y, cellSize, cellSize);
                }
                ((MenuItem) cells.elementAt(i)).paint(g, x, y);
            }
            GameCanvas.resetClip(g);
            // The info lines start just below the grid, under a 1-pixel separator, and show only
            // while infoVisible is set.
            int y = gridTop + gridHeight + 4;
            DrawUtil.fillRect(left + 4, y - 2, width - 8, 1, DrawUtil.palette[1], g);
            if (infoVisible) {
                for (int i = 0; i < infoLines.size(); i++) {
                    GameCanvas.fontTiny.drawString(g, (String) infoLines.elementAt(i), left + 8, y + i * GameCanvas.fontTiny.getHeight(), 0);
                }
            }
        } else if (infoItems != null && currentTab < infoItems.size()) {
            // An info page gets the area from the grid top down to the box bottom, unscrolled.
            g.setClip(left + 4, gridTop, width - 8, bottom - gridTop - 4);
            g.translate(left + 4, gridTop);
            ((MenuItem) infoItems.elementAt(currentTab)).paint(g, 0, 0);
        }
        super.paint(g);
    }

    /**
     * Right soft key action: closes the menu and goes back to the previous scene.
     */
    final class MenuCloseAction implements Callback {
        public final void run() {
            close();
        }
    }

    /**
     * Opens the current tab's whole command list in the carousel menu.
     */
    final class MenuCommandsAction implements Callback {
        public final void run() {
            GameCanvas.carouselMenu.showMenu(tabCommands[currentTab], 0);
        }
    }
}
