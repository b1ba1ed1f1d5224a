package unnamed;

import main.GameCanvas;

/**
 * Callback that shows a fixed message on the canvas.
 */
final class ShowMessageAction implements Callback {
   ShowMessageAction(MessageOwner owner) {
   }

   public final void run() {
      GameCanvas.showMessage("Nh\u1eafn tin");
   }
}
