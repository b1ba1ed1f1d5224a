package unnamed;

final class UpdateAction2 implements Callback {
	private HouseEditor editor;

	UpdateAction2(HouseEditor editor) {
		super();
		this.editor = editor;
	}

	public final void run() {
		this.editor.confirmPlacement();
	}
}
