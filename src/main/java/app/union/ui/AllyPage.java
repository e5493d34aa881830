/*
 * Shows the player's allies as a list read from the ItemListPacket that GameData holds under key
 * 5024, with a bottom bar holding a mode toggle, a backup call and a capital button. The inner
 * adapter binds each RecordEntry to a recycled row, and a row's back button passes a
 * SelectedTarget to the request callback built from 87. createContentView registers the page with
 * SecondTicker and onHide unregisters it. Between those two calls, each tick runs update, which
 * advances every entry's counters by 1000. When a countdown has run out, update asks the server
 * for a fresh list, and the updating flag makes later ticks do nothing until the reply arrives.
 */
package app.union.ui;

import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.battle.step.ModeSwitchStep;
import app.chat.message.model.VoiceMessageInfo;
import app.chat.message.task.VoiceMessageTask;
import app.core.request.ActionFactory;
import app.core.request.RequestCallback;
import app.core.action.SelectedTarget;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.game.hud.CountdownView;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.legion.scene.BuildingRequest;
import app.list.ListPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.message.data.ItemListPacket;
import app.net.message.data.RecordEntry;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.screen.action.TurnChecker;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class AllyPage extends TabWindow implements Observer {
    public ToggleButton allyToggle;
    public ListPanel pageView;
    /**
     * True while a reload request is in flight; update ignores ticks until the reply listener sets
     * it back to false.
     */
    public boolean updating;
    public AllyMemberAdapter memberAdapter;
    /**
     * Computed once when the page is built; -1 leaves the list without an adapter so only the
     * empty text shows, and also hides the capital button.
     */
    public final int allyId = TurnChecker.computeTurn();
    /**
     * Read once at construction and swapped for the new packet after a successful reload; the
     * adapter always reads this field, so it shows whichever packet is current.
     */
    public ItemListPacket allyData = ((ItemListPacket) GameData.getInstance().getData(5024));

    public class AllyMemberAdapter extends BaseAdapter {
        public SelectedTarget target;

        public class AllyMemberHolder {
            public TextView commanderName;
            public TextView cityName;
            public TextView stayTime;
            public TextView position;
            public ImageButton backButton;
            public ImageView headIcon;
        }

        @Override
        public int getCount() {
            // Counts from itemCount, while getView indexes items, so itemCount is assumed never to
            // exceed items.size().
            return allyData.itemCount;
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            AllyMemberHolder holder;
            // Holder pattern: a new row is inflated once and its child views are cached in the
            // tag; a recycled row reuses that holder.
            if (convertView == null) {
                holder = new AllyMemberHolder();
                rowView = View.inflate(AllyPage.this.activity, R.layout.union_ally_item, null);
                holder.commanderName = ((TextView) rowView.findViewById(R.id.commander));
                holder.headIcon = ((ImageView) rowView.findViewById(R.id.head_icon));
                holder.cityName = ((TextView) rowView.findViewById(R.id.city_city));
                holder.stayTime = ((TextView) rowView.findViewById(R.id.staytime));
                holder.backButton = ((ImageButton) rowView.findViewById(R.id.back));
                holder.position = ((TextView) rowView.findViewById(R.id.position));
                rowView.setTag(holder);
            } else {
                holder = (AllyMemberHolder) convertView.getTag();
                rowView = convertView;
            }
            RecordEntry item = allyData.items.get(position);
            // The entry's count field is used as the head image id.
            ImageLoader.showImageById(item.count, SpriteType.head, holder.headIcon);
            holder.commanderName.setText(item.owner);
            holder.cityName.setText(item.title);
            // -1 means no countdown is running
            if (item.updatedTime == -1) {
                holder.stayTime.setTextColor(AllyPage.this.activity.getResources().getColor(R.color.window_content_number));
                holder.stayTime.setText(GameUtils.formatCountdown(item.price));
            } else {
                holder.stayTime.setTextColor(AllyPage.this.activity.getResources().getColor(R.color.red));
                // For example updatedTime 5000 shows a red countdown, while -500 (a countdown
                // already run out) shows the red S10335 text.
                if (item.updatedTime < 0) {
                    holder.stayTime.setText(R.string.S10335);
                } else {
                    holder.stayTime.setText(GameUtils.formatCountdown(item.updatedTime));
                }
            }
            String positionFormat = AllyPage.this.activity.getString(R.string.S11510);
            // S10335 is a format string filled with the entry's rank and then its status.
            holder.position.setText(String.format(positionFormat, new Object[]{Integer.valueOf(item.rank), Integer.valueOf(item.status)}));
            // The listener is set again on every bind so that a recycled row acts for its current
            // position; the entry is read from allyData at click time, so after a reload it comes
            // from the new list.
            holder.backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    // The target is kept on the adapter so that visit can hand it on; each click
                    // overwrites it.
                    AllyMemberAdapter.this.target = new SelectedTarget();
                    AllyMemberAdapter.this.target.value = allyData.items.get(position).id;
                    AllyMemberAdapter.this.target.owner = allyData.items.get(position).owner;
                    AllyMemberAdapter.this.visit(ActionFactory.getBuilder().create(87));
                }
            });
            rowView.setBackgroundResource(R.drawable.list_bg_unclickable);
            return rowView;
        }

        /**
         * Passes the last stored target to the callback, so target must be set before this is
         * called.
         */
        public void visit(RequestCallback requestCallback) {
            requestCallback.handle(this.target);
        }
    }

    public AllyPage() {
        super(GameActivity.instance, null);
        setTitleRes(R.string.S10211);
    }

    @Override
    public View createBottomView() {
        View bottomView = View.inflate(this.activity, R.layout.union_ally_bottom, null);
        this.allyToggle = (ToggleButton) bottomView.findViewById(R.id.union_ally_toggle);
        // The toggle starts checked only when the packet's revision is 1.
        this.allyToggle.setChecked(this.allyData.revision == 1);
        this.allyToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // A ToggleButton has already flipped its state when onClick runs, so this sends
                // the new state: 1 for on, -1 for off.
                new ModeSwitchStep((byte) (AllyPage.this.allyToggle.isChecked() ? 1 : -1)).execute();
            }
        });
        ((Button) bottomView.findViewById(R.id.btn_seek_backup)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String coordinateText;
                SoundPlayer.playButtonSound((byte) 0);
                // Looks up the player's own city in the ArmyIntelList held under key 2001.
                CityEntry cityEntry = ((ArmyIntelList) GameData.getInstance().getData(2001)).getCity(ServerConfig.cityId);
                VoiceMessageInfo messageInfo;
                // For a city at 12,34 the text is "#12,34$3"; it travels in filePath, with the
                // server time in duration and actionType 1.
                coordinateText = "#" + cityEntry.x + "," + cityEntry.y + "$" + 3;
                messageInfo = new VoiceMessageInfo();
                messageInfo.filePath = coordinateText;
                messageInfo.duration = CountdownView.getServerTime();
                messageInfo.actionType = 1;
                new VoiceMessageTask(messageInfo).execute();
                MainSceneUi.getInstance().animToast.show(R.string.nv01s794);
            }
        });
        Button legionCapitalButton = (Button) bottomView.findViewById(R.id.btn_legion_capital);
        legionCapitalButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                new BuildingRequest().send();
            }
        });
        legionCapitalButton.setVisibility(this.allyId == -1 ? View.GONE : View.VISIBLE);
        return bottomView;
    }

    @Override
    public View createContentView() {
        this.memberAdapter = new AllyMemberAdapter();
        this.pageView = ListPanel.create();
        StringBuilder allyGroup = new StringBuilder();
        // With allyId -1 the empty text is nv01s226 alone. Otherwise S09643 comes first, and
        // Html.fromHtml turns the "<br>" into a line break.
        if (this.allyId == -1) {
            allyGroup.append(this.activity.getString(R.string.nv01s226));
            this.pageView.setEmptyText(Html.fromHtml(allyGroup.toString()));
        } else {
            allyGroup.append(this.activity.getString(R.string.S09643)).append("<br>").append(this.activity.getString(R.string.nv01s226));
            this.pageView.setEmptyText(Html.fromHtml(allyGroup.toString()));
            ListView allyList = this.pageView.getListView();
            allyList.setAdapter(this.memberAdapter);
            allyList.setClickable(false);
        }
        // Called after the adapter may have been attached, so the panel can choose between the
        // empty text and the list.
        this.pageView.updateEmptyState();
        // Ticks start once the content exists; the matching unregister is in onHide.
        SecondTicker.getInstance().registerObserver(EventCodes.ALLY_PAGE_TICK, this);
        return this.pageView.getView();
    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onHide() {
        SecondTicker.getInstance().unregisterObserver(EventCodes.ALLY_PAGE_TICK);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onSelected() {

    }

    @Override
    public void update(Observable observable, Object data) {
        if (!this.updating) {
            if (this.allyData.items == null || this.allyData.items.size() == 0) {
                return;
            }
            for (RecordEntry recordEntry : this.allyData.items) {
                // price counts up on each tick; it is the value shown while updatedTime is -1.
                recordEntry.price += 1000;
                // Trace: 2500 becomes 1500, then 500, then -500. On the next tick -500 is neither
                // positive nor -1, so the reload branch runs.
                if (recordEntry.updatedTime > 0) {
                    recordEntry.updatedTime -= 1000;
                } else if (recordEntry.updatedTime != -1) {
                    // Countdown ran out: reload the ally list
                    this.activity.showLoading();
                    // Set before sending so that ticks arriving before the reply skip the loop.
                    this.updating = true;
                    // once is true: a failed reply (-1 too) reaches the listener, without the toast.
                    GameData.getInstance().sendRequest(true, new ProtocolListener() {
                        @Override
                        public void onProtocolFinished(Protocol result) {
                            // Any reply clears updating and hides the loading indicator, so ticks
                            // go on. Only a successful one replaces the list.
                            updating = false;
                            activity.hideLoading();
                            if (result.stateCode == 1) {
                                // This listener does not notify the adapter; the new list shows at
                                // the next tick's notifyDataSetChanged.
                                allyData = (ItemListPacket) result;
                            }
                        }
                    }, 5024);
                }
            }
            // Runs on every processed tick, whether or not a reload started, so the countdown text
            // is redrawn.
            this.memberAdapter.notifyDataSetChanged();
        }
    }
}
