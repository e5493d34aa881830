/*
 * Heads-up button for the first newbie task. Pressing it shows the tip, and loadTask reads the
 * cached task list from protocol 10006, keeps the first task's name and runs its world action.
 * Protocol replies drive the rest: a 10006 reply reloads the task, and a 10002 reply either opens
 * the task's detail page or shows the error and asks for 10006 again. One instance is shared
 * through getInstance until destroy clears it.
 */
package app.game.hud;

import app.battle.action2.OpenWorldAction;
import app.mission.ui.MissionDetailPage;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.msg.ResultMessage;
import app.net.msg.TaskInfo;
import app.net.message.task.TaskMessage;
import app.ui.mainscene.MainSceneUi;
import app.widget.button.ActionButton;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class NewbieTaskTip extends ActionButton implements ProtocolListener
{
    /**
     * Shared instance; once it is set, getInstance ignores its arguments, so a new layout needs
     * destroy to be called first.
     */
    public static NewbieTaskTip instance;
    public final View container;
    public final ImageView icon;
    /**
     * Name of the task loadTask last picked; the successful 10002 branch opens its detail page.
     */
    public String taskName;

    public NewbieTaskTip(Context context, ViewGroup layout)
    {
        super(context);
        this.container = layout;
        this.icon = (ImageView) layout.findViewById(R.id.task_icon_icon);
        layout.setBackgroundResource(R.drawable.button_menu_item_selector);
        icon.setImageResource(R.drawable.newbie_task_tip_yellow);
        bindView(layout);
    }

    public static NewbieTaskTip getInstance(Context context, ViewGroup layout)
    {
        if (instance == null)
        {
            instance = new NewbieTaskTip(context, layout);
        }

        return instance;
    }

    @Override
    public void onPrimaryAction()
    {
        // Restores the plain background and the yellow icon that showReadyAnimation replaces.
        container.setBackgroundResource(R.drawable.button_menu_item_selector);

        icon.setImageResource(R.drawable.newbie_task_tip_yellow);
    }

    @Override
    public void onFollowUpAction()
    {
        show();
        loadTask();
    }

    @Override
    public void onProtocolFinished(Protocol protocol)
    {
        switch (protocol.protocolId)
        {
            case 10006:
                GameActivity.instance.hideLoading();
                loadTask();
                break;
            case 10002:
                ResultMessage rsp = (ResultMessage) protocol;
                GameActivity.instance.hideLoading();
                if (rsp.stateCode == 1)
                {
                    MissionDetailPage task = new MissionDetailPage(null, taskName);
                    GameActivity.instance.windowManager.showWindow(task);
                }
                else
                {
                    MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
                    // Asks for the task state again; the reply returns to the 10006 case, which
                    // reloads the task.
                    GameData.getInstance().send(this, 10006);
                }
                break;
        }
    }

    /**
     * After this, the next getInstance call builds a new tip.
     */
    public void destroy()
    {
        hide();
        instance = null;
    }

    /**
     * Shows loading; the 10006 reply hides it and loads the task.
     */
    public void requestTaskState()
    {
        GameActivity.instance.showLoading();
        GameData.getInstance().send(this, 10006);
    }

    public void showReadyAnimation()
    {
        icon.setImageResource(R.drawable.newbie_task_tip_green);
        container.setBackgroundResource(R.drawable.scene_button_flash_blue_anim);
        // The cast relies on the flash resource being an animation drawable, and start is needed
        // for its frames to play.
        AnimationDrawable anim = (AnimationDrawable) container.getBackground();
        anim.start();
    }

    public View getView()
    {
        return container;
    }

    // What the guide steps call to press the tip and to find it on screen.
    public void reset()
    {
        onPrimaryAction();
    }

    public void expand()
    {
        onFollowUpAction();
    }

    public void refresh()
    {
        onFollowUpAction();
    }

    public View getTipView()
    {
        return container;
    }

    public View getTargetView()
    {
        return container;
    }

    public View getTaskButton()
    {
        return container;
    }

    public View getAnchorView()
    {
        return container;
    }

    /**
     * Also undoes showReadyAnimation before hiding, so a later show starts from the plain look.
     */
    public void hide()
    {
        container.setBackgroundResource(R.drawable.button_menu_item_selector);
        icon.setImageResource(R.drawable.newbie_task_tip_yellow);
        container.setVisibility(View.GONE);
    }

    public void show()
    {
        container.setVisibility(View.VISIBLE);
    }

    public void loadTask()
    {
        TaskMessage data = (TaskMessage) GameData.getInstance().getProtocol(10006);
        ArrayList<TaskInfo> list = data.tasks;
        // An empty list does nothing and leaves taskName as it was.
        if (list.size() > 0)
        {
            TaskInfo item = list.get(0);
            this.taskName = item.name;
            new OpenWorldAction(item.name, item.id, true).execute();
        }
    }
}
