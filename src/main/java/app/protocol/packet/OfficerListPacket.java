package app.protocol.packet;

/**
 * 11027 as the equipment filter reads it (officers).
 */
public class OfficerListPacket extends ArmyData {
}
