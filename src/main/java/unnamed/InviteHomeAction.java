package unnamed;

final class InviteHomeAction implements Callback {
    InviteHomeAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.inviteOrTalk();
    }
}
