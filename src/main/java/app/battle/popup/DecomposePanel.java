/*
 * Shows one treasure item with its decompose reward and lets the player decompose it. The button
 * asks for confirmation and sends protocol 12009 for the item; on success it requests 8005 and
 * 12005 with the same listener. The 12005 reply refreshes the window manager and shows a
 * RewardAlert built from the entries of the 12009 message. onRefresh reads the item again from the
 * 12005 list and either updates the count or pops this window when none remain.
 */
package app.battle.popup;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig2;
import app.net.message.payload.IdsMessage;
import app.net.message.payload.ItemListMessage;
import app.net.message.reply.TreasureItem;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;
import app.medal.ui.MedalTextColor;
import app.ui.menu.RewardAlert;

public class DecomposePanel extends TwoPaneWindow {

    /**
     * The item being decomposed; refreshCount swaps it for the entry with the same id from the
     * latest 12005 item list.
     */
    private TreasureItem selectedItem;
    /**
     * Count label; it stays null until createLeftView runs, and refreshCount does nothing while it
     * is null.
     */
    private TextView countText;
    private final int selectedIndex;

    public DecomposePanel(TabWindow tabWindow, TreasureItem item) {
        super(GameActivity.instance, tabWindow);
        selectedIndex = -1;
        selectedItem = item;
        setTitleRes(R.string.decompose);

    }

    // Accessors used by the decompose result listener
    public static GameActivity getDecomposeActivity(DecomposePanel panel) {
        return panel.activity;
    }

    public static GameActivity getDecomposeDialogActivity(DecomposePanel panel) {
        return panel.activity;
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public View createLeftView() {
        View leftView = View.inflate(activity, R.layout.stockpile_use_left_layout, null);
        final ImageView  icon = (ImageView) leftView.findViewById(R.id.treasure_icon);

        // A non-null bitmap returned directly is shown at once; otherwise the default image stays
        // until the callback sets the loaded one.
        Bitmap bitmap = ImageLoader
                .loadByIdAsync(selectedItem.iconId, SpriteType.cimelia,
                        new ImageLoader.LoadCallback() {
                            @Override
                            public void onImageLoaded(Bitmap bitmap,String key) {
                                icon.setImageBitmap(bitmap);
                            }
                        });
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else {
            icon.setImageResource(R.drawable.net_img_default);
        }
        TextView name = (TextView) leftView.findViewById(R.id.treasure_name);
        name.setText(selectedItem.name);
        MedalTextColor.setQualityColor(name, selectedItem.quality);
        countText = (TextView) leftView.findViewById(R.id.treasure_count);
        // The first text is "x" plus the count, so 3 items show as "x3"; refreshCount later
        // switches to string S10723 followed by the count.
        String count = "x" + Integer.toString(selectedItem.count);
        countText.setText(count);
        return leftView;
    }

    @Override
    public View createRightView() {
        View rightView = View.inflate(activity, R.layout.decompose_right_layout, null);
        TextView name = (TextView) rightView.findViewById(R.id.medal_decompose_reward);
        name.setText(selectedItem.decomposeReward);
        return rightView;
    }

    @Override
    public View createBottomView() {
        View bottomView = View.inflate(activity, R.layout.decompose_bottom_layout, null);
        Button decomposeBtn = (Button) bottomView.findViewById(R.id.decompose_button);
        decomposeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                DialogHelper.showMessageResDefault(R.string.decompose_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameActivity.instance.showLoading();
                        IdsMessage msg = (IdsMessage) GameData.getInstance().getProtocol(12009);
                        // Decompose request for a single id, the selected item's id, with 1 passed
                        // as the first argument.
                        msg.setSingleId(1, selectedItem.id);
                        ProtocolListener pl = new ProtocolListener() {

                            @Override
                            public void onProtocolFinished(Protocol res) {
                                // The 12009 reply comes first. The 8005 and 12005 replies follow
                                // from the second request; 8005 matches no case and is ignored.
                                switch (res.protocolId) {
                                    case 12005: {
                                        IdsMessage getPrizeMsg = (IdsMessage) GameData.getInstance().getProtocol(12009);
                                        getDecomposeActivity(DecomposePanel.this).windowManager.refresh();


                                        GameActivity.instance.hideLoading();
                                        ArrayList<ItemData> itemData = new ArrayList<ItemData>();
                                        // Builds the rewards from the first flag entries of the
                                        // 12009 message. Each entry becomes an ItemData of type 4
                                        // with the entry's id, icon and count, not marked removed.
                                        // With flag 2, entries 0 and 1 become two rewards in one
                                        // RewardAlert.
                                        for (int i = 0; i < getPrizeMsg.flag; i++) {
                                            ServerConfig2 entry = getPrizeMsg.entries.get(i);
                                            ItemData reward = new ItemData();
                                            reward.id = entry.id;
                                            reward.iconId = entry.iconId;
                                            reward.type = 4;
                                            reward.count = entry.count;
                                            reward.removed = false;
                                            itemData.add(reward);
                                        }
                                        RewardAlert alert = new RewardAlert(getDecomposeDialogActivity(DecomposePanel.this), itemData, (byte) 0);
                                        alert.show();
                                    }
                                    break;
                                    case 12009:
                                        // On stateCode 1, the item list for this item's itemId is
                                        // requested again through this same listener, so the 12005
                                        // case runs next. Any other code hides loading and shows
                                        // the server error.
                                        if (res.stateCode == 1) {
                                            ProtocolListener itemListProtocolListener = this;
                                            ItemListMessage itemListMsg = (ItemListMessage) GameData
                                                    .getInstance().getProtocol(12005);
                                            itemListMsg.setItemId(selectedItem.itemId);
                                            GameData.getInstance().request(itemListProtocolListener, 8005, 12005);
                                        } else {
                                            GameActivity.instance.hideLoading();
                                            MainSceneUi.getInstance().tipBar
                                                    .showText(res.errorMessage);
                                        }
                                        break;
                                }
                            }
                        };

                        // Loading was shown before sending and stays up until either the 12009
                        // failure branch or the 12005 reply hides it.
                        GameData.getInstance().request(pl, msg.protocolId);
                    }
                });
            }

        });
        return bottomView;
    }
    @Override
    public void onRefresh() {
        refreshCount();
    }

    /**
     * Looks up the selected item by id in the 12005 list and adopts that entry so its count is
     * current; if no entry matches, the old object is kept. With count 2 the label reads S10723
     * followed by 2. With count 0, or a null item, the window is popped instead.
     */
    public final void refreshCount() {
        if (countText != null) {
            ItemListMessage im = (ItemListMessage) GameData.getInstance().getProtocol(12005);
            if (im.items != null) {
                for (int i = 0; i < im.items.size(); ++i) {
                    TreasureItem item = im.items.get(i);
                    if (item.id == selectedItem.id) {
                        selectedItem = item;
                        break;
                    }
                }
            }
            if (selectedItem != null && selectedItem.count > 0) {
                countText.setText(activity.getString(R.string.S10723) + selectedItem.count);
            }else{
                activity.windowManager.pop();
            }
        }
    }

}
