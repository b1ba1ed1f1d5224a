package unnamed;

final class InviteAcceptAction implements Callback {
    private final int inviterId;

    InviteAcceptAction(FriendMenu owner, int inviterId) {
        this.inviterId = inviterId;
    }

    public final void run() {
        BoardActionSender.getInstance().sendIndexValue(1, inviterId);
    }
}
