/*
 * Panel for spending an item to speed up the officer cached under 11002. The left side shows the
 * officer's name, star, portrait, level and state label, and the bottom shows the diamond balance.
 * Using an item sends 11043, and its success refetches 1005, 11042, 11027 and 11002. The 11002
 * reply, last in that batch, closes the window and hides the loading indicator. A reply with
 * stateCode -1 hides loading and shows its error.
 */
package app.officer.points;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.city.stats.CityIconTables;
import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.reply.BuffSlotItem;
import app.net.protocol.reply.PlayerInfo;
import app.protocol.packet.CountPacket;
import app.protocol.packet.OfficerBundle;
import app.protocol.packet.OfficerData;
import app.ui.base.BuildingSpeedPanel;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;

public class OfficerSpeedupDialog extends BuildingSpeedPanel implements ProtocolListener {

	/**
	 * Index into CityIconTables.levelTextIds, used to pick the state label on the left.
	 */
	public int stateIndex;

	public OfficerSpeedupDialog(TabWindow owner, int stateIndex) {
		super(GameActivity.instance.getString(R.string.S10668), 100L, 100L,
				owner);
		this.stateIndex = stateIndex;
	}


	@Override
	public View createBottomView() {
		View view = View.inflate(activity, R.layout.speedup_bottom_layout, null);
		// Diamond count is read from the cached player packet once, when the bottom view is built.
		TextView textView = (TextView) view.findViewById(R.id.diamond_count);
		PlayerInfo packet = ((PlayerInfo) GameData.getInstance().getPacket(1005));
		textView.setText(GameUtils.formatNumber(packet.diamonds));
		view.findViewById(R.id.apply_button_a).setVisibility(View.GONE);
		return view;
	}

	@Override
	public void update(Observable observable, Object data) {

	}

	@Override
	public void onItemAction(BuffSlotItem item, int index, boolean isUp) {
		GameActivity.instance.showLoading();
		// The 11043 packet gets the cached officer's id and the chosen item's id; no use count is
		// passed here.
		OfficerBundle offier = (OfficerBundle) GameData.getInstance().getPacket(11002);
		((CountPacket) GameData.getInstance().getPacket(11043)).setAmountType(
				offier.officer.id, item.id);
		GameData.getInstance().send(this, 11043);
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
		case 11043:
			// 设置获取官员信息的参数
			OfficerBundle bundle = (OfficerBundle) GameData.getInstance().getPacket(11002);
			// Setting the bundle's officer id to its own value prepares the 11002 fetch in the
			// batch for the same officer.
			bundle.setOfficerId(bundle.officer.id);
			GameData.getInstance().send(this, 1005, 11042, 11027, 11002);
			break;
		// OfficerBundle
		case 11002:
			// 关闭对话框
			activity.windowManager.close();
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
		// 获得要显示的升级状态
		TextView stateText = (TextView) leftContent.findViewById(R.id.textview_state);
		// 获取官员信息
		OfficerBundle officerBundle = (OfficerBundle) GameData.getInstance().getPacket(11002);
		OfficerData info = officerBundle.officer;

		// 初始化
		if (info.state == 1) {
			// suffix is stored on the shared OfficerData and reset on each build.
			info.suffix = activity.getString(R.string.nv01s988);
		} else {
			info.suffix = "";
		}
		String str;
		// Name example: name "A" with plusLevel 3 and state 0 gives "A+3"; with state 1 the
		// nv01s988 string follows it.
		if (info.plusLevel > 0) {
			str = info.name + "+" + info.plusLevel + info.suffix;
		} else {
			str = info.name + info.suffix;
		}
		nameText.setText(str);
		// star 1 maps to starIcons[0]; a star of 0 would index out of range.
		starImage.setImageResource(CityIconTables.starIcons[info.star - 1]);
		ImageLoader.showImageById(info.imageId, SpriteType.officer, iconImage);
		levelText.setText(activity.getString(R.string.lv) + info.level);
		stateText.setText(CityIconTables.levelTextIds[stateIndex]);

		return leftContent;
	}
}
