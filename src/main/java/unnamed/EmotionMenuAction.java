/*
 * Callback that has its world screen build the emotion menu.
 */
package unnamed;

final class EmotionMenuAction implements Callback {
    private final WorldScreen owner;

    EmotionMenuAction(WorldScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.buildEmotionMenu();
    }
}
