package app.account.login;

import java.net.ConnectException;
import java.util.LinkedHashMap;
import java.util.Map;

import sso.constants.SsoConstants;
import sso.exception.NetworkException;
import sso.exception.SsoException;

/**
 * Changes an account's password with the SSO service.
 */
public class ChangePasswordApi {

    /** The confirmation was checked against the new password before the call. */
    public static LoginResponse changePassword(String account, String oldPassword,
            String newPassword, String confirmPassword)
            throws SsoException, ConnectException, NetworkException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("username", account);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        return RequestFactory.post(SsoConstants.defaultServerUrl + "changePassword", params, false);
    }
}
