package unnamed;

import main.GameCanvas;

final class ResumeAction2
        implements Callback {

    ResumeAction2(CityListHandler target) {
    }

    public final void run() {
        RequestSender.getInstance().requestState(1);
        GameCanvas.showLoading();
    }
}
