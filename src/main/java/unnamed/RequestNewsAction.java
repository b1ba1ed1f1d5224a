package unnamed;

final class RequestNewsAction implements Callback {
    RequestNewsAction(ItemManager owner) {
    }

    public final void run() {
        RequestSender.getInstance().sendText((byte) 6, "");
    }
}
