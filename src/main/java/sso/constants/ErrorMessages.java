/*
 * Maps integer error codes from the SSO flow to localized strings from the app's resources. The
 * strings are read through the Context held by SsoConfig.
 */
package sso.constants;

import sso.config.SsoConfig;

import android.content.Context;

import com.belleria.wistonesdk.R;

public class ErrorMessages {

    /**
     * 将错误码转换为错误消息
     * @param errorCode
     *            错误码
     * @return 错误消息
     */
    public static final String getErrorMessage(final int errorCode) {
        // This is null until SsoConfig.setAppContext runs. Every path dereferences it, so a call
        // made before then throws NullPointerException.
        final Context context = SsoConfig.getAppContext();
        int id = 0;
        // Any code not listed, as well as -7, resolves to the unknown-error string.
        switch (errorCode) {
        default:
            id = R.string.unknown_error;
            break;

        case 10004:
            id = R.string.fail_to_connect_server;
            break;

        case -7:
            id = R.string.unknown_error;
            break;

        case 20016:
            id = R.string.illegal_email_format;
            break;

        // Three codes fill a format template instead of returning plain text: 20007 with 6 and 18,
        // and -6 and 10002 with 50. For example, getErrorMessage(-6) formats its template with 50.
        case 20007:
            return String.format(context.getText(R.string.illegal_password_length).toString(), 6, 18);

        case -6:
            return String.format(context.getText(R.string.illegal_username_lenght).toString(), 50);

        case 20001:
            id = R.string.wrong_username_or_password;
            break;

        case 20012:
            id = R.string.password_not_equal;
            break;

        case 50000:
            id = R.string.server_busy_try_later;
            break;

        case 10002:
            return String.format(context.getText(R.string.illegal_email_lenght).toString(), 50);

        case 10001:
            id = R.string.net_error;
            break;

        case 10005:
            id = R.string.fail_to_load_user_info;
            break;

        case 10003:
            id = R.string.load_belleria_id_fail;
            break;
        }
        return context.getText(id).toString();
    }
}
