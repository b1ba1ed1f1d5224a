/*
 * Callback that ends tile editing: resets saved position, selection and mode to -1, sends
 * GameMap.tiles to the server only if they differ from editor.backupTiles, then restores the
 * editor position and soft-key commands.
 */
package unnamed;

import main.GameCanvas;

final class FinishTilesAction implements Callback {
	private HouseEditor editor;

	FinishTilesAction(HouseEditor editor) {
		super();
		this.editor = editor;
	}

	public final void run() {
		HouseEditor.setSavedX(this.editor, -1);
		HouseEditor.setSavedY(this.editor, -1);
		HouseEditor.setSelectedItem(this.editor, -1);
		HouseEditor.setMode(this.editor, -1);
		boolean changed = false;

		// Stops at the first differing index; backupTiles must not be longer than GameMap.tiles.
		for(int i = 0; i < this.editor.backupTiles.length; ++i) {
			if(this.editor.backupTiles[i] != GameMap.tiles[i]) {
				changed = true;
				break;
			}
		}

		// Only send the tiles back when the layout was modified
		if(changed == true) {
			PlayerPacketSender.getInstance().applyTiles(GameMap.tiles, 0);
			GameCanvas.showLoading();
		}

		HouseEditor.restoreEditorPosition(this.editor);
		HouseEditor.setEditing(this.editor, false);
		this.editor.leftCommand = WorldScreen.getInstance().selectCommand;
		this.editor.centerCommand = this.editor.menuButton;
		this.editor.rightCommand = null;
	}
}
