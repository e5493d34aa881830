package app.core.game.data.net.expedition;

import app.net.message.config.BinaryBlock;
import app.net2.buffer.PacketBuffer;

/**
 * Sends an army to intercept a march (protocol 19012). Result 1 asks for a confirmation of
 * message; the same request then goes again with flag 1.
 */
public class RecallRequest extends ArmyOrderRequest<BinaryBlock> {

    public RecallRequest() {
        request = new BinaryBlock();
        protocolId = 19012;
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        BinaryBlock b = request;
        buffer.writeLong(b.deadline);
        buffer.writeLong(b.serial);
        buffer.writeInt(b.size);
        buffer.writeByte(b.kind);
        for (int i = 0; i < b.kind; i++) {
            buffer.writeByte(b.data[i]);
            buffer.writeInt(b.indices[i]);
        }
        buffer.writeByte(b.flag);
        return buffer;
    }
}
