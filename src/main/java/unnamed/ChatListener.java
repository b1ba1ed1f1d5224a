/*
 * Receiver of a finished chat line; ChatInput calls sendChat only with trimmed, non-empty text.
 */
package unnamed;

public interface ChatListener {
    void sendChat(String text);
}
