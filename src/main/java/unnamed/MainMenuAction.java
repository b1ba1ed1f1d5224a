package unnamed;

final class MainMenuAction
implements Callback {
    private HouseEditor owner;

    MainMenuAction(HouseEditor houseEditor) {
        this.owner = houseEditor;
    }

    @Override
    public final void run() {
        this.owner.buildMainMenu();
    }
}
