package unnamed;

/** Opens the lobby of the fourth game (game mode 7): a 4-seat card table. */
final class LobbyOpener {

    /**
     * Sets the shared statics the room code reads: seat count, ban variant, game name, board and
     * packet target.
     */
    static void open() {
        Room.seatCount = 4;
        TableGridScreen.banVariant = 1;
        RoomListPanel.gameName = TextTables.gameNames[1];
        RoomPacketHandler.board = PhomTable.getInstance();
        RoomPacketHandler.instance.next = PhomTable.getInstance().game;
    }
}
