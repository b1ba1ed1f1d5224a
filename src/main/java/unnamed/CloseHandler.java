/*
 * Callback that passes its friend list screen to the static reset-and-close routine.
 */
package unnamed;

final class CloseHandler implements Callback {
    private final FriendListScreen owner;

    CloseHandler(FriendListScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        FriendListScreen.resetAndClose(owner);
    }
}
