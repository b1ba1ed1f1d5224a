/*
 * A menu callback that works in two stages. When choice is -1, run opens a carousel menu with one
 * entry per label; each entry is a copy of this action that holds that label's index. Running such
 * a copy sends a request with id, row, the screen's selected index and the chosen byte from ids. A
 * Cập nhật entry is added only when key equals FriendListScreen.listKey.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class ListMenuAction implements Callback {
    private final FriendListScreen screen;
    private final String key;
    private final String[] labels;
    private final int id;
    private final byte row;
    private final byte[] ids;
    private int choice = -1;

    ListMenuAction(FriendListScreen screen, String key, String[] labels, int id, byte row, byte[] ids) {
        this.screen = screen;
        this.key = key;
        this.labels = labels;
        this.id = id;
        this.row = row;
        this.ids = ids;
    }

    public final void run() {
        if (choice != -1) {
            RequestSender.getInstance().request(id, row, screen.selectedIndex, ids[choice]);
            return;
        }
        Vector items = new Vector();
        for (int i = 0; i < labels.length; i++) {
            ListMenuAction entry = new ListMenuAction(screen, key, labels, id, row, ids);
            entry.choice = i;
            items.addElement(new MenuItem(labels[i], entry));
        }
        if (key.equals(FriendListScreen.listKey)) {
            items.addElement(new MenuItem("Cập nhật", new FriendListUpdateAction(this)));
        }
        GameCanvas.carouselMenu.showMenu(items, 0);
    }
}
