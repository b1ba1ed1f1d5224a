/*
 * Handles the city-list UI. On a connection failure it first offers to reload the list, and on
 * later failures it only reports that the city is paused. It also turns city names and icons into
 * a selectable icon menu.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class CityListHandler {

    public static boolean busy = false;
    private boolean attempted = false;

    public final void showConnectError() {
        if (!attempted) {
            GameCanvas.showConfirm("Kết nối thất bại. Bạn có muốn cập nhật lại danh sách Thành Phố.", new ReconnectAction(this));
        } else {
            GameCanvas.showMessage("Thành phố này đang tạm dừng hoạt động, xin đăng nhập thành phố khác hoặc đăng nhập lại sau.");
        }

        // Set after either message, so any later failure skips the reload offer.
        attempted = true;
    }

    public final void showCityList(int menuId, byte type, String[] names, short[] iconIds) {
        if (GameCanvas.carouselMenu.stripMode || GameCanvas.carouselMenu.open) {
            GameCanvas.carouselMenu.stripMode = false;
            GameCanvas.carouselMenu.open = false;
        }

        GameCanvas.closeDialog();
        Vector items = new Vector();

        for (int i = 0; i < names.length; i++) {
            items.addElement(new MenuItem(names[i], new CitySelectAction(this, menuId, type, i)));
        }

        GameCanvas.carouselMenu.showIconMenu(items, 0, iconIds);
    }
}
