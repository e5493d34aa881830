/*
 * Requests the details of the city at a map position and decodes the reply (protocol 15016).
 * Callers set the coordinates with setPosition, and buildRequest writes them after the base
 * header. parseResponse runs only when stateCode is 1. It reads a fixed header, an optional extra
 * block, a counted list of ArmyEntry rows and a counted list of MemberInfo rows. When the extra
 * block is present it is also appended to items as one more ArmyEntry flagged extra, so items and
 * itemCount both include it.
 */
package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import app.game.action.Logger;
import java.util.ArrayList;

/**
 * 城市详情响应协议
 * Client response protocol for city detail information
 */
public class CityDetailResponse extends Protocol {

    public String title;
    public String name;
    public int posX;
    public int posY;
    public int cityId;
    public int cityLevel;
    public byte type;
    public int cityState;
    public String ownerName;
    public int iconId;
    public int storage;
    public double ratio;
    public byte hasExtra;

    public int extraId;
    public int extraLevel;
    public String extraOwner;
    public int extraCount;
    public String extraName;
    public int itemCount;
    public ArrayList<ArmyEntry> items;
    public int memberCount;
    public ArrayList<MemberInfo> members;
    public long timestamp = 0L;

    public CityDetailResponse() {
        super();
        this.protocolId = 15016;
    }

    /**
     * 解析服务器响应数据
     */
    @Override
    public void parseResponse(PacketBuffer buffer) {
        Logger.logDebug("Prot15016", "doProtocol -------------------------------- " + protocolId);
        // Any other state leaves every field untouched, so on a fresh object timestamp stays 0.
        if (stateCode != 1) {
            return;
        }

        this.timestamp = System.currentTimeMillis();

        this.title = buffer.readString();
        this.name = buffer.readString();
        this.posX = buffer.readInt();
        this.posY = buffer.readInt();
        this.cityId = buffer.readInt();
        this.cityLevel = buffer.readInt();
        this.type = buffer.readByte();
        this.cityState = buffer.readInt();
        this.ownerName = buffer.readString();
        this.iconId = buffer.readInt();
        this.storage = buffer.readInt();
        this.ratio = buffer.readDouble();
        this.hasExtra = buffer.readByte();

        // hasExtra is a byte flag. Only the value 1 means the five extra fields follow; any other
        // value skips them and the next read is itemCount.
        if (hasExtra == 1) {
            this.extraId = buffer.readInt();
            this.extraLevel = buffer.readInt();
            this.extraOwner = buffer.readString();
            this.extraCount = buffer.readInt();
            this.extraName = buffer.readString();
        }

        this.itemCount = buffer.readInt();
        this.items = new ArrayList<>();

        for (int i = 0; i < itemCount; i++) {
            ArmyEntry entry = new ArmyEntry();
            entry.readFrom(buffer);
            items.add(entry);
        }

        // The extra block becomes the last item. For example, 3 rows read from the wire give
        // itemCount 4; the new entry takes the city's iconId as armyId, extraId in level,
        // extraLevel in count and extraCount in state.
        if (hasExtra == 1) {
            this.itemCount = itemCount + 1;
            ArmyEntry extraEntry = new ArmyEntry();
            extraEntry.armyId = iconId;
            extraEntry.count = extraLevel;
            extraEntry.level = extraId;
            extraEntry.state = extraCount;
            extraEntry.iconName = extraName;
            extraEntry.ownerName = extraOwner;
            extraEntry.extra = true;
            items.add(extraEntry);
        }

        this.memberCount = buffer.readInt();
        this.members = new ArrayList<>();

        // Members use the detailed layout, so each read also consumes coordinates, a join time
        // and, for kind 2, a last-active time.
        for (int i = 0; i < memberCount; i++) {
            MemberInfo member = new MemberInfo();
            member.readDetailed(buffer);
            members.add(member);
        }
    }

    /**
     * 构建请求数据
     * Request format: [posX][posY]
     */
    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(posX);
        buffer.writeInt(posY);
        return buffer;
    }

    /**
     * 设置查询位置
     */
    public void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }
}
