/*
 * Shows one medal's detail in a two-pane window and runs two server flows on it. The medal detail
 * comes from the ItemDetailMessage for protocol 12010. The constructor loads it so that
 * createContentView can fill the texts at once, and onRefresh loads it again. The baptize button
 * asks for confirmation and sends protocol 12011; on success it requests 8005, 12005 and 12010
 * through the same listener, then refreshes the panel and lists the three new names when 12010
 * answers. The three cost buttons hand off to HouqinClickListener, XueshiClickListener and
 * JunshiClickListener, which reach back into this panel through the static accessors to change the
 * medal's flag and artist text.
 */
package app.battle.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.payload.ItemDetail;
import app.net.message.payload.ItemDetailMessage;
import app.net.message.payload.ItemListMessage;
import app.net.message.payload.NamesMessage;
import app.net.message.reply.TreasureItem;
import app.net.reward.CheckRewardData;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;
import app.medal.ui.MedalTextColor;

public class BaptizePanel extends TwoPaneWindow {

    /**
     * The medal item this window was opened for; its id and itemId key every request sent from
     * here.
     */
    private TreasureItem medal;
    /**
     * Detail of the medal as last read from the protocol 12010 message. Each loadMedalInfo call
     * replaces it, and the three label result callbacks edit its flag and artist in place.
     */
    private ItemDetail medalInfo;

    private TextView itemNameText;
    private TextView nameText;
    private TextView propertyText;
    private TextView descText;
    private TextView countText;

    public BaptizePanel(Context ctx, TabWindow tabWindow, TreasureItem mInfo) {
        super(GameActivity.instance, tabWindow);
        medal = mInfo;
        // Must run before createContentView, because refreshTexts reads medalInfo with no null
        // check.
        loadMedalInfo();
        setTitleRes(R.string.baptize);
    }

    // Accessors used by the label button listeners, dialogs and callbacks
    public static ItemDetail getMedalInfo(BaptizePanel panel) {
        return panel.medalInfo;
    }

    public static TreasureItem getMedal(BaptizePanel panel) {
        return panel.medal;
    }

    public static TextView getPropertyText(BaptizePanel panel) {
        return panel.propertyText;
    }

    /**
     * The six activity accessors below all return the same activity field; each label listener and
     * its dialog use their own pair.
     */
    public static GameActivity getHouqinActivity(BaptizePanel panel) {
        return panel.activity;
    }

    public static GameActivity getHouqinDialogActivity(BaptizePanel panel) {
        return panel.activity;
    }

    public static GameActivity getXueshiActivity(BaptizePanel panel) {
        return panel.activity;
    }

    public static GameActivity getXueshiDialogActivity(BaptizePanel panel) {
        return panel.activity;
    }

    public static GameActivity getJunshiActivity(BaptizePanel panel) {
        return panel.activity;
    }

    public static GameActivity getJunshiDialogActivity(BaptizePanel panel) {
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
        View leftView = View.inflate(activity, R.layout.baptize_confirm_left_layout, null);
        return leftView;
    }

    @Override
    public View createRightView() {
        View rightView = View.inflate(activity, R.layout.baptize_layout, null);
        return rightView;
    }

    @Override
    public View createBottomView() {

        View bottomView = View.inflate(activity, R.layout.baptize_bottom_layout, null);

        // The cost table comes from the CheckRewardData object for protocol 6: index 3 goes with
        // the Houqin button, 2 with Xueshi and 1 with Junshi. Each cost is formatted with its
        // label into string nv01s929 here, so the dialogs show the costs as they stood when this
        // view was built.
        CheckRewardData data = (CheckRewardData) GameData.getInstance().getProtocol(6);
        String text = activity.getString(R.string.nv01s929);
        Button houqinBtn = (Button) bottomView.findViewById(R.id.baptize_houqin);
        String msgHouqin = String.format(text, activity.getString(R.string.S10172), data.costs.get(3));
        houqinBtn.setOnClickListener(new HouqinClickListener(this,msgHouqin));

        Button xueshiBtn = (Button) bottomView.findViewById(R.id.baptize_xueshi);
        String msgXueshi = String.format(text, activity.getString(R.string.S10174), data.costs.get(2));
        xueshiBtn.setOnClickListener(new XueshiClickListener(this,msgXueshi));

        Button junshiBtn = (Button) bottomView.findViewById(R.id.baptize_junshi);
        String msgJunshi = String.format(text, activity.getString(R.string.S10173), data.costs.get(1));
        junshiBtn.setOnClickListener(new JunshiClickListener(this,msgJunshi));

        Button baptizeBtn = (Button) bottomView.findViewById(R.id.baptize_btn);
        baptizeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                DialogHelper.showMessageResDefault(R.string.baptize_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NamesMessage baptizeMsg = (NamesMessage) GameData.getInstance().getProtocol(12011);
                        // The baptize request carries the medal's id together with the detail's
                        // kind.
                        baptizeMsg.setIdAndKind(medal.id, medalInfo.kind);

                        // One listener serves the whole chain. The 12011 case sends the follow-up
                        // request with this same listener, so the 12010 reply also lands here.
                        // Replies for 8005 and 12005 match no case and are ignored.
                        ProtocolListener pl = new ProtocolListener() {
                            @Override
                            public void onProtocolFinished(Protocol res) {
                                switch (res.protocolId) {
                                    case 12011:
                                        // A stateCode of 1 counts as success; any other code hides
                                        // the loading indicator and shows the server's error
                                        // message in the tip bar.
                                        if (res.stateCode == 1) {

                                            ItemDetailMessage detailMsg = (ItemDetailMessage) GameData
                                                    .getInstance().getProtocol(
                                                            12010);
                                            detailMsg
                                                    .setIdAndKind(medal.id,
                                                            medalInfo.kind);

                                            ItemListMessage itemListMsg = (ItemListMessage) GameData
                                                    .getInstance().getProtocol(
                                                            12005);
                                            itemListMsg.setItemId(medal.itemId);

                                            // Sends 8005, 12005 and 12010 together, using the id
                                            // and kind just set on the 12010 message and the
                                            // itemId set on the 12005 message. The loading
                                            // indicator stays up until 12010 answers.
                                            GameData.getInstance().request(this, 8005, 12005, 12010);
                                        } else {
                                            GameActivity.instance.hideLoading();
                                            MainSceneUi.getInstance().tipBar
                                                    .showText(res.errorMessage);
                                        }
                                        break;
                                    case 12010:
                                        // onRefresh reloads medalInfo from the 12010 message that
                                        // just answered, then rewrites the texts. The dialog then
                                        // lists the three names read back from the 12011 message
                                        // object, one per line under the completion string.
                                        onRefresh();
                                        NamesMessage msg = (NamesMessage) GameData.getInstance().getProtocol(12011);
                                        String message = activity.getString(R.string.baptize_complite) + "\n";
                                        message += msg.getFirstName() +"\n";
                                        message += msg.getMiddleName()+ "\n";
                                        message += msg.getLastName();
                                        GameActivity.instance.hideLoading();
                                        DialogHelper.showMessage(message, null);
                                        break;

                                }
                            }
                        };
                        // Loading is shown before the first request so that it covers the whole
                        // chain up to the 12010 reply, or up to a failed 12011 reply.
                        GameActivity.instance.showLoading();
                        GameData.getInstance().request(pl, baptizeMsg.protocolId);
                    }
                });

            }
        });
        return bottomView;
    }

    @Override
    public View createContentView() {
        View contentView = super.createContentView();
        final ImageView icon = (ImageView) contentView.findViewById(R.id.medal_image);
        // A non-null bitmap returned directly is shown at once; otherwise the default image stays
        // until the callback sets the loaded one.
        Bitmap bitmap = ImageLoader
                .loadByIdAsync(medal.iconId, SpriteType.cimelia,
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

        itemNameText = (TextView) contentView.findViewById(R.id.item_name_text);

        nameText = (TextView) contentView.findViewById(R.id.medal_name_lv);
        propertyText = (TextView) contentView.findViewById(R.id.medal_property);
        descText = (TextView) contentView.findViewById(R.id.medal_des);
        countText = (TextView) contentView.findViewById(R.id.item_count);
        // Lets a long description scroll inside its TextView instead of being cut off.
        descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        refreshTexts();
        return contentView;
    }

    @Override
    public void onRefresh() {
        loadMedalInfo();
        refreshIfReady();
    }

    private void refreshIfReady() {
        // Guards against refreshes that arrive before createContentView has looked up the views;
        // only these two fields are checked.
        if (propertyText == null || nameText == null) {
            return;
        }
        refreshTexts();
    }

    private void refreshTexts() {
        // Maps detail fields to views: uri to the item name, title to the medal name colored by
        // kind, artist to the property line and album to the description. trackNumber is shown as
        // a decimal count, so 5 shows as "5".
        itemNameText.setText(medalInfo.uri);
        nameText.setText(medalInfo.title);
        MedalTextColor.setQualityColor(nameText, medalInfo.kind);
        propertyText.setText(medalInfo.artist);
        descText.setText(medalInfo.album);
        countText.setText(Integer.toString(medalInfo.trackNumber));
    }

    private void loadMedalInfo() {
        // Takes whatever detail the protocol 12010 message holds at this moment, so it reflects
        // the last 12010 reply received.
        ItemDetailMessage msg = (ItemDetailMessage) GameData.getInstance().getProtocol(12010);
        medalInfo = msg.getDetail();
    }


}
