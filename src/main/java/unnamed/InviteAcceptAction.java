/*
 * Callback that sends target action 1 for the stored inviter id through the shared world request
 * sender.
 */
package unnamed;

final class InviteAcceptAction implements Callback {
    private final int inviterId;

    InviteAcceptAction(WorldScreen owner, int inviterId) {
        this.inviterId = inviterId;
    }

    public final void run() {
        WorldRequestSender.getInstance().sendTargetAction(1, inviterId);
    }
}
