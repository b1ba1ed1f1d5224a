/*
 * Callback that clears GameMap's static selection; the map argument is ignored.
 */
package unnamed;

final class DeselectAction implements Callback {
   DeselectAction(GameMap map) {
   }

   public final void run() {
      GameMap.clearSelection();
   }
}
