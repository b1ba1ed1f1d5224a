package unnamed;

final class ClearInputAction implements Callback {

	private SoundManager owner;

	ClearInputAction(SoundManager soundManager) {
		owner = soundManager;
	}

	public final void run() {
		owner.textBox.setText("");
		SoundManager.enabled = false;
		owner.textBox.setFocused(true);
	}
}
