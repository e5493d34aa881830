/*
 * Shows one mail in full and lets the player act on it: claim its reward, open its detail, reply
 * or forward. The constructor takes shared protocol objects from GameData, and mailData must
 * already hold this mail's detail when the window is built. createContentView and createBottomView
 * build the body and the buttons from mailData. Each button fills a protocol object, shows the
 * loading indicator and sends the request with this window as listener. onProtocolFinished then
 * hides the indicator and either continues the step or shows the server's error toast.
 * TreasureAdapter fills the grid from mailData.treasures, and each cell opens a TreasureUsePanel
 * for its item.
 */
package app.mail.window;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.headship.HeadshipInfo;
import app.net.mail.MailDetailEvent;
import app.net.mail.MailListEvent;
import app.net.mail.MailRewardRequest;
import app.net.mail.MailTreasureItem;
import app.net.mail.RewardEvent;
import app.battle.popup.ItemData;
import app.battle.popup.TreasureUsePanel;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class MailContentWindow
extends TabWindow
implements ProtocolListener {
    public TreasureAdapter treasureAdapter;
    public GridView itemGrid;
    public Button rewardButton;
    /**
     * Set only when the detail button is pressed, and replaced by the response object in the 24002
     * branch of onProtocolFinished.
     */
    public HeadshipInfo rewardResult;
    public final MailWindow mailWindow;
    public final MailListEvent collectData;
    public final MailDetailEvent mailData;
    /**
     * Not final, because the 9003 response replaces it with the object passed back to
     * onProtocolFinished.
     */
    public RewardEvent treasureData;

    /**
     * The protocol objects are looked up by id in GameData, so this window reads whatever the last
     * 9002 response left there. MailListAdapter2 builds it only after that response succeeds.
     */
    public MailContentWindow(MailWindow mailWindow) {
        super(GameActivity.instance, mailWindow);
        this.mailWindow = mailWindow;
        this.setTitleRes(R.string.S10868);
        this.collectData = (MailListEvent) GameData.getInstance().getProtocol(9001);
        this.mailData = (MailDetailEvent) GameData.getInstance().getProtocol(9002);
        this.treasureData = (RewardEvent) GameData.getInstance().getProtocol(9003);
    }

    /**
     * The request carries the mail's type, the fixed value 1 and rewardId. The loading indicator
     * shown here is hidden in the 9003 branch of onProtocolFinished, whether the request succeeds
     * or fails.
     */
    public void requestTreasure() {
        SoundPlayer.playButtonSound((byte)0);
        this.treasureData.requestReward(this.mailData.type, 1, this.mailData.rewardId);
        GameActivity.instance.showLoading();
        GameData.getInstance().sendRequest(this, 9003);
    }

    @Override
    public View createContentView() {
        // Fills sender, formatted time, title and body from mailData. The treasure grid gets an
        // adapter only when rewardState is not -1.
        ViewGroup viewGroup = (ViewGroup)View.inflate(this.activity, R.layout.mail_content, null);
        TextView senderText = (TextView)viewGroup.findViewById(R.id.mail_content_sender);
        TextView timeText = (TextView)viewGroup.findViewById(R.id.mail_content_time);
        TextView titleText = (TextView)viewGroup.findViewById(R.id.mail_content_theme);
        TextView contentText = (TextView)viewGroup.findViewById(R.id.panel_content_text);
        senderText.setText(this.mailData.sender);
        timeText.setText(GameUtils.formatDateTime(this.mailData.time));
        titleText.setText(this.mailData.title);
        String content = this.mailData.content;
        // Mails of type 1 carry HTML content
        contentText.setText(this.mailData.type == 1 ? Html.fromHtml(content) : content);
        this.itemGrid = (GridView)viewGroup.findViewById(R.id.mail_item_grid);
        // With rewardState -1 the scroll view, grid and bottom line are all hidden and
        // treasureAdapter stays null.
        if (this.mailData.rewardState == -1) {
            ImageView imageView = (ImageView)viewGroup.findViewById(R.id.mail_bottom_line);
            viewGroup.findViewById(R.id.mail_item_scrollview).setVisibility(View.GONE);
            this.itemGrid.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else {
            // A transparent selector stops the grid from drawing its default highlight behind a
            // pressed cell.
            this.itemGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            this.treasureAdapter = this.new TreasureAdapter();
            this.itemGrid.setAdapter(this.treasureAdapter);
        }
        return viewGroup;
    }

    @Override
    public View createBottomView() {
        // Builds the bottom bar. Button visibility depends on mail type, and the reward button's
        // look and action depend on rewardState.
        ViewGroup viewGroup = (ViewGroup)View.inflate(this.activity, R.layout.mail_content_dialog_bottom, null);
        Button detailButton = (Button)viewGroup.findViewById(R.id.mail_content_dialog_bottom_button1);
        this.rewardButton = (Button)viewGroup.findViewById(R.id.mail_content_dialog_bottom_button2);
        Button replyButton = (Button)viewGroup.findViewById(R.id.mail_content_dialog_bottom_button3);
        Button forwardButton = (Button)viewGroup.findViewById(R.id.mail_content_dialog_bottom_btn_forward);
        // Button1 and button3 appear for type 0 only. Forward is hidden for type 1.
        detailButton.setVisibility(this.mailData.type == 0 ? View.VISIBLE : View.GONE);
        replyButton.setVisibility(this.mailData.type == 0 ? View.VISIBLE : View.GONE);
        forwardButton.setVisibility(this.mailData.type == 1 ? View.GONE : View.VISIBLE);
        // Fills the 24002 object with mailKey and sends it. On success, the 24002 branch of
        // onProtocolFinished opens a MailDetailWindow.
        detailButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte)0);
                MailContentWindow.this.rewardResult = (HeadshipInfo) GameData.getInstance().getProtocol(24002);
                MailContentWindow.this.rewardResult.request(MailContentWindow.this.mailData.mailKey);
                GameActivity.instance.showLoading();
                GameData.getInstance().sendRequest(MailContentWindow.this, 24002);
            }
        });
        // A rewardState other than -1 and 1, such as 0, turns the button into a yellow claim
        // button that sends 9008. For -1 or 1 the button keeps its layout look and calls
        // requestTreasure instead.
        if (this.mailData.rewardState != -1 && this.mailData.rewardState != 1) {
            this.rewardButton.setBackgroundResource(R.drawable.button_selector_alert_yellow);
            this.rewardButton.setText(R.string.get_reward);
            this.rewardButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Unlike the other buttons, this click plays no sound. It sends the 9008 claim
                    // with only rewardId.
                    MailContentWindow.this.activity.showLoading();
                    ((MailRewardRequest) GameData.getInstance().getProtocol(9008)).claimReward(MailContentWindow.this.mailData.rewardId);
                    GameData.getInstance().sendRequest(MailContentWindow.this, 9008);
                }
            });
        } else {
            this.rewardButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    MailContentWindow.this.requestTreasure();
                }
            });
        }
        replyButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte)0);
                // Goes back out of this window first, then the mail window switches to the compose
                // tab and fills in the reply.
                MailContentWindow.this.baseWindow.goBack();
                MailContentWindow.this.mailWindow.sendReply(MailContentWindow.this.mailData.sender, MailContentWindow.this.mailData.title);
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte)0);
                // Same order as reply: leave this window, then hand the title and body to the
                // compose tab.
                MailContentWindow.this.baseWindow.goBack();
                MailContentWindow.this.mailWindow.forward(MailContentWindow.this.mailData.title, MailContentWindow.this.mailData.content);
            }
        });
        return viewGroup;
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Responses are told apart by protocolId, compared with the same numbers passed to
        // sendRequest. A failed request breaks to the shared toast below. A success returns early.
        // Any other number returns with no toast.
        switch (protocol.protocolId) {
            case 9003: {
                // Success starts a mail-list refresh, and the window goes back only when that
                // refresh reports success. If the refresh fails, the window stays open with no
                // toast.
                this.treasureData = (RewardEvent)protocol;
                GameActivity.instance.hideLoading();
                if (this.treasureData.stateCode != 1) break;
                new MailRewardFlow().start(new MailRewardFlow.FlowCallback(){

                    @Override
                    public void onFinish() {
                        MailContentWindow.this.baseWindow.goBack();
                    }
                });
                return;
            }
            case 9008: {
                this.activity.hideLoading();
                if (protocol.stateCode != 1) break;
                ArrayList<ItemData> rewards = new ArrayList<ItemData>();
                // The loop runs to treasureCount, not to treasures.size(), so treasures must hold
                // at least treasureCount entries. For a mail with two treasures, two ItemData
                // entries go to the RewardAlert.
                for (int i = 0; i < this.mailData.treasureCount; ++i) {
                    MailTreasureItem mailTreasureItem = this.mailData.treasures.get(i);
                    ItemData itemData = new ItemData();
                    itemData.name = mailTreasureItem.name;
                    itemData.count = mailTreasureItem.count;
                    itemData.type = 4;
                    // The icon id is passed on as its decimal string, for example 1203 becomes
                    // "1203".
                    itemData.icon = String.valueOf(mailTreasureItem.iconId);
                    itemData.removed = false;
                    rewards.add(itemData);
                }
                new RewardAlert(this.activity, rewards, (byte) 0).show();
                // After a claim the button turns red with text S10619, and its click goes to
                // requestTreasure, so a second press never sends 9008 again.
                this.rewardButton.setBackgroundResource(R.drawable.button_selector_alert_red);
                this.rewardButton.setText(R.string.S10619);
                this.rewardButton.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        MailContentWindow.this.requestTreasure();
                    }
                });
                // The lists are refreshed with an empty callback, so this window stays open after
                // the claim.
                new MailRewardFlow().start(new MailRewardFlow.FlowCallback(){

                    @Override
                    public void onFinish() {
                    }
                });
                return;
            }
            case 24002: {
                this.rewardResult = (HeadshipInfo)protocol;
                GameActivity.instance.hideLoading();
                if (this.rewardResult.stateCode != 1) break;
                // Opened with this window as parent, the value 0 and the mail's key.
                MailDetailWindow mailDetailWindow = new MailDetailWindow(this, (byte) 0, this.mailData.mailKey);
                this.activity.windowManager.showWindow(mailDetailWindow);
                return;
            }
            default:
                return;
        }
        // Reached only through a break, that is, when one of the three known responses had a
        // stateCode other than 1.
        MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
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

    /**
     * The count comes from treasures.size(), while the 9008 branch loops to treasureCount.
     */
    public class TreasureAdapter
    extends BaseAdapter {
        public int getCount() {
            return MailContentWindow.this.mailData.treasures.size();
        }

        /**
         * Returns the position itself rather than the treasure; getView reads the treasure
         * straight from mailData.
         */
        public Object getItem(int n) {
            return n;
        }

        public long getItemId(int n) {
            return n;
        }

        /**
         * Recycles rows. A new row gets a holder that is both its view cache, kept in the tag, and
         * its click listener, so rebinding a recycled row also changes what its click opens.
         */
        public View getView(int n, View view, ViewGroup viewGroup) {
            TreasureItemHolder treasureItemHolder;
            View row;
            if (view == null) {
                treasureItemHolder = this.new TreasureItemHolder();
                row = View.inflate(MailContentWindow.this.activity, R.layout.treasure_item_activity, null);
                row.setOnClickListener(treasureItemHolder);
                treasureItemHolder.nameText = (TextView)row.findViewById(R.id.treasure_item_name);
                treasureItemHolder.iconView = (ImageView)row.findViewById(R.id.treasure_item_icon);
                treasureItemHolder.countText = (TextView)row.findViewById(R.id.treasure_item_count);
                row.setTag(treasureItemHolder);
            } else {
                treasureItemHolder = (TreasureItemHolder)view.getTag();
                row = view;
            }
            MailTreasureItem mailTreasureItem = MailContentWindow.this.mailData.treasures.get(n);
            // bind stores the values the click handler later passes to TreasureUsePanel.
            treasureItemHolder.bind(mailTreasureItem.name, mailTreasureItem.count, mailTreasureItem.description, mailTreasureItem.iconId);
            return row;
        }

        public class TreasureItemHolder implements View.OnClickListener {

            public ImageView iconView;
            public String name;
            public TextView nameText;
            public TextView countText;
            public int count;
            public String info;
            public int iconId;


            public void bind(String treasureName, int amount, String description, int iconId) {
                this.iconId = iconId;
                ImageLoader.showImageById(iconId, SpriteType.cimelia, this.iconView);
                this.name = treasureName;
                this.nameText.setText(treasureName);
                this.count = amount;
                // A count of 3 is shown as "x3".
                this.countText.setText("x" + amount);
                this.info = description;
            }

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte) 0);
                // Uses the values from the last bind, so the panel always matches the item the
                // cell shows now.
                TreasureUsePanel treasureUsePanel = new TreasureUsePanel(MailContentWindow.this.activity, MailContentWindow.this, this.name, this.count, this.iconId, this.info);
                MailContentWindow.this.baseWindow.showWindow(treasureUsePanel);
            }
        }

    }

}
