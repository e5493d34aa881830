/*
 * Builds a two-pane window where the player picks an amount of one of four stored resources with a
 * slider, sees a rounded-up price and the balance that would result, and confirms it.
 * createLeftView fills the name, icon and balance label. createRightView reads the balance from
 * the stored DonationLimits reply, sets a per-type price and wires the slider listener that
 * updates amount and the labels. createBottomView shows the diamond count and a confirm button
 * that puts amount into a MoveTarget. mode picks the title and button texts, whether the slider is
 * capped at the balance, whether the shown balance rises or falls, and which action runs.
 */
package app.bourse.ui;

import app.net.protocol.reply.PlayerInfo;
import app.game.action.GameUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

import app.ui.dialog.TwoPaneWindow;
import app.ui.dialog.TabWindow;
import app.world.data.MoveTarget;
import app.world.request.BuildingPlaceAction;
import app.world.request.BuildingMoveAction;
import app.city.stats.CityStats;
import app.city.stats.CityIconTables;
import app.net.GameData;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.game.action.SoundPlayer;
import app.net.resource.DonationLimits;

public class BourseBuyPage2 extends TwoPaneWindow {
    public Button confirmButton;
    /**
     * Last slider value, narrowed through int on every change; the confirm click reads it and
     * casts it to int again.
     */
    public long amount;
    /**
     * Stored amount of the chosen resource, read once in createRightView; the listener shows it
     * plus or minus the slider value, depending on mode.
     */
    public long balance;
    public TextView balanceText;
    public GameSeekBar seekBar;
    public TextView totalPriceText;
    public final int mode;
    public final int type;
    /**
     * Price per 100 units, set by type in createRightView to 10, 10, 20 or 25; for any other type
     * it keeps its prior value, 0 on a new page, so the total stays 0.
     */
    public int unitPrice;

    /**
     * type indexes CityIconTables and the DonationLimits fields. mode is 0 or
     * 1.
     */
    public BourseBuyPage2(int type, int mode, Context context, TabWindow tabWindow) {
        super(GameActivity.instance, tabWindow);
        this.type = type;
        this.mode = mode;
        setIndex(11);
        // Any mode other than 0 gets the second title, and the same split holds for every later
        // mode check.
        if (mode == 0) {
            setTitleRes(R.string.S09702);
        } else {
            setTitleRes(R.string.S09701);
        }
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSelected() {
    }

    /**
     * Only this view finds balanceText, which createRightView and its slider listener write to, so
     * it has to exist before that view is built.
     */
    @Override
    public View createLeftView() {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.bourse_business_buy_content_left_new, (ViewGroup) null);
        this.nameText = (TextView) inflate.findViewById(R.id.bourse_sell_name);
        this.balanceText = (TextView) inflate.findViewById(R.id.bourse_sell_balance);
        this.resourceIcon = (ImageView) inflate.findViewById(R.id.bourse_sell_icon);
        this.nameText.setText(CityIconTables.sideTextIds[this.type]);
        ImageLoader.showImage(CityIconTables.resKeys[this.type], SpriteType.other, this.resourceIcon);
        return inflate;
    }

    @Override
    public View createRightView() {
        // The per-type balance comes from the stored reply for DONATION_LIMITS_ID (foodStored to oreStored).
        DonationLimits donationLimits = (DonationLimits) GameData.getInstance().getReply(GameData.DONATION_LIMITS_ID);
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.bourse_business_buy_content_right_new, (ViewGroup) null);
        this.sellInfoText = (TextView) inflate.findViewById(R.id.bourse_info_text);
        this.sellInfo = (TextView) inflate.findViewById(R.id.bourse_sell_info);
        this.priceText = (TextView) inflate.findViewById(R.id.bourse_sell_price);
        this.totalPriceText = (TextView) inflate.findViewById(R.id.bourse_sell_totalprices);
        this.goldChangeText = (TextView) inflate.findViewById(R.id.bourse_gold_change);
        ViewGroup viewGroup = (ViewGroup) inflate.findViewById(R.id.bourse_sell_seekbar0);
        String infoFormat = this.activity.getString(R.string.S10839);
        int maxLevelOf = CityStats.maxLevelOf(11);
        // nameText and resourceIcon are assigned in createLeftView, so the left view must be built
        // before this one.
        this.nameText.setText(CityIconTables.sideTextIds[this.type]);
        ImageLoader.showImage(CityIconTables.resKeys[this.type], SpriteType.other, this.resourceIcon);
        // An unknown type gets balance 0 and no price, but the left view and this view still index
        // CityIconTables with it.
        switch (this.type) {
            case 0:
                this.balance = (long) donationLimits.foodStored;
                this.unitPrice = 10;
                break;
            case 1:
                this.balance = (long) donationLimits.steelStored;
                this.unitPrice = 10;
                break;
            case 2:
                this.balance = (long) donationLimits.oilStored;
                this.unitPrice = 20;
                break;
            case 3:
                this.balance = (long) donationLimits.oreStored;
                this.unitPrice = 25;
                break;
            default:
                this.balance = 0;
                break;
        }
        // If maxLevelOf returns 3, the limit is 300000, and that value is the slider max in mode 1
        // whatever the balance.
        int fullLimit = maxLevelOf * 100000;
        // in mode 0 the slider is capped at the current balance; the info text keeps the full limit
        int max = fullLimit;
        // The int cast cannot overflow, because it runs only when the balance is below fullLimit,
        // which is an int; for example, balance 120000 against a 300000 limit makes 120000 the
        // max.
        if (this.mode == 0 && ((long) fullLimit) > this.balance) {
            max = (int) this.balance;
        }
        // The info text shows the uncapped level and limit, not the capped slider max.
        this.sellInfo.setText(String.format(infoFormat, new Object[]{Integer.valueOf(maxLevelOf), Integer.valueOf(fullLimit)}));
        this.seekBar = new GameSeekBar(this.activity, new GameSeekBar.SeekListener() {
            @Override // com.belleria.war2victory.game.ui.widget.GameSeekBar.SeekListener
            public void onTrackingStopped(SeekBar seekBar) {
            }

            @Override // com.belleria.war2victory.game.ui.widget.GameSeekBar.SeekListener
            public void onValueChanged(long j) {
                // This is the value the confirm button sends.
                BourseBuyPage2.this.amount = (long) ((int) j);
                BourseBuyPage2.this.seekBar.setRightLabel1Text(GameUtils.formatNumber(j));
                // The price is rounded up per 100 units: 150 units at price 25 give 1.5 × 25 =
                // 37.5, shown as 38; 0 units give 0.
                BourseBuyPage2.this.totalPriceText.setText("" + (int) Math.ceil(j / 100.0f * BourseBuyPage2.this.unitPrice));
                if (BourseBuyPage2.this.mode == 1) {
                    // Mode 1 shows the balance after adding the chosen amount; mode 0 shows it
                    // after subtracting.
                    BourseBuyPage2.this.balanceText.setText(GameUtils.formatNumber(BourseBuyPage2.this.balance + j));
                } else {
                    BourseBuyPage2.this.balanceText.setText(GameUtils.formatNumber(BourseBuyPage2.this.balance - j));
                }
                // j / 100000 is integer division on a long, so each full 100000 adds 2 to a base
                // of 5; for example, 250000 gives 2 × 2 + 5 = 9, and anything under 100000 gives
                // 5.
                BourseBuyPage2.this.seekBar.setRightLabel2Text(Integer.toString(((((int) Math.floor((double) (j / 100000))) * 2) + 5) * 1));
                // The listener is created before createBottomView sets confirmButton, so the
                // button may still be null here; when it is set, it is enabled only for a positive
                // amount.
                if (BourseBuyPage2.this.confirmButton != null) {
                    BourseBuyPage2.this.confirmButton.setEnabled(j > 0);
                }
            }
        }, 0, max);
        this.seekBar.setLabelImageView2(R.drawable.diamond_small);
        if (this.mode == 0) {
            this.seekBar.setLeftLabel1Text(this.activity.getString(R.string.S09708));
            this.sellInfoText.setText(R.string.S09709);
            this.goldChangeText.setText(R.string.S09710);
        } else {
            this.seekBar.setLeftLabel1Text(this.activity.getString(R.string.S09706));
            this.sellInfoText.setText(R.string.S09705);
            this.goldChangeText.setText(R.string.S09704);
        }
        viewGroup.addView(this.seekBar);
        // The starting labels match what the listener would show for 0: the unchanged balance,
        // price 0 and the base value 5.
        this.balanceText.setText(GameUtils.formatNumber(this.balance));
        this.totalPriceText.setText("0");
        this.priceText.setText("" + this.unitPrice);
        this.seekBar.setRightLabel2Text(Integer.toString(5));
        this.seekBar.setLeftLabel2Text(this.activity.getString(R.string.nv01s130));
        this.seekBar.setRightLabel1Text(GameUtils.formatNumber(0));
        return inflate;
    }

    public TextView sellInfo;
    public TextView sellInfoText;
    public TextView priceText;
    public TextView nameText;
    public TextView goldChangeText;
    public ImageView resourceIcon;

    @Override
    public View createBottomView() {
        // PlayerInfo is read only to show the diamond count next to the button.
        final PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getReply(GameData.PLAYER_INFO_ID);
        ViewGroup viewGroup = (ViewGroup) View.inflate(this.activity, R.layout.business_bottom_layout, null);
        this.confirmButton = (Button) viewGroup.findViewById(R.id.business_bottom_button);
        ((TextView) viewGroup.findViewById(R.id.diamond_count)).setText(GameUtils.formatNumber((long) playerInfo.diamonds));
        // The button stays disabled until the slider listener reports a value above 0.
        this.confirmButton.setEnabled(false);
        if (this.mode == 1) {
            this.confirmButton.setText(R.string.S09703);
        } else {
            this.confirmButton.setText(R.string.S09707);
        }
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPlayer.playButtonSound((byte) 0);
                MoveTarget moveTarget = new MoveTarget();
                moveTarget.owner = BourseBuyPage2.this;
                // Only the field for this page's type gets the amount; an unknown type returns
                // before any action is created, so nothing is sent.
                switch (BourseBuyPage2.this.type) {
                    case 0:
                        moveTarget.foodAmount = (int) BourseBuyPage2.this.amount;
                        break;
                    case 1:
                        moveTarget.steelAmount = (int) BourseBuyPage2.this.amount;
                        break;
                    case 2:
                        moveTarget.oilAmount = (int) BourseBuyPage2.this.amount;
                        break;
                    case 3:
                        moveTarget.oreAmount = (int) BourseBuyPage2.this.amount;
                        break;
                    default:
                        return;
                }
                // Mode 1 runs BuildingPlaceAction and mode 0 runs BuildingMoveAction, both with
                // the same MoveTarget, which names this page as owner.
                if (BourseBuyPage2.this.mode == 1) {
                    new BuildingPlaceAction(moveTarget).execute();
                } else {
                    new BuildingMoveAction(moveTarget).execute();
                }
            }
        });
        return viewGroup;
    }
}
