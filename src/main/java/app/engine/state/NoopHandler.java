package app.engine.state;

import app.net.protocol.reply.GiftInfo;

/**
 * Lifecycle callbacks with empty default implementations.
 */
public class NoopHandler {

    public void onStart() {
    }

    public void onUpdate(GiftInfo info) {
    }

    /**
     * Returns false unless overridden, so a plain handler never reports completion.
     */
    public boolean isDone() {
        return false;
    }

    public void onProgress(GiftInfo info, long delta) {
    }

    public void onCancel() {
    }

    public void onEnd() {
    }
}
