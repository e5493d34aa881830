/*
 * Decodes the map-list form of a field tile after the MapObject base fields: name, kind, level and
 * a flag, then a value and a state.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;

/**
 * 农场数据
 * Farm/field unit data structure
 */
public class FieldUnit extends MapObject {

    public String fieldName;
    public int fieldLevel;
    public int fieldValue;
    public byte fieldKind;
    public byte fieldFlag;
    public int repeatCount;
    public String extraName;
    public byte fieldState;

    public FieldUnit(PacketBuffer buffer) {
        super(buffer);
        this.objectType = ObjectType.FIELDD;

        this.fieldName = buffer.readString();
        this.fieldKind = buffer.readByte();
        this.fieldLevel = buffer.readInt();
        this.fieldFlag = buffer.readByte();

        // repeatCount defaults to 1. Only a flag above 1 brings an explicit count and an extra
        // name: flag 2 reads both, flag 1 reads neither.
        this.repeatCount = 1;
        if (fieldFlag > 1) {
            this.repeatCount = buffer.readInt();
            this.extraName = buffer.readString();
        }

        this.fieldValue = buffer.readInt();
        this.fieldState = buffer.readByte();
    }
}
