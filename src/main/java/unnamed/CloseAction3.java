package unnamed;

final class CloseAction3 implements Callback {
	private HouseEditor editor;

	CloseAction3(HouseEditor editor) {
		super();
		this.editor = editor;
	}

	public final void run() {
		this.editor.showItemMenu();
	}
}
