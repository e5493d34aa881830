/*
 * Adapts the `AlarmItem` list held by a `MoveListState` to rows of a list view. Clicking a row
 * sends a selection through a new `MoveSelectCommand` with this adapter as its listener. On
 * success `onSelect` opens a `BattleDetailPage` using the token from protocol 20011; on failure
 * `onError` shows a toast.
 */
package app.capital.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.net.packet.AlarmItem;
import app.net.packet.TokenProtocol;
import app.net.GameData;
import app.ui.dialog.TabWindow;
import app.ui.intelligence.BattleDetailPage;
import app.ui.intelligence.IntelligenceItemUtil;
import app.ui.intelligence.ReportDetailHolder;
import app.ui.mainscene.MainSceneUi;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

/**
 * 迁移目标列表适配器。
 */
public class MoveListAdapter extends BaseAdapter implements MoveItemListener {
	/**
	 * Replaced on every `reloadItems`; `MoveListState` never hands out null, so `getCount` can use
	 * it directly.
	 */
	public List<AlarmItem> items;
	public MoveListState data;
	public Context context;
	public TabWindow page;

	/** 构造迁移目标列表适配器对象。 */
	public MoveListAdapter(Context ctx, MoveListState data, TabWindow page) {
		this.context = ctx;
		this.data = data;
		this.page = page;
		// Loads items in the constructor so `getCount` works before any explicit reload.
		reloadItems();
	}

	/** 在业务执行失败时提示错误信息。 */
	@Override
	public void onError(String message) {
		MainSceneUi.getInstance().animToast.show(message);
	}

	/** 选择成功后打开条目详情页。 */
	@Override
	public void onSelect(AlarmItem item) {
		TokenProtocol token = (TokenProtocol) GameData.getInstance().getProtocol(20011);
		// Reads the token from the same shared protocol 20011 object that the selection request
		// filled in.
		BattleDetailPage detailPage = new BattleDetailPage(page, item, true, token.token);
		GameActivity.instance.windowManager.open(detailPage);
	}
	
	/** 刷新列表与适配器绑定的数据。 */
	public void reloadItems() {
		// Re-reads protocol 20008 through `MoveListState` before taking its list.
		data.reload();
		this.items = data.getItems();
	}

	/** 返回当前列表的条目数量。 */
	@Override
	public int getCount() {
		return items.size();
	}

	/** 返回指定位置对应的数据对象。 */
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the `AlarmItem`.
		return position;
	}

	/** 返回指定行对应的稳定 id。 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 生成或复用列表项视图。 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportDetailHolder holder;
		if (convertView == null) {
			holder = new ReportDetailHolder();
			convertView = IntelligenceItemUtil.inflateItemView(holder);
		} else {
			holder = (ReportDetailHolder) convertView.getTag();
		}
		//取出当前条目
		final AlarmItem item = items.get(position);
		int golden = context.getResources().getColor(R.color.golden);
		int titleColor ;
		// Codes -5, -4, -3, 1, 2 and 11 share 0xffff0000; 0 gets 0xffd6ff00; any other code, for
		// example -1 or 5, falls to 0xffffd600.
		switch(item.extraCode){
		case -5:
		case -4:
		case -3:
			titleColor = 0xffff0000; break;
		case 0:
			titleColor = 0xffd6ff00; break;
		case 1:
		case 2:
		case 11:
			titleColor = 0xffff0000; break;
		default: 
			titleColor = 0xffffd600; 
		}
		holder.title.setText(item.owner);
		holder.title.setTextColor(titleColor);
		int code = item.extraCode;
		// Codes 12, -12, 13 and -13 hide the left panel entirely. Any other code fills it: text
		// "A" with code 3 and index 7 shows as "A[3,7]". It is also made visible again because a
		// recycled row may have been hidden.
		if(code == 12 
		|| code == -12
		|| code == 13
		|| code == -13) {
			holder.leftPanel.setVisibility(View.GONE);
		}else {
			holder.typeText.setText(item.text+"["+item.code+","+item.index+"]");
			holder.statusText.setText(item.content+"["+item.startPos+","+item.endPos+"]");
			holder.timeText.setText(GameUtils.formatDateTime(item.serial));
			holder.leftPanel.setVisibility(View.VISIBLE);
		}
		//选择
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SoundPlayer.playButtonSound((byte)0);
				// A new command is built per click and the final `item` is captured, so each click
				// selects the row it was bound to.
				MoveSelectCommand cmd = new MoveSelectCommand(MoveListAdapter.this);
				cmd.select(item);
			}
		});
		return convertView;
	}
}
