/*
 * Mutable static app-wide settings. SsoConfig.configure reads region and debug from here to choose
 * the server.
 */
package sso.constants;

public class AppSettings {

    /** 默认会话语言 */
    public static String defaultLocale = "zh_CN";

    public static String appKey = "";

    public static String appSecret = "";

    /** 所在地区 */
    public static String region = "China";

    public static boolean debug = false;
}
