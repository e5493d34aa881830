/*
 * Builds a two-pane window for sending a melvetec against a target. The left pane shows the chosen
 * officer, the right pane the target text and a MelvetecAdapter officer list, and the bottom the
 * signal flare count. setSelectedOfficer stores the officer and hands it to the adapter, and
 * refreshAll, run on refresh and on selection, redraws the officer area and the flare text.
 * Tapping the officer image or the handover icon sends request 11027 and, on reply, opens an
 * OfficerTabPage for this panel. The refresh methods use the view fields, so the left and bottom
 * views must exist before refreshAll runs.
 */
package app.melvetec;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.game.cooldown.TimerStateSnapshot;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.city.stats.CityIconTables;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.protocol.packet.OfficerData;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class CooldownPanel extends TwoPaneWindow
{
    public int melvetecType;
    /**
     * Holds the last count read from the snapshot; refreshSignalCount renews it before display.
     */
    public int signalFlareCount;
    
    public int targetX;
    public int targetY;
    public String targetName;
    public String targetDescription;
    public boolean isCityTarget;
    public long targetCityId;
    /**
     * -1 means no officer is chosen; refreshOfficerInfo shows an officer only when the id is
     * positive and selectedOfficer is set.
     */
    public long selectedOfficerId = -1;
    public OfficerData selectedOfficer;

    public MelvetecAdapter targetAdapter;
    
    public TimerStateSnapshot melvetecCost = new TimerStateSnapshot();
    
    public ImageView officerImage;
    public View officerSelectedLayout;
    public ImageView officerStar;
    public TextView officerLevel;
    public TextView officerName;
    public TextView officerPolitical;
    public ImageView officerHandover;
    public TextView signalFlareNum;

    /**
     * Opens the panel for the melvetec types handled in createRightView. The melvetecCost field
     * initializer runs before this body, so the adapter and signalFlareCount share one snapshot
     * instance.
     */
    public CooldownPanel(TabWindow parent, int melvetecType, String targetName, int targetX, int targetY)
    {
        super(GameActivity.instance, parent);
        // The adapter receives the shared snapshot and this panel before any view exists.
        this.targetAdapter = new MelvetecAdapter(melvetecType, targetX, targetY, melvetecCost, this);
        // The flare count starts as the snapshot's current flareCount. refreshSignalCount reads it
        // again on every refresh.
        this.signalFlareCount = this.melvetecCost.getFlareCount();
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetName = targetName;
        this.melvetecType = melvetecType;
        setTitleRes(R.string.S10611);
    }

    /**
     * Opens the panel for a city or other described target. melvetecType is forced to 0, which
     * sends createRightView to the description text. A targetX or targetY of -1 selects the text
     * without coordinates.
     */
    public CooldownPanel(TabWindow parent, String name, int targetX, int targetY, String targetDescription, long cityId, boolean isCityTarget)
    {
        super(GameActivity.instance, parent);
        this.targetAdapter = new MelvetecAdapter(targetX, targetY, this.melvetecCost, cityId, this, isCityTarget);
        this.signalFlareCount = this.melvetecCost.getFlareCount();
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetCityId = cityId;
        this.targetDescription = targetDescription;
        this.isCityTarget = isCityTarget;
        this.targetName = name;
        this.melvetecType = 0;
        setTitleRes(R.string.S10611);
    }

    @Override
    public void onHide()
    {   
    }

    @Override
    public void onRefresh()
    {
        refreshAll();
    }

    @Override
    public void onSelected()
    {
        refreshAll();
    }

    @Override
    public void onDeselected()
    {
    }

    @Override
    public void onRemove()
    {
    }

    @Override
    public View createLeftView()
    {
        View view = View.inflate(activity, R.layout.melvetec_window_content_left, null);
        this.officerImage = (ImageView) view.findViewById(R.id.officer_image);
        this.officerSelectedLayout = view.findViewById(R.id.officer_selected_layout);
        this.officerStar = (ImageView) view.findViewById(R.id.officer_star);
        this.officerHandover = (ImageView) view.findViewById(R.id.officer_handover);
        this.officerLevel = (TextView) view.findViewById(R.id.officer_level);
        this.officerName = (TextView) view.findViewById(R.id.officer_name);
        this.officerPolitical = (TextView) view.findViewById(R.id.officer_political);

        this.officerHandover.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                sendMelvetec();
            }
        });
        // The image keeps this listener even when no officer is chosen, because refreshOfficerInfo
        // never removes it.
        this.officerImage.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                sendMelvetec();
            }
        });
        return view;
    }

    @Override
    public View createRightView()
    {
        View view = View.inflate(activity, R.layout.melvetec_window_content_right, null);
        TextView desText = (TextView) view.findViewById(R.id.melvetec_target_des);
        String stText;
        // Types other than 0, 1 and 4 set no text, so the description keeps the layout's own text.
        if (this.melvetecType != 0)
        {
            if (this.melvetecType == 1 || this.melvetecType == 4)
            {
                // The arguments are the target name, then x and y.
                stText = String.format(activity.getText(R.string.S11513).toString(), this.targetName, this.targetX, this.targetY);
                desText.setText(stText);
            }
        }
        else
        {
            // -1 marks a target without a map position
            if (this.targetX == -1 || this.targetY == -1)
            {
                stText = String.format(activity.getText(R.string.S09563_no_pos).toString(), this.targetName, this.targetDescription);
                desText.setText(stText);
            }
            else
            {
                // The arguments are name, x, y and then the description; the no-position text
                // takes only name and description.
                stText = String.format(activity.getText(R.string.S09563).toString(), this.targetName, this.targetX, this.targetY,
                        this.targetDescription);
                desText.setText(stText);
            }
        }

        NoScrollListView officerListView = (NoScrollListView) view.findViewById(R.id.melvetec_list_view);
        // The list uses the adapter built in the constructor, so reload and notifyDataSetChanged
        // in refreshOfficerInfo update it.
        officerListView.setAdapter(this.targetAdapter);
        
        return view;
    }
    
    @Override
    public View createBottomView()
    {
        View view = View.inflate(activity, R.layout.melvetec_bottom, null);
        // signalFlareNum is set only here, and refreshSignalCount dereferences it, so the bottom
        // view must exist first.
        this.signalFlareNum = (TextView) view.findViewById(R.id.signal_flare_num);
        return view;
    }

    public void setSelectedOfficer(OfficerData selectedOfficer)
    {
        // selectedOfficer is dereferenced, so it must not be null; the adapter is told of both the
        // officer and its id.
        this.selectedOfficer = selectedOfficer;
        this.selectedOfficerId = selectedOfficer.id;
        if (targetAdapter != null)
        {
            targetAdapter.setSelection(selectedOfficer, selectedOfficerId);
        }
    }

    /**
     * Loading is shown before the request and hidden only in the reply callback, which ignores the
     * reply's content and opens an OfficerTabPage with this panel.
     */
    public final void sendMelvetec()
    {
        GameActivity.instance.showLoading();
        GameData.getInstance().send(new ProtocolListener()
        {
            public void onProtocolFinished(Protocol protocol)
            {
                GameActivity.instance.hideLoading();
                OfficerTabPage page = new OfficerTabPage(CooldownPanel.this);
                activity.windowManager.showWindow(page);
            }

        }, 11027);
    }
    
    public final void refreshSignalCount()
    {
        this.signalFlareCount = this.melvetecCost.getFlareCount();
        // GameUtils converts the color tags in the formatted text, which is then parsed as HTML
        // for display.
        this.signalFlareNum.setText(Html.fromHtml(GameUtils.replaceColorTags(String.format(activity.getText(R.string.S09557).toString(), this.signalFlareCount))));
    }

    public final void refreshOfficerInfo()
    {
        // The adapter reloads and redraws first, so the list is current before the officer area is
        // updated.
        this.targetAdapter.reload();
        this.targetAdapter.notifyDataSetChanged();
        int officerLayoutVisibility;
        if (this.selectedOfficerId > 0 && this.selectedOfficer != null)
        {
            this.officerImage.setImageResource(R.drawable.net_img_default);
            ImageLoader.showImageById(this.selectedOfficer.imageId, SpriteType.officer, this.officerImage);

            // suffix is rewritten on the shared OfficerData on every refresh. A flag other than
            // 1 clears any earlier value instead of appending to it again.
            if (this.selectedOfficer.marked == 1)
            {
                this.selectedOfficer.suffix = activity.getString(R.string.nv01s988);
            }
            else
            {
                this.selectedOfficer.suffix = "";
            }

            // The name is built as name, then "+bonus" only when the bonus is positive, then
            // suffix. Political type 1 adds a two-space gap and a suffix string. For example, a
            // bonus of 3 gives "<name>+3<extra>".
            if (this.selectedOfficer.politicalType == 1)
            {
                if (this.selectedOfficer.plusLevel > 0)
                {
                    this.officerName.setText(selectedOfficer.name + "+" + selectedOfficer.plusLevel + selectedOfficer.suffix + "  " + GameActivity.instance.getString(R.string.G004027));
                }
                else
                {
                    this.officerName.setText(selectedOfficer.name + selectedOfficer.suffix + "  " + GameActivity.instance.getString(R.string.G004027));
                }
            }
            else
            {
                if (this.selectedOfficer.plusLevel > 0)
                {
                    this.officerName.setText(selectedOfficer.name + "+" + selectedOfficer.plusLevel + selectedOfficer.suffix);
                }
                else
                {
                    this.officerName.setText(selectedOfficer.name + selectedOfficer.suffix);
                }

            }

            // star is 1-based, so a star of 1 uses starIcons[0]; it must be at least 1 and within
            // the table.
            this.officerStar.setImageResource(CityIconTables.starIcons[selectedOfficer.star - 1]);
            this.officerLevel.setText(activity.getString(R.string.lv) + selectedOfficer.level);
            // The shown value is the sum of logistics and its bonus, so 50 and 10 show 60.
            this.officerPolitical.setText("" + (selectedOfficer.logistics + selectedOfficer.logisticsBonus));
            this.officerSelectedLayout.setVisibility(View.VISIBLE);

            officerLayoutVisibility = View.VISIBLE;
        }
        else
        {
            // With no officer, the image shows the add-card drawable and the selected layout is
            // hidden with INVISIBLE, which keeps its space.
            this.officerImage.setImageResource(R.drawable.button_selector_card_add);
            this.officerSelectedLayout.setVisibility(View.INVISIBLE);
            this.officerName.setText(R.string.V24S09786);

            officerLayoutVisibility = View.GONE;
        }

        // The star and the handover icon share one visibility, so with no officer the handover is
        // GONE and only the image can start sendMelvetec.
        this.officerStar.setVisibility(officerLayoutVisibility);
        this.officerHandover.setVisibility(officerLayoutVisibility);
    }
    
    public final void refreshAll()
    {
        // The officer area is drawn first, then the flare count; both need the views made in
        // createLeftView and createBottomView.
        refreshOfficerInfo();
        refreshSignalCount();
    }
}
