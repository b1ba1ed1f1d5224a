package unnamed;

final class ResumeAction implements Callback {

    ResumeAction(Room r) {
    }

    @Override
    public void call() {
        Room.current.resetRoom();
    }

}
