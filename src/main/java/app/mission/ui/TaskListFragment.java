/*
 * One tab of the task list, tied to a TaskSummary type. It loads that tab's tasks by setting
 * TaskStore.selectedTab and sending 10001, builds the list on the first reply and refreshes it on
 * later ones, and keeps the tab icon in step with the summary's tip and new counts from TaskData
 * (10005). A successful claim from a row button sets claimState to 1 and sends refresh requests,
 * so the next 10001 reply shows the reward alert. Rows for tasks that are both auto-claimable and
 * claimable are pushed to the main scene's tip bar.
 */
package app.mission.ui;

import app.battle.action2.OpenWorldAction;
import app.battle.popup.ItemData;
import app.game.action.SoundPlayer;
import app.game.hud.GameListFactory;
import app.list.ListPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.msg.RewardItem;
import app.net.msg.RewardResult;
import app.net.msg.TaskData;
import app.net.msg.TaskInfo;
import app.net.msg.TaskStore;
import app.net.msg.TaskSummary;
import app.net.msg.TaskTipMessage;
import app.ui.dialog.NetTabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.RewardAlert;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class TaskListFragment extends NetTabWindow implements ProtocolListener {
	public TaskSummary task;
	public TaskAdapter adapter;
    public ListView listView;
	/**
	 * Set to 1 by a successful 10003 reply and reset to 0 by every 10001 reply. It tells the 10001
	 * branch whether to show the rewards.
	 */
	public int claimState = 0;
	
	public TaskListFragment(TaskSummary task) {
		this.task = task;
		setTitle(task.name);
	}
	
	@Override
	public View getTabView(boolean smart) {
		// The tab view is always requested with false, whatever smart is, and the icon is updated
		// before the view is returned.
		final View tabView = super.getTabView(false);
		updateTaskState();
		return tabView;
	}
	
	@Override
	public View createBottomView() {
		return null;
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
		super.onSelected();
		
		// The first selection while autoLoad is set loads the data once. Later selections only
		// redraw, and both paths are skipped while a load is running.
		if (autoLoad && !loading) {
			showLoading();
			autoLoad = false;
			loadData();
		} else if (!loading) {
			refreshList();
		}
	}
	
	/**
	 * Needs createList to have run, because adapter and listView are null before the first 10001
	 * reply. setSelection(0) scrolls back to the first row.
	 */
	public final void refreshList() {
		updateTaskState();
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
		listView.invalidate();
	}

	/**
	 * The tip icon wins over the new icon. For example, tipCount 2 and newCount 5 show the tip
	 * icon. If TaskData no longer has this type, the old summary's counts are zeroed and the icon
	 * is hidden.
	 */
	public void updateTaskState() {
		// 重新获取该类型的任务摘要，并按新任务、提示数量更新页签图标
		TaskSummary newTask = ((TaskData)GameData.getInstance().getProtocol(10005)).getSummary(task.type);
		if(newTask != null){
			task = newTask;
			if(task.tipCount > 0){
				setIconResource(R.drawable.task_tip);
			}else if(task.newCount > 0){
				setIconResource(R.drawable.task_new);
			}else{
				setIconVisible(false);
			}
		}else{
            task.tipCount = 0;
            task.newCount = 0;
            setIconVisible(false);
        }
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onProtocolFinished(Protocol protocol) {
		switch (protocol.protocolId) {
		case 10005:
		    updateTaskState();
			break;
		// The first reply builds the list, and later replies refresh it in place.
		case 10001:
			if (adapter == null) {
				createList();
			} else {
				refreshList();
			}
			showLoaded();
			GameActivity.instance.hideLoading();
			//显示奖励
			if(claimState ==1){
				RewardResult rewardResult =  (RewardResult) GameData.getInstance().getProtocol(10003);
                if(rewardResult.stateCode == 1){
                	ArrayList<ItemData> items = new ArrayList<ItemData>();
                	boolean isRemove = false;
                	for(int i = 0;i<rewardResult.rewards.size();i++){
                		RewardItem it = rewardResult.rewards.get(i);
                		ItemData item = new ItemData();
                		item.name = it.name;
                		item.count = it.count;
                		item.type = it.type;
                		item.icon = it.icon;
                		item.removed = (it.removed == 1);
                		if(item.removed) isRemove = true;
                		items.add(item);
                	}
                	new RewardAlert(activity, items, (byte) (isRemove ? 2 : 1)).show();
                	
                	//刷新任务列表
                	GameData.getInstance().send(this, 2026);
                	TaskStore taskStore = (TaskStore) GameData.getInstance().getProtocol(10001);
                    taskStore.selectedTab = ((TaskListPage)getOwner()).getState();
                    GameData.getInstance().send(this, 1005, 10001, 10005);
                }
			}
			claimState = 0;
	        break;
		case 10003://领取奖励
            // Success marks a pending claim and requests a reload. The tip is reset only when the
            // bottom bar exists and its task is the claimed one. A reply with any other stateCode
            // changes nothing here.
            RewardResult rr = (RewardResult) protocol;
            if(rr.stateCode == 1){
            	claimState = 1;
            	GameData.getInstance().send(this, 2026);
            	TaskStore taskStore = (TaskStore) GameData.getInstance().getProtocol(10001);
                taskStore.selectedTab = ((TaskListPage)getOwner()).getState();
                GameData.getInstance().send(this, 10005, 1005, 10001);
                TaskTipMessage msg =  (TaskTipMessage)GameData.getInstance().getProtocol(10008);
                if(null == MainSceneUi.getInstance().bottomBar)break;
                if(rr.taskId != msg.taskId)break;//完成的任务id相同才删除提示
                msg.reset();
                MainSceneUi.getInstance().bottomBar.registerListener();
            }
       		break;
		default:
			break;
		}
	}

	@Override
	public void loadData() {
		((TaskStore) GameData.getInstance().getProtocol(10001)).selectedTab = getStateValue();
		GameData.getInstance().send(this, 10001);
	}
	
	/**
	 * The summary type doubles as the tab value sent to the server and, minus one, as the index
	 * into tasksByTab.
	 */
	public byte getStateValue(){
		return (byte)task.type;
	}

	/**
	 * Builds the list panel around a TaskAdapter for this tab's type, shows no_task when the list
	 * is empty, and removes the row dividers.
	 */
	public void createList() {
		final ListPanel holder = GameListFactory.createHolder();
		adapter = new TaskAdapter((byte)task.type);
		holder.setEmptyTextResId(R.string.no_task);
		listView = holder.setAdapter(adapter);
		listView.setDividerHeight(0);
		setContent(holder.getView());
	}

	public class TaskAdapter extends BaseAdapter {

		public ArrayList<TaskInfo> tasks;
		public byte type;

		public TaskAdapter(byte _type) {
            // tasksByTab is indexed by type minus one, so type 2 reads index 1. A null entry gives
            // zero rows.
            tasks = ((TaskStore) GameData.getInstance().getProtocol(10001)).tasksByTab.get(_type - 1);

			type = _type;
		}
		
		@Override
		public void notifyDataSetChanged() {
			// The tab's list is read again on every notify because a reload may have replaced the
			// list object in TaskStore.
			tasks = ((TaskStore) GameData.getInstance().getProtocol(10001)).tasksByTab.get(type - 1);
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tasks == null ? 0 : tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			TaskItemViewHolder holder;
			View ret = convertView;
			// This local task shadows the fragment's summary field, which the click handler
			// reaches through TaskListFragment.this.
			final TaskInfo task = tasks.get(position);
			if (convertView == null) {
				holder = new TaskItemViewHolder();
				ret = View.inflate(activity,
						R.layout.task_list_item, null);
				holder.newIcon = (ImageView) ret.findViewById(R.id.task_new);
				holder.getButton = (ImageView) ret
						.findViewById(R.id.btn_task_list_get);
				holder.nameView = ((TextView) ret.findViewById(R.id.task_list_text));
				ret.setTag(holder);
			} else {
				holder = (TaskItemViewHolder) ret.getTag();
			}
			// read == 0 shows the new marker, and claimable == 1 shows the claim button.
			holder.newIcon.setVisibility(task.read == 0 ? View.VISIBLE : View.INVISIBLE);
			holder.getButton
					.setVisibility(task.claimable == 1 ? View.VISIBLE
							: View.INVISIBLE);
			holder.nameView.setText(task.name);
			// Even and odd rows use different backgrounds.
			ret.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);

			ret.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap marks the task read locally, opens it with OpenWorldAction and lowers
					// the tab summary's newCount by one.
					task.read = 1;
					new OpenWorldAction(getOwner(), task.name, task.id, false).execute();
					TaskListFragment.this.task.newCount--;
				}
			});

			holder.getButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                	SoundPlayer.playButtonSound((byte) 1);//按钮音
                	// Fills the shared 10003 request with this row's task id and sends it with the
                	// fragment as listener, so the reply reaches the 10003 case.
                	GameActivity.instance.showLoading();
                	RewardResult rewardResult =  (RewardResult) GameData.getInstance().getProtocol(10003);
                	rewardResult.request(task.id);
                    GameData.getInstance().send(TaskListFragment.this, 10003);
				}
			});
			
			//可自动领取且可领取的任务显示到任务提示栏
			if(task.autoClaimable == 1 && task.claimable == 1){
				 if(null != MainSceneUi.getInstance().bottomBar){
					TaskTipMessage msg  = (TaskTipMessage)GameData.getInstance().getProtocol(10008);
					msg.taskId = task.id;
					msg.text = task.name;
					msg.showButton = task.claimable;
					MainSceneUi.getInstance().bottomBar.showTip(msg);
				 }
			}
			return ret;
		}

		public class TaskItemViewHolder {
			public ImageView newIcon;
			public TextView nameView;
			public ImageView getButton;
		}
	}
}
