package app.net;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A request sent as most windows send theirs (not once), in the game: state 1 reaches the
 * listener; -1 shows the server's error as a toast and -10 the nv01s117 dialog, and neither
 * reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestErrorTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void errorsShowAndSkipTheListener() throws Exception {
        game = new GameHarness().start();
        List<Integer> heard = new ArrayList<Integer>();
        // an id no window listens to
        game.reply("game/29999", "state -1", "string Try again later");
        GameData.getInstance().send(p -> heard.add(p.stateCode), 29999);
        assertTrue(game.runUntil(() -> game.shows("Try again later"), 50));
        game.reply("game/29999", "state -10");
        GameData.getInstance().send(p -> heard.add(p.stateCode), 29999);
        assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s117)), 50));
        game.reply("game/29999", "state 1");
        GameData.getInstance().send(p -> heard.add(p.stateCode), 29999);
        assertTrue(game.runUntil(() -> !heard.isEmpty(), 50));
        game.run(10);
        assertEquals(Arrays.asList(1), heard);
    }
}
