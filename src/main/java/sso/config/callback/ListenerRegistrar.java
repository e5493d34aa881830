/*
 * Lets a caller register a SuccessCallback that receives the completion values.
 */
package sso.config.callback;

public interface ListenerRegistrar {

    void register(SuccessCallback completeListener);
}
