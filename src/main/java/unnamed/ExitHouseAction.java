/*
 * Callback whose run calls the static HouseEditor.exitHouse to leave the house.
 */
package unnamed;

final class ExitHouseAction implements Callback {
	private HouseEditor editor;

	ExitHouseAction(HouseEditor editor) {
		super();
		this.editor = editor;
	}

	public final void run() {
		HouseEditor.exitHouse();
	}
}
