package unnamed;

import main.GameCanvas;

final class ResetAction4 implements Callback {
	private HouseEditor editor;

	ResetAction4(HouseEditor editor) {
		super();
		this.editor = editor;
	}

	public final void run() {
		HouseEditor.clearSavedX(this.editor, -1);
		HouseEditor.clearSavedY(this.editor, -1);
		HouseEditor.clearCursorX(this.editor, -1);
		HouseEditor.clearCursorY(this.editor, -1);
		boolean changed = false;

		for(int i = 0; i < this.editor.backupTiles.length; ++i) {
			if(this.editor.backupTiles[i] != GameMap.defaultTiles[i]) {
				changed = true;
				break;
			}
		}

		// Only send the tiles back when the layout was modified
		if(changed == true) {
			Player.getInstance().applyTiles(GameMap.defaultTiles, 0);
			GameCanvas.showLoading();
		}

		HouseEditor.reloadTiles(this.editor);
		HouseEditor.setEditing(this.editor, false);
		this.editor.leftCommand = FriendMenu.getInstance().selectCommand;
		this.editor.previousMenuButton = this.editor.menuButton;
		this.editor.leftCommand = null;
		this.editor.rightCommand = null;
	}
}
