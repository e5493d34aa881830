/*
 * Builds a dialog that collects a name and submits it through TextCommand. The constructor builds
 * an info line from the BagData stored under key 5001. It then reads the CheckRewardData stored
 * under key 6 and picks one of two modes: either it locks the input and fills it from request
 * 5059, or it leaves the input editable with an 8-character limit. onOkClicked repeats the same
 * flag check, so the constructor and onOkClicked must stay in step.
 */
package app.union.ui;

import app.battle.dialog.MessageDialog;
import app.battle.step.TextCommand;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.data.BagData;
import app.net.message.data.DeviceInfo;
import app.net.reward.CheckRewardData;
import app.ui.mainscene.MainSceneUi;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

public class CreateTorvaNorDialog extends MessageDialog {
    public TextView infoText;
    public EditText armyInput;

    public CreateTorvaNorDialog(Context context) {
        super(context);

        contentView = View.inflate(context, R.layout.create_torvanor_alert, null);
        infoText = (TextView) contentView.findViewById(R.id.info_text);
        String text;
        CheckRewardData checkReward = (CheckRewardData) GameData.getInstance().getData(6);
        BagData bag = (BagData) GameData.getInstance().getData(5001);
        // The second sentence is appended only when end is positive; with start 3 and end 0 the
        // text is just S181 formatted with 3.
        if (bag.end > 0) {
            text = String.format(activity.getResources().getString(R.string.S181), bag.start);
            text += String.format(activity.getResources().getString(R.string.nv01s730), bag.end);
        } else {
            text = String.format(activity.getResources().getString(R.string.S181), bag.start);
        }
        infoText.setText(text);

        armyInput = (EditText) contentView.findViewById(R.id.torvanor_input);
        // Either flag equal to 1 selects locked mode; any other values, including 0 for both, keep
        // free typing.
        if (checkReward.limitAll == 1 || checkReward.limitNaming == 1) {
            // 名称只能随机获取，不可手动输入
            armyInput.setFocusable(false);
            // TYPE_NULL together with setFocusable(false) keeps the soft keyboard away, so the
            // field changes only through setText from the 5059 replies.
            armyInput.setInputType(InputType.TYPE_NULL);
            ((TextView) contentView.findViewById(R.id.name_txt)).setText(R.string.nv01s780);
            ImageButton random = (ImageButton) contentView.findViewById(R.id.btn_random);
            random.setVisibility(View.VISIBLE);
            random.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // Loading is shown before the request and hidden at the top of the callback on
                    // both outcomes, so each click ends with the spinner cleared.
                    activity.showLoading();
                    GameData.getInstance().request(new ProtocolListener() {

                        @Override
                        public void onProtocolFinished(Protocol protocol) {
                            activity.hideLoading();
                            // stateCode 1 counts as success; any other code shows the server's
                            // errorMessage as a toast and leaves the current text unchanged.
                            if (protocol.stateCode == 1) {
                                armyInput.setText(((DeviceInfo) protocol).model);
                            } else {
                                MainSceneUi.getInstance().animToast.showMessage(protocol.errorMessage);
                            }
                        }

                    }, 5059);

                }
            });

            // A first request is sent as soon as the dialog is built so the field starts filled;
            // unlike the button path it shows no loading and ignores a failed reply.
            GameData.getInstance().request(new ProtocolListener() {

                @Override
                public void onProtocolFinished(Protocol protocol) {
                    if (protocol.stateCode == 1) {
                        armyInput.setText(((DeviceInfo) protocol).model);
                    }
                }
            }, 5059);
        } else {
            // LengthFilter(8) caps typed or pasted text at 8 characters; it is installed only in
            // free-typing mode.
            armyInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            armyInput.setSingleLine(true);
        }

        setOkText(R.string.S10085);
    }

    @Override
    public void onOkClicked() {
        String text = armyInput.getText().toString();
        CheckRewardData checkReward = (CheckRewardData) GameData.getInstance().getData(6);
        DeviceInfo deviceData = (DeviceInfo) GameData.getInstance().getData(5059);
        // In locked mode the field's text is discarded and replaced by deviceId of the DeviceInfo
        // stored under key 5059, so what is sent is not the displayed model string.
        if (checkReward.limitAll == 1 || checkReward.limitNaming == 1) {
            text = String.valueOf(deviceData.deviceId);
        }

        // An empty name returns early, so TextCommand never runs with an empty string.
        if (text.length() <= 0) {
            return;
        }

        new TextCommand(text).execute();

    }

}
