package com.belleria.war2victory;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;

import app.net2.buffer.PacketBuffer;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;
import app.ui.shop.PrivacyPolicyDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server (stubs/server/StandIn.java) on a copy of its default replies plus a
 * test's own reply files, launches GameActivityMI under Robolectric pointed at it, and runs the
 * main looper while the network threads work.
 */
public final class GameHarness {
    public final Path replies;
    public int gatewayPort, gamePort, httpPort;
    public GameActivityMI activity;
    private Process server;
    private final List<String> serverLog = new ArrayList<String>();

    public GameHarness() throws IOException {
        replies = Files.createTempDirectory("replies");
        Path defaults = new File("stubs/server/replies").toPath();
        try (Stream<Path> files = Files.walk(defaults)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = replies.resolve(defaults.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Writes a reply file, e.g. reply("game/1017", "state 1", "string Rome"). */
    public GameHarness reply(String name, String... lines) throws IOException {
        Path file = replies.resolve(name + ".txt");
        Files.createDirectories(file.getParent());
        Files.write(file, String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public GameHarness startServer() throws IOException {
        String java = ProcessHandle.current().info().command().orElse("java");
        server = new ProcessBuilder(java, "stubs/server/StandIn.java", replies.toString(), "0", "0", "0")
                .redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(
                new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        Matcher m = Pattern.compile("gateway (\\d+) game (\\d+) http (\\d+)").matcher(out.readLine());
        if (!m.find()) {
            throw new IOException("stand-in server did not start");
        }
        gatewayPort = Integer.parseInt(m.group(1));
        gamePort = Integer.parseInt(m.group(2));
        httpPort = Integer.parseInt(m.group(3));
        Thread pump = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    synchronized (serverLog) {
                        serverLog.add(line);
                    }
                }
            } catch (IOException ignored) {
            }
        });
        pump.setDaemon(true);
        pump.start();
        return this;
    }

    /** The lines the server has logged so far (each frame and HTTP call it got). */
    public List<String> serverLog() {
        synchronized (serverLog) {
            return new ArrayList<String>(serverLog);
        }
    }

    /** Launches the game with the intent extras that GameActivity.parseTestIntent reads. */
    public GameActivityMI launch() {
        String http = "http://127.0.0.1:" + httpPort;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivityMI.class)
                .putExtra("0", "127.0.0.1").putExtra("1", gatewayPort)
                .putExtra("2", http + "/accountSSO/").putExtra("3", http + "/android.xml")
                .putExtra("4", http).putExtra("5", http);
        // The host draws in software only: the player's "hardware canvas" setting off.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putBoolean("22", false).commit();
        activity = Robolectric.buildActivity(GameActivityMI.class, intent).setup().get();
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, its clock 100 ms a step and a step at least
     * 20 ms long, so that real replies come well within the 30 s request timeout of its clock.
     */
    public boolean runUntil(Callable<Boolean> condition, long maxSteps) throws Exception {
        for (long i = 0; i < maxSteps; i++) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return condition.call();
    }

    /**
     * Runs the start as a player goes through it until the main scene shows: accepts the privacy
     * policy once Continue is enabled, and begins behind the licence check where it failed.
     */
    public boolean startToMainScene(long maxSteps) throws Exception {
        final String failed = activity.getString(com.belleria.war2victorylib.R.string.init_userinfo_failed);
        final boolean[] behind = {false};
        return runUntil(() -> {
            if (AlertManager.getContent() instanceof PrivacyPolicyDialog && AlertManager.isVisible()
                    && ((PrivacyPolicyDialog) AlertManager.getContent()).okButton.button.isEnabled()) {
                System.out.println("start: privacy policy accepted");
                ((PrivacyPolicyDialog) AlertManager.getContent()).okButton.button.performClick();
            } else if (!behind[0] && visibleTexts(decor()).contains(failed)) {
                System.out.println("start: licence check failed (" + failed + "); going on behind it");
                behind[0] = true;
                continueBehindLicenceCheck();
            }
            return mainSceneShown();
        }, maxSteps);
    }

    /** Starts the server and the game, and runs the start until the main scene shows. */
    public GameHarness start() throws Exception {
        startServer();
        launch();
        if (!startToMainScene(1800)) {
            throw new AssertionError("the main scene did not show");
        }
        return this;
    }

    /** Runs the main looper for that many 100 ms steps. */
    public void run(long steps) throws Exception {
        runUntil(() -> false, steps);
    }

    /** Clicks a view as the player does, then runs the looper until the server is quiet. */
    public void click(View view) throws Exception {
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + view);
        }
        run(20);
    }

    /** The shown view with that id under the decor view, or null. */
    public View view(int id) {
        View view = decor().findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    public boolean shows(String text) {
        return visibleTexts(decor()).contains(text);
    }

    /**
     * The bodies (hex) of the frames with that protocol id that the game server got so far, in
     * order; a request's body is what the protocol's buildRequest wrote.
     */
    public List<String> sent(int id) {
        List<String> bodies = new ArrayList<String>();
        String prefix = "game <- " + id + " ";
        for (String line : serverLog()) {
            if (line.startsWith(prefix)) {
                bodies.add(line.substring(line.indexOf(" body ") + 6).trim());
            }
        }
        return bodies;
    }

    /** Hex of the body that a request writes, for comparing with sent(id). */
    public static String hex(PacketBuffer body) {
        StringBuilder sb = new StringBuilder();
        for (byte b : body.toByteArray()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The city scene is the scene view's current scene and the main UI is created and shown. */
    public boolean mainSceneShown() {
        MainSceneUi ui = MainSceneUi.instance;
        return activity.sceneHolder != null && activity.sceneHolder.worldScene != null
                && activity.getCurrentScene() == activity.sceneHolder.worldScene
                && ui != null && ui.mainView != null && ui.mainView.isShown();
    }

    public View decor() {
        return activity.getWindow().getDecorView();
    }

    /**
     * The licence check (IdentityInfo.verify) fails in this build, and GameActivity shows
     * init_userinfo_failed where the login would go on. Starts and tests begin behind it: this
     * closes that message (its button would exit) and makes the call that
     * GameActivity.handleUserInfoResult makes when the check has passed.
     */
    public void continueBehindLicenceCheck() {
        AlertManager.hide();
        activity.gameInfo.handleStateChange(activity);
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public void stop() {
        if (activity != null) {
            GameActivity.exiting = true;
        }
        if (server != null) {
            server.destroy();
        }
    }
}
