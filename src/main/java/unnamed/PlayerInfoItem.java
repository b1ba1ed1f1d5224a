/*
 * Paints a player profile as a single menu item. The character, plus an optional pet, is drawn at
 * top centre, followed by text rows for name, level, health, a scrolling money line and an
 * optional farm balance. Each row after the name moves y down by 15*scale only when that row is
 * drawn, so hidden rows leave no gap. For the local player the level row uses GameMidlet.stats
 * instead of the shown player's fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

final class PlayerInfoItem
        extends MenuItem {

    private final PlayerCharacter player;
    private final WorldPet pet;
    private final ScrollItem moneyLine;

    PlayerInfoItem(String label, Callback callback, PlayerCharacter player, WorldPet pet, ScrollItem moneyLine) {
        super(label, callback);
        this.player = player;
        this.pet = pet;
        this.moneyLine = moneyLine;
    }

    public final void paint(Graphics g, int x, int y) {
        this.player.drawAt(g, Menu.width / 2, 37 * SoftKeyScreen.scale, false);
        if (this.pet != null) {
            // The pet is offset 15*scale to the right of the character and takes the player's
            // petVitality.
            this.pet.draw(g, Menu.width / 2 + 15 * SoftKeyScreen.scale, 37 * SoftKeyScreen.scale, player.petVitality);
        }
        // The y argument is ignored; text rows always start at 40*scale.
        y = 40 * SoftKeyScreen.scale;
        int d = 15 * SoftKeyScreen.scale;
        GameCanvas.fontLarge.drawString(g, new StringBuffer("Tên: ").append(this.player.shortName).toString(), 5, y, 0);
        if (this.player.id == GameMidlet.player.id) {
            // Once shown, the local player's row always appends the percent, even when it is 0.
            if (GameMidlet.stats.level > 0 || GameMidlet.stats.levelPercent > 0) {
                GameCanvas.fontLarge.drawString(g, String.valueOf(new StringBuffer(String.valueOf(TextTables.statLabels[0])).toString()) + GameMidlet.stats.level + " + " + GameMidlet.stats.levelPercent + "%", 5, y += d, 0);
            }
        } else if (this.player.level > 0 || this.player.progress > 0) {
            // For other players the percent suffix appears only when progress is above zero; for
            // example, level 3 with progress 0 shows "3 + ".
            GameCanvas.fontLarge.drawString(g, String.valueOf(new StringBuffer(String.valueOf(TextTables.statLabels[0])).toString()) + this.player.level + " + " + (this.player.progress > 0 ? String.valueOf(new StringBuffer(String.valueOf(this.player.progress)).toString()) + "%" : ""), 5, y += d, 0);
        }
        if (this.player.health > 0 || this.player.healthPercent > 0) {
            GameCanvas.fontLarge.drawString(g, String.valueOf(new StringBuffer(String.valueOf(TextTables.statLabels[1])).toString()) + this.player.health + " + " + (this.player.healthPercent > 0 ? String.valueOf(new StringBuffer(String.valueOf(this.player.healthPercent)).toString()) + "%" : ""), 5, y += d, 0);
        }
        int dx = 0;
        // The money line scrolls only when its width exceeds 125*scale. advance moves it within a
        // 118*scale window, and a negative offset keeps the text at dx 0.
        if (this.moneyLine.limit > 125 * SoftKeyScreen.scale) {
            this.moneyLine.advance(118 * SoftKeyScreen.scale);
            if (this.moneyLine.offset >= 0) {
                dx = this.moneyLine.offset;
            }
        }
        GameCanvas.fontLarge.drawString(g, this.moneyLine.name, dx + 5, y += d, 0);
        // A value of -1 in balances[1] hides the farm account row.
        if (this.player.balances[1] != -1) {
            GameCanvas.fontLarge.drawString(g, new StringBuffer("TK Nông trại: ").append(GameCanvas.formatNumber(this.player.balances[1])).append("$").toString(), 5, y += d, 0);
        }
    }

}
