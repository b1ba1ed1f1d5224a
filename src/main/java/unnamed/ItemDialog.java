package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class ItemDialog extends Panel
{
    private String[] lines;
    public InputField panel;
    private Callback confirmAction;
    private Callback cancelAction;
    private int width = 110 * SoftKeyScreen.scale;
    private int height = 70 * SoftKeyScreen.scale;

    public ItemDialog()
    {
        panel = new InputField();
        panel.width = width - 10;
        layout();
        panel.setFocused(true);
    }

    public final void layout()
    {
        panel.x = GameCanvas.centerX - panel.width / 2;
        panel.y = GameCanvas.screenHeight - Scene.hudHeight - panel.height - 8;
    }

    public final void show(String p_text, Callback p_handler, int n)
    {
        panel.setText("");
        panel.setInputMode(n);
        lines = GameCanvas.fontTiny.wrapText(p_text, width - 20);
        confirmAction = p_handler;
        cancelAction = new DialogCloser(this);
        leftCommand = new MenuItem("Đóng", cancelAction);
        okCommand = new MenuItem("OK", confirmAction);
    }

    public final void paint(Graphics g)
    {
        DrawUtil.drawBox(g, GameCanvas.centerX - width / 2, GameCanvas.screenHeight - height - Scene.hudHeight, width, height);
        // text block is centred vertically in the space above the panel
        int y = GameCanvas.screenHeight - height - Scene.hudHeight + (height - panel.height - 8) / 2 - (lines.length >> 1) * GameCanvas.fontTiny.getHeight() - GameCanvas.fontTiny.getHeight() / 2;
        int i = 0;
        while (i < lines.length)
        {
            GameCanvas.fontTiny.drawString(g, lines[i], GameCanvas.centerX, y, 2);
            ++i;
            y += GameCanvas.fontTiny.getHeight();
        }
        panel.paint(g);
        super.paint(g);
    }

    public final void onKey(int n)
    {
        panel.handleKey(n);
    }

    public final void update()
    {
        panel.update();
        if (panel.hasText())
        {
            backCommand = panel.deleteCommand;
        }
        super.update();
    }
}
