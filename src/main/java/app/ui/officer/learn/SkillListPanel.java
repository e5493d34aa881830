/*
 * Shows an officer's skills from data object 11002 as one-per-page cards in a GridPagerView,
 * followed by an add slot when another skill may be learned. The adapter reads the officer field
 * on every call, and onSelected reloads that field from 11002 before refreshing the pages, which
 * is how changes made elsewhere appear. Each skill card offers an info button that shows the skill
 * text and, when canAddSkill holds, a delete button that opens a LearnSkillItem dialog. The add
 * slot requests 1005 and 8007 and, once 8007 finishes, opens a LearnSkillBookPanel for this
 * officer.
 */
package app.ui.officer.learn;

import app.list.GridPagerView;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.BuffManager;
import app.protocol.packet.OfficerBundle;
import app.protocol.packet.OfficerData;
import app.protocol.packet.ServerInfo;
import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.officer.equipment.ui.EquipmentTabsPage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class SkillListPanel extends TabWindow {
    public SkillListAdapter adapter;
    public OfficerBundle officer;
    public GridPagerView skillListView;
    /**
     * When false, no add slot is counted and delete buttons are hidden on every card.
     */
    public final boolean canAddSkill;
    /**
     * Passed on to LearnSkillBookPanel, which uses it to pick its status text.
     */
    public int officerIndex;

    public SkillListPanel(boolean canAddSkill, EquipmentTabsPage controller, int index) {
        super(GameActivity.instance);
        setTitleRes(R.string.S10665);
        this.canAddSkill = canAddSkill;
        officerIndex = index;
        officer = (OfficerBundle) GameData.getInstance().getData(11002);
    }

    @Override
    public View createContentView() {
        adapter = new SkillListAdapter();
        skillListView = new GridPagerView(GameActivity.instance, 1, adapter);
        skillListView.setRefreshing(false);
        // The item count is taken from the adapter once, here.
        skillListView.setItemCount(adapter.getCount());
        skillListView.hidePositionLayout();

        return skillListView.getRootView();
    }

    @Override
    public View createBottomView() {
        return null;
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
        // Reloads the bundle first, since the adapter reads officer on each call; refreshPages
        // then rebuilds the cards from it.
        officer = (OfficerBundle) GameData.getInstance().getData(11002);
        skillListView.refreshPages();
    }

    @Override
    public void onRefresh() {

    }

    public class SkillListAdapter implements GridPagerView.PageDataSource {

        @Override
        public int getCount() {
            // With 2 skills and canAddSkill true the count is 3, the last being the add slot. With
            // 3 skills, or with canAddSkill false, the count equals skillCount.
            int skillCount = officer.officer.skillCount;
            // one extra slot for learning a new skill, at most three skills
            if (skillCount < 3&&canAddSkill) {
                return skillCount + 1;
            }
            return skillCount;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OfficerData data = officer.officer;
            // A new row binds its widgets once into a ViewHolder stored as the view's tag; a
            // recycled row reuses that holder.
            if (convertView == null) {
                convertView = View.inflate(getGameActivity(SkillListPanel.this), R.layout.officer_skill_item, null);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.officer_skill_name);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.officer_skill_delete);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.infoButton = (Button) convertView.findViewById(R.id.officer_skill_button_info);
                holder.learnButton = (Button) convertView.findViewById(R.id.officer_skill_button_learn);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            // Positions below skillCount are real skills from data.skills; the position one past
            // them is the add slot.
            if (position < data.skillCount) {
                final ServerInfo skill = data.skills.get(position);
                ImageLoader.displayImage(skill.region, SpriteType.skill, holder.icon);
                holder.name.setText(skill.serverName);
                // Visibility and listeners are set again on every call because a recycled row may
                // have shown the add slot or another skill.
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.learnButton.setVisibility(View.GONE);
                holder.infoButton.setVisibility(View.VISIBLE);

                holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 1);
                        // The dialog gets skill.port as its skill id and the officer's id as its
                        // cost value.
                        AlertManager.show(getLearnActivity(SkillListPanel.this),
                                new LearnSkillItem(getAddActivity(SkillListPanel.this), SkillListPanel.this,
                                        skill.port, data.id));
                    }
                });

                holder.infoButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 0);
                        DialogHelper.showMessage(skill.host, null);
                    }
                });
            } else {
                holder.name.setText(R.string.S10665);

                holder.deleteButton.setVisibility(View.GONE);
                holder.icon.setImageBitmap(ImageLoader.loadResource(R.drawable.icon_add));

                holder.infoButton.setVisibility(View.GONE);
                holder.learnButton.setVisibility(View.VISIBLE);

                holder.learnButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SoundPlayer.playButtonSound((byte) 0);
                        GameActivity.instance.showLoading();
                        BuffManager buffManager = (BuffManager) GameData.getInstance().getData(
                                8007);
                        // Mode 8 is set on the buff manager before 8007 is requested.
                        buffManager.setMode(8);

                        // The anonymous listener acts only when 8007 finishes: it hides loading
                        // and shows a LearnSkillBookPanel for this panel and officer index.
                        GameData.getInstance().send(new ProtocolListener() {

                            @Override
                            public void onProtocolFinished(Protocol protocol) {
                                if (protocol.protocolId == 8007) {
                                    GameActivity.instance.hideLoading();
                                    LearnSkillBookPanel learnSkillBookPanel = new LearnSkillBookPanel(
                                            SkillListPanel.this, getOfficerIndex(SkillListPanel.this));
                                    getPanelActivity(SkillListPanel.this).windowManager.show(learnSkillBookPanel);
                                }
                            }
                        }, 1005, 8007);
                    }
                });
            }
            // Runs after both branches, so it overrides the VISIBLE set for skill cards.
            if (!canAddSkill) {
                holder.deleteButton.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Cached child views of one card, kept in the row's tag.
         */
        public class ViewHolder {
            public ImageView icon;
            public TextView name;
            public Button learnButton;
            public ImageView deleteButton;
            public Button infoButton;
        }
    }

    /**
     * Static accessors exposing panel fields; the inner classes call several of them.
     */
    public static OfficerBundle getOfficer(SkillListPanel panel) {
        return panel.officer;
    }

    public static boolean isCanAddSkill(SkillListPanel panel) {
        return panel.canAddSkill;
    }

    public static GameActivity getGameActivity(SkillListPanel panel) {
        return panel.activity;
    }

    public static GameActivity getLearnActivity(SkillListPanel panel) {
        return panel.activity;
    }

    public static GameActivity getAddActivity(SkillListPanel panel) {
        return panel.activity;
    }

    public static int getOfficerIndex(SkillListPanel panel) {
        return panel.officerIndex;
    }

    public static GameActivity getPanelActivity(SkillListPanel panel) {
        return panel.activity;
    }

}
