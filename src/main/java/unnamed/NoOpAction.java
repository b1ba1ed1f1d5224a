/*
 * Callback whose run does nothing; the map argument is not kept.
 */
package unnamed;

final class NoOpAction implements Callback {
   NoOpAction(GameMap map) {
   }

   public final void run() {
   }
}
