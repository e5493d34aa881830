/*
 * Sends a single int choice and parses the reply according to that same field, so the instance
 * that sent the request must also parse its reply.
 */
package game.protocol.village;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 选择回复 (协议 21010)
 * 按请求的 choice 解析响应:
 *   choice == -1 或 > 0: int(count) + byte[count] + String[count]
 *   choice == 0: int(selected)
 *   其他负数: 无 body
 */
public class ChoiceReply extends Protocol {

    public byte[] optionTypes;
    public String[] optionNames;

    // === 通用 ===
    public int choice;
    public int selected;

    // --- 请求字段 ---
    public ChoiceReply() {
        this.protocolId = 21010;
    }

    @Override
    public void parseResponse(PacketBuffer b) {
        // A choice of -1 or any positive value reads an int count and that many byte and string
        // pairs; 0 reads selected; -2 or lower reads nothing. For example, choice 3 fills the
        // option arrays.
        if (choice != -1 && choice <= 0) {
            if (choice == 0) {
                selected = b.readInt();
            }
        } else {
            int count = b.readInt();
            optionTypes = new byte[count];
            optionNames = new String[count];
            for (int i = 0; i < count; i++) {
                optionTypes[i] = b.readByte();
                optionNames[i] = b.readString();
            }
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer b = super.buildRequest();
        b.writeInt(choice);
        return b;
    }

    public void setChoice(int choice) { this.choice = choice; }
}
