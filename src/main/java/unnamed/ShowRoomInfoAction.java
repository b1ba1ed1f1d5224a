package unnamed;

final class ShowRoomInfoAction implements Callback {
    ShowRoomInfoAction(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.tryPayment(100);
    }
}
