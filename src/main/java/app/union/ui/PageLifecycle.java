package app.union.ui;

/**
 * Marks the union war pages and the turn check they share.
 */
public interface PageLifecycle {
}
