package unnamed;

final class ClearAction implements Callback {
   ClearAction(GameMap map) {
   }

   public final void run() {
      GameMap.clear();
   }
}
