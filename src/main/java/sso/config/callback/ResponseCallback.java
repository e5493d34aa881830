/*
 * Delivers an error code, a device ID and token, and the RequestHandler involved.
 */
package sso.config.callback;

public interface ResponseCallback {

    void onResponse(int errorCode, String deviceId, String deviceToken, RequestHandler handler);
}
