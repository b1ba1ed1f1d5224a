/*
 * Callback that takes the friend selected in the friend list, shows the loading screen and starts
 * a visit to that friend's farm.
 */
package unnamed;

import main.GameCanvas;

final class VisitFriendFarmAction implements Callback {

    private FarmScreen owner;

    VisitFriendFarmAction(FarmScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Walker selectedFriend = FriendListScreen.friendAt(FriendListScreen.getInstance().selectedIndex);
        GameCanvas.showLoading();
        FarmScreen.visitFarm(selectedFriend.id);
    }
}
