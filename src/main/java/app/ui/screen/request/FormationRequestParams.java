package app.ui.screen.request;

import app.ui.dialog.TabWindow;

/**
 * What opens an officer's window: the officer, the window that asks, his state (the window's
 * mode), whether he is marked, and whether the window is read-only.
 */
public class FormationRequestParams {
    public long officerId;
    public TabWindow owner;
    public int state;
    public boolean marked;
    public boolean readOnly;
}
