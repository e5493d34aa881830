package app.net.request;

/**
 * Private message (6007): the receiver's id, then the text. The shares fill it under their own
 * setter names.
 */
public class ShareVoiceRequest extends CollectVoiceRequest {

    public ShareVoiceRequest() {
        this.protocolId = 6007;
    }

    public void setShareData(long targetId, String text) {
        send(targetId, text);
    }

    public void setPayload(long targetId, String text) {
        send(targetId, text);
    }
}
