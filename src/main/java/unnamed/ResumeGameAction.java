package unnamed;

final class ResumeGameAction implements Callback {
    ResumeGameAction(FriendMenu owner) {
    }

    public final void run() {
        FriendMenu.requestInfo();
    }
}
