package app.net.protocol.reply;

import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net2.buffer.PacketBuffer;

/**
 * The player's state (1005). Its city id becomes ServerConfig.cityId, the current city. The
 * diamond balance and the city icon are each one value read under several names; openLevel is
 * kept here by the city scene and not sent.
 */
public class PlayerInfo extends Protocol {
    public long cityId;
    public int level;
    public int vipLevel;
    public int diamonds, diamondCount, diamond, gems, balance, coins, money, gold, ownedCount;
    public int totalRecharge;
    public int payHistory;
    public String avatarUrl, cityIcon, cityIconUrl, iconUrl;
    public int helpCount;
    public int helpLimit;
    public int superEnergy;
    public int energyLimit;
    public byte nowarState;
    public int cityValue;
    public int officerCount;
    public int personCount;
    public int player;
    public int openLevel;

    public PlayerInfo() {
        this.protocolId = 1005;
    }

    public void register(ProtocolListener listener) {
        addListener(listener);
    }

    public int getDiamonds() {
        return this.diamonds;
    }

    public String getCityIcon() {
        return this.avatarUrl;
    }

    /**
     * Changes the diamond balance under all its names.
     */
    public void addValue(int value) {
        setDiamonds(this.diamonds + value);
    }

    public final void setDiamonds(int value) {
        this.diamonds = this.diamondCount = this.diamond = this.gems = this.balance = value;
        this.coins = this.money = this.gold = this.ownedCount = value;
    }

    /**
     * Layout: long cityId, int level, int vipLevel, int diamonds, int totalRecharge, int
     * payHistory, string city icon, int helpCount, int helpLimit, int superEnergy, int energyLimit,
     * byte nowarState, int cityValue, int officerCount, int personCount, int player.
     */
    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.cityId = packet.readLong();
            ServerConfig.cityId = this.cityId;
            this.level = packet.readInt();
            this.vipLevel = packet.readInt();
            setDiamonds(packet.readInt());
            this.totalRecharge = packet.readInt();
            this.payHistory = packet.readInt();
            this.avatarUrl = this.cityIcon = this.cityIconUrl = this.iconUrl = packet.readString();
            this.helpCount = packet.readInt();
            this.helpLimit = packet.readInt();
            this.superEnergy = packet.readInt();
            this.energyLimit = packet.readInt();
            this.nowarState = packet.readByte();
            this.cityValue = packet.readInt();
            this.officerCount = packet.readInt();
            this.personCount = packet.readInt();
            this.player = packet.readInt();
        }
    }
}
