/*
 * Edits one formation of a main officer and up to two lieutenants, shown as three cards plus a
 * preview of the main officer's boosted stats and of the skill entries the group unlocks. The
 * constructor fills the slots from an existing officer's formation, or leaves them empty when none
 * is given. createContentView and createBottomView build the views. Each pick or removal writes
 * one slot field and calls updateViews to redraw everything. Saving sends a recruit or replace
 * request and deleting sends a position request; onProtocolFinished then reloads protocol 11027
 * before notifying the parent page and closing the window.
 */
package app.formation;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.protocol.packet.ArmyData;
import app.protocol.packet.BatchPacket;
import app.protocol.packet.FormationSlots;
import app.protocol.packet.GuildListPacket;
import app.protocol.packet.IdListPacket;
import app.protocol.packet.ModePacket;
import app.protocol.packet.OfficerData;
import app.protocol.packet.StatsPacket;
import app.city.stats.CityIconTables;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.officer.equipment.EquipmentFilter;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The panel is its own Comparator so that updateViews can sort the three StatRow entries with
 * Collections.sort(statRows, this).
 */
public class LieutenantPanel extends TabWindow implements ProtocolListener, Comparator<LieutenantPanel.StatRow> {

    
    /**伙伴数据*/
    public ArrayList<OfficerData> candidates = new ArrayList<OfficerData>();
    /**
     * Taken from the GameData cache when the panel is created; the constructor looks lieutenants
     * up in it by id, so it must already hold the army's officers.
     */
    public ArmyData armyData = (ArmyData)GameData.getInstance().getProtocol(11027);
    /**
     * The three slot fields are the working selection; every click handler changes one of them and
     * then redraws through updateViews.
     */
    public OfficerData mainOfficer;
    public OfficerData lieutenant1;
    public OfficerData lieutenant2;
    /**
     * Told onSelected only after the follow-up protocol 11027 reply arrives, just before this
     * window closes.
     */
    public FormationPage callback;
    
    /**原始编辑的军官*/
    public OfficerData originalOfficer;
    
    /**已上阵的军官*/
    public ArrayList<OfficerData> selected = new ArrayList<OfficerData>();

    public ImageView mainIcon;
    public ImageView lieutenant1Icon;
    public ImageView lieutenant2Icon;

    public View mainInfoLayout;
    public View lieutenant1InfoLayout;
    public View lieutenant2InfoLayout;

    /**军官名称*/
    public TextView mainName;
    public TextView lieutenant1Name;
    public TextView lieutenant2Name;

    /**军官等级*/
    public TextView mainLevel;
    public TextView lieutenant1Level;
    public TextView lieutenant2Level;

    /**军官状态*/
    public TextView mainState;
    /**军官品质*/
    public ImageView mainStar;
    public ImageView lieutenant1Star;
    public ImageView lieutenant2Star;

    /**军官武力*/
    public TextView mainMilitary;
    public TextView lieutenant1Military;
    public TextView lieutenant2Military;

    /**军官兵力*/
    public TextView mainLogistics;
    public TextView lieutenant1Logistics;
    public TextView lieutenant2Logistics;

    /**军官智力*/
    public TextView mainKnowledge;
    public TextView lieutenant1Knowledge;
    public TextView lieutenant2Knowledge;

    /**按钮删除*/
    public Button mainDeleteButton;
    public Button lieutenant1DeleteButton;
    public Button lieutenant2DeleteButton;
    public Button saveButton;
    public Button deleteButton;

    public View mainLineRight;
    public View lieutenant1LineRight;
    public View lieutenant2LineRight;

    public TextView mainSelectTip;
    public TextView lieutenant1SelectTip;
    public TextView lieutenant2SelectTip;

    /**伙伴技能区*/
    public LinearLayout skillLayout;

    /**
     * One of the main officer's three stats, used to decide which stat gets which bonus. slot is 1
     * for military, 2 for logistics and 3 for knowledge; rank and valid come from StatsPacket;
     * level is filled with the stat value itself, so sorting by level sorts by stat size.
     */
    public class StatRow {
        public int slot;
        public int baseStat;
        public int rank;
        public int growthRate;
        public int valid;
        public int level;

        public StatRow(int slot, int baseStat, int rank, int growthRate, int valid, int level) {
            this.slot = slot;
            this.baseStat = baseStat;
            this.rank = rank;
            this.growthRate = growthRate;
            this.valid = valid;
            this.level = level;
        }
    }

    /**
     * The formation's officerIds must hold at least one id when an officer is given, because the
     * first id is read without a check; the second lieutenant is filled only when a second id
     * exists. Whatever findOfficer returns is added to candidates.
     */
    public LieutenantPanel(TabWindow parent, OfficerData selected, FormationPage parentPage) {
        super(GameActivity.instance, parent);
        this.setTitleRes(R.string.G004013);
        this.originalOfficer = selected;
        this.callback = parentPage;

        if (this.originalOfficer != null) {
            this.candidates.clear();
            this.mainOfficer = this.originalOfficer;
            this.candidates.add(this.mainOfficer);
            FormationSlots formationSlots = this.originalOfficer.formation;
            long officerId = formationSlots.officerIds.get(0).longValue();
            this.lieutenant1 = this.armyData.findOfficer(officerId);
            this.candidates.add(this.lieutenant1);

            if (formationSlots.officerIds.size() > 1) {
                officerId = formationSlots.officerIds.get(1).longValue();
                this.lieutenant2 = this.armyData.findOfficer(officerId);
                this.candidates.add(this.lieutenant2);
            }
        }

    }

    @Override
    public int compare(StatRow statRow, StatRow statRow2) {
         if (statRow.valid == 0) {
               return 1;
             } else if (statRow2.valid == 0) {
               return -1;
             } else if (statRow.level > statRow2.level) {
               return -1;
             } else if (statRow.level < statRow2.level) {
             return 1;
             } else if (statRow.rank < statRow2.rank) {
               return -1;
             } else {
               return statRow.rank > statRow2.rank?1:0;
             }
    }
    
    /**
     * Does nothing for a new formation. Otherwise it asks for confirmation with G004025, and only
     * a confirming click sends protocol 11041 carrying the formation's position.
     */
    public final void confirmDeleteMain() {
        if(this.originalOfficer == null) {
            return ;
        }
        app.game.action.DialogHelper.showMessageResDefault(R.string.G004025 , new OnClickListener() {

            @Override
            public void onClick(View view) {
                GameActivity.instance.showLoading();
                ModePacket packet = (ModePacket)GameData.getInstance().getProtocol(11041);
                packet.setMode(LieutenantPanel.this.originalOfficer.formation.position);
                GameData.getInstance().request(LieutenantPanel.this,  11041);
            }
        });
    }
    /**
     * The save handler only calls this when the main officer is set and at least one lieutenant is
     * set. When one lieutenant is missing, the packet carries the position, the main id and the
     * other lieutenant's id.
     */
    public final void submitReplace() {
        GameActivity.instance.showLoading();
        int position = this.originalOfficer.formation.position;
        
        BatchPacket packet = (BatchPacket)GameData.getInstance().getProtocol(11040);
        if(this.lieutenant1==null) {
            packet.set(position, this.mainOfficer.id, this.lieutenant2.id);
        }else if( this.lieutenant2 == null) {
            packet.set(position, this.mainOfficer.id, this.lieutenant1.id);
        }else {
            packet.set(position, this.mainOfficer.id, this.lieutenant1.id , this.lieutenant2.id);
        }
        // The loading indicator shown above stays up until onProtocolFinished receives the
        // follow-up 11027 reply.
        GameData.getInstance().request(this, 11040);
    }
    
    /**
     * Same slot handling as submitReplace but without a position. Used when there is no original
     * officer, and sent as protocol 11038.
     */
    public final void submitRecruit(){
        GameActivity.instance.showLoading();
        IdListPacket packet = (IdListPacket)GameData.getInstance().getProtocol(11038);
        if(this.lieutenant1==null) {
            packet.setIds(this.mainOfficer.id, this.lieutenant2.id);
        }else if( this.lieutenant2 == null) {
            packet.setIds(this.mainOfficer.id, this.lieutenant1.id);
        }else {
            packet.setIds(this.mainOfficer.id, this.lieutenant1.id , this.lieutenant2.id);
        }
        GameData.getInstance().request(this, 11038);
    }
    /** Maps each skill id to how many further officers share it; the first occurrence counts as 0. */
    public final SparseArray<Integer> collectSkillCounts(){
        // Counts are keyed by skill id, so a skill that appears in all three officers ends at 2. A
        // skill that appears twice inside one officer's list is also counted again.
        SparseArray<Integer> skills = new SparseArray<Integer>();
        if(this.mainOfficer != null && this.mainOfficer.skillIds!=null) {
            for(int i = 0 ; i< this.mainOfficer.skillIds.size();i++) {
                int skillId = this.mainOfficer.skillIds.get(i);
                Integer count = skills.get(skillId);
                if(count == null) {
                    skills.put(skillId, 0);
                }else {
                    skills.put(skillId, count+1);
                }
            }
        }
        // When the main officer has no skills, the method returns here and lieutenant skills are
        // never added, so no skill entry or skill bonus is shown.
        if(skills.size()<=0) {
            return skills;
        }
        if(this.lieutenant1!=null && this.lieutenant1.skillIds!=null) {
            for(int i =0; i<this.lieutenant1.skillIds.size();i++) {
                int skillId = this.lieutenant1.skillIds.get(i);
                Integer count = skills.get(skillId);
                if( count == null) {
                    skills.put(skillId, 0);
                }else {
                    skills.put(skillId, count+1);
                }
            }
        }
        if(this.lieutenant2!=null && this.lieutenant2.skillIds!=null) {
            for(int i =0; i<this.lieutenant2.skillIds.size();i++) {
                int skillId = this.lieutenant2.skillIds.get(i);
                Integer count = skills.get(skillId);
                if( count == null) {
                    skills.put(skillId, 0);
                }else {
                    skills.put(skillId, count+1);
                }
            }
        }
        return skills;
    }
    public final float computeWeightedStat(LieutenantPanel.StatRow statRow) {
             // Example: baseStat 80, level 80, growthRate 50 gives 80 + 80 × 0.01 × 50 = 120.
             // Because updateViews sets level to the stat itself, this equals stat × (1 + growth /
             // 100).
             return (float)statRow.baseStat + (float)statRow.level * 0.01F * (float)statRow.growthRate;
           }
    public final void bindCard(OfficerData officer, ImageView icon, View infoLayout, TextView nameView, TextView levelView, ImageView starView, TextView militaryView, TextView logisticsView, TextView knowledgeView, View lineRight, Button removeButton, TextView selectTip) {
        // A shown officer is added to selected, and suffix is written into the officer object
        // itself. Example: name "X" with plusLevel 3 shows "X+3" followed by the suffix.
        if(officer!=null) {
            // Called from updateViews after that method has already added both lieutenants, so a
            // shown lieutenant ends up in selected a second time.
            selected.add(officer);
            removeButton.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            ImageLoader.showImageById(officer.imageId, SpriteType.officer, icon);
            if(officer.marked == 1) {
                officer.suffix = this.activity.getString(R.string.nv01s988);
            }else {
                officer.suffix = "";
            }
            if(officer.plusLevel>0) {
                nameView.setText(officer.name+"+"+officer.plusLevel+officer.suffix);
            }else {
                nameView.setText(officer.name+officer.suffix);
            }
            levelView.setText(String.format(this.activity.getString(R.string.nv01s052),officer.level));
            starView.setImageResource(EquipmentFilter.starIconFor(officer.star));
            militaryView.setText(""+officer.military);
            logisticsView.setText(""+officer.logistics);
            knowledgeView.setText(""+officer.knowledge);
       
            starView.setVisibility(View.VISIBLE);
            lineRight.setVisibility(View.VISIBLE);
            selectTip.setVisibility(View.GONE);
        }else {
            // An empty slot shows the add-card image and a select tip, and hides the info, star
            // and remove button; the icon keeps its click handler, which opens the picker.
            icon.setImageResource(R.drawable.button_selector_card_add);
            removeButton.setVisibility(View.GONE);
            infoLayout.setVisibility(View.INVISIBLE);
            starView.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            selectTip.setVisibility(View.VISIBLE);

        }
    }
    
    public final void updateViews(OfficerData main,OfficerData lieutenant1,OfficerData lieutenant2) {
        // collectSkillCounts reads the slot fields, not the parameters. Every caller in this file
        // passes those same fields, so the two agree.
        selected.clear();
        SparseArray<Integer> skillsCount = this.collectSkillCounts();
        StatsPacket statsPacket;
        ArrayList<LieutenantPanel.StatRow> statRows;
        if(main != null) {
            // These sum the stats of the lieutenants that are present and feed the bonus pool
            // below; with no lieutenant all three stay 0.
            int addMilitary = 0;
            int addLogistics = 0;
            int addKnowledge = 0;
            selected.add(main);
            if( lieutenant1 != null) {
               addMilitary+=lieutenant1.military;
               addLogistics+=lieutenant1.logistics;
               addKnowledge+=lieutenant1.knowledge;
               selected.add(lieutenant1);
            }
            if(lieutenant2 != null) {
                addMilitary+=lieutenant2.military;
                addLogistics+=lieutenant2.logistics;
                addKnowledge+=lieutenant2.knowledge;
                selected.add(lieutenant2);
            }
            statsPacket= (StatsPacket)GameData.getInstance().getProtocol(11039);
            // Weighted sum of the lieutenants' stats using StatsPacket percentages. Example: sums
            // 100, 50 and 30 with hp, attack and mp all 10 give 10 + 5 + 3 = 18. A defense of 50
            // then gives firstBonus ceil(50 × 18 × 0.01) = 9.
            float bonusBase = addMilitary*statsPacket.hp*0.01F + addLogistics*statsPacket.attack*0.01F + addKnowledge*statsPacket.mp*0.01F;
            double firstBonus = Math.ceil(statsPacket.defense * bonusBase * 0.01);
            double secondBonus = Math.ceil(statsPacket.agility * bonusBase * 0.01);
            double thirdBonus = Math.ceil(bonusBase * statsPacket.luck * 0.01);
            statRows = new ArrayList<LieutenantPanel.StatRow>();
            // The last argument repeats main.military, so the comparator's level test orders rows
            // by the stat's own value.
            LieutenantPanel.StatRow militaryRow = new LieutenantPanel.StatRow(1,main.military, statsPacket.resist, main.militaryGrowth, statsPacket.speed, main.military);
            statRows.add(militaryRow);
            LieutenantPanel.StatRow logisticsRow = new LieutenantPanel.StatRow(2, main.logistics, statsPacket.spirit, main.logisticsGrowth, statsPacket.dodge, main.logistics);
            statRows.add(logisticsRow);
            LieutenantPanel.StatRow knowledgeRow = new LieutenantPanel.StatRow(3, main.knowledge, statsPacket.armor, main.knowledgeGrowth, statsPacket.crit, main.knowledge);
            statRows.add(knowledgeRow);
            // When speed, dodge and crit sum to 2, only the first two sorted rows keep a bonus;
            // when they sum to 1, only the first does. Since the comparator moves valid-0 rows
            // last, the rows that are cut are those rows.
            int enabledCount = statsPacket.speed+statsPacket.dodge+statsPacket.crit;
            if(enabledCount == 2) {
                thirdBonus = 0d;
            }else if(enabledCount == 1) {
                thirdBonus = 0d;
                secondBonus = 0d;
            }
            // After sorting, index 0 takes firstBonus, index 1 takes secondBonus and index 2 takes
            // thirdBonus, whatever stat each index now holds.
            Collections.sort(statRows, this);
            // The weighted stat is rounded before the already rounded-up bonus is added. Example:
            // 120.4 rounds to 120, and adding 9 gives 129.
            int firstValue = (int)((double)Math.round(this.computeWeightedStat(statRows.get(0))) + firstBonus);
            int secondValue = (int)((double)Math.round(this.computeWeightedStat(statRows.get(1))) + secondBonus);
            int thirdValue = (int)((double)Math.round(this.computeWeightedStat(statRows.get(2))) + thirdBonus);
            int statLM=0, statLL = 0, statLT = 0;
            // Maps each sorted position back to its stat through slot. Example: if knowledge
            // sorted first, slot 3 sets statLT to firstValue.
            for(int i =0 ;i< statRows.size();i++) {

                switch(i) {
                    case 0:
                        LieutenantPanel.StatRow statRow3 = statRows.get(i);
                        switch(statRow3.slot) {
                            case 1:
                                statLM = firstValue;
                                break;
                            case 2:
                                statLL = firstValue;
                                break;
                            case 3:
                                statLT = firstValue;
                                break;
                        }
                        break;
                    case 1:
                        LieutenantPanel.StatRow statRow2 = statRows.get(i);
                        switch(statRow2.slot) {
                            case 1:
                                statLM = secondValue;
                                break;
                            case 2:
                                statLL = secondValue;
                                break;
                            case 3:
                                statLT = secondValue;
                                break;
                        }
                        break;
                    case 2:
                        LieutenantPanel.StatRow statRow = statRows.get(i);
                        switch(statRow.slot) {
                            case 1:
                                statLM = thirdValue;
                                break;
                            case 2:
                                statLL = thirdValue;
                                break;
                            case 3:
                                statLT = thirdValue;
                                break;
                        }
                        break;
                }
            }
        
            GuildListPacket guildList = (GuildListPacket)GameData.getInstance().getProtocol(11045);
            for(int i = 0; i< skillsCount.size();i++) {
                final int skillId = skillsCount.keyAt(i);
                final int number = skillsCount.get(skillId);
                // A count of 0 means the skill appears only once, so it adds nothing. A count of n
                // uses roles entry n−1: a skill shared by two officers uses the first role, and
                // one shared by three uses the second.
                if(number<1) {
                    continue;
                }
                // findGuild must return an entry for every shared skill id and roles must be long
                // enough for the count, because both are used without checks.
                GuildListPacket.Guild guild = guildList.findGuild(skillId);
                ArrayList<GuildListPacket.GuildRole> guildRoles = guild.roles;
                GuildListPacket.GuildRole guildRole = guildRoles.get(number-1);
                // The role's maxCount, power and cost are added to military, logistics and
                // knowledge respectively.
                statLM += guildRole.maxCount;
                statLL += guildRole.power;
                statLT += guildRole.cost;
            }
            // Shows the base value and the total gain. Example: military 80 with statLM 129 shows
            // "80(+49)".
            mainMilitary.setText(main.military+"(+" +(statLM-main.military)+")");
            mainLogistics.setText(main.logistics+"(+" +(statLL-main.logistics)+")");
            mainKnowledge.setText(main.knowledge+"(+" +(statLT-main.knowledge)+")");
            ImageLoader.showImageById(main.imageId, SpriteType.officer, mainIcon);
            if(main.marked == 1) {
                main.suffix = this.activity.getString(R.string.nv01s988);
            }else {
                main.suffix = "";
            }
            if(main.plusLevel>0) {
                mainName.setText(main.name+"+"+main.plusLevel+main.suffix);
            }else {
                mainName.setText(main.name+main.suffix);
            }
            mainLevel.setText(String.format(this.activity.getString(R.string.nv01s052),main.level));
            mainStar.setImageResource(EquipmentFilter.starIconFor(main.star));
            // main.state is used directly as an index into levelTextIds, so it must be within that
            // table's range.
            mainState.setText(CityIconTables.levelTextIds[main.state]);

            mainDeleteButton.setVisibility(View.VISIBLE);
            mainInfoLayout.setVisibility(View.VISIBLE);
            mainLineRight.setVisibility(View.VISIBLE);
            mainIcon.setVisibility(View.VISIBLE);
            mainSelectTip.setVisibility(View.GONE);
            mainStar.setVisibility(View.VISIBLE);
  
        }else {
            // The stat text views keep whatever an earlier call wrote; only the state text is
            // cleared here.
            mainState.setText("");
            mainIcon.setImageResource(R.drawable.button_selector_card_add);
            mainDeleteButton.setVisibility(View.GONE);
            mainInfoLayout.setVisibility(View.INVISIBLE);
            mainStar.setVisibility(View.GONE);
            mainLineRight.setVisibility(View.GONE);
            mainSelectTip.setVisibility(View.VISIBLE);
        }
        // The skill list is rebuilt even with no main officer. In that case skillsCount is empty,
        // so only the removal takes effect.
        this.skillLayout.removeAllViews();
        GuildListPacket guildList = (GuildListPacket)GameData.getInstance().getProtocol(11045);
        for(int i = 0; i< skillsCount.size();i++) {
            final int skillId = skillsCount.keyAt(i);
            final int number = skillsCount.get(skillId);
            if(number<1) {
                continue;
            }
            GuildListPacket.Guild guild = guildList.findGuild(skillId);
            View itemView = LayoutInflater.from(this.activity).inflate(R.layout.add_lieutanent_skill_item, null);
            TextView nameText = (TextView)itemView.findViewById(R.id.group_skill_name);
            TextView descText = (TextView)itemView.findViewById(R.id.group_skill_des);
            nameText.setText(guild.leader);
            ArrayList<GuildListPacket.GuildRole> guildRoles = guild.roles;
            GuildListPacket.GuildRole guildRole = guildRoles.get(number-1);
            // The description joins the role id, the G004029 string and the role's description
            // text.
            descText.setText(guildRole.roleId+this.activity.getString(R.string.G004029)+guildRole.roleDesc);
            this.skillLayout.addView(itemView);
        }
        this.bindCard(lieutenant1, lieutenant1Icon, lieutenant1InfoLayout, lieutenant1Name, lieutenant1Level, lieutenant1Star, lieutenant1Military, lieutenant1Logistics, lieutenant1Knowledge, lieutenant1LineRight, lieutenant1DeleteButton, lieutenant1SelectTip);
        this.bindCard(lieutenant2, lieutenant2Icon, lieutenant2InfoLayout, lieutenant2Name, lieutenant2Level, lieutenant2Star, lieutenant2Military, lieutenant2Logistics, lieutenant2Knowledge, lieutenant2LineRight, lieutenant2DeleteButton, lieutenant2SelectTip);
        // saveButton is null until createBottomView has run, so calls made before that skip this
        // step. createBottomView sets the enabled state itself.
        if(this.saveButton!=null) {
            // This only reflects whether anything is selected. The click handler still enforces
            // the main-plus-lieutenant rule with toasts.
            if(selected.size()>0) {
                this.saveButton.setEnabled(true);
            }else {
                this.saveButton.setEnabled(false);
            }
        }

    }

    @Override
    public View createContentView() {
        View contentView = View.inflate(this.activity, R.layout.add_lieutanent_layout, null);
        this.mainIcon = (ImageView)contentView.findViewById(R.id.main_icon);
        this.mainInfoLayout = contentView.findViewById(R.id.main_info_layout);
        this.mainLevel = (TextView)contentView.findViewById(R.id.main_lv);
        this.mainName = (TextView)contentView.findViewById(R.id.main_name);
        this.mainStar = (ImageView)contentView.findViewById(R.id.main_star);
        this.mainMilitary = (TextView)contentView.findViewById(R.id.main_military);
        this.mainLogistics = (TextView)contentView.findViewById(R.id.main_logistics);
        this.mainKnowledge = (TextView)contentView.findViewById(R.id.main_knowlege);
        this.mainDeleteButton = (Button)contentView.findViewById(R.id.main_delete);
        this.mainState = (TextView)contentView.findViewById(R.id.main_state);
        this.mainLineRight = (View)contentView.findViewById(R.id.main_line_right);
        this.mainSelectTip = (TextView)contentView.findViewById(R.id.main_textview_select_tip);
        // Each picker callback overwrites its own slot and redraws. The picker gets the live
        // candidates and selected lists, so it sees the selection as of the last redraw.
        this.mainIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte)0);
                FormationPickerPage page = new FormationPickerPage(LieutenantPanel.this,new FormationSelectAdapter.OnOfficerSelectListener(){

                    @Override
                    public void onOfficerSelected(OfficerData officer) {
                        LieutenantPanel.this.mainOfficer = officer;
                        LieutenantPanel.this.updateViews(mainOfficer, lieutenant1, lieutenant2);
                    }
                    
                },LieutenantPanel.this.candidates,LieutenantPanel.this.selected);
                LieutenantPanel.this.activity.windowManager.openWindow(page);
                
            }
        });
        this.mainDeleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte)1);
                // Clearing the main slot does not touch the lieutenants; updateViews then shows
                // the empty main card and an empty skill list.
                LieutenantPanel.this.mainOfficer = null;
                LieutenantPanel.this.updateViews(mainOfficer, lieutenant1, lieutenant2);
            }
        });
        this.lieutenant1Icon = (ImageView)contentView.findViewById(R.id.lieutanent1_icon);
        this.lieutenant1InfoLayout = contentView.findViewById(R.id.lieutanent1_info_layout);
        this.lieutenant1Name = (TextView)contentView.findViewById(R.id.lieutanent1_name);
        this.lieutenant1Level = (TextView)contentView.findViewById(R.id.lieutanent1_lv);
        this.lieutenant1Star = (ImageView)contentView.findViewById(R.id.lieutanent1_star);
        this.lieutenant1Military = (TextView)contentView.findViewById(R.id.lieutanent1_military);
        this.lieutenant1Logistics = (TextView)contentView.findViewById(R.id.lieutanent1_logistics);
        this.lieutenant1Knowledge = (TextView)contentView.findViewById(R.id.lieutanent1_knowlege);
        this.lieutenant1DeleteButton = (Button)contentView.findViewById(R.id.lieutanent1_delete);
        this.lieutenant1LineRight = (View)contentView.findViewById(R.id.lieutanent1_line_right);
        this.lieutenant1SelectTip = (TextView)contentView.findViewById(R.id.lieutanent1_textview_select_tip);
        this.lieutenant1Icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte)0);
                FormationPickerPage page = new FormationPickerPage(LieutenantPanel.this,new FormationSelectAdapter.OnOfficerSelectListener(){

                    @Override
                    public void onOfficerSelected(OfficerData officer) {
                        LieutenantPanel.this.lieutenant1 = officer;
                        LieutenantPanel.this.updateViews(mainOfficer, lieutenant1, lieutenant2);
                    }
                    
                },LieutenantPanel.this.candidates,LieutenantPanel.this.selected);
                LieutenantPanel.this.activity.windowManager.openWindow(page);
                
            }
        });
        this.lieutenant1DeleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte)1);
                LieutenantPanel.this.lieutenant1 = null;
                LieutenantPanel.this.updateViews(mainOfficer, lieutenant1, lieutenant2);
            }
        });
        this.lieutenant2Icon = (ImageView)contentView.findViewById(R.id.lieutanent2_icon);
        this.lieutenant2InfoLayout = contentView.findViewById(R.id.lieutanent2_info_layout);
        this.lieutenant2Name = (TextView)contentView.findViewById(R.id.lieutanent2_name);
        this.lieutenant2Level = (TextView)contentView.findViewById(R.id.lieutanent2_lv);
        this.lieutenant2Star = (ImageView)contentView.findViewById(R.id.lieutanent2_star);
        this.lieutenant2Military = (TextView)contentView.findViewById(R.id.lieutanent2_military);
        this.lieutenant2Logistics = (TextView)contentView.findViewById(R.id.lieutanent2_logistics);
        this.lieutenant2Knowledge = (TextView)contentView.findViewById(R.id.lieutanent2_knowlege);
        this.lieutenant2DeleteButton = (Button)contentView.findViewById(R.id.lieutanent2_delete);
        this.lieutenant2LineRight = (View)contentView.findViewById(R.id.lieutanent2_line_right);
        this.lieutenant2SelectTip = (TextView)contentView.findViewById(R.id.lieutanent2_textview_select_tip);
        this.skillLayout = (LinearLayout)contentView.findViewById(R.id.group_skill_layout);
        this.lieutenant2Icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte)0);
                FormationPickerPage page = new FormationPickerPage(LieutenantPanel.this,new FormationSelectAdapter.OnOfficerSelectListener(){

                    @Override
                    public void onOfficerSelected(OfficerData officer) {
                        LieutenantPanel.this.lieutenant2 = officer;
                        LieutenantPanel.this.updateViews(mainOfficer, lieutenant1, lieutenant2);
                    }
                    
                },LieutenantPanel.this.candidates,LieutenantPanel.this.selected);
                LieutenantPanel.this.activity.windowManager.openWindow(page);
                
            }
        });
        this.lieutenant2DeleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte)1);
                LieutenantPanel.this.lieutenant2 = null;
                LieutenantPanel.this.updateViews(mainOfficer, lieutenant1, lieutenant2);
            }
        });
        // Draws the starting state from the slots filled by the constructor, after every view
        // field above has been found.
        this.updateViews(mainOfficer, lieutenant1, lieutenant2);
        return contentView;
    }

    @Override
    public View createBottomView() {
        View bottomView = LayoutInflater.from(this.activity).inflate(R.layout.add_lieutanent_bottom, null);
        this.saveButton = (Button)bottomView.findViewById(R.id.btn_save);
        this.deleteButton = (Button)bottomView.findViewById(R.id.btn_delete);
        // Removal applies only to an existing formation, so the button stays invisible but still
        // takes space when there is no original officer.
        this.deleteButton.setVisibility(this.originalOfficer == null ? View.INVISIBLE : View.VISIBLE);
        this.deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte)0);
                LieutenantPanel.this.confirmDeleteMain();
                
            }
        });
        this.saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte)0);
                // Checks run in order: a main officer is required first, then at least one
                // lieutenant, and only then is a request sent.
                if(LieutenantPanel.this.mainOfficer==null) {
                    MainSceneUi.getInstance().animToast.showToastById(R.string.G004019);
                }else if(LieutenantPanel.this.lieutenant1==null && LieutenantPanel.this.lieutenant2==null) {
                    MainSceneUi.getInstance().animToast.showToastById(R.string.G004020);
                }else {
                    if(LieutenantPanel.this.originalOfficer==null) {
                        LieutenantPanel.this.submitRecruit();
                    }else {
                        LieutenantPanel.this.submitReplace();
                    }
                }
            }
        });
        // Uses selected as left by the most recent updateViews, because the save button did not
        // yet exist when that call ran.
        if(selected.size()>0) {
            this.saveButton.setEnabled(true);
        }else {
            this.saveButton.setEnabled(false);
        }
        return bottomView;
    }

    /**
     * The panel keeps no extra state tied to these TabWindow events, so the lifecycle overrides
     * below are empty.
     */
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
        // The three change requests all end the same way. They reload army data with 11027, and
        // only that reply hides the loading indicator, notifies the parent page and closes this
        // window. Other protocol ids are ignored.
        switch(protocol.protocolId){
            case 11038:
            case 11040:
            case 11041:
            GameData.getInstance().request(this,11027);
            break;
            case 11027:
                GameActivity.instance.hideLoading();
                callback.onSelected();
                activity.windowManager.closeTopWindow();
            break;
        }
    }

}
