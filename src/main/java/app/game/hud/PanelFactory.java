/*
 * Hands out the shared chat panel and builds capital tab pages, and keeps no state of its own.
 */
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

    // The chat panel under the other names callers use.
    public ChatPanel getChatPanel()
    {
        return getPanelHub();
    }

    public ChatPanel getChatView()
    {
        return getPanelHub();
    }

    public ChatPanel getMainUi()
    {
        return getPanelHub();
    }

    /**
     * Builds a new CapTabPage for frame on each call.
     */
    public CapTabPage createPanelView(Context dialog, TabWindow frame)
    {
        return new CapTabPage(frame);
    }
}
