package unnamed;

final class KickAction implements Callback {

    private Room owner;

    KickAction(Room r) {
        owner = r;
    }

    public final void run() {
        owner.showKickMenu();
    }
}
