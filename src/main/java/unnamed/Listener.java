package unnamed;

public interface Listener {
    void sendChat(String text);
}
