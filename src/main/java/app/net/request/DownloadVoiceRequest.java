package app.net.request;

/**
 * Chat type 1 text message (6006), with the body of PlayVoiceRequest.
 */
public class DownloadVoiceRequest extends PlayVoiceRequest {

    public DownloadVoiceRequest() {
        this.protocolId = 6006;
    }
}
