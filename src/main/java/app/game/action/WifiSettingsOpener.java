package app.game.action;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class WifiSettingsOpener {
    /**
     * Open Android Wifi settings page
     *
     * @param context
     *            - Context
     */
    public static void openWifiSettings(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is set; Android requires that flag when starting from a
        // non-Activity context, so pass an Activity.
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
