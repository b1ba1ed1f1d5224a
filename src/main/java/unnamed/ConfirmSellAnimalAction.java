/*
 * Confirmation callback that sends the sell-animal request for the stored animal index on the farm
 * currently shown.
 */
package unnamed;

final class ConfirmSellAnimalAction
        implements Callback {

    private final byte animalIndex;

    ConfirmSellAnimalAction(FarmScreen target, byte index) {
        animalIndex = index;
    }

    public final void run() {
        FarmPacketSender.getInstance().sendSellAnimal(FarmScreen.currentFarmId, animalIndex);
    }
}
