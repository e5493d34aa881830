/*
 * Changes an account password. onComplete checks connectivity, then doChangePassword validates the
 * account and passwords on the calling thread and calls ChangePasswordApi on a one-shot
 * HandlerThread. The worker reports through sendError (what -2 with a Bundle) or sendSuccess (what
 * 1 with no data). dispatchMessage routes both to the handler made in the constructor, which calls
 * the ErrorCallback on that handler's thread. Validation and connectivity errors go to the
 * listener directly and never reach the handler.
 */
package app.account2;

import app.account.login.ChangePasswordApi;
import app.account.login.LoginResponse;
import app.account.util.InputValidator;
import app.account.util.NetworkUtil;
import sso.config.callback.ErrorCallback;
import sso.config.callback.ListenerRegistrar;
import sso.config.callback.SuccessCallback;
import sso.constants.ErrorMessages;
import sso.exception.NetworkException;
import sso.exception.SsoException;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.net.ConnectException;

public class PasswordChangePresenter implements SuccessCallback {
    public Context context;

    public Handler handler;

    public ErrorCallback listener;

    public PasswordChangePresenter(Context context, ErrorCallback listener) {
        this.context = context;
        this.listener = listener;
        // Bound to the constructing thread's Looper, so listener calls from the worker arrive on
        // that thread. Success is delivered as listener.onCancel(). The -2 case reads the Bundle
        // without a null check, which holds because sendError always attaches one.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = null;
                switch (msg.what) {
                    case -2:
                        bundle = msg.getData();
                        // errorMessage was stored with putSerializable, but getString still
                        // returns it because the stored object is a String.
                        listener.onError(bundle.getInt("errorCode"), bundle.getString("errorMessage"));
                        return;

                    case 1:
                        listener.onCancel();
                        return;

                    default:
                        super.handleMessage(msg);
                }
          }
        };
    }

    @Override
    public void onComplete(String account, String oldPassword, String newPassword, String confirmPassword) {
        // With no connection, code 10001 is reported immediately and no worker thread starts.
        if (!NetworkUtil.isConnected(this.context)) {
            this.listener.onError(10001, ErrorMessages.getErrorMessage(10001));
            return;
        } else {
            doChangePassword(account, oldPassword, newPassword, confirmPassword);
            return;
        }
    }

    /**
     * Passes this presenter, as the SuccessCallback, to the registrar.
     */
    public void register(ListenerRegistrar registrar) {
        registrar.register(this);
    }

    /**
     * Both checks report the same code 20016 but with messages looked up by different keys. The
     * email check runs only if the username check passes.
     */
    public final boolean checkAccount(final String account) {
        if (! InputValidator.isValidUsername(account)) {
            this.listener.onError(20016, ErrorMessages
                    .getErrorMessage(10002));
            return false;
        }
        if (!InputValidator.isValidEmail(account)) {
            listener.onError(20016, ErrorMessages
                    .getErrorMessage(20016));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checked in the order old password, new password, confirmation, and only the first failure is
     * reported. Each failure has its own code (20009, 20010, 20012), while the two password checks
     * share one message.
     */
    public final boolean checkPasswords(String oldPassword, String newPassword, String confirmPassword) {
        if (!InputValidator.isValidPassword(oldPassword)) {
            listener.onError(20009, ErrorMessages
                    .getErrorMessage(20007));
            return false;
        }
        if (!InputValidator.isValidPassword(newPassword)) {
            listener.onError(20010, ErrorMessages
                    .getErrorMessage(20007));
            return false;
        }
        if (!InputValidator.isSameAs(newPassword, confirmPassword)) {
            listener.onError(20012, ErrorMessages
                    .getErrorMessage(20012));
            return false;
        } else {
            return true;
        }
    }

    public final void doChangePassword(final String account, final String oldPassword,
                                  final String newPassword, final String confirmPassword) {
        if (checkAccount(account) && checkPasswords(oldPassword, newPassword, confirmPassword)) {
            // A new thread is created and started for each request that passes validation.
            final HandlerThread handlerThread = new HandlerThread("changePwdHandlerThread");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Quitting first lets this runnable finish and then ends the thread, so no
                    // looper is left running.
                    handlerThread.quit();
                    LoginResponse ssoResponse = null;
                    try {
                        ssoResponse = ChangePasswordApi.changePassword(account, oldPassword, newPassword, confirmPassword);
                        // A null response sends no message, so the listener gets no callback for
                        // that request.
                        if (ssoResponse != null) {
                            switch (ssoResponse.getResultType()) {
                                // Result type -1 carries the server code as a string, parsed to
                                // int for the error callback. Type 1 is success, and anything else
                                // is reported as the generic -7.
                                case -1:
                                    sendError(Integer.parseInt(ssoResponse.getCode()), ssoResponse.getMessage());
                                    return;

                                case 1:
                                    sendSuccess(handler);
                                    return;

                                default:
                                    sendError(-7, ErrorMessages.getErrorMessage(-7));
                                    return;
                            }
                        }
                    } catch (SsoException e) {
                        e.printStackTrace();
                        LoginResponse loginResponse = e.getServerError();
                        // Same rule as a -1 result: the exception's server error is used when
                        // present, otherwise -7.
                        if (loginResponse != null) {
                            sendError(Integer.parseInt(loginResponse.getCode()), loginResponse.getMessage());
                        } else {
                            sendError(-7, ErrorMessages.getErrorMessage(-7));
                        }
                    } catch (ConnectException e) {
                        e.printStackTrace();
                        sendError(10004, ErrorMessages
                                .getErrorMessage(10004));
                    } catch (NetworkException e) {
                        e.printStackTrace();
                        sendError(10005, ErrorMessages
                                .getErrorMessage(10005));
                    }

                }
            });
        }
    }

    /**
     * Always attaches a Bundle, so the handler's -2 case can read it.
     */
    public void sendError(int errorCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("errorCode", errorCode);
        bundle.putSerializable("errorMessage", message);
        Message msg = new Message();
        msg.setData(bundle);
        msg.what = -2;

        dispatchMessage(msg);
    }

    /**
     * The handler argument is not used. The message comes from this presenter's own handler with
     * what 1 and no data, which is all the success case reads.
     */
    public void sendSuccess(Handler handler) {
        dispatchMessage(this.handler.obtainMessage(1));
    }

    public final void dispatchMessage(Message message) {
        message.setTarget(this.handler);
        message.sendToTarget();
    }
}
