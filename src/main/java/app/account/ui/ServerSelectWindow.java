/*
 * Lets the player pick a game server from the cached server-list reply and switch to it. The
 * content view wraps a ListPanel around an adapter that highlights the row whose id equals
 * ServerConfig.gameServerId. Tapping a row writes that entry's id, name, host and port into
 * ServerConfig, shows loading and asks gameInfo to change server. onRefresh redraws the bottom
 * label and the list so the label and the highlight follow whatever id ServerConfig now holds.
 */
package app.account.ui;

import app.game.action.SoundManager;
import app.list.ListPanel;
import app.net.ProtocolClient;
import app.net.ServerConfig;
import app.seprotocol.basic.ClientInfoAck;
import app.seprotocol.basic.RankEntry;
import app.seprotocol.basic.ServerListAck;
import app.ui.dialog.TabWindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

// 切换服务器界面
public class ServerSelectWindow extends TabWindow {
	private TextView currentServerText;
	private ListView serverList;

	public ServerSelectWindow(TabWindow parentWindow) {
		super(GameActivity.instance, parentWindow);
		setTitleRes(R.string.S11523);
	}

	@Override
	public View createContentView() {
		View view = View.inflate(GameActivity.instance,
				R.layout.account_change_server_content, null);

		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.server_list_layout);
		ListPanel listPanel = new ListPanel();
		// setAdapter returns the ListView that the panel builds, and it is kept so
		// refreshServerInfo can reach the adapter again later.
		serverList = listPanel.setAdapter(new ServerListAdapter());
		setServerItemClickListener(serverList);

		layout.addView(listPanel.getView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return view;
	}

	@Override
	public View createBottomView() {
		View view = LayoutInflater.from(GameActivity.instance).inflate(
				R.layout.account_change_server_bottom, null);
		// This field is assigned only here and refreshServerInfo writes to it, so the bottom view
		// has to exist before onRefresh runs.
		currentServerText = (TextView) view.findViewById(R.id.current_server);
		currentServerText.setText(GameActivity.instance
				.getText(R.string.S04996) + ServerConfig.gameServerName);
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

	public void setServerItemClickListener(ListView listView) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SoundManager.getInstance().playSound(R.raw.button_sound_default);
				// Reply 2 is the cached server list, and the tapped position is used directly as
				// an index into its entries, so the rows must be drawn in the same order.
				ServerListAck serverList = (ServerListAck) ProtocolClient
						.getInstance().getProtocol(2);
				RankEntry serverInfo = serverList.entries
						.get(position);
				// Must be computed before gameServerId is overwritten below, or it would always be
				// false.
				boolean anotherServer = ServerConfig.gameServerId != serverInfo.id;
				ClientInfoAck clientInfoAck = (ClientInfoAck) ProtocolClient
						.getInstance().getProtocol(1);
				// The cached client-info reply takes the chosen server's name as its notice title.
				clientInfoAck.noticeTitle = serverInfo.name;
				ServerConfig.gameServerId = serverInfo.id;
				ServerConfig.gameServerName = serverInfo.name;
				// address is "host:port"
				String[] tokens = serverInfo.address.split(":");
				ServerConfig.gameHost = tokens[0];
				ServerConfig.gamePort = Integer.parseInt(tokens[1]);
				GameActivity.instance.showLoading();
				// changeServer is also told whether the chosen id differs from the one held before
				// this tap.
				GameActivity.instance.gameInfo.changeServer(serverInfo.name,
						anotherServer);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Delegates to refreshServerInfo, so the label and the highlight are re-read from
		// ServerConfig.
		refreshServerInfo();
	}

	/**
	 * Redraws the current-server label and the list, so the highlight follows the new gameServerId.
	 */
	public final void refreshServerInfo() {
		currentServerText.setText(GameActivity.instance
				.getText(R.string.S04996) + ServerConfig.gameServerName);
		((BaseAdapter) serverList.getAdapter()).notifyDataSetChanged();
	}

	public class ServerListAdapter extends app.account.ui.ServerListAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The base adapter builds the row. This subclass only adds the highlight background
			// for the row of the current server.
			View v = super.getView(position, convertView, parent);
			// The row whose id equals ServerConfig.gameServerId gets the yellow background.
			RankEntry s = serverData.entries.get(position);
			if (ServerConfig.gameServerId == s.id) {
				v.setBackgroundResource(R.drawable.bg_selector_list_item_yellow);
			}
			return v;
		}

	}
}
