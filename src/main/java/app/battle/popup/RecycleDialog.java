/*
 * Lets the player recycle a TreasureItem for its price. createContentView shows the item and a
 * GameSeekBar from 1 to the stock count, whose listener updates the price text, the recycle button
 * and recycleCount. The recycle button confirms with the price, then takes one of three paths:
 * type 9 and type 6 items each run a two-step protocol exchange through GameData that ends with
 * all windows closed and a RewardAlert, while other types build a RecycleRequest for the action
 * from ActionFactory id 17. refreshItemState re-reads the item and resets the slider range and
 * layout visibility.
 */
package app.battle.popup;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import app.battle.model2.NamedValue;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.game.lookup.TableLookup;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.medal.ui.MedalTextColor;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.payload.ItemListMessage;
import app.net.message.payload.PagedItemsMessage;
import app.net.message.payload.TrackBatchMessage;
import app.net.message.payload.TrackListMessage;
import app.net.message.reply.TreasureItem;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;

import app.core.request.ActionFactory;
import app.game.request.RecycleAction;
import app.core.message.RecycleRequest;
import app.core.request.RequestCallback;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

/**
 * Window for recycling an item in exchange for its price. It is its own LoadCallback so loaded
 * icons go into itemIcon.
 */
public class RecycleDialog extends TwoPaneWindow implements ImageLoader.LoadCallback {
    /**
     * Lower end of the slider range, used both at creation and in refreshItemState.
     */
    public final int minCount = 1;
    /**
     * Units to recycle; the slider listener overwrites it, and it is set to 0 for an empty stock
     * so the recycle button starts disabled.
     */
    public long recycleCount = 1;
    public GameSeekBar seekBar;
    public ImageView itemIcon;
    public Button recycleButton;
    public TreasureItem item;

    public View recycleLayout;
    /**
     * Filled by the confirm handler just before sendRequest, which applies it to the recycle
     * action.
     */
    public RecycleRequest recycleRequest;

    public RecycleDialog(TabWindow owner, TreasureItem item) {
        super(GameActivity.instance, owner);
        setTitleRes(R.string.S10910);
        this.item = item;
    }

    @Override
    public View createContentView() {
        final View v = super.createContentView();
        recycleLayout = v.findViewById(R.id.recycle_layout);
        itemIcon = (ImageView) v.findViewById(R.id.treasure_icon);
        TextView name = (TextView) v.findViewById(R.id.treasure_name);
        name.setText(item.name);

        TextView tv = (TextView) v.findViewById(R.id.treasure_count);
        tv.setText("x" + item.count);
        // Type 6 names take their rank color and type 9 names their quality color, the rest are
        // white; the icon is shown the same way in every branch.
        if(item.type == 6){
            ImageLoader.showImageById(item.iconId, SpriteType.cimelia, itemIcon);
            TableLookup.setRankColor(item.rank, name);
        }else if (item.type == 9) {
            MedalTextColor.setQualityColor(name, item.quality);
            ImageLoader.showImageById(item.iconId, SpriteType.cimelia, itemIcon);
        } else {
            ImageLoader.showImageById(item.iconId, SpriteType.cimelia, itemIcon);
            name.setTextColor(activity.getResources().getColor(R.color.white));
        }

        // An empty stock starts at zero units, which keeps the recycle button disabled in
        // createBottomView.
        if (item.count < 1)
            this.recycleCount = 0;

        final TextView priceView = (TextView) v.findViewById(R.id.price_amount);
        // Starts with the unit price; the listener later multiplies it by the chosen count.
        priceView.setText(item.priceName + "x" + item.priceValue);

        seekBar = (GameSeekBar) v.findViewById(R.id.seekbar_bar);
        seekBar.setRange(minCount, item.count);
        seekBar.setSeekBarChangeListener(new GameSeekBar.SeekListener() {
            @Override
            public void onValueChanged(long value) {
                // Clamps to the stock, so the count label, the price and recycleCount never exceed
                // item.count.
                if (value >= item.count) {
                    value = item.count;
                }

                seekBar.setRightLabel1Text(GameUtils.formatNumber(value));
                // The total is priceValue times the count: a unit price of 20 and 3 units show
                // x60.
                priceView.setText(item.priceName + "x" + item.priceValue * value);
                // The null check covers a listener call before createBottomView has assigned the
                // button; it is enabled only when both the count and the unit price are positive.
                if (recycleButton != null) {
                    recycleButton.setEnabled(value > 0 && item.priceValue > 0);
                }

                recycleCount = value;
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar) {
                // do nothing
            }
        });

        seekBar.setProgress(1);
        seekBar.setLeftLabel1Text(GameActivity.instance.getString(R.string.S10723));
        // Shows recycleCount, which is 1 here, or 0 for an empty stock.
        seekBar.setRightLabel1Text(GameUtils.formatNumber(recycleCount));
        seekBar.setRightLabel1Color(activity.getResources().getColor(R.color.golden));

        // Runs after the slider is set up, so recycleLayout is hidden when only one unit or none
        // is in stock.
        updateRecycleVisibility();

        return v;
    }

    @Override
    public View createLeftView() {
        View v = View.inflate(activity, R.layout.stockpile_use_left_layout, null);
        return v;
    }

    @Override
    public View createRightView() {
        View v = View.inflate(activity, R.layout.stockpile_recycle_right_layout, null);
        return v;
    }

    @Override
    public View createBottomView() {
        View view = View.inflate(activity, R.layout.treasure_recycle_bottom_layout, null);
        recycleButton = (Button) view.findViewById(R.id.button_treasure_recycle);
        recycleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // The prompt shows the total price for recycleCount units.
                String content = String.format(activity.getResources().getString(R.string.nv01s931), item.priceName
                        + "x" + item.priceValue * recycleCount);

                // The type 9 and type 6 requests below each carry a single trackId, so the prompt
                // shows only the unit price for them.
                if (item.type == 9 || item.type == 6) {
                    content = String.format(activity.getResources().getString(R.string.nv01s931), item.priceName
                            + "x" + item.priceValue);
                }

                DialogHelper.showMessageDefault(content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 9 first sends protocol 12006 with a single track; its successful
                        // reply triggers a 12005 request for the item, and only the 12005 reply
                        // closes the windows and shows rewards. The same listener handles both
                        // replies, since it passes itself again as this.
                        if (item.type == 9) {
                            TrackBatchMessage msg = (TrackBatchMessage) GameData.getInstance().getMessage(
                                    12006);
                            msg.setSingleTrack(1, item.trackId);
                            GameActivity.instance.showLoading();
                            GameData.getInstance().sendRequest(new ProtocolListener() {
                                @Override
                                public void onProtocolFinished(Protocol p) {
                                    // Replies are told apart by protocolId; any other id falls
                                    // through the switch and is ignored.
                                    switch (p.protocolId) {
                                        case 12005:
                                            activity.windowManager.closeAll();
                                            GameActivity.instance.hideLoading();
                                            // Reward entries are read from the 12006 message
                                            // filled by the first reply, and each is marked type 4
                                            // and not removed before being shown.
                                            ArrayList<ItemData> data = new ArrayList<ItemData>();
                                            TrackBatchMessage rtMessage = (TrackBatchMessage) GameData.getInstance()
                                                    .getMessage(12006);
                                            for (int i = 0; i < rtMessage.listSize; i++) {
                                                ItemData entry = rtMessage.entries.get(i);
                                                entry.type = 4;
                                                entry.removed = false;
                                                data.add(entry);
                                            }
                                            new RewardAlert(activity, data, (byte) 0).show();
                                            break;
                                        case 12006:
                                            // A stateCode of 1 continues the chain; any other
                                            // value hides the loading view and toasts the
                                            // errorMessage, ending the exchange.
                                            if (p.stateCode == 1) {
                                                ItemListMessage msg = (ItemListMessage) GameData.getInstance()
                                                        .getMessage(12005);
                                                msg.setItemId(item.itemId);
                                                GameData.getInstance().sendRequest(this, 12005,
                                                        8005);
                                            } else {
                                                GameActivity.instance.hideLoading();
                                                MainSceneUi.getInstance().toastView.showToast(p.errorMessage);
                                            }

                                            break;
                                    }

                                }
                            }, msg.protocolId);
                        } else if (item.type == 6) {
                            // Same two-step chain as type 9, here with protocol 12045 followed by
                            // 12001, using TrackListMessage and PagedItemsMessage.
                            TrackListMessage msg = (TrackListMessage) GameData.getInstance().getMessage(
                                    12045);
                            msg.setSingleTrack(1, item.trackId);
                            GameActivity.instance.showLoading();

                            GameData.getInstance().sendRequest(new ProtocolListener() {
                                @Override
                                public void onProtocolFinished(Protocol p) {
                                    switch (p.protocolId) {
                                        case 12001:
                                            activity.windowManager.closeAll();
                                            GameActivity.instance.hideLoading();
                                            ArrayList<ItemData> data = new ArrayList<ItemData>();
                                            TrackListMessage rtMessage = (TrackListMessage) GameData.getInstance()
                                                    .getMessage(12045);
                                            for (int i = 0; i < rtMessage.listSize; i++) {
                                                ItemData entry = rtMessage.entries.get(i);
                                                entry.type = 4;
                                                entry.removed = false;
                                                data.add(entry);
                                            }
                                            new RewardAlert(activity, data, (byte) 0).show();
                                            break;
                                        case 12045:
                                            if (p.stateCode == 1) {
                                                PagedItemsMessage msg = (PagedItemsMessage) GameData.getInstance()
                                                        .getMessage(12001);
                                                msg.setRequestId(item.itemId);
                                                GameData.getInstance().sendRequest(this,
                                                        12001,
                                                        8005);
                                            } else {
                                                GameActivity.instance.hideLoading();
                                                MainSceneUi.getInstance().toastView.showToast(p.errorMessage);
                                            }
                                            break;
                                    }
                                }
                            }, msg.protocolId);
                        } else {
                            // Types 6 and 9 are handled above, so here isTypeSix is false and the value
                            // carries "false".
                            boolean isTypeSix = item.type == 6 ? true : false;
                            NamedValue n = new NamedValue(item.code, (int) recycleCount, "" + isTypeSix);
                            // The request holds the amount in a NamedValue of code, count and flag
                            // string, plus the item and this dialog as owner.
                            recycleRequest = new RecycleRequest();
                            recycleRequest.request = n;
                            recycleRequest.item = item;
                            recycleRequest.owner = RecycleDialog.this;
                            // The action made for id 17 is applied only if it is a RecycleAction,
                            // as sendRequest checks.
                            sendRequest(ActionFactory.getInstance().create(17));
                        }
                    }
                });
            }
        });

        // Initial state needs stock, a positive unit price and a positive count; the slider
        // listener updates it afterwards.
        recycleButton.setEnabled(item.count > 0 && item.priceValue > 0 && recycleCount > 0);
        return view;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onImageLoaded(Bitmap b, String s) {
        // postInvalidate requests a redraw and, unlike invalidate, may be called from any thread.
        itemIcon.setImageBitmap(b);
        itemIcon.postInvalidate();
    }

    @Override
    public void onRefresh() {
        refreshItemState();
    }

    /**
     * Any other RequestCallback is ignored, so recycleRequest is applied only when the factory
     * returns a RecycleAction.
     */
    public void sendRequest(RequestCallback r) {
        if (r instanceof RecycleAction) {
            r.apply(recycleRequest);
        }
    }

    public final void updateRecycleVisibility() {
        // The layout is shown only for more than one unit; with a count of 1 or 0 it is gone.
        recycleLayout.setVisibility(item.count > 1 ? View.VISIBLE : View.GONE);
    }

    public final void refreshItemState() {
        // Reloads first so the range and the visibility use the fresh count.
        reloadItem();

        seekBar.setRange(minCount, item.count);
        updateRecycleVisibility();
    }

    public final void reloadItem() {
        // The lookup by category and code replaces item with the current table entry.
        if (item != null)
            item = TableLookup.findItemByCode(item.category, item.code);
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onSelected() {
    }
}
