/*
 * Callback that sends a collect request for the stored animal's id on the farm currently shown.
 */
package unnamed;

final class StealProduceAction
        implements Callback {

    private final FarmAnimal animal;

    StealProduceAction(FarmScreen target, FarmAnimal toTransfer) {
        animal = toTransfer;
    }

    public final void run() {
        FarmPacketSender.getInstance().sendCollect(FarmScreen.currentFarmId, animal.id);
    }
}
