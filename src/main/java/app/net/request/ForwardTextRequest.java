package app.net.request;

/**
 * Chat type 1 voice message (the uploaded path) (6010), with the body of PlayVoiceRequest.
 */
public class ForwardTextRequest extends PlayVoiceRequest {

    public ForwardTextRequest() {
        this.protocolId = 6010;
    }
}
