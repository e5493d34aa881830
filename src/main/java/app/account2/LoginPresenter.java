/*
 * Runs a login for a presenter that acts as the LoginCallback. onSuccess checks connectivity, then
 * doLogin validates the four inputs on the calling thread and calls LoginApi on a one-shot
 * background HandlerThread. The worker turns the response or exception into a Message whose what
 * is 1 for success or -1 for error. dispatchMessage routes that Message to the handler made in the
 * constructor, which unpacks the Bundle and calls the FailureCallback on that handler's thread.
 * Validation and connectivity failures skip the handler and call the listener directly on the
 * calling thread.
 */
package app.account2;

import app.account.login.LoginApi;
import app.account.login.LoginResponse;
import app.account.util.AccountStorage;
import app.account.util.InnerMemoryStorage;
import app.account.util.InputValidator;
import app.account.util.NetworkUtil;
import sso.config.callback.FailureCallback;
import sso.config.callback.LoginCallback;
import sso.config.callback.ResultHandler;
import sso.constants.ErrorMessages;
import sso.exception.NetworkException;
import sso.exception.SsoException;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.net.ConnectException;

public class LoginPresenter implements LoginCallback {

    public Context context;

    public Handler handler;

    public FailureCallback listener;

    /**
     * Written by the worker just before the login call and read back on success as the stored
     * email and the success payload. It keeps the last attempted account even when that attempt
     * fails.
     */
    public String account;

    public LoginPresenter(Context context, FailureCallback listener) {
        this.context = context;
        this.listener = listener;

        // A Handler built without a Looper binds to the constructing thread's Looper, so the
        // presenter must be created on a thread that has one. Every result from the worker is
        // delivered there, and messages without data are dropped.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                if (bundle == null) return ;

                switch (msg.what) {
                    // Error path: the keys errorCode and errorMessage match what sendError writes.
                    case -1:
                        listener.onServerError(bundle.getInt("errorCode"), bundle.getString("errorMessage"));
                        break;

                    // Success path: sendSuccess stores the account under belleria_wsmail.
                    case 1:
                        listener.onMessage(bundle.getString("belleria_wsmail"));
                        break;

                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    /**
     * Entry point from LoginCallback. Without a connection it reports code 10001 at once and
     * starts no thread.
     */
    @Override
    public void onSuccess(String account, String password, String confirmPassword, String secureCode) {
        if (!NetworkUtil.isConnected(context)) {
            listener.onServerError(10001, ErrorMessages.getErrorMessage(10001));
        } else {
            doLogin(account, password, confirmPassword, secureCode);
        }
    }

    /**
     * Passes this presenter, as the LoginCallback, to the given ResultHandler.
     */
    public void register(final ResultHandler resultHandler) {
        resultHandler.handle(this);
    }

    // Validates the input, then sends the request on a background thread and reports through the main handler.
    public final void doLogin(final String account, final String password, final String confirmPassword, final String secureCode) {
        // The checks short-circuit in the order account, password, code. The first failure reports
        // its own error to the listener and the rest are skipped, so at most one validation error
        // is sent.
        if (checkAccountName(account) && checkPassword(password, confirmPassword) && checkCode(secureCode)) {
            final HandlerThread handlerThread = new HandlerThread("bindHandlerThread");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Quitting the looper here ends the worker thread once this runnable returns,
                    // because the current message still runs to completion. Each login therefore
                    // gets a fresh thread.
                    handlerThread.quit();
                    LoginResponse ssoResponse = null;
                    // One Message is filled by whichever send happens. An exception leaves
                    // ssoResponse null, so the catch path and the switch never both send.
                    Message message = new Message();
                    try {
                        LoginPresenter.this.account = account;
                        ssoResponse = LoginApi.login(account, password, confirmPassword, secureCode);
                    } catch (SsoException e) {
                        e.printStackTrace();
                        LoginResponse serverErrorResponse = e.getServerError();
                        if (serverErrorResponse != null) {
                            // A server error carried by the exception is reported with the
                            // server's own code and message; without one, the generic code -7 is
                            // used.
                            sendError(message, Integer.valueOf(serverErrorResponse.getCode()), serverErrorResponse.getMessage());
                        } else {
                            sendError(message, -7, ErrorMessages.getErrorMessage(-7));
                        }
                    } catch (ConnectException e) {
                        e.printStackTrace();
                        sendError(message, 10004, ErrorMessages.getErrorMessage(10004));
                    } catch (NetworkException e) {
                        e.printStackTrace();
                        sendError(message, 10005, ErrorMessages.getErrorMessage(10005));
                    }
                    if (ssoResponse != null) {
                        switch (ssoResponse.getResultType()) {
                            case 1:
                                // On success the account info from AccountManager gets the account
                                // as its message, its code is saved as the wid and the account is
                                // saved as the email. The session is saved only when that code
                                // equals the default wid and no default email is stored. Example:
                                // code "A1" with default wid "A1" and an empty default email saves
                                // the session; a stored email skips it.
                                LoginResult temp = AccountManager.getAccountInfo();
                                temp.setMessage(LoginPresenter.this.account);
                                AccountStorage.saveWid(context, temp.getCode());
                                InnerMemoryStorage.saveEmail(context, LoginPresenter.this.account);
                                String wsid = InputValidator.getDefaultWid(context);
                                String email = InputValidator.getDefaultEmail(context);
                                if (temp.getCode().equals(wsid) && TextUtils.isEmpty(email)) {
                                    AccountStorage.saveSession(context, temp);
                                }
                                sendSuccess(message, LoginPresenter.this.account);
                                break;

                            case -1:
                                sendError(message, Integer.parseInt(ssoResponse.getCode()), ssoResponse.getMessage());
                                break;

                            // Any result type other than 1 or -1 is reported as the generic code
                            // -7.
                            default:
                                sendError(message, -7, ErrorMessages.getErrorMessage(-7));
                                break;
                        }
                    }
                }
            });
        }
    }

    public final void sendSuccess(Message message, String account) {
        Bundle bundle = new Bundle();
        bundle.putString("belleria_wsmail", account);
        message.setData(bundle);
        message.what = 1;

        dispatchMessage(message);
    }

    public final void sendError(Message message, int errorCode, String errorMsg) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        bundle.putString("errorMessage", errorMsg);
        message.setData(bundle);
        message.what = -1;

        dispatchMessage(message);
    }

    /**
     * Targets the constructor's handler, so the message is handled on that handler's thread rather
     * than on the worker that built it.
     */
    public final void dispatchMessage(Message message) {
        message.setTarget(handler);
        message.sendToTarget();
    }

    /**
     * The account must pass both the username check and the email check. Each failure sends its
     * own negative code (-2 or -3) with a message looked up by a different key.
     */
    public final boolean checkAccountName(String account) {
        if (! InputValidator.isValidUsername(account)) {
            listener.onServerError(-2, ErrorMessages.getErrorMessage(10002));
            return false;
        }

        if (! InputValidator.isValidEmail(account)) {
            listener.onServerError(-3, ErrorMessages.getErrorMessage(20016));
            return false;
        }

        return true;
    }

    /**
     * An invalid password and a mismatched confirmation share the same code -4 and the same
     * message.
     */
    public final boolean checkPassword(String password, String confirmPassword) {
        if (! InputValidator.isValidPassword(password) || ! InputValidator.isSameAs(password, confirmPassword)) {
            listener.onServerError(-4, ErrorMessages.getErrorMessage(20007));
            return false;
        }

        return true;
    }

    /**
     * An empty or null code is rejected before the length check and reported as -6.
     */
    public final boolean checkCode(String code) {
        if (TextUtils.isEmpty(code) || ! InputValidator.isValidLength(code)) {
            listener.onServerError(-6, ErrorMessages.getErrorMessage(-6));
            return false;
        }

        return true;
    }
}
