/*
 * Callback that deletes one character from its input field when run.
 */
package unnamed;

final class DeleteCharAction implements Callback {
    private InputField target;

    DeleteCharAction(InputField target) {
        this.target = target;
    }

    public final void run() {
        this.target.deleteChar();
    }
}
