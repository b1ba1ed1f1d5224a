package unnamed;

import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class ExitAction2 implements Callback {
   ExitAction2(ExitConfirmAction owner) {
   }

   public final void run() {
      ((MIDlet)GameMidlet.instance).notifyDestroyed();
   }
}
