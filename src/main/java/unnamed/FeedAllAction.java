/*
 * Callback that calls the farm screen's feed routine with argument 0.
 */
package unnamed;

final class FeedAllAction implements Callback {

    private final FarmScreen owner;

    FeedAllAction(FarmScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.feedAnimals(0);
    }
}
