package app.game.action;

/**
 * All log methods have empty bodies, so nothing is written, although callers still build their
 * message strings.
 */
public class Logger {

    /**
     * Debug log; output is disabled
     * @param tag
     *             - Tag
     * @param message
     *             - Message
     */
    public static void logDebug(String tag, String message) {
    }

    /**
     * Warning log; output is disabled
     * @param tag
     *             - Tag
     * @param message
     *             - Message
     */
    public static void logWarning(String tag, String message) {
        // Warnings are forwarded with a null exception.
        Logger.logException(tag, message, null);
    }

    /**
     * Error log; output is disabled
     * @param tag
     *             - Tag
     * @param message
     *             - Message
     * @param exception
    *             - Exception
     */
    public static void logException(String tag, String message, Exception exception) {
    }
}
