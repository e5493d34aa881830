/*
 * Wraps android Log so a message is written only when AppSettings.debug is true and its text is
 * non-null, with the first argument as the log tag.
 */
package app.account.util;

import android.util.Log;

import sso.constants.AppSettings;

/**
 * 日志
 *
 */
public class AccountLog {
    public static void logError(String distinction, String info) {
        if (AppSettings.debug && info != null) {
            Log.e(distinction, info);
        }
    }

    public static void logInfo(String distinction, String info) {
        if (AppSettings.debug && info != null) {
            Log.i(distinction, info);
        }
    }
}
