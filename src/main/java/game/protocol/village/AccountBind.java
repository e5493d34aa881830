/*
 * Sends an account id and an open-id string, and reads a single token string from every reply.
 */
package game.protocol.village;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 账号绑定/重复验证 (协议 21005)
 * parseResponse: String(token) — ALL states
 * buildRequest: long(accountId), String(openId)
 */
public class AccountBind extends Protocol {

    // --- Response fields ---
    public String token;

    // --- Request fields ---
    public long accountId;
    public String openId;

    public AccountBind() {
        this.protocolId = 21005;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        // stateCode is not consulted, so the string is read for any state, failures included.
        token = b.readString();
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = super.buildRequest();
        b.writeLong(accountId);
        // setAccount must run before this; openId is passed as it is to writeString.
        b.writeString(openId);
        return b;
    }

    public void setAccount(long accountId, String openId) {
        this.accountId = accountId;
        this.openId = openId;
    }
}
