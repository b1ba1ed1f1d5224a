package unnamed;

import main.GameMidlet;

final class MoveAction implements Callback {
   private HouseEditor editor;
   private final int index;

   MoveAction(HouseEditor editor, int index) {
      this.editor = editor;
      this.index = index;
   }

   public final void run() {
      if(HouseEditor.getTileX(this.editor) != -1) {
         HouseEditor.setTileX(this.editor, HouseEditor.getTileX(this.editor));
         HouseEditor.setTileY(this.editor, HouseEditor.getTileY(this.editor));
         // Tiles are 24 pixels wide
         GameMidlet.hero.x = (short)(HouseEditor.getTileX(this.editor) * 24);
         GameMidlet.hero.y = (short)(HouseEditor.getTileY(this.editor) * 24);
         Camera.dragTo(GameMidlet.hero.x * Config2.scale, GameMidlet.hero.y * Config2.scale);
      }

      HouseEditor.setMovingIndex(this.editor, this.index);
      if(HouseEditor.getMovingIndex(this.editor) < HouseEditor.getItemCount()) {
         HouseEditor.setMode(this.editor, (byte)1);
      } else {
         HouseEditor.setMode(this.editor, (byte)0);
      }

   }
}
