/*
 * Checks mail to all members from tab 1. The send button opens a compose page whose send button
 * stays disabled while the title is empty. Sending writes 9004, and then, within 20 runs, 9001.
 */
package app.union.ui;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 94: mail to all members; send needs a title (9004, then 9001). */
@RunWith(RobolectricTestRunner.class)
public class UnionMailAllTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void mailsAllMembers() throws Exception {
        game = UnionSteps.member(new GameHarness(), 0).start();
        UnionSteps.open(game);
        UnionSteps.tab(game, 1);
        game.click(game.view(R.id.send));
        MailComposePage page = (MailComposePage) UnionSteps.current();
        page.contentInput.setText("Meet at dawn");
        // Content alone does not enable sending; the title is also required.
        assertFalse(page.sendButton.isEnabled());
        page.titleInput.setText("Orders");
        game.click(page.sendButton);
        // The body starts with an empty string and byte 1, then the title and content.
        assertEquals(UnionSteps.body("", (byte) 1, "Orders", "Meet at dawn"), game.sent(9004).get(0));
        assertTrue(game.runUntil(() -> game.sent(9001).size() > 0, 20));
    }
}
