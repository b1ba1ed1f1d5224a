/*
 * Holder for one image reference, null until some code assigns it.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ResourceSlot {

    public Image image;
}
