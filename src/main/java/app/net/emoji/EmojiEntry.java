package app.net.emoji;

/**
 * One emote; id is its three-digit code, sent as "#:emote:" + id.
 */
public class EmojiEntry {
    public String id;
}
