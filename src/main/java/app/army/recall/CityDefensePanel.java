/*
 * A two-pane window for a city's defense: the left pane shows the mayor officer, the right pane
 * lists armies, and the bottom holds the tactics and withdraw buttons. Tapping the portrait or
 * handover icon sends request 11027, and its reply opens ExpeditionOfficerTabs with this panel
 * passed in. An officer handed to onDataReceived is sent as request 11046, and a successful reply
 * shows that officer. The withdraw button sends 11047 with mayorId, and success clears the view.
 * hasMayor and mayorId, set by showMayor and clearMayorView, drive updateButtons.
 */
package app.army.recall;

import pendingaction.CampaignAction;
import app.city.population.ArmyAdapter;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.protocol.packet.ArmyData;
import app.protocol.packet.ClosePacket;
import app.protocol.packet.GoldPacket;
import app.protocol.packet.OfficerData;
import app.ui.dialog.TwoPaneWindow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CityDefensePanel extends TwoPaneWindow implements ProtocolListener, DataListener {

    /**
     * Indexed by officer.star - 1, so star 1 maps to index 0; showMayor expects star values 1 to
     * 5.
     */
    public static final int[] starImages = {
            R.drawable.star_1, R.drawable.star_2,
            R.drawable.star_3, R.drawable.star_4, R.drawable.star_5
    };

    public TextView mayorName;
    public ImageView mayorStar;
    public ImageView mayorImage;
    public TextView mayorLevel;
    public TextView mayorState;
    public TextView mayorMilitary;
    public TextView mayorLogistics;
    public TextView mayorKnowledge;
    public ImageView handoverView;
    public Button outgoingButton;
    public ArmyAdapter armyAdapter;
    /**
     * True after showMayor, false after clearMayorView; enables the withdraw button and shows the
     * handover icon.
     */
    public boolean hasMayor;
    /**
     * Id of the shown mayor, sent as the ticket of request 11047; reset to 0 when cleared.
     */
    public long mayorId;
    /**
     * Officer last passed to onDataReceived, shown when the 11046 reply reports success.
     */
    public OfficerData mayor;

    public CityDefensePanel() {
        super(GameActivity.instance, null, false);
        setTitleRes(R.string.defense_info);
    }
    @Override
    public View createLeftView() {
        View view = View.inflate(activity, R.layout.city_defense_layout_left, null);
        mayorName = (TextView)view.findViewById(R.id.mayor_name);
        mayorStar = (ImageView)view.findViewById(R.id.mayor_star);
        mayorImage = (ImageView)view.findViewById(R.id.mayor_image);
        mayorLevel = (TextView)view.findViewById(R.id.mayor_lv);
        mayorState = (TextView)view.findViewById(R.id.mayor_state);
        // The state label is hidden in this panel.
        mayorState.setVisibility(View.GONE);
        mayorMilitary = (TextView)view.findViewById(R.id.mayor_military);
        mayorLogistics = (TextView)view.findViewById(R.id.mayor_logistics);
        mayorKnowledge = (TextView)view.findViewById(R.id.mayor_knowledge);
        handoverView = (ImageView)view.findViewById(R.id.mayor_handover);
        mayorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                GameActivity.instance.showLoading();
                // The loading indicator shown here is hidden in onProtocolFinished when the 11027
                // reply arrives.
                GameData.getInstance().sendRequest(CityDefensePanel.this, 11027);
            }
        });
        handoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                GameActivity.instance.showLoading();
                GameData.getInstance().sendRequest(CityDefensePanel.this, 11027);
            }
        });
        // Must run after every mayor view above is bound, because showMayor writes to them.
        showCurrentMayor();
        return view;
    }
    @Override
    public View createRightView() {
        View view = View.inflate(activity, R.layout.city_defense_layout_right, null);
        ViewGroup adapterView = (ViewGroup)view.findViewById(R.id.army_list_layout);
        armyAdapter = new ArmyAdapter(activity);
        // Rows are added directly to the layout, so the list keeps the row count the adapter had
        // when the view was built.
        for(int i=0; i<armyAdapter.getCount(); i++) {
            adapterView.addView(armyAdapter.getView(i, null, null));
        }
        return view;
    }

    @Override
    public View createBottomView() {
        View view = View.inflate(activity, R.layout.city_defense_bottom, null);
        Button button = (Button)view.findViewById(R.id.tactics_set_btn);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                GameActivity.instance.showLoading();
                new CampaignAction(getOwner()).execute();
            }
        });
        outgoingButton = (Button)view.findViewById(R.id.tactics_outgoing_btn);
        outgoingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                ((ClosePacket)GameData.getInstance().getProtocol(11047)).setTicket(mayorId);
                GameData.getInstance().sendRequest(CityDefensePanel.this, 11047);
            }
        });
        // Runs once outgoingButton is bound, so a mayor found while the left pane was built
        // enables the button.
        updateButtons();
        return view;
    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {

    }

    /**
     * The null checks let this run before either the left or the bottom view has been created.
     */
    public final void updateButtons() {
        if(outgoingButton != null) {
            outgoingButton.setEnabled(hasMayor);
        }
        if(handoverView != null) {
            handoverView.setVisibility(hasMayor ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Unlike updateButtons, this has no null checks and needs createLeftView to have run.
     */
    public final void clearMayorView() {
        hasMayor = false;
        mayorId = 0;
        mayorImage.setImageResource(R.drawable.button_selector_card_add);
        mayorName.setText(R.string.S10895);
        mayorLevel.setText("");
        mayorStar.setImageResource(0);

        mayorMilitary.setText(activity.getString(R.string.S09955));
        mayorKnowledge.setText(activity.getString(R.string.S09955));
        mayorLogistics.setText(activity.getString(R.string.S09955));
    }

    public void showMayor(OfficerData officer) {
        hasMayor = true;
        mayorId = officer.id;
        ImageLoader.showImageById(officer.imageId,
                SpriteType.officer, mayorImage);
        // The suffix is written back onto the officer object and depends only on marked being 1.
        officer.suffix = officer.marked == 1 ? activity.getString(R.string.nv01s988) : "";
        if(officer.plusLevel > 0) {
            // For an officer named Guard with plusLevel 2 and an empty suffix, the label reads
            // "Guard+2".
            mayorName.setText(officer.name + "+" + officer.plusLevel +
                    officer.suffix);
        }else {
            mayorName.setText(officer.name + officer.suffix);
        }
        mayorLevel.setText(String.format(activity.
                getString(R.string.S10701), officer.level));
        // Displayed stats are base plus bonus, so military 50 with bonus 12 shows "62".
        int militaryValue = officer.military +
                officer.militaryBonus;
        int knowledgeValue = officer.knowledge
                + officer.knowledgeBonus;
        int logisticsValue = officer.logistics
                + officer.logisticsBonus;
        mayorMilitary.setText(Integer.toString(militaryValue));
        mayorLogistics.setText(Integer.toString(logisticsValue));
        mayorKnowledge.setText(Integer.toString(knowledgeValue));
        mayorStar.setImageResource(starImages[officer.star - 1]);
        // Keeps the star image drawn above views that overlap it.
        mayorStar.bringToFront();
    }

    /**
     * Shows the first officer in the cached 11027 data whose state is 11; if there is none, the
     * views and hasMayor stay unchanged.
     */
    public final void showCurrentMayor(){
        ArmyData data = (ArmyData)GameData.getInstance().
                getProtocol(11027);
        for(int i=0; i<data.count; i++) {
            if(data.officers.get(i).state == 11) {
                showMayor(data.officers.get(i));
                break;
            }
        }
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Replies are told apart by protocolId, which carries the request ids 11027, 11046 and
        // 11047.
        switch (protocol.protocolId) {
            case 11027:
                ExpeditionOfficerTabs expeditionOfficerTabs = new ExpeditionOfficerTabs(getOwner(), this, true);
                activity.windowManager.show(expeditionOfficerTabs);
                break;
            case 11046:
                // A stateCode of 1 counts as success; a null mayor skips showMayor but still
                // refreshes the windows and buttons.
                if(protocol.stateCode == 1) {
                    if(mayor != null) {
                        showMayor(mayor);
                    }
                    activity.windowManager.refresh();
                    updateButtons();
                }
                break;
            case 11047:
                if(protocol.stateCode == 1) {
                    clearMayorView();
                    updateButtons();
                }
                break;
            default:
                // Any other protocol id returns here and leaves the loading indicator as it is.
                return;
        }
        // Reached by all three handled ids, including failed replies, so the loading indicator is
        // hidden even when nothing changes.
        GameActivity.instance.hideLoading();
    }

    @Override
    public void onDataReceived(Object data) {
        // data is cast to OfficerData, so any other type throws ClassCastException.
        activity.showLoading();
        mayor = (OfficerData)data;
        ((GoldPacket)GameData.getInstance().getProtocol(11046)).
                setBalance(mayor.id);
        // The officer's id is placed on the 11046 packet through setBalance before the request is
        // sent.
        GameData.getInstance().sendRequest(this, 11046);
    }
}
