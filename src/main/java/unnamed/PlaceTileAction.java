/*
 * Callback whose run calls confirmPlacement on the stored HouseEditor.
 */
package unnamed;

final class PlaceTileAction implements Callback {
	private HouseEditor editor;

	PlaceTileAction(HouseEditor editor) {
		super();
		this.editor = editor;
	}

	public final void run() {
		this.editor.confirmPlacement();
	}
}
