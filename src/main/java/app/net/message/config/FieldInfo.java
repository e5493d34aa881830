/*
 * Reads one entry of the field list reply and logs each value as it is read. The byte fieldType
 * chooses the layout. Type -1 carries name, image, icon, level and state, plus a time only when
 * the state is 2. Type -2 carries only an image, and any other type carries only a state byte.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;
import app.game.action.Logger;

/**
 * 农田信息
 * Field/farm information structure
 */
public class FieldInfo {

    public int fieldIndex;
    public int posX;
    public int posY;
    public byte fieldType;
    public String fieldName;
    public String fieldImg;
    public int specialIcon;
    public int fieldLevel;
    public byte fieldState;
    public long stateTime;

    /**
     * The constructor consumes exactly one entry from the shared buffer, so FieldListResponse can
     * call it back to back for each entry.
     */
    public FieldInfo(PacketBuffer buffer) {
        this.fieldIndex = buffer.readInt();
        Logger.logDebug("fieldInfo", "fieldIndex -------------------------------- " + fieldIndex);

        this.posX = buffer.readInt();
        Logger.logDebug("fieldInfo", "fieldPosX -------------------------------- " + posX);

        this.posY = buffer.readInt();
        Logger.logDebug("fieldInfo", "fieldPosY -------------------------------- " + posY);

        this.fieldType = buffer.readByte();
        Logger.logDebug("fieldInfo", "fieldType -------------------------------- " + fieldType);

        if (fieldType == -1) {
            this.fieldName = buffer.readString();
            Logger.logDebug("fieldInfo", "fieldName -------------------------------- " + fieldName);

            this.fieldImg = buffer.readString();
            Logger.logDebug("fieldInfo", "fieldImg -------------------------------- " + fieldImg);

            this.specialIcon = buffer.readInt();
            Logger.logDebug("fieldInfo", "specialIcon -------------------------------- " + specialIcon);

            this.fieldLevel = buffer.readInt();
            Logger.logDebug("fieldInfo", "fieldLevel -------------------------------- " + fieldLevel);

            this.fieldState = buffer.readByte();
            Logger.logDebug("fieldInfo", "fieldState -------------------------------- " + fieldState);

            // Returning early for any state other than 2 keeps the buffer aligned. For example, a
            // state of 1 reads no time, and the next entry starts right after the state byte.
            if (fieldState != 2) {
                return;
            }
            this.stateTime = buffer.readLong();

            Logger.logDebug("fieldInfo", "fieldState -------------------------------- " + fieldState);
        } else if (fieldType == -2) {
            // Type -2 is image-only, so name, level, state and time keep their defaults.
            this.fieldImg = buffer.readString();
        } else {
            this.fieldState = buffer.readByte();
            Logger.logDebug("fieldInfo", "fieldState -------------------------------- " + fieldState);
        }
    }
}
