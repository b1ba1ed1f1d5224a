/*
 * Shows a short effect between two characters and then returns them to play. paint draws one
 * sprite beside the source, and update counts ticks on the shared FloatingEffect. startIndex picks
 * the animation frame and imageIndex sets how long the effect lasts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class AnimationEffect extends BaseView {
   private final FloatingEffect effect;
   private final PlayerCharacter source;
   private final PlayerCharacter target;

   AnimationEffect(FloatingEffect effect, PlayerCharacter source, PlayerCharacter target) {
      this.effect = effect;
      this.source = source;
      this.target = target;
   }

   public final void paint(Graphics g, int x, int y) {
      // Wraps the 0–9 cycle so startIndex / 5 gives frame 0 for five paints, then frame 1 for
      // five.
      if(this.effect.startIndex >= 10) {
         this.effect.startIndex = 0;
      }

      // Drawn 10 pixels beside the source, on the side facing the target
      GameMap.getSprites().drawFrame(this.effect.startIndex / 5, (this.source.posX + (this.source.posX < this.target.posX?10:-10)) * SoftKeyScreen.scale, (this.source.posY + 10) * SoftKeyScreen.scale, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
      ++this.effect.startIndex;
   }

   public final void update() {
      // Once the counter passes 40, both characters are reactivated and given the same reset,
      // state and pose codes. The effect is then dropped from the map's list.
      if(this.effect.imageIndex > 40) {
         this.target.inactive = false;
         this.source.inactive = false;
         this.target.resetAction((byte)0);
         this.source.resetAction((byte)0);
         this.target.setState((byte)4);
         this.source.setState((byte)4);
         this.target.showPose((byte)20);
         this.source.showPose((byte)20);
         GameMap.effects.removeElement(this.effect);
      }

      // Runs even on the tick that removes the effect.
      ++this.effect.imageIndex;
   }
}
