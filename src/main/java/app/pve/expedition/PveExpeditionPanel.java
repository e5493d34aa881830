/*
 * Builds the two-pane window where the player prepares a PVE expedition: the left pane shows the
 * chosen officer, the right pane lists a seek bar for each owned army type and the total troop
 * limit, and the bottom holds three buttons. The constructor reads cached protocol data (21008,
 * 19001, 1024) into bonus fields, onDataReceived fills the officer fields, and refreshTotalArmy
 * combines them into the shown limit. Moving a seek bar keeps selectedArmyIds current, and the
 * third button sends those counts through protocol 21006. When that reply arrives in
 * onProtocolFinished, the officer and counts are saved under "pve_prepare" and restored the next
 * time the panel is built. createRightView must run before refreshTotalArmy is first called, and
 * createLeftView before onDataReceived, because both write to views that those methods create.
 */
package app.pve.expedition;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.image.ImageLoader.LoadCallback;
import app.net.ProtocolRegistry;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.data.ArmyEntry;
import app.core.game.data.net.expedition.ArmyConfigItem;
import app.core.game.data.net.expedition.ExpeditionConfig;
import app.core.game.data.net.expedition.OwnedCityData;
import app.protocol.packet.ArmyData;
import app.protocol.packet.FormationSlots;
import app.protocol.packet.OfficerData;
import game.protocol.village.BatchUpload;
import game.protocol.village.RankList;
import app.net.protocol.reply.Record;
import app.game.client.core.net.report.VillageReport;
import app.core.request.ActionRequest;
import app.battle.map.TileCodes;
import app.city.stats.CityStats;
import app.army.task.AllianceArmyTask;
import app.ui.alert.AlertManager;
import app.army.recall.ArmySendLimitDialog;
import app.army.recall.DataListener;
import app.army.recall.ExpeditionOfficerTabs;
import app.battle.dialog.InfoAlertDialog;
import app.ui.mainscene.MainSceneUi;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.game.action.SoundPlayer;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victorylib.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PveExpeditionPanel extends TwoPaneWindow implements DataListener, LoadCallback, ProtocolListener {
    /**
     * Set true when a panel is constructed and false in onHide; nothing in this class reads it.
     */
    public static boolean active = false;
    /**
     * The officerCapacity value from protocol 19001, applied by refreshTotalArmy as a percentage
     * of the base troop count.
     */
    public final int bonusPercent;
    /**
     * Sum of the selected officer's military and knowledge stats with their bonuses; each point
     * adds 100 to the base troop count.
     */
    public int armyCount;
    /**
     * City max level for 13, clamped to at least 0; each level adds 10000 to the base troop count.
     */
    public int baseBonus;
    /**
     * Flag taken from the matching top-bar record; 1 makes extraBonus a percentage, any other
     * value makes it a flat troop amount.
     */
    public int bonusType;
    public TextView nameText;
    /**
     * Formation effect of the selected officer, used as a percentage of the base count; 0 when the
     * officer has no formation.
     */
    public int effectValue;
    /**
     * Rank of the matching top-bar record, applied according to bonusType; stays 0 when no record
     * matches.
     */
    public int extraBonus;
    /**
     * Seek bars keyed by army id, registered by each ArmySlot as it is built.
     */
    public final Hashtable<Integer, GameSeekBar> armySeekBars = new Hashtable();
    public ImageView handoverIcon;
    public View decorView;
    /**
     * Id of the selected officer, 0 until onDataReceived runs; it is sent with the expedition and
     * used to look up the limit-detail bonus.
     */
    public long officerId;
    public TextView levelText;
    public OfficerData officer;
    public boolean hasOfficer;
    public ImageView iconView;
    public TextView troopLimit;
    public int totalArmy;
    public LinearLayout troopContainer;
    public Button shopButton;
    public Button rewardButton;
    public Button ruleButton;
    /**
     * Shared scratch buffer that is cleared and refilled for the troop limit and for every seek
     * bar label.
     */
    public final StringBuilder textBuffer;
    /**
     * Army ids whose seek bar is above zero, in the order they first became non-zero; submission
     * reads counts in this order.
     */
    public final ArrayList<Integer> selectedArmyIds;
    /**
     * Army rows keyed by army id, so that submission can read each selected army's seek bar.
     */
    public SparseArray<ArmySlot> armySlots;
    public ImageView starIcon;
    public FrameLayout nameFrame;

    public PveExpeditionPanel(GameActivity gameActivity, TabWindow tabParent) {
        super(gameActivity, tabParent);
        RankList talentData = (RankList) GameData.getInstance().getProtocol(21008);
        // The title shows the smaller of total and page, followed by page, so with total 5 and
        // page 3 it shows 3 and 3.
        int tempRemaining = talentData.total > talentData.page ? talentData.page : talentData.total;
        setTitle(String.format(gameActivity.getString(R.string.nv01s948), tempRemaining, talentData.page));
        this.textBuffer = new StringBuilder();
        this.selectedArmyIds = new ArrayList();
        this.armySlots = new SparseArray();
        ExpeditionConfig officerData = (ExpeditionConfig) GameData.getInstance().getProtocol(19001);
        this.bonusPercent = officerData.officerCapacity;
        int temp = CityStats.maxLevelOf(13);
        this.baseBonus = temp;
        // A negative level from CityStats is treated as 0, so a result of -1 contributes no base
        // troops.
        if (temp < 0) {
            temp = 0;
        }
        this.baseBonus = temp;
        VillageReport topBarData = (VillageReport) GameData.getInstance().getProtocol(1024);
        // The loop does not stop at a match, so if several records have itemId 20 and amount 23,
        // the last one sets the bonus.
        for (int i = 0; i < topBarData.extraCount; i++) {
            Record record = topBarData.extras.get(i);
            if (record.itemId == 20 && record.amount == 23) {
                this.extraBonus = record.rank;
                this.bonusType = record.flag;
            }
        }
        active = true;
    }

    @Override
    public View createRightView() {
        View rightView = View.inflate(this.activity, R.layout.pve_expedition_right_view, null);
        // troopLimit has to be assigned here, before refreshTotalArmy at the end of this method
        // writes into it.
        this.troopLimit = (GradientTextView) rightView.findViewById(R.id.txt_army_upper_limit);
        ((ImageButton) rightView.findViewById(R.id.btn_army_upper_limit_detail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                List<ArmyConfigItem> cityBonusEntries = ((ExpeditionConfig) GameData.getInstance().getProtocol(19001)).items;
                short extraBonus = 0;
                int size = cityBonusEntries.size();
                // Takes armyTypeId from the first config item whose officerId equals the current
                // officer, and passes it to the limit dialog as the extra bonus; it stays 0 when
                // nothing matches.
                for (int i = 0; i < size; i++) {
                    ArmyConfigItem bonusEntry = cityBonusEntries.get(i);
                    if (bonusEntry.officerId == PveExpeditionPanel.this.officerId) {
                        extraBonus = bonusEntry.armyTypeId;
                        break;
                    }
                }
                // Passes the same inputs that refreshTotalArmy uses, so the detail dialog can
                // break down the limit shown in troopLimit.
                ArmySendLimitDialog armySendLimitDialog = new ArmySendLimitDialog(PveExpeditionPanel.this, PveExpeditionPanel.this.baseBonus, PveExpeditionPanel.this.armyCount, PveExpeditionPanel.this.bonusPercent, 0, extraBonus, PveExpeditionPanel.this.bonusType, PveExpeditionPanel.this.extraBonus);
                PveExpeditionPanel.this.activity.windowManager.show(armySendLimitDialog);
            }
        });
        this.troopContainer = (LinearLayout) rightView.findViewById(R.id.llayout_armylist_layout);
        rightView.findViewById(R.id.add_army_limit_layout).setVisibility(View.GONE);
        rightView.findViewById(R.id.army_limit_line).setVisibility(View.GONE);
        int i = 0;
        List<ArmyEntry> armyBeans = ((OwnedCityData) GameData.getInstance().getProtocol(19009)).armies;
        int size = armyBeans.size();
        while (true) {
            if (i >= size) {
                break;
            }
            ArmyEntry armyBean = armyBeans.get(i);
            // Only army types with a positive count and tile category 1 get a row, so the seek bar
            // range 0..count is never empty.
            if (armyBean.count > 0 && TileCodes.getCategory(armyBean.armyId) == 1) {
                ArmySlot armySlot = new ArmySlot(this.activity, armyBean);
                this.troopContainer.addView(armySlot.itemView);
                this.armySlots.put(armyBean.armyId, armySlot);
            }
            i++;
        }
        refreshTotalArmy();
        return rightView;
    }

    public void refreshTotalArmy() {
        // Base count is 10000 per city level plus 100 per officer stat point; for example level 2
        // and stats 150 give 20000 + 15000 = 35000.
        int count = ((this.baseBonus * 10000) + (this.armyCount * 100));
        // Integer division truncates here; with bonusPercent 10 and a count of 35000, the bonus is
        // 3500.
        int bonusArmy = ((this.bonusPercent * count) / 100);
        int officerBonus = ((this.effectValue * count) / 100);
        // bonus type 1 is a percentage of the base count, otherwise a flat amount
        int extraArmy;
        if (this.bonusType == 1) {
            // With extraBonus 20 and a count of 35000 this adds 7000; with type 0 and extraBonus
            // 500, the flat branch adds 500.
            extraArmy = ((this.extraBonus * count) / 100);
        } else {
            extraArmy = this.extraBonus;
        }
        // Continuing the example with effectValue 5 (1750 troops), the total is 3500 + 35000 +
        // 1750 + 7000 = 47250.
        this.totalArmy = (((bonusArmy + count) + officerBonus) + extraArmy);
        this.textBuffer.delete(0, this.textBuffer.length());
        this.textBuffer.append(this.totalArmy);
        this.troopLimit.setText(this.textBuffer);
    }

    @Override
    public View createLeftView() {
        View officerInfoLayout = View.inflate(this.activity, R.layout.pve_expedition_left_layout, null);
        this.nameText = (TextView) officerInfoLayout.findViewById(R.id.txt_officer_name);
        this.iconView = (ImageView) officerInfoLayout.findViewById(R.id.img_officer_icon);
        this.levelText = (TextView) officerInfoLayout.findViewById(R.id.tv_officer_level);
        this.handoverIcon = (ImageView) officerInfoLayout.findViewById(R.id.tv_officer_handover);
        this.starIcon = (ImageView) officerInfoLayout.findViewById(R.id.img_officer_star);
        this.decorView = officerInfoLayout.findViewById(R.id.left_layout_icon_bg);
        this.nameFrame = (FrameLayout) officerInfoLayout.findViewById(R.id.left_title_layout);
        // Both the portrait and the handover icon open the same officer picker; only the button
        // sound differs.
        this.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                PveExpeditionPanel.this.openOfficerPicker();
            }
        });
        this.handoverIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                PveExpeditionPanel.this.openOfficerPicker();
            }
        });
        officerInfoLayout.findViewById(R.id.left_bottom1_layout).setVisibility(View.GONE);
        officerInfoLayout.findViewById(R.id.left_bottom2_layout).setVisibility(View.GONE);
        officerInfoLayout.findViewById(R.id.left_bottom3_layout).setVisibility(View.GONE);
        // The saved preparation is stored under the current ServerConfig.language key, so an empty
        // string means nothing was saved for that key.
        final String preparationJson = this.activity.getSharedPreferences("pve_prepare", Context.MODE_PRIVATE).getString(ServerConfig.language, "");
        if (preparationJson.length() > 0) {
            JSONObject jsonObject = JSON.parseObject(preparationJson);
            // Rebuilds the officer from the keys written in onProtocolFinished; only its id is
            // then used, to find the matching entry in fresh server data.
            final OfficerData officer = new OfficerData();
            officer.id = jsonObject.getLongValue("officer_id");
            officer.name = jsonObject.getString("officer_name");
            officer.level = jsonObject.getIntValue("officer_level");
            officer.star = jsonObject.getIntValue("officer_star");
            officer.imageId = jsonObject.getIntValue("officer_icon");
            officer.military = jsonObject.getIntValue("officer_mil");
            officer.militaryBonus = jsonObject.getShortValue("officer_mil_add");
            officer.knowledge = jsonObject.getIntValue("officer_know");
            officer.knowledgeBonus = jsonObject.getShortValue("officer_know_add");
            officer.hasFormation = jsonObject.getByte("officer_group").byteValue();
            // A formation object is created only when the saved officer_group is 1, which mirrors
            // the check used when saving.
            if (officer.hasFormation == 1) {
                FormationSlots formationSlots = new FormationSlots();
                officer.formation = formationSlots;
                officer.formation.effectValue = jsonObject.getIntValue("officer_effect");
            }
            GameActivity.instance.showLoading();
            // Re-select the previously saved officer once the officer list arrives
            GameData.getInstance().request(new ProtocolListener() {
                @Override
                public void onProtocolFinished(Protocol protocol) {
                    if (protocol.protocolId == 11027) {
                        GameActivity.instance.hideLoading();
                        ArrayList<OfficerData> officers = ((ArmyData) protocol).officers;
                        int size = officers.size();
                        for (int i = 0; i < size; i++) {
                            OfficerData candidate = officers.get(i);
                            if (candidate.state != 9 && candidate.id == officer.id) {
                                PveExpeditionPanel.this.onDataReceived(candidate);
                                return;
                            }
                        }
                    }
                }
            }, 11027);
        }
        return officerInfoLayout;
    }

    /**
     * Shows the loading indicator, waits for the officer list from protocol 11027, then opens
     * ExpeditionOfficerTabs with this panel passed as its listener.
     */
    public final void openOfficerPicker() {
        GameActivity.instance.showLoading();
        GameData.getInstance().request(new ProtocolListener() {
            @Override
            public void onProtocolFinished(Protocol protocol) {
                if (protocol.protocolId == 11027) {
                    ExpeditionOfficerTabs tabWindow = new ExpeditionOfficerTabs(PveExpeditionPanel.this, PveExpeditionPanel.this);
                    PveExpeditionPanel.this.activity.windowManager.show(tabWindow);
                    GameActivity.instance.hideLoading();
                }
            }
        }, 11027);
    }

    @Override
    public View createBottomView() {
        View bottomView = View.inflate(this.activity, R.layout.pve_challenge_bottom_layout, null);
        this.shopButton = (Button) bottomView.findViewById(R.id.special_shop);
        this.shopButton.setText(R.string.nv01s946);
        this.shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankList talentData = (RankList) GameData.getInstance().getProtocol(21008);
                // The buff page opens only while the remaining count in protocol 21008 is
                // positive; otherwise a toast is shown.
                if (talentData.remain > 0) {
                    GameActivity gameActivity = PveExpeditionPanel.this.activity;
                    PveBuffPage buffPage = new PveBuffPage(gameActivity, PveExpeditionPanel.this);
                    gameActivity.windowManager.show(buffPage);
                    return;
                }
                MainSceneUi.getInstance().animToast.showToast(R.string.nv01s955);
            }
        });
        this.rewardButton = (Button) bottomView.findViewById(R.id.pve_reward);
        this.rewardButton.setText(R.string.nv01s947);
        this.rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankList talentData = (RankList) GameData.getInstance().getProtocol(21008);
                // An empty title on protocol 21008 means there is no reward text to show, so a
                // toast appears instead of the info dialog.
                if (talentData.title.length() > 0) {
                    GameActivity gameActivity = PveExpeditionPanel.this.activity;
                    AlertManager.show(gameActivity, new InfoAlertDialog(gameActivity, talentData.title));
                } else {
                    MainSceneUi.getInstance().animToast.showToast(R.string.nv01s956);
                }
            }
        });
        this.ruleButton = (Button) bottomView.findViewById(R.id.pve_rule);
        this.ruleButton.setText(R.string.S10272);
        this.ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the expedition only when an officer is selected and at least one army has
                // a non-zero count; otherwise the click does nothing.
                if (PveExpeditionPanel.this.officer != null && PveExpeditionPanel.this.selectedArmyIds.size() != 0) {
                    PveExpeditionPanel.this.activity.showLoading();
                    RankList talentData = (RankList) GameData.getInstance().getProtocol(21008);
                    BatchUpload preparation = (BatchUpload) GameData.getInstance().getProtocol(21006);
                    int length = PveExpeditionPanel.this.selectedArmyIds.size();
                    // Army ids are narrowed to bytes, and counts are read from each slot's seek
                    // bar in selectedArmyIds order, so the two arrays line up by index.
                    byte[] armyIds = new byte[length];
                    int[] armyCounts = new int[length];
                    for (int i = 0; i < length; i++) {
                        int armyId = PveExpeditionPanel.this.selectedArmyIds.get(i);
                        armyCounts[i] = PveExpeditionPanel.this.armySlots.get(armyId).seekBar.getProgress();
                        armyIds[i] = (byte) armyId;
                    }
                    // Fills the shared protocol 21006 object with the start time and total from
                    // protocol 21008, the army arrays and the officer id, before requesting it
                    // with this panel as the listener.
                    preparation.setBatch(talentData.startTime, talentData.total, (byte) length, armyIds, armyCounts, PveExpeditionPanel.this.officerId);
                    GameData.getInstance().request(PveExpeditionPanel.this, 21006);
                }
            }
        });
        return bottomView;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onHide() {
        // Clears the static flag that the constructor set.
        active = false;
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onDataReceived(Object dataObj) {
        OfficerData data = (OfficerData) dataObj;
        this.officer = data;
        this.hasOfficer = true;
        this.officerId = data.id;
        // Clears the icon background and gives the name its title background now that an officer
        // is shown.
        this.decorView.setBackgroundResource(0);
        this.nameFrame.setBackgroundResource(R.drawable.title_name_bg);
        // Uses the bitmap if the loader already has it, otherwise shows the default image until
        // onImageLoaded supplies the loaded one.
        Bitmap icon = ImageLoader.loadByIdAsync(data.imageId, SpriteType.officer, this);
        if (icon != null) {
            this.iconView.setImageBitmap(icon);
        } else {
            this.iconView.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
        }
        // The extra suffix is added only when marked is 1, and is stored on the officer object
        // itself.
        data.suffix = data.marked == 1 ? this.activity.getString(R.string.nv01s988) : "";
        // A positive plusLevel appears after the name, so name "A" with plusLevel 2 is shown as
        // "A+2" plus the suffix.
        if (data.plusLevel > 0) {
            this.nameText.setText(data.name + "+" + data.plusLevel + data.suffix);
        } else {
            this.nameText.setText(data.name + data.suffix);
        }
        this.handoverIcon.setVisibility(View.VISIBLE);
        this.levelText.setText(String.format(this.activity.getString(R.string.S10701), data.level));
        // For example military 60+10 and knowledge 70+10 give 150, which adds 15000 troops in
        // refreshTotalArmy.
        this.armyCount = (data.military + data.militaryBonus) + (data.knowledge + data.knowledgeBonus);
        // Stars 1 to 5 map to their own drawable; any other value shows one star.
        switch (data.star) {
            case 1:
                this.starIcon.setImageResource(R.drawable.star_1);
                break;
            case 2:
                this.starIcon.setImageResource(R.drawable.star_2);
                break;
            case 3:
                this.starIcon.setImageResource(R.drawable.star_3);
                break;
            case 4:
                this.starIcon.setImageResource(R.drawable.star_4);
                break;
            case 5:
                this.starIcon.setImageResource(R.drawable.star_5);
                break;
            default:
                this.starIcon.setImageResource(R.drawable.star_1);
                break;
        }
        this.starIcon.bringToFront();
        // Resetting to 0 when the officer has no formation stops a previous officer's effect from
        // carrying over into the total.
        if (data.hasFormation != 1 || data.formation == null) {
            this.effectValue = 0;
        } else {
            this.effectValue = data.formation.effectValue;
        }
        refreshTotalArmy();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Only the reply to the 21006 request sent by the third bottom button is handled; other
        // protocols are ignored.
        if (protocol.protocolId == 21006) {
            BatchUpload upload = (BatchUpload) protocol;
            RankList talentData = (RankList) GameData.getInstance().getProtocol(21008);
            ActionRequest task = new ActionRequest();
            // The server result is kept on the shared 21008 data as well as passed as the task
            // battleId.
            talentData.serial = upload.result;
            task.battleId = talentData.serial;
            // Remember the chosen officer and army counts for the next preparation
            SharedPreferences preparationPreferences = this.activity.getSharedPreferences("pve_prepare", Context.MODE_PRIVATE);
            JSONObject jsonObject = new JSONObject();
            try {
                // These keys must match the ones that createLeftView reads back when it restores
                // the officer.
                jsonObject.put("officer_id", Long.valueOf(this.officer.id));
                jsonObject.put("officer_icon", Integer.valueOf(this.officer.imageId));
                jsonObject.put("officer_star", Integer.valueOf(this.officer.star));
                jsonObject.put("officer_level", Integer.valueOf(this.officer.level));
                jsonObject.put("officer_name", this.officer.name);
                jsonObject.put("officer_mil", Integer.valueOf(this.officer.military));
                jsonObject.put("officer_mil_add", Short.valueOf(this.officer.militaryBonus));
                jsonObject.put("officer_know", Integer.valueOf(this.officer.knowledge));
                jsonObject.put("officer_know_add", Short.valueOf(this.officer.knowledgeBonus));
                jsonObject.put("officer_group", Byte.valueOf(this.officer.hasFormation));
                // officer_effect is written only for officers with a formation, which matches the
                // condition used when reading it back.
                if (this.officer.hasFormation == 1 && this.officer.formation != null) {
                    jsonObject.put("officer_effect", Integer.valueOf(this.officer.formation.effectValue));
                }
                int i;
                // Each sent army gets "army_id_N" and "army_N_count" keys; army 3 with 200 troops
                // saves 3 and 200, which ArmySlot later looks up by its own id.
                for (i = 0; i < upload.data.length; i++) {
                    jsonObject.put("army_id_" + upload.data[i], Byte.valueOf(upload.data[i]));
                    jsonObject.put("army_" + upload.data[i] + "_count", Integer.valueOf(upload.values[i]));
                }
                SharedPreferences.Editor editor = preparationPreferences.edit();
                // Writing under the language key replaces any earlier preparation saved for that
                // key; commit writes synchronously.
                editor.putString(ServerConfig.language, jsonObject.toString());
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // All windows are closed before the expedition task starts.
            GameActivity.instance.windowManager.dismissAll();
            new AllianceArmyTask(task).execute();
        }
    }

    @Override
    public void onImageLoaded(Bitmap icon, String officerId) {
        this.iconView.setImageBitmap(icon);
    }

    /**
     * One right-pane row for an army type: portrait, name, and a seek bar from 0 to the owned
     * count, whose changes keep the panel's selectedArmyIds current.
     */
    public class ArmySlot {
        public final ArmyEntry armyInfo;
        public final int armyId;
        public View itemView;
        public final ImageView portraitView;
        public final GameSeekBar seekBar;

        public ArmySlot(final Context context, final ArmyEntry armyBean) {
            this.armyInfo = armyBean;
            this.armyId = armyBean.armyId;
            this.itemView = View.inflate(context, R.layout.dialog_map_expedition_content_army_list_item, null);
            this.portraitView = (ImageView) this.itemView.findViewById(R.id.dialog_map_expedition_army_list_item_imageview_army_head_portrait);
            LinearLayout linearLayoutSeekBar = (LinearLayout) this.itemView.findViewById(R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount);
            this.seekBar = new GameSeekBar(context, new GameSeekBar.SeekListener() {
                @Override
                public void onValueChanged(long currentSelection) {
                    PveExpeditionPanel.this.textBuffer.delete(0, PveExpeditionPanel.this.textBuffer.length());
                    PveExpeditionPanel.this.textBuffer.append(currentSelection);
                    ArmySlot.this.seekBar.setRightLabel1Text(PveExpeditionPanel.this.textBuffer.toString());
                    // An army id is added only when its value first rises above 0 and is removed
                    // when it returns to 0, so the list never holds duplicates or zero entries.
                    boolean idInList = PveExpeditionPanel.this.selectedArmyIds.contains(Integer.valueOf(ArmySlot.this.armyId));
                    if (currentSelection > 0) {
                        if (!idInList) {
                            PveExpeditionPanel.this.selectedArmyIds.add(Integer.valueOf(ArmySlot.this.armyId));
                        }
                    } else if (idInList) {
                        // The id is removed by the position that indexOf finds, which removes that
                        // element rather than treating the id as an index.
                        PveExpeditionPanel.this.selectedArmyIds.remove(PveExpeditionPanel.this.selectedArmyIds.indexOf(Integer.valueOf(ArmySlot.this.armyId)));
                    }
                }

                @Override
                public void onTrackingStopped(SeekBar seekBar) {
                }
            }, 0, armyBean.count);
            // Every row starts at 0, and the right label is set to "0" below, until a saved count
            // is applied.
            this.seekBar.setProgress(0);
            linearLayoutSeekBar.addView(this.seekBar);
            PveExpeditionPanel.this.armySeekBars.put(Integer.valueOf(this.armyId), this.seekBar);
            // The portrait key combines the army id with ServerConfig.level.
            ImageLoader.showImage(TileCodes.makeKey(this.armyId, ServerConfig.level), SpriteType.army, this.portraitView);
            this.seekBar.setLeftLabel1Text(ProtocolRegistry.getDisplayName(ServerConfig.level, this.armyId));
            PveExpeditionPanel.this.textBuffer.delete(0, PveExpeditionPanel.this.textBuffer.length());
            PveExpeditionPanel.this.textBuffer.append(0);
            this.seekBar.setRightLabel1Text(PveExpeditionPanel.this.textBuffer.toString());
            String preparationJson = PveExpeditionPanel.this.activity.getSharedPreferences("pve_prepare", Context.MODE_PRIVATE).getString(ServerConfig.language, "");
            if (preparationJson.length() > 0) {
                JSONObject jsonObject = JSON.parseObject(preparationJson);
                // A saved count is restored only when this army id appears in the saved
                // preparation; rows for other armies stay at 0.
                if (jsonObject.get("army_id_" + this.armyId) != null) {
                    this.seekBar.setProgress(jsonObject.getIntValue("army_" + this.armyId + "_count"));
                }
            }
        }
    }
}
