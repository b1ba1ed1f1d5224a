/*
 * Callback that puts the editor's backup tiles back into GameMap.tiles, drops the backup, then
 * reinstalls the world packet handler.
 */
package unnamed;

final class RestoreTilesAction implements Callback {
   private HouseEditor owner;

   RestoreTilesAction(HouseEditor owner) {
      this.owner = owner;
   }

   public final void run() {
      GameMap.tiles = this.owner.backupTiles;
      this.owner.backupTiles = null;
      WorldPacketHandler.install();
   }
}
