package unnamed;

final class NoopAction
        implements Callback {

    NoopAction(FriendMenu target) {
    }

    public final void run() {
    }
}
