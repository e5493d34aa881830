/*
 * Shares a battle report through one server round trip and then fills the chat input with share
 * text. execute sends request 1008 built from the BattleReportInfo and registers this command for
 * the 1008 reply. onProtocolFinished picks the text from the reply's battleType, hides loading,
 * may reset the chat channel, and opens the chat panel with that text in its input.
 */
package app.chat.message.task;

import app.battle.step.BaseCommand;
import app.chat.message.model.BattleReportInfo;
import app.chat.ui.ChatPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.protocol.reply.ShareReportMessage;

import com.belleria.war2victorylib.R;

/**
 * 战报分享任务指令
 * 继承 BaseCommand，封装战报分享的完整业务逻辑
 */
public class BattleReportTask extends BaseCommand {

    /**
     * Read in both execute and the reply handler; battleName is used again to format the type 2
     * text.
     */
    public final BattleReportInfo info;

    public BattleReportTask(BattleReportInfo info) {
        this.info = info;
    }

    @Override
    public void execute() {
        super.execute();
        // 发送分享战报协议
        ShareReportMessage request = (ShareReportMessage) GameData.getInstance()
                .createRequest(1008);
        request.send(info.shareType, info.battleId, info.battleName, info.count);
        GameData.getInstance().register(this, 1008);
    }

    @Override
    public void onProtocolFinished(Protocol p) {
        if (p.protocolId == 1008) {
            ShareReportMessage reply = (ShareReportMessage) p;

            // 根据战报类型生成分享文字，填入聊天输入框
            ChatPanel cp = activity.tipManager.getChatPanel();
            String msg = "";
            // Types 3, 4 and 5 get the same generic share string, and type 2 gets battleName
            // formatted in. Any other type leaves msg empty, so the panel still opens, with a
            // blank input.
            switch (reply.battleType) {
                case 4:
                case 3:
                    msg = activity.getString(R.string.share_battle_report);
                    break;
                case 2:
                    msg = String.format(
                            activity.getString(R.string.S10483),
                            info.battleName);
                    break;
                case 5:
                    msg = activity.getString(R.string.share_battle_report);
                    break;
            }
            activity.hideLoading();
            if (ChatPanel.getInstance().getCurrentChannelId() == 4) {
                ChatPanel.getInstance().resetToDefaultChannel();
            }

            cp.setInputText(msg);
            windowManager.showWindow(cp);
        }
    }
}
