/*
 * Lets the player rename their city. The left pane shows the current name, found in the shared
 * list by ServerConfig.cityId, and the city icon, which loads asynchronously. The right pane holds
 * the name input, a confirm button and, when a rename offer exists, a random-name button. The
 * reward check data decides the mode: with neither offer flag set the input can be typed in, and
 * otherwise it is locked and filled from server name suggestions. Confirm runs PlayerNameTask with
 * the cityId that refreshCityName found. Because refreshCityName also clears the input, onRefresh
 * throws away any name not yet sent.
 */
package app.battle.victory;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.battle.victory.task.PlayerNameTask;
import app.game.action.SoundPlayer;
import app.game.hud.CountdownView;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.data.ArmyIntelList;
import app.net.city.RandomNameReply;
import app.net.protocol.reply.PlayerInfo;
import app.net.reward.CheckRewardData;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ChangeCityNamePage extends TwoPaneWindow {
    public TextView cityNameText;
    public EditText nameInput;
    public ImageButton randomButton;
    /**
     * Set by refreshCityName from the matching entry; if no entry matches, it keeps its earlier
     * value, which is 0 before any match.
     */
    public long cityId;

    public ChangeCityNamePage(TabWindow parent) {
        super(GameActivity.instance, parent);
        setTitleRes(R.string.S10552);
    }

    @Override
    public View createBottomView() {
        return null;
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
        // Also clears the input, as refreshCityName does on every call.
        refreshCityName();
    }

    @Override
    public View createLeftView() {
        final PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().get(1005);
        View leftRoot = View.inflate(activity, R.layout.change_cityname_layout_left, null);
        cityNameText = (TextView) leftRoot.findViewById(R.id.txt_cur_cityname);
        // nameInput may still be null here, and refreshCityName checks for that before clearing
        // it.
        refreshCityName();
        final ImageView cityIconView = (ImageView) leftRoot.findViewById(R.id.city_icon);
        // The callback sets the image once loading finishes; a non-null return value is shown at
        // once.
        Bitmap bmp = ImageLoader.loadImageAsync(playerInfo.cityIcon, SpriteType.cityicon, new ImageLoader.LoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String url) {
                cityIconView.setImageBitmap(bitmap);
            }
        });
        if (bmp != null) {
            cityIconView.setImageBitmap(bmp);
        }
        return leftRoot;
    }

    @Override
    public View createRightView() {
        View view = View.inflate(activity, R.layout.change_cityname_layout_right, null);
        nameInput = (EditText) view.findViewById(R.id.edt_new_name);
        final CheckRewardData checkReward = (CheckRewardData) GameData.getInstance().get(6);
        // Editable only when both flags are 0. Any other value locks the input, so its text can
        // only come from the random-name replies set in code.
        if (checkReward.freeChange == 0 && checkReward.goldChange == 0) {
            nameInput.setFocusable(true);
            nameInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            nameInput.setSingleLine(true);
        } else {
            nameInput.setFocusable(false);
            nameInput.setInputType(EditorInfo.TYPE_NULL);
            nameInput.setHint("");
        }

        final ImageButton confirmButton = (ImageButton) view.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 1);
                if (nameInput != null) {
                    // Trimmed first, so input made only of spaces counts as empty and shows the
                    // toast instead of sending.
                    String oldName = nameInput.getText().toString().trim();
                    if (oldName.length()>0){
                        // with a rename offer the server's suggested name is used, until its time limit passes
                        if (checkReward.freeChange == 1 || checkReward.goldChange == 1) {
                            RandomNameReply randomName = (RandomNameReply) GameData.getInstance().get(2028);
                            // For example, if the server time is past the stored reply's limit, a
                            // toast is shown and no task runs. Otherwise the name sent is the
                            // stored reply's randomName, not the input text, which only has to be
                            // non-empty.
                            if (CountdownView.getServerTime() > randomName.limit) {
                                MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s779);
                                return;
                            }else {
                                oldName = String.valueOf(randomName.randomName);
                                new PlayerNameTask(cityId, oldName).execute();
                                return;
                            }
                        }
                        new PlayerNameTask(cityId, oldName).execute();
                    }else {
                        MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s253);
                    }
                }
            }
        });

        // Keeps confirm enabled only while the input holds text; the watcher runs only on changes,
        // so the starting state comes from the layout.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean enabled = editable.length() > 0;
                confirmButton.setEnabled(enabled);
            }
        });

        randomButton = (ImageButton) view.findViewById(R.id.btn_random);
        // The random button is shown only with an offer, and one request is sent right away so the
        // input already holds a suggestion when the page opens.
        if (checkReward.freeChange == 1 || checkReward.goldChange == 1) {
            randomButton.setVisibility(View.VISIBLE);
            GameData.getInstance().request(new ProtocolListener() {
                @Override
                public void onProtocolFinished(Protocol protocol) {
                    // The button is enabled again whatever the state code, so after a failed first
                    // request the player can still ask by hand.
                    randomButton.setEnabled(true);
                    if (protocol.stateCode == 1) {
                        nameInput.setText(((RandomNameReply) protocol).newName);
                    }
                }
            }, 2028);

            randomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // A loading indicator covers the request until the reply arrives; a failure
                    // shows the server's error message instead of changing the input.
                    activity.showLoading();
                    GameData.getInstance().request(new ProtocolListener() {
                        @Override
                        public void onProtocolFinished(Protocol protocol) {
                            activity.hideLoading();
                            if (protocol.stateCode == 1) {
                                nameInput.setText(((RandomNameReply) protocol).newName);
                            } else {
                                MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
                            }
                        }
                    }, 2028);
                }
            });
        }
        return view;
    }

    /**
     * Takes the name and cityId from the entry whose id equals ServerConfig.cityId. If none
     * matches, both keep their earlier values. The input is cleared afterwards.
     */
    public final void refreshCityName() {
        // The loop runs up to count rather than the list size, so count must not exceed the number
        // of entries; break keeps the first matching entry.
        ArmyIntelList armyIntelList = (ArmyIntelList) GameData.getInstance().get(2001);
        for (int i = 0; i < armyIntelList.count; i++) {
            if (ServerConfig.cityId == armyIntelList.entries.get(i).id) {
                cityNameText.setText(armyIntelList.entries.get(i).name);
                cityId = armyIntelList.entries.get(i).id;
                break;
            }
        }
        // Null when this runs from createLeftView before the right pane is built; clearing the
        // text also disables confirm through the text watcher.
        if (nameInput != null) {
            nameInput.setText("");
            nameInput.clearFocus();
        }
    }
}
