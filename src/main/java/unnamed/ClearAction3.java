package unnamed;

final class ClearAction3 implements Callback {
	private HouseEditor editor;

	ClearAction3(HouseEditor editor) {
		super();
		this.editor = editor;
	}

	public final void run() {
		HouseEditor.exitHouse();
	}
}
