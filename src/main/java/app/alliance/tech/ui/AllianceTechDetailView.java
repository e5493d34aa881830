/*
 * Shows one alliance tech from a shared UnitListResponse at a fixed index and lets the player pick
 * an amount, up to tech.contribution, with a seek bar or a typed number. The apply button sends
 * that amount with protocol 14015. createContentView looks up the views and binds the unit through
 * bindTechState, and createBottomView builds the apply button. A successful 14015 answer triggers
 * a 14014 request. A successful 14014 answer rebinds the unit read again at the same index and
 * refreshes the parent window. updateApplyButton keeps the button state in step with selectedValue
 * and techState, whichever of the two build methods runs first.
 */
package app.alliance.tech.ui;

import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.event.TextIdsResponse;
import app.net.packet.event.UnitListResponse;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.dialog2.NumberInputDialog;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

/**
 * 联盟科技详情
 */
public class AllianceTechDetailView extends TwoPaneWindow implements ProtocolListener {
    /**
     * The same response object the opening window holds, so changes to its units or contribution
     * are seen by both windows.
     */
    private final UnitListResponse tech;
    /**
     * Position in tech.units, and every lookup goes through tech.units.get(index) so it reads the
     * unit currently stored there.
     */
    private final int index;

    /**
     * Amount chosen on the seek bar; it is written only by the seek listener and is sent as the
     * second id of the 14015 request.
     */
    private int selectedValue;
    private Button applyButton;
    private GameSeekBar seekBar;
    private ImageView modifyButton;
    private TextView nuclearCountText;
    private TextView curLevelLabel;
    private TextView curLevelContent;
    private TextView nextLevelLabel;
    private TextView nextLevelContent;
    private TextView techNameText;
    private ImageView techIcon;
    private ImageView lockIcon;
    private ProgressBar progressBar;
    private TextView levelProgressText;
    private ImageView availableIcon;
    private TextView unlockConditionText;
    private View armyListLayout;
    private View contributionLayout;
    private View upLevelView;
    private TextView processTipText;

    /**
     * Unit that updateApplyButton checks; it is set in the constructor and again after each
     * successful 14014 reload.
     */
    private UnitListResponse.Unit techState;

    public AllianceTechDetailView(TabWindow baseWindow, UnitListResponse tech, int index) {
        super(GameActivity.instance, baseWindow);
        this.tech = tech;
        this.index = index;
        this.techState = tech.units.get(index);
        setTitleRes(R.string.S09748);
    }

    @Override
    public View createContentView() {

        View root = super.createContentView();

        availableIcon = (ImageView) root.findViewById(R.id.alliance_tech_content_textview_unlock_condition_available);
        upLevelView = root.findViewById(R.id.uplevel_view);

        contributionLayout = root.findViewById(R.id.alliance_tech_content_contribution_layout);
        armyListLayout = root.findViewById(R.id.alliance_tech_content_armylist_layout);
        techNameText = (TextView) root.findViewById(R.id.alliance_tech_detail_content_name);
        techIcon = (ImageView) root.findViewById(R.id.alliance_tech_detail_content_icon);
        lockIcon = (ImageView) root.findViewById(R.id.alliance_tech_item_icon_lock);

        progressBar = (ProgressBar) root.findViewById(R.id.alliance_tech_detail_content_seek_bar_level_process);
        levelProgressText = (TextView) root.findViewById(R.id.alliance_tech_detail_content_level_process_text);
        nuclearCountText = (TextView) root.findViewById(R.id.alliance_tech_detail_content_nuclear_count_value);
        modifyButton = (ImageView) root.findViewById(R.id.input_button_modify);

        seekBar = (GameSeekBar) root.findViewById(R.id.seek_bar);
        // The upper bound of the amount comes from tech.contribution; bindTechState sets the same range
        // again after each reload.
        seekBar.setRange(0, tech.contribution);
        seekBar.setSeekBarChangeListener(new GameSeekBar.SeekListener() {
            @Override
            public void onValueChanged(long value) {
                // The listener reports a long; it is narrowed to int because the request and the
                // button check use an int amount.
                selectedValue = (int) value;
                nuclearCountText.setText(String.valueOf(selectedValue));
                // Every change of amount rechecks whether applying is allowed.
                updateApplyButton();
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar) {
                // ignore
            }
        });
        seekBar.hideInputButton();

        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                // The typed number is not stored directly; it goes through seekBar.setProgress,
                // the same control the slider uses.
                AlertManager.show(GameActivity.instance,new NumberInputDialog(new GameActivity.StringCallback(){
                        @Override
                        public void onResult(String value) {
                            // Surrounding spaces are trimmed so input like " 25 " parses as 25.
                            value = value.trim();
                            try {
                                int progress = Integer.parseInt(value);
                                seekBar.setProgress(progress);
                            } catch (Exception e) {
                                // Input that parseInt rejects, such as "abc" or an empty string,
                                // fills the bar to getMax(), which is the contribution upper bound
                                // set on the range.
                                seekBar.setProgress(seekBar.getMax());
                            }
                        }
                    }
                ));
            }
        });

        unlockConditionText = (TextView) root.findViewById(R.id.alliance_tech_content_textview_unlock_condition);
        curLevelLabel = (TextView) root.findViewById(R.id.alliance_tech_item_level_top_cur_des_label);
        curLevelContent = (TextView) root.findViewById(R.id.alliance_tech_item_level_top_cur_des_content);
        nextLevelLabel = (TextView) root.findViewById(R.id.alliance_tech_item_level_top_next_des_label);
        nextLevelContent = (TextView) root.findViewById(R.id.alliance_tech_item_level_top_next_des_content);
        processTipText = (TextView) root.findViewById(R.id.alliance_tech_detail_process_tip);

        // First binding, made once all views are looked up, since bindTechState writes to nearly
        // all of them.
        bindTechState(tech.units.get(index));

        return root;
    }

    @Override
    public View createLeftView() {
        return View.inflate(activity, R.layout.layout_alliance_science_tech_detail_left, null);
    }

    @Override
    public View createRightView() {
        return View.inflate(activity, R.layout.layout_alliance_science_tech_detail_right, null);
    }

    @Override
    public View createBottomView() {
        RelativeLayout bottom = (RelativeLayout) View.inflate(activity, R.layout.layout_alliance_science_tech_detail_bottom, null);

        applyButton = (Button) bottom.findViewById(R.id.alliance_tech_detail_bottom_button_applay);
        // The button starts disabled, and updateApplyButton below decides from the current amount
        // and unit whether to enable it.
        applyButton.setEnabled(false);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // The loading overlay stays up until 14015 fails or the 14014 answer arrives.
                GameActivity.instance.showLoading();
                TextIdsResponse requester = (TextIdsResponse) GameData.getInstance().createProtocol(14015);
                // The unit id is read from the shared list at send time, paired with the chosen
                // amount.
                requester.setIds(tech.units.get(index).id, selectedValue);
                // Passing this view as the listener routes the answer to onProtocolFinished.
                GameData.getInstance().send(AllianceTechDetailView.this, requester);
            }
        });

        updateApplyButton();

        return bottom;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Responses are told apart by comparing protocolId with 14015 (apply) and 14014 (reload).
        if (protocol.protocolId == 14015) {
            if (protocol.stateCode == 1) {
                // 14015 succeeded: request 14014 to reload the tech data
                GameData.getInstance().sendRequest(this, 14014);
            } else {
                // On failure the server's errorMessage is shown and loading is hidden here,
                // because no reload follows.
                MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
                GameActivity.instance.hideLoading();
            }
        } else if (protocol.protocolId == 14014) {
            GameActivity.instance.hideLoading();
            if (protocol.stateCode == 1) {
                // The unit is fetched again from the shared tech object rather than reusing the
                // old techState reference.
                UnitListResponse.Unit technology = tech.units.get(index);
                techState = null;
                techState = technology;
                bindTechState(techState);
                updateApplyButton();
                // The parent window is refreshed so its rows and contribution total show the
                // reloaded values.
                baseWindow.refresh();
                TextIdsResponse requester = (TextIdsResponse) GameData.getInstance().createProtocol(14015);
                MainSceneUi.getInstance().animToast.showToast(requester.text);
            } else {
                MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
            }
        }
    }

    /**
     * A null unit leaves every view as it was. Any maxed value other than 0 or 1 leaves section
     * visibility unchanged.
     */
    private void bindTechState(UnitListResponse.Unit technology) {

        if (technology != null) {
            // The default drawable is set first, then replaced by the image looked up by the tech
            // id.
            techIcon.setImageResource(R.drawable.net_img_default);
            ImageLoader.showImageById(technology.id, SpriteType.alliancetech, techIcon);

            lockIcon.setVisibility(technology.locked == 0 ? View.GONE : View.VISIBLE);
            techNameText.setText(technology.name);
            // Level 0 hides the current-level rows, and this method never makes them visible
            // again.
            if (technology.level == 0) {
                curLevelLabel.setVisibility(View.GONE);
                curLevelContent.setVisibility(View.GONE);
            }

            if (technology.maxed == 0) {
                upLevelView.setVisibility(View.VISIBLE);
                armyListLayout.setVisibility(View.VISIBLE);
                nextLevelContent.setVisibility(View.VISIBLE);
                nextLevelLabel.setVisibility(View.VISIBLE);
                contributionLayout.setVisibility(View.VISIBLE);

                // After each bind the amount resets to 0 against the current contribution, so a
                // completed apply leaves the bar empty.
                seekBar.setRange(0, tech.contribution);
                seekBar.setProgress(0);
                // The count text is written directly here rather than waiting on the seek
                // listener.
                nuclearCountText.setText("0");

                int maxValue = technology.progressMax;
                int progressValue = technology.progress;
                // The bar runs from 0 to progressMax and is filled to progress. For example, progress 30
                // of 100 fill it 30% and show both numbers in the S09641 text.
                progressBar.setMax(maxValue);
                progressBar.setProgress(progressValue);
                String levelProgress = activity.getString(R.string.S09641, progressValue, maxValue);
                levelProgressText.setText(levelProgress);
                // desc fills the current-level text and tag fills the next-level text.
                curLevelContent.setText(technology.desc);
                nextLevelContent.setText(technology.tag);

                int requiredLevel = technology.unlockLevel;
                // The unlock line joins a fixed label with a second string formatted with requiredLevel.
                String unlockLevel = activity.getString(R.string.S09745) + activity.getString(R.string.S09988, requiredLevel);
                unlockConditionText.setText(unlockLevel);
                // The red text and unavailable icon appear only when locked is 1. Any other value
                // shows white text and the available icon.
                if (technology.locked == 1) {
                    unlockConditionText.setTextColor(activity.getResources().getColor(R.color.red));
                    availableIcon.setImageResource(R.drawable.icon_unavailable);
                } else {
                    unlockConditionText.setTextColor(activity.getResources().getColor(R.color.white));
                    availableIcon.setImageResource(R.drawable.icon_available);
                }
            } else if (technology.maxed == 1) {
                // A maxed tech keeps only its current description and hides every upgrade and
                // contribution section.
                curLevelContent.setText(technology.desc);
                upLevelView.setVisibility(View.GONE);
                armyListLayout.setVisibility(View.GONE);
                nextLevelContent.setVisibility(View.GONE);
                nextLevelLabel.setVisibility(View.GONE);
                contributionLayout.setVisibility(View.GONE);
            }
        }
    }

    // Enable apply only for a positive amount on an unlocked tech that can still be upgraded
    private void updateApplyButton() {
        // applyButton is null until createBottomView runs, so seek changes before then do nothing.
        if (applyButton == null) {
            return;
        }
        // Trace: amount 50 on a unit with locked 0 and maxed 0 enables the button, while amount 0,
        // locked 1 or maxed 1 falls through and disables it.
        if (selectedValue > 0) {
            // A button that is already enabled stays enabled while the amount is positive, and
            // techState is not checked again.
            if (applyButton.isEnabled() || techState == null) {
                return;
            }
            if (techState.locked != 1 && techState.maxed != 1) {
                applyButton.setEnabled(true);
                return;
            }
        }
        applyButton.setEnabled(false);
    }
}
