/*
 * Plain mutable record of item fields; callers read and set each field directly.
 */
package unnamed;

import java.util.Vector;

public final class ItemInfo
{
    public int kind;		// item kind
    public String value;
    public Vector entries;
    public String label;
    public String detail;
    public String note;
    public String extra;
}
