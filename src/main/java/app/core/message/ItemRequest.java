package app.core.message;

import app.ui.dialog.TabWindow;

/**
 * Event 74 (the TorvaNor handler): value is the alliance to look up (24002); the mail window it
 * then opens gets itemId as its parent window and count as its mail type.
 */
public class ItemRequest extends GameEvent {
    public TabWindow itemId;
    public byte count;
    public long value;
}
