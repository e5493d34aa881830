/*
 * Keeps a single shared account state and is the entry point for login, session clearing, password
 * reset and the account server calls. Static methods call getInstance, then delegate to instance
 * methods that read stored values through InputValidator, InnerMemoryStorage and AccountStorage.
 * loadAccountInfo must run before anything reads getAccountInfo, because accountInfo starts as
 * null. A default login goes from loginWithParams to startDefaultLogin, then to a cached
 * LoginHandler that finishes on its own thread. The remaining static request methods encrypt each
 * field with DesCipher, join the sorted parameters into a form string, POST it and parse the JSON
 * reply into a LoginResponse.
 */
package app.account2;

import app.account.login.LoginCallbacks;
import app.account.login.LoginResponse;
import app.account.login.ParamSorter;
import app.account.login.RequestFactory;
import app.account.util.AccountLog;
import app.account.util.AccountStorage;
import app.account.util.DesCipher;
import app.account.util.InnerMemoryStorage;
import app.account.util.InputValidator;
import app.account.util.NetworkUtil;
import sso.config.SsoConfig;
import sso.config.callback.ErrorCallback;
import sso.config.callback.FailureCallback;
import sso.config.callback.ListenerRegistrar;
import sso.config.callback.RequestHandler;
import sso.config.callback.ResponseCallback;
import sso.config.callback.ResultCallback;
import sso.config.callback.ResultHandler;
import sso.config.callback.StatusCallback;
import sso.constants.AppSettings;
import sso.constants.ErrorMessages;
import sso.constants.SsoConstants;
import sso.exception.FailureException;
import sso.exception.MessageException;
import sso.exception.NetworkException;
import sso.exception.SdkException;
import sso.exception.SsoException;
import sso.http.HttpClientHelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountManager {
    /**
     * Created on the first getInstance call and then reused by every static method in this class.
     */
    public static AccountManager instance;

    /**
     * Cached together with loginHandlerCallback; getLoginHandler replaces both whenever a
     * different callback object is passed.
     */
    public LoginHandler loginHandler;
    private StatusCallback loginHandlerCallback;

    /**
     * The account in use. It holds the locally stored code and message, or the backup values when
     * the local code is empty.
     */
    public LoginResult accountInfo;
    /**
     * Filled from InputValidator's default wid and email on every loadAccountInfo call, even when
     * the local account is used.
     */
    public LoginResult backupAccountInfo;


    /**
     * Taken from SsoConfig when the singleton is built. It serves every storage read and write,
     * and the browser launch.
     */
    public Context context;

    public AccountManager() {
        context = SsoConfig.getAppContext();

    }

    /**
     * Creates the instance lazily. The constructor only captures the app context, so account info
     * stays null until loadAccountInfo is called.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }

        return instance;
    }

    /**
     * 获取当前账号信息
     *
     * @return 当前账号信息
     */
    public static final LoginResult getAccountInfo() {
        // Returns null until loadAccountInfo has run at least once on the singleton.
        return getInstance().accountInfo;
    }

    /**
     * 账号登录
     *
     * @param failureCallback failureCallback
     * @param resultHandler   resultHandler
     */
    public static void login(FailureCallback failureCallback, ResultHandler resultHandler) {
        getInstance().doLogin(failureCallback, resultHandler);
    }

    /**
     * 检查网络情况后读取SSO信息
     *
     * @param errorCallback     errorCallback
     * @param registrar registrar
     */
    public static void loadSsoInfoChecked(ErrorCallback errorCallback, ListenerRegistrar registrar) {

        // When offline, error 10001 goes to errorCallback and no presenter is created.
        if (!NetworkUtil.isConnected(getInstance().context)) {
            errorCallback.onError(10001, ErrorMessages.getErrorMessage(10001));
        } else {
            getInstance().loadSsoInfo(errorCallback, registrar);
        }
    }

    /**
     * 使用SSO帐号直接登录
     *
     * @param statusCallback  statusCallback
     * @param requestHandler listener
     */
    public static void loginDefault(StatusCallback statusCallback, RequestHandler requestHandler) {
        // Empty captcha key and text mean a plain stored-credential login with no captcha step.
        loginWithParams(statusCallback, requestHandler, "", "");
    }

    /**
     * The outcome is not returned. It arrives later through statusCallback, posted by the
     * LoginHandler's message handler, except for the offline case, which fails at once with 10001.
     */
    public static void loginWithParams(StatusCallback statusCallback, RequestHandler requestHandler, final String captchaKey, final String captchaText) {
        if (!NetworkUtil.isConnected(getInstance().context)) {
            statusCallback.onFailure(10001, ErrorMessages.getErrorMessage(10001));
        } else {
            getInstance().startDefaultLogin(statusCallback, requestHandler, captchaKey, captchaText);
        }
    }

    /**
     * 清除session数据
     *
     * @param callback 回调结构
     */
    public static final void clearAccount(ResultCallback callback) {
        getInstance().clearSession(callback);
    }


    /**
     * Removes the stored wid, email and wtgt, then blanks the code and message on the existing
     * accountInfo object instead of replacing it. getAccountInfo therefore stays non-null, but its
     * code is empty afterwards.
     */
    public final void clearSession(ResultCallback callback) {
        InnerMemoryStorage.clearWid(context);
        InnerMemoryStorage.clearEmail(context);
        AccountStorage.clearWtgt(context);

        accountInfo.setCode("");
        accountInfo.setMessage("");
        // The callback gets whatever validation result LoginCallbacks currently holds, not a
        // freshly computed one.
        callback.onResult(LoginCallbacks.getValidationResult());
    }

    /**
     * 跳转重置密码界面
     */
    public static void openRetrievePassword() {
        getInstance().launchRetrievePasswordPage();
    }


    public final void doLogin(FailureCallback failureCallback, ResultHandler resultHandler) {
        // Each call builds a new presenter. Nothing is cached between login attempts here.
        new LoginPresenter(context, failureCallback).register(resultHandler);
    }

    public final void loadSsoInfo(ErrorCallback errorCallback, ListenerRegistrar registrar) {
        new PasswordChangePresenter(context, errorCallback).register(registrar);
    }

    /**
     * Compares callbacks by reference. Passing the same callback twice returns the same handler.
     * Passing a new one creates a new LoginHandler, which starts another HandlerThread.
     */
    public ResponseCallback getLoginHandler(StatusCallback callback) {
        if (loginHandler == null || loginHandlerCallback != callback) {
            loginHandler = new LoginHandler(callback);
            loginHandlerCallback = callback;
        }
        return loginHandler;
    }

    /**
     * Both LoginResult objects are rebuilt on each call, so references held from an earlier call
     * keep their old values.
     */
    public void loadAccountInfo() throws FailureException {
        this.accountInfo = new LoginResult();
        this.backupAccountInfo = new LoginResult();

        readLocalAccount(this.accountInfo);


        try {
            // An SdkException from the default lookup aborts loading as a FailureException, even
            // when the local account was found.
            readSsoAccount(this.backupAccountInfo);
        } catch (SdkException e) {
            throw new FailureException(e);
        }


        // Example: if the local wid is empty, accountInfo becomes the same object as
        // backupAccountInfo. Later edits to one then show in the other.
        if (TextUtils.isEmpty(this.accountInfo.getCode())) {
            this.accountInfo = this.backupAccountInfo;

        }
    }

    public final void readLocalAccount(LoginResult info) {
        // The code holds the stored wid and the message holds the stored email. Other classes read
        // these two fields back with the same meaning.
        info.setCode(InputValidator.getWid(context));
        info.setMessage(InputValidator.getEmail(context));
    }

    public final void readSsoAccount(LoginResult info) throws SdkException {
        // Reads the default values, which LoginHandler.handleLoginResult saves when an SSO login
        // succeeds.
        info.setCode(InputValidator.getDefaultWid(context));
        info.setMessage(InputValidator.getDefaultEmail(context));



    }


    public final void startDefaultLogin(final StatusCallback callback, RequestHandler listener, final String captchaKey, final String captchaText) {
        // Type 0 selects the branch in LoginHandler.handleLoginResult that refetches user info
        // when the stored email is empty.
        final int usernameType = 0;

        // Called for its side effect: it makes sure the loginHandler field matches this callback
        // before the field is used on the next line.
        getLoginHandler(callback);
        loginHandler.loginAsync(listener, usernameType, captchaKey, captchaText);
    }


    public final void launchRetrievePasswordPage() {
        AccountLog.logInfo("account", "Retrieve Password");

        // Plain concatenation with no URL encoding, so the locale, source and region values go
        // into the query string exactly as stored.
        String retrievePasswordUrl = SsoConstants.forgetPwdUrl + AppSettings.defaultLocale +
                "&source=" + SsoConstants.ww2Add + "&version=" + "1.0.3" + "&source_area="
                + AppSettings.region;
        AccountLog.logInfo("account", "Retrieve Password Url == " + retrievePasswordUrl);
        final Uri uri = Uri.parse(retrievePasswordUrl);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Required because context is the application context rather than an Activity; starting an
        // activity from it without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取eula更新时间
     *
     * @return 成功返回eula最后更新时间，失败后抛出异常
     */
    public static long getEulaUpdateTime() throws SsoException, MessageException, ConnectException, NetworkException {
        try {
            // Reloads the account first so the request carries the current code, falling back to
            // the default account when the local code is empty.
            getInstance().loadAccountInfo();
            LoginResponse response = RequestFactory.requestEulaInfo(LoginCallbacks.getAppKey(), LoginCallbacks.getAppSecret(), getAccountInfo().getCode(),
                    LoginCallbacks.getSecretKey(), LoginCallbacks.getDeviceId(), LoginCallbacks.getDeviceType(),
                    0, LoginCallbacks.getChannel(), LoginCallbacks.getClientVersion(), LoginCallbacks.getLanguage(),
                    LoginCallbacks.getPlatform(), LoginCallbacks.getUserAgent());
            int code = response.getResultType();
            // Result type -1 raises MessageException with the server message. Types 0 and 1 return
            // the policy update time. Any other type raises SsoException.
            if (code == -1) {
                throw new MessageException(response.getMessage());
            } else if (code == 0 || code == 1) {
                return response.getEulaPrivacyPolicyUpdateTime();
            } else {
                throw new SsoException();
            }
        } catch (FailureException e) {
            // A failure to load account info gives 0L instead of an exception, so callers cannot
            // tell it apart from a real timestamp of zero.
            e.printStackTrace();
            return 0L;
        }
    }

    public static void logout() {
        // Only the login state and stored wtgt are cleared. accountInfo in memory keeps its code
        // and message, unlike clearSession.
        LoginCallbacks.clearLoginState("");

        AccountStorage.clearWtgt(getInstance().context);
    }


    /**
     * Sends the encrypted mobile, password and verification code with a sign value to
     * cc/updatePassword. The sign is the encryption of the plain string mobile + "&" + verifyCode,
     * for example "m&v". It returns the parsed server reply, or an error-typed LoginResponse when
     * nothing came back.
     */
    public static LoginResponse updatePassword(String mobile, String password, String verifyCode) {
        // 具体加密算法
        String encrptmobile = "";
        String encrptpasswd = "";
        String encrptVerify = "";
        String encrptSign = "";

        try {
            encrptmobile = DesCipher.encryptDes(mobile);
            encrptpasswd = DesCipher.encryptDes(password);
            encrptVerify = DesCipher.encryptDes(verifyCode);
            // The sign covers only mobile and verification code, not the password.
            encrptSign = DesCipher.encryptDes(mobile + "&" + verifyCode);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        String urlParams = "";

        // Insertion order is kept, but the final order on the wire is whatever
        // ParamSorter.sortParams returns.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("mobile", encrptmobile);
        map.put("password", encrptpasswd);
        map.put("verification_code", encrptVerify);
        map.put("sign", encrptSign);

        ArrayList<String> paramsList = ParamSorter.sortParams(map);
        StringBuilder sb = new StringBuilder();
        // Each entry gets a trailing "&" and the last one is removed below. Example: ["a=1",
        // "b=2"] becomes "a=1&b=2".
        for (int i = 0; i < paramsList.size(); i++) {
            sb.append(paramsList.get(i));
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        urlParams = sb.toString();

        // 网络请求用到的类
        byte[] bytes = null;
        HttpClientHelper httpClient = new HttpClientHelper();
        String urlStr = SsoConstants.defaultServerUrl + "cc/updatePassword";
        try {
            // Connection and network failures are only printed, leaving bytes null for the check
            // below.
            bytes = httpClient.post(urlStr, urlParams);
        } catch (ConnectException e2) {
            e2.printStackTrace();
        } catch (NetworkException e2) {
            e2.printStackTrace();
        }
        // A missing body becomes RESULT_TYPE_ERROR, so callers check the result type rather than
        // catch exceptions.
        if (bytes == null) {
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setResultType(LoginResponse.RESULT_TYPE_ERROR);
            return loginResponse;
        }
        String temp = "";
        try {
            temp = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            // This path returns a LoginResponse with default fields, unlike the null-body path,
            // which sets RESULT_TYPE_ERROR.
            return new LoginResponse();
        }
        // fastjson maps the reply's JSON keys onto LoginResponse fields.
        return JSON.parseObject(temp, LoginResponse.class);
    }


    /**
     * Same encrypt, sort, join, POST and parse steps as updatePassword, sent to cc/changeMobile.
     * Both mobiles and both verification codes are sent encrypted under the keys shown. The sign
     * encrypts all four plain values joined by "&", in the order old mobile, new mobile, old code,
     * new code.
     */
    public static LoginResponse changeMobile(String oldMobile, String newMobile, String oldverify, String newverify) {
        // 具体加密算法
        String encrptmobile = "";
        String encrptpasswd = "";
        String encrptVerify = "";
        String encrptSign = "";
        String encrptnewverify = "";
        try {
            encrptmobile = DesCipher.encryptDes(oldMobile);
            encrptpasswd = DesCipher.encryptDes(newMobile);
            encrptVerify = DesCipher.encryptDes(oldverify);
            encrptnewverify = DesCipher.encryptDes(newverify);
            encrptSign = DesCipher.encryptDes(oldMobile + "&" + newMobile + "&" + oldverify + "&" + newverify);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        String urlParams = "";

        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("old_mobile", encrptmobile);
        map.put("new_mobile", encrptpasswd);
        map.put("ov", encrptVerify);
        map.put("nv", encrptnewverify);
        map.put("sign", encrptSign);

        ArrayList<String> paramsList = ParamSorter.sortParams(map);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paramsList.size(); i++) {
            sb.append(paramsList.get(i));
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        urlParams = sb.toString();

        // 网络请求用到的类
        byte[] bytes = null;
        HttpClientHelper httpClient = new HttpClientHelper();
        String urlStr = SsoConstants.defaultServerUrl + "cc/changeMobile";
        try {
            bytes = httpClient.post(urlStr, urlParams);
        } catch (ConnectException e2) {
            e2.printStackTrace();
        } catch (NetworkException e2) {
            e2.printStackTrace();
        }
        if (bytes == null) {
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setResultType(LoginResponse.RESULT_TYPE_ERROR);
            return loginResponse;
        }
        String temp = "";
        try {
            temp = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return new LoginResponse();
        }
        return JSON.parseObject(temp, LoginResponse.class);
    }


    /**
     * Requests a verification code for a mobile change at cc/generateVerifyCodeForChangeMobile.
     * The sign encrypts the plain string oldMobile + "&" + newMobile. The body building and reply
     * handling match updatePassword.
     */
    public static LoginResponse generateVerifyCodeForChangeMobile(String oldMobile, String newMobile) {
        // 具体加密算法
        String encrptOldMobile = "";
        String encrptpasswd = "";
        String encrptSign = "";
        try {
            encrptOldMobile = DesCipher.encryptDes(oldMobile);
            encrptpasswd = DesCipher.encryptDes(newMobile);
            encrptSign = DesCipher.encryptDes(oldMobile + "&" + newMobile);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        String urlParams = "";

        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("old_mobile", encrptOldMobile);
        map.put("new_mobile", encrptpasswd);
        map.put("sign", encrptSign);

        ArrayList<String> paramsList = ParamSorter.sortParams(map);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paramsList.size(); i++) {
            sb.append(paramsList.get(i));
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        urlParams = sb.toString();

        // 网络请求用到的类
        byte[] bytes = null;
        HttpClientHelper httpClient = new HttpClientHelper();
        String urlStr = SsoConstants.defaultServerUrl + "cc/generateVerifyCodeForChangeMobile";
        try {
            bytes = httpClient.post(urlStr, urlParams);
        } catch (ConnectException e2) {
            e2.printStackTrace();
        } catch (NetworkException e2) {
            e2.printStackTrace();
        }
        if (bytes == null) {
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setResultType(LoginResponse.RESULT_TYPE_ERROR);
            return loginResponse;
        }
        String temp = "";
        try {
            temp = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return new LoginResponse();
        }
        return JSON.parseObject(temp, LoginResponse.class);
    }

    /**
     * 创建密码
     */
    public static LoginResponse createPassword(String mobile, String password) {
        // 具体加密算法
        String encrptmobile = "";
        String encrptpasswd = "";
        String encrptwid = "";
        String encrptwtgt = "";
        String encrptSign = "";

        try {
            encrptwid = DesCipher.encryptDes(getAccountInfo().getCode());
            encrptmobile = DesCipher.encryptDes(mobile);
            encrptpasswd = DesCipher.encryptDes(password);
            encrptwtgt = DesCipher.encryptDes(LoginCallbacks.getSecretKey());
            encrptSign = DesCipher.encryptDes(getAccountInfo().getCode() + "&" + mobile + "&" + LoginCallbacks.getSecretKey());
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        String urlParams = "";

        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("WID", encrptwid);
        map.put("mobile", encrptmobile);
        map.put("password", encrptpasswd);
        map.put("WTGT", encrptwtgt);
        map.put("sign", encrptSign);

        ArrayList<String> paramsList = ParamSorter.sortParams(map);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paramsList.size(); i++) {
            sb.append(paramsList.get(i));
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        urlParams = sb.toString();

        // 网络请求用到的类
        byte[] bytes = null;
        HttpClientHelper httpClient = new HttpClientHelper();
        String urlStr = SsoConstants.defaultServerUrl + "cc/createPassword";
        try {
            bytes = httpClient.post(urlStr, urlParams);
        } catch (ConnectException e2) {
            e2.printStackTrace();
        } catch (NetworkException e2) {
            e2.printStackTrace();
        }
        if (bytes == null) {
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setResultType(LoginResponse.RESULT_TYPE_ERROR);
            return loginResponse;
        }
        String temp = "";
        try {
            temp = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return new LoginResponse();
        }
        return JSON.parseObject(temp, LoginResponse.class);
    }

    /**
     * 获取手机验证码
     *
     * @return 服务器返回的数据
     */
    public static LoginResponse generateMobileVerifyCode(String mobile) {
        // 具体加密算法
        String encrptmobile = "";
        String encrptpasswd = "";
        try {
            encrptpasswd = DesCipher.encryptDes(getAccountInfo().getCode());
            encrptmobile = DesCipher.encryptDes(mobile);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        String urlParams = "";

        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("WID", encrptpasswd);
        map.put("sign_id", encrptmobile);

        ArrayList<String> paramsList = ParamSorter.sortParams(map);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paramsList.size(); i++) {
            sb.append(paramsList.get(i));
            sb.append("&");
        }
        sb.deleteCharAt(sb.length() - 1);
        urlParams = sb.toString();

        // 网络请求用到的类
        byte[] bytes = null;
        HttpClientHelper httpClient = new HttpClientHelper();
        String urlStr = SsoConstants.defaultServerUrl + "cc/generateMobileVerifyCode";
        try {
            bytes = httpClient.post(urlStr, urlParams);
        } catch (ConnectException e2) {
            e2.printStackTrace();
        } catch (NetworkException e2) {
            e2.printStackTrace();
        }
        if (bytes == null) {
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setResultType(LoginResponse.RESULT_TYPE_ERROR);
            return loginResponse;
        }
        String temp = "";
        try {
            temp = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return new LoginResponse();
        }
        return JSON.parseObject(temp, LoginResponse.class);
    }

}
