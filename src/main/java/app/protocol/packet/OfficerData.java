/*
 * Holds one officer as decoded from a reply. readListEntry reads the fields shared by the list
 * protocols, and readDetail reads that entry and then the detail fields. Both read strictly in
 * field order from the buffer, so any change to the wire layout must be matched here. A caller
 * that appends its own fields, as the hire list does with recruitCost, reads them only after
 * readListEntry returns.
 */
package app.protocol.packet;

import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * One officer: the entry of the officer lists (11027, 11004, 11001) and, with its detail part,
 * the officer of 11002. The three stats come with their bonus; suffix is the name mark the views
 * set from marked.
 */
public class OfficerData {
    public long id;
    public String name = "";
    public int imageId;
    public int level;
    public int star;
    public int state;
    public int plusLevel;
    public byte marked;
    public String suffix = "";
    public int exp;
    public int expMax;
    public int military;
    public short militaryBonus;
    public int logistics;
    public short logisticsBonus;
    public int knowledge;
    public short knowledgeBonus;
    public int militaryGrowth;
    public int logisticsGrowth;
    public int knowledgeGrowth;
    public int loyalty;
    public int salary;
    /**
     * Neither read method here sets this; the 11001 parse sets it after each entry, so it stays 0
     * for officers read from other replies.
     */
    public int recruitCost;
    public byte expeditionFlag;
    public byte deployState;
    public byte lockState;
    public byte politicalType;
    public int reduction;
    public ArrayList<Integer> skillIds = new ArrayList<Integer>();
    public byte hasFormation;
    /**
     * Null unless the last list read had hasFormation equal to 1.
     */
    public FormationSlots formation;
    // detail part (11002)
    public int attack;
    public int attackAdd;
    public int defend;
    public int defendAdd;
    public int captain;
    public int freePoints;
    public int index;
    public long threshold;
    public int skillCount;
    public ArrayList<ServerInfo> skills = new ArrayList<ServerInfo>();
    public int talentCount;
    public ArrayList<OfficerEntry> talents = new ArrayList<OfficerEntry>();
    public byte canFire;
    public ArrayList<PlayerProfile> equipmentList = new ArrayList<PlayerProfile>();
    public int suitLevel;
    public ArrayList<String> suitStringList = new ArrayList<String>();

    /**
     * Each stat is an int followed by a short bonus, so mixing up readInt and readShort here
     * shifts every later field.
     */
    public void readListEntry(PacketBuffer buffer) {
        this.id = buffer.readLong();
        this.name = buffer.readString();
        this.imageId = buffer.readInt();
        this.level = buffer.readInt();
        this.star = buffer.readInt();
        this.state = buffer.readInt();
        this.plusLevel = buffer.readInt();
        this.marked = buffer.readByte();
        this.exp = buffer.readInt();
        this.expMax = buffer.readInt();
        this.military = buffer.readInt();
        this.militaryBonus = buffer.readShort();
        this.logistics = buffer.readInt();
        this.logisticsBonus = buffer.readShort();
        this.knowledge = buffer.readInt();
        this.knowledgeBonus = buffer.readShort();
        this.militaryGrowth = buffer.readInt();
        this.logisticsGrowth = buffer.readInt();
        this.knowledgeGrowth = buffer.readInt();
        this.loyalty = buffer.readInt();
        this.salary = buffer.readInt();
        this.expeditionFlag = buffer.readByte();
        this.deployState = buffer.readByte();
        this.lockState = buffer.readByte();
        this.politicalType = buffer.readByte();
        this.reduction = buffer.readInt();
        // The skill count goes into a local and is not kept; skillIds.size() gives it afterwards.
        int count = buffer.readInt();
        this.skillIds = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            this.skillIds.add(buffer.readInt());
        }
        this.hasFormation = buffer.readByte();
        // Cleared first, so re-reading into the same object drops a formation from an earlier read
        // when hasFormation is not 1.
        this.formation = null;
        if (this.hasFormation == 1) {
            this.formation = new FormationSlots();
            this.formation.read(buffer);
        }
    }

    /**
     * The list entry, then attack, defence, command, free points, the last reward day (index) and
     * threshold, skills, talents, equipment and suit texts.
     */
    public void readDetail(PacketBuffer buffer) {
        // The detail reply starts with the full list entry, so the detail fields follow its
        // formation part, if any.
        readListEntry(buffer);
        this.attack = buffer.readInt();
        this.attackAdd = buffer.readInt();
        this.defend = buffer.readInt();
        this.defendAdd = buffer.readInt();
        this.captain = buffer.readInt();
        this.freePoints = buffer.readInt();
        this.index = buffer.readInt();
        this.threshold = buffer.readLong();
        // skillCount and talentCount are kept as fields, unlike the equipment and suit counts,
        // which stay local.
        this.skillCount = buffer.readInt();
        this.skills = new ArrayList<ServerInfo>();
        for (int i = 0; i < this.skillCount; i++) {
            ServerInfo skill = new ServerInfo();
            skill.read(buffer);
            this.skills.add(skill);
        }
        this.talentCount = buffer.readInt();
        this.talents = new ArrayList<OfficerEntry>();
        for (int i = 0; i < this.talentCount; i++) {
            OfficerEntry talent = new OfficerEntry();
            talent.read(buffer);
            this.talents.add(talent);
        }
        this.canFire = buffer.readByte();
        int count = buffer.readInt();
        this.equipmentList = new ArrayList<PlayerProfile>();
        for (int i = 0; i < count; i++) {
            PlayerProfile equipment = new PlayerProfile();
            equipment.read(buffer, 0);
            this.equipmentList.add(equipment);
        }
        // The suit texts come as a count and that many strings after the suit level; a count of 0
        // leaves an empty list.
        this.suitLevel = buffer.readInt();
        count = buffer.readInt();
        this.suitStringList = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            this.suitStringList.add(buffer.readString());
        }
    }

    /**
     * Each of the three readFor methods reads exactly what readDetail reads; they differ only in
     * name.
     */
    public void readForAccount(PacketBuffer buffer) {
        readDetail(buffer);
    }

    public void readForPosition(PacketBuffer buffer) {
        readDetail(buffer);
    }

    public void readForTarget(PacketBuffer buffer) {
        readDetail(buffer);
    }
}
