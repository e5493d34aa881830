/*
 * Lists pending applications to join the union, lets the user accept or refuse each one, and
 * offers a toggle for the union's join condition. The constructor sets the toggle's starting state
 * from the tier of the first bag entry (protocol 5001). createBottomView routes the toggle through
 * a confirm dialog to sendConditionChange, which writes the chosen byte into the protocol 5042
 * setting and requests it; conditionChecked changes only when that response arrives. onSelected
 * rebinds the list from cached protocol 5016 data and requests protocol 1017. ApplyAdapter binds
 * each application row and sends its two buttons to TimedCommand or UnitCancelStep with the
 * entry's price.
 */
package app.union.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.battle.dialog.MessageDialog;
import app.battle.step.TimedCommand;
import app.battle.step.UnitCancelStep;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.data.BagData;
import app.net.message.data.ByteSetting;
import app.net.message.data.ItemData;
import app.net.message.data.ItemsMessage;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.screen.action.TurnChecker;

public class UnionApplyPanel extends TabWindow {
    public ListPanel unionDialog;
    public ApplyAdapter applyAdapter;
    /**
     * Starts true only when the first bag entry's tier is 1. After that it changes only in
     * sendConditionChange's response handler, where true means state 1 was sent.
     */
    public boolean conditionChecked = false;
    /**
     * Assigned in createBottomView and used by the response handler in sendConditionChange, so the
     * bottom view must exist before a change is sent.
     */
    public CheckBox conditionToggle;

    public UnionApplyPanel() {
        super(GameActivity.instance);
        setTitleRes(R.string.S176);
        if (((BagData) GameData.getInstance().getProtocol(5001)).itemsA.get(0).tier == 1) {
            this.conditionChecked = true;
        }

    }

    @Override
    public View createContentView() {
        unionDialog = ListPanel.newInstance();
        unionDialog.setEmptyTextResId(R.string.S09981);
        ListView list = unionDialog.getListView();
        list.setDividerHeight(0);
        // The adapter is kept in applyAdapter so that onSelected can notify it; onSelected
        // therefore depends on createContentView having run first.
        list.setAdapter(applyAdapter = new ApplyAdapter());
        unionDialog.updateEmptyState();
        return unionDialog.getView();
    }

    @Override
    public View createBottomView() {
        View view = View.inflate(this.activity, R.layout.union_apply_condition, null);

        TextView joinText = (TextView) view.findViewById(R.id.union_apply_condition_text);
        conditionToggle = (CheckBox) view.findViewById(R.id.union_apply_condition_toggle);

        // When computeTurn returns anything but 0, the condition text and the toggle are hidden. A
        // view set to GONE receives no taps, so the listener below cannot fire in that case.
        if (TurnChecker.computeTurn() != 0) {
            joinText.setVisibility(View.GONE);
            conditionToggle.setVisibility(View.GONE);
        }
        conditionToggle.setChecked(conditionChecked);

        conditionToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                MessageDialog dialog;
                // The dialog offers the opposite of the current state: while checked, OK sends 0;
                // while unchecked, OK sends 1. Nothing is sent unless OK is pressed.
                if (conditionChecked) {
                    dialog = new MessageDialog(UnionApplyPanel.this.activity, R.string.nv01s199) {
                        @Override
                        public void onOkClicked() {
                            sendConditionChange((byte) 0);
                        }
                    };
                } else {
                    dialog = new MessageDialog(UnionApplyPanel.this.activity, R.string.nv01s200) {
                        @Override
                        public void onOkClicked() {
                            sendConditionChange((byte) 1);
                        }
                    };
                }
                AlertManager.show(UnionApplyPanel.this.activity, dialog);
                // keep the old state until the server confirms the change
                conditionToggle.setChecked(conditionChecked);
            }
        });
        return view;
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
        // Rebinds rows from whatever protocol 5016 currently holds and updates the empty text
        // before requesting protocol 1017. That request's listener only hides the loading
        // indicator.
        applyAdapter.notifyDataSetChanged();
        unionDialog.updateEmptyState();

        GameData.getInstance().request(new ProtocolListener() {

            @Override
            public void onProtocolFinished(Protocol protocol) {
                GameActivity.instance.hideLoading();
            }
        }, 1017);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * The value is set on the cached protocol 5042 object before that protocol is requested.
     * showLoading here is paired with hideLoading in the matching response branch.
     */
    public void sendConditionChange(final byte state) {
        ((ByteSetting) GameData.getInstance().getProtocol(5042)).setValue(state);
        GameActivity.instance.showLoading();
        GameData.getInstance()
                .request(new ProtocolListener() {

                    @Override
                    public void onProtocolFinished(app.net.Protocol protocol) {
                        // only react to the response of the condition change
                        if (protocol.protocolId == 5042) {
                            GameActivity.instance.hideLoading();
                            // Example: pressing OK in the unchecked-state dialog sends 1, so
                            // conditionChecked becomes true and the toggle is shown checked.
                            conditionChecked = state == 1;
                            conditionToggle.setChecked(conditionChecked);
                        }
                    }
                }, 5042);
    }

    public class ApplyAdapter extends BaseAdapter {
        /**
         * Read once when the adapter is created; because getCount trusts count, items must hold at
         * least count entries for getView.
         */
        public final ItemsMessage applyInfo = (ItemsMessage) GameData.getInstance().getProtocol(5016);

        @Override
        public int getCount() {

            return applyInfo.count;
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            ApplyViewHolder holder;

            // Final so the click listeners below capture this row's entry. The listeners are
            // reassigned on every bind, so a recycled row never acts on the entry it showed
            // before.
            final ItemData item = applyInfo.items.get(position);

            if (convertView == null) {
                row = View.inflate(activity, R.layout.union_manage_apply_item, null);
                holder = new ApplyViewHolder();
                holder.nameText = (TextView) row.findViewById(R.id.union_apply_name);
                holder.rankText = (TextView) row.findViewById(R.id.union_apply_rank);
                holder.cityText = (TextView) row.findViewById(R.id.union_apply_city);
                holder.acceptButton = (ImageButton) row.findViewById(R.id.union_apply_accept);
                holder.refuseButton = (ImageButton) row.findViewById(R.id.union_apply_refuse);
                holder.headIcon = (ImageView) row.findViewById(R.id.union_apply_head_icon);
                row.setTag(holder);
            } else {
                row = convertView;
                holder = (ApplyViewHolder) row.getTag();
            }

            ImageLoader.showImageById(item.id,
                    SpriteType.head, holder.headIcon);
            holder.nameText.setText(item.name);
            holder.rankText.setText(item.level + "");
            // The city column shows expireTime cast to int; the rank column shows level, and the
            // head image is looked up by the entry's id.
            holder.cityText.setText((int) item.expireTime + "");

            holder.acceptButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    // Accept runs a TimedCommand built from the entry's price field, and refuse
                    // below runs a UnitCancelStep with the same value. Both execute at once, with
                    // no confirmation dialog.
                    new TimedCommand(item.price).execute();
                }
            });

            holder.refuseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    new UnitCancelStep(item.price).execute();
                }
            });
            return row;
        }

        public class ApplyViewHolder {
            public TextView nameText;
            public TextView rankText;
            public TextView cityText;
            public ImageButton acceptButton;
            public ImageButton refuseButton;
            public ImageView headIcon;
        }
    }
}
