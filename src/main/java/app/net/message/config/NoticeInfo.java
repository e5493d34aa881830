/*
 * Holds one notice, either read from a packet as title, content, author and time, or filled
 * locally with default text.
 */
package app.net.message.config;

import app.net2.buffer.PacketBuffer;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 公告信息
 * Notice/news information structure
 */
public class NoticeInfo {

    public String title;
    public String content;
    public String author;
    public long timestamp;

    public NoticeInfo() {
    }

    /**
     * 从数据包中读取
     */
    public void readFrom(PacketBuffer buffer) {
        this.title = buffer.readString();
        this.content = buffer.readString();
        this.author = buffer.readString();
        this.timestamp = buffer.readLong();
    }

    /**
     * 初始化默认公告
     */
    public void initDefault(long timestamp) {
        // The default uses the title "0" and localized strings from the app resources, so
        // initDefault needs GameActivity.instance to be set.
        this.title = "0";
        this.content = GameActivity.instance.getString(R.string.nv01s295);
        this.author = GameActivity.instance.getString(R.string.nv01s299);
        this.timestamp = timestamp;
    }
}
