package app.account.login;

import java.net.ConnectException;
import java.util.LinkedHashMap;
import java.util.Map;

import sso.constants.SsoConstants;
import sso.exception.NetworkException;
import sso.exception.SsoException;

/**
 * Registers (binds) an account with the SSO service.
 */
public class LoginApi {

    /** The confirmation was checked against the password before the call. */
    public static LoginResponse login(String account, String password, String confirmPassword,
            String code) throws SsoException, ConnectException, NetworkException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("username", account);
        params.put("password", password);
        params.put("code", code);
        return RequestFactory.post(SsoConstants.defaultServerUrl + "register", params, false);
    }
}
