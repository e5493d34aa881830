/*
 * On state code 1, reads protocol 22001's int count of records; some fields are present only when
 * a field before them calls for them. A filtered subset is kept in records. Two kind values act as
 * markers and never enter records: one shows the main scene's wheel layout and sets finished, the
 * other is stored in selected. A record with a nonzero extra limit is kept only while the days
 * since profile creation stay below that limit, which needs GameData entries 1017 and 1.
 */
package app.net.protocol.detail;

import app.net.GameData;
import app.net.Protocol;
import app.net.protocol.reply.ProfileReply;
import app.net.server.ServerTimeData;
import app.net2.buffer.PacketBuffer;
import app.game.action.GameUtils;
import app.ui.mainscene.MainSceneUi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReportReply extends Protocol {

    public boolean finished;
    public ItemInfo selected;
    public int count;
    public ArrayList<ItemInfo> records;


    public ReportReply() {

        this.protocolId = 22001;
        this.records = new ArrayList();
    }

    @Override
    public void parseResponse(PacketBuffer packet) {
        if (this.stateCode == 1) {

            this.count = packet.readInt();

            // finished and selected are not reset here, so they carry over from earlier replies.
            this.records.clear();
            for (int i = 0; i < this.count; i++) {

                ItemInfo info = new ItemInfo();
                info.name = packet.readString();
                info.id = packet.readInt();
                info.desc = packet.readString();
                // Only a byte of exactly 1 counts as enabled, and time is on the wire only then;
                // otherwise it stays 0.
                info.enabled = packet.readByte() == 1;
                if (info.enabled) {
                    info.time = packet.readLong();
                }

                info.count = packet.readInt();
                // kind is read only when count is 2; otherwise it stays 0 and cannot match either
                // marker.
                if (info.count == 2) {
                    info.kind = packet.readByte();
                    if (info.kind == -37) {
                        MainSceneUi.getInstance().showWheelLayout();
                        finished = true;
                    }

                    if (info.kind == -36) {
                        selected = info;
                    }
                }

                info.level = packet.readInt();
                info.rank = packet.readInt();
                // value is on the wire only when rank is 2.
                if (info.rank == 2) {
                    info.value = packet.readLong();
                }

                info.extra = packet.readInt();

                // A zero extra means no limit, so the record is kept by default.
                boolean keep = info.extra == 0;

                // limited entries are only kept while fewer days than the limit have passed since creation
                if (info.extra != 0) {

                    ProfileReply profileReply = (ProfileReply) GameData.getInstance().getData(1017);
                    ServerTimeData timeData = (ServerTimeData) GameData.getInstance().getData(1);

                    String todayText = GameUtils.formatDate(timeData.baseTime + timeData.offset);
                    String createdText = GameUtils.formatDate(profileReply.createTime);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {

                        // Parsing with yyyy-MM-dd gives midnight of each date, so the difference
                        // counts calendar days.
                        Date today = dateFormat.parse(todayText);
                        Date created = dateFormat.parse(createdText);

                        long diff = today.getTime() - created.getTime();
                        // For example, created on the 1st and today the 3rd gives a diff of two
                        // days and dayCount 3. With an extra of 3 the record is dropped; with 4 it
                        // is kept.
                        long dayCount = (diff / 86400000L) + 1L;

                        keep = dayCount < info.extra;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Marker records are read fully to keep the buffer aligned, then left out of
                // records.
                if (info.kind != -36
                        && info.kind != -37
                        && keep) {
                    this.records.add(info);
                }
            }
        }
    }
}
