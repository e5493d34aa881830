/*
 * Shows the player's trades from the TradeInfo object for protocol 16001 in a paged grid, and lets
 * a row send a cancel request or a trade action. A button click stores the trade id in selectedId
 * and sends 16002, or 16008 with flag 0, with this page as listener. onProtocolFinished then
 * chains the follow-up requests: after 16002 it asks for 2026 and 16001, and after 16008 it either
 * asks the user to confirm and resends with flag 1, or asks for 16001. When 16001 returns, it
 * shows any pending toast, clears the flags, and calls onSelected to copy the list again and
 * refresh the grid and the limit text.
 */
package app.bourse.ui;

import app.city.stats.CityIconTables;
import app.city.stats.CityStats;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.trade.Trade;
import app.net.trade.TradeActionRequest;
import app.net.trade.TradeCancelRequest;
import app.net.trade.TradeInfo;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class TradeListPage extends TabWindow implements ProtocolListener {
    /**
     * A shallow clone of tradeInfo.tradeList, so the adapter reads a snapshot that changes only
     * when onSelected copies the list again.
     */
    public ArrayList<Trade> trades;
    public TextView tradeLimitText;
    /**
     * The trade last clicked; the confirmation dialog reads it back when it resends 16008.
     */
    public long selectedId = 0;
    /**
     * Set when an action reply needs no confirmation, and cleared once the next 16001 reply shows
     * its toast.
     */
    public boolean hasBuyMsg;
    /**
     * Set when a cancel reply arrives, and cleared once the next 16001 reply shows its toast.
     */
    public boolean hasSellMsg;
    public TradeInfo tradeInfo;
    public GridPagerView dialog;

    @Override
    public void onHide() {
    }

    public TradeListPage() {
        super(GameActivity.instance);
        setTitleRes(R.string.nv01s596);
        // Every later read of tradeList and tradeCount goes through this reference.
        tradeInfo = (TradeInfo) GameData.getInstance().getProtocol(16001);
    }

    @Override
    public View createContentView() {
        trades = (ArrayList) tradeInfo.tradeList.clone();
        TradeListAdapter adapter = new TradeListAdapter();
        dialog = new GridPagerView(GameActivity.instance, adapter);
        dialog.setEmptyTextResId(R.string.S10817);
        // The pager gets tradeCount, while the adapter's getCount returns trades.size().
        dialog.setItemCount(tradeInfo.tradeCount);
        dialog.setRefreshing(false);
        return dialog.getRootView();
    }

    @Override
    public void onSelected() {
        // dialog stays null until createContentView runs. The limit text below still needs
        // tradeLimitText, which createBottomView assigns.
        if (dialog != null) {
            if (trades != null) {
                // Clearing the old clone leaves tradeInfo.tradeList untouched, since the clone is
                // a separate list.
                trades.clear();
            }
            trades = (ArrayList) tradeInfo.tradeList.clone();
            dialog.setItemCount(tradeInfo.tradeCount);
            dialog.refreshPages();
        }
        String tradeStr = this.activity.getString(R.string.S10835);
        int maxLevel = CityStats.maxLevelOf(11);
        // With 3 trades and a maximum level of 10, S10835 is formatted with 3 and 10.
        this.tradeLimitText.setText(String.format(tradeStr,
                new Object[]{Byte.valueOf(this.tradeInfo.tradeCount), Integer
                        .valueOf(maxLevel)}));
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public View createBottomView() {
        View view = View.inflate(activity, R.layout.trade_list_bottom, null);
        tradeLimitText = ((TextView) view.findViewById(R.id.buy_list_tradelimit));
        String tradeStr = this.activity.getString(R.string.S10835);
        int maxLevel = CityStats.maxLevelOf(11);
        this.tradeLimitText.setText(String.format(tradeStr,
                new Object[]{Byte.valueOf(this.tradeInfo.tradeCount), Integer
                        .valueOf(maxLevel)}));
        return view;
    }

    public class TradeListAdapter implements GridPagerView.PageDataSource {
        /**
         * Indexed by trade.state, so only states 0 to 2 have a label.
         */
        public final int[] typeNames = {
                R.string.S10328, R.string.S10329, R.string.S10330};

        public class TradeRowHolder implements View.OnClickListener {
            public ImageView icon;
            public TextView nameText;
            public TextView countText;
            public TextView remainTimeText;
            public TextView stateText;
            public TextView priceText;
            public TextView timeLabel;
            public ImageView cancelButton;
            public Button speedUpButton;
            public Trade trade;

            @Override
            public void onClick(View clicked) {
                // Both buttons share this listener, and the id of the clicked view tells which one
                // was pressed.
                int id = clicked.getId();
                if (id == this.cancelButton.getId()) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // The loading view is hidden again when the 16001 reply arrives, or when the
                    // confirmation prompt appears.
                    GameActivity.instance.showLoading();
                    TradeCancelRequest req = (TradeCancelRequest) GameData
                            .getInstance().getProtocol(16002);
                    TradeListPage.this.selectedId = this.trade.id;
                    // The request object is fetched from GameData and filled, then sent by its
                    // protocol id.
                    req.setTradeId(TradeListPage.this.selectedId);
                    GameData.getInstance().sendRequest(TradeListPage.this, 16002);
                } else if (id == this.speedUpButton.getId()) {
                    SoundPlayer.playButtonSound((byte) 0);
                    GameActivity.instance.showLoading();
                    TradeListPage.this.selectedId = this.trade.id;
                    TradeActionRequest req = (TradeActionRequest) GameData
                            .getInstance().getProtocol(16008);
                    req.setParams(TradeListPage.this.selectedId,
                            (byte) 0);
                    GameData.getInstance().sendRequest(TradeListPage.this, 16008);
                }
            }

            public void bind() {
                int stateName = 0;
                // State 0 shows the cancel button and hides speed-up; states 1 and 2 do the
                // reverse. For any other state, a recycled row keeps its old button visibility and
                // time label.
                switch (this.trade.state) {
                    case 0:
                        stateName = R.string.S10719;
                        this.cancelButton.setVisibility(View.VISIBLE);
                        this.speedUpButton.setVisibility(View.INVISIBLE);
                        this.speedUpButton.setEnabled(false);
                        this.timeLabel.setText(stateName);
                        break;
                    case 1:
                    case 2:
                        stateName = R.string.S10822;
                        this.cancelButton.setVisibility(View.GONE);
                        this.speedUpButton.setVisibility(View.VISIBLE);
                        this.speedUpButton.setEnabled(true);
                        this.timeLabel.setText(stateName);
                }

                ImageView iconView = this.icon;
                ImageLoader.showImage(CityIconTables.resKeys[this.trade.resType],
                        SpriteType.other, iconView);
                this.nameText.setText(CityIconTables.sideTextIds[this.trade.resType]);
                this.countText.setText("x" + this.trade.count);
                String dateText = GameUtils.formatDateTime(this.trade.time);
                this.remainTimeText.setText(dateText);
                this.priceText.setText(Integer.toString(this.trade.price));

                // A state outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
                this.stateText.setText(TradeListAdapter.this.typeNames[this.trade.state]);

                // The holder is its own listener, so clicks always act on the trade stored in it
                // at that moment.
                this.cancelButton.setOnClickListener(this);
                this.speedUpButton.setOnClickListener(this);
            }
        }

        @Override
        public int getCount() {
            return TradeListPage.this.trades.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TradeRowHolder holder;
            if (convertView == null) {
                holder = new TradeRowHolder();
                convertView = View.inflate(TradeListPage.this.activity,
                        R.layout.bourse_trade_item, null);
                holder.nameText = ((TextView) convertView
                        .findViewById(R.id.bourse_trade_name));
                holder.countText = ((TextView) convertView
                        .findViewById(R.id.bourse_trade_count));
                holder.stateText = ((TextView) convertView
                        .findViewById(R.id.bourse_trade_state));
                holder.timeLabel = ((TextView) convertView
                        .findViewById(R.id.time_label));
                holder.remainTimeText = ((TextView) convertView
                        .findViewById(R.id.bourse_trade_remaintime));
                holder.icon = ((ImageView) convertView
                        .findViewById(R.id.bourse_trade_icon));
                holder.cancelButton = ((ImageView) convertView
                        .findViewById(R.id.bourse_trade_cancel));
                holder.speedUpButton = ((Button) convertView
                        .findViewById(R.id.bourse_trade_speedup));
                holder.priceText = ((TextView) convertView
                        .findViewById(R.id.bourse_trade_price));
                convertView.setTag(holder);
            } else {
                holder = (TradeRowHolder) convertView.getTag();
            }

            // A recycled row gets the trade at its current position before binding, so its buttons
            // act on that trade.
            holder.trade = TradeListPage.this.trades.get(position);
            holder.bind();

            return convertView;
        }
    }

    @Override
    public void onProtocolFinished(Protocol req) {
        // protocolId is matched against the protocol ids sent from this page.
        switch (req.protocolId) {
            // Each chain ends with this reply, which hides the loading view and refreshes the
            // page.
            case 16001:
                GameActivity.instance.hideLoading();
                if (this.hasBuyMsg) {
                    MainSceneUi.getInstance().animToast.show(R.string.nv01s609);
                    this.hasBuyMsg = false;
                }
                if (this.hasSellMsg) {
                    MainSceneUi.getInstance().animToast.show(R.string.nv01s704);
                    this.hasSellMsg = false;
                }
                // Copies the updated trade list and redraws the grid and the limit text.
                onSelected();
                break;
            case 16002:
                this.hasSellMsg = true;
                // Requests 2026 and 16001; the toast for the cancel shows when the 16001 case
                // runs.
                GameData.getInstance().sendRequest(this, 2026, 16001);
                break;
            case 16008:
                // state 2: the server asks for confirmation before the trade action goes through
                if (req.stateCode == 2) {
                    GameActivity.instance.hideLoading();
                    DialogHelper.showMessageDefault(
                            ((TradeActionRequest) req).message,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View clicked) {
                                    // Sends 16008 again for the same selectedId with flag 1; its
                                    // reply comes back to this case.
                                    GameActivity.instance.showLoading();
                                    TradeActionRequest actionRequest = (TradeActionRequest) GameData
                                            .getInstance().getProtocol(16008);
                                    actionRequest.setParams(
                                            TradeListPage.this.selectedId,
                                            (byte) 1);
                                    GameData.getInstance().sendRequest(
                                            TradeListPage.this, 16008);
                                }
                            });
                } else {
                    // No confirmation was needed, so the page reloads the trade list and shows the
                    // buy toast when 16001 returns.
                    this.hasBuyMsg = true;
                    GameData.getInstance().sendRequest(this, 16001);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
    }
}
