/*
 * A callback whose run does nothing, so choosing it has no effect.
 */
package unnamed;

final class FisherInfoNoOpAction
implements Callback {
    @Override
    public final void run() {
    }

    FisherInfoNoOpAction(FishingScreen screen) {
    }
}
