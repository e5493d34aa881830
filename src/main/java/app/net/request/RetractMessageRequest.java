package app.net.request;

/**
 * Chat type 0 voice message (the uploaded path) (6008), with the body of PlayVoiceRequest.
 */
public class RetractMessageRequest extends PlayVoiceRequest {

    public RetractMessageRequest() {
        this.protocolId = 6008;
    }
}
