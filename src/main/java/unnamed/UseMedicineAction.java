/*
 * Menu callback that hands its chosen medicine item to the farm screen.
 */
package unnamed;

final class UseMedicineAction implements Callback {

    private final FarmScreen owner;
    private final Item medicine;

    UseMedicineAction(FarmScreen owner, Item medicine) {
        this.owner = owner;
        this.medicine = medicine;
    }

    public final void run() {
        owner.useMedicine(medicine);
    }
}
