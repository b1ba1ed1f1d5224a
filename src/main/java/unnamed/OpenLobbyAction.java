package unnamed;

final class OpenLobbyAction implements Callback {
    OpenLobbyAction(PacketHandler handler) {
    }

    public final void run() {
        BoardActionSender.getInstance().sendPosition(21, 0);
    }
}
