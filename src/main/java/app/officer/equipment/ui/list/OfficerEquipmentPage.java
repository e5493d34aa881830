/*
 * Shows one officer's equipment in a two-pane window: the left pane holds eleven slot icons and
 * the officer's name, and the right pane holds the officer's stats with their equipment bonuses, a
 * suit-effect list and one detail row per slot. Officer data comes from the 11002 bundle cached in
 * GameData. It is read at construction and read again each time the window is selected, and
 * refreshEquipment matches each equipment item to a slot by the item's position field.
 * refreshEquipment, which createRightView calls last, needs the slots that createLeftView builds,
 * so the left pane has to be created first. When editing is allowed, a bottom bar sends protocol
 * 11024 or 11049, and onProtocolFinished handles those replies and the follow-up 11002 fetch,
 * redrawing through onSelected.
 */
package app.officer.equipment.ui.list;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.protocol.packet.EquipAllPacket;
import app.protocol.packet.OfficerBundle;
import app.protocol.packet.OfficerData;
import app.protocol.packet.PlayerProfile;
import app.protocol.packet.WearEquipPacket;
import app.game.action.SoundPlayer;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * 武将装备页面
 */
public class OfficerEquipmentPage extends TwoPaneWindow implements
        ImageLoader.LoadCallback, ProtocolListener {

    /**
     * Icon view ids for the eleven slots, in slot order. Entry i is looked up in the left pane for
     * the slot at position i, so the array length must match the eleven slots that createLeftView
     * builds.
     */
    public static final int[] equipmentIconIds = { R.id.officer_equipment_icon1, 
            R.id.officer_equipment_icon2, R.id.officer_equipment_icon3, R.id.officer_equipment_icon4, R.id.officer_equipment_icon5, R.id.officer_equipment_icon6, R.id.officer_equipment_icon7,
            R.id.officer_equipment_icon8, R.id.officer_equipment_icon9, R.id.officer_equipment_icon10, R.id.officer_equipment_icon11 };
    
    /**
     * One row of fourteen view ids per slot, all found in the right pane. EquipmentInfoRow reads
     * them by fixed index: 0 is the row layout, 1 the name, 2 to 6 the attack, defence, military,
     * knowledge and logistics values, 7 the suit text, 8 to 12 the layouts around those five
     * values in the same order, and 13 the position text. Reordering an entry changes which view
     * receives which field.
     */
    public static final int[][] equipmentRowIds = {
        {R.id.equipment_info_item1, R.id.officer_equipment_name1,R.id.officer_equipment_attack1, R.id.officer_equipment_defence1, R.id.officer_equipment_military1,  R.id.officer_equipment_knowledge1, R.id.officer_equipment_logistics1, R.id.officer_equipment_suitequipment1, 
         R.id.officer_equipment_attack_layout1, R.id.officer_equipment_defence_layout1, R.id.officer_equipment_military_layout1,  R.id.officer_equipment_knowledge_layout1, R.id.officer_equipment_logistics_layout1, R.id.officer_equipment_position1,},
        {R.id.equipment_info_item2, R.id.officer_equipment_name2,R.id.officer_equipment_attack2, R.id.officer_equipment_defence2, R.id.officer_equipment_military2, R.id.officer_equipment_knowledge2,R.id.officer_equipment_logistics2, R.id.officer_equipment_suitequipment2, 
          R.id.officer_equipment_attack_layout2, R.id.officer_equipment_defence_layout2, R.id.officer_equipment_military_layout2,  R.id.officer_equipment_knowledge_layout2, R.id.officer_equipment_logistics_layout2, R.id.officer_equipment_position2,},     
        {R.id.equipment_info_item3,  R.id.officer_equipment_name3,R.id.officer_equipment_attack3, R.id.officer_equipment_defence3, R.id.officer_equipment_military3,  R.id.officer_equipment_knowledge3, R.id.officer_equipment_logistics3, R.id.officer_equipment_suitequipment3, 
         R.id.officer_equipment_attack_layout3, R.id.officer_equipment_defence_layout3, R.id.officer_equipment_military_layout3,  R.id.officer_equipment_knowledge_layout3, R.id.officer_equipment_logistics_layout3, R.id.officer_equipment_position3,},
        {R.id.equipment_info_item4, R.id.officer_equipment_name4, R.id.officer_equipment_attack4, R.id.officer_equipment_defence4, R.id.officer_equipment_military4,  R.id.officer_equipment_knowledge4, R.id.officer_equipment_logistics4, R.id.officer_equipment_suitequipment4,
         R.id.officer_equipment_attack_layout4, R.id.officer_equipment_defence_layout4, R.id.officer_equipment_military_layout4,  R.id.officer_equipment_knowledge_layout4, R.id.officer_equipment_logistics_layout4, R.id.officer_equipment_position4,},
        {R.id.equipment_info_item5, R.id.officer_equipment_name5, R.id.officer_equipment_attack5, R.id.officer_equipment_defence5, R.id.officer_equipment_military5,  R.id.officer_equipment_knowledge5, R.id.officer_equipment_logistics5, R.id.officer_equipment_suitequipment5,
         R.id.officer_equipment_attack_layout5, R.id.officer_equipment_defence_layout5, R.id.officer_equipment_military_layout5,  R.id.officer_equipment_knowledge_layout5, R.id.officer_equipment_logistics_layout5, R.id.officer_equipment_position5,},
        {R.id.equipment_info_item6, R.id.officer_equipment_name6, R.id.officer_equipment_attack6, R.id.officer_equipment_defence6, R.id.officer_equipment_military6,  R.id.officer_equipment_knowledge6, R.id.officer_equipment_logistics6, R.id.officer_equipment_suitequipment6,
         R.id.officer_equipment_attack_layout6, R.id.officer_equipment_defence_layout6, R.id.officer_equipment_military_layout6,  R.id.officer_equipment_knowledge_layout6, R.id.officer_equipment_logistics_layout6, R.id.officer_equipment_position6,},
        {R.id.equipment_info_item7, R.id.officer_equipment_name7, R.id.officer_equipment_attack7, R.id.officer_equipment_defence7, R.id.officer_equipment_military7,  R.id.officer_equipment_knowledge7, R.id.officer_equipment_logistics7, R.id.officer_equipment_suitequipment7,
         R.id.officer_equipment_attack_layout7, R.id.officer_equipment_defence_layout7, R.id.officer_equipment_military_layout7,  R.id.officer_equipment_knowledge_layout7, R.id.officer_equipment_logistics_layout7, R.id.officer_equipment_position7,},
        {R.id.equipment_info_item8, R.id.officer_equipment_name8, R.id.officer_equipment_attack8, R.id.officer_equipment_defence8, R.id.officer_equipment_military8,  R.id.officer_equipment_knowledge8, R.id.officer_equipment_logistics8, R.id.officer_equipment_suitequipment8,
         R.id.officer_equipment_attack_layout8, R.id.officer_equipment_defence_layout8, R.id.officer_equipment_military_layout8,  R.id.officer_equipment_knowledge_layout8, R.id.officer_equipment_logistics_layout8, R.id.officer_equipment_position8,},
        {R.id.equipment_info_item9, R.id.officer_equipment_name9, R.id.officer_equipment_attack9, R.id.officer_equipment_defence9, R.id.officer_equipment_military9,  R.id.officer_equipment_knowledge9, R.id.officer_equipment_logistics9, R.id.officer_equipment_suitequipment9,
         R.id.officer_equipment_attack_layout9, R.id.officer_equipment_defence_layout9, R.id.officer_equipment_military_layout9,  R.id.officer_equipment_knowledge_layout9, R.id.officer_equipment_logistics_layout9, R.id.officer_equipment_position9,},
        {R.id.equipment_info_item10, R.id.officer_equipment_name10, R.id.officer_equipment_attack10, R.id.officer_equipment_defence10, R.id.officer_equipment_military10, R.id.officer_equipment_knowledge10, R.id.officer_equipment_logistics10, R.id.officer_equipment_suitequipment10,
         R.id.officer_equipment_attack_layout10, R.id.officer_equipment_defence_layout10, R.id.officer_equipment_military_layout10,  R.id.officer_equipment_knowledge_layout10, R.id.officer_equipment_logistics_layout10, R.id.officer_equipment_position10,},
        {R.id.equipment_info_item11, R.id.officer_equipment_name11, R.id.officer_equipment_attack11, R.id.officer_equipment_defence11, R.id.officer_equipment_military11,  R.id.officer_equipment_knowledge11, R.id.officer_equipment_logistics11, R.id.officer_equipment_suitequipment11,
         R.id.officer_equipment_attack_layout11, R.id.officer_equipment_defence_layout11, R.id.officer_equipment_military_layout11,  R.id.officer_equipment_knowledge_layout11, R.id.officer_equipment_logistics_layout11, R.id.officer_equipment_position11,},
    };

    //一键穿戴套装按钮
    public Button wearButton;
    //卸载全部本本批次的装备
    public Button equipAllButton;
    
    /**
     * Created in the constructor so it exists before createRightView attaches it. It reads
     * officer.suitStringList on every call, so after officer is replaced a call to
     * notifyDataSetChanged is enough to show the new list.
     */
    public SuitPropertyAdapter suitAdapter;

    /** 武将数据 */
    public OfficerData officer;

    /**
     * Captured once at construction and used for inflating layouts, reading strings and resolving
     * colours.
     */
    public GameActivity gameActivity = GameActivity.instance;

    public int officerSlot;

    //当前的操作类型.
    public int mode = -1;

    /** 是否可以编辑 */
    public final boolean canEdit;

    /** 武将装备数据.*/
    public final OfficerBundle officerEntry;

    //这个可显示信息的武将图标RootView.
    public View infoLeftView;
    /**
     * Root of the right pane. Every EquipmentInfoRow looks up its views here, so rows can only be
     * built after this is inflated.
     */
    public View infoRightView;
    
    /**
     * Shown only when the officer has a positive suitLevel and at least one suit string; see
     * refreshSuitPanel.
     */
    public LinearLayout suitEquipmentView;
    /**
     * Shown whenever suitLevel is positive, even if the suit list is empty.
     */
    public LinearLayout equipmentView;
    //武将属性.
    public TextView attackText;
    /**
     * Each of the five add texts shows the split between the base value and the bonus. It is
     * hidden when that bonus is zero or negative.
     */
    public TextView attackAddText;
    public TextView defenceText;
    public TextView defenceAddText;
    public TextView logisticsText;
    public TextView logisticsAddText;
    public TextView militaryText;
    public TextView knowledgeText;
    public TextView militaryAddText;
    public TextView knowledgeAddText;
    
    
    /**
     * Display-only list of suit strings, fed by suitAdapter.
     */
    public ListView propertyList;

    /** 武将装备集合.*/
    public ArrayList<EquipmentSlot> slots;
    /**
     * Eleven detail rows built in createRightView. Row i matches slot i and equipment position i.
     */
    public ArrayList<EquipmentInfoRow> infoRows;
    
    //创建武将装备页面
    public OfficerEquipmentPage(boolean canEdit, final int officerSlot, final int mode) {
        super(GameActivity.instance, null);
        setTitleRes(R.string.S10115);
        this.canEdit = canEdit;
        // The shared 11002 protocol object held by GameData. The officer is taken from it now, and
        // onSelected fetches the bundle again so that later refreshes use whatever GameData holds
        // then.
        officerEntry =(OfficerBundle) GameData.getInstance().getProtocol(11002);
        officer = officerEntry.officer;
        
        //记录当前的位置和操作类型.
        this.officerSlot = officerSlot;
        // Must be set before createLeftView builds the slots. Only mode 10001 makes the slot icons
        // clickable; in every other mode they are disabled.
        this.mode = mode;
        this.suitAdapter = new SuitPropertyAdapter();
    }

    @Override
    public View createBottomView() {
        // Without edit rights no bottom bar exists, so equipAllButton and wearButton stay null.
        // For that reason onSelected checks canEdit before touching equipAllButton.
        if(!canEdit) return null;
        View view = View.inflate(gameActivity,R.layout.officer_equipment_bottom, null);
        equipAllButton = (Button) view.findViewById(R.id.equipment_all_off);
        equipAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // The loading indicator shown here is hidden in onProtocolFinished. For result 0
                // that happens at once; for result 1 it happens when the follow-up 11002 reply
                // arrives.
                GameActivity.instance.showLoading();
                // The packet is the shared instance held by GameData, so officerId has to be
                // written into it before request sends protocol 11024.
                final EquipAllPacket data = (EquipAllPacket) GameData.getInstance().getProtocol(11024);
                data.officerId = OfficerEquipmentPage.this.officer.id;
                GameData.getInstance().request(OfficerEquipmentPage.this,11024);
            }
        });
        
        // Enabled only when the officer has at least one equipment item. onSelected evaluates this
        // again after every refresh.
        equipAllButton.setEnabled(officer.equipmentList.size() > 0);
        
        this.wearButton = (Button) view.findViewById(R.id.suit_equipment_wear);
        wearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                GameActivity.instance.showLoading();
                // Same pattern as above: fill officerId into the cached 11049 packet, then send
                // it. The reply is handled in the 11049 branch of onProtocolFinished.
                final WearEquipPacket suitEquipment = (WearEquipPacket) GameData.getInstance().getProtocol(11049);
                suitEquipment.officerId = OfficerEquipmentPage.this.officer.id;
                GameData.getInstance().request(OfficerEquipmentPage.this,11049);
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
        // Fetches the 11002 bundle from GameData again, so that the refresh calls below all draw
        // the officer GameData holds now.
        final OfficerBundle bundle = (OfficerBundle) GameData.getInstance().getProtocol(11002);
        //更新officer数据.
        officer = bundle.officer;
        //更新武将装备栏.
        refreshEquipment();
        //刷新属性加点.
        refreshStatTexts();
        // Updates the suit panels for the new officer. The adapter is notified only when there are
        // suit strings to show.
        refreshSuitPanel();
        if(canEdit){
            // Applies the same rule as createBottomView, but a null equipment list also leaves the
            // button disabled.
            equipAllButton.setEnabled(officer.equipmentList!=null && officer.equipmentList.size()>0);
        }
        
    }

    @Override
    public void onRefresh() {
    }
    
    /**
     * 这里刷新UI上的装备,把数据跟UI对应起来.
    * @method: refreshEquipment
    * @return: void
    */
    public void refreshEquipment(){
        
        // True only when marked is exactly 1. It decides whether slots 9 and 10 can be used.
        final boolean openMore = officer.marked==1;
        
        // First every slot gets the add image. bindEquipment leaves the icon untouched when there
        // is no item, so without this reset a slot whose item was removed would keep its old icon.
        for(int i=0;i < 11; i ++){
            slots.get(i).showAddButton();
        }
        
        // Only positions 0 to 8 are bound unless marked is 1, which opens all 11. An item
        // whose index is outside that range is never shown.
        for(int i=0; i < (openMore ? 11 : 9); i++){
            
            // Stays null when no item has this position. The slot then keeps the add image and the
            // row is hidden.
            PlayerProfile propertyd = null;

            // Linear scan for the first item whose position equals i. If two items share a
            // position, only the first is shown. The whole list is scanned for each of the 9 or 11
            // positions.
            for(int j = 0;j < officer.equipmentList.size();j++){
                if(officer.equipmentList.get(j).position == i){
                    propertyd = officer.equipmentList.get(j);
                    break;
                }
            }
            
            // The slot icon and the detail row for position i are bound to the same item, or to
            // null.
            slots.get(i).bindEquipment(propertyd);
            infoRows.get(i).bindRow(propertyd);
            
        }
        
        //如果位置不够，锁上.
        if(!openMore){
            // Slots 9 and 10 get the lock image and their locked flag. A tap on them then shows a
            // toast instead of sending a request; see SlotClickListener.
            slots.get(9).showLockedButton();
            slots.get(10).showLockedButton();
            // The rows for the locked slots are hidden even though the loop above did not touch
            // them.
            infoRows.get(9).setRowVisible(false);
            infoRows.get(10).setRowVisible(false);
        }
        
    }
    
    /**
     * Two cases. With a positive suitLevel, the equipment view is shown and the suit list is shown
     * only if it has entries: for example suitLevel 2 with an empty list shows equipmentView and
     * hides suitEquipmentView. With suitLevel 0 or less, both are hidden whatever the list holds.
     */
    public void refreshSuitPanel(){
        if(officer.suitLevel > 0){          
            if(officer.suitStringList.size() > 0){
                // Makes the list view ask the adapter again, which re-reads
                // officer.suitStringList.
                suitAdapter.notifyDataSetChanged();
                suitEquipmentView.setVisibility(View.VISIBLE);
            }else{
                suitEquipmentView.setVisibility(View.GONE);
            }
            equipmentView.setVisibility(View.VISIBLE);
        }else{
            suitEquipmentView.setVisibility(View.GONE);
            equipmentView.setVisibility(View.GONE);
        }
    }

    /**
     * 创建装备图标部分.
     */
    @Override
    public View createLeftView() {
        // Must be assigned before the EquipmentSlot constructors below, because each of them finds
        // its icon in this view.
        infoLeftView = View.inflate(gameActivity, R.layout.officer_equipment_info_left_layout, null);
        //武将名字.
        final TextView officerNameView = (TextView) infoLeftView.findViewById(R.id.tv_officer_name);
        
        // Capacity comes from the icon table. The loop below adds exactly one slot per table
        // entry, indexes 0 to 10.
        slots = new ArrayList(OfficerEquipmentPage.equipmentIconIds.length);
        
        for(int i=0 ; i < 11 ; i ++){
            
            // Each slot receives its position and its icon id. In mode 10001 the constructor also
            // attaches a click listener that carries this position.
            slots.add(new EquipmentSlot(i, OfficerEquipmentPage.equipmentIconIds[i]));
            
        }
        
        // Reads from officerEntry rather than the officer field; both point at the same officer at
        // construction time.
        final OfficerData data = officerEntry.officer;
        // The suit title is written back onto the shared officer data, so other readers of the
        // same bundle see it. It is empty unless marked is 1.
        data.suffix =
                data.marked == 1 ? gameActivity.getString(R.string.nv01s988) : "";
        // A positive plusLevel follows a plus sign. For example, plusLevel 3 shows as
        // name+3 followed by the suit title.
        officerNameView.setText( data.plusLevel > 0 
                ? data.name + "+" + data.plusLevel + data.suffix
                : data.name + data.suffix );
        
        return infoLeftView;
        
    }

    /**
     * 创建右边属性加成部分.
     */
    @Override
    public View createRightView() {
        
        // The inflated root is cast to LinearLayout but stored as a plain View. The row and panel
        // lookups below search inside it.
        infoRightView = (LinearLayout) View.inflate(gameActivity,R.layout.officer_equipment_info_right_layout, null);
        
        //属性加成
        knowledgeAddText = ((TextView) infoRightView.findViewById(R.id.officer_knowledge_add));
        attackText = (TextView) infoRightView.findViewById(R.id.officer_attack);
        attackAddText = (TextView) infoRightView.findViewById(R.id.officer_attack_add);
        defenceText = (TextView) infoRightView.findViewById(R.id.officer_defence);
        defenceAddText = (TextView) infoRightView.findViewById(R.id.officer_defence_add);
        logisticsText = (TextView) infoRightView.findViewById(R.id.officer_logistics);
        logisticsAddText = (TextView) infoRightView.findViewById(R.id.officer_logistics_add);
        militaryText = (TextView) infoRightView.findViewById(R.id.officer_military);
        militaryAddText = (TextView) infoRightView.findViewById(R.id.officer_military_add);
        knowledgeText = (TextView) infoRightView.findViewById(R.id.officer_knowledge);
        
        propertyList = (ListView) infoRightView.findViewById(R.id.suitequipment_property_list);
        // Disabled so the suit entries are display-only and do not react to taps.
        propertyList.setEnabled(false);
        propertyList.setAdapter(suitAdapter);

        suitEquipmentView = (LinearLayout) infoRightView.findViewById(R.id.suit_equipment_view);
        equipmentView = (LinearLayout) infoRightView.findViewById(R.id.equipment_view);
        
        // Runs only after every view it writes to has been looked up above. refreshStatTexts below
        // follows the same rule.
        refreshSuitPanel();
        //刷新属性加点.
        refreshStatTexts();
        
        // Rows are built only after infoRightView is inflated, since their constructors search
        // inside it.
        infoRows = new ArrayList(OfficerEquipmentPage.equipmentRowIds.length);
        
        for(int i=0 ; i < 11 ; i ++){
            
            infoRows.add(new EquipmentInfoRow(i, OfficerEquipmentPage.equipmentRowIds[i]));
            
        }
        
        // First binding of equipment to slots and rows. It needs both the slots from the left pane
        // and the rows just built here.
        refreshEquipment();
        
        return infoRightView;
        
    }
    
    /**
     * Each stat shows its total value. When its bonus is positive, the add text is formatted with
     * the base (total minus bonus) and the bonus. For example, attack 120 with attackAdd 20 is
     * formatted with 100 and 20. A bonus of zero or less hides the add text.
     */
    public final void refreshStatTexts(){
        // Format string that takes two integer arguments, the base first and then the bonus.
        final String additionStr = gameActivity.getString(R.string.generalstaff_property_basic_addition);
        attackText.setText(Integer.toString(officer.attack));
        defenceText.setText(Integer.toString(officer.defend));
        knowledgeText.setText(Integer.toString(officer.knowledge));
        logisticsText.setText(Integer.toString(officer.logistics));
        militaryText.setText(Integer.toString(officer.military));
        if (officer.attackAdd <= 0) {
            attackAddText.setVisibility(View.GONE);
        } else {
            attackAddText.setText(String.format(additionStr, officer.attack-officer.attackAdd, officer.attackAdd));
            attackAddText.setVisibility(View.VISIBLE);
        }
        if (officer.defendAdd <= 0) {
            defenceAddText.setVisibility(View.GONE);
        } else {
            defenceAddText.setText(String.format(additionStr,officer.defend-officer.defendAdd, officer.defendAdd));
            defenceAddText.setVisibility(View.VISIBLE);
        }
        // Logistics, military and knowledge read their *Bonus fields instead of *Add fields, but
        // follow the same show or hide rule.
        if (officer.logisticsBonus <= 0) {
            logisticsAddText.setVisibility(View.GONE);
        } else {
            logisticsAddText.setText(String.format(additionStr,officer.logistics-officer.logisticsBonus, officer.logisticsBonus));
            logisticsAddText.setVisibility(View.VISIBLE);
        }
        if (officer.militaryBonus <= 0) {
            militaryAddText.setVisibility(View.GONE);
        } else {
            militaryAddText.setText(String.format(additionStr, officer.military-officer.militaryBonus, officer.militaryBonus));
            militaryAddText.setVisibility(View.VISIBLE);
        }
        if (officer.knowledgeBonus <= 0) {
            knowledgeAddText.setVisibility(View.GONE);
        } else {
            knowledgeAddText.setText(String.format(additionStr, officer.knowledge-officer.knowledgeBonus, officer.knowledgeBonus));
            knowledgeAddText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing. Slot images are loaded by ImageLoader.showImageById straight into the icon
     * views.
     */
    @Override
    public void onImageLoaded(Bitmap bitmap, String taskTag) {
        
    }

    /**
     * Dispatches on protocolId. Any id other than 11049, 11024 and 11002 is ignored.
     */
    @Override
    public void onProtocolFinished(Protocol protocol) {
        
        switch(protocol.protocolId){
            case 11049:{
                
                gameActivity.hideLoading();
                
                final WearEquipPacket wearPacket = (WearEquipPacket) protocol;
                
                // A positive suitStatus opens an OptionDialog tied to this page; any other value
                // only shows a toast.
                if(wearPacket.suitStatus > 0){
                    final OptionDialog optionDialog = new OptionDialog(this.getOwner(), this);
                    baseWindow.showWindow(optionDialog);
                }else{
                    MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s922);
                }
                
                break;
            }
            case 11024:{
                switch(protocol.result){
                    // Result 0 ends the request here with a toast.
                    case 0: gameActivity.hideLoading();
                        MainSceneUi.getInstance().animToast.showToastById(R.string.S50132);
                        break;
                    // Result 1 keeps the loading indicator and requests 11027 and 11002 together.
                    // Only 11002 has a branch here, and that branch redraws the page.
                    case 1: GameData.getInstance().request(this, 11027, 11002);
                        break;
                }
                
                break;
            }
            case 11002:{
                gameActivity.hideLoading();
                // Reloads the officer from the refreshed bundle and redraws the slots, stats, suit
                // panels and the equip-all button.
                onSelected();
                break;
            }
        }
        
    }
    
    
    /**
     * One left-pane icon per equipment position. Its constructor reads the outer mode and
     * infoLeftView, so it must be created after mode is set and the left pane is inflated.
     */
    public class EquipmentSlot {
        
        public int index;
        public ImageView icon;
        
        //这个slot被锁住了？
        public boolean locked = false;
        
        public EquipmentSlot(int index,int id){
            
            this.index = index;
            
            // The id comes from equipmentIconIds at the same index, looked up in the left pane.
            this.icon = (ImageView) infoLeftView.findViewById(id);
            //只有在此操作类型下才能点击装备栏
            if(mode == 10001){
                // The listener receives this slot, so it can read the locked flag at tap time,
                // together with the page and the position.
                icon.setOnClickListener(new SlotClickListener(this, OfficerEquipmentPage.this, index));
            }else{
                icon.setEnabled(false);
            }
            
        }
        
        /**
         * 把这个slot设置成添加按钮.
        * @method: showAddButton
        * @return: void
        */
        public void showAddButton(){
            // Sets only the image. A slot that showLockedButton marked as locked stays locked.
            icon.setImageResource(R.drawable.button_selector_card_add_equipment);
        }
        
        public void showLockedButton(){
            this.locked = true;
            icon.setImageResource(R.drawable.famous_officer_lock_pic);
        }
        
        /**
         * 让这个slot变成装备图标.
         * @param equipment
        * @method: bindEquipment
        * @return: void
        */
        public void bindEquipment(final PlayerProfile equipment){
            // With null nothing changes, which is why refreshEquipment resets every icon to the
            // add image first.
            if(equipment!=null){
               // A placeholder image is set before ImageLoader is asked for the item's icon by
               // iconId, under the cimelia sprite type.
               icon.setImageResource(R.drawable.net_img_default);
               ImageLoader.showImageById(equipment.iconId, SpriteType.cimelia, icon);
            }
        }
        
    }
    
    /**
     * One detail row in the right pane. Its views come from one entry of equipmentRowIds, read by
     * fixed index.
     */
    public class EquipmentInfoRow {
        
        public LinearLayout rowLayout;
        public TextView nameText;
        
        public TextView attackText;
        public TextView defenceText;
        public TextView militaryText;
        public TextView knowledgeText;
        public TextView logisticsText;
        
        //套装效果.
        public TextView suitText;
        
        public LinearLayout attackLayout;
        public LinearLayout defenceLayout;
        public LinearLayout militaryLayout;
        public LinearLayout knowledgeLayout;
        public LinearLayout logisticsLayout;
        
        /** 位置文字*/
        public TextView positionText;

        public final int rowIndex;
        
        public EquipmentInfoRow(int index,int[] ids){
            
            rowIndex = index;
            
            this.rowLayout = (LinearLayout) infoRightView.findViewById(ids[0]);
            this.nameText = (TextView) infoRightView.findViewById(ids[1]);
            
            
            this.attackText = (TextView) infoRightView.findViewById(ids[2]);
            this.defenceText = (TextView) infoRightView.findViewById(ids[3]);
            this.militaryText = (TextView) infoRightView.findViewById(ids[4]);
            this.knowledgeText = (TextView) infoRightView.findViewById(ids[5]);
            this.logisticsText = (TextView) infoRightView.findViewById(ids[6]);
            
            suitText = (TextView) infoRightView.findViewById(ids[7]);
            
            attackLayout = (LinearLayout) infoRightView.findViewById(ids[8]);
            defenceLayout = (LinearLayout) infoRightView.findViewById(ids[9]);
            militaryLayout = (LinearLayout) infoRightView.findViewById(ids[10]);
            knowledgeLayout = (LinearLayout) infoRightView.findViewById(ids[11]);
            logisticsLayout = (LinearLayout) infoRightView.findViewById(ids[12]);
            positionText = (TextView) infoRightView.findViewById(ids[13]);
        }
        
        /**
         * Maps tier to a name colour: 4 to 6 blue, 7 to 8 golden, 9 to 10 violet, and every other
         * value green, including tiers below 4 and above 10. For example, tier 7 gives golden and
         * tier 11 gives green.
         */
        public final void setTierColor(byte tier, TextView tv) {
            if(tier >= 4 && tier <= 6) {
                tv.setTextColor(gameActivity.getResources().getColor(R.color.blue));
            } else if(tier >= 7 && tier <= 8) {
                tv.setTextColor(gameActivity.getResources().getColor(R.color.golden));
            } else if(tier >= 9 && tier <= 10) {
                tv.setTextColor(gameActivity.getResources().getColor(R.color.violet));
            } else{
                tv.setTextColor(gameActivity.getResources().getColor(R.color.green));
            }
        }
        
        /**
         * A null item hides the whole row. Otherwise the name is shown in its tier colour, and
         * each of the five bonus lines is shown only when its bonus is positive. For example,
         * attackBonus 15 with defenceBonus 0 shows the attack line formatted with 15 and hides the
         * defence line.
         */
        public void bindRow(final PlayerProfile equipment){
            if(equipment!=null){
                rowLayout.setVisibility(View.VISIBLE);
                nameText.setText(equipment.name);
                setTierColor(equipment.tier, nameText);
                // One format string, taking the bonus as its only argument, is shared by all five
                // bonus lines.
                final String attStr = gameActivity.getString(R.string.S10691);
                attackLayout.setVisibility(equipment.attackBonus>0 ? View.VISIBLE : View.GONE);
                // Text is set only when the line is shown. A hidden line keeps its previous text,
                // but it is gone from the layout.
                if(equipment.attackBonus > 0){
                    attackText.setText(String.format(attStr,equipment.attackBonus));
                }
                
                defenceLayout.setVisibility(equipment.defenceBonus>0 ? View.VISIBLE : View.GONE);
                if(equipment.defenceBonus > 0){
                    defenceText.setText(String.format(attStr,equipment.defenceBonus));
                }
                
                militaryLayout.setVisibility(equipment.militaryBonus>0 ? View.VISIBLE : View.GONE);
                if(equipment.militaryBonus > 0){
                    militaryText.setText(String.format(attStr,equipment.militaryBonus));
                }
                
                knowledgeLayout.setVisibility(equipment.knowledgeBonus>0 ? View.VISIBLE : View.GONE);
                if(equipment.knowledgeBonus > 0){
                    knowledgeText.setText(String.format(attStr,equipment.knowledgeBonus));
                }
                
                logisticsLayout.setVisibility(equipment.logisticsBonus>0 ? View.VISIBLE : View.GONE);
                if(equipment.logisticsBonus > 0){
                    logisticsText.setText(String.format(attStr,equipment.logisticsBonus));
                }
                
                
                
                // suitEffect must not be null here; an empty string hides the suit text.
                if(equipment.suitEffect.equals("")){
                    suitText.setVisibility(View.GONE);
                }else{
                    suitText.setVisibility(View.VISIBLE);
                    // Newlines become line-break tags because Html.fromHtml treats raw newlines as
                    // whitespace. The converted text is written back into the item, and since no
                    // newlines remain, later binds leave it unchanged.
                    equipment.suitEffect = equipment.suitEffect.replace("\n", "<br />");
                    suitText.setText(Html.fromHtml(equipment.suitEffect));
                }
            }else{
                rowLayout.setVisibility(View.GONE);
            }
        }
        
        /**
         * Shows or hides the row without touching its contents.
         */
        public void setRowVisible(boolean visible){
            rowLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        
    }
    
    /**
     * Supplies one list entry per suit string of the current officer, always reading
     * officer.suitStringList at call time.
     */
    public class SuitPropertyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            
            // Requires suitStringList to be non-null whenever the list view asks for the count.
            return officer.suitStringList.size();
        }

        @Override
        public Object getItem(int position) {
            
            // The item is just its position; getView looks up the string itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // Inflates the item layout and creates its holder only for a new view. A recycled view
            // already carries its holder as its tag.
            if(convertView == null){
                convertView = View.inflate(gameActivity, R.layout.suit_equipment_property_item, null);
                final SuitPropertyHolder holder = new SuitPropertyHolder();
                holder.propertyText = (TextView) convertView.findViewById(R.id.suit_equipment_property);
                convertView.setTag(holder);
            }
            final SuitPropertyHolder holder = (SuitPropertyHolder) convertView.getTag();
            // Same newline-to-tag conversion as the row suit effect, but the result is not stored
            // back into the list.
            final String str = officer.suitStringList.get(position)
                    .replace("\n", "<br />");
            holder.propertyText.setText(Html.fromHtml(str));
            
            return convertView;
        }
        
        public class SuitPropertyHolder {
            public TextView propertyText;
        }
        
    }

}
