/*
 * Lists the officers whose expeditionFlag is 0 as a tab page and reports the one tapped to a
 * DataListener. createContentView makes a new IdleOfficerAdapter, which loads, filters and sorts
 * the list once, and the GridPagerView draws each row through getView. A tap delivers the officer
 * and steps the base window back unless closeAfterSelect is true. Which officer states qualify
 * depends on PveExpeditionPanel.active when the adapter is made.
 */
package app.army.recall;

import app.list.GridPagerView;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.protocol.packet.ArmyData;
import app.protocol.packet.OfficerData;
import app.game.action.SoundPlayer;
import app.ui.dialog.TabWindow;
import app.officer.equipment.EquipmentFilter;
import app.pve.expedition.PveExpeditionPanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class ExpeditionIdleOfficerDialog extends TabWindow {

    /**
     * Receives each officer the player taps; shared with every row's click handler.
     */
    public final DataListener listener;

    public IdleOfficerAdapter adapter;

    // Keep the dialog open after selecting an officer if true
    public boolean closeAfterSelect;

    /**
     * This constructor leaves closeAfterSelect false, so each pick also goes back.
     */
    public ExpeditionIdleOfficerDialog(DataListener listener) {
        super(GameActivity.instance, null);
        setTitleRes(R.string.nv01s159);
        this.listener = listener;
    }

    public ExpeditionIdleOfficerDialog(DataListener listener, boolean closeAfterSelect) {
        this(listener);
        this.closeAfterSelect = closeAfterSelect;
    }

    @Override
    public View createContentView() {

        // Each build of the content view makes a new adapter and so re-reads the officers; the
        // empty hooks below do not reload them.
        adapter = new IdleOfficerAdapter(activity);
        GridPagerView pagerView = new GridPagerView(GameActivity.instance, adapter);
        // The count comes from the list loaded in the adapter's constructor on the line above.
        pagerView.setItemCount(adapter.getCount());
        pagerView.setRefreshing(false);
        pagerView.setEmptyTextResId(R.string.nv01s035);

        return pagerView.getRootView();
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onRemove() {

    }

    public class IdleOfficerAdapter implements GridPagerView.PageDataSource {

        public final Context context;

        public ArrayList<OfficerData> officers;

        public IdleOfficerAdapter(Context context) {
            this.context = context;
            loadOfficers();
        }

        /**
         * Index must lie in 0..getCount()-1, otherwise ArrayList throws IndexOutOfBoundsException.
         */
        public Object getItem(int index) {
            return officers.get(index);
        }

        /**
         * Starts a new list on each call. From the ArmyData under key 11027 it keeps officers with
         * expeditionFlag 0: while PveExpeditionPanel.active is true their state is not checked,
         * otherwise only state 0 passes. So an officer in state 2 with flag 0 is listed only while
         * that flag is true. The result is ordered by EquipmentFilter.sortByPriority.
         */
        public void loadOfficers() {
            officers = new ArrayList<OfficerData>();
            ArrayList<OfficerData> officerDatas = ((ArmyData) GameData.getInstance().getData(11027)).officers;
            int officerNum = officerDatas.size();
            for (int i = 0; i < officerNum; i++) {
                OfficerData officerData = officerDatas.get(i);
                if (PveExpeditionPanel.active && officerData.expeditionFlag == 0) {
                    officers.add(officerData);
                } else if (!PveExpeditionPanel.active && officerData.state == 0 && officerData.expeditionFlag == 0) {
                    officers.add(officerData);
                }
            }
            EquipmentFilter.sortByPriority(officers);
        }

        @Override
        public int getCount() {
            return officers.size();
        }

        /**
         * A new row is inflated once and its child views cached in a holder through setTag; a
         * recycled row takes the holder back from getTag and has every field set again for the
         * officer at position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OfficerViewHolder viewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cityinfo_list_item_officer, null);

                viewHolder = new OfficerViewHolder(this);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_officer_name);
                viewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_image_head);
                viewHolder.starImage = (ImageView) convertView.findViewById(R.id.iv_officer_star);
                viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_officer_state);
                viewHolder.levelText = (TextView) convertView.findViewById(R.id.tv_officer_level);
                viewHolder.militaryText = (TextView) convertView.findViewById(R.id.tv_officer_military);
                viewHolder.logisticsText = (TextView) convertView.findViewById(R.id.tv_officer_logistics);
                viewHolder.knowledgeText = (TextView) convertView.findViewById(R.id.tv_officer_knowledge);
                viewHolder.payLayout = convertView.findViewById(R.id.layout_officer_pay);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OfficerViewHolder) convertView.getTag();
            }
            // 获取当前将领信息
            final OfficerData officerData = officers.get(position);
            // 头像
            ImageLoader.showImageById(officerData.imageId,
                    SpriteType.officer, viewHolder.headImage);

            // 将领称号
            if (officerData.marked == 1) {
                // Stored in the OfficerData itself, so the suffix stays on the object after the
                // row is drawn; unmarked officers get an empty one.
                officerData.suffix = activity.getString(R.string.nv01s988);
            } else {
                officerData.suffix = "";
            }
            // No prefix in this list: plusLevel 2 gives name + "+2" + suffix, while 0 or less
            // shows the name and suffix only.
            if (officerData.plusLevel > 0) {
                viewHolder.nameText.setText(officerData.name + "+"
                        + officerData.plusLevel
                        + officerData.suffix);
            } else {
                viewHolder.nameText.setText(officerData.name + officerData.suffix);
            }
            // 等级
            viewHolder.levelText.setText(context.getString(R.string.lv) + " " + officerData.level);
            // 将领状态 XXX 也隐藏不显示
            viewHolder.stateText.setVisibility(View.INVISIBLE);
            // 星级
            int imageId = R.drawable.star_1;
            // Only star values 2 to 5 change the drawable; every other value shows star_1.
            switch (officerData.star) {
                case 2:
                    imageId = R.drawable.star_2;
                    break;
                case 3:
                    imageId = R.drawable.star_3;
                    break;
                case 4:
                    imageId = R.drawable.star_4;
                    break;
                case 5:
                    imageId = R.drawable.star_5;
                    break;
                default:
                    break;
            }
            viewHolder.starImage.setImageResource(imageId);

            // 后勤，军事，科技
            viewHolder.logisticsText.setText("" + (officerData.logistics + officerData.logisticsBonus));
            // Shown values add the bonus to the base, e.g. knowledge 30 with bonus 10 shows 40.
            viewHolder.militaryText.setText("" + (officerData.military + officerData.militaryBonus));
            viewHolder.knowledgeText.setText("" + (officerData.knowledge + officerData.knowledgeBonus));

            // Replaced on each bind so a recycled row reports its current position; the officer is
            // fetched through the dialog's adapter field and delivered only if not null, then the
            // window goes back unless closeAfterSelect is true.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    OfficerData mOfficerData = (OfficerData) adapter.getItem(position);
                    if (mOfficerData != null) {
                        listener.onDataReceived(mOfficerData);
                    }
                    if (!closeAfterSelect) {
                        baseWindow.goBack();
                    }
                }
            });
            // Hidden on every bind, together with the state text, so recycled rows never show it.
            viewHolder.payLayout.setVisibility(View.INVISIBLE);
            return convertView;
        }

        /**
         * 当前官员视图对象
         */
        public class OfficerViewHolder {

            public IdleOfficerAdapter adapter;

            /**
             * Row child views found once at inflate time and reused for each recycled row.
             */
            public TextView nameText;
            public ImageView headImage;
            public ImageView starImage;
            public TextView stateText;
            public TextView levelText;
            public TextView militaryText;
            public TextView logisticsText;
            public TextView knowledgeText;
            public View payLayout;

            public OfficerViewHolder(IdleOfficerAdapter adapter) {
                super();
                this.adapter = adapter;
            }
        }
    }

}
