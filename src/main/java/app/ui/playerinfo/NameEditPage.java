/*
 * Shows a rename page: the left pane displays the player's profile from cached reply 1017, and the
 * right pane holds a name field, the rename cost (diamonds or an item) and apply and random
 * buttons. When cached reward data (id 6) marks renaming as limited or locked, typing is disabled
 * and the name comes from random-name request 1026 instead. Apply validates the name, asks for
 * confirmation, then fills the shared NameChangeEvent (1006) and sends it. onProtocolFinished
 * handles both replies: it fills the field on 1026 and, on 1006 success, sets the owning
 * PlayerInfoPanel's title and closes the top window.
 */
package app.ui.playerinfo;

import app.image.ImageLoader;
import app.image.SpriteType;
import app.battle.dialog.MessageDialog;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.game.hud.CountdownView;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.reply.NameChangeEvent;
import app.net.protocol.reply.PlayerInfo;
import app.net.protocol.reply.ProfileReply;
import app.net.protocol.reply.RandomNameResult;
import app.net.reward.CheckRewardData;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.regex.Pattern;

public class NameEditPage extends TwoPaneWindow implements ProtocolListener {
	/**
	 * Read once when the page is built; both panes take their labels from this object.
	 */
	public final ProfileReply playerInfo = (ProfileReply) GameData.getInstance().getData(1017);
	public EditText nameInput;
	public TextView diamondCostText;
	public View needDiamondLayout, needItemLayout;
	public ImageView itemIcon;
	public TextView itemNameText, itemDesText, itemCountText;
	public ImageButton applyButton;
	public TextView diamondValueText;
	public ImageButton randomButton;
	/**
	 * Name sent by the confirm dialog: the typed text, or in the limited/locked mode the random
	 * result's nameId as a string.
	 */
	public String pendingName;
	/**
	 * Owning panel; its title text is set to the new name after a successful 1006 reply.
	 */
	public final PlayerInfoPanel listener;
	public TextView infoText;

	public NameEditPage(TabWindow tabWindow, PlayerInfoPanel listener) {
		super(GameActivity.instance, tabWindow);
		this.listener = listener;
		setTitleRes(R.string.S10570);
	}

	@Override
	public View createLeftView() {
		View leftLayout = LayoutInflater.from(activity).inflate(R.layout.player_info_layout_left, null);
		leftTitleIcon = (ImageView) leftLayout.findViewById(R.id.btn_left_title_motify);
		leftIconButton = (ImageView) leftLayout.findViewById(R.id.btn_left_icon_motify);
		leftFlagIcon = (ImageView) leftLayout.findViewById(R.id.btn_left_flag_motify);
		leftHeadIcon = (ImageView) leftLayout.findViewById(R.id.left_layout_icon);
		leftTitleText = (TextView) leftLayout.findViewById(R.id.left_title_text);
		leftNameText = (TextView) leftLayout.findViewById(R.id.iv_left_layout_text_2);
		// The title shows playerInfo.name and the second line playerInfo.avatar; the head sprite
		// is chosen by playerInfo.score.
		leftTitleText.setText(playerInfo.name);
		leftNameText.setText(playerInfo.avatar);
		ImageLoader.setBitmap(playerInfo.score, SpriteType.head, leftHeadIcon);
		// The edit buttons on this left layout are hidden, so the pane is display-only.
		leftTitleIcon.setVisibility(View.INVISIBLE);
		leftIconButton.setVisibility(View.INVISIBLE);
		leftFlagIcon.setVisibility(View.INVISIBLE);
		return leftLayout;
	}

	public TextView leftTitleText, leftNameText;
	public ImageView leftHeadIcon, leftIconButton, leftTitleIcon;
	public ImageView leftFlagIcon;

	@Override
	public View createRightView() {
		View rightLayout = LayoutInflater.from(activity).inflate(R.layout.player_info_motify_name_layout_right, null);
		nameInput = (EditText) rightLayout.findViewById(R.id.et_player_name_value);

		// Both flags equal to 0 make the field editable; any other combination makes it read-only,
		// and only a flag equal to 1 also turns on the random button below.
		final CheckRewardData rewardData = (CheckRewardData) GameData.getInstance().getData(6);

		if ((rewardData.nameChangeLimited == 0) && (rewardData.nameChangeLocked == 0)) {
			nameInput.setFocusable(true);
			nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
			nameInput.setSingleLine(true);
			// Typed names are capped at 10 characters.
			nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

		} else {
			nameInput.setFocusable(false);
			nameInput.setInputType(InputType.TYPE_NULL);
			nameInput.setHint("");
		}
		needDiamondLayout = rightLayout.findViewById(R.id.layout_need_diamond);
		needItemLayout = rightLayout.findViewById(R.id.layout_need_item);

		diamondCostText = (TextView) rightLayout.findViewById(R.id.tv_player_motifyname_diamond);

		itemIcon = (ImageView) rightLayout.findViewById(R.id.iv_item_icon);
		itemNameText = (TextView) rightLayout.findViewById(R.id.tv_item_name);
		itemDesText = (TextView) rightLayout.findViewById(R.id.tv_item_des);
		itemCountText = (TextView) rightLayout.findViewById(R.id.tv_item_cnt);
		infoText = (TextView) rightLayout.findViewById(R.id.info);

		nameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Apply is enabled only while the trimmed text is non-empty. This also runs when a
			// 1026 reply writes a random name into the field, which is how apply becomes usable in
			// the read-only mode.
			@Override
			public void afterTextChanged(Editable s) {
				if (applyButton != null) {
					applyButton.setEnabled((s.toString().trim().length()) > 0);
				}
			}
		});
		randomButton=(ImageButton) rightLayout.findViewById(R.id.btn_random);

		// In the random-name mode a name is requested at once, and each click shows the loading
		// overlay and requests another; onProtocolFinished hides the overlay and writes the name.
		if ((rewardData.nameChangeLimited == 1) || (rewardData.nameChangeLocked == 1)) {
			randomButton.setVisibility(View.VISIBLE);
			GameData.getInstance().sendRequest(this, 1026);
			randomButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundPlayer.play((byte) 0);
					getRandomActivity(NameEditPage.this).showLoading();
					GameData.getInstance().sendRequest(NameEditPage.this, 1026);
				}
			});
		}
		applyButton = (ImageButton) rightLayout.findViewById(R.id.btn_apply);
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.play((byte) 0);
				if (getNameInputView(NameEditPage.this) != null) {
					String inputName = getNameInputView(NameEditPage.this).getText().toString().trim();
					if (inputName.length() <= 0) {
						return; // 如果输入字段为空，则不继续执行
					}
					// The random flow sends the server's nameId, not the displayed text, and
					// refuses it once server time passes expireTime: with expireTime 1000 and
					// server time 1001 a toast is shown and nothing is sent.
					if ((rewardData.nameChangeLimited == 1) || (rewardData.nameChangeLocked == 1)) {
						RandomNameResult randomNameResult = (RandomNameResult) GameData.getInstance().getData(1026);
						if (CountdownView.getServerTime() > randomNameResult.expireTime) {
							MainSceneUi.getInstance().animToast.showToastById(R.string.nv01s779);
							return;
						}
						pendingName = String.valueOf(randomNameResult.nameId);
					} else {
						// A name starting with "ID" whose characters from index 3 on are all
						// digits is refused: "ID_123" gives idString "123" and a toast, and "ID1"
						// gives an empty idString, which isNumeric also accepts.
						if (inputName.length() > 2) {
							//判断是不是等于 ID 号
							String stringID = inputName.substring(0, 2);
							String idString = inputName.substring(3);
							if (stringID.equals("ID")) {
								if (checkNumericName(NameEditPage.this,idString)) {
									MainSceneUi.getInstance().animToast.showToastById(R.string.S09928);
									return;
								}
								pendingName = inputName;
							}else {
								pendingName = inputName;
							}

						}else {
							pendingName = inputName;
						}
					}
					// The confirmation formats the trimmed typed name into nv01s791 even when
					// pendingName holds a nameId; the request is sent only from onOkClicked.
					AlertManager.show(getHostActivity(NameEditPage.this), new MessageDialog(getPageActivity(NameEditPage.this), String.format(getDialogActivity(NameEditPage.this).getResources().getString(R.string.nv01s791), inputName)) {
						@Override
						public void onOkClicked() {
							// The shared 1006 object carries pendingName into the request; the
							// loading overlay stays until onProtocolFinished.
							GameActivity.instance.showLoading();

							((NameChangeEvent) GameData.getInstance().getData(1006)).setName(getPendingName(NameEditPage.this));
							GameData.getInstance().sendRequest(NameEditPage.this, 1006);
							AlertManager.hide();//隐藏
						}
					});
				}
			}
		});

		// Needs the views looked up above, since it fills the cost panel and clears the field.
		refreshView();
		return rightLayout;
	}

	/**
	 * Shows the item cost when playerInfo.zone is positive (zone as the count, city for the icon,
	 * phone and email as name and description), otherwise the diamond cost from playerInfo.state.
	 * The hint is shown when the current name is "ID" or "id" followed from index 3 by digits
	 * only. Clearing the input also disables apply through the text watcher.
	 */
	public final void refreshView() {
		if (playerInfo.zone <= 0) {
			needItemLayout.setVisibility(View.GONE);
			needDiamondLayout.setVisibility(View.VISIBLE);
			diamondCostText.setText(Integer.toString(playerInfo.state));
		} else {
			needItemLayout.setVisibility(View.VISIBLE);
			needDiamondLayout.setVisibility(View.GONE);
			ImageLoader.setBitmap(playerInfo.city, SpriteType.cimelia, itemIcon);

			itemNameText.setText(playerInfo.phone);
			itemDesText.setText(playerInfo.email);
			itemCountText.setText(playerInfo.zone + "");
		}
		//判断是否提示修改昵称
		infoText.setVisibility(View.GONE);
		if(playerInfo.name.length()>2){
			//判断是不是等于 ID 号
			String stringID = playerInfo.name.substring(0, 2);
			String idString = playerInfo.name.substring(3);
			if (stringID.equals("ID")||stringID.equals("id")) {
				if(isNumeric(idString)){
					infoText.setVisibility(View.VISIBLE);
				}
			}
		}
		nameInput.setText("");
		final CheckRewardData rewardData = (CheckRewardData) GameData.getInstance().getData(6);

		// Focus is dropped only in the editable mode.
		if ((rewardData.nameChangeLimited == 0) && (rewardData.nameChangeLocked == 0)) {
			nameInput.clearFocus();
		}
	}

	//正则表达式判断是不是数字
	public final boolean isNumeric(String idString){
		// The pattern uses *, so an empty string counts as numeric.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(idString).matches();
	}

	@Override
	public View createBottomView() {
		View bottomLayout = LayoutInflater.from(activity).inflate(R.layout.player_info_motify_name_layout_bottom, null);
		diamondValueText = (TextView) bottomLayout.findViewById(R.id.iv_diamond_value);
		PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getData(1005);
		diamondValueText.setText(GameUtils.formatNumber(playerInfo.diamonds));
		// applyButton is assigned in createRightView, so that pane must exist before this one is
		// built; apply starts disabled until text is entered.
		applyButton.setEnabled(false);
		return bottomLayout;
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onDeselected() {
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		// Every reply hides the overlay and re-enables the random button, whether it succeeded or
		// not.
		activity.hideLoading();
		randomButton.setEnabled(true);
		// The cases compare protocolId against the request ids 1026 and 1006 sent above.
		switch (protocol.protocolId) {
		case 1026:
			// stateCode 1 counts as success; any other code shows the reply's errorMessage and
			// leaves the page open.
			if (protocol.stateCode == 1) {
				nameInput.setText(((RandomNameResult) protocol).name);
			} else {
				MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
			}
			break;
		case 1006:
			if (protocol.stateCode == 1) {
				MainSceneUi.getInstance().refreshTasks();
				// The panel title takes the name returned in the reply, not the local pendingName.
				listener.setTitleText(((NameChangeEvent) protocol).name);
				activity.windowManager.closeTop();
			} else {

				MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);

			}
			break;
		}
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

	/**
	 * These static accessors give the anonymous listeners the page's activity, views and pending
	 * name; the four activity getters return the same field.
	 */
	public static GameActivity getHostActivity(NameEditPage nameEditPage) {
		return nameEditPage.activity;
	}

	public static GameActivity getPageActivity(NameEditPage nameEditPage) {
		return nameEditPage.activity;
	}

	public static GameActivity getDialogActivity(NameEditPage nameEditPage) {
		return nameEditPage.activity;
	}

	public static ImageButton getApplyButton(NameEditPage nameEditPage) {
		return nameEditPage.applyButton;
	}

	public static GameActivity getRandomActivity(NameEditPage nameEditPage) {
		return nameEditPage.activity;
	}

	public static EditText getNameInputView(NameEditPage nameEditPage) {
		return nameEditPage.nameInput;
	}

	public static String getPendingName(NameEditPage nameEditPage) {
		return nameEditPage.pendingName;
	}

	public static String setPendingName(NameEditPage nameEditPage, String pendingName) {
		nameEditPage.pendingName = pendingName;
		return pendingName;
	}
	public static boolean checkNumericName(NameEditPage nameEditPage, String idString) {
		return nameEditPage.isNumeric(idString);
	}
	public ImageButton getRandomButton() {
		return randomButton;
	}
	public EditText getNameEditText() {
		return nameInput;
	}
}
