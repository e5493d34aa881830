/*
 * Shows one task's detail window: its targets with finished or unfinished state, its HTML
 * description, its rewards and a claim button, all built from the TaskInfo taken from the
 * ResultMessage stored under protocol 10002 when the page is constructed. The claim button is
 * enabled only when no target has status 0. Pressing it fills the shared RewardResult stored under
 * 10003 with the task id and sends it with this page as listener. The reply comes back to
 * onProtocolFinished, which shows a RewardAlert or asks for a list refresh, depending on the
 * static auto-claim flag and whether a list page is attached, and may reset the bottom tip bar.
 */
package app.mission.ui;

import app.battle.popup.ItemData;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.game.action.TaskHtml;
import app.game.hud.GridFactory;
import app.image.ImageLoader;
import app.image.ImageTypes;
import app.image.SpriteType;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.net.msg.MissionTarget;
import app.net.msg.ResultMessage;
import app.net.msg.RewardItem;
import app.net.msg.RewardResult;
import app.net.msg.TaskInfo;
import app.net.msg.TaskStore;
import app.net.msg.TaskTipMessage;
import app.ui.dialog.TabWindow;
import app.ui.dialog.SingleScrollWindow;
import app.ui.menu.RewardAlert;
import app.ui.mainscene.MainSceneUi;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.List;

// 任务详情界面
public class MissionDetailPage extends SingleScrollWindow implements ProtocolListener {

    public TextView tvRewardTitle;
    public TextView tvDescription;
    public Button btnReward;
    public TaskInfo task;
    /**
     * One LayoutParams instance, wrap content in both directions, is set on every reward cell that
     * addRewardItem builds.
     */
    public final LinearLayout.LayoutParams rewardItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public String taskTypeName;
    public byte openFrom;
    /**
     * Static, so it is shared by every detail page. When true, a successful claim reply shows the
     * rewards and returns at once, with no list refresh and no tip reset.
     */
    public static boolean _isAutoGetReward;
    /**
     * When non-null, a successful claim reloads the task list instead of showing the rewards here;
     * the reward alert then appears in the 10001 branch.
     */
    public TaskListPage listPage;
    public RewardAdapter rewardAdapter;

    public MissionDetailPage(TabWindow parent, String taskTypeName)
    {
        super(GameActivity.instance, parent);
        // The parent is cast, so a parent of any other TabWindow type throws ClassCastException
        // here, while a null parent leaves listPage null.
        listPage = (TaskListPage) parent;
        // claimReward reads the task id from the 10002 message again rather than from this field,
        // so the two agree only while that message still holds the same task.
        task = ((ResultMessage) GameData.getInstance().getProtocol(10002)).getTask();
        this.taskTypeName = taskTypeName;
    }

    @Override
    public View createBottomView()
    {
        View layout = View.inflate(activity, R.layout.mission_detail_layout_bottom, null);
        btnReward = (Button) layout.findViewById(R.id.mission_button_reward);
        btnReward.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundPlayer.playButtonSound((byte) 0);
                claimReward();
            }
        });

        // The scan stops at the first target with status 0. An empty target list leaves the flag
        // false, so the button is enabled.
        boolean hasNotComplete = false;
        for (int i = 0, len = task.targets.size(); i < len; i++)
        {
            if (task.targets.get(i).status == 0)
            {
                hasNotComplete = true;
                break;
            }
        }
        if (hasNotComplete)
        {
            btnReward.setEnabled(false);
        }else{
            btnReward.setEnabled(true);
        }
        // openFrom is 0 unless a caller sets it to 1 before this view is built. In that case the
        // task is copied into the shared tip message and shown on the bottom bar, with its button
        // shown (1) only when every target is done.
        if(openFrom == 1){
            TaskTipMessage msg =  (TaskTipMessage)GameData.getInstance().getProtocol(10008);
            msg.taskId = task.id;
            msg.text = task.name;
            msg.showButton = (byte) (hasNotComplete ? 0 : 1);
            MainSceneUi.getInstance().bottomBar.showTip(msg);
        }
        return layout;
    }

    @Override
    public void onHide()
    {

    }

    @Override
    public void onRemove()
    {

    }

    @Override
    public void onDeselected()
    {

    }

    @Override
    public void onSelected()
    {
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onProtocolFinished(Protocol protocol)
    {
        // Cases that break fall through to the tip reset after the switch, and cases that return
        // skip it. Example: a 10003 reply with stateCode 1, the auto flag off and no list page,
        // whose taskId equals the tip's taskId, shows the alert, breaks, and then resets the tip.
        switch (protocol.protocolId)
        {
        // This is the reply to the list reload sent from the 10003 branch. It clears every window,
        // this one included, and reads the rewards from the stored 10003 RewardResult, not from
        // this protocol.
        case 10001:
            this.activity.windowManager.clearAll();
            GameActivity.instance.hideLoading();
            
            //显示奖励
            RewardResult result = (RewardResult) GameData.getInstance().getProtocol(10003);
            ArrayList<ItemData> items = new ArrayList<ItemData>();
            // Set when any reward has removed == 1, which picks alert mode 2 over 1. For example,
            // rewards with removed flags 0 and 1 give mode 2.
            boolean isRemove = false;
            for(int i = 0;i<result.rewards.size();i++){
                RewardItem it = result.rewards.get(i);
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
            TaskTipMessage tipMsg =  (TaskTipMessage)GameData.getInstance().getProtocol(10008);
            // The tip is reset only when a bottom bar exists and the claimed task is the one the
            // tip shows. Otherwise the method returns early.
            if(null == MainSceneUi.getInstance().bottomBar || result.taskId != tipMsg.taskId){//完成的任务id相同才删除提示
                return;
            }
            break;
        case 10003:// 领取奖励
            RewardResult rr = (RewardResult) protocol;
            // Any stateCode other than 1 hides the loading view and re-enables the button so the
            // claim can be retried. The tip is left alone.
            if(rr.stateCode != 1){
                GameActivity.instance.hideLoading();
                btnReward.setEnabled(true);
                return;
            }
            if(_isAutoGetReward){
                GameActivity.instance.hideLoading();

                //显示奖励
                ArrayList<ItemData> items1 = new ArrayList<ItemData>();
                boolean isRemove1 = false;
                for(int i = 0;i<rr.rewards.size();i++){
                    RewardItem it = rr.rewards.get(i);
                    ItemData item = new ItemData();
                    item.name = it.name;
                    item.count = it.count;
                    item.type = it.type;
                    item.icon = it.icon;
                    item.removed = (it.removed == 1);
                    if(item.removed) isRemove1 = true;
                    items1.add(item);
                }
                new RewardAlert(activity, items1, (byte) (isRemove1 ? 2 : 1)).show();
                //移除完成窗口
                this.onHide();
                return;
            }
            // selectedTab is set before the send so that the reloaded list matches the tab now
            // open. The 10001 reply then lands in the case above, which shows the rewards.
            if(this.listPage!=null){
                //刷新任务列表
                TaskStore taskStore = (TaskStore) GameData.getInstance().getProtocol(10001);
                taskStore.selectedTab = listPage.getState();
                GameData.getInstance().send(this, 2026, 10005, 1005, 10001);
                return;
            }
            // Without a list page, the alert below is shown only when the bottom bar exists and
            // the claimed task is the tipped one. Otherwise the method returns with the loading
            // view hidden and no alert shown.
            GameActivity.instance.hideLoading();
            TaskTipMessage msg1 =  (TaskTipMessage)GameData.getInstance().getProtocol(10008);
            if(null == MainSceneUi.getInstance().bottomBar || rr.taskId != msg1.taskId){//完成的任务id相同才删除提示
                return;
            }
            GameActivity.instance.hideLoading();

            //显示奖励
            ArrayList<ItemData> items2 = new ArrayList<ItemData>();
            boolean isRemove2 = false;
            for(int i = 0;i<rr.rewards.size();i++){
                RewardItem it = rr.rewards.get(i);
                ItemData item = new ItemData();
                item.name = it.name;
                item.count = it.count;
                item.type = it.type;
                item.icon = it.icon;
                item.removed = (it.removed == 1);
                if(item.removed) isRemove2 = true;
                items2.add(item);
            }
            new RewardAlert(activity, items2, (byte) (isRemove2 ? 2 : 1)).show();
            break;
        default:
            return;
        }
        //领取完奖励后清除提示框
        TaskTipMessage msg =  (TaskTipMessage)GameData.getInstance().getProtocol(10008);
        msg.reset();
        MainSceneUi.getInstance().bottomBar.registerListener();
    }

    @Override
    public View createScrollContent()
    {
        // Builds the scrolling body: one row per target, then the description, then the rewards
        // title and the reward cells, all from the task field.
        LinearLayout layout = (LinearLayout) View.inflate(this.activity, R.layout.mission_detail_layout, null);
        ViewGroup targetLayout = (ViewGroup) layout.findViewById(R.id.task_target_layout);
        List<MissionTarget> targetList = task.targets;
        for (int i = 0, len = targetList.size(); i < len; i++)
        {
            MissionTarget it = targetList.get(i);
            View tv = View.inflate(activity, R.layout.task_detail_list_item, null);
            TextView tvName = (TextView) tv.findViewById(R.id.task_name);
            TextView tvState = (TextView) tv.findViewById(R.id.task_state);
            tvName.setText(it.name);

            // Only status 0 counts as unfinished and is shown in red. Any other value is shown as
            // finished.
            if (it.status == 0) // 未完成
            {
                tvState.setText(R.string.S10902);
                tvState.setTextColor(activity.getResources().getColor(R.color.window_content_red));
            }
            else
            // 已完成
            {
                tvState.setText(R.string.S10901);
                tvState.setTextColor(activity.getResources().getColor(R.color.task_finished_color));
            }
            targetLayout.addView(tv);
        }

        setTitle(taskTypeName);

        tvDescription = (TextView) layout.findViewById(R.id.mission_description);
        // LinkMovementMethod makes the links in the HTML description respond to taps.
        tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        tvDescription.setText(TaskHtml.fromHtml(task.description));

        tvRewardTitle = (TextView) layout.findViewById(R.id.task_rewards_title);
        String title;

        // The title is nv01s127 when any reward has removed == 1, and S10903 otherwise. The loop
        // checks every reward without stopping early.
        boolean hasRemove = false;
        for (int i = 0; i < task.rewards.size(); i++)
        {
            RewardItem item = task.rewards.get(i);
            if (item.removed == 1)
            {
                hasRemove = true;
            }
        }
        if (hasRemove)
        {
            title = this.activity.getString(R.string.nv01s127);
        }
        else
        {
            title = this.activity.getString(R.string.S10903);
        }
        tvRewardTitle.setText(title);

        LinearLayout rewardLayout = (LinearLayout) layout.findViewById(R.id.task_rewards_layout);
        Context context = GameActivity.instance;
        // Exactly one reward gives a single centred row built by addRewardItem with index 0. Zero
        // or several rewards use a non-scrolling grid backed by RewardAdapter, which has no cells
        // when the list is empty.
        if (1 == task.rewards.size())
        {
            LinearLayout rewardRow = new LinearLayout(context);
            rewardRow.setOrientation(LinearLayout.HORIZONTAL);
            rewardRow.setGravity(Gravity.CENTER);
            addRewardItem(rewardRow, 0);
            rewardLayout.addView(rewardRow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        else
        {
            GridView rewardGrid = GridFactory.createNoScrollGrid();
            rewardAdapter = new RewardAdapter();
            rewardGrid.setAdapter(rewardAdapter);
            rewardLayout.addView(rewardGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }

        return layout;
    }

    /**
     * 领取奖励
     */
    public void claimReward()
    {
        // The button stays disabled and the loading view stays shown until the 10003 reply. Only a
        // failed reply re-enables the button.
        btnReward.setEnabled(false);
        GameActivity.instance.showLoading();
        ResultMessage result = (ResultMessage) GameData.getInstance().getProtocol(10002);

        RewardResult rewardResult = (RewardResult) GameData.getInstance().getProtocol(10003);
        // The request is written into the shared 10003 message before the send, so any listener
        // that receives this reply sees the same object.
        rewardResult.request(result.getTask().id);
        GameData.getInstance().send(this, 10003);
    }

    /**
     * 获取领奖按钮
     */
    public View getRewardButton(){
        return this.btnReward;
    }

    /**
     * Builds one reward cell for task.rewards[index] and appends it to layout. The index must be
     * within the rewards list. The binding is the same as in RewardAdapter.getView.
     */
    public final void addRewardItem(LinearLayout layout, int index)
    {
        View rewardItem = View.inflate(activity, R.layout.task_reward_item, null);
        TextView tvName = (TextView) rewardItem.findViewById(R.id.iv_reward_name);
        ImageView imgIcon = (ImageView) rewardItem.findViewById(R.id.iv_reward_icon);
        ImageView imgRemoved = (ImageView) rewardItem.findViewById(R.id.iv_isremoved);
        TextView tvCount = (TextView) rewardItem.findViewById(R.id.tv_reward_cnt);

        RewardItem ri = task.rewards.get(index);
        tvName.setText(ri.name);
        // For example, a count of 1500 is displayed as "x" followed by whatever
        // GameUtils.formatNumber returns for 1500.
        tvCount.setText("x" + GameUtils.formatNumber(ri.count));
        imgRemoved.setVisibility(ri.removed == 1 ? View.VISIBLE : View.INVISIBLE);

        // Army sprites load from a path prefixed with ServerConfig.level and a slash. For example,
        // level 3 with icon "a1" gives "3/a1". Every other type uses the icon as it is.
        SpriteType type = ImageTypes.fromCode(ri.type);
        if (type == SpriteType.army)
        {
            ImageLoader.showImage(ServerConfig.level + "/" + ri.icon, type, imgIcon);
        }
        else
        {
            ImageLoader.showImage(ri.icon, type, imgIcon);
        }
        rewardItem.setLayoutParams(rewardItemParams);
        layout.addView(rewardItem);
    }

    /**
     * Feeds the reward grid from task.rewards. getItemId returns the task id for every position,
     * not a per-reward id.
     */
    public class RewardAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // A null rewards list yields a grid with no cells instead of a crash in the grid.
            return task.rewards != null ? task.rewards.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return task.rewards.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return task.id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            RewardViewHolder holder;
            View rewardItem = convertView;
            // A new cell is inflated only when no recycled view is offered. A recycled view reuses
            // the holder stored in its tag and is rebound below.
            if (convertView == null)
            {
                holder = new RewardViewHolder();
                rewardItem = View.inflate(activity, R.layout.task_reward_item, null);
                holder.tvName = (TextView) rewardItem.findViewById(R.id.iv_reward_name);
                holder.imgIcon = (ImageView) rewardItem.findViewById(R.id.iv_reward_icon);
                holder.imgRemoved = (ImageView) rewardItem.findViewById(R.id.iv_isremoved);
                holder.tvCount = (TextView) rewardItem.findViewById(R.id.tv_reward_cnt);

                rewardItem.setTag(holder);
            }
            else
            {
                holder = (RewardViewHolder) convertView.getTag();
            }

            RewardItem ri = task.rewards.get(position);
            holder.tvName.setText(ri.name);
            holder.tvCount.setText("x" + GameUtils.formatNumber(ri.count));
            holder.imgRemoved.setVisibility(ri.removed == 1 ? View.VISIBLE : View.INVISIBLE);

            SpriteType type = ImageTypes.fromCode(ri.type);
            if (type == SpriteType.army)
            {
                ImageLoader.showImage(ServerConfig.level + "/" + ri.icon, type, holder.imgIcon);
            }
            else
            {
                ImageLoader.showImage(ri.icon, type, holder.imgIcon);
            }
            return rewardItem;
        }
    }

    /**
     * Caches the four child views of a reward cell so that rebinding a recycled cell skips
     * findViewById.
     */
    public class RewardViewHolder
    {
        public TextView tvName;
        public ImageView imgIcon;
        public TextView tvCount;
        public ImageView imgRemoved;
    }

}
