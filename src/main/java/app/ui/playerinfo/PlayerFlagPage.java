/*
 * Builds the two-pane window where the player changes their flag. The left pane shows the
 * profile's name, its avatar text and the head image. The right pane depends on the config reply
 * (protocol 6): when mode or variant is 1 it shows a grid of preset names with a confirm button,
 * otherwise a text field of up to 10 characters with an apply button. Both paths put the flag into
 * the cached protocol 1013 and send it. The reply then either passes the request's index to the
 * callback or shows its error in a toast. createRightView must run before refreshViews,
 * createBottomView and onRefresh, because it assigns the views they use.
 */
package app.ui.playerinfo;

import app.battle.dialog.MessageDialog;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.protocol.reply.FlagRequest;
import app.net.protocol.reply.PlayerInfo;
import app.net.protocol.reply.ProfileReply;
import app.net.reward.CheckRewardData;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;
import app.ui.mainscene.MainSceneUi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class PlayerFlagPage extends TwoPaneWindow implements ProtocolListener {
	public final Context context;
	public final OfficerSelectListener callback;
	public GridView flagGrid;
	public ImageView leftTitleIcon, leftIcon, leftFlagIcon, headIcon;
	public TextView leftTitleText, leftSubText, diamondCount, itemCount, itemDesc, itemName;
	public EditText flagInput;
	public ImageButton applyButton;
	public View itemLayout, diamondLayout;
	public ImageView itemIcon;
	public Button confirmButton;
	/**
	 * Captured at construction; onRefresh reads the diamond count from this object, while
	 * createBottomView fetches it again from GameData.
	 */
	public final PlayerInfo playerInfo = (PlayerInfo) GameData.getInstance().getProtocol(1005);
	/**
	 * Starts at 0, so the first preset is checked and used by confirm until the player picks
	 * another.
	 */
	public int selectedIndex;
	public CheckRewardData flagConfig;
	public FlagGridAdapter flagAdapter;
	public TextView diamondValue;
	public ProfileReply flagData = (ProfileReply) GameData.getInstance().getProtocol(1017);

	public PlayerFlagPage(Context context, TabWindow parent, OfficerSelectListener listener) {
		super(GameActivity.instance, parent);
		callback = listener;
		this.context = context;
		setTitleRes(R.string.S10561);
		flagConfig = (CheckRewardData) GameData.getInstance().getProtocol(6);
	}

	/**
	 * The price area shows either a diamond price or an item cost, chosen by flagData.kind.
	 */
	public final void refreshViews() {
		// When kind is zero or negative, the diamond layout shows code as the price. Otherwise
		// kind is the item count: for example, kind 3 shows the item layout with its icon looked
		// up by subLevel, its name, secret as the description, and the count "3".
		if (flagData.kind <= 0) {
			itemLayout.setVisibility(View.GONE);
			diamondLayout.setVisibility(View.VISIBLE);
			diamondCount.setText(Integer.toString(flagData.code));
		} else {
			itemLayout.setVisibility(View.VISIBLE);
			diamondLayout.setVisibility(View.GONE);
			ImageLoader.showImageById(flagData.subLevel, SpriteType.cimelia, itemIcon);
			itemName.setText(flagData.itemName);
			itemDesc.setText(flagData.secret);
			itemCount.setText("" + flagData.kind);
		}
		// Only in text-entry mode: the typed flag is cleared and focus dropped, so the field
		// starts empty after each refresh.
		if (flagConfig.mode == 0 && flagConfig.variant == 0) {
			flagInput.setText("");
			flagInput.clearFocus();
		}
	}

	@Override
	public View createBottomView() {
		ViewGroup bottomView = (ViewGroup) View.inflate(context, R.layout.player_info_motify_flag_layout_bottom, null);

		diamondValue = (TextView) bottomView.findViewById(R.id.iv_diamond_value);
		// In text mode the apply button is enabled only while the trimmed text is non-empty. For
		// example, "  " keeps it disabled. It starts disabled.
		if (flagConfig.mode == 0 && flagConfig.variant == 0) {
			flagInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					applyButton.setEnabled(s.toString().trim().length() > 0);
				}
			});
			applyButton.setEnabled(false);
		}
		PlayerInfo info = (PlayerInfo) GameData.getInstance().getProtocol(1005);
		diamondValue.setText(GameUtils.formatNumber(info.diamonds));
		return bottomView;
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
		refreshViews();
		diamondValue.setText(GameUtils.formatNumber(playerInfo.diamonds));
		// Keeps apply disabled after the refresh until new text is typed.
		if (flagConfig.mode == 0 && flagConfig.variant == 0) {
			applyButton.setEnabled(false);
		}

	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		GameActivity.instance.hideLoading();
		// Only replies whose protocolId is 1013 belong to this page.
		if ((protocol).protocolId != 1013)
			return;
		// On success the callback gets the index held by the FlagRequest reply, and the window
		// stack is refreshed.
		if (protocol.stateCode == 1) {
			callback.onFlagSelected(((FlagRequest) protocol).index);
			activity.windowManager.refresh();
		} else {
			// On failure the server's error message is toasted and the page stays open, so the
			// player can try again.
			MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
		}

	}

	@Override
	public View createLeftView() {
		View leftView = LayoutInflater.from(activity).inflate(R.layout.player_info_layout_left, null);
		leftTitleIcon = (ImageView) leftView.findViewById(R.id.btn_left_title_motify);
		leftIcon = (ImageView) leftView.findViewById(R.id.btn_left_icon_motify);
		leftFlagIcon = (ImageView) leftView.findViewById(R.id.btn_left_flag_motify);
		headIcon = (ImageView) leftView.findViewById(R.id.left_layout_icon);
		leftTitleText = (TextView) leftView.findViewById(R.id.left_title_text);
		leftSubText = (TextView) leftView.findViewById(R.id.iv_left_layout_text_2);
		leftTitleText.setText(flagData.name);
		leftSubText.setText(flagData.avatar);
		// Load head icon image
		Bitmap headIconBitmap = ImageLoader.loadByIdAsync(flagData.score, SpriteType.head, new ImageLoader.LoadCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String bitmapKey) {
				headIcon.setImageBitmap(bitmap);
			}
		});
		if (headIconBitmap != null) {
			headIcon.setImageBitmap(headIconBitmap);
		}

		// The edit buttons of the shared left layout are hidden, because this pane only displays
		// the profile.
		leftTitleIcon.setVisibility(View.INVISIBLE);
		leftIcon.setVisibility(View.INVISIBLE);
		leftFlagIcon.setVisibility(View.INVISIBLE);
		return leftView;
	}

	@Override
	public View createRightView() {
		View rightView = View.inflate(context, R.layout.player_info_motify_flag_layout_right, null);
		// Preset mode replaces the free-text layout with the grid and a visible confirm button.
		if ((flagConfig.mode == 1 || flagConfig.variant == 1)) {
			flagGrid = (GridView) rightView.findViewById(R.id.flag_grid_view);
			rightView.findViewById(R.id.flag_layout).setVisibility(View.GONE);
			flagAdapter = new FlagGridAdapter();
			flagGrid.setAdapter(flagAdapter);
			confirmButton = (Button) rightView.findViewById(R.id.flag_confirm);
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A diamond cost first asks for confirmation, with the chosen preset name in
					// the message. An item cost sends the same request at once.
					if (flagData.kind <= 0) {
						AlertManager.show(activity, new MessageDialog(activity, String.format(activity.getResources().getString(R.string.nv01s789),
								flagConfig.flagNames.get(selectedIndex))) {
							@Override
							public void onOkClicked() {
								GameActivity.instance.showLoading();
								((FlagRequest) GameData.getInstance().getProtocol(1013)).setFlag(flagConfig.flagNames.get(selectedIndex));
								GameData.getInstance().sendRequest(PlayerFlagPage.this, 1013);
							}
						});
					} else {
						GameActivity.instance.showLoading();
						((FlagRequest) GameData.getInstance().getProtocol(1013)).setFlag(flagConfig.flagNames.get(selectedIndex));
						GameData.getInstance().sendRequest(PlayerFlagPage.this, 1013);
					}
				}
			});
		} else {
			flagInput = (EditText) rightView.findViewById(R.id.et_player_flag_value);
			// At most 10 characters on one line.
			flagInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			flagInput.setSingleLine(true);

			applyButton = (ImageButton) rightView.findViewById(R.id.btn_apply);
			applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 1);
					String flag = flagInput.getText().toString().trim();
					// Whitespace-only input is ignored, so no empty flag is sent.
					if (flag.length() <= 0)
						return;
					GameActivity.instance.showLoading();
					((FlagRequest) (GameData.getInstance().getProtocol(1013))).setFlag(flag);
					GameData.getInstance().sendRequest(PlayerFlagPage.this, 1013);
				}
			});
		}

		// Flag Price View
		diamondCount = (TextView) rightView.findViewById(R.id.tv_player_motifyflag_diamond);
		diamondLayout = rightView.findViewById(R.id.layout_need_diamond);
		itemLayout = rightView.findViewById(R.id.layout_need_item);
		itemIcon = (ImageView) rightView.findViewById(R.id.iv_item_icon);
		itemName = (TextView) rightView.findViewById(R.id.tv_item_name);
		itemDesc = (TextView) rightView.findViewById(R.id.tv_item_des);
		itemCount = (TextView) rightView.findViewById(R.id.tv_item_cnt);
		// Called last, because the price views it fills were only just assigned.
		refreshViews();
		return rightView;
	}

	public class FlagGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// flagNames must hold at least flagCount names, because getView and the confirm button
			// index it by position.
			return flagConfig.flagCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FlagHolder holder;
			if (convertView == null) {
				// One holder is made per inflated view and listens to that view's own checkbox.
				holder = new FlagHolder(position);
				convertView = View.inflate(activity, R.layout.flag_item, null);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.flag_btn);
				holder.checkBox.setOnCheckedChangeListener(holder);
				holder.textView = (TextView) convertView.findViewById(R.id.flag_text);
				convertView.setTag(holder);
			} else {
				holder = (FlagHolder) convertView.getTag();
			}
			// A recycled view now shows another item
			holder.position = position;

			holder.textView.setText(flagConfig.flagNames.get(position));
			// Only the row at selectedIndex is checked, so the grid acts as single selection.
			holder.checkBox.setChecked(selectedIndex == position ? true : false);
			return convertView;
		}

		public class FlagHolder implements CompoundButton.OnCheckedChangeListener {
			public CheckBox checkBox;
			public TextView textView;
			public int position;

			public FlagHolder(int position) {
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a check changes the selection; unchecking leaves selectedIndex as it is.
				// notifyDataSetChanged rebinds every row, so the previously checked one is
				// cleared.
				if (isChecked) {
					selectedIndex = position;
					flagAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
