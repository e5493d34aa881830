/*
 * Lets the player use several units of one TreasureItem in one action. createContentView fills in
 * the icon, the name color and the stock count, caps a GameSeekBar at the smaller of the stock and
 * 50, and keeps useCount, its label and the apply button in step with the slider. The bottom
 * button plays a sound and asks for confirmation before applyUse runs. applyUse either shows a
 * RewardAlert for usage 5 items or runs a HarvestTask with a ResourceSnapshot. refreshCounts
 * re-reads the item from TableLookup on refresh, so the slider range follows current stock.
 */
package app.battle.popup;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.battle.model2.ResourceSnapshot;
import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.game.lookup.TableLookup;
import app.game.task.HarvestTask;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.medal.ui.MedalTextColor;
import app.net.message.reply.TreasureItem;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.menu.RewardAlert;

import app.core.client.game.command.army.ArmyCommand;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

public class BatchUseDialog extends TwoPaneWindow {
    /**
     * Assigned in createContentView; refreshCounts and applyUse call it without a null check, so
     * they rely on the content view having been built.
     */
    public GameSeekBar seekBar;
    public TextView useCountView;
    public TextView countView;
    public Button applyButton;
    public TreasureItem item;
    /**
     * Number of units to use, written by the slider listener and read by applyUse; it starts at 1
     * to match the slider minimum.
     */
    public int useCount = 1;

    public BatchUseDialog(TabWindow owner, TreasureItem item) {
        super(GameActivity.instance, owner);
        this.item = item;
        setTitleRes(R.string.batch_use);
    }

    /**
     * The apply button reaches applyUse only through this confirmation, whose OK callback makes
     * the call.
     */
    public void showConfirmDialog() {
        DialogHelper.showMessageResDefault(R.string.confirm_use, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyUse();
            }
        });
    }

    /**
     * Re-reads the item by category and code so the shown count reflects current stock. The lookup
     * result is checked again because it may be null, and then the apply button is disabled.
     */
    public final void refreshCounts() {
        if (item == null)
            return;

        item = TableLookup.findItemByCode(item.category, item.code);
        if (item == null) {
            setApplyEnabled(0);
            return;
        }

        if (countView != null)
            countView.setText("x" + item.count);

        // Caps a batch at 50 units: a stock of 120 gives a slider range of 1 to 50, and a stock of
        // 7 gives 1 to 7.
        int maxUse = item.count;
        if (maxUse >= 50) {
            maxUse = 50;
        }

        seekBar.setRange(1, maxUse);
        seekBar.setProgress(1);
        useCountView.setText(Integer.toString(useCount));
    }

    @Override
    public View createContentView() {
        final View v = super.createContentView();
        final ImageView icon = (ImageView) v.findViewById(R.id.treasure_icon);
        ImageLoader imageLoader = null;
        // The call returns a bitmap at once or null; the callback sets the icon when the image
        // arrives later, so the default drawable below only shows in between.
        Bitmap bitmap = imageLoader.loadByIdAsync(item.iconId, SpriteType.cimelia, new ImageLoader.LoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String url) {
                icon.setImageBitmap(bitmap);
            }
        });

        if (bitmap == null)
            icon.setImageResource(R.drawable.net_img_default);
        else
            icon.setImageBitmap(bitmap);

        TextView name = (TextView) v.findViewById(R.id.treasure_name);
        name.setText(item.name);
        // Type 6 names take their rank color, type 9 names their quality color, and all other
        // names are white.
        if(item.type == 6){
            TableLookup.setRankColor(item.rank, name);
        }else if (item.type == 9) {
            MedalTextColor.setQualityColor(name, item.quality);
        } else {
            name.setTextColor(activity.getResources().getColor(R.color.white));
        }

        countView = (TextView) v.findViewById(R.id.treasure_count);
        useCountView = (TextView) v.findViewById(R.id.use_count);

        // Same 50-unit cap as in refreshCounts, so the range is already set before refreshCounts
        // runs at the end of this method.
        int maxUse = item.count;
        if (maxUse >= 50) {
            maxUse = 50;
        }

        seekBar = (GameSeekBar) v.findViewById(R.id.seekbar_bar);
        seekBar.setRange(1, maxUse);
        seekBar.setSeekBarChangeListener(new GameSeekBar.SeekListener() {
            @Override
            public void onValueChanged(long value) {
                // The seek bar reports a long; the cast to int is lossless because the range tops
                // out at 50.
                useCount = (int) value;
                useCountView.setText(Integer.toString(useCount));

                // Passes the new value rather than useCount, so the button is enabled only for a
                // positive count while an item is present.
                setApplyEnabled(value);
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar) {
                // do nothing
            }
        });

        // Runs last so the lookup, the count text and the slider reset can use the views assigned
        // above.
        refreshCounts();
        return v;
    }

    @Override
    public View createLeftView() {
        View v = View.inflate(activity, R.layout.stockpile_use_left_layout, null);
        return v;
    }

    @Override
    public View createRightView() {
        View v = View.inflate(activity, R.layout.stockpile_batch_use_right_layout, null);
        return v;
    }

    @Override
    public View createBottomView() {
        View view = View.inflate(activity, R.layout.stock_batch_use_bottom, null);
        applyButton = (Button) view.findViewById(R.id.stock_batch_use_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                showConfirmDialog();
            }
        });

        return view;
    }

    @Override
    public void onHide() {
        // do nothing
    }

    @Override
    public void onRemove() {
        // do nothing
    }

    @Override
    public void onDeselected() {
        // do nothing
    }

    @Override
    public void onSelected() {
        // do nothing
    }

    @Override
    public void onRefresh() {
        // Re-reads stock so the count text and slider range follow the current table data.
        refreshCounts();
    }

    /**
     * Items with usage 5 open a reward alert for the chosen count. Every other item goes through
     * a HarvestTask built from a snapshot of item and useCount, with this dialog as owner.
     */
    public void applyUse() {
        if (item == null)
            return;
        if(item.usage == 5){
            RewardAlert alert = new RewardAlert(activity, item.rewards, (byte) 3);
            alert.setup(item.rewardType, item.code, useCount);
            alert.show();
        }else{
            ResourceSnapshot snapshot = new ResourceSnapshot(this.item, this.useCount);
            // The command carries this dialog as owner together with the snapshot; the HarvestTask
            // built from it is run directly on the calling thread.
            ArmyCommand command = new ArmyCommand();
            command.owner = this;
            command.snapshot = snapshot;
            HarvestTask task = new HarvestTask(command);
            task.run();

            seekBar.setProgress(0);
        }
    }

    /**
     * Takes the value as a parameter so the slider listener can pass its new value and
     * refreshCounts can pass 0 to disable. The button is assigned in createBottomView, so calls
     * made before that are ignored.
     */
    public final void setApplyEnabled(long value) {
        if (applyButton != null) {
            applyButton.setEnabled(value > 0 && item != null);
        }
    }
}
