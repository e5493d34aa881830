/*
 * Takes the LoginCallback through which an implementer hands on login results.
 */
package sso.config.callback;

public interface ResultHandler {

    void handle(LoginCallback callback);
}
