/*
 * Backs a list whose first row is a header built from the cached 12012 message and whose following
 * rows are medals taken from that message's extra routes. loadMedals, called from the constructor,
 * copies the counts and the route list, so the cached message must already hold data when the
 * adapter is built. The header's adorn button fetches the list again and opens an ArmyMedalPage.
 * Each row's button runs a 12004 request followed by the MedalRequests chain, then refreshes the
 * host and its owners once the 12012 reply arrives. hideActions hides both kinds of button.
 */
package app.medal.ui;

import app.game.action.SoundPlayer;
import app.medal.MedalProgressBar;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.message.payload.RouteInfo;
import app.net.message.payload.RouteListMessage;
import app.net.message.payload.StringPair;
import app.net.message.payload.TimeRangeMessage;
import app.ui.mainscene.MainSceneUi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class MedalListAdapter extends BaseAdapter {

	public List<RouteInfo> medals;
	public View emptyView;
	/**
	 * Taken from GameActivity.instance when the adapter is created, and used for every inflate and
	 * string lookup.
	 */
	public Context context = GameActivity.instance;
	public int totalMedals;
	public int ownedMedals;
	private long officerId;
	private MedalManagePage host;
	private boolean hideActions;

	public MedalListAdapter(final long officerId, final MedalManagePage host,
			final boolean hideActions) {
		this.officerId = officerId;
		this.host = host;
		this.hideActions = hideActions;
		this.initEmptyView();
		this.loadMedals();
	}

	/**
	 * Stores the row's views in a MedalViewHolder tag, so getView can refill recycled rows without
	 * looking the views up again.
	 */
	private View createItemView() {
		final View itemView = View
				.inflate(this.context, R.layout.officer_medal_item, null);
		final MedalViewHolder holder = new MedalViewHolder();
		holder.medalIcon = (ImageView) itemView.findViewById(R.id.medalicon);
		holder.nameText = (TextView) itemView.findViewById(R.id.medalname);
		holder.requiredText = (TextView) itemView
				.findViewById(R.id.medalitem_required);
		holder.descNameText = (TextView) itemView
				.findViewById(R.id.medaldesc_name);
		holder.descValueText = (TextView) itemView
				.findViewById(R.id.medaldesc_value);
		holder.wearButton = (ImageView) itemView.findViewById(R.id.wearbtn);
		itemView.setTag(holder);
		return itemView;
	}

	private void initEmptyView() {
		this.emptyView = View
				.inflate(this.context, R.layout.empty_medal_layout, null);
	}

	/**
	 * Second stage of wearing: runs the 11002 chain with act 2 and the current 12012 page.
	 * The listener receives the final 12012 reply.
	 */
	private void equipMedal(final ProtocolListener listener) {
		final RouteListMessage msg = (RouteListMessage) GameData.getInstance().getProtocol(
				12012);
		MedalRequests.sendEquipRequest(
				(byte) 2, this.officerId, msg.getExtraCurrentPage(),
				listener);
	}

	private void updateHeader() {
		final LinearLayout barLayout = (LinearLayout) this.emptyView
				.findViewById(R.id.medal_bar_layout);
		// The bar layout is cleared on each header bind because getView rebuilds the header every
		// time position 0 is shown; without this, bars would pile up.
		barLayout.removeAllViews();
		final RouteListMessage msg = (RouteListMessage) GameData.getInstance().getProtocol(
				12012);
		final MedalProgressBar bar = new MedalProgressBar(this.context);
		// Reads the message fields at bind time, while the text below uses the copies made in
		// loadMedals. For example, previousIndex 10 and nextIndex 3 give the text "3/10".
		bar.setOpenedCount(msg.getPreviousIndex());
		bar.setWornCount(msg.getNextIndex());
		barLayout.addView(bar.getRootView());
		((TextView) this.emptyView.findViewById(R.id.medalitem_info))
				.setText(this.ownedMedals + "/" + this.totalMedals);
		final ImageView adorn = (ImageView) this.emptyView
				.findViewById(R.id.adorn);
		adorn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 1);
				MedalListAdapter.this.openDressView();
			}
		});
		adorn.setVisibility(this.hideActions ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public int getCount() {
		// One header row plus one row per medal; with no route list, only the header is shown.
		return (this.medals != null) ? (this.medals.size() + 1) : 1;
	}

	@Override
	public Object getItem(int position) {
		// Positions are shifted by one for the header, so position 3 maps to medals.get(2); the
		// header has no item and, below, id 0.
		return (position == 0 || this.medals == null) ? null
				: this.medals.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return (position == 0 || this.medals == null) ? 0 : this.medals.get(position - 1).routeId;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		if (position == 0) {
			this.updateHeader();
			return this.emptyView;
		}
		// The header view is never reused as a medal row: if the recycled view is the header, a
		// new item view is made instead.
		if (view == null || view.getId() == this.emptyView.getId())
			view = this.createItemView();
		final MedalViewHolder holder = (MedalViewHolder) view.getTag();
		final RouteInfo route = this.medals.get(position - 1);
		ImageLoader.showImageById((int) route.updateTime,
				SpriteType.cimelia, holder.medalIcon);
		holder.nameText.setText(route.routeName);
		MedalTextColor.setQualityColor(holder.nameText, route.type);
		holder.requiredText.setText(this.context
				.getString(R.string.medalitemrequired) + route.startIndex);
		final StringBuilder options = new StringBuilder();
		final StringBuilder values = new StringBuilder();
		// Each stop adds one line to both columns, with names on the left and "+"-prefixed keys on
		// the right, and no trailing newline. For example, two stops with keys 5 and 10 give
		// "+5\n+10". Only the first stopCount entries of stops are read.
		for (int j = 0; j < route.stopCount; ++j) {
			final StringPair option = route.stops.get(j);
			options.append(option.value);
			values.append("+" + option.key);
			if (j < route.stopCount - 1) {
				options.append("\n");
				values.append("\n");
			}
		}

		holder.descNameText.setText(options.toString());
		holder.descValueText.setText(values.toString());
		holder.wearButton
				.setBackgroundResource(R.drawable.button_selector_cancel_equip);
		// A new listener is set on every bind, so a recycled row wears the route it now shows.
		holder.wearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.playButtonSound((byte) 1);
				MedalListAdapter.this.wearMedal(route.routeId);
			}
		});
		if (this.hideActions) {
			holder.wearButton.setVisibility(View.INVISIBLE);
		} else {
			holder.wearButton.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public void openDressView() {
		GameActivity.instance.showLoading();
		RouteListMessage msg = (RouteListMessage) GameData.getInstance()
				.getProtocol(12012);
		msg.setFull((byte) 1, this.officerId, 1, "", -1, -1,
				(byte) 41);
		GameData.getInstance().request(
				new ProtocolListener() {
					@Override
					public void onProtocolFinished(Protocol protocol) {
						// Replies are told apart by protocol.protocolId, which holds the protocol
						// number. Loading is hidden only when the 12012 reply arrives.
						if (protocol.protocolId == 12012) {
							GameActivity.instance.hideLoading();
							if (protocol.stateCode == 1) {
								ArmyMedalPage page = new ArmyMedalPage(
										MedalListAdapter.this.officerId,
										MedalListAdapter.this.host);
								GameActivity.instance.windowManager.showWindow(page);
							} else {
								MainSceneUi.getInstance().animToast
										.show(protocol.errorMessage);
							}
						}
					}
				}, msg.protocolId);
	}

	public void wearMedal(long routeId) {
		GameActivity.instance.showLoading();
		final TimeRangeMessage msg = (TimeRangeMessage) GameData.getInstance()
				.getProtocol(12004);
		msg.setRange(this.officerId, routeId);
		GameData.getInstance().request(
				new ProtocolListener() {
					@Override
					public void onProtocolFinished(Protocol protocol) {
						int protocolId = protocol.protocolId;
						// The same listener handles the 12004 reply and, through equipMedal, the
						// whole chain after it, so it tells replies apart by protocol id; replies
						// with other ids are ignored.
						if (protocolId != 12012) {
							if (protocolId == 12004) {
								if (protocol.stateCode == 1) {
									// Passing this makes the final 12012 reply of the chain come
									// back here, where the refresh happens.
									MedalListAdapter.this.equipMedal(this);
								} else {
									// Loading is hidden here only on failure; on success it stays
									// until the 12012 reply.
									GameActivity.instance.hideLoading();
									MainSceneUi.getInstance().animToast
											.show(protocol.errorMessage);
								}
							}
						} else {
							MedalListAdapter.this.host.onSelected();
							MedalListAdapter.this.host.getOwner().onRefresh();
							MedalListAdapter.this.host.getOwner()
									.getParentWindow().onRefresh();
							GameActivity.instance.hideLoading();
						}
					}
				}, msg.protocolId);
	}

	public void loadMedals() {
		final RouteListMessage msg = (RouteListMessage) GameData.getInstance().getProtocol(
				12012);
		// The counts are copied here, so the header text changes only when loadMedals runs again.
		this.totalMedals = msg.getPreviousIndex();
		this.ownedMedals = msg.getNextIndex();
		this.medals = msg.getExtraRoutes();
	}

	class MedalViewHolder { // medal items
		public ImageView medalIcon;
		public TextView nameText;
		public TextView requiredText;
		public TextView descNameText;
		public TextView descValueText;
		public ImageView wearButton;
	}

}
