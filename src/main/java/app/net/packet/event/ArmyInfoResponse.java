package app.net.packet.event;

import app.net.Protocol;
import app.net.message.data.ServerInfo;
import app.net2.buffer.PacketBuffer;

import java.util.ArrayList;

/**
 * The legion capital's troops (14025): one record per unit type (serverId type, serverName name,
 * status count). armies and armyList are the same list.
 */
public class ArmyInfoResponse extends Protocol {
    public ArrayList<ServerInfo> armies = new ArrayList<ServerInfo>();
    public ArrayList<ServerInfo> armyList = armies;

    public ArmyInfoResponse() {
        this.protocolId = 14025;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (this.stateCode == 1) {
            int count = buffer.readInt();
            ArrayList<ServerInfo> list = new ArrayList<ServerInfo>();
            for (int i = 0; i < count; i++) {
                list.add(new ServerInfo(buffer));
            }
            this.armies = this.armyList = list;
        }
    }
}
