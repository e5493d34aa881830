/*
 * Keeps one countdown timer per member of group 101 in the 8020 group-list reply, keyed by member
 * id. The constructor loads the current reply, subscribes to the per-second CHANNEL_TICK event and
 * listens on the 8020 reply. Each later reply rebuilds the map and refreshes the main scene's
 * channel view, while each tick takes a second off every timer.
 */
package app.battle.model2;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.GroupEntry;
import app.net.message.reply.GroupListReply;
import app.net.message.reply.GroupMember;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.mainscene.MainSceneUi;

import android.util.SparseArray;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ChannelManager implements Observer, ProtocolListener {

    /**
     * Parallel to typeValues and indexed by type minus one; the fourth entry has no title and a
     * type of -1.
     */
    public static final int[] titleResIds = {R.string.S11603, R.string.S11604, R.string.S11605, 0, R.string.charge_vip, R.string.medical_vip1, R.string.medical_vip2, R.string.medical_vip3, R.string.nv01s680};
    public static final int[] typeValues = {1, 2, 3, -1, 4, 5, 6, 7, 8};

    /**
     * Set only by reload, from the timers' state at that moment; tick does not change it.
     */
    public boolean hasActive = false;
    public SparseArray<ChannelTimer> channels = new SparseArray<>();
    /**
     * Returned for unknown ids instead of null; it is never loaded or ticked, so it stays inactive
     * with zero time left.
     */
    public ChannelTimer defaultChannel = new ChannelTimer();

    public static ChannelManager instance = null;
    public static Object lock = new Object();

    public ChannelManager() {
        reload();
        SecondTicker.getInstance().registerObserver(EventCodes.CHANNEL_TICK, this);
        ((GroupListReply) GameData.getInstance().getProtocol(8020)).setListener(this);
    }

    /**
     * Builds the instance lazily; the second null check under the lock stops a caller that waited
     * on the lock from building another.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Type must be 1 to 9; 0 or anything above 9 throws. For example, toType(5) reads
     * typeValues[4] and returns 4.
     */
    public int toType(int type) {
        return typeValues[type - 1];
    }

    public int toTitleRes(int type) {
        return titleResIds[type - 1];
    }

    public ChannelTimer getChannel(int type) {
        // SparseArray.get returns null for a missing key, so the key is checked first.
        if (channels.indexOfKey(type) < 0) {
            return defaultChannel;
        }
        return channels.get(type);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        reload();
        // The view is refreshed only once the main scene has built it.
        if (MainSceneUi.getInstance().channelView != null) {
            MainSceneUi.getInstance().channelView.refresh();
        }
    }

    public SparseArray<ChannelTimer> getChannels() {
        return channels;
    }

    public void reload() {
        GroupListReply groupList = (GroupListReply) GameData.getInstance().getProtocol(8020);
        ArrayList<GroupEntry> arrayList = groupList.groups;

        channels.clear();

        int i = 0;
        // Bounds come from count and group.size rather than the list sizes, so a count larger
        // than its list throws on get.
        for (int m = groupList.count; i < m; i++) {
            GroupEntry group = arrayList.get(i);
            if (group.id != 101) {
                continue;
            }

            ArrayList<GroupMember> members = group.members;

            boolean isAnyActive = false;
            int index = 0;
            for (int n = group.size; index < n; index++) {
                GroupMember member = members.get(index);

                ChannelTimer timer;
                // Since the map was just cleared, this branch runs only for a member id repeated
                // within the group; the later member then overwrites the shared timer.
                if (channels.indexOfKey(member.id) < 0) {
                    timer = new ChannelTimer();
                    channels.append(member.id, timer);
                } else {
                    timer = channels.get(member.id);
                }

                timer.load(member);
                if (!isAnyActive && timer.isActive()) {
                    isAnyActive = true;
                }
            }

            // Only the first group with id 101 is read before returning. With no such group, the
            // map stays empty and hasActive ends false below.
            this.hasActive = isAnyActive;
            return;
        }

        this.hasActive = false;
    }

    @Override
    public void update(Observable observable, Object obj) {
        int i = 0;
        // Runs on each CHANNEL_TICK; only timers in the map count down, not the default one.
        for (int j = channels.size(); i < j; i++) {
            channels.valueAt(i).tick();
        }
    }
}
