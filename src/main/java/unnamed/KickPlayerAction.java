package unnamed;

/** Kicks the chosen player off the table (owner only). */
final class KickPlayerAction implements Callback {

    private PlayerCharacter player;

    KickPlayerAction(Room r, PlayerCharacter p) {
        player = p;
    }

    public final void run() {
        // The room and table numbers come from Room's static fields.
        RequestSender.getInstance().sendKick(Room.roomId, Room.tableNo, player.id);
    }
}
