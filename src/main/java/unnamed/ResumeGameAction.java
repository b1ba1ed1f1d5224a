package unnamed;

final class ResumeGameAction implements Callback {
    ResumeGameAction(WorldScreen owner) {
    }

    public final void run() {
        WorldScreen.sendKiss();
    }
}
