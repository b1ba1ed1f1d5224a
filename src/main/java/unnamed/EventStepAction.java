/*
 * Callback that sends the target item's step through the request sender, with the selected
 * player's id or -1 when no player is selected.
 */
package unnamed;

final class EventStepAction implements Callback {

	private final ScrollItem target;

	EventStepAction(WorldScreen menu, ScrollItem target) {
		this.target = target;
	}

	public final void run() {
		if (WorldScreen.selectedPlayer != null) {
			RequestSender.getInstance().sendRequest(this.target.step, WorldScreen.selectedPlayer.id);
		} else {
			RequestSender.getInstance().sendRequest(this.target.step, -1);
		}
	}
}
