/*
 * Asks to sell the selected actor, cast to Walker, on the current farm; with nothing selected,
 * running it sends nothing.
 */
package unnamed;

final class SellAnimalAction implements Callback {

    SellAnimalAction(FarmScreen owner) {
    }

    public final void run() {
        if (GameMap.selectedActor != null) {
            FarmPacketSender.getInstance().askSellAnimal(FarmScreen.currentFarmId, ((Walker) GameMap.selectedActor).id);
        }
    }
}
