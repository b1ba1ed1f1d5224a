package unnamed;

public final class ItemData {
   public byte id;
   public byte fullness;
   public byte category;

   public ItemData(byte id, byte fullness, byte extra, byte category) {
      this.id = -1;
      this.fullness = 0;
      this.category = category;
   }

   public ItemData() {
   }
}
