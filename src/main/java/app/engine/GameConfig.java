package app.engine;

/**
 * Package and version of the installed game, filled in at start.
 */
public class GameConfig {

    public static String packageName;
    public static String versionName;
    public static int versionCode;
    /** Shown as the version in the support form. */
    public static String version;
    /** An extra line for the settings page; empty shows none. */
    public static String extraText = "";
}
