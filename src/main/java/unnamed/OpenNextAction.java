package unnamed;

import main.GameCanvas;

final class OpenNextAction implements Callback {

    private FarmScreen owner;

    OpenNextAction(FarmScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Walker selectedFriend = FriendListScreen.friendAt(FriendListScreen.getInstance().selectedIndex);
        GameCanvas.showLoading();
        FarmScreen.visitFarm(selectedFriend.id);
    }
}
