/*
 * Requests one change type under protocol 5055 and decodes the reply by that same type, so
 * setChangeType must be called before the reply is parsed. Types 1 to 3 fill one of three section
 * lists, 4 and 5 each read a name, 6 reads the tag, and -1 reads all of these in that order. Any
 * other type reads nothing. Each list is cleared and refilled across replies rather than replaced.
 * Section decodes one entry in one of three wire layouts, each holding a byte-counted list of
 * reward records.
 */
package app.net.message.data;

import app.net.Protocol;
import app.net.ServerConfig2;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

public class ChangePacket extends Protocol {

    public byte changeType;
    public short sectionCountA;
    public short sectionCountB;
    public short sectionCountC;
    public ArrayList<Section> sectionsA;
    public ArrayList<Section> sectionsB;
    public ArrayList<Section> sectionsC;
    public String nameA;
    public String nameB;
    public String tag;

    public ChangePacket() {
        this.protocolId = 5055;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // The switch uses the type sent in the request, not a byte from the reply, so the reply
        // layout is chosen locally.
        switch (this.changeType) {
            case 1:
                readSectionsA(buffer);
                break;
            case 2:
                readSectionsB(buffer);
                break;
            case 3:
                readSectionsC(buffer);
                break;
            case 4:
                this.nameA = buffer.readString();
                break;
            case 5:
                this.nameB = buffer.readString();
                break;
            case -1:
                readSectionsA(buffer);
                readSectionsB(buffer);
                readSectionsC(buffer);
                this.nameA = buffer.readString();
                this.nameB = buffer.readString();
                // falls through: the full update also carries the tag
            case 6:
                this.tag = buffer.readString();
                break;
            default:
                break;
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        // Only the change type is appended to what the base builder returns.
        buffer.writeByte(this.changeType);
        return buffer;
    }

    /**
     * Reads a short count and then that many sections in the layout that can carry an extra list.
     * A section's kind is not on the wire but chained: the first gets 1 and each next one gets the
     * previous sub plus one. For example, subs 3 then 7 give kinds 1 then 4.
     */
    public void readSectionsA(PacketBuffer buffer) {
        this.sectionCountA = buffer.readShort();

        if (this.sectionsA == null) {
            this.sectionsA = new ArrayList<>();
        } else {
            this.sectionsA.clear();
        }

        byte prev = 1;

        // A zero or negative count leaves the list empty.
        for (int i = 0; i < this.sectionCountA; i++) {
            Section section = new Section();
            section.readWithKind(buffer, prev);
            // The byte cast wraps, so a sub of 127 makes the next kind -128.
            prev = (byte) (section.sub + 1);
            this.sectionsA.add(section);
        }

    }

    /**
     * Chains kinds the same way as readSectionsA, but each section uses the shorter layout with no
     * flag and no extra list.
     */
    public void readSectionsB(PacketBuffer buffer) {
        this.sectionCountB = buffer.readShort();

        if (this.sectionsB == null) {
            this.sectionsB = new ArrayList<>();
        } else {
            this.sectionsB.clear();
        }

        byte prev = 1;

        for (int i = 0; i < this.sectionCountB; i++) {
            Section section = new Section();
            section.readSimple(buffer, prev);
            prev = (byte) (section.sub + 1);
            this.sectionsB.add(section);
        }

    }

    /**
     * These sections carry their own id and label, so no kind is chained and kind stays 0.
     */
    public void readSectionsC(PacketBuffer buffer) {
        this.sectionCountC = buffer.readShort();

        if (this.sectionsC == null) {
            this.sectionsC = new ArrayList<>();
        } else {
            this.sectionsC.clear();
        }

        for (int i = 0; i < this.sectionCountC; i++) {
            Section section = new Section();
            section.readNamed(buffer);
            this.sectionsC.add(section);
        }
    }

    public void setChangeType(byte type) {
        this.changeType = type;
    }

    /**
     * One decoded section. Which fields are filled depends on which of the three read methods ran.
     */
    public class Section {
        public byte kind;
        public byte sub;
        public byte count;
        public byte flag;
        public byte extraCount;
        public ArrayList<ServerConfig2> items;
        public ArrayList<ServerConfig2> extraItems;
        public int id;
        public String label;
        public int x;
        public int y;
        public byte type;

        /**
         * Reads sub and then a byte count of rewards, each a name, an intro, an icon id and a
         * count. It then reads a flag, and only a flag of exactly 1 is followed by a second
         * byte-counted reward list.
         */
        public void readWithKind(PacketBuffer buffer, byte kind) {
            this.kind = kind;
            this.sub = buffer.readByte();
            this.count = buffer.readByte();
            this.items = new ArrayList<>();

            for (int i = 0; i < this.count; i++) {
                ServerConfig2 reward = new ServerConfig2();
                reward.name = buffer.readString();
                reward.intro = buffer.readString();
                reward.iconId = buffer.readInt();
                reward.count = buffer.readInt();
                this.items.add(reward);
            }

            this.flag = buffer.readByte();

            // For any other flag, extraItems and extraCount keep their previous values, which are
            // null and 0 on a fresh Section.
            if (this.flag == 1) {
                this.extraCount = buffer.readByte();
                this.extraItems = new ArrayList<>();

                for (int i = 0; i < this.extraCount; i++) {
                    ServerConfig2 reward = new ServerConfig2();
                    reward.name = buffer.readString();
                    reward.intro = buffer.readString();
                    reward.iconId = buffer.readInt();
                    reward.count = buffer.readInt();
                    this.extraItems.add(reward);
                }

            }

        }

        public void readSimple(PacketBuffer buffer, byte kind) {
            this.kind = kind;
            this.sub = buffer.readByte();
            this.count = buffer.readByte();
            this.items = new ArrayList<>();

            for (int i = 0; i < this.count; i++) {
                ServerConfig2 reward = new ServerConfig2();
                reward.name = buffer.readString();
                reward.intro = buffer.readString();
                reward.iconId = buffer.readInt();
                reward.count = buffer.readInt();
                this.items.add(reward);
            }

        }

        /**
         * Reads id and label, then the byte-counted rewards, then x, y and a type byte in that
         * order. Kind and sub are left unset.
         */
        public void readNamed(PacketBuffer buffer) {
            this.id = buffer.readInt();
            this.label = buffer.readString();
            this.count = buffer.readByte();
            this.items = new ArrayList<>();

            for (int i = 0; i < this.count; i++) {
                ServerConfig2 reward = new ServerConfig2();
                reward.name = buffer.readString();
                reward.intro = buffer.readString();
                reward.iconId = buffer.readInt();
                reward.count = buffer.readInt();
                this.items.add(reward);
            }

            this.x = buffer.readInt();
            this.y = buffer.readInt();
            this.type = buffer.readByte();
        }
    }
}
