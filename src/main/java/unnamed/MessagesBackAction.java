/*
 * Callback that sends the messages screen back to the room or screen it came from.
 */
package unnamed;

final class MessagesBackAction implements Callback {
	private MessagesScreen owner;

	MessagesBackAction(MessagesScreen particlemanager) {
		owner = particlemanager;
	}

	public final void run() {
		owner.goBack();
	}
}
