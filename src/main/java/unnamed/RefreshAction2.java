package unnamed;

final class RefreshAction2 implements Callback {
   private HouseEditor owner;

   RefreshAction2(HouseEditor owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.showFriendHouses();
   }
}
