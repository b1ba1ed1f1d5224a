package unnamed;

final class ClearAction2 implements Callback {
   private HouseEditor owner;

   ClearAction2(HouseEditor owner) {
      this.owner = owner;
   }

   public final void run() {
      GameMap.tiles = this.owner.backupTiles;
      this.owner.backupTiles = null;
      WorldPacketHandler.install();
   }
}
