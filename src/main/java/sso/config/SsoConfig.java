/*
 * Chooses the SSO server address, builds the login and forgot-password URLs from it, and writes
 * them into SsoConstants. It also keeps its own static values (server URL, locale, forgot-password
 * and Weibo binding URLs, app Context), which only the setters change. init passes
 * AppSettings.region and SsoConstants.ww2Add into configure. The app Context must be set through
 * setAppContext before ErrorMessages.getErrorMessage runs, because that method reads it.
 */
package sso.config;

import sso.constants.AppSettings;
import sso.constants.SsoConstants;

import android.content.Context;

import app.account.login.LoginCallbacks;

public class SsoConfig {

    public static String serverUrl;

    public static String locale;

    public static String forgetPwdUrl;

    public static String weiboBindUrl;

    public static Context appContext;

    public static void init() {
        configure(AppSettings.region, SsoConstants.ww2Add);
    }

    /**
     * 对账户进行配置。
     * 
     * @param region
     *            所在地区
     * @param locale
     *            暂未使用
     */
    public static void configure(final String region, final String locale) {
        // This runs before the URLs are chosen, so isInitialized reports true even if the lookup
        // below throws. For example, a null region makes the equals call throw
        // NullPointerException.
        SsoConstants.markInitialized();

        // Any region not matched here falls back to the same server as China. This includes a
        // spelling or case variant of a listed name.
        if (region.equals("China")) {
            SsoConstants.defaultServerUrl = "http://sso.vendor.example/accountSSO/";
        } else if (region.equals("Europe_And_America")) {
            SsoConstants.defaultServerUrl = "http://eausaddensso.vendor.example/accountSSO/";
        } else if (region.equals("South_America")) {
            SsoConstants.defaultServerUrl = "http://eausaddensso.vendor.example/accountSSO/";
        } else if (region.equals("South_East_Asia")) {
            SsoConstants.defaultServerUrl = "http://ssotw.partner.example/accountSSO/";
        } else if (region.equals("Europe")) {
            SsoConstants.defaultServerUrl = "http://euraddsso.vendor.example/accountSSO/";
        } else {
            SsoConstants.defaultServerUrl = "http://sso.vendor.example/accountSSO/";
        }

        // The replacements take effect in order: region, then debug, then override. With region
        // Europe, debug true and an override set, the override is used.
        if (AppSettings.debug) {
            SsoConstants.defaultServerUrl = "http://192.168.1.42:8080/accountSSO/";
        }
        if (SsoConstants.overrideServerUrl != null) {
            SsoConstants.defaultServerUrl = SsoConstants.overrideServerUrl;
        }

        // Both URLs are built after all replacements, so they follow the final server.
        // forgetPwdUrl ends with "locale=" and no value.
        SsoConstants.loginUrl = SsoConstants.defaultServerUrl + "mlogin";
        SsoConstants.forgetPwdUrl = SsoConstants.defaultServerUrl + "pwd/forgetPwd?locale=";

        // Called last, so it runs only after loginUrl and forgetPwdUrl hold their new values.
        LoginCallbacks.refreshUrls();
    }

    public static String getForgetPwdUrl() {
        return forgetPwdUrl;
    }

    public static String getWeiboBindUrl() {
        return weiboBindUrl;
    }

    public static String getLocale() {
        return locale;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setServerUrl(final String value) {
        serverUrl = value;
    }

    public static void setForgetPwdUrl(final String value) {
        forgetPwdUrl = value;
    }

    public static void setWw2Add(final String value) {
        ww2Add = value;
    }

    public static void setWeiboBindUrl(final String value) {
        weiboBindUrl = value;
    }

    public static void setLocale(final String value) {
        locale = value;
    }

    public static void setAppContext(final Context value) {
        appContext = value;
    }

    public static String ww2Add;

    public static String getServerUrl() {
        return serverUrl;
    }
}
