package unnamed;

/**
 * Callback that does nothing.
 */
final class EmptyAction implements Callback {

    EmptyAction(FriendMenu menu) {
    }

    public final void run() {
    }
}
