/*
 * Callback that opens the owning room's menu when run.
 */
package unnamed;

final class MenuAction implements Callback {

    private Room owner;

    MenuAction(Room r) {
        owner = r;
    }

    public final void run() {
        owner.openMenu();
    }
}
