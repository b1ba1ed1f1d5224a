/*
 * Asks the world server to enter area 21 with argument 0; the handler argument is not kept.
 */
package unnamed;

final class OpenLobbyAction implements Callback {
    OpenLobbyAction(WorldPacketHandler handler) {
    }

    public final void run() {
        WorldRequestSender.getInstance().sendEnterArea(21, 0);
    }
}
