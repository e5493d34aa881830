package app.net.protocol.reply;

/**
 * Drops a collected chat phrase (1029), with the body of CollectReply.
 */
public class DeleteReply extends CollectReply {

    public DeleteReply() {
        this.protocolId = 1029;
    }
}
