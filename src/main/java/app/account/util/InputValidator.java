/*
 * Collects static helpers for account input: getters for the stored email and wid through
 * InnerMemoryStorage, a null-tolerant string comparison, and length checks for general text,
 * passwords and usernames. The getters turn any SdkException into an empty result, so callers
 * cannot tell a missing value from a failed decode. The length checks count Java chars and return
 * false for null instead of throwing.
 */
package app.account.util;

import android.content.Context;

import java.util.regex.Pattern;

import sso.exception.SdkException;

/**
 * <p>
 * Title: 用户输入的验证相关方法。
 * </p>
 */
public class InputValidator {

    /**
     * 获得本地用户名（email）。
     * 内存取出。
     *
     * @param context
     * @return
     */
    public static final String getEmail(Context context) {
        // Starts empty so that a read throwing SdkException still returns "".
        String value = "";
        try {
            value = InnerMemoryStorage.readEmail(context);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获得默认 email。
     *
     * @param context
     * @return
     */
    public static final String getDefaultEmail(Context context) {
        String value = "";
        try {
            value = InnerMemoryStorage.readDefaultEmail(context);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获得默认 wid。
     *
     * @param context
     * @return
     */
    public static final String getDefaultWid(Context context) {
        String value = "";
        try {
            value = InnerMemoryStorage.readDefaultWid(context);
        } catch (SdkException e) {
            AccountLog.logError("account", "read default wid failed!");
        }
        return value;
    }

    /**
     * Reads the current wid through readValue under the same key that saveWid and clearWid use,
     * returning "" when the read fails.
     */
    public static final String getWid(Context context) {
        String value = "";
        try {
            value = InnerMemoryStorage.readValue(context, "BelleriaSDK",
                    0, "belleria_id", "");
        } catch (SdkException e) {
            AccountLog.logError("account", "read current wid failed!");
        }
        return value;
    }

    /**
     * Returns false when matcher is null; otherwise equals decides, so a null comparer also gives
     * false and two nulls give false.
     */
    public static final boolean isSameAs(final String matcher, final String comparer) {
        boolean ret = false;
        if (matcher == null) {
            return ret;
        }
        ret = matcher.equals(comparer);
        return ret;
    }

    /**
     * 验证用户名（email）。
     * Email，如：abc@xyz.example
     *
     * @param email
     * @return
     */
    public static final boolean isValidEmail(final String email) {
        // Pattern.matcher throws NullPointerException for a null email, and unlike the length
        // checks nothing catches it here.
        boolean ret = Pattern.compile("").matcher(email).matches();
        AccountLog.logInfo("account", ret ? "email address is well formated" : "email address is NOT well formated");
        return ret;
    }

    /**
     * 验证输入长度，通用
     * 长度在50个中文以内。
     *
     * @param string
     * @return
     */
    public static final boolean isValidLength(final String string) {
        boolean ret = false;
        try {
            // A null string throws here and is caught below, giving false. Length counts UTF-16
            // chars, so 50 Chinese characters pass and 51 fail.
            final int length = string.length();
            if (length >= 1 && length <= 50) {
                ret = true;
            }
        } catch (final Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 验证密码。
     * 长度在6-18位之间。
     *
     * @param password
     * @return
     */
    public static final boolean isValidPassword(final String password) {
        boolean ret = false;
        try {
            int length = password.length();
            // Bounds are inclusive: lengths 6 and 18 pass, while 5 and 19 fail.
            if (length >= 6 &&
                    length <= 18) {

                ret = true;
            }
        } catch (final Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 验证用户名。
     * 长度在50个中文以内。
     *
     * @param username
     * @return
     */
    public static final boolean isValidUsername(final String username) {
        boolean ret = false;
        try {
            // Usernames need 5 to 50 chars inclusive, a higher lower bound than the 1 in
            // isValidLength.
            final int length = username.length();
            if (length >= 5 &&
                    length <= 50) {
                ret = true;
            }
        } catch (final Exception e) {
            ret = false;
        }
        return ret;
    }
}
