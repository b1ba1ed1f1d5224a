package unnamed;

/** One of the owner's table settings: 0 stake, 1 password, 2 remove the password. */
final class TableSettingAction implements Callback {

    private Room owner;
    private int index;

    TableSettingAction(Room r, int i) {
        owner = r;
        index = i;
    }

    public final void run() {
        if (index == 0) {
            owner.showStakeDialog();
        } else if (index == 1) {
            owner.showPasswordDialog();
        } else {
            // Any index other than 0 or 1 clears the password by sending an empty string.
            RequestSender.getInstance().sendTablePassword(Room.roomId, Room.tableNo, "");
        }
    }
}
