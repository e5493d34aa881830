/*
 * Reads the news lines into messages on state 1, clearing the old lines first; on any other state
 * the previous lines and count stay as they were.
 */
package app.net.chat;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * The news lines shown over the chat (13002).
 */
public class ChatMessageData extends Protocol {
    public int messageCount;
    public ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();

    public ChatMessageData() {
        this.protocolId = 13002;
    }

    /**
     * Layout: int messageCount, then messageCount strings.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.messageCount = packet.readInt();
            // Clearing before the loop keeps one reply's lines from being added to the previous
            // reply's lines; a count of 0 leaves the list empty.
            this.messages.clear();
            for (int i = 0; i < this.messageCount; i++) {
                ChatMessage message = new ChatMessage();
                message.text = packet.readString();
                this.messages.add(message);
            }
        }
    }
}
