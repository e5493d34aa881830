/*
 * Feeds a GridPagerView with a TrainingQueuePanel's training queue, one row per entry showing the
 * army image, name, count and remaining time, with cancel and speed-up buttons. The list object is
 * shared with the panel: reload takes the queue from game record 3006 and stores it in both. The
 * head row's time label is remembered so updateCountdown can refresh the running timer each tick
 * without rebuilding pages, and clearCountdown drops that reference before the head entry is
 * removed.
 */
package app.telrador;

import app.army.recall.SpeedUpAlertDialog;
import app.battle.action.MoveToAction;
import app.battle.dialog.MessageDialog;
import app.battle.map.TileCodes;
import app.battle.position.MapPosition;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.ServerConfig;
import app.net.gameinfo.SpeedUpConfig;
import app.net.packet.SpeedUpInfo;
import app.ui.alert.AlertManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class TrainingListAdapter implements GridPagerView.PageDataSource {
    private GameActivity activity = GameActivity.instance;
    private final TrainingQueuePanel owner;

    /**
     * Same list object as owner.queue; getCount assumes it is non-null.
     */
    ArrayList<SpeedUpConfig> items;

    /**
     * Time label of the row currently showing position 0, or null when no such row is bound.
     */
    private TextView countdownText;

    public TrainingListAdapter(TrainingQueuePanel owner) {
        this.owner = owner;
        this.items = owner.queue;
    }

    /**
     * Replaces both this list and the panel's queue with the record's current queue, then
     * refreshes the head timer.
     */
    public void reload() {
        SpeedUpInfo data = (SpeedUpInfo) GameData.getInstance().getRecord(3006);
        items = owner.queue = data.queue;
        updateCountdown();
    }

    /**
     * After this, updateCountdown does nothing until getView shows a row for position 0.
     */
    public void clearCountdown() {
        countdownText = null;
    }

    public void updateCountdown() {
        if (countdownText == null)
            return;
        // Only the first entry's time is updated here; other rows keep the text set when they were
        // bound.
        if (items != null && items.size() > 0) {
            SpeedUpConfig item = items.get(0);
            countdownText.setText(GameUtils.formatCountdown(item.remaining));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position must be below items.size(), which getCount reports to the pager.
        final SpeedUpConfig item = items.get(position);

        // Inflated rows keep their holder as the view tag, so recycled rows skip the findViewById
        // lookups.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.military_factory_training_list, null);
            holder = new ViewHolder();
            holder.image = (ImageView)convertView
                    .findViewById(R.id.military_factory_training_list_image);
            holder.labels = new TextView[4];
            holder.labels[0] = (TextView)convertView
                    .findViewById(R.id.military_factory_training_army_name);
            holder.labels[1] = (TextView)convertView
                    .findViewById(R.id.military_factory_training_army_count);
            // Only the head row shows a live countdown. Its view is kept in countdownText so
            // updateCountdown can change it without rebuilding the list; every row holds it in labels[2].
            holder.labels[2] = (TextView)convertView
                    .findViewById(R.id.military_factory_training_time_left);
            holder.cancelButton = (ImageView)convertView
                    .findViewById(R.id.military_factory_button_cancel);
            holder.accelerateButton = (Button)convertView
                    .findViewById(R.id.military_factory_button_accelerate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Recycled views move between positions. A view that held the head countdown but now shows
        // another row gives up the reference, or updateCountdown would write the head's time into
        // that row.
        if (position == 0) {
            countdownText = holder.labels[2];
        } else if (countdownText == holder.labels[2]) {
            countdownText = null;
        }
        TextView countdown = holder.labels[2];
        countdown.setText(GameUtils.formatCountdown(item.remaining));

        holder.cancelButton.setVisibility(View.VISIBLE);
        String key = TileCodes.makeKey(item.armyId, ServerConfig.level);
        ImageLoader.showImage(key, SpriteType.army, holder.image);
        holder.labels[0].setText(item.armyName);
        holder.labels[1].setText(GameUtils.formatNumber(item.count));
        holder.cancelButton.setLongClickable(false);
        // item is final, so each listener captures its own entry; a recycled view gets fresh
        // listeners on every bind.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);

                AlertManager.show(activity,
                        new MessageDialog(activity, R.string.cancel_on_training_army) {
                            @Override
                            public void onOkClicked() {
                                // The cancel is sent only after the confirmation is accepted,
                                // carrying the panel's queueTime, the entry's queueId and the
                                // building.
                                MapPosition model = new MapPosition();
                                model.mapX = owner.queueTime;
                                model.target = owner.building;
                                model.mapY = item.queueId;
                                new MoveToAction(model).execute();
                            }
                        });
            }
        });
        holder.accelerateButton.setLongClickable(false);
        holder.accelerateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);

                // The speed-up dialog gets the entry and the building type.
                AlertManager.show(
                        activity,
                        new SpeedUpAlertDialog(activity, item, owner.building.buildingData.type));
            }
        });

        // Only status 1 enables the button, and the label switches with the same test.
        holder.accelerateButton.setEnabled(item.status == 1);
        holder.accelerateButton
                .setText(item.status == 1 ? R.string.S10001
                        : R.string.nv01s590);

        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView[] labels;
        ImageView cancelButton;
        Button accelerateButton;
    }
}
