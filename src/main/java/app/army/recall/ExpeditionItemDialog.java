/*
 * Lists the horns in the TeamListReply of protocol 8018 and lets the user pick one for a
 * MayorSelectListener. createScrollContent builds one ExpeditionItemView row per horn. A row whose
 * count is above zero hands its horn to the listener and closes the window. A row at zero offers
 * to buy one by sending an ItemAction as protocol 7001, and on success selects the bought horn.
 * The bottom button reports null and closes.
 */
package app.army.recall;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.battle.dialog.MessageDialog;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.HornInfo;
import app.net.message.reply.TeamListReply;
import app.seprotocol.extended.ItemAction;
import app.battle.model2.ItemInfo;
import app.ui.alert.AlertManager;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ExpeditionItemDialog extends SingleScrollWindow
{
    /**
     * Receives the chosen HornInfo, or null from the bottom button; each of these calls is
     * followed by baseWindow.goBack().
     */
    private final MayorSelectListener hornHolder;

    private Button useButton;

    public ExpeditionItemDialog(TabWindow parent, MayorSelectListener listener)
    {
        super(GameActivity.instance, parent);
        this.hornHolder = listener;
        setTitleRes(R.string.S20120717003);
    }

    @Override
    public View createScrollContent()
    {
        ViewGroup viewGroup = (ViewGroup) View.inflate(activity, R.layout.dialog_map_expedition_usejijiehao_content, null);
        // The inflated layout's children are removed, so the view holds only the rows added below.
        viewGroup.removeAllViews();

        {

            final TeamListReply reply = (TeamListReply) GameData.getInstance().getProtocol(8018);

            int length = reply.horns.size();
            if (length > 0) {
                for (int n = 0; n < length; n++)
                {
                    final HornInfo info = reply.horns.get(n);
                    ExpeditionItemView itemView = new ExpeditionItemView(info);
                    View itemViewView = itemView.createView();

                    // Backgrounds alternate by index: rows 0 and 2 get the normal drawable and row
                    // 1 gets the focus drawable.
                    int resId = n % 2 == 0 ? R.drawable.btn_game_list_normal_normal :
                            R.drawable.btn_game_list_normal_focus;

                    itemViewView.setBackgroundResource(resId);
                    viewGroup.addView(itemViewView);
                }
            }

        }
        return viewGroup;
    }

    @Override
    public View createBottomView()
    {
        View buttonView = View.inflate(this.activity, R.layout.dialog_map_expedition_usejijiehao_item_nouse, null);
        useButton = (Button)buttonView.findViewById(R.id.expedition_usejijiehao_button_donouse);
        useButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                hornHolder.onMayorSelected(null);
                baseWindow.goBack();
            }
        });

        return buttonView;
    }

    @Override
    public void onSelected()
    {

    }

    @Override
    public void onDeselected()
    {

    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onRemove()
    {

    }

    @Override
    public void onHide()
    {

    }

    /**
     * One row per horn. The row is its own image and protocol listener, so the icon callback and
     * the purchase reply land on the row that started them.
     */
    private class ExpeditionItemView implements ImageLoader.LoadCallback, ProtocolListener
    {
        private HornInfo hornInfo;

        private ImageView iconView;
        private TextView countText;
        private ImageView diamondIcon;

        public ExpeditionItemView(HornInfo hornInfo)
        {
            this.hornInfo = hornInfo;
        }

        @Override
        public void onProtocolFinished(Protocol protocol)
        {
            // Only the 7001 purchase reply is handled. A stateCode of 1 counts as success;
            // anything else shows the server's error text.
            if (protocol.protocolId == 7001)
            {

                ItemAction reply = (ItemAction)protocol;
                if(reply.stateCode ==1)
                {
                    // The purchase is counted locally and the horn is then passed to the listener,
                    // so buying a horn also selects it and closes the list.
                    hornInfo.count++;
                    countText.setText(hornInfo.count+"");
                    hornHolder.onMayorSelected(hornInfo);
                    diamondIcon.setVisibility(View.GONE);
                    baseWindow.goBack();
                }
                else
                {
                    MainSceneUi.getInstance().animToast.show(reply.errorMessage);
                }
            }
        }

        @Override
        public void onImageLoaded(Bitmap bitmap, String tag)
        {
            if(iconView != null)
                iconView.setImageBitmap(bitmap);
        }

        public View createView()
        {
            View view = View.inflate(activity, R.layout.dialog_map_expedition_usejijiehao_item, null);

            iconView = (ImageView)view.findViewById(R.id.img_gatheringhorn_icon);

            countText = (TextView)view.findViewById(R.id.txt_horn_num);
            diamondIcon = (ImageView) view.findViewById(R.id.diamond_icon);


            TextView titleText = (TextView)view.findViewById(R.id.txt_horn_name);

            TextView numText = (TextView)view.findViewById(R.id.army_limit_increase_num);


            ImageButton btn = (ImageButton)view.findViewById(R.id.btn_select_horn);

            // A bitmap returned by the call is shown at once; onImageLoaded, passed in as the
            // callback, also sets the icon.
            Bitmap img = ImageLoader.loadByIdAsync(hornInfo.iconId, SpriteType.cimelia,this);
            if(img != null)
                iconView.setImageBitmap(img);

            titleText.setText(hornInfo.name+":");
            numText.setText(hornInfo.armyLimitIncrease);

            // The row's look is fixed when it is built. With a count above zero it shows "x" and
            // the count with the use button; at zero it shows the price next to a diamond icon
            // with the buy button.
            if (hornInfo.count > 0) {
                btn.setBackgroundResource(R.drawable.button_selector_use);
                diamondIcon.setVisibility(View.GONE);
                countText.setText("x"+hornInfo.count);
            } else {
                btn.setBackgroundResource(R.drawable.button_selector_functional_buy_hand);
                diamondIcon.setVisibility(View.VISIBLE);
                countText.setText(""+hornInfo.price);
            }

            btn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SoundPlayer.playButtonSound((byte) 1);
                    // The click reads the live count rather than the one the row was built with.
                    if (hornInfo.count > 0) {
                        hornHolder.onMayorSelected(hornInfo);
                        baseWindow.goBack();
                    } else {
                        BuyHornConfirmDialog dialog = new BuyHornConfirmDialog(activity, hornInfo);
                        AlertManager.show(activity, dialog);
                    }
                }
            });

            return view;
        }

        /**
         * Confirms a purchase by formatting the price, the horn name and the diamonds from the
         * 8018 reply into S20120719001. OK sends the request and leaves the answer to the row's
         * onProtocolFinished.
         */
        class BuyHornConfirmDialog extends MessageDialog
        {
            private final HornInfo horn;

            public BuyHornConfirmDialog(Context context, HornInfo horn)
            {
                super(context);
                this.horn = horn;
                TeamListReply reply = (TeamListReply)GameData.getInstance().getProtocol(8018);
                this.setMessage(String.format(context.getString(R.string.S20120719001),horn.price,horn.name,reply.diamonds));
            }

            @Override
            public void onOkClicked()
            {
                final ItemAction action = (ItemAction) GameData.getInstance().getProtocol(7001);
                action.applyEntry(new ItemInfo(horn.itemId,1,-1,(byte)0,""));
                // The request is sent with the row as listener, so its onProtocolFinished updates
                // that row's count and icon.
                GameData.getInstance().request(ExpeditionItemView.this, 7001);
            }
        }
    }
}
