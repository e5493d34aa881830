package app.net.protocol.reply;

import java.util.ArrayList;

/**
 * One tab of gift packs.
 */
public class GiftGroup {
    public int id;
    public String title;
    public ArrayList<GiftInfo> gifts = new ArrayList();
}
