/*
 * Confirms using an award for an officer, then refreshes the data the award list reads. OK sends
 * 11021 for the fixed first award row (source id -1), or 11036 for any other item. Either success
 * refetches 2026, 11020 and 11002 for the same officer, and the 11002 reply closes the window and
 * hides loading. A reply with stateCode -1 shows its error instead.
 */
package app.officer.points;

import android.annotation.SuppressLint;
import android.content.Context;

import app.action.request.TaskRequest;
import app.battle.dialog.MessageDialog;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.protocol.packet.AwardPacket;
import app.protocol.packet.OfficerBundle;
import app.protocol.packet.OfficerSeekPacket;
import app.protocol.packet.ScorePacket;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class OfficerTaskDialog extends MessageDialog implements ProtocolListener {
	public final long officerId;
	public final long sourceId;

	/**
	 * Built in onOkClicked before any send, so the reply cases can read its officerId.
	 */
	public TaskRequest request;

	@SuppressLint("ResourceAsColor")
	public OfficerTaskDialog(Context context, long officerId, long sourceId) {
		super(context);
		this.officerId = officerId;
		this.sourceId = sourceId;
		setMessageRes(R.string.S10715);
		setOkText(R.string.S10948);
		setCancelText(R.string.S10129);
		setMessageColor(R.color.white);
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
		// OfficerBundle
		case 11002:
			// 关闭窗口
			GameActivity.instance.windowManager.close();
			// 取消等待框
			GameActivity.instance.hideLoading();
			break;
		// Both fetch packets are pointed at request.officerId, so the refreshed bundle and awards
		// belong to the officer just acted on.
		case 11021:
		case 11036:
			// 设置获取官员信息参数
			((OfficerBundle) GameData.getInstance().getPacket(11002))
					.setOfficerId(request.officerId);
			// 设置获取官员加成信息参数
			((AwardPacket) GameData.getInstance().getPacket(11020))
					.setOfficerId(request.officerId);

			// 发送协议请求获取官员信息，获取官员加成信息
			GameData.getInstance().send(this, 2026, 11020, 11002);
			break;
		}
	}

	@Override
	public void onOkClicked() {
		GameActivity.instance.showLoading();
		request = new TaskRequest();
		request.officerId = officerId;
		request.sourceId = sourceId;
		// The source id -1 marks the fixed award row. Any other id is narrowed to int for the
		// 11036 packet, so values above Integer.MAX_VALUE would wrap.
		if (request.sourceId == -1) {
			((OfficerSeekPacket) GameData.getInstance().getPacket(11021))
					.setOfficerId(request.officerId);
			// 发送协议
			GameData.getInstance().send(this, 11021);
		} else {
			((ScorePacket) GameData.getInstance().getPacket(11036))
					.setTickSlot(request.officerId, (int) request.sourceId);
			// 发送协议
			GameData.getInstance().send(this, 11036);
		}
	}
}
