package unnamed;

public final class ItemData {
   public byte index;
   public byte count;
   public byte type;

   public ItemData(byte index, byte count, byte extra, byte type) {
      this.index = -1;
      this.count = 0;
      this.type = type;
   }

   public ItemData() {
   }
}
