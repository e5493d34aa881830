/*
 * Prepares the shared protocols for the intelligence screen and registers for five responses. Once
 * the 19008 response succeeds, it opens IntelligenceTabPage at tabIndex; a failure shows its error
 * message, and loading is hidden either way.
 */
package app.ui.intelligence;

import app.battle.step.BaseCommand;
import app.net.GameData;
import app.net.Protocol;
import app.net.packet.AlarmLevelProtocol;
import app.net.packet.AlarmListProtocol;
import app.net.army.ArmyIntelData;
import app.task.manager.TaskManager;
import app.ui.mainscene.MainSceneUi;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victory.activity.GameActivity;

/**
 * 情报初始化指令
 */
public class IntelligenceTabCommand extends BaseCommand {

    /**
     * Tab to select when the page opens; the no-argument constructor uses 0.
     */
    public int tabIndex = 0;

    public IntelligenceTabCommand() {
        this(0);
    }

    public IntelligenceTabCommand(int index) {
        tabIndex = index;
    }

    @Override
    public void execute() {
        super.execute();

        // The task tick count is reset before the requests are set up.
        TaskManager.getInstance().setTickCount(0);

        AlarmLevelProtocol levelProtocol = (AlarmLevelProtocol) GameData
            .getInstance().getProtocol(20001);
        // The alarm level is cleared each time the screen is opened.
        levelProtocol.alarmLevel = 0;

        GameActivity.instance.showLoading();

        AlarmListProtocol listProtocol = (AlarmListProtocol) GameData
            .getInstance().getProtocol(20002);
        listProtocol.setGroupOnly(1);

        ArmyIntelData intelData = (ArmyIntelData) GameData
            .getInstance().getProtocol(19008);
        intelData.setMode((byte) -1, 1);

        GameData.getInstance().registerListener(this,
            15006,
            19007,
            19008,
            20002,
            11027);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Dispatches on protocolId, whose values here match the ids registered in execute.
        switch (protocol.protocolId) {

            // Only 19008 drives the opening; the other four registered ids reach no case and
            // nothing is done for them.
            case 19008: {
                if (protocol.stateCode == 1) {
                    TaskManager.getInstance().reload();

                    TabWindow2 tab = new IntelligenceTabPage();
                    tab.selectTab(tabIndex);
                    activity.windowManager.showWindow(tab);
                } else {
                    MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
                }

                activity.hideLoading();
            }
        }
    }
}
