/*
 * Delivers a user ID, a token and two message server URLs on completion.
 */
package sso.config.callback;

public interface SuccessCallback {

    void onComplete(String userId, String token, String messageServerUrl, String messageMonitorUrl);
}
