package app.chat.ui;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.net.request.RetractMessageRequest;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.util.Arrays;

import static app.ui.sidemenu.SocialSteps.chatRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat voice: a held voice button records, send uploads the file (/voice/upload) and sends the
 * path it got to the world (6008); a voice message's button downloads its file and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void recordSendAndPlay() throws Exception {
        String[] voice = chatRecord(0, 41, "Cal", "");
        voice = Arrays.copyOf(voice, voice.length - 4);
        game = new GameHarness()
                // 6001: welcome line, download base, upload address
                .reply("game/6001", "state 1", "string Welcome", "string http://127.0.0.1:${httpPort}/",
                        "string http://127.0.0.1:${httpPort}/voice/upload")
                // the sent voice comes back with Cal's voice message
                .reply("game/6008", "state 1", "push 6003")
                .reply("game/6003", "state 1", "int 1", String.join("\n", voice), "byte 0", "byte 1",
                        "string voice/cal.amr", "byte 0", "byte 0");
        Files.createDirectories(game.replies.resolve("files/voice"));
        Files.write(game.replies.resolve("files/voice/cal.amr"), "#!AMR\n".getBytes());
        game.start();
        // the host's player plays any file as one second of sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        game.click(((MiniMessageBar) MainSceneUi.getInstance().chatView).container);
        ChatPanel chat = ChatPanel.instance;
        // the first press without the microphone permission asks for it
        chat.soundButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        chat.soundButton.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(game.activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        chat.soundButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        final long start = System.currentTimeMillis();
        game.runUntil(() -> System.currentTimeMillis() - start > 3500, 1000);
        chat.soundButton.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        game.run(5);
        assertTrue(chat.voiceMode);
        game.click(chat.sendButton);
        assertTrue(game.runUntil(() -> game.sent(6008).size() > 0, 100));
        String path = null;
        for (String line : game.serverLog()) {
            if (line.startsWith("http upload -> ")) {
                path = line.substring(15);
            }
        }
        RetractMessageRequest sent = new RetractMessageRequest();
        sent.send(path);
        assertEquals(GameHarness.hex(sent.buildRequest()), game.sent(6008).get(0));

        // Cal's voice message: its button downloads voice/cal.amr and plays it
        game.run(10);
        game.click(chat.messageListView.findViewById(com.belleria.war2victorylib.R.id.message_view_btn));
        assertTrue(game.runUntil(() -> chat.voiceRecorder.player != null && chat.voiceRecorder.player.playing, 100));
        assertTrue(game.serverLog().contains("http GET /voice/cal.amr"));
    }

    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
    }
}
