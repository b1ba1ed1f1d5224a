/*
 * Enters the place picked in the picker. Index 0 requests screen 11 behind a loading indicator;
 * indices 1 to 5 share screen 9 and index 6 uses screen 10, both showing a waiting text with the
 * place name from TextTables; other indices do nothing.
 */
package unnamed;

import main.GameCanvas;

final class EnterPlaceAction implements Callback {
    private PlacePicker screen;

    EnterPlaceAction(PlacePicker screen) {
        this.screen = screen;
    }

    public final void run() {
        String str = "Đang vào ";
        switch (this.screen.selectedIndex) {
            case 0:
                RequestSender.getInstance().requestScreen(11);
                GameCanvas.showLoading();
                return;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                RequestSender.getInstance().requestScreen(9);
                GameCanvas.showWaiting(new StringBuffer(String.valueOf(str)).append(TextTables.placeNames[this.screen.selectedIndex]).append("...").toString());
                return;
            case 6:
                RequestSender.getInstance().requestScreen(10);
                GameCanvas.showWaiting(new StringBuffer(String.valueOf(str)).append(TextTables.placeNames[this.screen.selectedIndex]).append("...").toString());
                return;
            default:
                return;
        }
    }
}
