/*
 * Callback that forwards to the owning house editor's showFriendHouses method.
 */
package unnamed;

final class FriendHousesAction implements Callback {
   private HouseEditor owner;

   FriendHousesAction(HouseEditor owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.showFriendHouses();
   }
}
