package unnamed;

final class NoOpAction2
implements Callback {
    @Override
    public final void run() {
    }

    NoOpAction2(FishingScreen screen) {
    }
}
