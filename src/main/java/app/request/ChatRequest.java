package app.request;

import app.core.message.GameEvent;

/**
 * The chat event (the chat handler): playerName is the player to chat with privately.
 */
public class ChatRequest extends GameEvent {
    public String playerName;
}
