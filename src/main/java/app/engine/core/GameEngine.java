package app.engine.core;

import android.content.Context;

/**
 * Holds the application context for the whole process.
 */
public class GameEngine {

    public static Context context;

    public void attachContext(Context context) {
        GameEngine.context = context;
    }
}
