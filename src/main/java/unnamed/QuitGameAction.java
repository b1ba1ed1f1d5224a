package unnamed;

import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class QuitGameAction implements Callback {
   /**
    * Callback that tells the MIDlet it is destroyed, which ends the application.
    */
   QuitGameAction(ExitConfirmAction owner) {
   }

   public final void run() {
      ((MIDlet)GameMidlet.instance).notifyDestroyed();
   }
}
