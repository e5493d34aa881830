/*
 * Shows a large alert that lists, as a grid of buttons, the sub-items of the first mail item in
 * data 20. Each button shows the item's alias, or its name when the alias is null or empty.
 * Tapping one sends an account bind for the dialog's player id and that item's name. When that
 * protocol returns state 1, the alert closes and the battlefield scene shows a chat bubble.
 */
package app.battle.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;

import app.battle.map.BattlefieldScene;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.mail.MailData;
import app.net.mail.MailItem;
import app.ui.alert.AlertContent;
import app.ui.alert.AlertManager;
import game.protocol.village.AccountBind;

public class BattleChatDialog extends AlertContent {
	public ChatGridAdapter adapter;
	public MailData chatData;
	public long playerId;

	public ArrayList<MailItem> messages;

	public BattleChatDialog(long playerId, BattlefieldScene listener) {
		this.playerId = playerId;
		this.listener = listener;
		super.size = AlertSize.Large;
		super.titleLeftAligned = true;
		super.hasCloseButton = true;
		contentView = View.inflate(activity, R.layout.battle_scene_chat_grid,
				null);

		chatData = (MailData) GameData.getInstance().intent(20);
		messages = new ArrayList<MailItem>();
		// With no mail items the title is blank and the grid is empty; otherwise the adapter reads
		// the first item's subItems list directly, so changes to that list show up on the next
		// refresh.
		if (chatData.items.size() > 0) {
			setTitle(chatData.items.get(0).title);
			messages = chatData.items.get(0).subItems;
		} else {
			setTitle("");
			messages = new ArrayList<MailItem>();
		}

		adapter = new ChatGridAdapter();
		GridView grid = (GridView) contentView
				.findViewById(R.id.battle_chat_grid);
		grid.setAdapter(adapter);
	}

	/**
	 * Receives showChatBubble once a bind succeeds; set by the constructor.
	 */
	public BattlefieldScene listener;

	public class ChatGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the MailItem; getView reads messages
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ChatViewHolder holder;

			if (convertView == null) {
				holder = new ChatViewHolder();
				LinearLayout view = new LinearLayout(activity);
				convertView = view;

				view.setOrientation(LinearLayout.HORIZONTAL);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(params);
				view.setGravity(Gravity.CENTER);

				holder.button = new Button(activity);
				holder.button.setBackgroundResource(R.drawable.battle_chat_msg_btn);
				holder.button.setTextColor(Color.WHITE);
				holder.button.setTextSize(16);
				holder.button.setGravity(Gravity.CENTER);
				view.addView(holder.button);

				convertView.setTag(holder);
			} else {
				holder = (ChatViewHolder) convertView.getTag();
			}

			final MailItem item = messages.get(position);
			if (item.alias != null && !"".equals(item.alias)) {
				holder.button.setText(item.alias);
			} else {
				holder.button.setText(item.name);
			}
			// The listener is reassigned on every bind because recycled rows keep the previous
			// row's listener and item.
			holder.button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AccountBind bind = (AccountBind) GameData.getInstance()
							.intent(21005);
					bind.setAccount(playerId, item.name);
					// A fresh listener is registered for 21005 on every tap, after the request is
					// sent.
					GameData.getInstance().register(
							new ProtocolListener() {
								@Override
								public void onProtocolFinished(Protocol obj) {
									// Any state other than 1 leaves the dialog open with no
									// feedback.
									if (obj.stateCode == 1) {
										AlertManager.hide();
										listener.showChatBubble();
									}
								}
							}, new int[] { 21005 });
				}
			});
			return convertView;
		}

		public class ChatViewHolder {
			public Button button;
		}
	}
}
