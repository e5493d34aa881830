/*
 * Lets the player choose amounts of five resources to donate with sliders, then submits them as
 * one donation request. createContentView bounds four sliders by the stored amounts in
 * DonationLimits (protocol 2026) and the energy slider by PlayerInfo.energyLimit (protocol 1005).
 * Each slider writes its value into the matching amount field and label, and each edit icon offers
 * typed input instead. submitDonation fills the donate request (14020) and the storage list
 * request (14021) with the id from protocol 14008, then binds the protocols it needs. When 14021
 * finishes with a state code other than -1, the server message is shown, the owning StorageTab is
 * refreshed and every window closes.
 */
package app.legion.logistics;

import app.widget.button.InfoToast;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.dialog2.NumberInputDialog;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.event.LegionDonateRequest;
import app.net.packet.event.LegionStorageInfo;
import app.net.packet.event.OptionalIntResponse;
import app.net.resource.DonationLimits;
import app.net.protocol.reply.PlayerInfo;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.game.ui.widget.GameSeekBar;
import com.belleria.war2victorylib.R;

public class DonationWindow extends TabWindow implements ProtocolListener
{
    // =====================
    // ui
    // =====================
    public TextView foodAmountText;
    public TextView oilAmountText;
    public TextView steelAmountText;
    public TextView oreAmountText;
    public TextView energyAmountText;
    public GameSeekBar foodSeekBar;
    public GameSeekBar oilSeekBar;
    public GameSeekBar steelSeekBar;
    public GameSeekBar oreSeekBar;
    public GameSeekBar energySeekBar;

    /**
     * Edit icons that open a number input dialog for the slider in the same row.
     */
    public ImageView foodModifyIcon;
    public ImageView oilModifyIcon;
    public ImageView steelModifyIcon;
    public ImageView oreModifyIcon;
    public ImageView energyModifyIcon;

    // =====================
    // Data
    // =====================
    public final StorageTab storageTab;

    /**
     * Current slider values, set only from the onValueChanged listeners; all start at 0, which
     * submitDonation treats as nothing to donate.
     */
    public long foodAmount;
    public long oilAmount;
    public long steelAmount;
    public long oreAmount;
    public long energyAmount;

    public DonationWindow(StorageTab owner)
    {
        // The window is attached to the StorageTab's parent window, and the tab itself is kept so
        // that a successful donation can refresh its list.
        super(GameActivity.instance, owner.parentWindow);
        this.storageTab = owner;
        setTitleRes(R.string.S10612);
    }


    @Override
    public View createContentView()
    {
        ViewGroup group = (ViewGroup) View.inflate(activity, R.layout.legion_donation_res_layout, null);

        foodAmountText = (TextView) group.findViewById(R.id.legion_donation_res_content_textview_food_amount_content);
        LinearLayout foodSeekBarContainer = (LinearLayout) group.findViewById(R.id.legion_donation_res_content_linearlayout_seekbar_food_amount);

        oilAmountText = (TextView) group.findViewById(R.id.legion_donation_res_content_textview_oil_amount_content);
        LinearLayout oilSeekBarContainer = (LinearLayout) group.findViewById(R.id.legion_donation_res_content_linearlayout_seekbar_oil_amount);

        steelAmountText = (TextView) group.findViewById(R.id.legion_donation_res_content_textview_steel_amount_content);
        LinearLayout steelSeekBarContainer = (LinearLayout) group.findViewById(R.id.legion_donation_res_content_linearlayout_seekbar_steel_amount);

        oreAmountText = (TextView) group.findViewById(R.id.legion_donation_res_content_textview_ore_amount_content);
        LinearLayout oreSeekBarContainer = (LinearLayout) group.findViewById(R.id.legion_donation_res_content_linearlayout_seekbar_ore_amount);


        energyAmountText = (TextView) group.findViewById(R.id.legion_donation_res_content_textview_superenergy_amount_content);
        LinearLayout energySeekBarContainer = (LinearLayout) group.findViewById(R.id.legion_donation_res_content_linearlayout_seekbar_superenergy_amount);

        foodModifyIcon = (ImageView) group.findViewById(R.id.food_modify);
        steelModifyIcon = (ImageView) group.findViewById(R.id.steel_modify);
        oilModifyIcon = (ImageView) group.findViewById(R.id.oil_modify);
        oreModifyIcon = (ImageView) group.findViewById(R.id.ore_modify);
        energyModifyIcon = (ImageView) group.findViewById(R.id.energy_modify);

        // Both objects are read from cached protocols that StorageTab.requestData binds before
        // opening this window; here they only set the slider maximums.
        DonationLimits limits = (DonationLimits) GameData.getInstance().getProtocol(2026);
        PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getProtocol(1005);

        //food
        foodSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener()
        {
            @Override
            public void onValueChanged(long value)
            {
                // The slider is the single source of the amount submitted, so typed input must go
                // through setProgress to reach this field.
                DonationWindow.this.foodAmount = value;
                foodAmountText.setText(GameUtils.formatNumber(foodAmount));
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar)
            {

            }
        }, 0, limits.foodStored);
        // hideInputButton is called so that the edit icon beside the row is the way to type a
        // value.
        foodSeekBar.hideInputButton();
        foodSeekBarContainer.addView(foodSeekBar);

        foodModifyIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SoundPlayer.playButtonSound((byte) 1);
                // The dialog result arrives in onResult, which moves the slider instead of writing
                // foodAmount directly; the slider's listener then updates the field and its label.
                AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.StringCallback()
                {
                    @Override
                    public void onResult(String text)
                    {

                        // Input is trimmed first, so " 250 " parses to 250. Empty text,
                        // non-numeric text or a number beyond int range throws and falls to the
                        // catch, which sets the slider to its maximum, so "abc" selects the whole
                        // allowed amount.
                        text = text.trim();
                        try
                        {
                            int value = Integer.parseInt(text);
                            foodSeekBar.setProgress(value);
                        }
                        catch (Exception e)
                        {
                            foodSeekBar.setProgress(foodSeekBar.getMax());

                        }
                    }
                }));
            }
        });

        //oil
        oilSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener()
        {
            // The oil, steel, ore and energy rows repeat the food pattern exactly and differ only
            // in the field, label, slider and maximum they use.
            @Override
            public void onValueChanged(long value)
            {
                DonationWindow.this.oilAmount = value;
                oilAmountText.setText(GameUtils.formatNumber(oilAmount));
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar)
            {

            }
        }, 0, limits.oilStored);
        oilSeekBar.hideInputButton();
        oilSeekBarContainer.addView(oilSeekBar);

        oilModifyIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SoundPlayer.playButtonSound((byte) 1);
                AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.StringCallback()
                {
                    @Override
                    public void onResult(String text)
                    {

                        text = text.trim();
                        try
                        {
                            int value = Integer.parseInt(text);
                            oilSeekBar.setProgress(value);
                        }
                        catch (Exception e)
                        {
                            oilSeekBar.setProgress(oilSeekBar.getMax());

                        }
                    }
                }));
            }
        });

        //steel
        steelSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener()
        {
            @Override
            public void onValueChanged(long value)
            {
                DonationWindow.this.steelAmount = value;
                steelAmountText.setText(GameUtils.formatNumber(steelAmount));
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar)
            {

            }
        }, 0, limits.steelStored);
        steelSeekBar.hideInputButton();
        steelSeekBarContainer.addView(steelSeekBar);

        steelModifyIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SoundPlayer.playButtonSound((byte) 1);
                AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.StringCallback()
                {
                    @Override
                    public void onResult(String text)
                    {

                        text = text.trim();
                        try
                        {
                            int value = Integer.parseInt(text);
                            steelSeekBar.setProgress(value);
                        }
                        catch (Exception e)
                        {
                            steelSeekBar.setProgress(steelSeekBar.getMax());
                        }
                    }
                }));
            }
        });
        //ore
        oreSeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener()
        {
            @Override
            public void onValueChanged(long value)
            {
                DonationWindow.this.oreAmount = value;
                oreAmountText.setText(GameUtils.formatNumber(oreAmount));
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar)
            {

            }
        }, 0, limits.oreStored);
        oreSeekBar.hideInputButton();
        oreSeekBarContainer.addView(oreSeekBar);

        oreModifyIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SoundPlayer.playButtonSound((byte) 1);
                AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.StringCallback()
                {
                    @Override
                    public void onResult(String text)
                    {

                        text = text.trim();
                        try
                        {
                            int value = Integer.parseInt(text);
                            oreSeekBar.setProgress(value);
                        }
                        catch (Exception e)
                        {
                            oreSeekBar.setProgress(oreSeekBar.getMax());
                        }
                    }
                }));
            }
        });
        //energy
        energySeekBar = new GameSeekBar(activity, new GameSeekBar.SeekListener()
        {
            @Override
            public void onValueChanged(long value)
            {
                DonationWindow.this.energyAmount = value;
                energyAmountText.setText(GameUtils.formatNumber(energyAmount));
            }

            @Override
            public void onTrackingStopped(SeekBar seekBar)
            {

            }
        }, 0, playerInfo.energyLimit);
        // Unlike the other four rows, this slider's maximum comes from PlayerInfo.energyLimit and
        // not from DonationLimits.
        energySeekBar.hideInputButton();
        energySeekBarContainer.addView(energySeekBar);

        energyModifyIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SoundPlayer.playButtonSound((byte) 1);
                AlertManager.show(GameActivity.instance, new NumberInputDialog(new GameActivity.StringCallback()
                {
                    @Override
                    public void onResult(String text)
                    {

                        text = text.trim();
                        try
                        {
                            int value = Integer.parseInt(text);
                            energySeekBar.setProgress(value);
                        }
                        catch (Exception e)
                        {
                            energySeekBar.setProgress(energySeekBar.getMax());
                        }
                    }
                }));
            }
        });
        return group;
    }


    @Override
    public View createBottomView()
    {
        ViewGroup group = (ViewGroup) View.inflate(activity, R.layout.legion_storage_bottom, null);

        Button button = (Button) group.findViewById(R.id.legion_storage_action);

        button.setText(R.string.V24S09832);

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SoundPlayer.playButtonSound((byte) 0);
                // The button sound plays before submitDonation runs, including when submitDonation
                // rejects an all-zero selection.
                submitDonation();
            }
        });

        return group;
    }

    @Override
    public void onSelected()
    {

    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onHide()
    {

    }

    @Override
    public void onRemove()
    {

    }

    @Override
    public void onDeselected()
    {

    }

    public void submitDonation()
    {
        // An all-zero selection shows a toast and sends nothing; since every slider starts at 0,
        // pressing donate without moving any slider ends here.
        if (foodAmount + oilAmount + steelAmount + oreAmount + energyAmount == 0)
        {
            MainSceneUi.getInstance().animToast.show(R.string.V26S09901);
            return;
        }
        // The same id from protocol 14008 goes into both the donate request and the storage list
        // request, so the list fetched afterwards matches the donation's target.
        final LegionDonateRequest request = (LegionDonateRequest) GameData.getInstance().getProtocol(14020);
        final OptionalIntResponse response = (OptionalIntResponse) GameData.getInstance().getProtocol(14008);

        // The argument order is id, energy, food, steel, oil, ore, which differs from the order of
        // the fields in this class; swapping two arguments would donate the wrong resources.
        request.setDonation(
                response.getValue(),
                energyAmount,
                foodAmount,
                steelAmount,
                oilAmount,
                oreAmount);

        final LegionStorageInfo listRequest = (LegionStorageInfo) GameData.getInstance().getProtocol(14021);

        listRequest.setId(response.getValue());

        // Binding these four ids drives the whole exchange, but onProtocolFinished reacts only to
        // 14021 and reads the donate result from the cached 14020 object at that point.
        GameData.getInstance().bindListener(this, 14020, 1005, 2026, 14021);
    }

    @Override
    public void onProtocolFinished(Protocol protocol)
    {
        switch (protocol.protocolId)
        {
            case 14021:
            {
                LegionDonateRequest request = (LegionDonateRequest) GameData.getInstance().getProtocol(14020);

                // A stateCode of -1 leaves the window open, the loading state unchanged and no
                // message shown; any other code is reported with the server message.
                if (request.stateCode != -1)
                {
                    InfoToast.makeToast(activity, request.message).show();
                    // refreshList makes the StorageTab rebind its rows, which read protocol 14021
                    // again and so show the storage after the donation.
                    storageTab.refreshList();
                    GameActivity.instance.hideLoading();
                    // 关闭面板
                    baseWindow.closeAll();
                }
            }
            break;
        }
    }
}
