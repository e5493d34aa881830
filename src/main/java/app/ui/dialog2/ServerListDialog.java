/*
 * Lists the game servers in a tab window and, when one is tapped, points the connection settings
 * at it. The click handler reads the server entries from protocol 2, splits the chosen entry's
 * address into host and port, stores its id and name in ServerConfig, sets the client info's
 * notice title, and passes the name and whether the server id changed to gameInfo.V.
 */
package app.ui.dialog2;

import app.account.ui.ServerListAdapter;
import app.game.action.SoundManager;
import app.list.ListPanel;
import app.net.ProtocolClient;
import app.net.ServerConfig;
import app.seprotocol.basic.ClientInfo;
import app.seprotocol.basic.RankEntry;
import app.seprotocol.basic.RankList;
import app.ui.dialog.TabWindow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class ServerListDialog extends TabWindow
{
	public ServerListDialog(TabWindow parent)
	{
		super(GameActivity.instance,parent);
		setTitleRes(R.string.nv01s024);
		setExitButtonVisible(false);
	}

	@Override
	public View createContentView()
	{
		ListPanel list = new ListPanel();
		ListView listView = list.getListView();
		listView.setAdapter(new ServerListAdapter());
		listView.setClickable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				SoundManager.getInstance().playSound(R.raw.button_sound_default);
				onHide();
				RankList servers=(RankList)ProtocolClient.getInstance().createProtocol(2);
				RankEntry server=servers.entries.get(position);
				// Must be computed before gameServerId is overwritten below; moved later it would always
				// be false.
				boolean isNewUser=ServerConfig.gameServerId != server.id;
				ClientInfo clientInfo=(ClientInfo)ProtocolClient.getInstance().createProtocol(1);
				clientInfo.noticeTitle=server.name;
				// address holds "host:port"
				String[] infos=server.address.split(":");
				ServerConfig.gameHost=infos[0];
				// An address without a colon makes infos[1] throw, and a non-numeric port throws
				// after gameHost has already been stored.
				ServerConfig.gamePort=Integer.parseInt(infos[1]);
				ServerConfig.gameServerId=server.id;
				ServerConfig.gameServerName=server.name;
				GameActivity.instance.gameInfo.V(ServerConfig.gameServerName,isNewUser);
			}
		});
		return list.getView();
	}

	@Override
	public View createBottomView()
	{
		return null;
	}

	@Override
	public void onRemove()
	{
	}

	@Override
	public void onSelected()
	{

	}

	@Override
	public void onDeselected()
	{

	}

	@Override
	public void onHide()
	{

	}
	@Override
	public void onRefresh()
	{

	}
}
