package app.net.model;

import app.net.request.FormationRequest;
import app.net2.buffer.PacketBuffer;

/**
 * The detail of one city image (2008): price, timers, effects and the condition to use it.
 * kind 1 means owned, remainingMillis is its time left; extraFlag 1 marks a discount price
 * (extraCount) that lasts extraDuration ms.
 */
public class CityInfoData extends FormationRequest {
    public int id;
    public String name;
    public String iconName;
    public byte kind;
    public long remainingMillis;
    public int price;
    public byte extraFlag;
    public int extraCount;
    public long extraDuration;
    public byte pendingFlag;
    public byte positive;
    public int primaryEffect;
    public int secondaryEffect;
    public int tertiaryEffect;
    public byte longPositive;
    public long longValue;
    public String conditionText;
    public byte lockState;
    public byte amount;

    @Override
    public void parseResponse(PacketBuffer buffer) {
        if (stateCode != 1) {
            return;
        }
        id = buffer.readInt();
        name = buffer.readString();
        iconName = buffer.readString();
        kind = buffer.readByte();
        remainingMillis = buffer.readLong();
        price = buffer.readInt();
        extraFlag = buffer.readByte();
        extraCount = buffer.readInt();
        extraDuration = buffer.readLong();
        pendingFlag = buffer.readByte();
        positive = buffer.readByte();
        primaryEffect = buffer.readInt();
        secondaryEffect = buffer.readInt();
        tertiaryEffect = buffer.readInt();
        longPositive = buffer.readByte();
        longValue = buffer.readLong();
        conditionText = buffer.readString();
        lockState = buffer.readByte();
        amount = buffer.readByte();
    }
}
