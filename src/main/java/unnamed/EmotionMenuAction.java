package unnamed;

final class EmotionMenuAction implements Callback {
    private final FriendMenu owner;

    EmotionMenuAction(FriendMenu owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildEmotionMenu();
    }
}
