package unnamed;

import main.GameMidlet;

/** The farm entries of the village menu (0 own farm, 1 a friend's farm) and of the farm menu (2 shop, 3 storage,
 * 4 eggs, 5 milk) and fire beside a trough (6). */
final class FarmMenuAction implements Callback {
    private final int what;

    FarmMenuAction(int what) {
        this.what = what;
    }

    public final void run() {
        FarmScreen farm = FarmScreen.getInstance();
        if (what == 0) {
            main.GameCanvas.showLoading();
            FarmScreen.visitFarm(GameMidlet.player.id);
        } else if (what == 1) {
            farm.showFriendFarms();
        } else if (what == 2) {
            farm.showShopMenu();
        } else if (what == 3) {
            farm.showStorage();
        } else if (what == 6) {
            // Uses the trough kind stored on FarmScreen when this runs, not at construction.
            farm.feedAnimals(FarmScreen.troughKind);
        } else {
            // Codes 4 and 5 give produce kinds 0 and 1; any other unlisted code also ends here, so
            // 7 gives 3.
            farm.collectProduce(what - 4);
        }
    }
}
