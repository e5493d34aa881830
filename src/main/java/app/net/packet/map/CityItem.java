/*
 * Decodes one selectable city entry and classifies it while reading. Stored resources decide
 * locked; a resource threshold, the profile status and the nested requirement, reward and
 * sub-entry lists decide visible. The constructor needs a ProfileReply stored under 1017 in
 * GameData, because its status is read for the level check. CityList uses the two flags to order
 * the entries.
 */
package app.net.packet.map;

import app.battle.model2.ResourceProducer;
import app.net.GameData;
import app.net.protocol.reply.ProfileReply;
import app.net2.buffer.PacketBuffer;
import java.util.ArrayList;
import java.util.List;

public class CityItem
{
    public int type;
    public byte tier;
    public long id;
    public byte flag;
    public String name;
    public String alias;

    public int minA;
    public int minB;
    public int minC;
    public int minD;
    public int minE;

    public int maxLevel;

    public byte reqCount;
    public List<BuildingLevel> reqs;

    public byte rewardCount;
    public List<MapResource> rewards;

    public byte subCount;
    public List<MapCell> subs;
    public boolean visible = true;
    public boolean locked = false;

    // 读取时依据当前资源与要求比较, 设置 locked / visible
    public CityItem(PacketBuffer b)
    {
        ProfileReply profile = (ProfileReply) GameData.getInstance().getReply(1017);

        this.type = b.readInt();
        this.tier = b.readByte();
        this.id = b.readLong();
        this.flag = b.readByte();
        this.name = b.readString();
        this.alias = b.readString();

        this.minA = b.readInt();
        // Once locked is set, the later threshold checks are skipped, but their fields are still
        // read so the buffer stays aligned.
        if(this.locked == false)
            if(this.minA > ResourceProducer.getInstance().getStored(1))
                this.locked = true;

        this.minB = b.readInt();
        if(this.locked == false)
            if(this.minB > ResourceProducer.getInstance().getStored(3))
                this.locked = true;

        this.minC = b.readInt();
        // minC is checked against stored slot 5 and hides the entry instead of locking it.
        if(this.visible == true)
            if(this.minC > ResourceProducer.getInstance().getStored(5))
                this.visible = false;

        this.minD = b.readInt();
        if(this.locked == false)
            if(this.minD > ResourceProducer.getInstance().getStored(0))
                this.locked = true;

        this.minE = b.readInt();
        if(this.locked == false)
            if(this.minE > ResourceProducer.getInstance().getStored(2))
                this.locked = true;

        this.maxLevel = b.readInt();
        if(this.visible == true)
            if(this.maxLevel != -1 && this.maxLevel > profile.status)
                this.visible = false;

        this.reqCount = b.readByte();
        this.reqs = new ArrayList<>(reqCount);
        for(int i = 0; i < reqCount; i ++)
        {
            BuildingLevel req = new BuildingLevel(b);
            this.reqs.add(req);
            // Any requirement with minCount above maxCount hides the entry, yet every requirement
            // is still read and kept.
            if(this.visible == true)
                if(req.minCount > req.maxCount)
                    this.visible = false;
        }

        this.rewardCount = b.readByte();
        this.rewards = new ArrayList<>(rewardCount);
        for(int i = 0; i < rewardCount; i ++)
        {
            MapResource reward = new MapResource(b);
            this.rewards.add(reward);
            if(this.visible == true)
                if(reward.total > reward.amount)
                    this.visible = false;
        }

        this.subCount = b.readByte();
        this.subs = new ArrayList<>(subCount);
        for(int i = 0; i < subCount; i ++)
        {
            MapCell sub = new MapCell();
            sub.readBasic(b);
            this.subs.add(sub);
            if(this.visible == true)
                if(sub.capacity > sub.count)
                    this.visible = false;
        }
    }
}
