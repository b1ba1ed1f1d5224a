/*
 * Stores a title and message and, when run, shows a prompt with them, handing itself to the
 * success and failure actions.
 */
package unnamed;

import main.GameMidlet;

final class DialogAction
        implements Callback {

    private final String title;
    private final String message;

    DialogAction(CityListHandler target, String title, String text) {
        this.title = title;
        message = text;
    }

    public final void run() {
        // Both actions receive this instance, so either outcome can reach the dialog that raised
        // it.
        GameMidlet.showPrompt(title, new StringBuffer().append(message).toString(), new SendSuccessAction(this), new SendFailureAction(this));
    }
}
