/*
 * Receives the account, user ID, device ID and device token through onSuccess.
 */
package sso.config.callback;

public interface LoginCallback {

    void onSuccess(String account, String userId, String deviceId, String deviceToken);
}
