package unnamed;

final class LevelSelectAction2 implements Callback {

	private final ScrollItem target;

	LevelSelectAction2(FriendMenu menu, ScrollItem target) {
		this.target = target;
	}

	public final void run() {
		if (FriendMenu.selectedPlayer != null) {
			RequestSender.getInstance().sendRequest(this.target.step, FriendMenu.selectedPlayer.id);
		} else {
			RequestSender.getInstance().sendRequest(this.target.step, -1);
		}
	}
}
