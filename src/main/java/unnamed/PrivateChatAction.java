/*
 * Callback that asks its WorldScreen to open the chat when run.
 */
package unnamed;

final class PrivateChatAction implements Callback {
    private final WorldScreen owner;

    PrivateChatAction(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.openChat();
    }
}
