/*
 * Decodes in-table messages for a 4-seat card game and forwards them to the TienLenTable
 * singleton. openLobby sets the shared room, table-grid and room-list state for this game and
 * makes this handler RoomPacketHandler's next target. handleMessage first reads a room id and a
 * table number, and drops the message unless Room.isRoom matches. The rest of the payload is read
 * according to msg.type, and unknown types are ignored. Any read or handling exception is caught
 * and printed, which can leave a message partly applied.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class TienLenPacketHandler implements MessageTarget {

   private static TienLenPacketHandler instance = new TienLenPacketHandler();

   public static void openLobby() {
      Room.seatCount = 4;
      TableGridScreen.banVariant = 1;
      RoomListPanel.gameName = TextTables.gameNames[0];
      RoomPacketHandler.board = TienLenTable.getInstance();
      RoomPacketHandler.instance.next = instance;
   }

   public final void handleMessage(PacketBuffer msg) {
      try {
         byte roomId = msg.getInputStream().readByte();
         byte tableNo = msg.getInputStream().readByte();
         if(!Room.isRoom(roomId, tableNo)) {
            return;
         }

         switch(msg.type) {
         // Deal: turn seconds, 13 card bytes, then the first player. If the dealt hand already
         // wins under the table's fourThreesWin rule, a win claim is sent at once.
         case 20:
            byte turnSeconds = msg.getInputStream().readByte();
            Vector cards = new Vector();

            for(int i = 0; i < 13; ++i) {
               cards.addElement(new Card(msg.getInputStream().readByte()));
            }

            int firstPlayer = msg.getInputStream().readInt();
            GameCanvas.closeDialog();
            Room.clearReady();
            TienLenTable.getInstance().onDeal(firstPlayer, turnSeconds, cards);
            if(CardRules.isWinningHand(cards, TienLenTable.getInstance().fourThreesWin)) {
               RequestSender.getInstance().claimWin(roomId, tableNo);
            }
            break;
         case 21:
            int player = msg.getInputStream().readInt();
            // A negative count makes the array allocation throw, and the outer catch prints it.
            byte playedCount = msg.getInputStream().readByte();
            byte[] played = new byte[playedCount];

            for(int i = 0; i < playedCount; ++i) {
               played[i] = msg.getInputStream().readByte();
            }

            int nextPlayer = msg.getInputStream().readInt();
            // The match is marked as running before the play is shown, and seat positions are
            // reset afterwards.
            Room.matchRunning = true;
            TienLenTable.getInstance().onCardsPlayed(player, played, nextPlayer);
            Room.resetPositions();
            break;
         case 49:
            int passer = msg.getInputStream().readInt();
            int nextAfterPass = msg.getInputStream().readInt();
            // The flag tells the table whether this pass starts a new round.
            boolean newRound = msg.getInputStream().readBoolean();
            TienLenTable.getInstance().onPass(passer, nextAfterPass, newRound);
            break;
         case 50:
            // End of hand: fourThreesWin is cleared before endHand. A trailing held-cards block
            // (holder, count, card bytes) is read only if bytes remain.
            TienLenTable.getInstance().fourThreesWin = false;
            TienLenTable.getInstance();
            TienLenTable.endHand();
            if(msg.getInputStream().available() > 0) {
               int holder = msg.getInputStream().readInt();
               byte heldCount = msg.getInputStream().readByte();
               byte[] held = new byte[heldCount];

               for(int i = 0; i < heldCount; ++i) {
                  held[i] = msg.getInputStream().readByte();
               }

               TienLenTable.getInstance().showHeldCards(holder, held);
            }
            break;
         case 51:
            int resultPlayer = msg.getInputStream().readInt();
            // Per-player result: finishing place, money and exp for one player, added to the
            // table's result list.
            byte place = msg.getInputStream().readByte();
            int money = msg.getInputStream().readInt();
            int exp = msg.getInputStream().readInt();
            TienLenTable.getInstance();
            TienLenTable.addResult(resultPlayer, place, money, exp);
            break;
         case 53:
            int winner = msg.getInputStream().readInt();
            byte[] winningHand = new byte[13];

            // If the stream ends before 13 cards are read, winningHand becomes null. The hand
            // still ends and the chat line is still posted, but no cards are shown.
            try {
               for(int i = 0; i < 13; ++i) {
                  winningHand[i] = msg.getInputStream().readByte();
               }
            } catch (Exception e) {
               winningHand = null;
            }

            GameCanvas.closeDialog();
            TienLenTable.getInstance();
            TienLenTable.endHand();
            if(winningHand != null) {
               TienLenTable.getInstance().showHeldCards(winner, winningHand);
            }

            Room.addChat(winner, "Tới trắng");
            break;
         case 54:
            // Chat text goes straight to the table; this return has the same effect as a break.
            String text = msg.getInputStream().readUTF();
            TienLenTable.getInstance().onChat(text);
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
