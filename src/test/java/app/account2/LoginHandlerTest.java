package app.account2;

import android.os.Looper;

import com.belleria.war2victory.GameHarness;

import app.account.login.LoginCallbacks;
import app.account.login.ValidationResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sso.config.SsoConfig;
import sso.config.callback.StatusCallback;
import sso.constants.SsoConstants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SSO login as the account windows run it (phone and password, type 5) against the stand-in:
 * resultType 1 reaches onLoginResult, -2 onFailure with the server's message, and an unreachable
 * server onFailure 10004. The ticket that a sign-in saves reads back, and an older version's
 * stored email does not stop the read.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHandlerTest {
    private GameHarness server;
    private final List<String> results = new ArrayList<String>();

    @After
    public void tearDown() {
        server.stop();
    }

    private String next() throws Exception {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return results.isEmpty() ? "nothing" : results.remove(0);
    }

    @Test
    public void resultTypesReachTheirCallbacks() throws Exception {
        server = new GameHarness().startServer();
        SsoConfig.setAppContext(RuntimeEnvironment.getApplication());
        SsoConfig.setServerUrl("http://127.0.0.1:" + server.httpPort + "/accountSSO/mlogin");
        SsoConstants.markInitialized();
        // an older version kept the email as a string under its own key; reading it must not fail
        RuntimeEnvironment.getApplication().getSharedPreferences("BelleriaSDK", 0).edit()
                .putString("belleria_wsmail", "0a1b").commit();
        // as the start does (getEulaUpdateTime) before any login
        AccountManager.getInstance().loadAccountInfo();
        LoginHandler login = new LoginHandler(new StatusCallback() {
            @Override
            public void onLoginResult(ValidationResult result) {
                results.add("signed in " + result.getEmail());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                results.add(errorCode + " " + errorMsg);
            }
        });
        login.dispatchLogin(5, "13800000001", "secret1", null, "", "");
        assertEquals("signed in 13800000001", next());
        // the ticket that the sign-in saved reads back from the (release) storage
        assertEquals(36, LoginCallbacks.getSecretKey().length());
        login.dispatchLogin(5, "13800000001", "other1", null, "", "");
        assertEquals("-2 wrong password", next());
        SsoConfig.setServerUrl("http://127.0.0.1:1/accountSSO/mlogin");
        login.dispatchLogin(5, "13800000001", "secret1", null, "", "");
        assertEquals(10004, Integer.parseInt(next().split(" ")[0]));
    }
}
