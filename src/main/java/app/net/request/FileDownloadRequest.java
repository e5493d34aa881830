package app.net.request;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * Chat settings (6001): the welcome line, the base that voice paths are downloaded from and the
 * voice upload address.
 */
public class FileDownloadRequest extends Protocol {
    public String systemText;
    public String baseUrl;
    public String url;

    public FileDownloadRequest() {
        this.protocolId = 6001;
    }

    /**
     * Layout: string systemText, string baseUrl, string url.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.systemText = packet.readString();
            this.baseUrl = packet.readString();
            this.url = packet.readString();
        }
    }
}
