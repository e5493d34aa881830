package app.net.protocol.reply;

/**
 * The received phrase list (1030), sent again after each private message: rows show content and
 * send mentionKey as a mention. Read as CollectListReply.
 */
public class MailListReply extends CollectListReply {

    public MailListReply() {
        this.protocolId = 1030;
    }
}
