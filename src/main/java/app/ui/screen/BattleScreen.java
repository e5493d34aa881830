/*
 * Runs as both an Observer and a ProtocolListener. Each update from SecondTicker counts frames for
 * unread-reply notifications. While a speed is set and loading is hidden, it counts ticks until
 * the level's delay is reached, then sends the turn requests. Replies to 2026 reload resources,
 * and error replies (26002) trigger a reconnect followed by a message.
 */
package app.ui.screen;

import app.battle.model2.ResourceProducer;
import app.game.action.DialogHelper;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.error.ErrorResponse;
import app.support.SupportHelper;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.alert.AlertManager;
import app.ui.dialog.WindowFrame;
import app.ui.resbar.CityResourceBar;

import com.belleria.war2victory.activity.GameActivity;

import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Sends turn requests at the selected speed on each tick and handles error responses.
 */
public class BattleScreen implements Observer, ProtocolListener {

    public GameActivity activity;
    public WindowFrame view;
    public GameData session;

    /**
     * Valid values are 0, 1 and 2, because update uses this value as an index into LEVEL_DELAYS. A
     * value of 0 stops turns.
     */
    public byte speedLevel;

    /**
     * Counts updates toward the unread-reply notification, which fires on every 65th update
     * regardless of speed.
     */
    public int frameCounter;

    /** Ticks between two turn requests, indexed by speed level. */
    public static final int[] LEVEL_DELAYS = {0, 40, 50};

    /**
     * Counts only the updates that happen while loading is hidden and speed is non-zero; it resets
     * after each sendTurn.
     */
    public int tickCounter = 0;


    public BattleScreen() {
        frameCounter = 0;
        speedLevel = 0;
        bindViews();
    }

    public final void bindViews() {
        activity = GameActivity.instance;
        view = activity.windowManager;
        session = GameData.getInstance();

        ((ErrorResponse) session.getProtocol(26002))
                .setListener(this);

        // Registering here, together with the 26002 listener above, makes the constructor wire
        // both the timer and the error handling.
        SecondTicker.getInstance().registerObserver(
                EventCodes.CODE_CITY_BUILDING_1, this);
    }

    /**
     * Speed 1 sends 1, 2026 and 1005; speed 2 sends only 1. With speed 0 this method sends
     * nothing.
     */
    public final void sendTurn() {
        if (speedLevel == 1) {
            session.send(this, 1, 2026, 1005);
        } else if (speedLevel == 2) {
            session.send(this, 1);
        }
    }


    @Override
    public void onProtocolFinished(final Protocol e) {
        // Replies are matched by comparing protocolId with protocol ids.
        switch (e.protocolId) {

            // The 2026 reply reloads the ResourceProducer first, so the resource bar then
            // refreshes from the reloaded values.
            case 2026:
                ResourceProducer producer = ResourceProducer.getInstance();
                producer.reload();
                CityResourceBar resBar = CityResourceBar.getInstance();
                resBar.refreshValues();
                break;

            case 26002: {
                // Declared final so that the click listener below can read its action later.
                final ErrorResponse jsonData = (ErrorResponse) e;
                activity.hideLoading();
                session.reconnect();
                AlertManager.hide();
                view.closeWindow();

                DialogHelper.showMessage(((ErrorResponse) e).message,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.gameInfo
                                        .handleAction(jsonData.action);

                            }
                        });
                break;
            }
        }
    }

    /**
     * The new speed takes effect on the next update; tickCounter is not reset here.
     */
    public void setSpeed(byte value) {
        speedLevel = value;
    }

    @Override
    public void update(Observable observable, Object data) {

        frameCounter++;
        // Example: the 65th update sets the counter back to 0 and notifies unread replies once.
        if (frameCounter >= 65) {
            frameCounter = 0;
            SupportHelper.notifyUnreadReplies(activity.getApplicationContext());
        }

        // Example at speed 1: after 40 counted updates, tickCounter reaches LEVEL_DELAYS[1] = 40,
        // resets, and sendTurn runs. Entry 0 is never read, because speed 0 is excluded here.
        if (!activity.isLoadingVisible() && speedLevel != 0) {
            tickCounter++;
            if (tickCounter >= LEVEL_DELAYS[speedLevel]) {
                tickCounter = 0;
                sendTurn();
            }
        }
    }

}
