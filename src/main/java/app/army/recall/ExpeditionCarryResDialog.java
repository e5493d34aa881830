/*
 * Lets the player share out the expedition's carry weight among five resources with sliders, and
 * writes the chosen amounts back into the ExpeditionDialog that opened it. createScrollContent
 * builds one GameSeekBar per resource, each capped by a stored amount from DonationLimits, and
 * createBottomView builds the remaining-weight text and the execute button. onSelected reloads the
 * amounts the mission already holds and recomputes remainingWeight; each slider move then updates
 * that shared budget and its own carried field, refusing increases beyond it. Execute copies the
 * five amounts into the mission, asks it to refresh its execute button and goes back.
 */
package app.army.recall;

import app.net.GameData;
import app.net.resource.DonationLimits;
import app.game.action.SoundPlayer;
import app.ui.dialog.SingleScrollWindow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

public class ExpeditionCarryResDialog extends SingleScrollWindow {

    // 携带重量剩余
    public int remainingWeight;

    public TextView weightLeftOilText;

    public TextView weightLeftText;

    /**
     * Created in createScrollContent and null until then; onSelected sets their progress, so it
     * needs them built first.
     */
    public GameSeekBar foodSeekBar;
    public GameSeekBar steelSeekBar;
    public GameSeekBar oilSeekBar;
    public GameSeekBar mineralSeekBar;
    public GameSeekBar goldSeekBar;

    /**
     * Slider amounts, copied into the mission only by the execute handler. Each accepted move
     * subtracts its increase from remainingWeight or adds back its decrease, which keeps
     * remainingWeight equal to weightLimit minus oilCost minus these five since the last
     * onSelected.
     */
    public int carriedFood;
    public int carriedSteel;
    public int carriedOil;
    public int carriedMineral;
    public int carriedGold;

    public Button executeButton;

    public final ExpeditionDialog mission;

    /**
     * One builder reused for every number shown, emptied with delete before each append, so a
     * slider move needs no new builder.
     */
    public final StringBuilder weightText;

    /**
     * mission is both the parent window passed to super and the object whose fields this dialog
     * reads and writes.
     */
    public ExpeditionCarryResDialog(ExpeditionDialog mission) {
        super(GameActivity.instance, mission);
        this.mission = mission;
        weightText = new StringBuilder();
        setTitleRes(R.string.S10612);
    }

    @Override
    public View createBottomView() {
        ViewGroup bottomView = (ViewGroup) View.inflate(activity, R.layout.dialog_map_expedition_carry_res_bottom, null);
        bottomView.setVisibility(View.VISIBLE);
        weightLeftOilText = (TextView) bottomView.findViewById(R.id.txt_weight_left_oil);
        // The oil cost is written once, when the bottom view is built; nothing in this class
        // updates it later.
        weightLeftOilText.setText("" + mission.oilCost);

        weightLeftText = (TextView) bottomView.findViewById(R.id.txt_weight_left);

        executeButton = (Button) bottomView.findViewById(R.id.dialog_map_expedition_carry_res_bottom_button_execute);
        executeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte) 0);

                // Fixed pairing of carried amounts to mission fields: food to infantryCount, steel
                // to cavalryCount, oil to archerCount, mineral to siegeCount, gold to scoutCount.
                // onSelected reads them back in the same pairing, so both places must change
                // together.
                mission.infantryCount = carriedFood;
                mission.cavalryCount = carriedSteel;
                mission.archerCount = carriedOil;
                mission.siegeCount = carriedMineral;
                mission.scoutCount = carriedGold;

                // Called after all five fields are set, so the mission judges the final amounts
                // before the window closes.
                mission.refreshExecuteEnabled();

                // Close dialog
                baseWindow.goBack();
            }
        });
        return bottomView;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDeselected() {

    }

    /**
     * Starts from capacity minus oil cost and the amounts already confirmed. For example, capacity
     * 1000 and oil cost 200 give 800 when nothing is carried yet.
     */
    @Override
    public void onSelected() {
        // 携带重量总数
        remainingWeight = (int) mission.weightLimit - mission.oilCost
                - mission.infantryCount - mission.cavalryCount - mission.archerCount
                - mission.siegeCount - mission.scoutCount;
        // The carried fields start from what the mission already holds, so reopening keeps earlier
        // picks and matches the budget just computed. Needs createBottomView and
        // createScrollContent to have run, since the lines below write to the text and sliders
        // they create.
        carriedFood = mission.infantryCount;
        carriedSteel = mission.cavalryCount;
        carriedOil = mission.archerCount;
        carriedMineral = mission.siegeCount;
        carriedGold = mission.scoutCount;

        // 剩余重量
        weightText.delete(0, weightText.length());
        weightText.append(remainingWeight);

        // A negative remainder, e.g. capacity 500 with oil cost 600, shows as 0 while the field
        // keeps -100, so the sliders' check turns back every increase.
        if (remainingWeight < 0) {
            weightLeftText.setText("0");
        } else {
            weightLeftText.setText(weightText);
        }

        // Update progress of seekbars
        foodSeekBar.setProgress(carriedFood);
        // The carried fields are set before progress; if setProgress reports the value back
        // through onValueChanged, the offset there is 0 and remainingWeight stays as computed.
        steelSeekBar.setProgress(carriedSteel);
        oilSeekBar.setProgress(carriedOil);
        mineralSeekBar.setProgress(carriedMineral);
        goldSeekBar.setProgress(carriedGold);
    }

    @Override
    public void onRemove() {

    }

    @Override
    public View createScrollContent() {
        // Unit label shown on the left of each of the five sliders.
        String kgText = activity.getString(R.string.S10723);

        ViewGroup contentView = (ViewGroup) View.inflate(activity, R.layout.dialog_map_expedition_carry_res_content, null);

        LinearLayout llayoutSeekBarFood = (LinearLayout) contentView.findViewById(R.id.llayout_food_seekbar_layout);
        LinearLayout llayoutSeekBarOil = (LinearLayout) contentView.findViewById(R.id.llayout_oil_seekbar_layout);
        LinearLayout llayoutSeekBarSteel = (LinearLayout) contentView.findViewById(R.id.llayout_steel_seekbar_layout);
        LinearLayout llayoutSeekBarMineral = (LinearLayout) contentView.findViewById(R.id.llayout_mineral_seekbar_layout);
        LinearLayout llayoutSeekBarGold = (LinearLayout) contentView.findViewById(R.id.llayout_gold_seekbar_layout);

        // The maximum of each slider is the stored amount in this object. Its start values are
        // resources 0..5 in ResourceProducer's order: food, steel, oil, mineral, gold, population
        // (foodStored, steelStored, oilStored, oreStored, metalStart, goldStart).
        DonationLimits donationLimits = (DonationLimits) GameData.getInstance().getData(2026);

        // All five listeners follow these steps, shown here for food: offset is the change from
        // carriedFood; an increase larger than remainingWeight is refused and the slider is moved
        // to carriedFood + remainingWeight instead; otherwise the budget and carriedFood take the
        // new value and both labels are redrawn. With 300 left and 100 carried, dragging to 500
        // gives offset 400, so the slider is put at 400; dragging to 50 gives offset -50, leaving
        // 350 and carrying 50.
        this.foodSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener() {
            @Override
            public void onValueChanged(long val) {
                // If the listener fires while the GameSeekBar constructor is still running, this
                // field is not yet assigned, so the call is ignored.
                if (foodSeekBar == null) {
                    return;
                }

                // val is a long and is narrowed to int here and when stored, so the slider ranges
                // from DonationLimits must fit in an int.
                int offset = (int) (val - carriedFood);

                if (offset > remainingWeight) {
                    foodSeekBar.setProgress(carriedFood + remainingWeight);
                    return;
                }

                remainingWeight -= offset;
                carriedFood = (int) val;

                // seekbar上的重量
                weightText.delete(0, weightText.length());
                weightText.append(val);

                // The slider's own label shows its amount, while weightLeftText shows the budget
                // shared by all five.
                foodSeekBar.setRightLabel1Text(weightText.toString());

                weightText.delete(0, weightText.length());
                weightText.append(remainingWeight);

                // 剩余重量
                weightLeftText.setText(weightText);
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar) {

            }
        }, 0, donationLimits.foodStored);

        // The right label starts at "0", matching the slider's lower bound of 0, until the first
        // accepted move rewrites it.
        foodSeekBar.setLeftLabel1Text(kgText);
        foodSeekBar.setRightLabel1Text("0");
        llayoutSeekBarFood.addView(foodSeekBar);

        // Same steps as the food slider, applied to carriedSteel and capped by steelStored.
        this.steelSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener() {
            @Override
            public void onValueChanged(long val) {
                if (steelSeekBar == null) {
                    return;
                }

                int offset = (int) (val - carriedSteel);

                if (offset > remainingWeight) {
                    steelSeekBar.setProgress(carriedSteel + remainingWeight);
                    return;
                }

                remainingWeight -= offset;
                carriedSteel = (int) val;

                // seekbar上的重量
                weightText.delete(0, weightText.length());
                weightText.append(val);
                steelSeekBar.setRightLabel1Text(weightText.toString());

                weightText.delete(0, weightText.length());
                weightText.append(remainingWeight);

                // 剩余重量
                weightLeftText.setText(weightText);
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar) {

            }
        }, 0, donationLimits.steelStored);

        steelSeekBar.setLeftLabel1Text(kgText);
        steelSeekBar.setRightLabel1Text("0");
        llayoutSeekBarSteel.addView(steelSeekBar);

        // Same steps as the food slider, applied to carriedOil and capped by oilStored.
        this.oilSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener() {
            @Override
            public void onValueChanged(long val) {
                if (oilSeekBar == null) {
                    return;
                }

                int offset = (int) (val - carriedOil);

                if (offset > remainingWeight) {
                    oilSeekBar.setProgress(carriedOil + remainingWeight);
                    return;
                }

                remainingWeight -= offset;
                carriedOil = (int) val;

                // seekbar上的重量
                weightText.delete(0, weightText.length());
                weightText.append(val);
                oilSeekBar.setRightLabel1Text(weightText.toString());

                weightText.delete(0, weightText.length());
                weightText.append(remainingWeight);

                // 剩余重量
                weightLeftText.setText(weightText);
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar) {

            }
        }, 0, donationLimits.oilStored);

        oilSeekBar.setLeftLabel1Text(kgText);
        oilSeekBar.setRightLabel1Text("0");
        llayoutSeekBarOil.addView(oilSeekBar);

        // Same steps as the food slider, applied to carriedMineral and capped by oreStored.
        this.mineralSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener() {
            @Override
            public void onValueChanged(long val) {
                if (mineralSeekBar == null) {
                    return;
                }

                int offset = (int) (val - carriedMineral);

                if (offset > remainingWeight) {
                    mineralSeekBar.setProgress(carriedMineral + remainingWeight);
                    return;
                }

                remainingWeight -= offset;
                carriedMineral = (int) val;

                // seekbar上的重量
                weightText.delete(0, weightText.length());
                weightText.append(val);
                mineralSeekBar.setRightLabel1Text(weightText.toString());

                weightText.delete(0, weightText.length());
                weightText.append(remainingWeight);
                weightLeftText.setText(weightText);
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar) {

            }
        }, 0, donationLimits.oreStored);

        mineralSeekBar.setLeftLabel1Text(kgText);
        mineralSeekBar.setRightLabel1Text("0");
        llayoutSeekBarMineral.addView(mineralSeekBar);

        // Same steps as the food slider, applied to carriedGold; its upper bound is
        // donationLimits.metalStart.
        this.goldSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener() {
            @Override
            public void onValueChanged(long val) {
                if (goldSeekBar == null) {
                    return;
                }

                int offset = (int) (val - carriedGold);

                if (offset > remainingWeight) {
                    goldSeekBar.setProgress(carriedGold + remainingWeight);
                    return;
                }

                remainingWeight -= offset;
                carriedGold = (int) val;

                // seekbar上的重量
                weightText.delete(0, weightText.length());
                weightText.append(val);
                goldSeekBar.setRightLabel1Text(weightText.toString());

                weightText.delete(0, weightText.length());
                weightText.append(remainingWeight);
                weightLeftText.setText(weightText);
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar) {

            }
        }, 0, donationLimits.metalStart);

        goldSeekBar.setLeftLabel1Text(kgText);
        goldSeekBar.setRightLabel1Text("0");
        llayoutSeekBarGold.addView(goldSeekBar);

        // The five sliders now exist, which onSelected relies on when it sets their progress.
        return contentView;
    }
}
