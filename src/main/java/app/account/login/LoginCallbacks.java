/*
 * Keeps the last SSO answers of each kind in static fields and supplies the values the SSO request
 * builders send: app settings, device identity, the stored ticket and the session id. The
 * onLoginResult, onWrongPassword and onVerifyRequired callbacks fill the three result fields, and
 * clearLoginState empties them before a new attempt. The ticket read through AccountStorage serves
 * as both secret key and password. The session id comes from the last ValidationResult, so a
 * sign-in that stored one must come before any request that needs it.
 */
package app.account.login;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.account.util.AccountStorage;
import app.account2.AccountManager;
import app.engine.GameConfig;
import app.net.ServerConfig;
import sso.config.SsoConfig;
import sso.constants.AppSettings;
import sso.constants.SsoConstants;
import sso.exception.SdkException;

/**
 * Holds the outcome of the last SSO login and the values the SSO requests are sent with.
 */
public class LoginCallbacks {

    /**
     * Static state, one value per process. Each callback overwrites its field, and clearLoginState
     * sets all three to null.
     */
    public static LoginResponse loginResponse;
    public static PasswordCheckResult passwordCheckResult;
    public static ValidationResult validationResult;

    public static void onLoginResult(LoginResponse response) {
        loginResponse = response;
    }

    public static void onWrongPassword(PasswordCheckResult result) {
        passwordCheckResult = result;
    }

    /** A login that went through: its ticket is kept for the next requests. */
    public static void onVerifyRequired(ValidationResult result) {
        validationResult = result;
        // The ticket is also written to storage, and getSecretKey and getPassword read it back
        // from there rather than from this field.
        AccountStorage.saveWtgt(getAppContext(), result.getWTGT());
    }

    public static void clearLoginState(String email) {
        loginResponse = null;
        validationResult = null;
        passwordCheckResult = null;
        // This runs after the null above, so the getter builds a fresh, empty PasswordCheckResult
        // and the account for the next attempt is stored on it. loginResponse and validationResult
        // stay null until their next callback.
        getPasswordCheckResult().setEmail(email);
    }

    /** Called after the SSO base URL changed. */
    public static void refreshUrls() {
        SsoConfig.setServerUrl(SsoConstants.loginUrl);
        SsoConfig.setForgetPwdUrl(SsoConstants.forgetPwdUrl);
    }

    public static LoginResponse getLoginResponse() {
        return loginResponse;
    }

    /** The account being logged in; made empty on first use. */
    public static PasswordCheckResult getPasswordCheckResult() {
        // Created lazily so callers never get null; clearLoginState relies on this.
        if (passwordCheckResult == null) {
            passwordCheckResult = new PasswordCheckResult();
        }
        return passwordCheckResult;
    }

    public static ValidationResult getValidationResult() {
        return validationResult;
    }

    public static String getServerUrl() {
        return SsoConfig.getServerUrl();
    }

    public static Context getAppContext() {
        return SsoConfig.getAppContext();
    }

    public static String getAppKey() {
        return AppSettings.appKey;
    }

    public static String getAppSecret() {
        return AppSettings.appSecret;
    }

    public static String getRegion() {
        return AppSettings.region;
    }

    public static String getLanguage() {
        return AppSettings.defaultLocale;
    }

    /** The stored login ticket (WTGT), empty when none. */
    public static String getSecretKey() {
        try {
            // An SdkException from storage counts as no ticket, so callers get an empty string
            // instead of an error.
            return AccountStorage.readWtgt(getAppContext());
        } catch (SdkException e) {
            return "";
        }
    }

    /** The stored account signs in with its ticket. */
    public static String getUsername() {
        return AccountManager.getAccountInfo().getMessage();
    }

    public static String getPassword() {
        // The stored ticket doubles as the password for ticket sign-in.
        return getSecretKey();
    }

    public static String getSessionId() {
        // Empty until a ValidationResult has been received, and empty again after clearLoginState.
        return validationResult == null ? "" : validationResult.getWST();
    }

    public static String getDeviceId() {
        // Reads ANDROID_ID from secure settings, which needs the SSO config to hold an app
        // context.
        return Settings.Secure.getString(getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceToken() {
        return "";
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getChannel() {
        return ServerConfig.channel;
    }

    public static String getClientVersion() {
        return GameConfig.versionName;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
