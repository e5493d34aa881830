/*
 * Builds the SSO form requests and turns each JSON answer into a LoginResponse or one of its
 * subclasses. The login, loginWithSso and requestEulaInfo builders only fill a field map and hand
 * it to post. post sorts and encodes the map through ParamSorter, sends it with HttpClientHelper
 * and parses the reply. Only calls with login set to true get the answer re-read as a
 * ValidationResult or PasswordCheckResult; other calls get the plain LoginResponse.
 */
package app.account.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.net.ConnectException;
import java.util.LinkedHashMap;
import java.util.Map;

import sso.constants.SsoConstants;
import sso.exception.NetworkException;
import sso.exception.SsoException;
import sso.http.HttpClientHelper;

/**
 * Builds the SSO requests, posts them as forms and reads the JSON answers.
 */
public class RequestFactory {

    /** Signs in with a password (or SMS code for login types 4 and 5). */
    public static LoginResponse login(PasswordCheckResult account, String url, String password,
            String captchaKey, String captcha, int loginType, Context context)
            throws ConnectException, NetworkException, SsoException {
        // Insertion order does not matter because ParamSorter sorts by key. Null captcha fields
        // are sent as empty values.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("username", account.getEmail());
        params.put("password", password);
        params.put("loginType", String.valueOf(loginType));
        params.put("captchaKey", captchaKey);
        params.put("captcha", captcha);
        // login is true here, so the answer may come back as a ValidationResult or a
        // PasswordCheckResult, depending on its result type.
        return post(url, params, true);
    }

    /** Signs the stored account in again with its ticket. */
    public static LoginResponse loginWithSso(String url, String username, String wid,
            String password, String appKey, String appSecret, int loginType, Context context,
            String deviceId, String deviceToken, String sessionId, String region)
            throws ConnectException, NetworkException, SsoException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("username", username);
        params.put("WID", wid);
        params.put("password", password);
        params.put("appKey", appKey);
        params.put("appSecret", appSecret);
        params.put("loginType", String.valueOf(loginType));
        params.put("deviceId", deviceId);
        params.put("deviceToken", deviceToken);
        params.put("sessionId", sessionId);
        params.put("region", region);
        return post(url, params, true);
    }

    /** Asks when the EULA and privacy policy last changed. */
    public static LoginResponse requestEulaInfo(String appKey, String appSecret, String wid,
            String wtgt, String deviceId, String deviceType, int loginType, String channel,
            String clientVersion, String language, String platform, String userAgent)
            throws ConnectException, NetworkException, SsoException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("appKey", appKey);
        params.put("appSecret", appSecret);
        params.put("WID", wid);
        params.put("WTGT", wtgt);
        params.put("deviceId", deviceId);
        params.put("deviceType", deviceType);
        params.put("loginType", String.valueOf(loginType));
        params.put("channel", channel);
        params.put("clientVersion", clientVersion);
        params.put("language", language);
        params.put("platform", platform);
        params.put("userAgent", userAgent);
        // This is not a login call, so the reply is always the plain LoginResponse, whatever its
        // result type.
        return post(SsoConstants.defaultServerUrl + "eulaInfo", params, false);
    }

    /**
     * Posts the fields; a login answer is read as the class its result type stands for
     * (1 ValidationResult, 0 and -2 PasswordCheckResult). An unreadable answer is an SsoException.
     */
    public static LoginResponse post(String url, Map<String, String> params, boolean login)
            throws ConnectException, NetworkException, SsoException {
        // Failures inside the HTTP helper happen outside the try below, so they reach the caller
        // as its own exceptions, not as SsoException.
        byte[] body = new HttpClientHelper().post(url,
                TextUtils.join("&", ParamSorter.sortParams(params)));
        try {
            String text = new String(body, "UTF-8");
            // The first parse only reads the result type. The same text is parsed again as the
            // subclass so that its extra fields get filled.
            LoginResponse response = JSON.parseObject(text, LoginResponse.class);
            Integer type = response.getResultType();
            // The null check lets an answer with no result type fall through to the plain
            // response.
            if (login && type != null && type == LoginResponse.RESULT_TYPE_NO_VERIFY) {
                return JSON.parseObject(text, ValidationResult.class);
            } else if (login && type != null && (type == LoginResponse.RESULT_TYPE_VERIFY
                    || type == LoginResponse.RESULT_TYPE_WRONG_PASSWORD)) {
                return JSON.parseObject(text, PasswordCheckResult.class);
            }
            return response;
        } catch (Exception e) {
            // Any failure inside the try is wrapped as SsoException: a null body, unparsable JSON
            // or a missing parse result.
            throw new SsoException(e);
        }
    }
}
