/*
 * Empties the chat text box, clears the shared active flag and gives the box focus again.
 */
package unnamed;

final class ClearInputAction implements Callback {

	private ChatInput owner;

	ClearInputAction(ChatInput chatInput) {
		owner = chatInput;
	}

	public final void run() {
		owner.textBox.setText("");
		ChatInput.active = false;
		owner.textBox.setFocused(true);
	}
}
