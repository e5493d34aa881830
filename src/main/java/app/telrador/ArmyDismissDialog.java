/*
 * A two-pane dialog for dismissing part of one army. setArmy supplies the army, its per-unit
 * payback amounts and the title. onSelected calls refreshView, which resets the slider to zero
 * with the army's count as its upper bound. Each slider change recomputes the five payback figures
 * and the chosen count, and confirming the dismiss button's prompt starts an ArmyStartTask with
 * that count and the army id. setArmy must run before refreshView, because refreshView reads army
 * fields, and the right pane must exist so that seekBar is set.
 */
package app.telrador;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.battle.map.TileCodes;
import app.battle.model2.SizePair;
import app.game.action.DialogHelper;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.telrador.task.ArmyStartTask;
import app.net.ServerConfig;
import app.net.packet.ArmyData;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

public class ArmyDismissDialog extends TwoPaneWindow {

    public RelativeLayout root;
    public ImageView armyIcon;
    public TextView armyNameText;
    public Button dismissButton;
    public ViewGroup rightPanel;
    public GameSeekBar seekBar;
    public TextView armyCountText;
    public ArmyData army;

    /**
     * Count chosen on the slider, already clamped to maxCount by the listener; the confirm
     * callback sends it narrowed to int.
     */
    public long dismissCount;
    /**
     * Per-unit payback amounts in the order gain, steel, oil, mineral, nuc; this order must match
     * paybackIds in createRightView so each value lands in its own text view. It stays null until
     * setArmy runs, and until then the slider listener does nothing.
     */
    public int[] paybacks;
    public LinearLayout nucLayout;

    public int dismissMode;

    /**
     * Upper slider bound, copied from army.count on each refreshView.
     */
    public int maxCount;
    public final int slotLimit = 16;

    /**
     * Builds on GameActivity.instance rather than the passed context, starts with the S10144 title
     * and requests the content and bottom views at construction.
     */
    public ArmyDismissDialog(Context context, TabWindow win) {
        super(GameActivity.instance, win);
        setTitleRes(R.string.S10144);
        getContentView();
        getBottomView();
    }

    public void setArmy(ArmyData data) {
        army = data;
        paybacks =
            new int[] {data.gainPayback, data.steelPayback, data.oilPayback, data.mineralPayback,
                data.nucPayback};
        int titleId;
        // Army ids up to slotLimit (16) or from 30 to 33 take the S10144 title and mode 14; any
        // other id, e.g. 20, takes S10004 and mode 7. refreshView repeats the same test for the
        // button label.
        if (army.armyId <= slotLimit
            || army.armyId >= 30 && army.armyId <= 33) {
            titleId = R.string.S10144;
            dismissMode = 14;
        } else {
            titleId = R.string.S10004;
            dismissMode = 7;
        }
        setTitleRes(titleId);
    }

    /**
     * Requires setArmy first, since every step reads army. It resets the slider to 0 and disables
     * the button, so a reopened dialog does not keep the previous choice; the listener re-enables
     * the button once the count rises above zero.
     */
    public final void refreshView() {
        this.maxCount = army.count;
        seekBar.setRange(0, maxCount);
        String key = TileCodes.makeKey(army.armyId, ServerConfig.level);
        ImageLoader.showImage(key, SpriteType.army, armyIcon);
        armyNameText.setText(army.name);
        seekBar.setProgress(0);
        dismissButton.setEnabled(false);
        if (army.armyId <= slotLimit
            || army.armyId >= 30 && army.armyId <= 33) {
            dismissButton.setText(R.string.S09978);
        } else {
            dismissButton.setText(R.string.S10004);
        }
        // The nuc payback row is shown only for armies with a positive nuc payback.
        if (army.nucPayback > 0) {
            nucLayout.setVisibility(View.VISIBLE);
        } else {
            nucLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View createBottomView() {
        root =
            (RelativeLayout) View
                .inflate(activity, R.layout.military_factory_dismiss_bottom, null);

        dismissButton = (Button) root.findViewById(R.id.dismiss_sub_button);
        // The click only opens a confirmation; the dismiss request starts from the confirm
        // callback.
        dismissButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogHelper.showMessageResDefault(R.string.nv01s154,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SoundPlayer.playButtonSound((byte) 0);
                            // SizePair carries the chosen count and the army id to ArmyStartTask.
                            SizePair pair =
                                new SizePair((int) dismissCount, army.armyId);
                            new ArmyStartTask(pair, army).execute();
                        }
                    });
            }
        });

        return root;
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
    public void onRefresh() {
    }

    @Override
    public void onSelected() {
        refreshView();
    }

    @Override
    public View createLeftView() {
        ViewGroup left =
            (ViewGroup) View.inflate(activity,
                R.layout.military_factory_army_dismiss_dialog_left_new, null);
        armyIcon = (ImageView) left.findViewById(R.id.img_army_icon);
        armyNameText = (TextView) left.findViewById(R.id.army_name);
        armyCountText = (TextView) left.findViewById(R.id.army_count);
        // Written with the current dismissCount when the pane is built; afterwards the slider
        // listener rewrites it.
        armyCountText.setText("x" + GameUtils.formatNumber(dismissCount));
        return left;
    }

    @Override
    public View createRightView() {
        rightPanel =
            (ViewGroup) View.inflate(activity,
                R.layout.military_factory_army_dismiss_dialog_right_new, null);

        final int[] paybackIds =
            new int[] {R.id.gain_payback, R.id.steel_payback, R.id.oil_payback,
                R.id.mineral_payback, R.id.nuc_payback};

        seekBar = (GameSeekBar) rightPanel.findViewById(R.id.army_dissmiss_seekbar_layout);
        seekBar.resetInputButtonMargin();
        seekBar.setRange(0, maxCount);
        // Each value change shows payback × count × 3 / 10 for each resource, in long arithmetic
        // with integer division: a payback of 50 at count 4 gives 60, and 7 at count 1 gives 2. It
        // also updates the count label, enables the button only above zero and stores the clamped
        // count.
        seekBar.setSeekBarChangeListener(new GameSeekBar.SeekListener() {

            @Override
            public void onValueChanged(long progress) {
                if (paybacks != null) {
                    // Values past maxCount are clamped before any figure is computed, so neither
                    // the labels nor dismissCount exceed the army's count.
                    if (progress >= maxCount) {
                        progress = maxCount;
                    }
                    for (int i = 0; i < paybacks.length; i++) {
                        TextView payback =
                            (TextView) rightPanel.findViewById(paybackIds[i]);
                        payback.setText("" + paybacks[i] * progress * 3L / 10);

                        if (armyCountText != null)
                            armyCountText.setText("x" + progress);
                        if (progress > 0) {
                            dismissButton.setEnabled(true);
                        } else {
                            dismissButton.setEnabled(false);
                        }
                    }
                    dismissCount = progress;
                }
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar) {
            }
        });

        nucLayout = (LinearLayout) rightPanel.findViewById(R.id.nuc_pay_back_layout);
        return rightPanel;
    }
}
