/*
 * Sends the player's answer to an NPC dialogue: the npc id, dialogue id and option index fixed
 * when the choice menu was built.
 */
package unnamed;

final class ChoiceAction implements Callback {
    private final int npcId;
    private final int dialogId;
    private final int option;

    ChoiceAction(WorldScreen owner, int npcId, int dialogId, int option) {
        this.npcId = npcId;
        this.dialogId = dialogId;
        this.option = option;
    }

    public final void run() {
        WorldRequestSender.getInstance().sendNpcAnswer(npcId, dialogId, option);
    }
}
