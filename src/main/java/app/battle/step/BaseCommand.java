package app.battle.step;

import app.net.GameData;
import app.net.ProtocolListener;
import app.ui.dialog.WindowFrame;

import com.belleria.war2victory.activity.GameActivity;

/**
 * Base for commands that send protocols to the server and react to the replies.
 */
public abstract class BaseCommand implements ProtocolListener {

    public GameData network;
    public GameActivity activity;
    public WindowFrame windowManager;

    /**
     * Reads the singletons at construction, so GameActivity.instance must already be set.
     */
    public BaseCommand() {
        network = GameData.getInstance();
        activity = GameActivity.instance;
        windowManager = activity.windowManager;
    }

    /** Displays the loading indicator while concrete commands talk to the server. */
    public void execute() {
        activity.showLoading();
    }
}
