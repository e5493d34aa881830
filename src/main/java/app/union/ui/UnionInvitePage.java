/*
 * Lists pending union invitations from the GroupListPacket cached under key 5003, and lets the
 * player cancel one or open a dialog to invite someone. Each row shows a head image, a name, a
 * number and a tag. A row's cancel button builds an InviteRequest from the row's id and this
 * page's unionId, then sends it through the callback that ActionFactory creates for 79. Rows
 * redraw only when the tab is selected.
 */
package app.union.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.ListPanel;
import app.net.GameData;
import app.net.message.data.GroupListPacket;
import app.net.message.data.ItemInfo;
import app.core.request.ActionFactory;
import app.core.message.InviteRequest;
import app.core.request.RequestCallback;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 邀请列表页面
 */
public class UnionInvitePage extends TabWindow {
	public ListPanel listView;
	public InviteAdapter adapter;
	public final int unionId;

	/**
	 * unionId is fixed at construction and goes into the type field of every cancel request that
	 * this page sends.
	 */
	public UnionInvitePage(int unionId) {
		super(GameActivity.instance);
		setTitleRes(R.string.S161);
		this.unionId = unionId;
	}

	@Override
	public View createContentView() {
		listView = ListPanel.create();
		listView.setEmptyTextResId(R.string.nv01s153);
		adapter = new InviteAdapter();
		listView.getListView().setAdapter(adapter);
		listView.updateEmptyState();
		return listView.getView();
	}

	@Override
	public View createBottomView() {
		View panel = View.inflate(activity, R.layout.union_invite_bottom, null);
		Button invite = (Button) panel.findViewById(R.id.union_invite);
		invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				UnionInviteDialog inviteDialog = new UnionInviteDialog(activity);
				AlertManager.show(activity, inviteDialog);
			}
		});
		return panel;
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
		// The adapter holds the same packet object, so notifying it redraws the rows from the
		// packet's current contents. The empty state is updated afterwards so that it matches the
		// new count.
		adapter.notifyDataSetChanged();
		listView.updateEmptyState();
	}

	@Override
	public void onRefresh() {
	}

	public class InviteAdapter extends BaseAdapter {
		public final GroupListPacket unionData;
		public InviteRequest pendingUnion;

		public InviteAdapter() {
			unionData = (GroupListPacket) GameData.getInstance().getData(5003);
		}

		public void dispatchRequest(RequestCallback callBack) {
			callBack.send(pendingUnion);
		}

		@Override
		public int getCount() {
			// The count comes from groupCount, while getView indexes groups by position, so
			// groupCount must not exceed the list size.
			return unionData.groupCount;
		}

		@Override
		public Object getItem(int position) {
			// This returns the position itself, not the row data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// The row item is read once per bind and captured as final, and the cancel listener is
			// set again each time, so the listener targets this row.
			final ItemInfo item = unionData.groups.get(position);
			InviteHolder holder = null;
			if (null == view) {
				view = View.inflate(activity,
						R.layout.union_manage_invite_item, null);
				holder = new InviteHolder();
				holder.nameText = (TextView) view
						.findViewById(R.id.union_invite_name);
				holder.rankText = (TextView) view
						.findViewById(R.id.union_invite_rank);
				holder.inviterText = (TextView) view
						.findViewById(R.id.union_invite_inviter);
				holder.cancelButton = (ImageButton) view
						.findViewById(R.id.union_invite_cancel);
				holder.headIcon = (ImageView) view
						.findViewById(R.id.union_invite_head_icon);
				view.setTag(holder);
			} else {
				holder = (InviteHolder) view.getTag();
			}
			ImageLoader.showImageById(item.level, SpriteType.head,
					holder.headIcon);
			holder.nameText.setText(item.name);
			holder.rankText.setText("" + item.quantity);
			holder.inviterText.setText(item.tag);
			holder.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.playButtonSound((byte) 0);
					// Each tap builds a new request and stores it in pendingUnion, which
					// dispatchRequest sends. The field keeps the last request after it is sent.
					pendingUnion = new InviteRequest();
					pendingUnion.id = item.id;
					pendingUnion.type = unionId;
					dispatchRequest(ActionFactory.getInstance().create(79));
				}
			});
			view.setBackgroundResource(R.drawable.list_bg_unclickable);
			return view;
		}

		public class InviteHolder {
			public TextView nameText;
			public TextView rankText;
			public TextView inviterText;
			public ImageButton cancelButton;
			public ImageView headIcon;
		}
	}

}
