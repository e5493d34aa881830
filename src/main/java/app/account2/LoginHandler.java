/*
 * Runs the account login on a background HandlerThread and sends each outcome back as a message
 * with a numeric what code. Work posted to loginThread calls the app.account.login.LoginHandler
 * helpers and gets a result code. handleLoginResult turns that code into message 1, 3, -2 or -1.
 * handleMessage then updates AccountManager's account info, reports to the StatusCallback, or
 * attaches or detaches this object on the RequestHandler. Login may start from AccountManager
 * through loginAsync, or from a RequestHandler through onResponse and dispatchLogin.
 */
package app.account2;

import app.account.login.LoginCallbacks;
import app.account.login.LoginResponse;
import app.account.login.PasswordCheckResult;
import app.account.login.ValidationResult;
import app.account.util.AccountStorage;
import app.account.util.InnerMemoryStorage;
import app.account.util.InputValidator;
import sso.config.SsoConfig;
import sso.config.callback.RequestHandler;
import sso.config.callback.ResponseCallback;
import sso.config.callback.StatusCallback;
import sso.constants.ErrorMessages;
import sso.exception.NetworkException;
import sso.exception.SsoException;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.net.ConnectException;

/**
 * Created and cached by AccountManager.getLoginHandler, one per StatusCallback. Each instance owns
 * its own HandlerThread.
 */
public class LoginHandler implements ResponseCallback {

    public StatusCallback callback;
    public HandlerThread loginThread;
    public Handler handler;
    /**
     * Set only by loginAsync. Message 3 uses it to attach or detach, so it must be set before a
     * login reaches that message.
     */
    public RequestHandler listener;

    public LoginHandler(StatusCallback callback) {
        this.callback = callback;
        initHandler();
    }

    /**
     * The first failed check wins. An invalid username reports -2 with message 10002, and a valid
     * username that is not an email reports -3 with message 20016.
     */
    public final boolean checkEmail(String username) {
        if (!InputValidator.isValidUsername(username)) {
            callback.onFailure(-2, ErrorMessages.getErrorMessage(10002));
            return false;
        } else if (!InputValidator.isValidEmail(username)) {
            callback.onFailure(-3, ErrorMessages.getErrorMessage(20016));
            return false;
        }

        return true;
    }

    public final boolean checkPassword(String password) {
        if (!InputValidator.isValidPassword(password)) {
            callback.onFailure(-4, ErrorMessages.getErrorMessage(20007));
            return false;
        }

        return true;
    }

    /**
     * Runs on loginThread. It stores the entered email on the shared PasswordCheckResult before
     * fetching, so later steps can see that email.
     */
    public final void loginWithEmail(final int type, final String username, final String password, final String captchaKey, final String captchaText) {
        PasswordCheckResult passwordResult = LoginCallbacks.getPasswordCheckResult();
        passwordResult.setEmail(username);
        int userInfoErrCode = fetchUserInfo(type, passwordResult, password, captchaKey, captchaText);
        handleLoginResult(type, userInfoErrCode, false, captchaKey, captchaText);
    }

    /**
     * A ConnectException maps to 10004. Every other exception maps to 10005. Otherwise the
     * helper's own code is returned unchanged, for example 0, 1, -1, -2 or -100.
     */
    public final int fetchUserInfo(final int type, final PasswordCheckResult passwordResult, final String wid, final String captchaKey, final String captchaText) {
        try {
            return app.account.login.LoginHandler.loginWithRetry(type, passwordResult, wid, captchaKey, captchaText);
        } catch (ConnectException e) {
            e.printStackTrace();
            Log.e("ConnectException", "FAIL_TO_CONNECT_SERVER: 10004");
            return 10004;
        } catch (NetworkException e) {
            e.printStackTrace();
            Log.e("HttpResolutionFailed", "FAIL_TO_LOAD_USER_INFO: 10005");
        } catch (SsoException e) {
            e.printStackTrace();
            Log.e("FailToLoadValidation", "FAIL_TO_LOAD_USER_INFO: 10005");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UnknownException", "FAIL_TO_LOAD_USER_INFO: 10005");
        }

        return 10005;
    }

    public final void handleLoginResult(int type, int resultCode, boolean isSso, String captchaKey, String captchaText) {
        Message msg;
        PasswordCheckResult result = LoginCallbacks.getPasswordCheckResult();

        // On an SSO login, the returned id is saved as the default wid, which
        // AccountManager.readSsoAccount reads back later.
        if (null != result && isSso) {
            InnerMemoryStorage.saveDefaultWid(SsoConfig.getAppContext(), result.getBelleriaId());
        }

        // These three codes all become message -2 carrying the original code, and handleMessage
        // then chooses the text for each.
        if (resultCode == -100 || resultCode == -2 || resultCode == -1) {
            msg = handler.obtainMessage(-2, resultCode);
            msg.sendToTarget();
            return;
        }

        switch (resultCode) {
            case 1:

                handler.obtainMessage(1).sendToTarget();
                break;

            case 0:

                // login types other than 1, 2, 4 and 5 first fetch the user info again
                if (type == 0) {
                    if (null != result && TextUtils.isEmpty(result.getEmail())) {
                        int userInfoErrCode = fetchUserInfo(0, result, "", captchaKey, captchaText);
                        handleLoginResult(type, userInfoErrCode, isSso, captchaKey, captchaText);
                    } else {
                        handler.obtainMessage(3).sendToTarget();
                    }
                } else if (type == 1 || type == 2 || type == 4 || type == 5) {
                    handler.obtainMessage(3).sendToTarget();
                } else {
                    // Other types refetch as type 3. A 0 result ends in message 3 directly, while
                    // any other code re-enters this method to be routed.
                    int userInfoErrCode = fetchUserInfo(3, result, "", captchaKey, captchaText);
                    if (userInfoErrCode == 0) {
                        handler.obtainMessage(3).sendToTarget();
                    } else {
                        handleLoginResult(type, userInfoErrCode, isSso, captchaKey, captchaText);
                    }
                }
                break;
            default:

                // Any unlisted code, such as 10004 or 10005 from a failed fetch, becomes message
                // -1.
                handler.obtainMessage(-1, resultCode).sendToTarget();
                break;
        }
    }

    public final void initHandler() {
        loginThread = new HandlerThread("loginThread");
        loginThread.start();
        // The no-argument Handler binds to the looper of the thread that constructs this
        // LoginHandler, not to loginThread. handleMessage and the callbacks therefore run on that
        // constructing thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                LoginResult accountInfo = AccountManager.getAccountInfo();

                switch (msg.what) {

                    case 3:

                        PasswordCheckResult result = LoginCallbacks.getPasswordCheckResult();
                        ValidationResult validationResult = LoginCallbacks.getValidationResult();
                        String email = "";

                        boolean isSso = false;
                        // PasswordCheckResult wins when present, and ValidationResult is used only
                        // when it is null. Each one has its own rule for when the login counts as
                        // SSO.
                        if (null != result) {
                            email = result.getEmail();
                            accountInfo.setResultType(Integer.valueOf(result.getLocalLoginType()));
                            if (result.getResultType().intValue() == LoginResponse.RESULT_TYPE_VERIFY && ("1".equals(result.getLoginType()) || "4".equals(result.getLoginType()) || "5".equals(result.getLoginType()))) {
                                isSso = true;
                            }
                        } else if (null != validationResult) {
                            email = validationResult.getEmail();
                            accountInfo.setResultType(validationResult.getLocalLoginType());
                            if ((validationResult.getLoginType() == 1 || validationResult.getLoginType() == 4 || validationResult.getLoginType() == 5)
                                    && validationResult.getResultType().intValue() == 0) {
                                isSso = true;
                            }
                        }

                        accountInfo.setMessage(email);

                        // An SSO outcome attaches this handler to the listener, which can later
                        // call onResponse. A non-SSO outcome detaches it.
                        if (isSso) {
                            listener.attach(LoginHandler.this);
                        } else {
                            listener.detach(LoginHandler.this);
                        }
                        break;
                    case 1:

                        ValidationResult v = LoginCallbacks.getValidationResult();

                        accountInfo.setMessage(v.getEmail());
                        accountInfo.setResultType(v.getLocalLoginType());
                        accountInfo.setCode(v.getBelleriaId());
                        // The bind flag is true only when getIsBindAccount returns exactly 1.
                        accountInfo.setSuccessful(v.getIsBindAccount() == 1);
                        accountInfo.setItems(v.getSpUserList());

                        // The id is saved as the stored wid, which AccountManager.readLocalAccount
                        // loads as the local code on the next loadAccountInfo.
                        AccountStorage.saveWid(SsoConfig.getAppContext(), v.getBelleriaId());
                        callback.onLoginResult(v);
                        break;
                    case -2:
                        int resultCode = (Integer) msg.obj;
                        if (resultCode == -100) {
                            callback.onFailure(resultCode, ErrorMessages.getErrorMessage(-7));
                        } else if (resultCode == -2) {
                            // Example: result -2 with a login response code of "20005" is reported
                            // as 20005, but with the server message. The code string must parse as
                            // an integer.
                            if (Integer.parseInt(LoginCallbacks.getLoginResponse().getCode()) == 20005) {
                                resultCode = 20005;
                            }
                            callback.onFailure(resultCode, LoginCallbacks.getLoginResponse().getMessage());
                        } else if (resultCode == -1) {
                            callback.onFailure(resultCode, LoginCallbacks.getLoginResponse().getMessage());
                        }
                        break;
                    case -1:
                        int errorCode = (Integer) msg.obj;
                        // Only 10004 and 10005 reach the callback from this case. Any other code
                        // ends here without one.
                        if (errorCode == 10004 || errorCode == 10005) {
                            callback.onFailure(errorCode, ErrorMessages.getErrorMessage(errorCode));
                        }
                        break;
                    default:
                        callback.onFailure(-7, ErrorMessages.getErrorMessage(-7));
                        break;
                }

                super.handleMessage(msg);
            }
        };
    }

    /**
     * Same exception-to-code mapping as fetchUserInfo, but it logs in with the stored credentials
     * instead of entered ones.
     */
    public final int validateWtgt(final int type) {
        try {
            return app.account.login.LoginHandler.loginWithStoredCredentials(type);
        } catch (ConnectException e) {
            e.printStackTrace();
            Log.e("ConnectException", "validateWTGT FAIL_TO_CONNECT_SERVER: 10004");
            return 10004;
        } catch (NetworkException e) {
            e.printStackTrace();
            Log.e("HttpResolutionFailed", "validateWTGT FAIL_TO_LOAD_USER_INFO: 10005");
        } catch (SsoException e) {
            e.printStackTrace();
            Log.e("FailToLoadValidation", "validateWTGT FAIL_TO_LOAD_USER_INFO: 10005");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UnknownException", "validateWTGT FAIL_TO_LOAD_USER_INFO: 10005");
        }

        return 10005;
    }

    public void loginAsync(final RequestHandler listener, final int type, final String captchaKey, final String captchaText) {
        this.listener = listener;
        // A new Handler on loginThread's looper each call, so the stored-credential check runs off
        // the caller's thread.
        new Handler(loginThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                continueLogin(listener, type, captchaKey, captchaText);
            }
        });
    }

    public void continueLogin(RequestHandler listener, final int type, final String captchaKey, final String captchaText) {
        // Reads AccountManager's account info, so loadAccountInfo must have run first. An empty
        // code means the account came from the SSO defaults.
        boolean isSso = TextUtils.isEmpty(AccountManager.getAccountInfo().getCode());
        LoginResponse cachedResponse = LoginCallbacks.getLoginResponse();
        // When the cached response says the password was wrong, stored credentials are not checked
        // again. Code 0 goes into the type-specific branch of handleLoginResult instead.
        int code = (cachedResponse != null && cachedResponse.getResultType().intValue() == LoginResponse.RESULT_TYPE_WRONG_PASSWORD) ? 0 : validateWtgt(type);
        handleLoginResult(type, code, isSso, captchaKey, captchaText);
    }

    public void dispatchLogin(final int type, final String username, final String password, final RequestHandler listener, final String captchaKey, final String captchaText) {

        // A non-empty captcha skips both input checks and always logs in as type 3, whatever type
        // was passed.
        if (!TextUtils.isEmpty(captchaText)) {
            new Handler(loginThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loginWithEmail(3, username, password, captchaKey, captchaText);
                }
            });
        } else if (type == 4 || type == 5) {
            new Handler(loginThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loginWithEmail(type, username, password, captchaKey, captchaText);
                }
            });
        } else if (checkEmail(username) && checkPassword(password)) {
            new Handler(loginThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loginWithEmail(type, username, password, captchaKey, captchaText);
                }
            });
        }
    }

    @Override
    public void onResponse(int loginType, String username, String password, RequestHandler requestHandler) {
        // Listener-triggered logins carry no captcha, so they go through the type or input-check
        // branches of dispatchLogin.
        dispatchLogin(loginType, username, password, requestHandler, "", "");
    }
}
