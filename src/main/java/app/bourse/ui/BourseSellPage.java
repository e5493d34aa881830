/*
 * Builds a two-pane window where the player offers a stored resource. Three sliders set a
 * quantity, a ratio and a percentage, and confirm sends them in a SellRequest. createRightView
 * reads the balance from DonationLimits and a ratio range from the reward reply, scales that range
 * by type and caps the quantity by the balance, while the listeners keep amount, unitRatio,
 * percent and the price label in step. The confirm click reads the sliders directly, shows loading
 * and listens for 16005. onProtocolFinished then listens again and, on 16001, hides loading and
 * refreshes the parent order page and all windows.
 */
package app.bourse.ui;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.trade.SellRequest;
import app.city.stats.CityStats;
import app.city.stats.CityIconTables;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.ui.dialog.TwoPaneWindow;
import app.ui.dialog.TabWindow;
import app.net.resource.DonationLimits;
import app.net.reward.CheckRewardData;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

public class BourseSellPage extends TwoPaneWindow implements ProtocolListener {
    public CheckBox unionCheckBox;
    public Button confirmButton;
    /**
     * seekMin and seekMax are replaced by type in createRightView; a type outside 0 to 3 keeps 8
     * to 12 and a balance of 0.
     */
    public int seekMin = 8;
    public int seekMax = 12;
    public int amount = 0;
    /**
     * Ratio in hundredths: the price is amount × unitRatio / 100 with integer division.
     */
    public int unitRatio = 0;
    /**
     * Only slider 2 writes this field; the send reads slider 2's progress, not this field.
     */
    public int percent = 0;
    /**
     * Upper bound of the quantity slider: first the level limit, then capped by the balance, or 0
     * when the balance is under 100.
     */
    public int maxValue = 0;
    /**
     * Starting position of the quantity slider, 100 or 0.
     */
    public int progress = 0;
    public long balance = 0;
    public final String labelFormatText;

    public final SellViewHolder holder;
    /**
     * Index 0 is quantity, 1 is ratio and 2 is percent; each is added to the holder layout with
     * the same index.
     */
    public final GameSeekBar [] SeekBars;
    public final int type;

    public class SellViewHolder {
        public LinearLayout[] seekBarLayouts;
        public TextView nameText;
        public TextView balanceText;
        public TextView infoText;
        public ImageView iconView;

        public SellViewHolder() {
            this.seekBarLayouts = new LinearLayout[3];
        }
    }

    public BourseSellPage(TabWindow tabWindow, int type) {
        super(GameActivity.instance, tabWindow);
        // Format for the percent label, used both by the slider 2 listener and for the first
        // label.
        this.labelFormatText = this.activity.getString(R.string.S10135);
        this.type = type;
        this.holder = new SellViewHolder();
        this.SeekBars = new GameSeekBar[3];
        setTitleRes(R.string.S10161);
        setIndex(11);
    }

    @Override 
    public void onDeselected() {} 
    @Override 
    public void onHide() {} 
    @Override 
    public void onRemove() {} 
    @Override 
    public void onRefresh() {} 
    @Override 
    public void onSelected() {} 
    @Override 
    public View createLeftView() {
        View inflate = View.inflate(this.activity, R.layout.bourse_sell_content_left_new, null);

        SellViewHolder sellViewHolder = this.holder;
        sellViewHolder.nameText = (TextView) inflate.findViewById(R.id.bourse_sell_name);
        sellViewHolder.balanceText = (TextView) inflate.findViewById(R.id.bourse_sell_balance);
        sellViewHolder.iconView = (ImageView) inflate.findViewById(R.id.bourse_sell_icon);
        sellViewHolder.nameText.setText(CityIconTables.sideTextIds[this.type]);
        ImageLoader.showImage(CityIconTables.resKeys[this.type], SpriteType.other, sellViewHolder.iconView);
        return inflate;
    }

    @Override 
    public View createRightView() {
        int maxLevelOf;
        LinearLayout linearLayout = (LinearLayout) View.inflate(this.activity, R.layout.bourse_sell_content_right_new, null);
        this.unionCheckBox = (CheckBox) linearLayout.findViewById(R.id.bourse_sell_unio);
 
        int index = 0;
        SellViewHolder sellViewHolder = this.holder;
        sellViewHolder.infoText = (TextView) linearLayout.findViewById(R.id.bourse_sell_info);
        sellViewHolder.seekBarLayouts[0] = (LinearLayout) linearLayout.findViewById(R.id.bourse_sell_seekbar0);
        sellViewHolder.seekBarLayouts[1] = (LinearLayout) linearLayout.findViewById(R.id.bourse_sell_seekbar1);
        sellViewHolder.seekBarLayouts[2] = (LinearLayout) linearLayout.findViewById(R.id.bourse_sell_seekbar2);
        String format = this.activity.getString(R.string.S10839);
        maxLevelOf = CityStats.maxLevelOf(11);
        this.maxValue = 100000 * maxLevelOf;
        this.progress = 100;
        sellViewHolder.infoText.setText(String.format(format, Integer.valueOf(maxLevelOf), Integer.valueOf(this.maxValue)));
        DonationLimits donationLimits = (DonationLimits) GameData.getInstance().getReply(GameData.DONATION_LIMITS_ID);
        CheckRewardData checkRewardData = (CheckRewardData) GameData.getInstance().getReply(6);
        // Oil doubles the reward range, and ore multiplies it by 2.5 and truncates, so a minReward
        // of 9 gives 22 for ore. Any other type matches no case.
        switch (this.type) {
            case 0:
                this.balance = (long) donationLimits.foodStored;
                this.seekMin = checkRewardData.minReward;
                this.seekMax = checkRewardData.maxReward;
                break;
            case 1:
                this.balance = (long) donationLimits.steelStored;
                this.seekMin = checkRewardData.minReward;
                this.seekMax = checkRewardData.maxReward;
                break;
            case 2:
                this.balance = (long) donationLimits.oilStored;
                this.seekMin = checkRewardData.minReward * 2;
                this.seekMax = checkRewardData.maxReward * 2;
                break;
            case 3:
                this.balance = (long) donationLimits.oreStored;
                this.seekMin = (int) (((double) checkRewardData.minReward) * 2.5d);
                this.seekMax = (int) (((double) checkRewardData.maxReward) * 2.5d);
                break;
        }
        sellViewHolder.balanceText.setText(GameUtils.formatNumber(this.balance));
        // a balance under 100 leaves nothing to offer
        if (this.balance < 100) {
            this.maxValue = 0;
            this.progress = 0;
        } else {
            // For example, a balance of 50000 against a limit of 300000 makes 50000 the slider
            // max.
            if (this.maxValue > ((int) this.balance)) {
                this.maxValue = (int) this.balance;
            }
            this.progress = 100;
        }
        // amount and unitRatio are seeded so the price label and the send values are consistent
        // before any slider is dragged.
        this.amount = this.progress;
        this.unitRatio = this.seekMin;
        // The quantity slider runs from progress to maxValue, so with a balance under 100 both are
        // 0.
        this.SeekBars[0] = new GameSeekBar(this.activity, new GameSeekBar.SeekListener() {
            @Override 
            public void onTrackingStopped(SeekBar seekBar) {}
            @Override
            public void onValueChanged(long j) {
                // Each change also refreshes the balance preview and the price label that sits on
                // slider 1.
                BourseSellPage.this.amount = (int) j;
                BourseSellPage.this.SeekBars[0].setRightLabel1Text(GameUtils.formatNumber(j));
                BourseSellPage.this.holder.balanceText.setText(GameUtils.formatNumber(BourseSellPage.this.balance - j));
                // Multiplying happens before integer division, as in the send. For example, 250
                // units at ratio 10 give 2500/100 = 25.
                BourseSellPage.this.SeekBars[1].setRightLabel2Text(Long.toString(j * BourseSellPage.this.unitRatio / 100));
                if (BourseSellPage.this.confirmButton != null) {
                    // confirmButton is set later in createBottomView, so it can be null while
                    // these sliders are first set up.
                    BourseSellPage.this.confirmButton.setEnabled(j > 0);
                }
            }
        }, this.progress, this.maxValue);
        this.SeekBars[0].setLeftLabel1Text(this.activity.getString(R.string.S09708));
        this.SeekBars[1] = new GameSeekBar(this.activity, new GameSeekBar.SeekListener() {
            @Override
            public void onTrackingStopped(SeekBar seekBar) {
            }

            @Override
            public void onValueChanged(long j) {
                // This is the same price formula as the quantity listener, driven by the ratio
                // instead; the int amount times the long j is done in long arithmetic.
                BourseSellPage.this.unitRatio = (int) j;
                BourseSellPage.this.SeekBars[1].setRightLabel1Text(Long.toString(j));
                BourseSellPage.this.SeekBars[1].setRightLabel2Text(Long.toString(BourseSellPage.this.amount * j / 100));
            }
        }, this.seekMin, this.seekMax);
        this.SeekBars[1].setLeftLabel1Text(this.activity.getString(R.string.S11552));
        this.SeekBars[1].setLeftLabel2Text(this.activity.getString(R.string.S09704));
        this.SeekBars[2] = new GameSeekBar(this.activity, new GameSeekBar.SeekListener() {
            @Override
            public void onTrackingStopped(SeekBar seekBar) {
            }

            @Override
            public void onValueChanged(long j) {
                BourseSellPage.this.percent = (int) j;
                BourseSellPage.this.SeekBars[2].setRightLabel1Text(String.format(BourseSellPage.this.labelFormatText, Integer.valueOf(BourseSellPage.this.percent)));
            }
        }, 1, 100);
        // The percent slider runs from 1 to 100 and starts at 10; its label is then set by hand to
        // the same 10.
        this.SeekBars[2].setProgress(10);
        this.SeekBars[2].setLeftLabel1Text(this.activity.getString(R.string.S10843));
        // Initial price label: amount 100 at seekMin 8 gives 800 / 100 = 8.
        this.SeekBars[1].setRightLabel2Text(Long.toString(this.amount * this.seekMin / 100));
        this.unitRatio = this.seekMin;
        this.SeekBars[0].setRightLabel1Text(GameUtils.formatNumber(100L));
        this.SeekBars[1].setRightLabel1Text(Long.toString((long) this.seekMin));
        this.SeekBars[2].setRightLabel1Text(String.format(this.labelFormatText, Integer.valueOf(10)));
        // The loop pairs seekBarLayouts[i] with SeekBars[i], which relies on both arrays holding
        // three entries.
        for (LinearLayout seekBarLayout : sellViewHolder.seekBarLayouts) {
            seekBarLayout.addView(this.SeekBars[index]);
            index++;
        }
        return linearLayout;
    }

    @Override
    public View createBottomView() {
        ViewGroup viewGroup = (ViewGroup) View.inflate(this.activity, R.layout.bourse_bottom_layout, null);
        this.confirmButton = (Button) viewGroup.findViewById(R.id.bourse_bottom_button);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte) 0);
                // The send passes the type as a byte, the quantity, the price quantity × ratio /
                // 100 raised to at least 1, the percent, and the union box as 1 or 0. For example,
                // 5 units at ratio 8 give 40 / 100 = 0, so 1 is sent. Loading stays visible until
                // the 16001 reply.
                GameActivity.instance.showLoading();
                ((SellRequest) GameData.getInstance().getReply(16005)).send((byte) BourseSellPage.this.type, BourseSellPage.this.SeekBars[0].getProgress(), (BourseSellPage.this.SeekBars[0].getProgress() * BourseSellPage.this.SeekBars[1].getProgress()) / 100 <= 0 ? 1 : (BourseSellPage.this.SeekBars[0].getProgress() * BourseSellPage.this.SeekBars[1].getProgress()) / 100, BourseSellPage.this.SeekBars[2].getProgress(), BourseSellPage.this.unionCheckBox.isChecked() ? (byte) 1 : (byte) 0);
                // Registering for 16005 routes its reply to onProtocolFinished, which starts the
                // next wait.
                GameData.getInstance().listen(BourseSellPage.this, 16005);
            }
        });
        // With a balance under 100 the quantity slider sits at 0, so the button starts disabled.
        this.confirmButton.setEnabled(this.SeekBars[0].getProgress() > 0);
        return viewGroup;
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Dispatch is on protocolId, matched against the ids passed to listen.
        switch (protocol.protocolId) {
            case 16005:
                // Loading stays visible here; it is hidden only when 16001 arrives.
                GameData.getInstance().listen(this, GameData.DONATION_LIMITS_ID, 16001);
                return;
            case 16001:
                // The cast requires this page to sit in a BourseOrderPage; that page is refreshed
                // first, then every window.
                GameActivity.instance.hideLoading();
                ((BourseOrderPage) getParentWindow()).refresh();
                this.activity.windowManager.refreshAll();
                return;
            default:
                return;
        }
    }
}
