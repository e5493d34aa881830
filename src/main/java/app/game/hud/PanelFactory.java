package app.game.hud;

import app.capital.ui.CapTabPage;
import app.chat.ui.ChatPanel;
import app.ui.dialog.TabWindow;

import android.content.Context;

public class PanelFactory
{
    public ChatPanel getPanelHub()
    {
        return ChatPanel.getInstance();
    }

    public CapTabPage createPanelView(Context dialog, TabWindow frame)
    {
        CapTabPage panel = new CapTabPage(frame);
        return panel;
    }
}
