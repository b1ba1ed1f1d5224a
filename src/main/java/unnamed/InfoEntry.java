/*
 * Plain holder of text fields, a status byte and a Vector of parts.
 */
package unnamed;

import java.util.Vector;

public final class InfoEntry {
    public String name;
    public String description;
    public String detail;
    public String hint;
    public String note;
    public Vector parts;
    public byte status;
}
