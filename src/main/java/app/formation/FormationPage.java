/*
 * Shows, as one tab, the officers whose formation is in mode 1, with one row per leading officer
 * and up to two lieutenants looked up by id in the army data. The adapter copies the matching
 * officers out of the ArmyData stored under key 11027 when it is built, and again each time the
 * tab is selected, before the list panel refreshes. The bottom add button and each row's edit icon
 * both send request 11039 behind a loading indicator. On a reply carrying that id and state 1,
 * either one opens a LieutenantPanel tied to this page. Binding a row also writes each shown
 * officer's suffix field back into its OfficerData object.
 */
package app.formation;

import app.city.stats.CityIconTables;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.protocol.packet.ArmyData;
import app.protocol.packet.FormationSlots;
import app.protocol.packet.OfficerData;
import app.ui.dialog.TabWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class FormationPage extends TabWindow {
    public ListPanel listView;
    public FormationAdapter adapter;

    public FormationPage(Context context) {
        super(GameActivity.instance);
        setTitleRes(R.string.G004012);
    }

    @Override
    public View createContentView() {
        // The adapter is built before the list panel so that setAdapter receives a filled adapter,
        // because the adapter's constructor already runs reloadFormations.
        adapter = new FormationAdapter();
        listView = new ListPanel();
        listView.getListView().setBackgroundColor(
                activity.getResources().getColor(R.color.none)
        );
        // Shown by the list panel when the adapter reports zero rows, meaning no officer has a
        // mode-1 formation.
        listView.setEmptyTextResId(R.string.G004022);
        listView.setAdapter(adapter);
        return listView.getView();
    }

    @Override
    public View createBottomView() {
        // The bottom bar comes from its own layout, and only the add_formation button in it gets
        // behavior here.
        View bottomView = View.inflate(activity, R.layout.formation_layout, null);
        Button addButton = (Button) bottomView.findViewById(R.id.add_formation);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                GameActivity.instance.showLoading();
                GameData.getInstance().requestProtocol(new ProtocolListener() {
                    @Override
                    public void onProtocolFinished(Protocol protocol) {
                        // Only a finished request that reports protocolId 11039 and stateCode 1
                        // opens the panel. Any other response is ignored here.
                        if (protocol.protocolId == 11039 && protocol.stateCode == 1) {
                            // Passes null where a row's edit icon passes that row's leading
                            // officer. This is the only difference between adding and editing as
                            // seen from this page.
                            LieutenantPanel lieutenantPanel = new LieutenantPanel(getOwner(), null, FormationPage.this);
                            activity.windowManager.addWindow(lieutenantPanel);
                            // The loading indicator is hidden only inside this matching branch,
                            // after the panel has been added.
                            GameActivity.instance.hideLoading();
                        }
                    }
                }, 11039);
            }
        });
        return bottomView;
    }

    @Override
    public void onSelected() {
        // The formation list is rebuilt before the refresh, so officers that gained or lost a
        // mode-1 formation since the last selection show up or drop out.
        adapter.reloadFormations();
        listView.refresh();
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onHide() {
    }

    /**
     * Backs the list with a filtered snapshot of the officers. getCount, getItem and getView all
     * index this snapshot and not the full officer list, so row positions change only when
     * reloadFormations runs.
     */
    public class FormationAdapter extends BaseAdapter {
        public ArmyData armyData;
        public ArrayList<OfficerData> formations;

        public FormationAdapter() {
            // Fetched once per adapter, so later reloads read the officers list of this same
            // object.
            armyData = ((ArmyData) GameData.getInstance().getData(11027));
            formations = new ArrayList<OfficerData>();
            reloadFormations();
        }

        public void reloadFormations() {
            // Clearing first keeps the list from collecting duplicates across repeated selections.
            // The loop keeps the order of armyData.officers. An officer is kept only when
            // hasFormation is 1 and formation.mode is 1.
            formations.clear();
            for (int i = 0; i < armyData.officers.size(); ++i) {
                if (armyData.officers.get(i).hasFormation == 1 && armyData.officers.get(i).formation.mode == 1) {
                    formations.add(armyData.officers.get(i));
                }
            }
        }

        @Override
        public int getCount() {
            return formations.size();
        }

        @Override
        public Object getItem(int position) {
            return formations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each row reports id 0, so the list cannot tell rows apart by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FormationViewHolder viewHolder;
            View view;
            // Child views are looked up once per inflated row and kept in the tag. A recycled
            // convertView reuses that holder, so every field set below must be set again on each
            // bind.
            if (convertView == null) {
                view = LayoutInflater.from(GameActivity.instance).inflate(R.layout.formation_content_item, null);
                viewHolder = new FormationViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.formation_icon);
                viewHolder.stateText = (TextView) view.findViewById(R.id.formation_state);
                viewHolder.editIcon = (ImageView) view.findViewById(R.id.edit_formation);

                viewHolder.officerName = (TextView) view.findViewById(R.id.formation_officer_name);
                viewHolder.officerLevel = (TextView) view.findViewById(R.id.formation_officer_level);
                viewHolder.officerStars = (ImageView) view.findViewById(R.id.formation_officer_stars);
                viewHolder.officerMilitary = (TextView) view.findViewById(R.id.formation_officer_military);
                viewHolder.officerLogistics = (TextView) view.findViewById(R.id.formation_officer_logistics);
                viewHolder.officerKnowledge = (TextView) view.findViewById(R.id.formation_officer_knowledge);

                viewHolder.secondName = (TextView) view.findViewById(R.id.second_officer_name);
                viewHolder.secondLevel = (TextView) view.findViewById(R.id.second_officer_level);
                viewHolder.secondStars = (ImageView) view.findViewById(R.id.second_officer_stars);
                viewHolder.secondMilitary = (TextView) view.findViewById(R.id.second_officer_military);
                viewHolder.secondLogistics = (TextView) view.findViewById(R.id.second_fficer_logistics);
                viewHolder.secondKnowledge = (TextView) view.findViewById(R.id.second_officer_knowledge);

                viewHolder.thirdNameLayout = (LinearLayout) view.findViewById(R.id.layout_third_officer_name);
                viewHolder.thirdLayout = (LinearLayout) view.findViewById(R.id.layout_third_officer_linearlayout);
                viewHolder.thirdName = (TextView) view.findViewById(R.id.third_officer_name);
                viewHolder.thirdLevel = (TextView) view.findViewById(R.id.third_officer_level);
                viewHolder.thirdStars = (ImageView) view.findViewById(R.id.third_officer_stars);
                viewHolder.thirdMilitary = (TextView) view.findViewById(R.id.third_officer_military);
                viewHolder.thirdLogistics = (TextView) view.findViewById(R.id.third_officer_logistics);
                viewHolder.thirdKnowledge = (TextView) view.findViewById(R.id.third_officer_knowledge);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (FormationViewHolder) view.getTag();
            }
            // The leading officer is declared final so the edit listener below captures the
            // officer of this bind and not whatever the recycled view held before.
            final OfficerData first = formations.get(position);
            ImageLoader.showImageById(first.imageId, SpriteType.officer, viewHolder.icon);
            // Uses state directly as an index into levelTextIds, so state must be a valid index of
            // that table.
            viewHolder.stateText.setText(CityIconTables.levelTextIds[first.state]);
            // The suffix is stored on the shared OfficerData object and not only in the view. It
            // is reset to an empty string when marked is not 1, so a stale suffix from an earlier
            // mark does not persist.
            if (first.marked == 1) {
                first.suffix = activity.getString(R.string.nv01s988);
            } else {
                first.suffix = "";
            }
            // A positive plusLevel is appended after a plus sign. For example, a name N with
            // plusLevel 2 and marked 1 displays as N+2 followed by the nv01s988 text. With
            // plusLevel 0 only the name and suffix are shown.
            if (first.plusLevel > 0) {
                viewHolder.officerName.setText(first.name + "+" + first.plusLevel + first.suffix);
            } else {
                viewHolder.officerName.setText(first.name + first.suffix);
            }
            viewHolder.officerLevel.setText("Lv." + first.level);
            // Star counts start at 1: star 1 selects starIcons[0] and star 5 selects starIcons[4].
            viewHolder.officerStars.setImageResource(CityIconTables.starIcons[first.star - 1]);
            // The leading officer shows base and bonus separately, e.g. military 120 with bonus 15
            // gives "120(+15)". The lieutenants below show only the sum, "135".
            viewHolder.officerMilitary.setText(Integer.toString(first.military) + "(+" + (int) first.militaryBonus + ")");
            viewHolder.officerLogistics.setText(Integer.toString(first.logistics) + "(+" + (int) first.logisticsBonus + ")");
            viewHolder.officerKnowledge.setText(Integer.toString(first.knowledge) + "(+" + (int) first.knowledgeBonus + ")");

            FormationSlots slots = first.formation;
            // The first lieutenant is the officer whose id is first in the formation's officerIds,
            // resolved through armyData.findOfficer.
            long firstId = first.formation.officerIds.get(0);
            OfficerData second = armyData.findOfficer(firstId);
            if (second.marked == 1) {
                second.suffix = activity.getString(R.string.nv01s988);
            } else {
                second.suffix = "";
            }
            if (second.plusLevel > 0) {
                // The lieutenant's display name, including any plus level and suffix, is passed as
                // the format argument of the nv01s608 string.
                viewHolder.secondName.setText(activity.getString(R.string.nv01s608, second.name + "+" + second.plusLevel
                        + second.suffix));
            } else {
                viewHolder.secondName.setText(activity.getString(R.string.nv01s608, second.name + second.suffix));
            }
            viewHolder.secondLevel.setText("Lv." + second.level);
            viewHolder.secondStars.setImageResource(CityIconTables.starIcons[second.star - 1]);
            viewHolder.secondMilitary.setText(Integer.toString(second.military + second.militaryBonus));
            viewHolder.secondLogistics.setText(Integer.toString(second.logistics + second.logisticsBonus));
            viewHolder.secondKnowledge.setText(Integer.toString(second.knowledge + second.knowledgeBonus));

            // With exactly one id in officerIds the third block is collapsed with GONE, so it
            // takes no space. Any other size reads index 1, and ids after the second are not
            // shown.
            if (slots.officerIds.size() == 1) {
                viewHolder.thirdNameLayout.setVisibility(View.GONE);
                viewHolder.thirdLayout.setVisibility(View.GONE);
                viewHolder.thirdStars.setVisibility(View.GONE);
            } else {
                long thirdId = first.formation.officerIds.get(1);
                OfficerData third = armyData.findOfficer(thirdId);
                if (third.marked == 1) {
                    third.suffix = activity.getString(R.string.nv01s988);
                } else {
                    third.suffix = "";
                }
                if (third.plusLevel > 0) {
                    viewHolder.thirdName.setText(activity.getString(R.string.nv01s608, third.name + "+" + third.plusLevel
                            + third.suffix));
                } else {
                    viewHolder.thirdName.setText(activity.getString(R.string.nv01s608, third.name + third.suffix));
                }
                viewHolder.thirdLevel.setText("Lv." + third.level);
                viewHolder.thirdStars.setImageResource(CityIconTables.starIcons[third.star - 1]);
                viewHolder.thirdMilitary.setText(Integer.toString(third.military + third.militaryBonus));
                viewHolder.thirdLogistics.setText(Integer.toString(third.logistics + third.logisticsBonus));
                viewHolder.thirdKnowledge.setText(Integer.toString(third.knowledge + third.knowledgeBonus));
                // Visibility is restored explicitly because a recycled row may have been collapsed
                // by an earlier one-lieutenant formation.
                viewHolder.thirdNameLayout.setVisibility(View.VISIBLE);
                viewHolder.thirdLayout.setVisibility(View.VISIBLE);
                viewHolder.thirdStars.setVisibility(View.VISIBLE);
            }
            // A new listener is attached on every bind, replacing the one from the row this view
            // last showed.
            viewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 1);
                    GameActivity.instance.showLoading();
                    GameData.getInstance().requestProtocol(new ProtocolListener() {
                        @Override
                        public void onProtocolFinished(Protocol protocol) {
                            if (protocol.protocolId == 11039 && protocol.stateCode == 1) {
                                // Passes the row's leading officer to the panel, unlike the add
                                // button's null.
                                LieutenantPanel lieutenantPanel = new LieutenantPanel(getOwner(), first, FormationPage.this);
                                activity.windowManager.addWindow(lieutenantPanel);
                                GameActivity.instance.hideLoading();
                            }
                        }
                    }, 11039);
                }
            });
            // The edit icon shows only for state 0, and when hidden it keeps its space.
            viewHolder.editIcon.setVisibility(first.state != 0 ? View.INVISIBLE : View.VISIBLE);
            view.setBackgroundResource(position % 2 == 1 ? 0 : R.drawable.list_bg_unclickable);
            return view;
        }

        /**
         * Holds the views for one row: the leading officer's portrait, state and edit icon, then
         * name, level, stars and three stats each for the leader and the two lieutenants, plus the
         * two layouts that hide the third block.
         */
        public class FormationViewHolder {
            public ImageView icon;
            public ImageView editIcon;
            public TextView stateText;

            public TextView officerName;
            public TextView officerLevel;
            public ImageView officerStars;
            public TextView officerMilitary;
            public TextView officerLogistics;
            public TextView officerKnowledge;

            public TextView secondName;
            public TextView secondLevel;
            public ImageView secondStars;
            public TextView secondMilitary;
            public TextView secondLogistics;
            public TextView secondKnowledge;

            public LinearLayout thirdNameLayout;
            public LinearLayout thirdLayout;
            public TextView thirdName;
            public TextView thirdLevel;
            public ImageView thirdStars;
            public TextView thirdMilitary;
            public TextView thirdLogistics;
            public TextView thirdKnowledge;
        }
    }
}
