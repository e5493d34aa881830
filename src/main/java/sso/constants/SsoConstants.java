/*
 * Holds static SSO URLs and flags shared with SsoConfig. forgetPwdUrl and weiboBindUrl are first
 * built from the starting defaultServerUrl when the class loads. configure later rebuilds loginUrl
 * and forgetPwdUrl but leaves weiboBindUrl as it was built. initialized becomes true in
 * markInitialized, and nothing here resets it.
 */
package sso.constants;

public class SsoConstants {

    public static String defaultServerUrl = "http://sso.vendor.example/accountSSO/";

    /** Set from the start intent; configure keeps it over the region's server. */
    public static String overrideServerUrl;

    public static String loginUrl;

    public static String forgetPwdUrl = SsoConstants.defaultServerUrl + "pwd/forgetPwd?locale=";

    public static String weiboBindUrl = SsoConstants.defaultServerUrl + "service/weiboBindAccount";

    public static String ww2Add = "ww2_add";

    public static boolean initialized = false;

    public static String contentTypeForm = "application/x-www-form-urlencoded";

    public static final boolean isInitialized() {
        return initialized;
    }

    public static final void markInitialized() {
        initialized = true;
    }
}
