/*
 * Starts a local HTTP server before each test and stops it after. The SSO default URL, the login
 * URL and the app context all point at that server's accountSSO path. Each test calls the login,
 * register, change-password or raw post entry points, then checks the answer's result type and
 * class. It also checks the form line the server logged for that request.
 */
package app.account.login;

import com.belleria.war2victory.GameHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sso.config.SsoConfig;
import sso.constants.SsoConstants;
import sso.exception.SsoException;

import java.net.ConnectException;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The SSO requests against the stand-in: the form each call posts (fields sorted, values
 * encoded), the answer read as the class its resultType stands for (1 signed in, -2 wrong
 * password, -1 error), LoginHandler keeping each kind, and HTTP failures as exceptions.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {
    private GameHarness server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new GameHarness().startServer();
        base = "http://127.0.0.1:" + server.httpPort + "/accountSSO/";
        // Both the default URL and the login URL are set, because the register and change-password
        // calls build on the first and login uses the second.
        SsoConstants.defaultServerUrl = base;
        SsoConfig.setServerUrl(base + "mlogin");
        SsoConfig.setAppContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits briefly so the server can log the request before the check, and puts the whole log in
     * the failure message.
     */
    private void posted(String line) throws Exception {
        Thread.sleep(100);
        assertTrue(server.serverLog().toString(), server.serverLog().contains(line));
    }

    @Test
    public void loginIsReadByResultTypeAndKept() throws Exception {
        PasswordCheckResult account = new PasswordCheckResult();
        account.setEmail("ann@mail.test");
        assertEquals(1, LoginHandler.loginWithRetry(1, account, "pass word&1", "k", "c"));
        // Fields come out sorted by name, with a space encoded as +, & as %26 and @ as %40.
        posted("http POST /accountSSO/mlogin captcha=c&captchaKey=k&loginType=1&password=pass+word%261&username=ann%40mail.test");
        ValidationResult signedIn = LoginCallbacks.getValidationResult();
        // A successful login is kept both as the ValidationResult and as the general login
        // response, so both getters return the same object.
        assertSame(signedIn, LoginCallbacks.getLoginResponse());
        assertTrue(signedIn.getBelleriaId().matches("\\d+"));
        assertTrue(signedIn.getWTGT().length() > 0);

        // A -2 answer is kept as a PasswordCheckResult carrying the server's code 20002 and its
        // message, and it becomes the general response in turn.
        assertEquals(-2, LoginHandler.loginWithRetry(1, account, "wrong", "", ""));
        PasswordCheckResult wrong = LoginCallbacks.getPasswordCheckResult();
        assertSame(wrong, LoginCallbacks.getLoginResponse());
        assertEquals("20002", wrong.getCode());
        assertEquals("wrong password", wrong.getMessage());
    }

    @Test
    public void registerAndChangePasswordSendTheirFieldsAndErrorsComeBack() throws Exception {
        LoginResponse first = LoginApi.login("bo@mail.test", "secret1", "secret1", "1234");
        posted("http POST /accountSSO/register code=1234&password=secret1&username=bo%40mail.test");
        assertEquals(Integer.valueOf(1), first.getResultType());
        // Registering the same account a second time gives -1 with code 20001, and
        // handleLoginResult returns that -1.
        LoginResponse again = LoginApi.login("bo@mail.test", "secret1", "secret1", "1234");
        assertEquals(Integer.valueOf(-1), again.getResultType());
        assertEquals("20001", again.getCode());
        assertEquals(-1, LoginHandler.handleLoginResult(again));

        // not a login: a -2 answer stays a plain LoginResponse
        LoginResponse refused = ChangePasswordApi.changePassword("bo@mail.test", "nope", "secret2", "secret2");
        assertEquals(Integer.valueOf(-2), refused.getResultType());
        assertEquals(LoginResponse.class, refused.getClass());
        // With the right old password the change gives 1, and only then is the logged form
        // checked.
        assertEquals(Integer.valueOf(1), ChangePasswordApi.changePassword("bo@mail.test", "secret1", "secret2", "secret2").getResultType());
        posted("http POST /accountSSO/changePassword newPassword=secret2&oldPassword=secret1&username=bo%40mail.test");
    }

    @Test
    public void httpFailuresAreExceptions() throws Exception {
        // A 404 surfaces as a ConnectException, not as a parsed answer.
        try {
            RequestFactory.post(base + "noSuchCall", new LinkedHashMap<String, String>(), true);
            fail("a 404 was read");
        } catch (ConnectException expected) {
        }
        // A body that is not JSON, here the XML file the server serves, surfaces as an
        // SsoException.
        try {
            RequestFactory.post("http://127.0.0.1:" + server.httpPort + "/android.xml", new LinkedHashMap<String, String>(), true);
            fail("an answer that is no JSON was read");
        } catch (SsoException expected) {
        }
    }
}
