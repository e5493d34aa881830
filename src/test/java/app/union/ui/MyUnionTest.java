package app.union.ui;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Job 87: the alliance item opens the union window on the player's own union. */
@RunWith(RobolectricTestRunner.class)
public class MyUnionTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void showsOwnUnion() throws Exception {
        game = UnionSteps.member(new GameHarness(), 4).start();
        assertTrue(UnionSteps.open(game) instanceof UnionMainPage);
        List<String> texts = GameHarness.visibleTexts(game.decor());
        for (String shown : new String[] {"Iron Wolves", "Ann", "Bo", "7", "Leader"}) {
            assertTrue(shown + " not in " + texts, texts.contains(shown));
        }
    }
}
