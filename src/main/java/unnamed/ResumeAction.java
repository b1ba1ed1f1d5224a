package unnamed;

final class ResumeAction implements Callback {

    ResumeAction(Room r) {
    }

    @Override
    public void run() {
        Room.current.resetRoom();
    }

}
