/*
 * Shows four buff choices from the cached 21008 reply and sends the player's pick or a refresh
 * request through GameData, reacting to each reply in onProtocolFinished. Choosing a slot sends
 * 21009, and a successful 21009 triggers a fresh 21008 whose reply redraws the slots through
 * refreshBuffs. The refresh button sends 21010. A reply whose choice is 0 opens a confirmation
 * dialog that resends 21010, and any nonzero choice leads to a 21008 refetch. The page closes
 * itself once a 21008 reply reports no pending buffs or no icons.
 */
package app.pve.expedition;

import app.battle.map.TileCodes;
import app.game.action.DialogHelper;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.protocol.reply.PlayerInfo;
import app.ui.dialog.TabWindow;
import game.protocol.village.ChoiceReply;
import game.protocol.village.ItemList;
import game.protocol.village.RankList;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 祝福选择页面
 */
public class PveBuffPage extends TabWindow implements ProtocolListener {
    /**
     * Each of these arrays holds four entries, indexed by slot 0 to 3. They are filled once in
     * createContentView and rewritten by refreshBuffs, and both methods assume the 21008 reply
     * holds at least four icons and four labels.
     */
    public ImageView[] armyIcons;

    public TextView[] buffDescriptions;
    public Button[] buffButtons;
    public TextView refreshCountText;
    public Button refreshButton;

    /**
     * When true, refreshBuffs opens a PveExpeditionPanel after going back because no buffs are
     * pending; PveChallengePage sets it when it opens this page from showBuffTip.
     */
    public boolean returnOnEmpty = false;

    public PveBuffPage(GameActivity activity, TabWindow fromWindow) {
        super(activity, fromWindow);
        setTitleRes(R.string.nv01s949);
    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(activity,
                R.layout.pve_challenge_buff_layout, null);
        // The 21008 reply is read from GameData's cache rather than requested, so it must already
        // be loaded before this view is built. The refresh listener below reads refreshed and
        // refreshLimit through this captured reference at click time.
        RankList rankList = (RankList) GameData.getInstance().getReply(
                21008);

        refreshButton = (Button) contentView.findViewById(R.id.refresh_buff);
        refreshCountText = (TextView) contentView
                .findViewById(R.id.refresh_count);

        armyIcons = new ImageView[4];
        buffDescriptions = new TextView[4];
        buffButtons = new Button[4];
        armyIcons[0] = (ImageView) contentView
                .findViewById(R.id.cityinfo_list_image_army1);
        armyIcons[1] = (ImageView) contentView
                .findViewById(R.id.cityinfo_list_image_army2);
        armyIcons[2] = (ImageView) contentView
                .findViewById(R.id.cityinfo_list_image_army3);
        armyIcons[3] = (ImageView) contentView
                .findViewById(R.id.cityinfo_list_image_army4);

        buffDescriptions[0] = (TextView) contentView
                .findViewById(R.id.buff_des_1);
        buffDescriptions[1] = (TextView) contentView
                .findViewById(R.id.buff_des_2);
        buffDescriptions[2] = (TextView) contentView
                .findViewById(R.id.buff_des_3);
        buffDescriptions[3] = (TextView) contentView
                .findViewById(R.id.buff_des_4);

        buffButtons[0] = (Button) contentView.findViewById(R.id.choose_buff_1);
        buffButtons[1] = (Button) contentView.findViewById(R.id.choose_buff_2);
        buffButtons[2] = (Button) contentView.findViewById(R.id.choose_buff_3);
        buffButtons[3] = (Button) contentView.findViewById(R.id.choose_buff_4);

        for (int i = 0; i < 4; i++) {
            ImageLoader.showImageByKey(
                    TileCodes.makeKey(rankList.icons[i], ServerConfig.level),
                    SpriteType.army, armyIcons[i]);
            buffDescriptions[i].setText(rankList.labels[i]);
            // The slot number is copied into a final byte so each anonymous listener captures its
            // own slot; the loop variable itself cannot be captured.
            final byte buffIndex = (byte) i;
            buffButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showLoading();
                    // The slot index is written into the cached 21009 request object before
                    // sending, so the request carries which of the four buffs was picked.
                    ItemList itemList = (ItemList) GameData.getInstance().getReply(21009);
                    itemList.setItemType(buffIndex);
                    GameData.getInstance().sendRequest(PveBuffPage.this, 21009);
                }
            });
        }

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLoading();
                ChoiceReply reply = (ChoiceReply) GameData.getInstance().getReply(
                        21010);
                // -1 is sent while refreshed is below refreshLimit. Otherwise 0 is sent, and a
                // reply with choice 0 opens the confirmation dialog in onProtocolFinished instead
                // of refetching.
                if (rankList.refreshed < rankList.refreshLimit) {
                    reply.setChoice(-1);
                } else {
                    reply.setChoice(0);
                }
                GameData.getInstance().sendRequest(PveBuffPage.this,
                        21010);
            }
        });

        // Two counters can be shown. While refreshes under the limit remain, the text shows the
        // remaining count and the limit, e.g. limit 3 and refreshed 1 gives 2 and 3. Once those
        // are used, it shows the scores entries left from choiceIndex onward, e.g. 5 scores at
        // choiceIndex 2 gives 3 and 5.
        if (rankList.refreshed < rankList.refreshLimit) {
            refreshCountText.setText(
                    String.format(activity.getString(R.string.nv01s950),
                            rankList.refreshLimit - rankList.refreshed,
                            rankList.refreshLimit)
            );
        } else {
            refreshCountText.setText(
                    String.format(activity.getString(R.string.nv01s951),
                            rankList.scores.length - rankList.choiceIndex,
                            rankList.scores.length));
            // The button is disabled when choiceIndex has reached scores.length, which is the
            // index the confirmation dialog in onProtocolFinished would read scores at.
            if (rankList.scores.length - rankList.choiceIndex == 0) {
                refreshButton.setEnabled(false);
            }
        }

        return contentView;
    }

    /**
     * Returns an empty horizontal layout that fills its parent, so the window shows no bottom
     * controls.
     */
    @Override
    public View createBottomView() {
        LinearLayout bottomView = new LinearLayout(GameActivity.instance);
        bottomView.setOrientation(LinearLayout.HORIZONTAL);
        bottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return bottomView;
    }

    @Override
    public void onHide() {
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

    @Override
    public void onRefresh() {
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Only replies with state code 1 reach the cases below.
        if (protocol.stateCode != 1) {
            return;
        }
        switch (protocol.protocolId) {
            // A successful choice is followed by refetching 21008, and that reply's case redraws
            // the slots and hides the loading indicator.
            case 21009:
                GameData.getInstance().sendRequest(this,
                        21008);
                break;
            case 21010:
                final ChoiceReply replyProtocol = (ChoiceReply) protocol;
                // A nonzero choice leads straight to a 21008 refetch; only a choice of 0 goes
                // through the confirmation dialog first.
                if (replyProtocol.choice != 0) {
                    GameData.getInstance().sendRequest(this,
                            21008);
                    break;
                }
                activity.hideLoading();
                final RankList rankList = (RankList) GameData.getInstance().getReply(
                        21008);
                PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance()
                        .getReply(1005);
                // The message combines scores[choiceIndex] from the cached 21008 reply with
                // ownedCount from the cached 1005 reply.
                String content = String.format(activity.getString(R.string.nv01s953),
                        rankList.scores[rankList.choiceIndex], playerInfo.ownedCount);
                DialogHelper.showMessageDefault(
                        content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.showLoading();
                                // The received reply object is reused as the outgoing request: its
                                // choice is overwritten with scores[choiceIndex] and 21010 is sent
                                // again.
                                replyProtocol.setChoice(rankList.scores[rankList.choiceIndex]);
                                GameData.getInstance().sendRequest(PveBuffPage.this,
                                        21010);
                            }
                        });
                break;
            case 21008:
                activity.hideLoading();
                // 1005 is re-requested after every successful 21008 reply, which keeps the
                // ownedCount shown in the confirmation dialog in step with the latest refetch.
                GameData.getInstance().sendRequest(this,
                        1005);
                refreshBuffs();
                break;
            default:
        }
    }

    // 按最新数据刷新祝福列表
    public void refreshBuffs() {
        // Re-reads the cached 21008 reply and has three outcomes: close the page, close it and
        // open the expedition panel, or redraw the four slots.
        RankList rankList = (RankList) GameData.getInstance().getReply(
                21008);
        if (rankList.pendingBuffs == 0) {
            // The parent is captured before goBack, so the new PveExpeditionPanel gets this page's
            // parent as its own parent window.
            TabWindow superWindow = getParentWindow();
            baseWindow.goBack();

            if (returnOnEmpty) {
                baseWindow.showWindow(new PveExpeditionPanel(activity, superWindow));
            }
        } else if (rankList.icons == null) {
            // Pending buffs without icon data also close the page, but this path does not open the
            // expedition panel even when returnOnEmpty is set.
            baseWindow.goBack();
        } else {
            // Performs the same redraw as createContentView, reusing the views found there. The
            // button listeners are left in place because they read the slot index and the cached
            // replies at click time.
            for (int i = 0; i < 4; i++) {
                ImageLoader.showImageByKey(
                        TileCodes.makeKey(rankList.icons[i], ServerConfig.level),
                        SpriteType.army, armyIcons[i]);
                buffDescriptions[i].setText(rankList.labels[i]);
            }
            if (rankList.refreshed < rankList.refreshLimit) {
                refreshCountText.setText(
                        String.format(activity.getString(R.string.nv01s950),
                                rankList.refreshLimit - rankList.refreshed,
                                rankList.refreshLimit));
            } else {
                refreshCountText.setText(
                        String.format(activity.getString(R.string.nv01s951),
                                rankList.scores.length - rankList.choiceIndex,
                                rankList.scores.length));
                // The button is disabled under the same condition as in createContentView.
                if (rankList.scores.length - rankList.choiceIndex == 0) {
                    refreshButton.setEnabled(false);
                }
            }
        }
    }
}
