/*
 * Sends a login request through RequestFactory and turns the response into an int result code,
 * notifying LoginCallbacks along the way. Both login methods pass their response to
 * handleLoginResult. That method first reports every response to onLoginResult and then dispatches
 * on its result type. On a ConnectException, SsoException or NetworkException, a login method
 * calls SsoConfig.init() and then calls itself again with the same arguments when SsoConstants
 * reports it is not initialized. If SsoConstants is already initialized, it rethrows instead.
 * Every input is read from LoginCallbacks and AccountManager statics, so those must be set up
 * before either login call.
 */
package app.account.login;

import android.util.Log;

import app.account.util.AccountLog;
import app.account2.AccountManager;
import sso.config.SsoConfig;
import sso.constants.SsoConstants;
import sso.exception.NetworkException;
import sso.exception.SsoException;

import java.net.ConnectException;

public class LoginHandler {

	/**
	 * Returns the response's result type unchanged for the four known codes and
	 * RESULT_TYPE_UNKNOWN for any other; a type of 5, for example, is logged and returned as -100.
	 * ERROR (-1) only logs the code and message and triggers no callback beyond onLoginResult.
	 */
	public static int handleLoginResult(final LoginResponse response) {
		LoginCallbacks.onLoginResult(response);
		// getResultType returns an Integer, so a response whose type was never set throws
		// NullPointerException on unboxing here, after onLoginResult has already run.
		int resultType=response.getResultType();
		switch (response.getResultType()) {
		// This case and WRONG_PASSWORD both need the response to be a PasswordCheckResult,
		// otherwise the cast throws ClassCastException.
		case LoginResponse.RESULT_TYPE_VERIFY:
			AccountLog.logInfo("account", "RESULT_TYPE_VERIFY");
			LoginCallbacks.onWrongPassword((PasswordCheckResult) response);
			break;
		case LoginResponse.RESULT_TYPE_WRONG_PASSWORD:
			AccountLog.logInfo("account", "RESULT_TYPE_WRONG_PASSWORD");
			LoginCallbacks.onWrongPassword((PasswordCheckResult) response);
			break;
		case LoginResponse.RESULT_TYPE_NO_VERIFY:
			AccountLog.logInfo("account", "RESULT_TYPE_NO_VERIFY");
			// NO_VERIFY responses must be ValidationResult instances for this cast to succeed.
			LoginCallbacks.onVerifyRequired((ValidationResult) response);
			break;
		case LoginResponse.RESULT_TYPE_ERROR:
			AccountLog.logError("account", "error :  code = " + response.getCode()+" message = " +response.getMessage());
			break;
			default:
				AccountLog.logError("account", "error :  UNKONWN");
				resultType=LoginResponse.RESULT_TYPE_UNKNOWN;
				break;
		}
		return resultType;
	}

	public static final int loginWithRetry(int flag, final PasswordCheckResult result,
			String verifyCode, String password, String imageValidationText)
	throws NetworkException, SsoException, ConnectException {

		try {
			final LoginResponse response = RequestFactory.login(result, LoginCallbacks.getServerUrl(), verifyCode, password, imageValidationText,flag,
					LoginCallbacks.getAppContext());
			return handleLoginResult(response);
		} catch (final ConnectException e) {
			// All three catch blocks share one rule: if not initialized, initialize and fall
			// through to the retry below, otherwise rethrow the original exception. An exception
			// thrown by SsoConfig.init() itself leaves the method directly.
			if (SsoConstants.isInitialized() == false)
				SsoConfig.init();
			else
				throw e;
		} catch (final SsoException e) {
			if (SsoConstants.isInitialized() == false)
				SsoConfig.init();
			else
				throw e;
		} catch (final NetworkException e) {
			if (SsoConstants.isInitialized() == false)
				SsoConfig.init();
			else
				throw e;
		}
		// Reached only after an init in a catch block; the retry passes through the same catches,
		// so recursion stops once SsoConstants reports initialization.
		return loginWithRetry(flag,result,
				verifyCode, password, imageValidationText);
	}

	public static final int loginWithStoredCredentials(int flag) throws SsoException, NetworkException, ConnectException {
		try {
			// The argument lookups run inside the try, so a failure while reading them, such as a
			// NullPointerException, lands in the catch-all below instead of escaping.
			final LoginResponse response = RequestFactory.loginWithSso(LoginCallbacks.getServerUrl(),
					LoginCallbacks.getUsername(), AccountManager.getAccountInfo().getCode(), LoginCallbacks.getPassword(),
					LoginCallbacks.getAppKey(), LoginCallbacks.getAppSecret(),flag,
					LoginCallbacks.getAppContext(),LoginCallbacks.getDeviceId(),
					LoginCallbacks.getDeviceToken(),LoginCallbacks.getSessionId(),LoginCallbacks.getRegion());
			return handleLoginResult(response);
		} catch (final ConnectException e) {
			if (SsoConstants.isInitialized() == false)
				SsoConfig.init();
			else
				throw e;
		} catch (final NetworkException e) {
			if (SsoConstants.isInitialized() == false)
				SsoConfig.init();
			else
				throw e;
		} catch (final SsoException e) {
			if (SsoConstants.isInitialized() == false)
				SsoConfig.init();
			else
				throw e;
		}
		catch (Exception e) {
			// Any other exception is logged with its stack trace through android Log directly, so
			// it is logged even when AppSettings.debug is off. It is reported as
			// RESULT_TYPE_UNKNOWN and never retried.
			Log.e("sendLoginE",e.toString()+"");
			Log.e("sendLoginE",LoginResponse.RESULT_TYPE_UNKNOWN+"");
			StackTraceElement[] stackArr=e.getStackTrace();
			for (int i = 0; i < stackArr.length; i++) {
				Log.e("sendLoginE",stackArr[i].toString());
			}
			return LoginResponse.RESULT_TYPE_UNKNOWN;
		}
		return loginWithStoredCredentials(flag);
	}


}
