/*
 * Lists units waiting to be recalled in a paged grid, built from the army bundle in GameData entry
 * 3010 and the deserter data in entry 3012. Army entries are loaded first. Deserter entries are
 * appended only once the bundle's recallStep has reached recallSteps, and they carry noTimeMarker
 * so their rows cannot be clicked. Reaching the end of the list requests the next step, and the
 * completion of protocol 3012 reloads the list. A per-second ticker counts each entry's end time
 * down and drops expired ones, while a row's recall button loads entry 3011 and opens
 * ArmyRecallDialog when that load completes.
 */
package app.army.recall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.list.GridPagerView;
import app.timer.SecondTicker;
import app.timer.EventCodes;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.net.protocol.army.ArmyInfoBundle;
import app.app.net.message.ArmyRecallInfo;
import app.app.net.message.DeserterRecallInfo;
import app.app.net.message.DeserterEntryData;
import app.net.data.ArmyEntry;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.battle.map.TileCodes;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.ui.dialog.TabWindow;

public class DeserterPage extends TabWindow implements Observer, ProtocolListener, GridPagerView.PageRefreshListener {

    public DeserterAdapter adapter;

    /**
     * Rows shown by the adapter, in load order; the ticker and both load methods change this list
     * in place.
     */
    public List<DeserterEntry> entries;

    /**
     * Number of 4-item pages needed for all army and deserter items, rounded up: 9 items give
     * ceil(2.25) = 3.
     */
    public int pendingCount;

    public GridPagerView pageView;

    public DeserterRecallInfo deserterInfo;

    /**
     * Highest recall step requested so far; onEnd raises it by one per request until it reaches
     * armyInfo.recallSteps.
     */
    public int maxRecall;

    public final float itemsPerPage = 4.0F;

    // Marks deserter entries that cannot be recalled
    public final long noTimeMarker = -11L;

    public final DeserterTabs tabs;

    public ArmyInfoBundle armyInfo;

    public DeserterPage(DeserterTabs tabs) {
        super(GameActivity.instance, null);
        setTitleRes(R.string.S10157);
        this.entries = new ArrayList<DeserterEntry>();
        this.pendingCount = 0;
        this.tabs = tabs;
        this.armyInfo = (ArmyInfoBundle) GameData.getInstance().get(3010);
        this.deserterInfo = (DeserterRecallInfo) GameData.getInstance().get(3012);
        // itemsPerPage is a float, so the sum is divided without truncation before ceil is
        // applied.
        this.pendingCount = (int) Math.ceil((this.armyInfo.count + this.deserterInfo.count) / itemsPerPage);
        this.maxRecall = armyInfo.recallStep;
    }

    @Override
    public View createContentView() {
        this.adapter = new DeserterAdapter();
        this.pageView = new GridPagerView(GameActivity.instance, 1, this.adapter);
        this.pageView.setRefreshing(true);
        this.pageView.setEmptyTextResId(R.string.S10771);
        this.pageView.setRefreshListener(this);
        this.pageView.setItemCount(this.armyInfo.count + this.deserterInfo.count);
        // Registers for the per-second deserterTimer events that drive update; onRemove
        // unregisters the page.
        SecondTicker.getInstance().registerObserver(EventCodes.deserterTimer, this);
        return this.pageView.getRootView();
    }

    /**
     * Re-reads both GameData entries and recomputes maxRecall and pendingCount from them, so the
     * adapter reload that follows in onProtocolFinished works from current values.
     */
    public final void refreshData() {
        this.armyInfo = (ArmyInfoBundle) GameData.getInstance().get(3010);
        this.deserterInfo = (DeserterRecallInfo) GameData.getInstance().get(3012);
        this.maxRecall = armyInfo.recallStep;
        this.pendingCount = (int) Math.ceil((this.armyInfo.count + this.deserterInfo.count) / itemsPerPage);

    }

    @Override
    public View createBottomView() {
        View view = View.inflate(this.activity, R.layout.deserter_bottom, null);
        TextView info = (TextView) view.findViewById(R.id.info);
        String text = this.activity.getString(R.string.nv01s576);
        // armyInfo.hours is divided by 24 in float; a result below 1 is shown with one decimal,
        // otherwise it is truncated to a whole number.
        float hours = (float) this.armyInfo.hours / 24;
        String content;
        if (hours < 1) {
            // The third format argument becomes a float in this branch, so its specifier is
            // switched from integer to floating form.
            text = text.replace("%3$d", "%3$f");
            // Rounds to one decimal place: 0.4583 becomes round(4.583) / 10 = 0.5.
            float value = Math.round(hours * 10) / 10f;
            content = String.format(text, Integer.valueOf(this.deserterInfo.count), Integer.valueOf(this.deserterInfo.capacity), Float.valueOf(value));
        } else {
            // The int cast truncates, so 1.9 shows as 1.
            content = String.format(text, Integer.valueOf(this.deserterInfo.count), Integer.valueOf(this.deserterInfo.capacity), Integer.valueOf((int) hours));
        }
        info.setText(content);
        return view;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {
        SecondTicker.getInstance().deleteObserver(this);
    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onSelected() {
        this.pageView.refreshPages();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        GameActivity activity = GameActivity.instance;
        // Dispatch is keyed on protocol.protocolId. 3011 answers a row's recall click and opens
        // the recall window. 3012 answers a paging request and reloads the list.
        switch (protocol.protocolId) {
            case 3011:
                activity.hideLoading();
                ArmyRecallDialog dialog = new ArmyRecallDialog(this.tabs);
                this.activity.windowManager.show(dialog);
                break;
            case 3012:
                // Order matters: refreshData must reload armyInfo and deserterInfo before
                // initEntries reads them, and the pages are redrawn before the refresh indicator
                // is completed and the loading overlay hidden.
                refreshData();
                this.adapter.initEntries();
                this.pageView.refreshPages();
                this.pageView.refreshView.onRefreshComplete();
                activity.hideLoading();
                break;
        }
    }

    @Override
    public void onEnd() {
        // Called when the grid reaches its end. Once every recall step has been requested it only
        // completes the refresh; otherwise it requests the next step.
        int maxRecall = this.maxRecall;
        int steps = this.armyInfo.recallSteps;

        if (maxRecall >= steps) {
            if (maxRecall == steps) {
                int recallStep = this.pendingCount;
            }
            this.pageView.refreshView.onRefreshComplete();
            return;
        }

        GameActivity.instance.showLoading();
        // The step is incremented before it is stored, so with maxRecall 1 and recallSteps 3 this
        // requests step 2; the 3010 and 3012 completions then arrive in onProtocolFinished.
        this.armyInfo.setRecallStep(++this.maxRecall);
        GameData.getInstance().addObserver(this, 3010, 3012);
    }

    @Override
    public void update(Observable o, Object arg) {
        // There is nothing to count down when the list is empty or absent.
        if (this.entries == null || this.entries.size() <= 0) {
            return;
        }
        for (int j = 0; j < this.entries.size(); j++) {
            // End times are in milliseconds and drop by 1000 on each tick; entries already at or
            // below zero are removed without being changed.
            if (this.entries.get(j).endTime > 0) {
                (this.entries.get(j)).endTime -= 1000;
            }
            if ((this.entries.get(j)).endTime <= 0) {
                // Removing shifts later items down, so j is stepped back to visit the item that
                // moved into this index.
                this.entries.remove(j);
                j--;
            }
        }
        if (this.pageView != null) {
            this.pageView.refreshPages();
        }
    }

    /**
     * Copies the first entryCount entries of the army bundle into rows, keeping each one's
     * timeLeft, which the row's recall button later sends as the target.
     */
    public final void loadArmyEntries() {
        ArmyEntry line;
        if (this.entries == null) {
            return;
        }
        for (int i = 0; i < this.armyInfo.entryCount; i++) {
            line = this.armyInfo.entries.get(i);
            DeserterEntry entry = new DeserterEntry();
            entry.endTime = line.endTime;
            entry.count = line.count;
            entry.timeLeft = line.timeLeft;
            entry.armyType = line.armyType;
            this.entries.add(entry);
        }
    }

    public final void loadDeserterEntries() {
        // Deserter rows are added only at the last recall step and only when there is at least
        // one; each gets noTimeMarker in place of a real timeLeft.
        if (this.armyInfo.recallStep == this.armyInfo.recallSteps && this.deserterInfo.count > 0) {
            for (int i = 0; i < this.deserterInfo.count; i++) {
                DeserterEntryData data = this.deserterInfo.entries.get(i);
                DeserterEntry entry = new DeserterEntry();
                entry.endTime = data.endTime;
                entry.count = data.count;
                entry.timeLeft = this.noTimeMarker;
                entry.armyType = data.armyType;
                this.entries.add(entry);
            }
        }
    }

    public class DeserterAdapter implements GridPagerView.PageDataSource {

        public DeserterAdapter() {
            initEntries();
        }

        /**
         * Army rows are loaded before deserter rows, so deserter rows follow them in the list.
         */
        public void initEntries() {
            DeserterPage.this.loadArmyEntries();
            DeserterPage.this.loadDeserterEntries();
        }

        @Override
        public int getCount() {
            return DeserterPage.this.entries.size();
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            DeserterViewHolder holder;
            // Views are reused: a new row is inflated and its child views cached in a holder only
            // when no recycled view is given.
            if (contentView == null) {
                contentView = LayoutInflater.from(DeserterPage.this.activity).inflate(R.layout.deserter_item, parent, false);
                holder = new DeserterViewHolder();
                holder.nameView = (TextView) contentView.findViewById(R.id.deserter_name);
                holder.countView = (TextView) contentView.findViewById(R.id.deserter_count);
                holder.iconView = (ImageView) contentView.findViewById(R.id.deserter_icon);
                holder.timeView = (TextView) contentView.findViewById(R.id.deserter_time);
                holder.recallButton = ((Button) contentView.findViewById(R.id.deserter_button));
                contentView.setTag(holder);
            } else {
                holder = (DeserterViewHolder) contentView.getTag();
            }
            holder.entry = DeserterPage.this.entries.get(position);
            holder.nameView.setText(ProtocolRegistry.getDisplayName(ServerConfig.level, holder.entry.armyType));
            holder.countView.setText(Integer.toString(holder.entry.count));
            ImageLoader.showImage(TileCodes.makeKey(holder.entry.armyType, ServerConfig.level), SpriteType.army, holder.iconView);
            // The remaining-time text is formatted from endTime, which update lowers each second.
            holder.timeView.setText(GameUtils.formatCountdown(holder.entry.endTime));
            // Rows carrying noTimeMarker get a disabled button with a different label; the others
            // get an enabled button whose click goes to this holder.
            if (holder.entry.timeLeft == DeserterPage.this.noTimeMarker) {
                holder.recallButton.setEnabled(false);
                holder.recallButton.setText(R.string.V24S09829);
            } else {
                holder.recallButton.setEnabled(true);
                holder.recallButton.setText(R.string.S10545);
                holder.recallButton.setOnClickListener(holder);
            }
            return contentView;
        }

        public class DeserterViewHolder implements View.OnClickListener {

            public TextView nameView;

            public TextView countView;

            public TextView timeView;

            public ImageView iconView;

            public Button recallButton;

            /**
             * Row currently bound to this holder; getView replaces it on every bind, so a click
             * acts on the row now shown.
             */
            public DeserterPage.DeserterEntry entry;

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                GameActivity.instance.showLoading();
                // Stores the row's timeLeft as the target of entry 3011 and registers the page for
                // 3011, whose completion opens ArmyRecallDialog; the loading overlay stays up
                // until that completion hides it.
                ArmyRecallInfo info = (ArmyRecallInfo) GameData.getInstance().get(3011);
                info.setTarget(this.entry.timeLeft);
                GameData.getInstance().addObserver(DeserterPage.this, 3011);
            }

        }

    }

    /**
     * Plain row holding the fields copied from either source.
     */
    public class DeserterEntry {

        public long endTime;

        public int count;

        public long timeLeft;

        public int armyType;

    }

}
