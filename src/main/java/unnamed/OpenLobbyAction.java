package unnamed;

final class OpenLobbyAction implements Callback {
    OpenLobbyAction(WorldPacketHandler handler) {
    }

    public final void run() {
        WorldRequestSender.getInstance().sendPosition(21, 0);
    }
}
