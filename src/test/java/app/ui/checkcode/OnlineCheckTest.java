/*
 * Runs a pushed online check. A 1036 reply triggers the 26015 push, whose check id and code must
 * be acknowledged with 1033 and make the main scene's check layout visible. The captcha page is
 * then submitted empty, then with a wrong code, which brings a 12-pixel-wide image and clears the
 * input. Finally it is submitted with the right code after the 1034 reply is swapped, which hides
 * the layout. Only the two non-empty codes reach 1034.
 */
package app.ui.checkcode;

import com.belleria.war2victory.GameHarness;
import com.belleria.war2victorylib.R;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.battle.popup.ItemSteps;
import app.ui.mainscene.MainSceneUi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 54: an online check is pushed (26015); the player opens the captcha, submits nothing (told
 * to enter it), a wrong code (gets a new image) and the right code (verified, icon hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineCheckTest {
	private GameHarness game;

	@After
	public void tearDown() {
		game.stop();
	}

	/** Reply lines of an image of that width: its length, then its bytes. */
	private static List<String> image(int width) throws Exception {
		// Encodes a blank width × 4 RGB picture as PNG with javax.imageio, then writes it as an
		// int length line followed by one byte line per PNG byte, each printed as a signed Java
		// byte.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		List<String> lines = new ArrayList<String>(Arrays.asList("int " + png.size()));
		for (byte b : png.toByteArray()) {
			lines.add("byte " + b);
		}
		return lines;
	}

	@Test
	public void answerCaptcha() throws Exception {
		// 26015: check 5, code, 60 s to answer, the captcha
		List<String> check = new ArrayList<String>(Arrays.asList("int 5", "string c5", "long 60000"));
		// Width 8 here and 12 for the wrong-code image let the test tell, by bitmap width, which
		// captcha the page is showing.
		check.addAll(image(8));
		// 1034: wrong (2), a new captcha
		List<String> wrong = new ArrayList<String>(Arrays.asList("state 1", "byte 2"));
		wrong.addAll(image(12));
		game = new GameHarness()
				.reply("game/1036", "state 1", "byte 0", "push 26015")
				.reply("game/26015", check.toArray(new String[0]))
				.reply("game/1034", wrong.toArray(new String[0]))
				.start();
		assertEquals(View.VISIBLE, MainSceneUi.getInstance().onlineCheckLayout.getVisibility());
		assertEquals(Arrays.asList(ItemSteps.body(5, "c5")), game.sent(1033));
		game.click(MainSceneUi.getInstance().onlineCheckButton);
		CheckCodePage page = (CheckCodePage) ItemSteps.top();
		game.view(R.id.bourse_bottom_button).performClick();
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s845)), 10));
		page.codeInput.setText("x9");
		game.click(game.view(R.id.bourse_bottom_button));
		assertEquals(12, ((BitmapDrawable) page.codeImage.getDrawable()).getBitmap().getWidth());
		assertEquals("", page.codeInput.getText().toString());

		// The wrong-code reply is replaced by the one the right code gets, before the second
		// attempt is typed.
		game.reply("game/1034", "state 1", "byte 0", "int 0");
		page.codeInput.setText("k7");
		game.view(R.id.bourse_bottom_button).performClick();
		assertTrue(game.runUntil(() -> game.shows(game.activity.getString(R.string.nv01s843)), 30));
		assertEquals(View.GONE, MainSceneUi.getInstance().onlineCheckLayout.getVisibility());
		assertEquals(Arrays.asList(ItemSteps.body("x9"), ItemSteps.body("k7")), game.sent(1034));
	}
}
