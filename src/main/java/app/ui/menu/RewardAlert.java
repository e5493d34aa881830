/*
 * Builds a full-screen reward popup that lists reward items in a grid. For stage 3 the items
 * become a pick list. setup must be called to set how many items may be chosen and to install the
 * confirm handler. onItemToggled keeps a map of item id to 0 or 1 in step with the checkboxes and
 * the counter, and confirm submits the chosen ids through the 8001 reply event. After the server
 * answers 8001, the alert requests 1005, 2026 and 8005; on 8005 it closes and reopens as a stage 0
 * popup that shows the rewards stored in that event. Other stages only display the items and close
 * on confirm.
 */
package app.ui.menu;

import app.game.action.GameUtils;
import app.game.action.ScreenScale;
import app.game.action.SoundManager;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.ImageTypes;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.message.reply.RewardEvent;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertContent.AlertSize;
import app.ui.alert.AlertManager;
import app.ui.mainscene.MainSceneUi;
import app.battle.popup.ItemData;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.ItemRewardAnimNewTitle;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class RewardAlert extends AlertContent implements ProtocolListener {

	/**
	 * Stage value that turns the grid into a pick list rather than a plain display.
	 */
	private static final int REWARD_TYPE_WINNING = 3;

	// -----------------------------------------
	// Fields
	// -----------------------------------------
	public int selectedIndex = -1; // 被选中的物品ID
	/**
	 * Number of items currently chosen when more than one may be picked; selectedIndex then holds
	 * the id picked last.
	 */
	public int selectedCount = 0;

	public Context context;
	public ArrayList<ItemData> rewards;
	public FrameLayout alertLayout;
	public LinearLayout contentLinear;
	public FrameLayout contentFrame;
	public FrameLayout titleFrame;
	public Button confirmButton;
	public ImageView closeIcon;
	public ItemRewardAnimNewTitle titleView;

	/**
	 * Maps each reward id to 1 when chosen and 0 otherwise. It is created only for stage 3, so the
	 * pick-list methods need that stage.
	 */
	public SparseIntArray selectionMap;
	public int maxCount;
	public int rewardType;
	public TextView countText;
	public RewardAdapter adapter;

	public RewardAlert(Context c, ArrayList<ItemData> r, byte stage) {
		context = c;
		rewards = r;

		customView = View.inflate(context, R.layout.reward_anim_window, null);

		titleFrame = (FrameLayout) customView.findViewById(R.id.game_alert_title);
		titleView = (ItemRewardAnimNewTitle) customView.findViewById(R.id.item_reward_anim_title);
		alertLayout = (FrameLayout) customView.findViewById(R.id.game_alert_layout);
		contentFrame = (FrameLayout) customView.findViewById(R.id.model_alert_content);
		confirmButton = (Button) customView.findViewById(R.id.exit_button);
		closeIcon = (ImageView) customView.findViewById(R.id.exit_button_right_top);
		countText = (TextView) customView.findViewById(R.id.item_choose);

		// The alert body takes two thirds of each screen side.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
			ScreenScale.screenLongSide * 2 / 3,
			ScreenScale.screenShortSide * 2 / 3);

		alertLayout.setLayoutParams(param);
		titleView.setStage(stage);

		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playSoundById(R.raw.button_sound_close);
				AlertManager.hide();		
			}
		});
		
		if (stage == REWARD_TYPE_WINNING) {
			// Confirm stays disabled until enough items are picked, and its click handler comes
			// from setup.
			confirmButton.setEnabled(false);

			selectionMap = new SparseIntArray();
			for (int i = 0; i < rewards.size(); i++) {
				ItemData reward = rewards.get(i);
				selectionMap.put(reward.id, 0);
			}
		} else {
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					
					AlertManager.hide();
				}
			});
		}

		contentLinear = (LinearLayout) customView.findViewById(R.id.model_alert_content_linear);

		GridView gv = (GridView) customView.findViewById(R.id.gridview);
		
		contentFrame.setVisibility(View.VISIBLE);
		contentLinear.setVisibility(View.GONE);
		
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		adapter = new RewardAdapter();
		gv.setAdapter(adapter);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;

		size = AlertSize.FullScreen;
	}

	public void show() {
		AlertManager.show(GameActivity.instance, this);
	}

	@Override
	public void onHide() {
		// Releases the title's bitmaps, animation and drawing cache as the alert closes.
		MainSceneUi.getInstance().refreshTaskIcon();
		if (titleView != null) {
			titleView.recycleBitmaps();
			titleView.clearAnimation();
			titleView.destroyDrawingCache();
		}
	}

	@Override
	public void onShow() {
		SoundManager.getInstance().playSound(R.raw.reward_music);
	}

	/**
	 * 获取确认按钮
	 *
	 * @return the confirmButton
	 */
	public Button getConfirmButton() {
		return confirmButton;
	}
	
	public void onItemToggled(int id, boolean selected) {
		// With a single pick, choosing an item unchecks the previous one like a radio button; e.g.
		// picking 7 and then 9 leaves 7 mapped to 0 and 9 to 1.
		if (maxCount == 1) {
			if (selected) {
				if (selectedIndex > -1) {
					selectionMap.put(selectedIndex, 0);
				}
				selectedIndex = id;

				selectionMap.put(id, 1);
				
				countText.setText("1/" + maxCount);
				
				confirmButton.setEnabled(true);
				
			} else {
				selectionMap.put(selectedIndex, 0);
				selectedIndex = -1;
				
				countText.setText("0/" + maxCount);
				
				confirmButton.setEnabled(false);
			}
			
		} else if (maxCount > 1) {
			if (selected) {
				selectionMap.put(id, 1);
				
				// Once the limit is reached, a further pick clears the item chosen last and keeps
				// the count the same; e.g. with limit 2 and items 3 then 5 chosen, picking 8
				// leaves 3 and 8.
				if (selectedCount == maxCount) {
					selectionMap.put(selectedIndex, 0);
					
					confirmButton.setEnabled(true);
				} else {
					selectedCount++;

					countText.setText(selectedCount + "/" + maxCount);
					
					if (selectedCount == maxCount) {
						confirmButton.setEnabled(true);
					}
				}
				selectedIndex = id;

			} else {
				if (selectedCount > 0) {
					selectedCount--;
				}
				// Any deselect drops the count below the limit, so confirm is disabled again.
				confirmButton.setEnabled(false);
				countText.setText(selectedCount + "/" + maxCount);

				if (selectedIndex != -1) {
					selectionMap.put(id, 0);
				}
				
				if (selectedCount == 0) {
					selectedIndex = -1;
				}
			}
		}
		// Redraws the grid so every checkbox reflects the updated map.
		adapter.notifyDataSetChanged();
	}

	public void setup(int count, final int type, final int id) {
		maxCount = count;
		rewardType = type;
		
		countText.setVisibility(View.VISIBLE);
		countText.setText("0/" + maxCount);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reply event stored under 8001 carries the submission, so it must already
				// exist in GameData.
				RewardEvent event = (RewardEvent) GameData.instance().get(8001);
				
				// selected is the same map as selectionMap, not a copy, so dropping the zero
				// entries leaves only the chosen ids in selectionMap itself. Iterating from the
				// end keeps the remaining indexes valid after each removeAt.
				SparseIntArray selected = selectionMap;
				for (int i = selectionMap.size() - 1; i >= 0; i--) {
					if (selected.valueAt(i) == 0) {
						selected.removeAt(i);
					}
				}
				
				event.submit(rewardType, id, maxCount, selected);

				// 提交给服务器，显示loading动画
				activity.showLoading();
				// The reply comes back through onProtocolFinished.
				GameData.instance().send(RewardAlert.this, 8001);
			}
		});
	}

	public class RewardAdapter extends BaseAdapter {

		public class ItemHolder {
			public CheckBox checkBox;
			public TextView nameView;
			public ImageView iconView;
			public ImageView removedIcon;
			public TextView countView;
		}

		public RewardAdapter() {

		}

		@Override
		public int getCount() {
			return getRewards().size();
		}

		@Override
		public Object getItem(int position) {
			// Items are looked up by position, so the position stands in for both the item and its
			// id.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;

			// Each cell view is inflated once and then reused, and the holder saves repeated view
			// lookups.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.reward_alert_item, null);

				holder = new ItemHolder();

				holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_rect);
				holder.nameView = (TextView) convertView.findViewById(R.id.iv_item_name);
				holder.countView = (TextView) convertView.findViewById(R.id.tv_item_cnt);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_item_icon);
				holder.removedIcon = (ImageView) convertView.findViewById(R.id.iv_isremoved);

				if (RewardAlert.this.getTitleView().isFinished()) {
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.removedIcon.setVisibility(View.INVISIBLE);
				}

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			// 奖励物品
			final ItemData item = getRewards().get(position);
			// 文字描述
			holder.nameView.setText(item.name);
			// 奖励数量
			holder.countView.setText("x" + GameUtils.formatNumber(item.count));
			
			// Once the title animation has finished, each cell becomes a selectable checkbox with
			// the item's cimelia image; before that it shows the item icon and its removed marker.
			if (RewardAlert.this.getTitleView().isFinished()) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.removedIcon.setVisibility(View.INVISIBLE);
				ImageLoader.showImageById(item.iconId, SpriteType.cimelia, holder.iconView);
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes selected as true when the map holds 0, so each tap flips the
						// item's state.
						onItemToggled(item.id, getSelectionMap().get(item.id) == 0);
					}
				});
				if (getSelectionMap().get(item.id) == 1) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}
			} else {
				SpriteType type = ImageTypes.fromCode(item.type);
				// 兵种图标的路径带上前缀
				String file;
				// For army icons the path is the level, a slash, then the icon name.
				if (type == SpriteType.army) {
					file = ServerConfig.level + "/" + item.icon;
				} else {
					file = item.icon;
				}
				// 加载图标
				ImageLoader.showImage(file, type, holder.iconView);
				
				holder.removedIcon.setVisibility(item.removed ? View.VISIBLE : View.INVISIBLE);
			}
			return convertView;
		}
	}

	private Context getContext() {
		return context;
	}

	private ArrayList<ItemData> getRewards() {
		return rewards;
	}

	ItemRewardAnimNewTitle getTitleView() {
		return titleView;
	}

	SparseIntArray getSelectionMap() {
		return selectionMap;
	}

	@Override
	public void onProtocolFinished(Protocol p) {
		// 8001 confirms the submission. The follow-up request for 1005, 2026 and 8005 also reports
		// back here, and its 8005 reply ends the flow below.
		if (p.protocolId == 8001) {
			GameData.instance().send(this, 1005, 2026, 8005);
			
		} else if (p.protocolId == 8005) {
			activity.hideLoading();
			activity.windowManager.hideWindow();

			AlertManager.hide();

			RewardEvent event = (RewardEvent) GameData.instance().get(8001);

			// Reopens with stage 0, so the new alert only displays the granted rewards and closes
			// on confirm.
			RewardAlert alert = new RewardAlert(context, event.rewards, (byte) 0);
			alert.show();
		}
	}
}
