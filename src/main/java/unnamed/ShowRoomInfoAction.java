package unnamed;

final class ShowRoomInfoAction implements Callback {
    ShowRoomInfoAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.sendPaidAction(100);
    }
}
