/*
 * Supplies list rows for one ChannelState, picked by index from the MultiPacket cached under key
 * 5008, and shows each PlayerData's nickname, account, level and badge. Tapping a row runs an
 * InfoCommand for that player's id, with the parent TabWindow as its position. Tapping a row's
 * delete button writes the index and the player id into the shared DiplomacyRequest field and
 * sends it through the callback that ActionFactory creates for 91. The request object is created
 * once and reused, so each send carries what the last tap wrote.
 */
package app.union.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.battle.step.InfoCommand;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.message.data.ChannelState;
import app.net.message.data.MultiPacket;
import app.net.message.data.PlayerData;
import app.core.request.ActionFactory;
import app.request.DiplomacyRequest;
import app.core.request.RequestCallback;
import app.ui.dialog.TabWindow;
import app.ui.screen.action.data.SlotInfo;

import com.belleria.war2victorylib.R;

public class DiplomacyAdapter extends BaseAdapter {
	public final ChannelState unionData;
	public Context context;
	public final byte torvaNorIndex;
	public TabWindow parentPage;
	public DiplomacyRequest request;

	/**
	 * Resolves unionData once, and the count and the rows are read from that same object
	 * afterwards. If GameData later holds a different ChannelState, this adapter does not see it
	 * until a new adapter is built.
	 */
	public DiplomacyAdapter(byte torvaNorIndex, Context context,
			TabWindow parentPage) {
		super();
		this.torvaNorIndex = torvaNorIndex;
		this.context = context;
		this.parentPage = parentPage;

		MultiPacket multiMessage = (MultiPacket) GameData.getInstance()
				.getData(5008);
		// torvaNorIndex must be a valid index into handlers. It is a byte, so only 0 to 127 can
		// reach here as a non-negative index.
		unionData = multiMessage.handlers.get(torvaNorIndex);
	}

	public void dispatchRequest(RequestCallback requestcallback) {
		requestcallback.send(request);
	}

	@Override
	public int getCount() {
		// The count comes from entryCount, not from the size of entries, but getView indexes
		// entries by position, so the two must agree.
		return unionData.entryCount;
	}

	@Override
	public Object getItem(int index) {
		return unionData.entries.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiplomacyHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.union_diplomacy_item, null);
			holder = new DiplomacyHolder();
			holder.unionText = (TextView) convertView
					.findViewById(R.id.union);
			holder.commanderText = (TextView) convertView
					.findViewById(R.id.commander);
			holder.memberText = (TextView) convertView
					.findViewById(R.id.member);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.delete_button);
			holder.rankIcon = (ImageView) convertView
					.findViewById(R.id.rank_torvanor_icon);
			convertView.setTag(holder);
		} else {
			holder = (DiplomacyHolder) convertView.getTag();
		}

		// The player is captured as final so that both listeners below act on this row's player.
		// Both listeners are set again on every bind, so a recycled view takes the new row's
		// player.
		final PlayerData player = unionData.entries.get(position);
		holder.unionText.setText(player.nickname);
		holder.commanderText.setText(player.account);
		holder.memberText.setText(player.level + "");
		ImageLoader.showImageById(player.slot, SpriteType.badget,
				holder.rankIcon);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				SlotInfo slotInfo = new SlotInfo();
				slotInfo.position = parentPage;
				slotInfo.index = player.id;
				InfoCommand info = new InfoCommand(slotInfo);
				info.execute();
			}
		});
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 1);
				if (request == null)
					request = new DiplomacyRequest();
				request.slotId = torvaNorIndex;
				request.id = player.id;
				dispatchRequest(ActionFactory.getInstance().create(91));
			}
		});

		// Backgrounds alternate by parity: positions 0, 2 and 4 get the light selector, and 1, 3
		// and 5 get the dark one.
		int mod = position % 2;
		convertView.setBackgroundResource(mod == 0 ? R.drawable.bg_selector_list_item
				: R.drawable.bg_selector_list_item_dark);
		return convertView;
	}

	public class DiplomacyHolder {
		public TextView unionText;
		public TextView commanderText;
		public TextView memberText;
		public ImageButton deleteButton;
		public ImageView rankIcon;
	}

}
