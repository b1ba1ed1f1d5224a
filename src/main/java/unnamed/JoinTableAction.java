package unnamed;

final class JoinTableAction implements Callback {

	private RoomMenuBuilder owner;

	JoinTableAction(RoomMenuBuilder builder) {
		owner = builder;
	}

	public final void run() {
		SceneManager.promptGoToTable(owner.parent);
	}
}
