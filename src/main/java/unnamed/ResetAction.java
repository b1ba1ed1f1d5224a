package unnamed;

final class ResetAction implements Callback {

    private Room owner;

    ResetAction(Room r) {
        owner = r;
    }

    @Override
    public void run() {
        Room.openMessages();
    }

}
