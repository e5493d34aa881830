package app.engine;

import android.content.Context;
import android.text.TextUtils;

import sso.config.SsoConfig;
import sso.constants.AppSettings;
import sso.constants.SsoConstants;
import sso.exception.FailureException;

/**
 * The identity the app starts under: checked once at start, then handed to the account service
 * (which gets the application context either way).
 */
public class IdentityInfo {

    public static String appId = "";
    public static String appSecret = "";

    /**
     * Fails when a value is missing or still an unfilled "YOUR_..." template value, so the game
     * does not start without its real app id and secret.
     */
    public static void verify(Context context, String region, String game, String locale,
            String appId, String appSecret, boolean debug) throws FailureException {
        SsoConfig.setAppContext(context.getApplicationContext());
        for (String value : new String[] {region, game, locale, appId, appSecret}) {
            if (TextUtils.isEmpty(value) || value.startsWith("YOUR_")) {
                throw new FailureException();
            }
        }
        IdentityInfo.appId = appId;
        IdentityInfo.appSecret = appSecret;
        AppSettings.region = region;
        AppSettings.defaultLocale = locale;
        AppSettings.appKey = appId;
        AppSettings.appSecret = appSecret;
        AppSettings.debug = debug;
        SsoConstants.ww2Add = game;
    }

    /** The two halves of the local store's key, both empty until verify has passed. */
    public static String getKeyPrefix() {
        return appId;
    }

    public static String getKeySuffix() {
        return appSecret;
    }
}
