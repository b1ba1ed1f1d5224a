package unnamed;

final class ConfirmLandAction
        implements Callback {

    private final ScrollItem item;

    ConfirmLandAction(FriendMenu target, ScrollItem item) {
        this.item = item;
    }

    public final void run() {
        if (FriendMenu.selectedPlayer != null) {
            AudioManager.getInstance().sendRequest(item.step, FriendMenu.selectedPlayer.id);
        } else {
            AudioManager.getInstance().sendRequest(item.step, -1);
        }
    }
}
