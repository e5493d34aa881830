package app.protocol.packet;

/**
 * 11049 as the equipment page sends it (officerId, suitStatus).
 */
public class WearEquipPacket extends OptionListPacket {
}
