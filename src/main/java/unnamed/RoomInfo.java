package unnamed;

/**
 * Holds a room's id, fullness and category as public byte fields. The no-argument constructor
 * leaves all of them at zero.
 */
public final class RoomInfo {
   public byte id;
   public byte fullness;
   public byte category;

   public RoomInfo(byte id, byte fullness, byte extra, byte category) {
      this.id = -1;
      this.fullness = 0;
      this.category = category;
   }

   public RoomInfo() {
   }
}
