package unnamed;

final class OpenLobbyAction implements Callback {
    OpenLobbyAction(WorldPacketHandler handler) {
    }

    public final void run() {
        BoardActionSender.getInstance().sendPosition(21, 0);
    }
}
