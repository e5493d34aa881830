/*
 * Shows the medals of the officer held in message 11002 and offers expanding the medal bar and
 * removing all medals; both buttons are hidden in read-only mode. Each action sends its own
 * request. On stateCode 1 it calls upgradeMedal, which sends a follow-up with the same listener,
 * and the 12012 reply re-runs onSelected. onSelected reloads the adapter, enables or disables
 * unwear-all, and refreshes the stored summary. ArmyMedalPage also calls onSelected here after a
 * medal is worn.
 */
package app.medal.ui;

import app.list.ListPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.payload.RouteListMessage;
import app.net.message.payload.TimeRangeMessage;
import app.net.message.payload.TimestampMessage;
import app.protocol.packet.OfficerBundle;
import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class MedalManagePage extends TabWindow {

	public MedalListAdapter adapter;
	public ListView listView;
	public Button unwearAllButton;
	public long armyId;
	/**
	 * Text shown in the expand confirmation. It is read from the 12012 message's title at
	 * construction and again after each refreshView.
	 */
	public String medalSummary;
	public boolean readOnly;

	/**
	 * armyId comes from the officer in the 11002 bundle, so that message must already be loaded.
	 * The page is created without an owner.
	 */
	public MedalManagePage(boolean readOnly, TabWindow last) {
		super(GameActivity.instance, null);
		setTitleRes(R.string.medal);
		OfficerBundle bundle = (OfficerBundle) GameData.getInstance().getMessage(11002);
		armyId = bundle.officer.id;
		this.readOnly = readOnly;
		adapter = new MedalListAdapter(armyId, this, readOnly);
		RouteListMessage medals = (RouteListMessage) GameData.getInstance().getMessage(12012);
		medalSummary = medals.getTitle();
	}
	
	/**
	 * Sends the follow-up request for armyId at the page returned by getExtraCurrentPage. Callers
	 * pass their own anonymous listener, so the 12012 reply lands in the same switch that started
	 * the chain.
	 */
	public final void upgradeMedal(ProtocolListener listener) {
		RouteListMessage medals = (RouteListMessage) GameData.getInstance().getMessage(12012);
		MedalRequests.sendEquipRequest((byte) 2, armyId, medals.getExtraCurrentPage(), listener);
	}

	@Override
	public View createContentView() {
		ListPanel panel = new ListPanel();
		listView = panel.getListView();
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		return panel.getView();
	}

	@Override
	public View createBottomView() {
		View view = View.inflate(activity, R.layout.medal_manage_layout, null);
		Button expandButton = (Button) view.findViewById(R.id.expand);
		expandButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				// 勋章栏最多扩展到 20
				if (((RouteListMessage) GameData.getInstance().getMessage(12012)).getPreviousIndex() >= 20) {
					MainSceneUi.getInstance().noticeBar.showTextRes(R.string.medalbar_cant_update);
					return;
				}
				DialogHelper.showConfirm(medalSummary, new View.OnClickListener() {
					@Override
					public void onClick(View confirmView) {
						GameActivity.instance.showLoading();
						TimestampMessage expandMessage = (TimestampMessage) GameData.getInstance().getMessage(12002);
						expandMessage.setTimestamp(armyId);
						GameData.getInstance().send(new ProtocolListener() {
							@Override
							public void onProtocolFinished(Protocol packet) {
								switch (packet.messageId) {
								case 12002:
									// A stateCode of 1 counts as success. On failure the overlay
									// is hidden here and the server's error shown, because no
									// follow-up will arrive to clear it.
									if (packet.stateCode == 1) {
										upgradeMedal(this);
									} else {
										GameActivity.instance.hideLoading();
										MainSceneUi.getInstance().noticeBar.showText(packet.errorMessage);
									}
									break;
								// The overlay is hidden on both outcomes. onSelected runs only on
								// success, so a failed follow-up leaves the list as it was.
								case 12012:
									GameActivity.instance.hideLoading();
									if (packet.stateCode == 1) {
										onSelected();
										MainSceneUi.getInstance().noticeBar.showTextRes(R.string.medal_exp_success);
									} else {
										MainSceneUi.getInstance().noticeBar.showText(packet.errorMessage);
									}
									break;
								}
							}
						}, expandMessage.messageId);
					}
				}, null);
			}
		});
		unwearAllButton = (Button) view.findViewById(R.id.unwearall);
		unwearAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				unwearAll();
			}
		});
		// Read-only mode hides both action buttons.
		int visibility;
		if (readOnly) {
			visibility = View.GONE;
		} else {
			visibility = View.VISIBLE;
		}
		expandButton.setVisibility(visibility);
		unwearAllButton.setVisibility(visibility);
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
		refreshAdapter();
		refreshView();
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Sends 12004 with armyId as its only value. On success the chain continues through
	 * upgradeMedal, and the 12012 reply redraws the page. Unlike the expand path, the 12012 case
	 * here does not check stateCode.
	 */
	public void unwearAll() {
		GameActivity.instance.showLoading();
		TimeRangeMessage unwearMessage = (TimeRangeMessage) GameData.getInstance().getMessage(12004);
		unwearMessage.setStartOnly(armyId);
		GameData.getInstance().send(new ProtocolListener() {
			@Override
			public void onProtocolFinished(Protocol packet) {
				switch (packet.messageId) {
				case 12004:
					if (packet.stateCode == 1) {
						upgradeMedal(this);
					} else {
						GameActivity.instance.hideLoading();
						MainSceneUi.getInstance().noticeBar.showText(packet.errorMessage);
					}
					break;
				case 12012:
					onSelected();
					GameActivity.instance.hideLoading();
					break;
				}
			}
		}, unwearMessage.messageId);
	}

	public final void refreshAdapter() {
		adapter.loadMedals();
	}

	public final void refreshView() {
		adapter.notifyDataSetChanged();
		listView.invalidate();
		RouteListMessage medals = (RouteListMessage) GameData.getInstance().getMessage(12012);
		// Unwear-all is enabled only when getNextIndex is above 0; a value of 0 disables it.
		unwearAllButton.setEnabled(medals.getNextIndex() > 0);
		medalSummary = medals.getTitle();
	}

}
