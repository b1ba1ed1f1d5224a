package unnamed;

final class EmotionAction implements Callback {
    private final int index;

    EmotionAction(FriendMenu owner, int index) {
        this.index = index;
    }

    public final void run() {
        FriendMenu.performAction(FriendMenu.tabCodes[index]);
    }
}
