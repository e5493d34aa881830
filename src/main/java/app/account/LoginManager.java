/*
 * Starts the Xiaomi SDK login and passes its result to one listener supplied by the caller. login
 * stores the listener and starts the SDK login. The SDK callback packs uid and session into a
 * Bundle and posts it to handler with the result code as the message's what. handleMessage then
 * reports code 1 with uid and session, code -2 with nulls, and any other code as -1. A second
 * login call replaces the stored listener.
 */
package app.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.xiaomi.XiaomiPlugin;

import com.belleria.war2victory.activity.GameActivity;

public class LoginManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static LoginManager instance;

    public LoginListener listener;
    /**
     * The no-argument Handler runs handleMessage on the looper of the thread that created this
     * instance, not on the SDK's callback thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Bundle bundle = (Bundle) msg.obj;
                    String uid = bundle.getString("uid");
                    String session = bundle.getString("session");
                    if (listener != null) {
                        listener.onLoginResult(1, uid, session);
                    }
                }
                break;

                // Code -2 is passed on as -2 with no uid or session.
                case -2: {
                    if (listener != null) {
                        listener.onLoginResult(-2, null, null);
                    }
                }
                break;

                // Every code other than 1 and -2 is reported as -1, so the listener only ever sees
                // 1, -2 or -1.
                default: {
                    listener.onLoginResult(-1, null, null);
                }
                break;
            }
        }
    };

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }

        return instance;
    }

    public void login(LoginListener listener) {
        this.listener = listener;
        XiaomiPlugin.getInstance().startLogin(GameActivity.instance, new XiaomiPlugin.LoginCallback() {
            @Override
            public void onLoginResult(int resultCode, String uid, String session) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                bundle.putString("session", session);
                // obtainMessage puts resultCode in what, which handleMessage switches on, and the
                // Bundle in obj.
                Message msg = handler.obtainMessage(resultCode, bundle);
                handler.sendMessage(msg);
            }
        });
    }

    public interface LoginListener {
        void onLoginResult(int resultCode, String uid, String session);
    }
}
