package unnamed;

import main.GameMidlet;

/**
 * Selects a tile from the tile list. It first restores the saved cursor position when there is
 * one, then chooses the editor mode from the tile's index.
 */
final class PickTileAction implements Callback {
   private HouseEditor editor;
   private final int index;

   PickTileAction(HouseEditor editor, int index) {
      this.editor = editor;
      this.index = index;
   }

   public final void run() {
      // -1 means no saved position. Otherwise the cursor returns there, and the player is placed
      // at that tile's pixel position, for example tile (3, 5) gives (72, 120). The camera is then
      // dragged to the scaled point.
      if(HouseEditor.getSavedX(this.editor) != -1) {
         HouseEditor.setCursorX(this.editor, HouseEditor.getSavedX(this.editor));
         HouseEditor.setCursorY(this.editor, HouseEditor.getSavedY(this.editor));
         // Tiles are 24 pixels wide
         GameMidlet.player.posX = (short)(HouseEditor.getSavedX(this.editor) * 24);
         GameMidlet.player.posY = (short)(HouseEditor.getSavedY(this.editor) * 24);
         Camera.dragTo(GameMidlet.player.posX * SoftKeyScreen.scale, GameMidlet.player.posY * SoftKeyScreen.scale);
      }

      HouseEditor.setSelectedItem(this.editor, this.index);
      // Indices below the wall threshold use mode 1, and all others use mode 0.
      if(HouseEditor.getSelectedItem(this.editor) < HouseEditor.getWallThreshold()) {
         HouseEditor.setMode(this.editor, 1);
      } else {
         HouseEditor.setMode(this.editor, 0);
      }

   }
}
