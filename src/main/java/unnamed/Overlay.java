/*
 * Base for overlays whose subclasses supply update and paint; dismiss removes this instance from
 * GameCanvas.overlays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public abstract class Overlay
{
    /**
     * Starts false; no code in this class changes it.
     */
    public boolean visible = false;

    public abstract void update();

    public abstract void paint(Graphics g);

    public void dismiss()
    {
        GameCanvas.overlays.removeElement(this);
    }
}
