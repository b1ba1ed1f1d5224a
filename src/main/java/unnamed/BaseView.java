package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class with empty update and paint hooks.
 */
public class BaseView
{
    public void update() {
    }
    
    public void paint(final Graphics graphics, final int x, final int y) {
    }
}
