/*
 * Panel for spending items to add experience to the officer cached under 11002. The left side
 * shows the officer, the right side shows an experience bar and the item list, and the bottom
 * shows the diamond balance. Using an item sends 11035, and its success triggers a refetch of
 * 1005, 11027, 11002 and 8007. The 8007 reply redraws the bar, shows a tip, refreshes the diamond
 * count and hides the loading indicator. A reply with stateCode -1 hides loading and shows its
 * error instead.
 */
package app.officer.points;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.city.stats.CityIconTables;
import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.BuffManager;
import app.net.message.reply.BuffSlotItem;
import app.net.protocol.reply.PlayerInfo;
import app.protocol.packet.OfficerBundle;
import app.protocol.packet.OfficerData;
import app.protocol.packet.TimePacket;
import app.ui.base.BuildingSpeedPanel;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.framework.view.NoScrollListView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;

public class OfficerExpSpeedupDialog extends BuildingSpeedPanel implements ProtocolListener {
	/**
	 * Cached officer bundle; it is assigned in createLeftView, in onItemAction and in the 8007
	 * reply, and createContentView reads it.
	 */
	public OfficerBundle selection;
	public TextView stateText;
	public LinearLayout expContainer;
	public TextView expText;
	public ProgressBar expBar;
	public int stateIndex;
	public TextView diamondText;
	

	public OfficerExpSpeedupDialog(TabWindow owner, int stateIndex) {
		super(GameActivity.instance.getString(R.string.S10666), 1000L, 1000L, owner, false);
		this.stateIndex = stateIndex;
	}

	@Override
	public View createContentView() {
		// Reads selection right after the superclass builds the view, so selection must already be
		// non-null at this point.
		View view = super.createContentView();

		OfficerData info = selection.officer;
		updateProgress(info.exp, info.expMax);
		stateText.setText(CityIconTables.levelTextIds[stateIndex]);

		return view;
	}

	@Override
	public View createBottomView() {
		View view = View.inflate(activity, R.layout.speedup_bottom_layout, null);
		diamondText = (TextView) view.findViewById(R.id.diamond_count);
		// Diamond count from the cached player packet; onRefresh rewrites it after each successful
		// use.
		PlayerInfo packet = ((PlayerInfo) GameData.getInstance().getPacket(1005));
		diamondText.setText(GameUtils.formatNumber(packet.diamonds));
		view.findViewById(R.id.apply_button_a).setVisibility(View.GONE);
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
		super.onRefresh();
		PlayerInfo packet = ((PlayerInfo) GameData.getInstance().getPacket(1005));
		diamondText.setText(GameUtils.formatNumber(packet.diamonds));
	}

	@Override
	public void onProtocolFinished(Protocol p) {
		// 协议失败处理
		if (p.stateCode == -1) {
			// 取消等待框
			GameActivity.instance.hideLoading();
			// 显示错误对话框
			MainSceneUi.getInstance().animToast.showError(p.errorMessage);
			return;
		}

		// 协议成功处理
		switch (p.protocolId) {
		// On success of the use request, the bundle is pointed at its own officer id again and the
		// buff packet is given type 7 before the batch is sent, so the follow-up fetches carry
		// those parameters.
		case 11035:
			OfficerBundle bundle = (OfficerBundle) GameData.getInstance().getPacket(11002);
			bundle.setOfficerId(bundle.officer.id);
			((BuffManager) GameData.getInstance().getPacket(8007)).setType(7);

			// 发送自己的信息协议
			GameData.getInstance().send(this, 1005, 11027, 11002, 8007);
			break;
		// 8007 is the last id in that batch and the only one this switch acts on after a use.
		case 8007:
			// 保存官员信息
			selection = (OfficerBundle) GameData.getInstance().getPacket(11002);

			// 刷新界面上的升级进度信息
			OfficerData info = selection.officer;
			updateProgress(info.exp, info.expMax);

			MainSceneUi.getInstance().animToast.showTip(R.string.nv01s611);

			// 重新刷新对话框
			onRefresh();

			// 取消等待框
			GameActivity.instance.hideLoading();
			break;
		}
	}

	@Override
	public View createLeftView() {
		// 创建视图
		View leftContent = View.inflate(activity, R.layout.function_offcer_get_exp_left_layout, null);
		// 初始化控件
		TextView nameText = (TextView) leftContent.findViewById(R.id.tv_officer_name);
		ImageView starImage = (ImageView) leftContent.findViewById(R.id.iv_officer_star);
		ImageView iconImage = (ImageView) leftContent.findViewById(R.id.iv_officer_icon);
		TextView levelText = (TextView) leftContent.findViewById(R.id.tv_officer_level);
		stateText = (TextView) leftContent.findViewById(R.id.textview_state);
		// 获取官员信息
		selection = (OfficerBundle) GameData.getInstance().getPacket(11002);
		// 初始化名字
		OfficerData info = selection.officer;
		// suffix lives on the shared OfficerData, so it is recomputed on every build instead
		// of being appended once.
		if (info.state == 1) {
			info.suffix = activity.getString(R.string.nv01s988);
		} else {
			info.suffix = "";
		}

		String officerName;
		// Name example: name "A" with plusLevel 2 gives "A+2" followed by the suffix; plusLevel 0
		// leaves out the plus part.
		if (info.plusLevel > 0) {
			officerName = info.name + "+" + info.plusLevel + info.suffix;
		} else {
			officerName = info.name + info.suffix;
		}

		nameText.setText(officerName);
		// star must be 1 or more: star 3 selects starIcons[2], while star 0 would index -1 and
		// throw.
		starImage.setImageResource(CityIconTables.starIcons[info.star - 1]);
		// 显示官员头像
		ImageLoader.showImageById(info.imageId, SpriteType.officer, iconImage);
		// 显示官员等级
		levelText.setText(activity.getString(R.string.lv) + info.level);

		return leftContent;
	}

	@Override
	public View createRightView() {
		// 创建视图
		View rightView = View.inflate(activity, R.layout.func_officeraddexp_right_layout, null);
		// 官员经验
		expContainer = (LinearLayout) rightView.findViewById(R.id.exp_view);
		expText = (TextView) rightView.findViewById(R.id.textview_exp);
		expBar = (ProgressBar) rightView.findViewById(R.id.progress_bar_exp);

		listView = (NoScrollListView) rightView.findViewById(R.id.list_view);
		
		// The list takes the inherited stretched flag as it stands, then the flag is set to true
		// so any later build of this view stretches.
		listView.setStretched(stretched);
		stretched = true;

		adapter = new SpeedAdapter(activity);
		adapter.enableSelection(1);
		listView.setAdapter(adapter);

		return rightView;
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}

	@Override
	public void onItemAction(BuffSlotItem item, int index, boolean isUp) {
		// Stores the fetched bundle back into selection while filling the 11035 packet with the
		// officer id, the item id and its use count.
		GameActivity.instance.showLoading();
		((TimePacket) GameData.getInstance().getPacket(11035)).setSeqKindValue(
				(selection = (OfficerBundle) GameData.getInstance().getPacket(11002)).officer.id, item.id,
				item.useCount);
		GameData.getInstance().send(this, 11035);
	}

	public void updateProgress(int exp, int maxExp) {
		// Negative values are ignored, and the call does nothing until createRightView has created
		// expContainer and the bar. For example, exp 30 and max 100 set the bar to 30 of 100 and
		// format both numbers into S09641.
		if (exp >= 0 && maxExp >= 0 && expContainer != null) {
			expBar.setMax(maxExp);
			expBar.setProgress(exp);
			expText.setText(String.format(activity.getResources().getString(R.string.S09641),
					exp, maxExp));
		}
	}
}
