package app.net.protocol.reply;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.net.Protocol;
import app.net2.buffer.PacketBuffer;

/**
 * 1034: answers the online check's captcha (an empty code asks for a new image). result 0: the
 * code was right; otherwise image is a new captcha (result 1 when one was asked for).
 */
public class CheckCodeResponse extends Protocol {

    public String code;
    public int result;
    public Bitmap image;

    public CheckCodeResponse() {
        this.protocolId = 1034;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {
            this.result = packet.readByte();
            byte[] data = new byte[packet.readInt()];
            packet.readBytes(data);
            this.image = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    @Override
    public PacketBuffer buildRequest() {
        PacketBuffer packet = super.buildRequest();
        packet.writeString(this.code);
        return packet;
    }
}
