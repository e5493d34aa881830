/*
 * setTarget stores the ranking section, the name to find and a mode, and buildRequest writes them
 * as a byte, a string and a byte. parseResponse reads a result byte, an errorCode byte and an int
 * count, then reads count rows. The type of each row depends on errorCode, and each type has its
 * own list. All eight lists are replaced on each successful reply, so only the list for the named
 * ranking holds rows.
 */
package app.core.game.data.net.rank;

import app.net.Protocol;
import app.net.data.PlayerRankItem;
import app.net.data.UnionRankItem;
import app.net.message.config.CityRankEntry;
import app.net.message.data.PlayerData;
import app.net2.buffer.PacketBuffer;

import base.client.game.engine.net.rank.ArmyGroupRankEntry;

import java.util.ArrayList;

/**
 * Find by name in one ranking (24010). The reply's result is 0 when nothing was found; errorCode
 * names the ranking, and only that ranking's list is filled.
 */
public class ArmyGroupListData extends Protocol {

    public byte sectionId;
    public String label;
    public byte mode;
    /**
     * Read from a byte. Codes 0 and 11 give PlayerInfo rows, 1 PlayerData, 2 OfficerInfo, 3
     * CityRankEntry, 7 ArmyGroupRankEntry, 9 UnionRankItem and 10 PlayerRankItem.
     */
    public int errorCode;
    /**
     * Rows for errorCode 0. influences holds the rows for errorCode 11, which use the same
     * PlayerInfo layout.
     */
    public ArrayList<PlayerInfo> players = new ArrayList<PlayerInfo>();
    public ArrayList<PlayerInfo> influences = new ArrayList<PlayerInfo>();
    public ArrayList<PlayerData> items = new ArrayList<PlayerData>();
    public ArrayList<OfficerInfo> officers = new ArrayList<OfficerInfo>();
    public ArrayList<CityRankEntry> entries = new ArrayList<CityRankEntry>();
    public ArrayList<ArmyGroupRankEntry> rankEntries = new ArrayList<ArmyGroupRankEntry>();
    public ArrayList<UnionRankItem> unionRanks = new ArrayList<UnionRankItem>();
    public ArrayList<PlayerRankItem> playerRanks = new ArrayList<PlayerRankItem>();

    public ArmyGroupListData() {
        this.protocolId = 24010;
    }

    public void setTarget(byte sectionId, String label, byte mode) {
        this.sectionId = sectionId;
        this.label = label;
        this.mode = mode;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(sectionId);
        buffer.writeString(label);
        buffer.writeByte(mode);
        return buffer;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // For any other state, nothing is read and result and every list keep their earlier
        // contents.
        if (stateCode != 1) {
            return;
        }
        result = buffer.readByte();
        errorCode = buffer.readByte();
        // Clearing all lists first stops rows from an earlier search in a different ranking from
        // staying visible.
        players = new ArrayList<PlayerInfo>();
        influences = new ArrayList<PlayerInfo>();
        items = new ArrayList<PlayerData>();
        officers = new ArrayList<OfficerInfo>();
        entries = new ArrayList<CityRankEntry>();
        rankEntries = new ArrayList<ArmyGroupRankEntry>();
        unionRanks = new ArrayList<UnionRankItem>();
        playerRanks = new ArrayList<PlayerRankItem>();
        int count = buffer.readInt();
        for (int i = 0; i < count; i++) {
            // There is no default case. For a code not listed, such as 5, the loop reads nothing
            // for each row and every list stays empty. Example: errorCode 11 with count 3 reads
            // three PlayerInfo records into influences.
            switch (errorCode) {
            case 0:
            case 11: {
                PlayerInfo player = new PlayerInfo();
                player.read(buffer);
                (errorCode == 0 ? players : influences).add(player);
                break;
            }
            case 1: {
                PlayerData item = new PlayerData();
                item.readCore(buffer);
                items.add(item);
                break;
            }
            case 2: {
                OfficerInfo officer = new OfficerInfo();
                officer.read(buffer);
                officers.add(officer);
                break;
            }
            case 3: {
                CityRankEntry entry = new CityRankEntry();
                entry.read(buffer);
                entries.add(entry);
                break;
            }
            case 7: {
                ArmyGroupRankEntry entry = new ArmyGroupRankEntry();
                entry.read(buffer);
                rankEntries.add(entry);
                break;
            }
            case 9: {
                UnionRankItem item = new UnionRankItem();
                item.read(buffer);
                unionRanks.add(item);
                break;
            }
            case 10: {
                PlayerRankItem item = new PlayerRankItem();
                item.read(buffer);
                playerRanks.add(item);
                break;
            }
            }
        }
    }
}
