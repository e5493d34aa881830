package app.net.protocol.reply;

import app.account.login.ValidationResult;
import app.net.ServerConfig;
import app.net2.buffer.PacketBuffer;

/**
 * Role login on the game socket (protocol 1001). State 1 is logged in, 2 needs an invite code,
 * 3 queues for waitSeconds, -5 ends with altMessage.
 */
public class LoginProtocol extends PlayerStateReply {
    public ValidationResult userInfo;
    public int waitSeconds;
    public String altMessage;

    public void applyUserInfo(ValidationResult info) {
        this.userInfo = info;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = new PacketBuffer();
        // The Xiaomi sign-in keeps no SSO result; its account id is ServerConfig.language.
        b.writeString(userInfo != null ? userInfo.getBelleriaId() : ServerConfig.language);
        b.writeString(userInfo != null ? userInfo.getWST() : "");
        b.writeInt(ServerConfig.gameServerId);
        return b;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        super.parseResponse(b);
        if (this.stateCode == 3) {
            waitSeconds = b.readInt();
        } else if (this.stateCode == -5) {
            altMessage = b.readString();
        }
    }
}
