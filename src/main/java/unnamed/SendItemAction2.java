package unnamed;

final class SendItemAction2 implements Callback {
   private final Walker walker;

   SendItemAction2(HouseEditor editor, Walker walker) {
      this.walker = walker;
   }

   public final void run() {
      PlayerPacketSender.getInstance().sendItem(this.walker.id);
   }
}
