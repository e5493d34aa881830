/*
 * Sends the 15010 request as the mode byte followed by the troop id list, and reads the reply's
 * state into status, plus a sub type and a message string only when the state is 1. Call setArgs
 * before the request is built, since buildRequest reads mode and troopIds directly.
 */
package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;

/**
 * 派遣部队
 * Sends gatherers or harvests the fields of the given troops (protocol 15010); status 1 is done,
 * and subType 1 brings a message of its own
 */
public class TroopDispatchProtocol extends Protocol {

    public byte mode;
    public ArrayList<Integer> troopIds = new ArrayList<>();
    public byte status;
    public byte subType;
    public String successMessage;

    public TroopDispatchProtocol() {
        super();
        this.protocolId = 15010;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        this.status = (byte) stateCode;
        // Any state other than 1 leaves subType and successMessage at their earlier values, so
        // only status is current.
        if (stateCode != 1) {
            return;
        }
        this.subType = buffer.readByte();
        this.successMessage = buffer.readString();
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeByte(mode);
        // The count goes first, then each id. Troops 7 and 9 are written as the mode byte, then
        // the ints 2, 7, 9.
        buffer.writeInt(troopIds.size());
        for (Integer id : troopIds) {
            buffer.writeInt(id);
        }
        return buffer;
    }

    public void setArgs(byte mode, ArrayList<Integer> troopIds) {
        this.mode = mode;
        // The caller's list is kept by reference, so changes made to it before the build are sent.
        this.troopIds = troopIds;
    }
}
