package unnamed;

import javax.microedition.lcdui.Image;

// the house tile sheet kept in the record store
public final class TileMap {

	public short areaId;
	public Image image;
}
