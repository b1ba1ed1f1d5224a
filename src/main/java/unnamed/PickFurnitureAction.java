/*
 * Callback whose run opens the stored editor's item menu via showItemMenu.
 */
package unnamed;

final class PickFurnitureAction implements Callback {
	private HouseEditor editor;

	PickFurnitureAction(HouseEditor editor) {
		super();
		this.editor = editor;
	}

	public final void run() {
		this.editor.showItemMenu();
	}
}
