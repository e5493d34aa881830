package app.net.request;

/**
 * Chat type 1 message about a shared report (6013), with the body of CollectVoiceRequest.
 */
public class CollectTextRequest extends CollectVoiceRequest {

    public CollectTextRequest() {
        this.protocolId = 6013;
    }
}
