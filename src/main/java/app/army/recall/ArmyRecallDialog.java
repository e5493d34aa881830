/*
 * Shows a two-pane window for recalling units of one army type, reading the army's recall data
 * from GameData entry 3011 when it is constructed. The left pane shows the army's name, count and
 * icon. The right pane holds a seek bar from 0 to that count and updates the gold and gem prices
 * as it moves, and the bottom pane holds the two pay buttons. Each button reads the seek bar,
 * checks the deserter capacity in entry 3012, and opens a RecallConfirmDialog that recomputes the
 * same price and sends the request.
 */
package app.army.recall;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

import app.ui.dialog.TwoPaneWindow;
import app.ui.dialog.TabWindow;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.app.net.message.ArmyRecallInfo;
import app.app.net.message.DeserterRecallInfo;
import app.battle.map.TileCodes;
import app.game.action.SoundPlayer;

public class ArmyRecallDialog extends TwoPaneWindow {

    public Button goldRecallButton;

    public Button gemRecallButton;

    public ImageView armyIconView;

    public TextView armyNameView;

    public TextView armyCountView;

    public TextView goldNeedView;

    public TextView gemNeedView;

    public GameSeekBar seekBar;

    /**
     * Last gold price computed by the seek bar listener; it keeps its previous value when the bar
     * returns to zero, because that branch only resets the labels.
     */
    public double goldCost;

    public double gemCost;

    /**
     * Format string with two integer slots, used for both cost-against-need labels in the right
     * pane.
     */
    public final String formatText;

    /**
     * Snapshot of GameData entry 3011 taken at construction; all three panes and both price
     * formulas read from it, so it must already hold the army chosen by the row that opened this
     * dialog.
     */
    public final ArmyRecallInfo armyInfo;

    public ArmyRecallDialog(TabWindow tabWindow) {
        super(GameActivity.instance, tabWindow);

        formatText = this.activity.getString(R.string.S09641);
        armyInfo = (ArmyRecallInfo) GameData.getInstance().get(3011);

        setTitle(tabWindow.getTitle());
        setIndex(13);
    }

    @Override
    public View createBottomView() {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.deserter_recall_content_buttom, null);
        TextView content = (TextView) view.findViewById(R.id.infotext);
        content.setText(this.activity.getString(R.string.S09641,
                Integer.valueOf(this.armyInfo.recallMin), Integer.valueOf(this.armyInfo.recallMax)));
        this.goldRecallButton = (Button) view.findViewById(R.id.army_gold_recall);
        this.gemRecallButton = (Button) view.findViewById(R.id.army_gem_recall);
        this.goldRecallButton.setOnClickListener(new GoldRecallClickListener());
        this.gemRecallButton.setOnClickListener(new GemRecallClickListener());
        // The gem button is shown only when gemLocked is 0, matching the gem row hidden in
        // createRightView.
        this.gemRecallButton.setVisibility(this.armyInfo.gemLocked != 0 ? View.GONE : View.VISIBLE);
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
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public View createLeftView() {
        View view = View.inflate(this.activity, R.layout.deserter_recall_content_left, null);
        this.armyNameView = (TextView) view.findViewById(R.id.army_name);
        this.armyCountView = (TextView) view.findViewById(R.id.army_count);
        this.armyIconView = (ImageView) view.findViewById(R.id.army_icon);
        this.armyNameView.setText(ProtocolRegistry.getDisplayName(ServerConfig.level, this.armyInfo.armyType));
        String count = Long.toString(this.armyInfo.armyCount);
        this.armyCountView.setText(count);
        ImageLoader.showImage(TileCodes.makeKey(this.armyInfo.armyType, ServerConfig.level), SpriteType.army, this.armyIconView);
        return view;
    }

    @Override
    public View createRightView() {
        View view = View.inflate(this.activity, R.layout.deserter_recall_content_right, null);
        View gemLayout = view.findViewById(R.id.gem_recall_layout);
        gemLayout.setVisibility(this.armyInfo.gemLocked == 0 ? View.VISIBLE : View.GONE);
        this.goldNeedView = (TextView) view.findViewById(R.id.army_needgold);
        this.gemNeedView = (TextView) view.findViewById(R.id.army_needgem);
        // Before the bar moves, both labels show a cost of 0 against the stored need.
        this.goldNeedView.setText(String.format(this.formatText, Integer.valueOf(0), Integer.valueOf(this.armyInfo.goldNeed)));
        this.gemNeedView.setText(String.format(this.formatText, Integer.valueOf(0), Integer.valueOf(this.armyInfo.gemNeed)));
        LinearLayout seekbarParent = (LinearLayout) view.findViewById(R.id.army_seekbar_layout);
        this.seekBar = new GameSeekBar(this.activity, new GameSeekBar.SeekListener() {

            @Override
            public void onValueChanged(long value) {
                // Zero means nothing is selected, so the labels fall back to 0 rather than showing
                // the flat surcharges of 100 and 10 that the formulas below would add.
                if (value == 0) {
                    ArmyRecallDialog.this.seekBar.setRightLabel2Text(Integer.toString(0));
                    ArmyRecallDialog.this.goldNeedView.setText(String.format(ArmyRecallDialog.this.formatText, Integer.valueOf(0), Integer.valueOf(ArmyRecallDialog.this.armyInfo.goldNeed)));
                    ArmyRecallDialog.this.gemNeedView.setText(String.format(ArmyRecallDialog.this.formatText, Integer.valueOf(0), Integer.valueOf(ArmyRecallDialog.this.armyInfo.gemNeed)));
                } else {
                    ArmyRecallDialog.this.seekBar.setRightLabel2Text(Long.toString(value));
                    // Recalculate the gold and gem costs for the selected amount
                    ArmyRecallDialog.this.goldCost = Math.ceil((ArmyRecallDialog.this.armyInfo.unitCost * (double) value) * (ArmyRecallDialog.this.armyInfo.goldMultiplier * 1.0 / ArmyRecallDialog.this.armyInfo.multiplierBase) / 15.0) + 100.0;
                    // Gem price grows with the 0.45 power of the total unit cost over 2500, scaled
                    // by gemMultiplier/multiplierBase, rounded up, plus 10. With a total of 2500
                    // and a ratio of 2: 1^0.45 × 2 = 2, giving 12.
                    ArmyRecallDialog.this.gemCost = Math.ceil(Math.pow((ArmyRecallDialog.this.armyInfo.unitCost * (double) value) / 2500.0, 0.45) * (ArmyRecallDialog.this.armyInfo.gemMultiplier * 1.0 / ArmyRecallDialog.this.armyInfo.multiplierBase)) + 10.0;
                    // The double prices are truncated to int for display; RecallConfirmDialog
                    // truncates the same formula the same way, so the confirmed price matches this
                    // label.
                    ArmyRecallDialog.this.goldNeedView.setText(String.format(ArmyRecallDialog.this.formatText, Integer.valueOf((int) ArmyRecallDialog.this.goldCost), Integer.valueOf(ArmyRecallDialog.this.armyInfo.goldNeed)));
                    ArmyRecallDialog.this.gemNeedView.setText(String.format(ArmyRecallDialog.this.formatText, Integer.valueOf((int) ArmyRecallDialog.this.gemCost), Integer.valueOf(ArmyRecallDialog.this.armyInfo.gemNeed)));
                }
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar) {
            }
        }, 0, (int) this.armyInfo.armyCount);
        this.seekBar.setRightLabel2Text(Integer.toString(0));
        this.seekBar.setLeftLabel2Text(this.activity.getResources().getString(R.string.S50044));
        seekbarParent.addView(this.seekBar);
        return view;
    }

    /**
     * Gold payment path; it differs from the gem listener only in passing type 0 to the confirm
     * dialog.
     */
    public class GoldRecallClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            int count = ArmyRecallDialog.this.seekBar.getProgress();
            // Nothing is sent for an empty selection.
            if (count <= 0) {
                return;
            }
            DeserterRecallInfo info = (DeserterRecallInfo) GameData.getInstance().get(3012);
            // When the deserter store reports a count at or above its capacity, a toast is shown
            // instead of the confirmation.
            if (info.count >= info.capacity) {
                MainSceneUi.getInstance().animToast.showToast(R.string.S50055);
                return;
            }
            // The confirm dialog receives the amount, not the price, and recomputes the price
            // itself.
            AlertManager.show(ArmyRecallDialog.this.activity, new RecallConfirmDialog(ArmyRecallDialog.this.activity, (byte) 0, count));
        }
    }

    /**
     * Gem payment path, passing type 1; its button is only visible when gemLocked is 0.
     */
    public class GemRecallClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SoundPlayer.playButtonSound((byte) 0);
            int count = ArmyRecallDialog.this.seekBar.getProgress();
            if (count <= 0) {
                return;
            }
            DeserterRecallInfo info = (DeserterRecallInfo) GameData.getInstance().get(3012);
            if (info.count >= info.capacity) {
                MainSceneUi.getInstance().animToast.showToast(R.string.S50055);
                return;
            }
            AlertManager.show(ArmyRecallDialog.this.activity, new RecallConfirmDialog(ArmyRecallDialog.this.activity, (byte) 1, count));
        }
    }

}
