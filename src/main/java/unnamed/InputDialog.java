/*
 * Shows a prompt dialog docked above the HUD with a text input field. show must run before the
 * first paint, because it sets the wrapped prompt lines and the OK and close commands. Key presses
 * go to the field. While the field holds text, the back soft key becomes the field's delete
 * command.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class InputDialog extends Panel
{
    private String[] lines;
    public InputField textField;
    private Callback confirmAction;
    private Callback cancelAction;
    /**
     * The panel is 110 by 70 pixels times the display scale, and the field is 10 pixels narrower
     * than the panel.
     */
    private int width = 110 * SoftKeyScreen.scale;
    private int height = 70 * SoftKeyScreen.scale;

    public InputDialog()
    {
        textField = new InputField();
        textField.width = width - 10;
        layout();
        textField.setFocused(true);
    }

    /**
     * Centres the field horizontally and places its bottom 8 pixels above the HUD.
     */
    public final void layout()
    {
        textField.x = GameCanvas.centerX - textField.width / 2;
        textField.y = GameCanvas.screenHeight - Scene.hudHeight - textField.height - 8;
    }

    /**
     * Empties the field, sets its input mode and wraps the prompt to the panel width minus 20. OK
     * runs the caller's action, and close dismisses the dialog.
     */
    public final void show(String prompt, Callback action, int inputMode)
    {
        textField.setText("");
        textField.setInputMode(inputMode);
        lines = GameCanvas.fontTiny.wrapText(prompt, width - 20);
        confirmAction = action;
        cancelAction = new DialogCloser(this);
        leftCommand = new MenuItem("Đóng", cancelAction);
        okCommand = new MenuItem("OK", confirmAction);
    }

    public final void paint(Graphics g)
    {
        DrawUtil.drawBox(g, GameCanvas.centerX - width / 2, GameCanvas.screenHeight - height - Scene.hudHeight, width, height);
        // text block is centred vertically in the space above the panel
        int y = GameCanvas.screenHeight - height - Scene.hudHeight + (height - textField.height - 8) / 2 - (lines.length >> 1) * GameCanvas.fontTiny.getHeight() - GameCanvas.fontTiny.getHeight() / 2;
        int i = 0;
        while (i < lines.length)
        {
            GameCanvas.fontTiny.drawString(g, lines[i], GameCanvas.centerX, y, 2);
            ++i;
            y += GameCanvas.fontTiny.getHeight();
        }
        textField.paint(g);
        super.paint(g);
    }

    public final void onKey(int keyCode)
    {
        textField.handleKey(keyCode);
    }

    public final void update()
    {
        textField.update();
        // Back deletes text only while text exists. Otherwise the previous back command stays.
        if (textField.hasText())
        {
            backCommand = textField.deleteCommand;
        }
        super.update();
    }
}
