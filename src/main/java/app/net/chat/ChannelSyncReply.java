/*
 * Parses a chat channel page into one of four MessageBuckets, chosen by the channel byte. request
 * only forwards its arguments to the inherited setState. State -1 copies the base error message,
 * and state 2 reads a text message from the body. State 1 reads the channel byte and then that
 * channel's bucket.
 */
package app.net.chat;

import app.net.heartbeat.HeartbeatProtocol;
import app.net2.buffer.PacketBuffer;

/**
 * A page of one chat channel (protocol 6016): bucketIndex names the channel (0 near, 1 alliance,
 * 2 private, 4 world) whose bucket the records are added to. States -1 and 2 carry a message.
 */
public class ChannelSyncReply extends HeartbeatProtocol {
    public String message;
    public byte bucketIndex;
    public MessageBucket nearBucket = new MessageBucket();
    public MessageBucket allianceBucket = new MessageBucket();
    public MessageBucket privateBucket = new MessageBucket();
    public MessageBucket worldBucket = new MessageBucket();

    public void request(int type, long timestamp, byte direction) {
        setState(type, timestamp, direction);
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        if (this.stateCode == -1) {
            message = this.errorMessage;
        } else if (this.stateCode == 2) {
            message = b.readString();
        } else if (this.stateCode == 1) {
            bucketIndex = b.readByte();
            // Buckets add new records to the ones they already hold, so successive pages build up
            // in the same bucket. A channel byte of 3, or any other value not listed, reads no
            // records.
            switch (bucketIndex) {
                case 0:
                    nearBucket.read(b);
                    break;
                case 1:
                    allianceBucket.read(b);
                    break;
                case 2:
                    privateBucket.read(b);
                    break;
                case 4:
                    worldBucket.read(b);
                    break;
            }
        }
    }
}
