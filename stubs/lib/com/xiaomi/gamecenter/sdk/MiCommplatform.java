// Stand-in for the Xiaomi game-centre SDK (a sign-in and billing service that can't be had
// here). Sign-in succeeds for a test account; payment answers unpaid unless a test sets the
// result; the exit dialog answers "exit". Results arrive on the main thread, as from the SDK.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    /** The account that every sign-in returns. */
    public static final long TEST_UID = 10001;
    /** Payment failed: the purchase is not made. */
    public static final int PAY_FAILED = -18003;
    private static final int EXIT_CONFIRMED = 10001;
    private static MiCommplatform instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int payResult = PAY_FAILED;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** For tests only: the code the next payments answer (0 = paid). */
    public void setPayResult(int code) {
        payResult = code;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final MiAccountInfo account = new MiAccountInfo(TEST_UID, "session-" + System.currentTimeMillis());
        handler.post(() -> listener.finishLoginProcess(0, account));
    }

    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        final int code = payResult;
        handler.post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        handler.post(() -> listener.onExit(EXIT_CONFIRMED));
    }
}
