/*
 * Performs the emotion action stored at the captured index of WorldScreen.emotionActions.
 */
package unnamed;

final class EmotionAction implements Callback {
    private final int index;

    EmotionAction(WorldScreen owner, int index) {
        this.index = index;
    }

    public final void run() {
        WorldScreen.performAction(WorldScreen.emotionActions[index]);
    }
}
