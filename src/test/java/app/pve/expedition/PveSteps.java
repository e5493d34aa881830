package app.pve.expedition;

import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victory.activity.GameActivity;

/** Shared steps of the PvE tests: the challenge (21008) and its window from the main scene. */
public final class PveSteps {

    /**
     * 21008: season 1..far (start time 3), stage 3 of 5, 2 shop uses, the pending blessings, 1 of
     * 2 refreshes used, scores 40 and 60 (choice 0), reward title, four blessings, the serial.
     */
    public static GameHarness challenge(GameHarness game, int pending, long serial) throws Exception {
        return challenge(game, pending, serial, "Attack +5%");
    }

    /** As challenge, with the first blessing's text. */
    public static GameHarness challenge(GameHarness game, int pending, long serial, String first) throws Exception {
        return game.reply("game/21008", "long 3", "long 99999999999999", "long 0", "int 3", "int 5",
                "int 2", "int " + pending, "int 1", "int 2", "int 0", "int 2", "int 40", "int 60",
                "string Gold x5", "int 4", "byte 1", "string " + first, "byte 2", "string Armour +5%",
                "byte 3", "string Speed +5%", "byte 4", "string Range +1", "long " + serial);
    }

    /** 19009: one troop line (army 1, 120 of them); 3007: army 1 is named Rifles. */
    public static GameHarness troops(GameHarness game) throws Exception {
        return game.reply("game/19009", "state 1", "int 1", "int 1", "int 120", "int 1", "long 0", "long 0")
                .reply("game/3007", "state 1", "int 1", "int 1", "string Rifles", "int 1", "double 1",
                        "double 1", "int 0");
    }

    /** Clicks the main scene's PvE icon and runs until the challenge window shows. */
    public static PveChallengePage open(GameHarness game) throws Exception {
        game.click(MainSceneUi.getInstance().pveIcon);
        game.runUntil(() -> current() instanceof PveChallengePage, 50);
        return (PveChallengePage) current();
    }

    public static TabWindow current() {
        return GameActivity.instance.windowManager.getCurrentWindow();
    }
}
