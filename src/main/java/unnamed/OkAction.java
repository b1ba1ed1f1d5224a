package unnamed;

final class OkAction implements Callback {

    private final String okData;

    OkAction(CityListHandler handler, String okData) {
        this.okData = okData;
    }

    public final void run() {
        AudioManager.getInstance().sendText((byte) 7, okData);
    }
}
