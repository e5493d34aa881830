/*
 * Lists rank entries from data record 11042, showing one row per entry. getCount reloads the
 * record and stores it in buildupData, and getView reads rows from that stored packet. Each row
 * shows a label chosen by the entry's rank, the score as a percentage, and a countdown string made
 * from the entry's uid. Row views are recycled through a holder kept in each view's tag.
 */
package app.ui.building.levelup;

import app.net.GameData;
import app.protocol.packet.RankListPacket;
import app.game.action.GameUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class BuildupListAdapter extends BaseAdapter {
    /**
     * Indexed by entry rank minus one, so ranks must be 1 to 3.
     */
    public final int[] labels = {
        R.string.nv01s045, R.string.nv01s048,
        R.string.nv01s049,
    };
    public final Context context;
    public RankListPacket buildupData;
    public BuildupItemHolder holder;

    /**
     * The context is the running game activity. The packet is fetched here once, and getCount
     * fetches it again on every call.
     */
    public BuildupListAdapter() {
        context = GameActivity.instance;
        buildupData = (RankListPacket) GameData.getRegistry().getRecord(11042);
    }

    @Override
    public int getCount() {
        // Reloading here means a replaced record 11042 is picked up whenever the list asks for its
        // size. getView indexes into whatever packet this line stored last.
        buildupData = (RankListPacket) GameData.getRegistry().getRecord(11042);
        return buildupData.ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row builds a holder and stores it in the tag, and a recycled row
        // takes its holder back from the tag. Either way, the shared holder field ends up pointing
        // at the row bound most recently.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.buildup_item, null);
            holder = new BuildupItemHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.buildup_item_name);
            holder.valueText = (TextView) convertView.findViewById(R.id.buildup_item_value);
            holder.timeText = (TextView) convertView.findViewById(R.id.buildup_item_time);
            convertView.setTag(holder);
        } else {
            holder = (BuildupItemHolder) convertView.getTag();
        }

        // For example, an entry with rank 2 and score 35 shows labels[1] and "35%". The time text
        // is formatted from that same entry's uid.
        holder.nameText.setText(labels[buildupData.ranks.get(position).rank - 1]);
        holder.valueText.setText(buildupData.ranks.get(position).score + "%");
        holder.timeText.setText(GameUtils.formatCountdown(buildupData.ranks.get(position).uid));
        return convertView;
    }

    public class BuildupItemHolder {
        public TextView nameText;
        public TextView valueText;
        public TextView timeText;
    }
}
