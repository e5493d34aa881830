/*
 * Drives the march and recall window. The player sets a count for each army type with seek bars
 * and may pick an officer and a horn item; for types 2 and 3 the player may also pick one of four
 * saved formation slots. The window then shows the troop cap, travel time, oil cost and spare
 * load. Each seek bar change runs through ArmyItem's listener, which keeps selectedArmyIds in
 * step, recomputes speed, time, weight and oil, and ends with refreshOilCost and
 * refreshExecuteEnabled. Types 1 to 5 fill marchPacket and send protocol 19003; type 6 fills
 * commandPacket for protocol 19012 and, on each second-ticker event, recomputes where troops from
 * the home city can catch a moving march. Either reply can ask for confirmation, and confirming
 * sends the same protocol again with its confirm field set to 1.
 */
package app.army.recall;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.core.game.data.net.army.ArmyCatalog;
import app.core.game.data.net.army.UnitType;
import app.core.game.data.net.buff.CityBuff;
import app.core.game.data.net.buff.CityBuffList;
import app.net.data.ArmyEntry;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.resource.DonationLimits;
import app.core.game.data.net.city.FormationDataReply;
import app.core.game.data.net.city.SaveFormationRequest;
import app.net.protocol.reply.DetailReply;
import app.net.protocol.reply.Record;
import app.core.game.data.net.expedition.ArmyCollection;
import app.core.game.data.net.expedition.ArmyConfigItem;
import app.core.game.data.net.expedition.ExpeditionConfig;
import app.core.game.data.net.expedition.ExpeditionSendRequest;
import app.core.game.data.net.expedition.OwnedCityData;
import app.core.game.data.net.expedition.RecallRequest;
import app.net.message.reply.HornInfo;
import app.net.message.reply.ItemStore;
import app.net.message.reply.TreasureItem;
import app.net.packet.AlarmLevelProtocol;
import app.net.packet.LevelListProtocol;
import app.protocol.packet.ArmyData;
import app.protocol.packet.OfficerData;
import app.net.message.config.BinaryBlock;
import app.net.message.config.ExpeditionTimerState;
import app.net.message.config.ObjectType;
import app.net.message.config.TileData;
import app.battle.model2.ChannelManager;
import app.battle.map.MapView;
import app.battle.map.TileCodes;
import app.city.stats.CityStats;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundManager;
import app.game.action.SoundPlayer;
import app.scene.Scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 远征弹窗
 */
public class ExpeditionDialog extends TwoPaneWindow implements ImageLoader.LoadCallback,ProtocolListener,DataListener, MayorSelectListener,Observer{
	
	/**
	 * Holds the kind-100 records from protocol 1024, keyed by army id in bonusId. It is only
	 * created when that reply has extra records, and the seek bar listener reads it under the same
	 * extraCount > 0 check.
	 */
	public ArrayList<OfficerBonus> bonuses;
	private TextView gatheringHornName;
	private TextView gatheringHornDesc;
	private LinearLayout armyListLayout;
	private TextView ambushText;
	private Button carryResourceButton;
	private Button executeButton;
	private Button cleanButton;
	private View autoTransportButton;
	/**
	 * Payload for protocol 19003. Its expireTime field carries the chosen officer's id: 0 means no
	 * officer is picked, and fillMarchPacket turns that into -1 for types 1, 4 and 5.
	 */
	public TileData marchPacket;
	/**
	 * Payload for the type 6 request on protocol 19012. Its serial field carries the officer id,
	 * or -1 when fillCommandPacket finds no officer.
	 */
	public BinaryBlock commandPacket;
	private TextView officerNameText;
	private ImageView officerIcon;
	private TextView officerLevelText;
	private ImageView officerHandoverIcon;
	private ImageView officerStarIcon;
	private ImageView gatheringHornIcon;
	/**
	 * Item id of the chosen horn, or -1 when none is chosen; both packets copy it.
	 */
	public int hornId = -1;
	public HornInfo selectedHorn;
	private CityEntry cityEntry;
	private View officerIconBg;
	private FrameLayout titleLayout;
	private TextView oilCostText;
	private TextView weightText;
	private TextView timeCostText;
	private TextView maxCountText;
	public TextView chosenCountText;
	/**
	 * Troop cap from refreshMaxCount. A selected total above it turns the count red and blocks
	 * saving a formation.
	 */
	public int maxArmyCount;
	/**
	 * Set by showOfficerInfo and cleared by resetOfficerSlot. Types 2, 3 and 6 need it before
	 * execute can be enabled.
	 */
	private boolean officerSelected;
	private int formationBonus;//阵型加成
	private int officerReduction;//石油消耗减少百分比
	private int hornBonus;//号角加成
	private int selectedOfficerCount;//领兵
	/**
	 * Copied into marchPacket.y, and a positive value picks the alternate success toast in
	 * onProtocolFinished; spareCount goes to marchPacket.x.
	 */
	int warningCount = 0;
	int spareCount = 0;
	
	public boolean autoMode = false;

	/**
	 * Maps army id to its seek bar so the listener can read every selected army's count. An entry
	 * is added only after the item's first setProgress(0).
	 */
	private Hashtable<Integer, GameSeekBar> seekBarsById = new Hashtable<Integer, GameSeekBar>();//seekbar hashtable

	private double totalWeight = 0;//军队总负重
	/**
	 * Seconds until troops leaving the city meet the march. A uses the timeFactor-scaled speed and
	 * B uses the unscaled speed. Both are set by computeInterception.
	 */
	private double interceptTimeA = 0, interceptTimeB = 0;
	/**
	 * True when computeInterception found a meeting point before the march reaches its end. Type 6
	 * needs it to enable execute.
	 */
	private boolean interceptPossible = false;
	private final byte expeditionType;//远征类型
							
	ExpeditionTimerState expeditionInfo;
	private ObjectType objectType;

	private final ArmyCatalog armyCatalog;//兵种对照表

	int infantryCount;
	int cavalryCount;
	int archerCount;
	int siegeCount;
	int scoutCount;
	
	private int remainingWeight;//剩余负重

	final StringBuilder textBuilder;
	SparseArray<ArmyItem> armyItems;//军队列表
	/**
	 * Kept in first-selection order; both packets write their parallel id and count arrays in this
	 * order.
	 */
	final ArrayList<Integer> selectedArmyIds;//已选择的军队id
	public int oilCost;// 远征所需消耗的石油

	/**
	 * Straight-line map distance from the home city to the target tile, multiplied by 100000
	 * wherever it enters the time formulas.
	 */
	private final double distance;

	/**
	 * Fixed at 0 here, but still added into timeSeconds and speedFactorA.
	 */
	private final double startDelay;
	/**
	 * Set to 14, the buff type itself, when a type-14 buff exists; the oil formulas test for that
	 * value.
	 */
	private int hasCityDefenseBonus;
	private double cityDefenseBonusPercent;

	private final float baseSpeedBonus, expeditionSpeedBonus,levelSpeedBonus;
	private final float armySpeedBonus;
	private final double armyWeightFactor;//重量系数
	private final double timeFactor;//远征时间系数
	private final int officerCapacity;//军官出征队伍上限比率
	/**
	 * Highest level found by CityStats.maxLevelOf(20), clamped to at least 0. Only types 4 and 5
	 * against a PLAYER object add half of it to the speed multiplier; levelBonusB adds 10000 to
	 * the troop cap per level.
	 */
	private int levelBonusA;
	private int levelBonusB;
	/**
	 * Unit levels, after officer bonuses, of the fastest special-tile army (min) and the fastest
	 * other army (max); bonusC in percent mode scales from one of them.
	 */
	private int minSpeedKind, maxSpeedKind;
	/**
	 * Smallest computed speed value among the selected special-tile armies (A) and the other
	 * armies (B); 0 means none has been recorded yet.
	 */
	private int bestTimeA, bestTimeB;
	double oilNeeded;

	private int bonusAValue, bonusAKind;// 兵力上限加成，kind=1时按百分比
	private int bonusBValue, bonusBKind;// 石油消耗减少，kind=0时减去固定值，kind=1时按百分比
	private int bonusCValue, bonusCKind;// 远征时间加成，kind=0时加固定值，否则按百分比

	private double timeSeconds;// 远征所需时间
	/**
	 * Despite the name, acts as a speed. timeSeconds divides the scaled distance by it, and
	 * computeInterception compares it with the march's scaled units per second.
	 */
	private double travelTime;
	/**
	 * The same speed before timeFactor is applied; speedFactorA and computeInterception's second
	 * root use it.
	 */
	private double baseTravelTime;
	/**
	 * Changed incrementally: each ArmyItem subtracts its previous weight and adds the new one, so
	 * the sum stays correct without a full recount.
	 */
	double weightLimit;// 总负重
	/**
	 * Travel seconds at the unscaled speed; the non-recall oil formula uses it in place of a time.
	 */
	private double speedFactorA;

	//阵法相关参数
	private TextView addMaxText;
	private Button exitFormationButton;
	private Button saveFormationButton;
	private CheckBox[] formationChecks;
	private TextView[] formationTexts;
	private ImageView[] formationBusyIcons;
	private ProgressBar armyProgressBar;
	private TextView titleFormationText;
	private View formationCheckLayout;
	/**
	 * Currently checked formation slot, 1 to 4, or 0 when none is checked. Key names and the array
	 * index (slot - 1) both depend on it.
	 */
	private int currentFormationSlot;
	
	/**
	 * This city's saved slot object, loaded in initButtons and replaced after each save.
	 * restoreArmyProgress and the load loop in initButtons edit it in memory without writing it
	 * back.
	 */
	private JSONObject savedFormation;

	/**
	 * x and y are the target tile and cap is passed through to marchPacket. autoMode,
	 * expeditionInfo (the march being recalled for type 6) and objectType are stored as given.
	 */
	public ExpeditionDialog(TabWindow parent, byte type, int x, int y, int cap, boolean autoMode, ExpeditionTimerState expeditionInfo, ObjectType objectType) {
		super(GameActivity.instance, parent);
		this.expeditionType = type;// 远征类型
		this.autoMode = autoMode;
		this.expeditionInfo = expeditionInfo;
		this.objectType = objectType;
		// initButtons and the refresh calls at the end read the view fields that createLeftView,
		// createRightView and createBottomView assign, so the views have to exist before those
		// calls.
		getContentView();
		getBottomView();
		// Unit type table from protocol 3007, used by each ArmyItem and by the listener to look up
		// level, costRate and weight for the current server level.
		this.armyCatalog = (ArmyCatalog) GameData.getInstance().getProtocol(3007);
		textBuilder = new StringBuilder();
		armyItems = new SparseArray<ArmyItem>();
		marchPacket = new TileData();
		commandPacket = new BinaryBlock();
		selectedArmyIds = new ArrayList<Integer>();
		// Home city record from protocol 2001; its x and y are the starting point for distance and
		// for interception.
		cityEntry = ((ArmyIntelList) GameData.getInstance().getProtocol(2001)).findCity(ServerConfig.cityId);
		marchPacket.width = x;
		marchPacket.height = y;
		marchPacket.cap = cap;
		// Euclidean distance; for example, city (10,10) to target (13,14) gives sqrt(9 + 16) = 5.
		distance = Math.sqrt((cityEntry.x - x) * (cityEntry.x - x) + (cityEntry.y - y) * (cityEntry.y - y));
		startDelay = 0;
		//城池防御力BUFF
		CityBuffList rataList = (CityBuffList) GameData.getInstance().getProtocol(23002);
		List<CityBuff> rata = rataList.getBonuses();
		// Only the first buff of type 14 is taken; its value is later used as a percentage cut in
		// oil cost.
		for (int index = 0; index < rataList.count(); index++) {
			CityBuff data = rata.get(index);
			if (data.type == 14) {
				hasCityDefenseBonus = data.type;
				cityDefenseBonusPercent = data.value;
				break;
			}
		}
		//远征基础配置
		ExpeditionConfig expeditionConfig = (ExpeditionConfig) GameData.getInstance().getProtocol(19001);
		// Config percentages become fractions, so 25 becomes 0.25; armySpeedBonus and the other
		// factors are used as given.
		this.baseSpeedBonus = expeditionConfig.baseSpeedPercent / 100f;
		this.expeditionSpeedBonus = expeditionConfig.expeditionSpeedPercent / 100f;
		this.levelSpeedBonus = expeditionConfig.levelSpeedPercent / 100f;
		this.armySpeedBonus =Double.valueOf(expeditionConfig.armySpeedBonus).floatValue();
		this.armyWeightFactor= Double.valueOf(expeditionConfig.armyWeightFactor);
		this.timeFactor=Double.valueOf(expeditionConfig.timeFactor);
		this.officerCapacity=expeditionConfig.officerCapacity;//军官出征队伍上限比率
		
		// A negative result from maxLevelOf is clamped to 0, so a missing building adds nothing.
		levelBonusA = CityStats.maxLevelOf(20);
		levelBonusA = levelBonusA < 0 ? 0 : levelBonusA;
		levelBonusB = CityStats.maxLevelOf(13);
		levelBonusB = levelBonusB < 0 ? 0 : levelBonusB;
		DetailReply dr = (DetailReply) GameData.getInstance().getProtocol(1024);
		// Kind-20 records with amount 23, 22 or 21 set bonus A (troop cap), B (oil) or C (travel
		// speed), taking value from rank and mode from flag; a later match overwrites an earlier
		// one. Kind-100 records become OfficerBonus entries.
		if (dr.extraCount > 0) {
			bonuses = new ArrayList<OfficerBonus>();
			Record extra;
			for (int i = 0; i < dr.extraCount; i++) {
				extra = dr.extras.get(i);
				if (extra.kind == 20 && extra.amount == 23) {
					bonusAValue = extra.rank;
					bonusAKind = extra.flag;
				} else if (extra.kind == 20 && extra.amount == 22) {
					bonusBValue = extra.rank;
					bonusBKind = extra.flag;
				} else if (extra.kind == 20 && extra.amount == 21) {
					bonusCValue = extra.rank;
					bonusCKind = extra.flag;
				} else if (extra.kind == 100){
					//获取心得，并分别保存
					OfficerBonus officerBonus = new OfficerBonus();
					officerBonus.bonusId = extra.amount;
					officerBonus.bonusType = extra.flag;
					officerBonus.bonusValue = extra.rank;
					bonuses.add(officerBonus);
				}
			}
		}
		// initButtons builds the army rows before the refreshes run. refreshMaxCount comes before
		// refreshChosenCount so the count colour is compared with the current cap.
		initButtons();
		refreshMaxCount();
		refreshOilCost();
		setTimeText((int) timeSeconds);
		refreshExecuteEnabled();
		updateAutoTransportVisibility();
		updateFormationButtons();
		refreshChosenCount();
		// Registers this window for the per-second tick that update handles; onRemove unregisters
		// it.
		SecondTicker.getInstance().registerObserver(EventCodes.EXPEDITION_TICK, this);
	}

	/**
	 * Same path as choosing a horn: setHornInfo stores it and refreshes cap, count, oil and
	 * execute state.
	 */
	@Override
	public void onMayorSelected(HornInfo data) {
		setHornInfo(data);
	}

	// 清除军队选择
	public void clearArmySelection() {
		for (int i = 0; i < armyItems.size(); i++) {
			ArmyItem t = armyItems.valueAt(i);
			t.seekBarControl.setProgress(0);
		}
		// Empties the list directly, so it ends empty even if setting progress to 0 does not run
		// onValueChanged.
		selectedArmyIds.clear();
	}
	
	//重置军官相关信息
	private void resetOfficerSlot(){
		officerSelected = false;
		// 0 marks no officer in marchPacket.expireTime, which the save guard and the limit detail
		// lookup both read.
		marchPacket.expireTime = 0;
		officerIconBg.setBackgroundResource(0);
		officerIcon.setImageResource(R.drawable.button_selector_card_add);
		officerHandoverIcon.setVisibility(View.INVISIBLE);
		officerNameText.setText(R.string.S10895);
		officerLevelText.setText("");
		selectedOfficerCount=0;
		officerStarIcon.setImageResource(0);
		// selectedOfficerCount is cleared first so the recalculated cap drops the officer's
		// 100-per-point share.
		refreshOilCost();
		refreshMaxCount();
		refreshChosenCount();
		cleanButton.setVisibility(View.GONE);
		//没有军官时不能执行
		if(expeditionType==2 
				|| expeditionType==3 
				|| expeditionType==6){
			executeButton.setEnabled(false);
		}
	}

	/**
	 * 向服务器召回协议中填入数据
	 */
	public void fillCommandPacket() {
		// Only type 6 uses commandPacket; other types leave it untouched.
		if (expeditionType == 6) {
			if (!this.officerSelected) {
				// Without an officer the serial becomes -1; otherwise showOfficerInfo has already
				// written the officer id here.
				this.commandPacket.serial = -1;
			}

			// Builds parallel arrays: kind holds the number of entries, data holds each army id as
			// a byte and indices holds its seek bar count. For example, selections 3 (50 units)
			// then 7 (20 units) give kind 2, data {3,7}, indices {50,20}.
			int itemCount = this.selectedArmyIds.size();
			this.commandPacket.kind = (byte) itemCount;
			this.commandPacket.data = new byte[itemCount];
			this.commandPacket.indices = new int[itemCount];

			int armyId;
			ArmyItem item;
			for (int i = 0; i < itemCount; i++) {
				armyId = this.selectedArmyIds.get(i);
				item = this.armyItems.get(armyId);
				this.commandPacket.data[i] = (byte) armyId;
				this.commandPacket.indices[i] = item.seekBarControl.getProgress();
			}
			// hornId is forced to -1 when no horn is chosen, so a stale id is not sent.
			if (selectedHorn == null)
				hornId = -1;
			this.commandPacket.size = hornId;
			// Identifies which march is being recalled.
			this.commandPacket.deadline = expeditionInfo.expeditionId;
		}
	}

	/**
	 * 向服务器出征协议中填入数据
	 */
	public void fillMarchPacket(){
		// 执行哪个动作
		if ((expeditionType == 1) 
				|| (expeditionType == 4)
				|| (expeditionType == 5)) {
			// For types 1, 4 and 5 a missing officer is sent as -1. Types 2 and 3 cannot reach
			// execute without an officer.
			if (!this.officerSelected) {
				this.marchPacket.expireTime = -1;
			}
			// Maps the dialog type to the request's layer value: type 1 to 3, 4 to 4, 5 to 2, 2 to
			// 0 and 3 to 1.
			if (expeditionType == 1)
				this.marchPacket.layer = 3;
			else if (expeditionType == 4)
				this.marchPacket.layer = 4;
			else if (expeditionType == 5)
				this.marchPacket.layer = 2;
		} else if (expeditionType == 2) {
			this.marchPacket.layer = 0;
		} else if (expeditionType == 3) {
			this.marchPacket.layer = 1;
		}
		
		
		// These fields are reset to fixed values on every send, so nothing from a previous fill
		// stays behind.
		this.marchPacket.id = -1;
		this.marchPacket.kind = 0;
		this.marchPacket.flags = 0;
		this.marchPacket.group = 0;
		this.marchPacket.status = 0;
		this.marchPacket.count =0;
		
		// Same layout as the recall packet: mode holds the number of entries, payload the army id
		// bytes and values the counts, all in selectedArmyIds order.
		int itemCount = this.selectedArmyIds.size();
		this.marchPacket.mode = (byte) itemCount;
		this.marchPacket.payload = new byte[itemCount];
		this.marchPacket.values = new int[itemCount];

		int armyId;
		ArmyItem item;
		for (int i = 0; i < itemCount; i++) {
			armyId = this.selectedArmyIds.get(i);
			item = this.armyItems.get(armyId);
			this.marchPacket.payload[i] = (byte) armyId;
			this.marchPacket.values[i] = item.seekBarControl.getProgress();
		}
		// Copies the five count fields that refreshExecuteEnabled subtracts from weightLimit, plus
		// warningCount and spareCount.
		marchPacket.start = infantryCount;
		marchPacket.end = cavalryCount;
		marchPacket.created = archerCount;
		marchPacket.updated = siegeCount;
		marchPacket.bonus = scoutCount;
		marchPacket.y = warningCount;
		marchPacket.x = spareCount;
		// As in fillCommandPacket, no horn means -1 in cost.
		if (selectedHorn == null)
			hornId = -1;
		this.marchPacket.cost = hornId;//号角id
	}

	/**
	 * Builds the army rows, wires every button, loads the formation slots for types 2 and 3, and
	 * sets the title and execute label for the type.
	 */
	private void initButtons() {
		// Type 6 lists armies from protocol 19011 and other types list them from 19009. Either way
		// only entries with available > 0 and tile category 1 get a row.
		if (expeditionType == 6) {
			ArmyCollection pd =(ArmyCollection) GameData.getInstance().getProtocol(19011);
			List<ArmyEntry> items = pd.entries;
			int count = items.size();
			for (int i=0;i<count;i++) {
				ArmyEntry ae = items.get(i);
				// Each row's view is appended to the list and the row is stored under its army id
				// in armyItems.
				if (ae.available > 0 && TileCodes.getCategory(ae.armyId) == 1) {
					ArmyItem t = new ArmyItem(activity, ae);
					armyListLayout.addView(t.itemView);
					armyItems.put(ae.armyId, t);
					
				}
			}
			
		} else {
			OwnedCityData pd = (OwnedCityData) GameData.getInstance().getProtocol(19009);
			List<ArmyEntry> items = pd.armies;
			int count = items.size();
			for (int i= 0;i<count;i++) {
				ArmyEntry ae = items.get(i);
				if (ae.available > 0 && TileCodes.getCategory(ae.armyId) == 1) {
					ArmyItem t = new ArmyItem(activity, ae);
					armyListLayout.addView(t.itemView);
					armyItems.put(ae.armyId, t);
				}
			}
		}
		// The officer icon and the handover icon both open the officer picker and differ only in
		// the button sound.
		officerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				showCarryPanel();
			}
		});
		
		officerHandoverIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 1);
				showCarryPanel();
			}
		});

		// Opens the resource carry window with this dialog as its owner.
		carryResourceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				ExpeditionCarryResDialog dialog = new ExpeditionCarryResDialog(ExpeditionDialog.this);
				activity.windowManager.addWindow(dialog);
			}
		});
		// This button is only visible for type 5; see updateAutoTransportVisibility.
		autoTransportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				TransportDelegationDialog dialog = new TransportDelegationDialog(ExpeditionDialog.this);
				activity.windowManager.addWindow(dialog);
			}
		});

		// Clears the officer and recalculates cap and oil, leaving the army selection as it is.
		cleanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				resetOfficerSlot();
			}
		});
		
		// Loading stays visible until onProtocolFinished hides it for the matching protocol id.
		executeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				// 发送远征协议
				if (expeditionType == 6) {
					GameActivity.instance.showLoading();

					fillCommandPacket();
					RecallRequest recallRequest = (RecallRequest) GameData.getInstance().getProtocol(19012);
					// Flag 0 asks the server for a confirmation first; the confirm path in
					// onProtocolFinished resends with flag 1.
					commandPacket.flag = 0;
					recallRequest.send(commandPacket);
					GameData.getInstance().request(ExpeditionDialog.this, 19012);
					
				} else {
					GameActivity.instance.showLoading();
					fillMarchPacket();
					ExpeditionSendRequest expeditionRequest = (ExpeditionSendRequest) GameData.getInstance().getProtocol(19003);
					// Quality 0 is the first attempt; if the reply's result is 1, the message's
					// confirm button resends the stored request with quality 1.
					marchPacket.quality = 0;
					expeditionRequest.send(marchPacket);
					GameData.getInstance().request(ExpeditionDialog.this, 19003);
				}
			}
		});
		//-------------------远征阵法----------------------------------
		if(expeditionType==2 || expeditionType==3){
			// Server copy from protocol 2030 is read first; local preferences are read only when
			// the server string is null or empty.
			FormationDataReply formationData=(FormationDataReply) GameData.getInstance().getProtocol(2030);
			//先取服务器的
			if(formationData.data!=null&&formationData.data.length()!=0){
				JSONObject jsonObject=JSON.parseObject(formationData.data);
				// Each city has one object under "city_id_<cityId>". For slot n it holds
				// "f_n_saved", "f_n_officer_id" and "f_narmy_<armyId>", with no underscore before
				// army. Saving and restoring must use exactly these keys.
				if(jsonObject.get("city_id_"+ServerConfig.cityId)!=null){
					savedFormation=jsonObject.getJSONObject("city_id_"+ServerConfig.cityId);	
				}
			
			}else{
				//没读取到再取本地	
				SharedPreferences sharedPreferences=activity.getSharedPreferences("expedition_formation_data", Context.MODE_PRIVATE);
				// Local data is stored under ServerConfig.language as the key, with the city
				// object nested inside.
				String string= sharedPreferences.getString(ServerConfig.language, "");
				if(string.length()>0){
					JSONObject jsonObject=JSON.parseObject(string);
					if(jsonObject.get("city_id_"+ServerConfig.cityId)!=null){
						savedFormation=jsonObject.getJSONObject("city_id_"+ServerConfig.cityId);
					}
				}
			}
			//初始化阵型相关信息
			if(savedFormation!=null){
				// Slots are numbered 1 to 4 in keys and 0 to 3 in the view arrays. A slot with no
				// saved flag shows "+", and a saved slot shows its number.
				for(int i=0;i<4;i++){
					if(savedFormation.get("f_"+(i+1)+"_saved")!=null && savedFormation.getBooleanValue("f_"+(i+1)+"_saved")){
						if(savedFormation.get("f_"+(i+1)+"_officer_id")!=null){
							formationTexts[i].setTextColor(activity.getResources().getColor(R.color.white));
							formationTexts[i].setText(""+(i+1));
							// Officer ids of 0 or less mean the slot was saved without an officer,
							// so the busy icon is hidden.
							long id=savedFormation.getLongValue("f_"+(i+1)+"_officer_id");
							if(id>0) {
								OfficerData officerData=((ArmyData)GameData.getInstance().getProtocol(11027)).getOfficer(id);
								if(officerData!=null){
									if(officerData.id==id) {
										// State 0 means the officer is free. Any other state shows
										// the busy icon, which makes that slot's checkbox refuse
										// selection.
										if(officerData.state==0) {
											formationBusyIcons[i].setVisibility(View.GONE);
										} else {
											formationBusyIcons[i].setVisibility(View.VISIBLE);
											continue;
										}
									} else {
										//军官ID不匹配
										continue;
									}
								} else {
									// The saved officer no longer exists in protocol 11027, so the
									// slot shows "+" and its officer id is set to -1 in memory.
									// restoreArmyProgress then zeroes and drops that slot's army
									// counts.
									formationTexts[i].setText("+");
									formationBusyIcons[i].setVisibility(View.GONE);
									savedFormation.put("f_"+(i+1)+"_officer_id", Integer.valueOf(-1));
								}
								continue;
							} else {
								// Officer id 0 or lower: the slot is usable without an officer.
								formationBusyIcons[i].setVisibility(View.GONE);
							}
						}else{
							formationTexts[i].setTextColor(activity.getResources().getColor(R.color.white));
							formationTexts[i].setText(""+(i+1));
							formationBusyIcons[i].setVisibility(View.GONE);
						}
					} else {
						formationTexts[i].setTextColor(activity.getResources().getColor(R.color.white));
						formationTexts[i].setText("+");
						formationBusyIcons[i].setVisibility(View.GONE);
					} 
				}
			}else{
				for(int i=0;i<4;i++){
					formationTexts[i].setTextColor(activity.getResources().getColor(R.color.white));
					formationTexts[i].setText("+");
					formationBusyIcons[i].setVisibility(View.GONE);
				}
			}
			//给按钮添加各种事件
			formationChecks[0].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// A visible busy icon means the slot's officer is occupied: the box is
					// unchecked with a toast and nothing else changes.
					if(formationBusyIcons[0].getVisibility()==View.VISIBLE){
						MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s981);
						buttonView.setChecked(false);
						return;
					}
					if(isChecked){
						// The slot is set before the other boxes are unchecked. Their unchecked
						// callbacks reset only when they own currentFormationSlot, so they leave
						// this new selection alone.
						currentFormationSlot=1;
						for(int i=1;i<4;i++){
							formationChecks[i].setChecked(false);
						}
						// Officer first, then army counts. The officer fixes the troop cap that
						// the restored counts are compared with.
						restoreOfficerFromSave();
						restoreArmyProgress();
						saveFormationButton.setVisibility(View.VISIBLE);
						exitFormationButton.setVisibility(View.VISIBLE);
						cleanButton.setVisibility(officerSelected ? View.VISIBLE : View.GONE);
					}else{
						// Only the slot that is current resets officer and armies. Unchecking a
						// box as a side effect of checking another does nothing here.
						if(currentFormationSlot==1){
							currentFormationSlot=0;
							saveFormationButton.setVisibility(View.GONE);
							exitFormationButton.setVisibility(View.GONE);
							resetOfficerSlot();
							clearArmySelection();
							cleanButton.setVisibility(View.GONE);
						}
					}
				}
			});
			// Same handling as slot 1, for slot 2 with array index 1; slots 3 and 4 below follow
			// the same pattern.
			formationChecks[1].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(formationBusyIcons[1].getVisibility()==View.VISIBLE){
						MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s981);
						buttonView.setChecked(false);
						return;
					}
					if(isChecked){
						currentFormationSlot=2;
						for(int i=0;i<4;i++){
							if(i==1) continue;
							formationChecks[i].setChecked(false);
						}
						restoreOfficerFromSave();
						restoreArmyProgress();
						saveFormationButton.setVisibility(View.VISIBLE);
						exitFormationButton.setVisibility(View.VISIBLE);
						cleanButton.setVisibility(officerSelected ? View.VISIBLE : View.GONE);
					}else{
						if(currentFormationSlot==2){
							currentFormationSlot=0;
							saveFormationButton.setVisibility(View.GONE);
							exitFormationButton.setVisibility(View.GONE);
							resetOfficerSlot();
							clearArmySelection();
							cleanButton.setVisibility(View.GONE);
						}
					}
				}
			});
			formationChecks[2].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(formationBusyIcons[2].getVisibility()==View.VISIBLE){
						MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s981);
						buttonView.setChecked(false);
						return;
					}
					if(isChecked){
						currentFormationSlot=3;
						for(int i=0;i<4;i++){
							if(i==2) continue;
							formationChecks[i].setChecked(false);
						}
						restoreOfficerFromSave();
						restoreArmyProgress();
						saveFormationButton.setVisibility(View.VISIBLE);
						exitFormationButton.setVisibility(View.VISIBLE);
						cleanButton.setVisibility(officerSelected ? View.VISIBLE : View.GONE);
					}else{
						if(currentFormationSlot==3){
							currentFormationSlot=0;
							saveFormationButton.setVisibility(View.GONE);
							exitFormationButton.setVisibility(View.GONE);
							resetOfficerSlot();
							clearArmySelection();
							cleanButton.setVisibility(View.GONE);
						}
					}
				}
			});
			formationChecks[3].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(formationBusyIcons[3].getVisibility()==View.VISIBLE){
						MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s981);
						buttonView.setChecked(false);
						return;
					}
					if(isChecked){
						currentFormationSlot=4;
						for(int i=0;i<4;i++){
							if(i==3) continue;
							formationChecks[i].setChecked(false);
						}
						restoreOfficerFromSave();
						restoreArmyProgress();
						saveFormationButton.setVisibility(View.VISIBLE);
						exitFormationButton.setVisibility(View.VISIBLE);
						cleanButton.setVisibility(officerSelected ? View.VISIBLE : View.GONE);
					}else{
						if(currentFormationSlot==4){
							currentFormationSlot=0;
							saveFormationButton.setVisibility(View.GONE);
							exitFormationButton.setVisibility(View.GONE);
							resetOfficerSlot();
							clearArmySelection();
							cleanButton.setVisibility(View.GONE);
						}
					}
				}
			});
			// Saves the current officer and army counts into the current slot, locally and on the
			// server.
			saveFormationButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Saving is refused while a horn is chosen, when the selection exceeds the
					// cap, when no slot is checked, or when neither an officer nor any army is
					// chosen.
					if(selectedHorn !=null){
						MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s979);
						return;
					}
					if(armyProgressBar.getProgress()>maxArmyCount){
						MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s980);
						return;
					}
					if(currentFormationSlot==0){
						MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s982);
						return;
					}
					// expireTime 0 means no officer, so a save needs at least an officer or one
					// army.
					if(marchPacket.expireTime==0&&selectedArmyIds.size()==0){
						MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s986);
						return;
					}
					// For saving, the read order is the reverse of loading: local preferences
					// first, then the server copy from protocol 2030 when the local string is
					// empty.
					SharedPreferences sharedPreferences=activity.getSharedPreferences("expedition_formation_data", Context.MODE_PRIVATE);
					String string= sharedPreferences.getString(ServerConfig.language, "");
					if(string.length()==0){
						FormationDataReply serverData=(FormationDataReply) GameData.getInstance().getProtocol(2030);
						if(serverData.data!=null) string=serverData.data;
					}
					JSONObject jsonObjec;
					JSONObject formation;
					if(string.length()>0){
						jsonObjec=JSON.parseObject(string);
						if(jsonObjec.get("city_id_"+ServerConfig.cityId)!=null){
							formation=jsonObjec.getJSONObject("city_id_"+ServerConfig.cityId);
						}else{
							formation=new JSONObject();
						}
					}else{
						jsonObjec=new JSONObject();
						formation=new JSONObject();
					}
					
					//数据存起来存到缓存
					try {
						// Stores the officer id, including 0 when none is chosen.
						// restoreOfficerFromSave then resets the officer for any id of 0 or less.
						formation.put("f_"+currentFormationSlot+"_officer_id", Long.valueOf(marchPacket.expireTime));
						for(int i=0;i<armyItems.size();++i){
							ArmyItem ai=armyItems.valueAt(i);
							// Armies set to 0 have their key removed, so restoreArmyProgress reads
							// a missing key as 0.
							if(ai.seekBarControl.getProgress()==0){
								if(formation.get("f_"+currentFormationSlot+"army_"+ai.armyId)!=null){
									formation.remove("f_"+currentFormationSlot+"army_"+ai.armyId);
								}
								
							}else{
								formation.put("f_"+currentFormationSlot+"army_"+ai.armyId, Integer.valueOf(ai.seekBarControl.getProgress()));
							}
						}
						formation.put("f_"+currentFormationSlot+"_saved", Boolean.valueOf(true));
						jsonObjec.put("city_id_"+ServerConfig.cityId, formation);
						SharedPreferences.Editor ed=sharedPreferences.edit();
						ed.putString(ServerConfig.language, jsonObjec.toString());
						// commit writes the preferences before the server send, so the local copy
						// is up to date even if the send gets no reply.
						ed.commit();
						MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s983);
						savedFormation=formation;
						formationTexts[currentFormationSlot-1].setText(""+currentFormationSlot);
						
						//发送保存到服务器
						SaveFormationRequest saveFormation=(SaveFormationRequest) GameData.getInstance().getProtocol(2029);
						saveFormation.setData(jsonObjec.toString());
						GameData.getInstance().send(null, saveFormation);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
				}
			});
			// Only shown while a slot is checked, so currentFormationSlot is 1 to 4 here and the
			// array index is valid.
			exitFormationButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unchecking runs that slot's listener, which already resets officer and
					// armies; the lines after it repeat those steps.
					formationChecks[currentFormationSlot-1].setChecked(false);
					currentFormationSlot=0;
					saveFormationButton.setVisibility(View.GONE);
					exitFormationButton.setVisibility(View.GONE);
					resetOfficerSlot();
					clearArmySelection();
					cleanButton.setVisibility(View.GONE);
				}
			});
		}
		
		// refreshExecuteEnabled, called later from the constructor, enables this button again.
		carryResourceButton.setEnabled(false);
		
		// 改变标题
		int titleRes = 0;
		// Types 1, 4 and 5 share this branch; the title string is also used as the execute button
		// label.
		if ((expeditionType == 1) 
				|| (expeditionType == 4)
				|| (expeditionType == 5)) {
			if(expeditionType == 1){
				titleRes = R.string.S10281;
			}else if(expeditionType == 4){
				titleRes = R.string.S10282;
			}else if(expeditionType == 5){
				titleRes = R.string.S10280;
			}
			setTitleRes(titleRes);
			executeButton.setText(titleRes);
		} else if (expeditionType == 2) {
			// Types 2 and 3 start disabled until an officer is set; onDataReceived and
			// refreshExecuteEnabled can enable the button.
			executeButton.setEnabled(false);
			titleRes = R.string.S10278;
			setTitleRes(titleRes);
			executeButton.setText(titleRes);
		} else if (expeditionType == 3) {
			executeButton.setEnabled(false);
			titleRes = R.string.S10279;
			setTitleRes(titleRes);
			executeButton.setText(titleRes);
		} else if (expeditionType == 6) {
			executeButton.setEnabled(false);// 远征类型为召回时，出征按钮不可用
			// Recall carries no resources, so the carry button is hidden and the ambush note is
			// shown instead.
			carryResourceButton.setVisibility(View.GONE);
			ambushText.setVisibility(View.VISIBLE);

			titleRes = R.string.nv01s216;
			setTitleRes(titleRes);
			executeButton.setText(titleRes);// 远征类型为召回时，出征按钮显示召回
		}
	}

	/**
	 * Binds the bottom buttons. Clean, ambush text and both formation buttons start hidden and are
	 * shown only by officer, type or formation events.
	 */
	@Override
	public View createBottomView() {
		ViewGroup bottomView = (ViewGroup) View.inflate(activity, R.layout.dialog_map_expedition_bottom, null);
		bottomView.setVisibility(View.VISIBLE);
		carryResourceButton = (Button) bottomView.findViewById(R.id.dialog_map_expedition_bottom_button_carry_resource);
		executeButton = (Button) bottomView.findViewById(R.id.dialog_map_expedition_bottom_button_execute_command);
		autoTransportButton = bottomView.findViewById(R.id.dialog_map_expedition_bottom_button_auto_transportation);
		cleanButton = (Button) bottomView.findViewById(R.id.dialog_map_expedition_bottom_button_clean);
		// Shown by showOfficerInfo and hidden again by resetOfficerSlot.
		cleanButton.setVisibility(View.GONE);
		ambushText = (TextView) bottomView.findViewById(R.id.dialog_map_expedition_bottom_text_ambush);
		ambushText.setVisibility(View.GONE);
		
		//远征阵型
		saveFormationButton=(Button) bottomView.findViewById(R.id.dialog_map_expedition_bottom_button_save_formation);
		saveFormationButton.setVisibility(View.GONE);
		exitFormationButton=(Button) bottomView.findViewById(R.id.dialog_map_expedition_bottom_button_exit_formation);
		exitFormationButton.setVisibility(View.GONE);
		return bottomView;
	}

	
	/**
	 * 请求军官数据后打开军官选择窗口
	 */
	private void showCarryPanel() {
		// Loading is hidden only when the reply is protocol 11027, the one that opens the officer
		// tabs.
		GameActivity.instance.showLoading();
		GameData.getInstance().request(new ProtocolListener(){
			@Override
			public void onProtocolFinished(Protocol protocol) {
				// The officer tabs receive this dialog twice, as parent and as callback; the pick
				// returns through onDataReceived.
				if(protocol.protocolId==11027){
					ExpeditionOfficerTabs dialog = new ExpeditionOfficerTabs(ExpeditionDialog.this, ExpeditionDialog.this);
					activity.windowManager.addWindow(dialog);
					GameActivity.instance.hideLoading();
				}
				
			}
			
		}, 11027);
		
	}
	
	/**
	 * Sets each army's seek bar from the current slot's saved count, or 0 when no count is stored.
	 */
	public void restoreArmyProgress(){
		if(savedFormation==null) return;
		for(int i=0;i<armyItems.size();++i){
			ArmyItem ai=armyItems.valueAt(i);
			// A missing key means 0 for that army in this slot.
			if(savedFormation.get("f_"+currentFormationSlot+"army_"+ai.armyId)==null){
				ai.seekBarControl.setProgress(0);
			}else{
				// An officer id of -1 marks a slot whose officer vanished, written during loading.
				// Its army counts are zeroed and their keys removed from the in-memory object.
				if(savedFormation.get("f_"+currentFormationSlot+"_officer_id")!=null&&savedFormation.getLongValue("f_"+currentFormationSlot+"_officer_id")==-1){
					ai.seekBarControl.setProgress(0);
					savedFormation.remove("f_"+currentFormationSlot+"army_"+ai.armyId);
				}else{
					int progress=savedFormation.getIntValue("f_"+currentFormationSlot+"army_"+ai.armyId);
					ai.seekBarControl.setProgress(progress);
				}
				
			}
		}
	}
   
	/**
	 * Stops the per-second updates once the window is removed.
	 */
	@Override
	public void onRemove() {
		SecondTicker.getInstance().unregisterObserver(EventCodes.EXPEDITION_TICK);
	}

	/**
	 * 设置号角道具，若为空则恢复默认状态
	 */
	private void setHornInfo(HornInfo horn) {
		// null clears the horn: the icon is hidden, the cap hint is shown again, and bonus and id
		// are reset.
		selectedHorn = horn;
		if (horn != null) {
			// The icon is set only when the bitmap is already cached. An asynchronous load reports
			// through onImageLoaded instead.
			Bitmap b = ImageLoader.loadByIdAsync(horn.iconId, SpriteType.cimelia, this);
			if (b != null) {
				gatheringHornIcon.setImageBitmap(b);
				gatheringHornIcon.setVisibility(View.VISIBLE);
			}
			gatheringHornName.setVisibility(View.VISIBLE);
			gatheringHornName.setText(horn.name);
			gatheringHornDesc.setText(horn.desc);
			addMaxText.setVisibility(View.GONE);
			gatheringHornName.setVisibility(View.VISIBLE);
			gatheringHornDesc.setVisibility(View.VISIBLE);
			// bonusValue is a percentage of the base cap in refreshMaxCount.
			hornBonus = horn.bonusValue;
			hornId = horn.itemId;
		} else {
			gatheringHornIcon.setVisibility(View.INVISIBLE);
			addMaxText.setVisibility(View.VISIBLE);
			gatheringHornName.setVisibility(View.GONE);
			gatheringHornDesc.setVisibility(View.GONE);
			hornBonus = 0;
			hornId = -1;
		}
		// marchPacket is updated at once; fill methods later reset the id to -1 if the horn is
		// cleared.
		marchPacket.cost = hornId;
		refreshMaxCount();
		refreshChosenCount();
		refreshOilCost();
		refreshExecuteEnabled();
	}

	@Override
	public void onSelected() {
	}

	/**
	 * Shows the chosen officer, stores its id in the packets, and feeds its troop points,
	 * formation bonus and oil reduction into the refreshes.
	 */
	public void showOfficerInfo(OfficerData od) {
		officerSelected = true;
		// The officer id goes into marchPacket.expireTime; the save, restore and limit lookup code
		// all read it from there.
		marchPacket.expireTime = od.id;
		if (expeditionType == 6) {
			commandPacket.serial = od.id;
		}
		officerIconBg.setBackgroundResource(0);
		titleLayout.setBackgroundResource(R.drawable.title_name_bg);
		Bitmap b = ImageLoader.loadByIdAsync(od.imageId, SpriteType.officer, this);
		if (b != null) {
			officerIcon.setImageBitmap(b);
		} else {
			officerIcon.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
		}
		
		// Marked officers get the suffix string appended to their name.
		od.suffix = (od.marked == 1) ? activity.getString(R.string.nv01s988) : "";
		if (od.plusLevel > 0) {
			officerNameText.setText(od.name + "+" + od.plusLevel +   od.suffix);
		} else {
			officerNameText.setText(od.name + od.suffix);
		}
		officerHandoverIcon.setVisibility(View.VISIBLE);
		officerLevelText.setText(String.format(activity.getString(R.string.S10701), od.level));
		// For example, 30 + 5 + 20 + 5 gives 60, which adds 100 × 60 = 6000 to the base cap in
		// refreshMaxCount.
		selectedOfficerCount = od.military + od.militaryBonus + od.knowledge + od.knowledgeBonus;//领兵计算
		int resId=0;
		// Stars 2 to 5 get their own image; any other value, 1 included, shows star_1.
		switch(od.star) {
		case 2:
			resId=R.drawable.star_2;
			break;
		case 3:
			resId=R.drawable.star_3;
			break;
		case 4:
			resId=R.drawable.star_4;
			break;
		case 5:
			resId=R.drawable.star_5;
			break;
		default:
			resId=R.drawable.star_1;
			break;
		}
		officerStarIcon.setImageResource(resId);
		officerStarIcon.bringToFront();
		// The formation bonus counts only when the officer has one; otherwise any earlier
		// officer's bonus is cleared to 0.
		if(od.hasFormation == 1 && od.formation != null) {
			formationBonus=od.formation.bonus;//获取阵型加成
		} else {
			formationBonus=0;
		}
		officerReduction = od.reduction;
		// All three refreshes run after the officer fields are set, so they see the new values.
		refreshOilCost();
		refreshMaxCount();//最大可驻扎兵数
		refreshChosenCount();//已放进了多少兵
		// Types 1, 4 and 5 always show the clean button. For 2 and 3 it follows the save button,
		// so it appears only while a formation slot is active.
		if(expeditionType == 1
				||expeditionType == 4
				||expeditionType == 5){
			cleanButton.setVisibility(View.VISIBLE);
		} else if(expeditionType == 3 
				||expeditionType == 2) {
			// Type 6 leaves the clean button unchanged.
			cleanButton.setVisibility(saveFormationButton.getVisibility());
		}
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * 按当前阵型保存的军官恢复军官，无可用军官时重置
	 */
	public void restoreOfficerFromSave() {
		// Uses savedFormation for the current slot and resets the officer when nothing suitable is
		// stored.
		JSONObject formation = savedFormation;
		if (formation == null) {
			resetOfficerSlot();
			return;
		}
		if (formation.get("f_" + currentFormationSlot + "_officer_id") == null) {
			resetOfficerSlot();
			return;
		}
		long id = savedFormation.getLongValue("f_" + currentFormationSlot + "_officer_id");
		// Ids of 0 or less, including the -1 written for a vanished officer, fall through to a
		// reset.
		if (id > 0) {
			OfficerData officerData = ((ArmyData) GameData.getInstance().getProtocol(11027)).getOfficer(id);
			if (officerData != null && officerData.state == 0 && officerData.id == id) {
				// Goes through onDataReceived, not showOfficerInfo directly, so types 2, 3 and 6
				// also get their execute state updated.
				onDataReceived(officerData);
				return;
			}
		}
		resetOfficerSlot();
	}

	@Override
	public void onHide() {
	}

	// 根据行军负重和拦截时间计算石油消耗
	public void computeOilCost() {
		// Type 6 oil: T is interceptTimeB. For weight 1000, T = 3600 and factor 0: 1000 × 2 × 3 /
		// (3600^0.18 + 1) ≈ 6000 / 5.37 ≈ 1118.
		oilNeeded = totalWeight * ((interceptTimeB + interceptTimeB) / 3600.0) * 3.0 / (Math.pow(interceptTimeB, 0.18) + 1) * (1 - armyWeightFactor);
	}

	@Override
	public void onDeselected() {
	}

	// 计算从城市出发追上行军部队所需的时间
	public void computeInterception() {
		// Solves where troops from the home city meet the march and stores the travel seconds for
		// both speeds in interceptTimeA and interceptTimeB.
		int targetX = cityEntry.x;
		int targetY = cityEntry.y;
		int startX = expeditionInfo.fromX;
		int startY = expeditionInfo.fromY;
		int endX = expeditionInfo.toX;
		int endY = expeditionInfo.toY;
		long timeLeft = expeditionInfo.remaining;
		long timeTotal = expeditionInfo.total;
		// Current march position by linear interpolation. From (0,0) to (10,0), total 100 and
		// remaining 40 gives cx = (0 × 40 + 10 × 60) / 100 = 6.
		double cx = (double) (startX * timeLeft + endX * (timeTotal - timeLeft)) / ((double) timeTotal);
		double cy = (double) (startY * timeLeft + endY * (timeTotal - timeLeft)) / ((double) timeTotal);
		// Scaled distance over the march's total seconds gives vc, the march speed in the same
		// scaled units as travelTime.
		double totalDistance = Math.hypot(startX - endX, startY - endY) * 100000;
		double speedFactor = totalDistance / expeditionInfo.total;
		// tc and t0 are the scaled and unscaled speeds of the troops leaving the city; a = tc / vc
		// is their speed relative to the march.
		double tc = travelTime;
		double vc = speedFactor;
		double t0 = baseTravelTime;
		double dAB = Math.hypot(targetX - cx, targetY - cy);
		double dCB = Math.hypot(endX - cx, endY - cy);
		// Cosine of the angle at the march's position between the direction to the city and the
		// direction to the march's end.
		double cACB = ((targetX - cx) * (endX - cx) + (targetY - cy) * (endY - cy)) / (dAB * dCB);

		double a;
		a = tc / vc;
		// By the law of cosines, the meeting point s along the route solves (a·s)² = dAB² + s² −
		// 2·dAB·s·cos. The two roots simplify to dAB / (cos ± sqrt(a² + cos² − 1)).
		double discT = a * a + cACB * cACB - 1;
		double tA = dAB / (cACB + Math.pow(discT, 0.5));
		double tB = dAB / (cACB - Math.pow(discT, 0.5));

		// rA and rB repeat the same roots with the unscaled speed t0, for the time used by
		// computeOilCost.
		a = t0 / vc;
		double rA = dAB / (cACB + Math.pow(a * a + cACB * cACB - 1, 0.5));
		double rB = dAB / (cACB - Math.pow(a * a + cACB * cACB - 1, 0.5));
		boolean aOK = false;
		boolean bOK = false;
		// A root counts only if the square root is real, its denominator is above 0.001 (the root
		// is positive), and the meeting comes no later than the route's end (s ≤ dCB). For a = 2
		// and cos = 1, tA = dAB / 3 qualifies and tB's denominator is −1, so it is rejected.
		if (discT >= 0) {
			if ((cACB + Math.pow(discT, 0.5) > 0.001) && (tA <= dCB)) {
				aOK = true;
			}
			if ((cACB - Math.pow(discT, 0.5) > 0.001) && (tB <= dCB)) {
				bOK = true;
			}
		}
		if (aOK || bOK) {
			interceptPossible = true;
			if (aOK && !bOK || (aOK && bOK && tA <= tB)) { // 选小
				// Route distance divided by march speed gives seconds; both distances were scaled
				// down by 100000, so they are scaled back here.
				interceptTimeA = (int) (tA * 100000 / vc);
				interceptTimeB = (int) (rA * 100000 / vc);
			} else {
				interceptTimeA = (int) (tB * 100000 / vc);
				interceptTimeB = (int) (rB * 100000 / vc);
			}
		} else {
			interceptPossible = false;
		}
	}

	/**
	 * Recounts the total of all selected seek bars and shows it with its colour and the progress
	 * bar.
	 */
	public void refreshChosenCount() {
		int count = 0;
		int itemCount = this.selectedArmyIds.size();//选择军队的种类数
		for (int i = 0; i < itemCount; i++) {
			int armyId = this.selectedArmyIds.get(i);
			ArmyItem item = this.armyItems.get(armyId);
			count += item.seekBarControl.getProgress();
		}

		this.chosenCountText.setText(String.valueOf(count));

		// Over the cap shows red; at or under the cap shows golden.
		if (count > this.maxArmyCount) {
			this.chosenCountText.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			this.chosenCountText.setTextColor(activity.getResources().getColor(R.color.golden));
		}
		// 设置进度
		this.armyProgressBar.setProgress(count);
	}

	/**
	 * Handles the march reply (19003), the recall reply (19012) and the follow-up refresh replies
	 * requested after a successful march.
	 */
	@Override
	public void onProtocolFinished(Protocol protocol) {
		// The cases match the ids passed to request.
		if (protocol.protocolId == 19003) {
			GameActivity.instance.hideLoading();
			// -1 and -10 never get here (NetworkClient shows them); any other state but 1 is
			// not an accepted march.
			if (protocol.stateCode != 1) {
				return;
			}

			ExpeditionSendRequest r = (ExpeditionSendRequest) protocol;
			// A result of 1 means the server wants confirmation. Any other result is taken as
			// sent: the window closes and a toast is shown.
			if (r.result != 1) {
				this.baseWindow.close();
				
				// A positive warningCount selects the alternate toast and skips the march sound.
				if(warningCount > 0) {
					MainSceneUi.getInstance().animToast.showToastById(R.string.S50363);
				} else {
					SoundManager.getInstance().playSound(R.raw.go_on_an_expedition);
					MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s069);
				}
				
				// Scene type 2 is cast to MapView so the map can refresh the new march.
				Scene s = GameActivity.instance.getCurrentScene();
				if (s.getType() == 2) {
					MapView mv = (MapView) s;
					mv.scheduleRefresh();
				}
				// Refreshes protocols 20001, 20005, 2003 and 11027, so the officer list shows the
				// officer as busy and other cached state is updated.
				GameData.getInstance().request(this, 20001, 20005, 2003, 11027);
				// The used horn is deducted locally from the first matching stored item, without
				// waiting for a new item list.
				if (selectedHorn != null) {
					ItemStore itemStore = (ItemStore) GameData.getInstance().getProtocol(8005);
					ArrayList<TreasureItem> items = itemStore.items;
					int n = items.size();
					for (int i = 0; i < n; i++) {
						TreasureItem item = items.get(i);
						if (item.hornId == selectedHorn.itemId) {
							item.count--;
							break;
						}
					}
				}

			} else {
				// Confirming resends the stored request with quality 1; the reply comes back to
				// this method.
				DialogHelper.showMessageDefault(r.message, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GameActivity.instance.showLoading();
						ExpeditionSendRequest expeditionRequest = (ExpeditionSendRequest) GameData.getInstance().getProtocol(19003);
						expeditionRequest.request.quality = 1;
						GameData.getInstance().request(ExpeditionDialog.this, 19003);
					}
				});
			}
		} else if (protocol.protocolId == 20001) {
			if (protocol.stateCode == 1) {
				AlarmLevelProtocol r = (AlarmLevelProtocol) protocol;
			}
		}else if(protocol.protocolId == 20005){
			if (protocol.stateCode == 1) {
				LevelListProtocol lp = (LevelListProtocol) protocol;
				int maxLevel = 100;
				for (int i = 0; i < lp.count; ++i) {
					int kind = lp.levels.get(i);
					if (kind < maxLevel) {
						maxLevel = kind;
					}
				}
			}
		}else if(protocol.protocolId == 19012){//收到召回之后
			// Recall errors are shown as a toast from the protocol's own message.
			if(protocol.stateCode == -1){//报错
				MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
			} else if(protocol.stateCode == 1){
				GameActivity.instance.hideLoading();
				RecallRequest r = (RecallRequest)protocol;
				// As with the march, result 1 asks for confirmation and any other result closes
				// the window after a scene refresh.
				if(r.result != 1){
					GameActivity.instance.getSceneHolder().getScene().scheduleRefresh();
					this.baseWindow.close();
				}else{
					DialogHelper.showMessageDefault(r.message, new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							GameActivity.instance.showLoading();
							RecallRequest recallRequest = (RecallRequest)GameData.getInstance().getProtocol(19012);
							recallRequest.request.flag = 1;//flag 为1时 继续发送协议 为0时 请求确认信息
							GameData.getInstance().request(ExpeditionDialog.this, 19012);
						}
					});
				}
			}
		}
	}
	/**
	 * 最大存兵
	 */
	public void refreshMaxCount() {
		// Base cap: 10000 per level of levelBonusB plus 100 per officer troop point. Level 2 and
		// 60 points give 26000.
		int n = 10000 * levelBonusB + 100 *selectedOfficerCount;		
		
		//心得加成
		int m=0; 
		// With bonusA in percent mode and value 10, m = 10 × 26000 / 100 = 2600; the integer
		// division truncates before ceil. In the final sum, officerCapacity 20, horn 10 and
		// formation 5 each take their percentage of the base: 26000 + 5200 + 2600 + 1300 + 2600 =
		// 37700.
		if(bonusAKind == 1){//按百分比算
			m = (int)Math.ceil(bonusAValue * n / 100); //计算m时必须先乘后除
		}else{
			m = bonusAValue;
		}
		//军官、号角、阵型加成都以基础值计算
		maxArmyCount = n + officerCapacity * n / 100 + hornBonus * n / 100 + formationBonus * n / 100 + m;

		// The shared textBuilder is cleared before reuse; the same builder also serves oil, weight
		// and seek bar labels.
		this.textBuilder.delete(0, textBuilder.length());
		this.textBuilder.append(maxArmyCount);
		this.maxCountText.setText(textBuilder);
		this.armyProgressBar.setMax(this.maxArmyCount);
	}

	/**
	 * 军官上框
	 */
	@Override
	public void onDataReceived(Object data) {
		// For types that need an officer, execute is enabled here only if the last
		// refreshExecuteEnabled left remainingWeight at 0 or more.
		if(expeditionType==2 
				||expeditionType==3
				||expeditionType==6){
			if(remainingWeight>=0 ) 
				executeButton.setEnabled(true);
		}
		// Receives the officer chosen in the officer tabs or restored from a formation slot.
		showOfficerInfo((OfficerData) data);
	}

	public void updateAutoTransportVisibility() {
		// Only type 5 offers automatic transport.
		if (5 == expeditionType) {
			autoTransportButton.setVisibility(View.VISIBLE);
		} else {
			autoTransportButton.setVisibility(View.GONE);
		}
	}
	
	private void refreshOilCost() {
		// Applies the reductions in order to oilNeeded: horn %, officer %, 10% when channel 9 is
		// active, city buff %, then bonus B (fixed or %). For 1000 with horn 20, officer 10,
		// channel, buff 5 and a fixed 100: 800, 720, 648, 615.6, then 515.6, which rounds up to
		// 516.
		DonationLimits DonationLimitsData = (DonationLimits) GameData.getInstance().getProtocol(2026);
		
		double cost = oilNeeded;
		if(selectedHorn != null){
			cost = cost * (1 - ((double) selectedHorn.reduction / 100));
		}
		cost = cost * (1f - ((float) officerReduction / 100f));
		// Channel 9 being active takes a flat 10% off.
		if(ChannelManager.getInstance().getChannel(9).isActive()){//减少石油
			cost*=0.9f;
		}
		//城池防御力BUFF
		if(hasCityDefenseBonus==14){
			// cityDefenseBonusPercent is a percentage: 5 means multiplying by 0.95.
			cost*=(1-cityDefenseBonusPercent/100);
		}
		
		// Mode 0 subtracts bonusBValue as a fixed amount and mode 1 takes it as a percentage;
		// nothing changes unless the value is positive.
		switch (bonusBKind) {
		case 0:
			if (bonusBValue > 0) {
				cost = cost - (double) bonusBValue;
			}
			break;
		case 1:
			if (bonusBValue > 0) {
				cost = cost * (1 - (double) bonusBValue / 100);
			}
			break;
		}
		// The text turns red above the stored oil from protocol 2026 (resource 2, oilStored);
		// this only colours it.
		if (cost > (double) DonationLimitsData.oilStored) {
			this.oilCostText.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			this.oilCostText.setTextColor(activity.getResources().getColor(R.color.window_content_number));
		}
		// Rounded up for display and stored in oilCost for the execute check.
		oilCost = roundUp(cost);
		this.textBuilder.delete(0, textBuilder.length());
		this.textBuilder.append(oilCost);
		this.oilCostText.setText(textBuilder);
	}
	
	/**
	 * 更新阵型按钮显示状态
	 */
	public void updateFormationButtons(){
		// 更新按钮显示状态
		saveFormationButton.setVisibility(View.GONE);
		// Both formation buttons start hidden; only the slot check listeners show them.
		exitFormationButton.setVisibility(View.GONE);
		int flag=View.VISIBLE;
		// The slot checkboxes and their title are shown only for types 2 and 3, the types whose
		// listeners initButtons wires.
		if(expeditionType==2 || expeditionType==3){
			flag=View.VISIBLE;
		}else {
			flag=View.GONE;
		}
		formationCheckLayout.setVisibility(flag);
		titleFormationText.setVisibility(flag);
	}
	
	/**
	 * 进位转换为整数
	 */
	private int roundUp(double num){
		// Rounds toward positive infinity for fractions above zero: 12.01 gives 13 and 12.0 gives
		// 12. For negatives the cast truncates toward zero, so −2.5 gives −2.
		int res = (int)num;
		if(num - res > 0)
			return res+1;
		else
			return res;
	}

	private final void setTimeText(double seconds) {
		// Seconds become milliseconds, rounded up, before formatting; 1.0004 s becomes 1001.
		timeCostText.setText(GameUtils.formatCountdown(roundUp(seconds*1000)));
	}

	public void refreshExecuteEnabled() {
		// Repeats refreshOilCost's reduction chain so oilCost matches the shown value; a change to
		// either chain must be made in both.
		double cost = oilNeeded;
		if(selectedHorn != null){
			cost = cost * (1 - ((double) selectedHorn.reduction / 100));
		}
		cost = cost * (1f - ((float) officerReduction / 100f));//减少石油消耗
		if(ChannelManager.getInstance().getChannel(9).isActive()){//减少石油
			cost*=0.9f;
		}
		//城池防御力BUFF
		if(hasCityDefenseBonus==14){
			cost*=(1-cityDefenseBonusPercent/100);
		}
		
		switch (bonusBKind) {
		case 0:
			if (bonusBValue > 0) {
				cost = cost - (double) bonusBValue;
			}
			break;
		case 1:
			if (bonusBValue > 0) {
				cost = cost * (1 - (double) bonusBValue / 100);
			}
			break;
		}
		oilCost = roundUp(cost);
		// Spare load is the integer part of weightLimit minus the five count fields that
		// fillMarchPacket also sends.
		remainingWeight = (int)weightLimit - (infantryCount + cavalryCount + archerCount + siegeCount + scoutCount);	
		textBuilder.delete(0, textBuilder.length());
		textBuilder.append(remainingWeight);
		weightText.setText(textBuilder);
		// Enabled on every call, which overrides the disable set in initButtons.
		carryResourceButton.setEnabled(true);
		// Execute needs the spare load to cover the oil cost. For example, 500 spare and 516 oil
		// disables it and turns the oil text red.
		if ((remainingWeight - oilCost >= 0)) {
			if(expeditionType == 1
					||expeditionType == 4
					||expeditionType == 5){
				executeButton.setEnabled(true);
			} else if(expeditionType == 2 
					||expeditionType == 3){
				// Types 2 and 3 enable only with an officer; without one the button keeps its
				// current state.
				if(officerSelected){
					executeButton.setEnabled(true);
				}
			} else if(expeditionType == 6){
				// Recall needs both a reachable meeting point and an officer.
				if(interceptPossible && officerSelected)
					executeButton.setEnabled(true);
				else
					executeButton.setEnabled(false);
			}
			this.oilCostText.setTextColor(activity.getResources().getColor(R.color.window_content_number));
		} else {
			executeButton.setEnabled(false);
			this.oilCostText.setTextColor(activity.getResources().getColor(R.color.red));
		}
	}

	/**
	 * One row per army type: a portrait, a seek bar from 0 to the available count, and this row's
	 * share of weightLimit.
	 */
	private class ArmyItem {

		private final ArmyEntry armyInfo;
		public final int armyId;
		private int level;// 军队的level
		public final UnitType armyStats;// 军队的属性数据
		public View itemView;
		private final ImageView portrait;
		/**
		 * Its listener does all selection bookkeeping and recomputes time, weight and oil on every
		 * value change.
		 */
		private final GameSeekBar seekBarControl;

		/**
		 * Stores the last weight this row added, so the next change can subtract it before adding
		 * the new one.
		 */
		private double cost;// 军队的负重

		public ArmyItem(Context context, ArmyEntry armyInfo) {
			this.armyInfo = armyInfo;
			this.armyId = armyInfo.armyId;
			// Stats come from the unit table for the current server level; the level field stored
			// here acts as the unit's base speed value in the listener.
			this.armyStats = ExpeditionDialog.this.armyCatalog.getUnitType(ServerConfig.level, this.armyId);
			this.level = this.armyStats.level;
			// 加载兵界面
			itemView = View.inflate(context, R.layout.dialog_map_expedition_content_army_list_item, null);
			this.portrait = (ImageView) itemView.findViewById(R.id.dialog_map_expedition_army_list_item_imageview_army_head_portrait);

			LinearLayout llayout = (LinearLayout) itemView.findViewById(R.id.dialog_map_expedition_army_list_item_linearlayout_seekbar_army_amount);

			// The bar spans 0 to armyInfo.available, so the chosen count cannot exceed what is on
			// hand.
			this.seekBarControl = new GameSeekBar(context, new GameSeekBar.SeekListener() {
				@Override
				public void onTrackingStopped(SeekBar seekBar) {
				}

				@Override
				public void onValueChanged(long value) {
					textBuilder.delete(0, textBuilder.length());
					textBuilder.append(value);
					seekBarControl.setRightLabel1Text(textBuilder.toString());
					
					// Adds the id on the first non-zero value and removes it at 0, so the list
					// holds each selected army once. Deselecting also clears the best time of that
					// army's group.
					boolean isSuccess = selectedArmyIds.contains(armyId);
					
					//被选择的兵
					if (value > 0) {
						// 选择军队
						if (!isSuccess) {
							selectedArmyIds.add(armyId);
						}
						
					}else{
						// 取消军队选择
						if (isSuccess) {
							selectedArmyIds.remove(selectedArmyIds.indexOf(armyId));
						}
						
						// Clearing the group's best time lets the recalculation below start fresh
						// for that group.
						if(TileCodes.isSpecialTile(armyId)){
							bestTimeA = 0;
						}else{
							bestTimeB = 0;
						}	
					}
					//计算出bestTimeA和bestTimeB
					int itemCount = selectedArmyIds.size();
					int itemArmyId,tmplevel;	
					if (itemCount > 0) {
						for (int i = 0; i < itemCount; i++) {
							itemArmyId = selectedArmyIds.get(i);
							// Starts from the unit level before applying any officer bonus for
							// this army.
							tmplevel = armyCatalog.getUnitType(ServerConfig.level, itemArmyId).level;
							DetailReply dr = (DetailReply) GameData.getInstance().getProtocol(1024);
							if (dr.extraCount > 0) {
								int bonusCount = bonuses.size();
								OfficerBonus officerBonus;
								for (int j = 0; j < bonusCount; j++) {
									officerBonus = bonuses.get(j);
									// Bonuses are matched on the id of each selected army.
									// Type 0 adds the value, type 1 scales by (100+value)%,
									// and only the first match counts.
									if(officerBonus.bonusId == itemArmyId){
										if(officerBonus.bonusType == 0){//加固定值
											tmplevel += officerBonus.bonusValue;
										}else if(officerBonus.bonusType == 1){//按百分比算
											// Type 1 scales the level: level 100 with value 20
											// gives 100 × 1.2 = 120. Type 0 with value 15 gives
											// 115.
											tmplevel = (int) (tmplevel * ( (officerBonus.bonusValue + 100.0 )/100 ));
										}
										break;
									}
								}
							}
							//找到最小的
							if(TileCodes.isSpecialTile(itemArmyId)){
								// For special tiles the multiplier is 1 + expedition bonus + level
								// bonus, plus half of levelBonusA for types 4 and 5 against a
								// player. Level 120 with 0.1 and 0.05 gives 138.
								float time;
								if ((expeditionType == 4 || expeditionType == 5) 
										&& (objectType == ObjectType.PLAYER)) {
									time = (tmplevel * (1 + expeditionSpeedBonus+levelSpeedBonus + levelBonusA * 0.5f));
								} else {
									time = (tmplevel * (1 + expeditionSpeedBonus+levelSpeedBonus));
								}
								// The smallest value wins, so the slowest selected army sets the
								// group's speed.
								if (bestTimeA > time || bestTimeA == 0) {
									bestTimeA = (int) time;
									minSpeedKind = tmplevel;//记录是哪种兵
								}
								
							} else {
								float time;
								if ((expeditionType == 4|| expeditionType == 5) 
										&& (objectType == ObjectType.PLAYER)) {
									time = (tmplevel * (1 + expeditionSpeedBonus + levelBonusA * 0.5f));
								} else {
									time = (tmplevel * (1 + expeditionSpeedBonus));
								}
								if (bestTimeB > time || bestTimeB == 0) {
									bestTimeB = (int) time;
									maxSpeedKind = tmplevel;
								}
							}
						}
					}
					// When only one group has a value, the non-zero one (the larger) is used. When
					// both do, the smaller is used. tmplevel follows the chosen group for bonus C.
					if (bestTimeA > 0 || bestTimeB > 0) {	
						if(bestTimeA==0 || bestTimeB==0){
							if(bestTimeA > bestTimeB){// 选大
								travelTime = Math.max(bestTimeA, bestTimeB);
								tmplevel = minSpeedKind;
							}else{
								travelTime = Math.max(bestTimeA, bestTimeB);
								tmplevel = maxSpeedKind;
							}						
						}else{
							if (bestTimeA < bestTimeB) { // 选小
								travelTime = Math.min(bestTimeA, bestTimeB);
								tmplevel = minSpeedKind;
							} else {
								travelTime = Math.min(bestTimeA, bestTimeB);
								tmplevel = maxSpeedKind;
							}
						}
						// Bonus C mode 0 adds a fixed amount. Otherwise it adds a percentage of
						// the chosen unit level: level 120 with 10 adds 12.
						if (bonusCKind == 0) {//增量
							travelTime = travelTime + bonusCValue;
						} else {
							travelTime = travelTime + tmplevel * bonusCValue / 100.0;
						}

					}
					// baseTravelTime keeps the speed before timeFactor for speedFactorA and the
					// second interception root.
					baseTravelTime= travelTime;
					travelTime= travelTime * timeFactor;
					// Recall applies timeFactor again when the first multiply left the speed
					// unchanged, then recomputes the meeting point.
					if(expeditionType==6){
						if (travelTime == baseTravelTime){
							travelTime= travelTime* timeFactor;
						}
						computeInterception();
					}else {
						// 30 seconds plus scaled distance over speed. Distance 5 at speed 138
						// gives 30 + 500000 / 138 ≈ 3653 seconds.
						speedFactorA = startDelay + 30 + distance * 100000 / baseTravelTime;
						timeSeconds = startDelay + 30 + distance * 100000 / travelTime;	
					}
					
					// 单个军队的负重计算
					double nowTotalWeight = value * armyStats.costRate * (1 + baseSpeedBonus);
					weightLimit = weightLimit - cost + nowTotalWeight;
					cost = nowTotalWeight; // 保存这次负重
					
					// Recounts the selected total and total weight from every selected seek bar,
					// not just this row.
					int sum = 0;
					itemCount = selectedArmyIds.size();//选择军队的种类数
					if (itemCount > 0) {
						oilNeeded=0;
						totalWeight=0;
						for (int i = 0; i < itemCount; i++) {
							itemArmyId= selectedArmyIds.get(i);
							//全军属性负重
							double stateTotalWeight= armyCatalog.getUnitType(ServerConfig.level, itemArmyId).weight;
							GameSeekBar tmpSeekBarControl = seekBarsById.get(itemArmyId);						
							// During construction a row's seek bar is registered only after its
							// first setProgress(0), so a missing entry ends the update early.
							if(tmpSeekBarControl==null) return;
							int progress = tmpSeekBarControl.getProgress();
							if (progress > 0) {
								sum += progress;
								totalWeight += stateTotalWeight * progress;
							}
						}
						// Recall oil depends on interceptTimeB from computeInterception; other
						// types use the unscaled travel seconds in speedFactorA.
						if(expeditionType==6){
							computeOilCost();
						}else{
							oilNeeded = totalWeight * ((speedFactorA + speedFactorA) / 3600.0) * 3.0 / (Math.pow(speedFactorA, 0.18) + 1) * (1 -armyWeightFactor);
						}
						
					}
					
					chosenCountText.setText(String.valueOf(sum));

					if (sum > maxArmyCount) {
						chosenCountText.setTextColor(activity.getResources().getColor(R.color.red));
					} else {
						chosenCountText.setTextColor(activity.getResources().getColor(R.color.golden));
					}
					// 设置进度
					armyProgressBar.setProgress(sum);
					
					// With nothing selected, time, oil and load are all zeroed.
					if(selectedArmyIds.size()==0){
						timeSeconds = 0;
						speedFactorA=0;
						oilNeeded=0;
						weightLimit=0;
					}
					
					// A non-zero load always costs at least 1 oil.
					if (weightLimit > 0 && oilNeeded == 0)
						oilNeeded = 1.0;
					// For recall, the time shows the seconds to the meeting point, or a red
					// can't-catch message with oil and load shown as 0; both early exits skip the
					// oil and execute refresh.
					if(expeditionType==6){
						if (selectedArmyIds.size() == 0) {
							interceptTimeA = 0;
							
							setTimeText(interceptTimeA);
							timeCostText.setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_number));
							oilCostText.setText("0");
							oilCostText.setTextColor(activity.getResources().getColor(R.color.window_content_number));
							weightText.setText("0");
							return;
						} else {
							// Same display as update uses each second, so the figures agree
							// between seek bar changes and ticks.
							if (interceptPossible) {
								setTimeText(interceptTimeA);
								timeCostText.setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_number));
							} else {
								timeCostText.setText(activity.getText(R.string.nv01s217));// 显示没法追上的提示
								timeCostText.setTextColor(GameActivity.instance.getResources().getColor(R.color.red));
								oilCostText.setText("0");
								weightText.setText("0");
								return;
							}
						}
					}else{
						// Non-recall types show timeSeconds truncated to whole seconds.
						setTimeText((int) timeSeconds);
					}
					// Both refreshes run last so they see the new oilNeeded, weightLimit and
					// selection.
					refreshOilCost();
					refreshExecuteEnabled();
				}
			}, 0, armyInfo.available);
			// 刷新seekbar 0
			seekBarControl.setProgress(0);
			// The seek bar is added to the row layout and registered by id; the listener's weight
			// recount needs this registration.
			llayout.addView(seekBarControl);
			seekBarsById.put(armyId, seekBarControl);
			ImageLoader.showImage(TileCodes.makeKey(armyId, ServerConfig.level), SpriteType.army, this.portrait);
			
			 // 显示军队名字
			seekBarControl.setLeftLabel1Text(ProtocolRegistry.getDisplayName(ServerConfig.level, armyId));
			// The right label starts at 0 to match the initial progress.
			textBuilder.delete(0, textBuilder.length());
			textBuilder.append(0);
			seekBarControl.setRightLabel1Text(textBuilder.toString());
		}
	}

	@Override
	public View createLeftView() {
		// Binds the officer and cost views plus the four formation slots; index i in each array
		// stands for slot i + 1.
		View view = View.inflate(activity, R.layout.expedition_left_layout, null);
		this.officerNameText = (TextView) view.findViewById(R.id.txt_officer_name);
		this.officerIcon = (ImageView) view.findViewById(R.id.img_officer_icon);

		this.officerLevelText = (TextView) view.findViewById(R.id.tv_officer_level);
		this.officerHandoverIcon = (ImageView) view.findViewById(R.id.tv_officer_handover);
		this.officerStarIcon=(ImageView)view.findViewById(R.id.img_officer_star);
		this.oilCostText = (TextView) view.findViewById(R.id.txt_oil_cost);
		this.weightText = (TextView) view.findViewById(R.id.txt_weight);
		this.timeCostText = (TextView) view.findViewById(R.id.txt_time_cost);
		
		this.officerIconBg = view.findViewById(R.id.left_layout_icon_bg);
		this.titleLayout = (FrameLayout) view.findViewById(R.id.left_title_layout);
		// -------------远征阵形--------------------------------------
		titleFormationText=(TextView) view.findViewById(R.id.txt_title_formation);
		formationCheckLayout=view.findViewById(R.id.formation_check_layout);
		// The three id arrays line up by slot, so index i gives the checkbox, number text and busy
		// icon of one slot.
		int[] formationIds=new int[]{R.id.formation_1,R.id.formation_2,R.id.formation_3,R.id.formation_4};
		int[] formationTextIds=new int[]{R.id.formation1_txt,R.id.formation2_txt,R.id.formation3_txt,R.id.formation4_txt};
		int[] iconIds=new int[]{R.id.icon_busy_1,R.id.icon_busy_2,R.id.icon_busy_3,R.id.icon_busy_4};
		
		formationChecks=new CheckBox[4];
		formationTexts=new TextView[4];
		formationBusyIcons=new ImageView[4];
		
		for(int i=0;i<4;i++){
			formationChecks[i]=(CheckBox)view.findViewById(formationIds[i]);
			formationTexts[i]=(TextView)view.findViewById(formationTextIds[i]);
			formationBusyIcons[i]=(ImageView)view.findViewById(iconIds[i]);
		}
		//--------------------------------------------------------------
		return view;
	}

	@Override
	public View createRightView() {
		// Binds the cap and count views, the army list container and the horn area, and wires the
		// cap detail and horn buttons.
		View view = View.inflate(activity, R.layout.expedition_right_view, null);

		this.maxCountText = (TextView) view.findViewById(R.id.txt_max_count);
		this.chosenCountText = (TextView) view.findViewById(R.id.txt_chosen_count);
		this.armyProgressBar = (ProgressBar) view.findViewById(R.id.army_progress_bar);

		ImageButton detailButton = (ImageButton) view.findViewById(R.id.btn_army_upper_limit_detail);
		detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 1);
				// Stays 0 when the current officer has no entry in the config items.
				short armyTypeId = 0;
				ExpeditionConfig expeditionConfig = (ExpeditionConfig) GameData.getInstance().getProtocol(19001);
				List<ArmyConfigItem>items =expeditionConfig.items;
				int itemCount = items.size();
				ArmyConfigItem item;
				for (int i=0;i<itemCount;i++) {
					item = items.get(i);
					// Looks up the army type for the current officer, whose id is held in
					// marchPacket.expireTime.
					if (item.officerId == marchPacket.expireTime) {
						armyTypeId = item.armyTypeId;
						break;
					}
				}
				// Passes the same inputs refreshMaxCount uses, so the detail window can break down
				// the cap.
				ArmySendLimitDialog detailDialog = new ArmySendLimitDialog(ExpeditionDialog.this, levelBonusB, selectedOfficerCount,officerCapacity, hornBonus,armyTypeId,bonusAKind, bonusAValue);
				activity.windowManager.addWindow(detailDialog);
			}
		});
		gatheringHornIcon = (ImageView) view.findViewById(R.id.img_gatheringhorn_icon);
		gatheringHornName = (TextView) view.findViewById(R.id.txt_gathringhorn_name);
		gatheringHornDesc = (TextView) view.findViewById(R.id.txt_gatheringhorn_des);
		addMaxText = (TextView) view.findViewById(R.id.txt_add_max);
		ImageButton edit = (ImageButton) view.findViewById(R.id.btn_add_gatheringhorn);
		// Opens the horn picker; a chosen horn comes back through setHornInfo.
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundPlayer.playButtonSound((byte) 1);
				ExpeditionItemDialog dialog = new ExpeditionItemDialog(ExpeditionDialog.this, ExpeditionDialog.this);
				activity.windowManager.addWindow(dialog);
			}

		});
		// initButtons adds each ArmyItem's view to this layout.
		armyListLayout = (LinearLayout) view.findViewById(R.id.llayout_armylist_layout);
		return view;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// Every asynchronous load requested with this dialog as callback lands here and sets the
		// officer icon.
		officerIcon.setImageBitmap(bitmap);
	}

	/**
	 * 召回时每秒刷新剩余时间和拦截时间
	 */
	@Override
	public void update(Observable observable, Object arg) {
		// Only recall uses the tick: each second the march's remaining time drops by one and the
		// meeting point is recomputed.
		if(expeditionType==6){
			long remaining=expeditionInfo.remaining;
			// At 0 the march has arrived, so the window shows a toast and closes.
			if(remaining>0){
				expeditionInfo.remaining=remaining-1;
			}else{
				expeditionInfo.remaining=0;
				MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s219);
				this.baseWindow.close();
			}
			// Same empty-selection display as the seek bar listener.
			if (selectedArmyIds.size() == 0) {
				interceptTimeA = 0;
				setTimeText(interceptTimeA);
				timeCostText.setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_number));
				oilCostText.setText("0");
				weightText.setText("0");
			} else {
				// The march has moved since the last tick, so the meeting point, oil and execute
				// state are recomputed in that order.
				computeInterception();//计算时间和位置
				if (interceptPossible) {
					setTimeText(interceptTimeA);
					timeCostText.setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_number));
					
					computeOilCost();
					refreshOilCost();
					refreshExecuteEnabled();
					
				} else {
					// Execute is disabled directly here, since refreshExecuteEnabled is not called
					// on this path.
					executeButton.setEnabled(false);
					timeCostText.setText(activity.getText(R.string.nv01s217));// 显示没法追上的提示
					timeCostText.setTextColor(GameActivity.instance.getResources().getColor(R.color.red));
					oilCostText.setText("0");
					weightText.setText("0");
				}
			}
		}
	}
	
	
	/**
	 * One kind-100 record from protocol 1024: bonusId is an army id, bonusType 0 adds bonusValue
	 * to the unit level and type 1 raises it by bonusValue percent.
	 */
	private class OfficerBonus{
		public int bonusId;
		public int bonusType;
		public int bonusValue;
	}
	
}
