/*
 * Menu callback that opens the go-to-table prompt for the builder's table grid screen.
 */
package unnamed;

final class JoinTableAction implements Callback {

	private RoomMenuBuilder owner;

	JoinTableAction(RoomMenuBuilder builder) {
		owner = builder;
	}

	public final void run() {
		TableGridScreen.promptGoToTable(owner.parent);
	}
}
