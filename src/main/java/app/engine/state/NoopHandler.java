/*
 * Base class with empty callbacks and alias methods that forward to them. A subclass overriding
 * one base callback changes every alias that points to it.
 */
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

    public boolean isDone() {
        return false;
    }

    public void onProgress(GiftInfo info, long delta) {
    }

    public void onCancel() {
    }

    public void onEnd() {
    }

    /** The names callers use for the callbacks above. */
    public void open() { onEnd(); }
    /**
     * open, openPay, showRecharge and clear all forward to onEnd, so overriding onEnd covers all
     * four.
     */
    public void openPay() { onEnd(); }
    public void showRecharge() { onEnd(); }
    public void clear() { onEnd(); }
    /**
     * Both checks return isDone, which is false unless overridden.
     */
    public boolean isPayEnabled() { return isDone(); }
    public boolean isAvailable() { return isDone(); }
    public void showActivityGifts() { onStart(); }
    public void showTriggerGifts() { onCancel(); }
    public void showTriggerGift(GiftInfo info) { onUpdate(info); }
    /**
     * The int amount is widened to long and passed as delta.
     */
    public void onGiftPurchased(GiftInfo info, int amount) { onProgress(info, amount); }
}
