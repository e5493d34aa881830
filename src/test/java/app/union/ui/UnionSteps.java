package app.union.ui;

import app.ui.dialog.TabWindow;
import app.ui.sidemenu.FlagMenuItem;
import app.ui.sidemenu.MenuManager;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;

/** Shared steps of the alliance tests: a player in a union, and the side menu's alliance item. */
public final class UnionSteps {

    /** Replies for a player holding the union position role (0 leader .. 4 member). */
    public static GameHarness member(GameHarness game, int role) throws Exception {
        // 1017 ProfileReply: up to the union fields (name, id, position text, position id)
        game.reply("game/1017", "state 1", "long 0", "string Ann", "int 10", "int 0", "int 0",
                "int 0", "string", "long 0", "long 0", "int 0", "int 0", "long 0", "int 0",
                "string Iron Wolves", "int 3", "string Leader", "int " + role);
        // 5001 BagData type 1, one union (readExtended): id, name, leader, founder, level, rank,
        // war state, joined, time, score, members, exp, two strings, no friends, badge, no capital
        return game.reply("game/5001", "state 1", "byte 1", "int 3", "string Iron Wolves",
                "string Ann", "string Bo", "int 4", "int 7", "byte 0", "byte 0", "long 0",
                "long 880", "int 12", "long 5000", "string", "string", "int 0", "int 2", "byte 0");
    }

    /** Clicks the side menu's alliance item and runs until a window shows; returns it. */
    public static TabWindow open(GameHarness game) throws Exception {
        game.click(MenuManager.getInstance().getItem(FlagMenuItem.menuIndex).itemView);
        game.runUntil(() -> current() != null, 100);
        return current();
    }

    public static TabWindow current() {
        return GameActivity.instance.windowManager.getCurrentWindow();
    }
}
