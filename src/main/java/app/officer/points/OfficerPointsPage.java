/*
 * Runs a two-pane officer screen where the player spreads unspent stat points over logistics,
 * military and knowledge, and spends talent items. The left pane shows the officer's name, star,
 * icon, level and state, and the right pane shows the three stats with step and all-at-once
 * buttons. Edits stay local in freePoints and addedPoints until the use button sends a
 * PointAllocateRequest. Talent items go out as protocol 11059; onProtocolFinished then writes the
 * reply into the officer from protocol 11002, takes one item off the item store (8005) and
 * redraws. refreshPoints writes to the views that createRightView looks up, so they must exist
 * before it runs.
 */
package app.officer.points;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.reward.CheckRewardData;
import app.net.message.reply.ItemStore;
import app.net.message.reply.TreasureItem;
import app.protocol.packet.OfficerAssignPacket;
import app.protocol.packet.OfficerBundle;
import app.protocol.packet.OfficerData;
import app.protocol.packet.OfficerEntry;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.screen.request.PointAllocateRequest;
import app.city.stats.CityIconTables;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * Acts as a ProtocolListener so that the 11059 request sent from confirmTalent reports back to
 * onProtocolFinished on this page.
 */
public class OfficerPointsPage extends TwoPaneWindow implements ProtocolListener
{
    /**
     * Bottom-bar buttons, assigned in createBottomView; the talent button's visibility and click
     * action are set again by refreshTalentButton.
     */
    public Button washButton;
    public Button useButton;
    public Button talentButton;
    public ImageView militaryMinButton;
    public TextView militaryText;
    public ImageView militaryAddButton;
    public ImageView militaryAddAutoButton;
    public ImageView militaryReduceAutoButton;
    public ImageView logisticsMinButton;
    public TextView logisticsText;
    public ImageView logisticsAddButton;
    public ImageView logisticsAddAutoButton;
    public ImageView logisticsReduceAutoButton;
    public ImageView knowledgeMinButton;
    public TextView knowledgeText;
    public ImageView knowledgeAddButton;
    public ImageView knowledgeAddAutoButton;
    public ImageView knowledgeReduceAutoButton;
    /**
     * Points not yet placed on any stat. Every handler moves points between this and addedPoints,
     * so freePoints plus the sum of addedPoints stays equal to the officer's freePoints from the
     * last refreshPoints.
     */
    public int freePoints;
    public TextView pointText;
    public TextView nameText;
    /**
     * Created the first time showTalentPopup runs with two or more talents, then kept and reused.
     */
    public PopupWindow talentPopup;
    public View talentPopupView;
    /**
     * Officer talent entries whose item is present in the item store, rebuilt by
     * refreshTalentButton; stays null while the officer has no talents.
     */
    public ArrayList<OfficerEntry> talents;
    public final int knowledgeIndex;
    public final int militaryIndex;
    public final int logisticsIndex;
    // indexed by logistics (0), military (1), knowledge (2)
    public final int[] basePoints;
    /**
     * Points placed on each stat and not yet sent, in the same index order as basePoints. A stat's
     * min button is disabled whenever its entry is zero.
     */
    public final int[] addedPoints;
    public final float[] pointRatios;
    /**
     * Index into CityIconTables.levelTextIds, used for the state label in createLeftView.
     */
    public int officerState;
    
    /**
     * Only sets up the arrays and the title here; the views are built later by the create*View
     * overrides.
     */
    public OfficerPointsPage(final TabWindow tabWindow, final int state) {
        super(GameActivity.instance, tabWindow);
        this.knowledgeIndex = 2;
        this.militaryIndex = 1;
        this.logisticsIndex = 0;
        this.basePoints = new int[3];
        this.addedPoints = new int[3];
        this.pointRatios = new float[3];
        this.officerState = state;
        this.setTitleRes(R.string.nv01s589);
    }
    
    /**
     * Reloads the officer and discards any pending allocation: addedPoints are zeroed and
     * freePoints is reset from the shared copy. The base value is total minus extra, so
     * military 50 with militaryBonus 8 shows 42. Add buttons are not re-enabled here, so
     * callers that follow a spend-to-zero must call setAddButtonsEnabled(true) themselves.
     */
    public void refreshPoints() {
        // Reads the officer from protocol 11002, the same source that onProtocolFinished writes to
        // after a talent item is used.
        final OfficerData officer = ((OfficerBundle)GameData.getInstance().getProtocol(11002)).officer;
        this.freePoints = officer.freePoints;
        this.basePoints[1] = officer.military - officer.militaryBonus;
        this.basePoints[0] = officer.logistics - officer.logisticsBonus;
        this.basePoints[2] = officer.knowledge - officer.knowledgeBonus;
        this.pointRatios[2] = (this.pointRatios[1] = (this.pointRatios[0] = 0.0f));
        for (int i = 0; i < this.addedPoints.length; ++i) {
            this.addedPoints[i] = 0;
        }
        this.pointText.setText(Integer.toString(this.freePoints));
        this.militaryText.setText(Integer.toString(this.basePoints[1]));
        this.logisticsText.setText(Integer.toString(this.basePoints[0]));
        this.knowledgeText.setText(Integer.toString(this.basePoints[2]));
        // With nothing to spend, the six step buttons are hidden. The auto buttons are not touched
        // by either branch.
        if (this.freePoints <= 0) {
            this.setPointButtonsVisibility(View.INVISIBLE);
        }
        else {
            this.setPointButtonsVisibility(View.VISIBLE);
            // Binds the listeners again on each refresh, replacing any earlier ones.
            this.bindPointButtons(officer);
            // addedPoints were just zeroed, so all three min buttons end up disabled here.
            this.militaryMinButton.setEnabled(this.addedPoints[1] > 0);
            this.logisticsMinButton.setEnabled(this.addedPoints[0] > 0);
            this.knowledgeMinButton.setEnabled(this.addedPoints[2] > 0);
        }
        this.updateUseButton();
    }
    
    /**
     * Opens a popup with one button per usable talent. A single talent never reaches this, because
     * refreshTalentButton sends that case straight to confirmTalent.
     */
    public void showTalentPopup() {
        if (this.talents.size() < 2) {
            return;
        }
        if (this.talentPopupView == null) {
            this.talentPopupView = View.inflate(this.activity, R.layout.talent_add_popup_view, null);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to its buttons.
            this.talentPopup = new PopupWindow(this.talentPopupView, -2, -2);
            this.talentPopup.setOutsideTouchable(true);
            this.talentPopup.setTouchable(true);
            this.talentPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.talentPopup.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(final View view, final MotionEvent motionEvent) {
                    // ACTION_OUTSIDE only arrives because the popup is outside-touchable and has a
                    // background drawable set. Returning false leaves normal touch handling in place.
                    if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        OfficerPointsPage.this.talentPopup.dismiss();
                    }
                    return false;
                }
            });
        }
        // The two buttons built into the layout always stand for talents 0 and 1. Their labels and
        // listeners are set again on every show, so they follow the current list.
        final Button firstTalentButton = (Button)this.talentPopupView.findViewById(R.id.talent_add_1);
        // The bonus is cast to int for the label, which drops any fraction; a bonus of 5 shows
        // "+5".
        firstTalentButton.setText("+" + (int)this.talents.get(0).bonus);
        firstTalentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // The officer is read when the button is clicked, not when the popup is built.
                final OfficerData officer = ((OfficerBundle)GameData.getInstance().getProtocol(11002)).officer;
                OfficerPointsPage.this.confirmTalent(0, officer);
                OfficerPointsPage.this.talentPopup.dismiss();
            }
        });
        final Button secondTalentButton = (Button)this.talentPopupView.findViewById(R.id.talent_add_2);
        secondTalentButton.setText("+" + (int)this.talents.get(1).bonus);
        secondTalentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                final OfficerData officer = ((OfficerBundle)GameData.getInstance().getProtocol(11002)).officer;
                OfficerPointsPage.this.confirmTalent(1, officer);
                OfficerPointsPage.this.talentPopup.dismiss();
            }
        });
        // extra buttons carry ids from 100000 + index; drop the ones from a previous popup
        int n;
        // Stops at the first id that is missing, so it removes an unbroken run from 100002 upward.
        // If the last show had four talents, it removes 100002 and 100003 and stops at 100004.
        for (int i = 2; this.talentPopupView.findViewById(n = 100000 + i) != null; ++i) {
            ((ViewGroup)this.talentPopupView.findViewById(n).getParent()).removeView(this.talentPopupView.findViewById(n));
        }
        // Builds extra buttons for talents 2 and up, copying the size, text colour and background
        // of the first button. It assumes the popup's root view is a LinearLayout.
        for (int j = 2; j < this.talents.size(); ++j) {
            final Button extraTalentButton = new Button(this.activity);
            extraTalentButton.setId(j + 100000);
            extraTalentButton.setLayoutParams(firstTalentButton.getLayoutParams());
            extraTalentButton.setTextColor(firstTalentButton.getTextColors());
            extraTalentButton.setText("+" + (int)this.talents.get(j).bonus);
            extraTalentButton.setBackground(firstTalentButton.getBackground());
            ((LinearLayout)this.talentPopupView).addView(extraTalentButton);
            // Copies the loop index into a final local so that each listener keeps its own talent
            // index.
            final int index = j;
            extraTalentButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    final OfficerData officer = ((OfficerBundle)GameData.getInstance().getProtocol(11002)).officer;
                    OfficerPointsPage.this.confirmTalent(index, officer);
                    OfficerPointsPage.this.talentPopup.dismiss();
                }
            });
        }
        // Places the popup from the bottom-left corner, offset by the talent button's left edge
        // and its height plus 10 pixels.
        this.talentPopup.showAtLocation(this.talentButton, Gravity.BOTTOM | Gravity.LEFT, this.talentButton.getLeft(), this.talentButton.getHeight() + 10);
    }
    
    /**
     * Switches only the three one-point add buttons; the add-all buttons are handled through
     * visibility by the callers.
     */
    private void setAddButtonsEnabled(final boolean enabled) {
        this.knowledgeAddButton.setEnabled(enabled);
        this.logisticsAddButton.setEnabled(enabled);
        this.militaryAddButton.setEnabled(enabled);
    }
    
    @Override
    public View createBottomView() {
        // Builds the bottom bar. The officer read below is captured once, and both the use and
        // wash listeners use that same reference.
        final View inflate = LayoutInflater.from(this.activity).inflate(R.layout.officer_change_point_bottom_layout, null);
        this.washButton = (Button)inflate.findViewById(R.id.officer_wask);
        this.useButton = (Button)inflate.findViewById(R.id.officer_change_point_use);
        this.talentButton = (Button)inflate.findViewById(R.id.officer_talent_add);
        final OfficerData officer = ((OfficerBundle)GameData.getInstance().getProtocol(11002)).officer;
        // Must come after talentButton is assigned above, because refreshTalentButton changes its
        // visibility and listener.
        this.refreshTalentButton();
        this.useButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)0);
                // Sends nothing when no stat has pending points, even if the button was somehow
                // clicked while enabled.
                if (OfficerPointsPage.this.addedPoints[0] <= 0 && OfficerPointsPage.this.addedPoints[1] <= 0 && OfficerPointsPage.this.addedPoints[2] <= 0) {
                    return;
                }
                // Arguments go in index order: logistics (0), military (1), knowledge (2). The
                // officer was captured when the bottom view was built.
                new PointAllocateRequest(officer.id, OfficerPointsPage.this.addedPoints[0], OfficerPointsPage.this.addedPoints[1], OfficerPointsPage.this.addedPoints[2], OfficerPointsPage.this).send();
            }
        });
        // Sets the use button's state when the bottom bar is built after refreshPoints has run.
        // The null check in updateUseButton covers the opposite order.
        this.updateUseButton();
        this.washButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)0);
                // Asks TalentItemHandler to use an item for this officer, then enables the add
                // buttons again. The point values are not reloaded here.
                new TalentItemHandler().requestUse(officer.id);
                OfficerPointsPage.this.setAddButtonsEnabled(true);
            }
        });
        return inflate;
    }
    
    /**
     * Shows or hides the three add and three min buttons together; the add-all and reduce-all
     * buttons are left as they are.
     */
    private void setPointButtonsVisibility(final int visibility) {
        this.knowledgeMinButton.setVisibility(visibility);
        this.logisticsMinButton.setVisibility(visibility);
        this.militaryMinButton.setVisibility(visibility);
        this.knowledgeAddButton.setVisibility(visibility);
        this.logisticsAddButton.setVisibility(visibility);
        this.militaryAddButton.setVisibility(visibility);
    }
    
    /**
     * Hides only the three reduce-all buttons; the add-all buttons are left as they are.
     */
    public void hideReduceAutoButtons() {
        this.logisticsReduceAutoButton.setVisibility(View.INVISIBLE);
        this.knowledgeReduceAutoButton.setVisibility(View.INVISIBLE);
        this.militaryReduceAutoButton.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onSelected() {
    }
    
    /**
     * The use button is enabled only while some stat has pending points. It can be null when
     * refreshPoints runs before createBottomView.
     */
    private void updateUseButton() {
        if (this.useButton != null) {
            this.useButton.setEnabled(this.addedPoints[1] != 0 || this.addedPoints[0] != 0 || this.addedPoints[2] != 0);
        }
    }
    
    @Override
    public void onHide() {
    }
    
    /**
     * Wires twelve listeners, an add, a min, an add-all and a reduce-all for each of the three
     * stats. Each one updates freePoints and addedPoints, then the labels, then the button states,
     * and ends with updateUseButton.
     */
    private void bindPointButtons(final OfficerData officerData) {
        // Moves one point onto military. With freePoints 3, base 42 and added 0, this gives
        // freePoints 2, added 1 and a label of 43.
        this.militaryAddButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                --OfficerPointsPage.this.freePoints;
                ++OfficerPointsPage.this.addedPoints[1];
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.militaryText.setText(Integer.toString(OfficerPointsPage.this.basePoints[1] + OfficerPointsPage.this.addedPoints[1]));
                // Spending the last point disables all add buttons. Otherwise this stat's add-all
                // button is shown so the rest can be placed here in one click, and the other
                // stats' auto buttons are hidden, so only the stat just touched offers one.
                if (OfficerPointsPage.this.freePoints <= 0) {
                    OfficerPointsPage.this.setAddButtonsEnabled(false);
                    OfficerPointsPage.this.militaryAddAutoButton.setVisibility(View.INVISIBLE);
                }
                else {
                    OfficerPointsPage.this.militaryAddAutoButton.setVisibility(View.VISIBLE);
                    OfficerPointsPage.this.militaryAddAutoButton.setEnabled(true);
                }
                OfficerPointsPage.this.knowledgeAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.logisticsAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.militaryReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.knowledgeReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.logisticsReduceAutoButton.setVisibility(View.INVISIBLE);
                // At least one point is now pending on military, so a single-step return is
                // allowed.
                OfficerPointsPage.this.militaryMinButton.setEnabled(true);
                OfficerPointsPage.this.updateUseButton();
            }
        });
        // Same pattern as the military add button, using index 0 and the logistics views.
        this.logisticsAddButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                --OfficerPointsPage.this.freePoints;
                ++OfficerPointsPage.this.addedPoints[0];
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.logisticsText.setText(Integer.toString(OfficerPointsPage.this.basePoints[0] + OfficerPointsPage.this.addedPoints[0]));
                if (OfficerPointsPage.this.freePoints <= 0) {
                    OfficerPointsPage.this.setAddButtonsEnabled(false);
                    OfficerPointsPage.this.logisticsAddAutoButton.setVisibility(View.INVISIBLE);
                }
                else {
                    OfficerPointsPage.this.logisticsAddAutoButton.setVisibility(View.VISIBLE);
                    OfficerPointsPage.this.logisticsAddAutoButton.setEnabled(true);
                }
                OfficerPointsPage.this.knowledgeAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.militaryAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.militaryReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.knowledgeReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.logisticsReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.logisticsMinButton.setEnabled(true);
                OfficerPointsPage.this.updateUseButton();
            }
        });
        // Same pattern as the military add button, using index 2 and the knowledge views.
        this.knowledgeAddButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                --OfficerPointsPage.this.freePoints;
                ++OfficerPointsPage.this.addedPoints[2];
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.knowledgeText.setText(Integer.toString(OfficerPointsPage.this.basePoints[2] + OfficerPointsPage.this.addedPoints[2]));
                if (OfficerPointsPage.this.freePoints <= 0) {
                    OfficerPointsPage.this.setAddButtonsEnabled(false);
                    OfficerPointsPage.this.knowledgeAddAutoButton.setVisibility(View.INVISIBLE);
                }
                else {
                    OfficerPointsPage.this.knowledgeAddAutoButton.setVisibility(View.VISIBLE);
                    OfficerPointsPage.this.knowledgeAddAutoButton.setEnabled(true);
                }
                OfficerPointsPage.this.logisticsAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.militaryAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.militaryReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.knowledgeReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.logisticsReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.knowledgeMinButton.setEnabled(true);
                OfficerPointsPage.this.updateUseButton();
            }
        });
        // Returns one point from military. With freePoints 0 and added 2, this gives freePoints 1,
        // added 1 and a label of base plus 1, and the reduce-all button is shown.
        this.militaryMinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                ++OfficerPointsPage.this.freePoints;
                --OfficerPointsPage.this.addedPoints[1];
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.militaryText.setText(Integer.toString(OfficerPointsPage.this.basePoints[1] + OfficerPointsPage.this.addedPoints[1]));
                if (OfficerPointsPage.this.addedPoints[1] <= 0) {
                    OfficerPointsPage.this.militaryMinButton.setEnabled(false);
                    OfficerPointsPage.this.militaryReduceAutoButton.setVisibility(View.INVISIBLE);
                }
                else {
                    OfficerPointsPage.this.militaryReduceAutoButton.setVisibility(View.VISIBLE);
                    OfficerPointsPage.this.militaryReduceAutoButton.setEnabled(true);
                }
                // At least one point is free again, so all add buttons are re-enabled, including
                // any that were disabled when the pool reached zero.
                OfficerPointsPage.this.setAddButtonsEnabled(true);
                OfficerPointsPage.this.logisticsReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.knowledgeReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.knowledgeAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.logisticsAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.militaryAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.updateUseButton();
            }
        });
        // Same pattern as the military min button, using index 0 and the logistics views.
        this.logisticsMinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                ++OfficerPointsPage.this.freePoints;
                --OfficerPointsPage.this.addedPoints[0];
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.logisticsText.setText(Integer.toString(OfficerPointsPage.this.basePoints[0] + OfficerPointsPage.this.addedPoints[0]));
                if (OfficerPointsPage.this.addedPoints[0] <= 0) {
                    OfficerPointsPage.this.logisticsMinButton.setEnabled(false);
                    OfficerPointsPage.this.logisticsReduceAutoButton.setVisibility(View.INVISIBLE);
                }
                else {
                    OfficerPointsPage.this.logisticsReduceAutoButton.setVisibility(View.VISIBLE);
                    OfficerPointsPage.this.logisticsReduceAutoButton.setEnabled(true);
                }
                OfficerPointsPage.this.setAddButtonsEnabled(true);
                OfficerPointsPage.this.militaryReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.knowledgeReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.knowledgeAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.logisticsAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.militaryAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.updateUseButton();
            }
        });
        // Same pattern as the military min button, using index 2 and the knowledge views.
        this.knowledgeMinButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                ++OfficerPointsPage.this.freePoints;
                --OfficerPointsPage.this.addedPoints[2];
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.knowledgeText.setText(Integer.toString(OfficerPointsPage.this.basePoints[2] + OfficerPointsPage.this.addedPoints[2]));
                if (OfficerPointsPage.this.addedPoints[2] <= 0) {
                    OfficerPointsPage.this.knowledgeMinButton.setEnabled(false);
                    OfficerPointsPage.this.knowledgeReduceAutoButton.setVisibility(View.INVISIBLE);
                }
                else {
                    OfficerPointsPage.this.knowledgeReduceAutoButton.setVisibility(View.VISIBLE);
                    OfficerPointsPage.this.knowledgeReduceAutoButton.setEnabled(true);
                }
                OfficerPointsPage.this.setAddButtonsEnabled(true);
                OfficerPointsPage.this.militaryReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.logisticsReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.knowledgeAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.logisticsAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.militaryAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.updateUseButton();
            }
        });
        // Moves every free point onto military in one step. With freePoints 5 and added 1, this
        // gives added 6 and freePoints 0.
        this.militaryAddAutoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                OfficerPointsPage.this.addedPoints[1] += OfficerPointsPage.this.freePoints;
                OfficerPointsPage.this.freePoints = 0;
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.militaryText.setText(Integer.toString(OfficerPointsPage.this.basePoints[1] + OfficerPointsPage.this.addedPoints[1]));
                // Nothing is left to spend, so all single-step adds are disabled and this add-all
                // button is hidden.
                OfficerPointsPage.this.setAddButtonsEnabled(false);
                OfficerPointsPage.this.militaryAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.militaryMinButton.setEnabled(true);
                OfficerPointsPage.this.updateUseButton();
            }
        });
        // Same as the military add-all button, for knowledge at index 2.
        this.knowledgeAddAutoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                OfficerPointsPage.this.addedPoints[2] += OfficerPointsPage.this.freePoints;
                OfficerPointsPage.this.freePoints = 0;
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.knowledgeText.setText(Integer.toString(OfficerPointsPage.this.basePoints[2] + OfficerPointsPage.this.addedPoints[2]));
                OfficerPointsPage.this.setAddButtonsEnabled(false);
                OfficerPointsPage.this.knowledgeAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.knowledgeMinButton.setEnabled(true);
                OfficerPointsPage.this.updateUseButton();
            }
        });
        // Same as the military add-all button, for logistics at index 0.
        this.logisticsAddAutoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                OfficerPointsPage.this.addedPoints[0] += OfficerPointsPage.this.freePoints;
                OfficerPointsPage.this.freePoints = 0;
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.logisticsText.setText(Integer.toString(OfficerPointsPage.this.basePoints[0] + OfficerPointsPage.this.addedPoints[0]));
                OfficerPointsPage.this.setAddButtonsEnabled(false);
                OfficerPointsPage.this.logisticsAddAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.logisticsMinButton.setEnabled(true);
                OfficerPointsPage.this.updateUseButton();
            }
        });
        // Returns all pending military points to the pool. With freePoints 0 and added 6, this
        // gives freePoints 6 and added 0, and the label falls back to the base value.
        this.militaryReduceAutoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                OfficerPointsPage.this.freePoints = OfficerPointsPage.this.freePoints + OfficerPointsPage.this.addedPoints[1];
                OfficerPointsPage.this.addedPoints[1] = 0;
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.militaryText.setText(Integer.toString(OfficerPointsPage.this.basePoints[1]));
                OfficerPointsPage.this.setAddButtonsEnabled(true);
                OfficerPointsPage.this.militaryReduceAutoButton.setVisibility(View.INVISIBLE);
                // Nothing is pending on military now, so its min button is disabled.
                OfficerPointsPage.this.militaryMinButton.setEnabled(false);
                OfficerPointsPage.this.updateUseButton();
            }
        });
        // Same as the military reduce-all button, for knowledge at index 2.
        this.knowledgeReduceAutoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                OfficerPointsPage.this.freePoints = OfficerPointsPage.this.freePoints + OfficerPointsPage.this.addedPoints[2];
                OfficerPointsPage.this.addedPoints[2] = 0;
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.knowledgeText.setText(Integer.toString(OfficerPointsPage.this.basePoints[2]));
                OfficerPointsPage.this.setAddButtonsEnabled(true);
                OfficerPointsPage.this.knowledgeReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.knowledgeMinButton.setEnabled(false);
                OfficerPointsPage.this.updateUseButton();
            }
        });
        // Same as the military reduce-all button, for logistics at index 0.
        this.logisticsReduceAutoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                SoundPlayer.playButtonSound((byte)1);
                OfficerPointsPage.this.freePoints = OfficerPointsPage.this.freePoints + OfficerPointsPage.this.addedPoints[0];
                OfficerPointsPage.this.addedPoints[0] = 0;
                OfficerPointsPage.this.pointText.setText(Integer.toString(OfficerPointsPage.this.freePoints));
                OfficerPointsPage.this.logisticsText.setText(Integer.toString(OfficerPointsPage.this.basePoints[0]));
                OfficerPointsPage.this.setAddButtonsEnabled(true);
                OfficerPointsPage.this.logisticsReduceAutoButton.setVisibility(View.INVISIBLE);
                OfficerPointsPage.this.logisticsMinButton.setEnabled(false);
                OfficerPointsPage.this.updateUseButton();
            }
        });
    }
    
    @Override
    public void onDeselected() {
    }
    
    /**
     * Shows a confirm dialog with the talent's name and bonus put into a string resource. On
     * confirm, the level limit from protocol 6 is checked first. When plusLevel equals
     * talentLevelLimit, the alert is closed, a message is shown and nothing is sent.
     */
    public void confirmTalent(final int index, final OfficerData officerData) {
        DialogHelper.showMessageDefault(String.format(GameActivity.instance.getString(R.string.nv01s972), this.talents.get(index).name, this.talents.get(index).bonus), new View.OnClickListener() {
            public void onClick(final View view) {
                final CheckRewardData checkRewardData = (CheckRewardData)GameData.getInstance().getProtocol(6);
                if (officerData.plusLevel == checkRewardData.talentLevelLimit) {
                    AlertManager.hide();
                    MainSceneUi.getInstance().messageBar.show(R.string.nv01s973);
                    return;
                }
                ((OfficerAssignPacket)GameData.getInstance().getProtocol(11059)).setRequest(officerData.id, OfficerPointsPage.this.talents.get(index).itemId);
                // The loading indicator stays up until onProtocolFinished receives the 11059 reply
                // and hides it.
                OfficerPointsPage.this.activity.showLoading();
                GameData.getInstance().sendRequest(OfficerPointsPage.this, 11059);
            }
        });
    }
    
    @Override
    public void onRemove() {
    }
    
    /**
     * Rebuilds the talents list from the officer's first talentCount entries, keeping only those
     * whose item the item store still holds. With one match, the button confirms it directly; with
     * several, it opens the popup; with none, or when talentCount is zero, the button is set to
     * GONE.
     */
    public void refreshTalentButton() {
        final OfficerData officer = ((OfficerBundle)GameData.getInstance().getProtocol(11002)).officer;
        if (officer.talentCount > 0) {
            if (this.talents == null) {
                this.talents = new ArrayList<>();
            }
            // Clearing first means repeated calls, such as the one after each 11059 reply, don't
            // add entries twice.
            this.talents.clear();
            final ItemStore itemStore = (ItemStore)GameData.getInstance().getProtocol(8005);
            // Counts the entries kept, so after the loop it equals talents.size().
            byte b = 0;
            for (int i = 0; i < officer.talentCount; ++i) {
                final OfficerEntry officerEntry = officer.talents.get(i);
                if (itemStore.findItem(officerEntry.itemId) != null) {
                    this.talents.add(officerEntry);
                    ++b;
                }
            }
            if (b == 1) {
                this.talentButton.setVisibility(View.VISIBLE);
                this.talentButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        // Always talent 0, since that is the only entry in the list in this
                        // branch.
                        OfficerPointsPage.this.confirmTalent(0, officer);
                    }
                });
                return;
            }
            if (b > 1) {
                this.talentButton.setVisibility(View.VISIBLE);
                this.talentButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        OfficerPointsPage.this.showTalentPopup();
                    }
                });
                return;
            }
        }
        this.talentButton.setVisibility(View.GONE);
    }
    
    @Override
    public void onRefresh() {
        // Reloads from the officer data and discards any pending allocation on the page.
        this.refreshPoints();
    }
    
    @Override
    public void onProtocolFinished(final Protocol protocol) {
        // Only the 11059 talent reply is handled here; any other protocol is ignored.
        if (protocol.commandId == 11059) {
            this.activity.hideLoading();
            final OfficerBundle officerBundle = (OfficerBundle)GameData.getInstance().getProtocol(11002);
            final OfficerAssignPacket officerAssignPacket = (OfficerAssignPacket)protocol;
            final OfficerData officer = officerBundle.officer;
            // The reply's talent level and free points are written into the officer so that the
            // refreshPoints call below reads the new values.
            officer.plusLevel = officerAssignPacket.talentLevel;
            officer.freePoints = officerAssignPacket.freePoints;
            officer.suffix = officer.marked == 1 ? this.activity.getString(R.string.nv01s988) : "";
            // Unlike createLeftView, this always shows "+level", even when the level is 0.
            this.nameText.setText(officerBundle.officer.name + "+" + officerAssignPacket.talentLevel + officerBundle.officer.suffix);
            this.refreshPoints();
            // refreshPoints makes the step buttons visible but leaves them disabled if an earlier
            // spend brought the pool to zero. If the pool was emptied before and the reply brings
            // 5 points, this line makes them clickable again.
            if (officerAssignPacket.freePoints > 0) {
                this.setAddButtonsEnabled(true);
            }
            final ItemStore itemStore = (ItemStore)GameData.getInstance().getProtocol(8005);
            final TreasureItem i = itemStore.findItem(officerAssignPacket.itemId);
            // One item is used per confirmed talent. Removing it at zero lets the
            // refreshTalentButton call below drop that talent from the list.
            --i.count;
            if (i.count == 0) {
                itemStore.removeItem(i);
            }
            this.refreshTalentButton();
        }
    }
    
    @Override
    public View createLeftView() {
        // Builds the identity pane from the officer data. It also sets officer.suffix on that
        // object from the marked flag.
        final View inflate = View.inflate(this.activity, R.layout.officer_info_left_layout, null);
        this.nameText = (TextView)inflate.findViewById(R.id.tv_officer_name);
        final ImageView starImage = (ImageView)inflate.findViewById(R.id.iv_officer_star);
        final ImageView iconImage = (ImageView)inflate.findViewById(R.id.iv_officer_icon);
        final TextView levelText = (TextView)inflate.findViewById(R.id.tv_officer_level);
        final TextView stateText = (TextView)inflate.findViewById(R.id.tv_officer_state);
        final OfficerData officer = ((OfficerBundle)GameData.getInstance().getProtocol(11002)).officer;
        if (officer.marked == 1) {
            officer.suffix = this.activity.getString(R.string.nv01s988);
        }
        else {
            officer.suffix = "";
        }
        final StringBuilder s = new StringBuilder();
        // "+N" is added only for a positive plusLevel, so level 3 shows as the name followed by
        // "+3", and level 0 shows the bare name.
        if (officer.plusLevel > 0) {
            s.append(officer.name).append("+").append(officer.plusLevel);
        }
        else {
            s.append(officer.name);
        }
        this.nameText.setText(s.append(officer.suffix).toString());
        ImageLoader.showImageById(officer.imageId, SpriteType.officer, iconImage);
        // Star values start at 1, so star 1 selects starIcons[0].
        starImage.setImageResource(CityIconTables.starIcons[officer.star - 1]);
        levelText.setText(this.activity.getString(R.string.lv) + officer.level);
        // Uses the state passed to the constructor, not a value read from the officer.
        stateText.setText(CityIconTables.levelTextIds[this.officerState]);
        return inflate;
    }
    
    @Override
    public View createRightView() {
        // Looks up the point label and the five views for each of the three stats. refreshPoints
        // must stay after these lookups, because it writes to all of them.
        final View inflate = LayoutInflater.from(this.activity).inflate(R.layout.officer_change_point_right, null);
        this.pointText = (TextView)inflate.findViewById(R.id.officer_point);
        this.militaryMinButton = (ImageView)inflate.findViewById(R.id.officer_button_military_min);
        this.militaryText = (TextView)inflate.findViewById(R.id.officer_military);
        this.militaryAddButton = (ImageView)inflate.findViewById(R.id.officer_button_military_add);
        this.militaryAddAutoButton = (ImageView)inflate.findViewById(R.id.officer_button_military_add_auto);
        this.militaryReduceAutoButton = (ImageView)inflate.findViewById(R.id.officer_button_military_reduce_auto);
        this.logisticsMinButton = (ImageView)inflate.findViewById(R.id.officer_button_logistics_min);
        this.logisticsText = (TextView)inflate.findViewById(R.id.officer_logistics);
        this.logisticsAddButton = (ImageView)inflate.findViewById(R.id.officer_button_logistics_add);
        this.logisticsAddAutoButton = (ImageView)inflate.findViewById(R.id.officer_button_logistics_add_auto);
        this.logisticsReduceAutoButton = (ImageView)inflate.findViewById(R.id.officer_button_logistics_reduce_auto);
        this.knowledgeMinButton = (ImageView)inflate.findViewById(R.id.officer_button_knowledge_min);
        this.knowledgeText = (TextView)inflate.findViewById(R.id.officer_knowledge);
        this.knowledgeAddButton = (ImageView)inflate.findViewById(R.id.officer_button_knowledge_add);
        this.knowledgeAddAutoButton = (ImageView)inflate.findViewById(R.id.officer_button_knowledge_add_auto);
        this.knowledgeReduceAutoButton = (ImageView)inflate.findViewById(R.id.officer_button_knowledge_reduce_auto);
        this.refreshPoints();
        return inflate;
    }
}
