/*
 * Menu callback that runs WorldScreen.inviteOrTalk; the owner argument is not kept.
 */
package unnamed;

final class InviteOrTalkAction implements Callback {
    InviteOrTalkAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.inviteOrTalk();
    }
}
