package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class TienLenPacketHandler implements MessageTarget {

   private static TienLenPacketHandler instance = new TienLenPacketHandler();

   public static void openLobby() {
      Room.seatCount = 4;
      SceneManager.banVariant = 1;
      RoomListPanel.ownerName = TextTables.gameNames[0];
      RoomPacketHandler.board = TienLenTable.getInstance();
      RoomPacketHandler.instance.next = instance;
   }

   public final void handleMessage(PacketBuffer msg) {
      try {
         byte roomId = msg.getInputStream().readByte();
         byte playerId = msg.getInputStream().readByte();
         if(!Room.isRoom(roomId, playerId)) {
            return;
         }

         switch(msg.type) {
         case 20:
            byte len = msg.getInputStream().readByte();
            Vector cards = new Vector();

            for(int i = 0; i < 13; ++i) {
               cards.addElement(new Card(msg.getInputStream().readByte()));
            }

            int seq = msg.getInputStream().readInt();
            GameCanvas.closeDialog();
            Room.clearReady();
            TienLenTable.getInstance().onDeal(seq, len, cards);
            if(CardRules.isWinningHand(cards, TienLenTable.getInstance().fourThreesWin)) {
               RequestSender.getInstance().claimWin(roomId, playerId);
            }
            break;
         case 21:
            int seq2 = msg.getInputStream().readInt();
            byte sc = msg.getInputStream().readByte();
            byte[] scores = new byte[sc];

            for(int i = 0; i < sc; ++i) {
               scores[i] = msg.getInputStream().readByte();
            }

            int credits = msg.getInputStream().readInt();
            Room.matchRunning = true;
            TienLenTable.getInstance().onCardsPlayed(seq2, scores, credits);
            Room.resetPositions();
            break;
         case 49:
            int mask = msg.getInputStream().readInt();
            int selection = msg.getInputStream().readInt();
            boolean clear = msg.getInputStream().readBoolean();
            TienLenTable.getInstance().onPass(mask, selection, clear);
            break;
         case 50:
            TienLenTable.getInstance().fourThreesWin = false;
            TienLenTable.getInstance();
            TienLenTable.endHand();
            if(msg.getInputStream().available() > 0) {
               int mask2 = msg.getInputStream().readInt();
               byte sc2 = msg.getInputStream().readByte();
               byte[] scores2 = new byte[sc2];

               for(int i = 0; i < sc2; ++i) {
                  scores2[i] = msg.getInputStream().readByte();
               }

               TienLenTable.getInstance().showHeldCards(mask2, scores2);
            }
            break;
         case 51:
            int winSeq = msg.getInputStream().readInt();
            byte bonus = msg.getInputStream().readByte();
            int years = msg.getInputStream().readInt();
            int exp = msg.getInputStream().readInt();
            TienLenTable.getInstance();
            TienLenTable.addResult(winSeq, bonus, years, exp);
            break;
         case 53:
            int seq3 = msg.getInputStream().readInt();
            byte[] cd = new byte[13];

            try {
               for(int i = 0; i < 13; ++i) {
                  cd[i] = msg.getInputStream().readByte();
               }
            } catch (Exception e) {
               cd = null;
            }

            GameCanvas.closeDialog();
            TienLenTable.getInstance();
            TienLenTable.endHand();
            if(cd != null) {
               TienLenTable.getInstance().showHeldCards(seq3, cd);
            }

            Room.addChat(seq3, "Tới trắng");
            break;
         case 54:
            String text = msg.getInputStream().readUTF();
            TienLenTable.getInstance().onChat(text);
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
