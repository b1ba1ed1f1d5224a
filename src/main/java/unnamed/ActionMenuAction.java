package unnamed;

final class ActionMenuAction implements Callback {
    private final WorldScreen owner;

    ActionMenuAction(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildPoseMenu();
    }
}
