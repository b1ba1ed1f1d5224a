package unnamed;

final class ConfirmLandAction
        implements Callback {

    private final ScrollItem item;

    ConfirmLandAction(FriendMenu target, ScrollItem item) {
        this.item = item;
    }

    public final void run() {
        if (FriendMenu.selectedPlayer != null) {
            RequestSender.getInstance().sendRequest(item.step, FriendMenu.selectedPlayer.id);
        } else {
            RequestSender.getInstance().sendRequest(item.step, -1);
        }
    }
}
