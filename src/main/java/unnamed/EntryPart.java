/*
 * Plain record of a type, an id and a count, each one byte.
 */
package unnamed;

public final class EntryPart {
    public byte type;
    public byte id;
    public byte count;
}
