/*
 * Attaches and detaches a ResponseCallback, which is handed this handler back in its call.
 */
package sso.config.callback;

public interface RequestHandler {

    void attach(ResponseCallback moveToNextStep);

    void detach(ResponseCallback moveToNextStep);
}
