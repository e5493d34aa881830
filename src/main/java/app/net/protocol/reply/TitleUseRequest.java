package app.net.protocol.reply;

/**
 * Wears a title (1041); id -1 takes the worn title off. Sent as ValueRequest.
 */
public class TitleUseRequest extends ValueRequest {

    public TitleUseRequest() {
        this.protocolId = 1041;
    }

    public void setTitleId(int titleId) {
        setValue(titleId);
    }
}
