package app.game.client.net.protocol.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 26015 push: an online check is due. It carries the check's id and code (acknowledged through
 * 1033), the time left to answer (ms) and the captcha image, which 1034 replies replace.
 */
public class CheckCodeCache extends Protocol {

    public int codeId;
    public String code;
    public long remainingTime;
    public Bitmap image;

    public CheckCodeCache() {
        this.protocolId = 26015;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        this.codeId = packet.readInt();
        this.code = packet.readString();
        this.remainingTime = packet.readLong();
        byte[] data = new byte[packet.readInt()];
        packet.readBytes(data);
        this.image = BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
