package unnamed;

final class SendEmptyMessageAction implements Callback {
    SendEmptyMessageAction(ItemManager owner) {
    }

    public final void run() {
        RequestSender.getInstance().sendText((byte) 6, "");
    }
}
