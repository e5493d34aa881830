/*
 * Uploads a batch as an id, a slot, a byte count of byte and int pairs, and a trailing version,
 * then reads one long result from any reply.
 */
package game.protocol.village;

import android.util.Log;
import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 批量数据上传协议 (协议 21006)
 * 响应 body: long(result), 不判断 stateCode
 */
public class BatchUpload extends Protocol {

    // === 响应数据 ===
    public long result;

    // --- 请求字段 ---
    public long batchId = 0;
    public int slot;
    public byte count;
    public byte[] data;
    public int[] values;
    public long version = 0;

    public BatchUpload() {
        this.protocolId = 21006;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        result = b.readLong();
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = super.buildRequest();
        b.writeLong(batchId);
        b.writeInt(slot);
        b.writeByte(count);
        // data and values are read at the same index, so both arrays need at least count elements
        // or the loop throws.
        for (int i = 0; i < count; i++) {
            b.writeByte(data[i]);
            b.writeInt(values[i]);
        }
        b.writeLong(version);
        // Logs the version at error level each time a request is built.
        Log.e("w2vpve", "" + version);
        return b;
    }

    /**
     * Stores the array references as given; the arrays are read only when buildRequest runs.
     */
    public void setBatch(long batchId, int slot, byte count, byte[] data, int[] values, long version) {
        this.batchId = batchId;
        this.slot = slot;
        this.count = count;
        this.data = data;
        this.values = values;
        this.version = version;
    }
}
