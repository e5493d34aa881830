/*
 * Requests a member list by sequence and flags (protocol 15018) and decodes the reply. setHeader
 * must run before buildRequest, which writes both ints after the base header. When stateCode is 1,
 * the reply echoes sequence and flags, then gives a total and entryCount members in the compact
 * layout.
 */
package app.net.message.config;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;
import app.game.action.Logger;
import java.util.ArrayList;

public class TroopListResponse extends Protocol {

    public int sequence;
    public int flags;
    public int entryCount;
    public ArrayList<MemberInfo> members;
    public int totalCount;

    public TroopListResponse() {
        super();
        this.protocolId = 15018;
    }

    /**
     * 解析服务器响应数据
     * Response format: [sequence][flags][total][count][members...]
     */
    @Override
    public void parseResponse(PacketBuffer buffer) {
        Logger.logDebug("Prot15018", "doProtocol -------------------------------- " + protocolId);

        if (stateCode != 1) {
            return;
        }

        // Reading the echo overwrites the request values, so afterwards the object holds what the
        // server returned.
        this.sequence = buffer.readInt();
        this.flags = buffer.readInt();
        // totalCount is read separately from entryCount, and only entryCount drives the loop. For
        // example, a total of 40 with a count of 10 reads 10 members.
        this.totalCount = buffer.readInt();
        this.entryCount = buffer.readInt();
        this.members = new ArrayList<>();

        for (int i = 0; i < entryCount; i++) {
            MemberInfo member = new MemberInfo();
            member.readCompact(buffer);
            members.add(member);
        }
    }

    /**
     * 构建请求数据
     * Request format: [sequence][flags]
     */
    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer buffer = super.buildRequest();
        buffer.writeInt(sequence);
        buffer.writeInt(flags);
        return buffer;
    }

    /**
     * 设置查询参数
     */
    public void setHeader(int sequence, int flags) {
        this.sequence = sequence;
        this.flags = flags;
    }
}
