/*
 * Sends one chat request chosen from a VoiceMessageInfo and reacts to the server replies. execute
 * picks a request by actionType and then by the sendAsText and sendAsMedia flags, sends it, and
 * registers this command for the reply with the same id. onProtocolFinished clears the input field
 * and restores the send button. Replies 6007 and 6014 are the exception: they only clear the input
 * and register the command again for 1030, and that reply finishes the exchange.
 */
package app.chat.message.task;

import app.battle.model2.ChatMessageDispatcher;
import app.battle.step.BaseCommand;
import app.chat.message.model.VoiceMessageInfo;
import app.net.GameData;
import app.net.Protocol;
import app.net.request.CollectTextRequest;
import app.net.request.CollectVoiceRequest;
import app.net.request.DownloadVoiceRequest;
import app.net.request.ForwardTextRequest;
import app.net.request.ForwardVoiceRequest;
import app.net.request.PlayVoiceRequest;
import app.net.request.RetractMessageRequest;
import app.net.request.ShareBattleRequest;
import app.net.request.ShareVoiceRequest;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victorylib.R;

/**
 * 语音消息任务指令
 * 继承 BaseCommand，封装语音消息的完整业务逻辑
 */
public class VoiceMessageTask extends BaseCommand {

    /**
     * Held for the whole exchange: the reply handler reads duration and inputField from it after
     * the requests complete.
     */
    public final VoiceMessageInfo info;

    public VoiceMessageTask(VoiceMessageInfo info) {
        this.info = info;
    }

    @Override
    public void execute() {
        super.execute();
        // actionType starts at -1 in VoiceMessageInfo, so a caller that never sets it hits no
        // case, and nothing is sent or registered. In each case sendAsText is checked before
        // sendAsMedia, so the text request wins when both flags are true. With neither flag set,
        // the request carries the file path, plus messageId in case 2.
        switch (info.actionType) {
            case 0:
                // Type 0 needs the world channel to be visible. Otherwise loading is hidden with a
                // toast, and no request is sent or registered.
                if (!ChatMessageDispatcher.showWorld) {
                    activity.hideLoading();
                    MainSceneUi.getInstance().animToast.show(R.string.hide_world_msg);
                } else {
                    if (info.sendAsText) {
                        RetractMessageRequest vr =
                                (RetractMessageRequest)
                                        GameData.getInstance()
                                                .createRequest(6008);
                        vr.send(info.textContent);
                        GameData.getInstance().register(this, 6008);
                    } else if (info.sendAsMedia) {
                        CollectVoiceRequest vr = (CollectVoiceRequest) GameData.getInstance()
                                .createRequest(6012);
                        vr.send(info.targetId, info.filePath);
                        GameData.getInstance().register(this, 6012);
                    } else {
                        PlayVoiceRequest vr = (PlayVoiceRequest) GameData.getInstance()
                                .createRequest(6005);
                        vr.send(info.filePath);
                        GameData.getInstance().register(this, 6005);
                    }
                }
                break;
            case 1:
                if (info.sendAsText) {
                    ForwardTextRequest vr =
                            (ForwardTextRequest)
                                    GameData.getInstance()
                                            .createRequest(6010);
                    vr.send(info.textContent);
                    GameData.getInstance().register(this, 6010);
                } else if (info.sendAsMedia) {
                    CollectTextRequest vr = (CollectTextRequest) GameData.getInstance()
                            .createRequest(6013);
                    vr.send(info.targetId, info.filePath);
                    GameData.getInstance().register(this, 6013);
                } else {
                    DownloadVoiceRequest vr = (DownloadVoiceRequest) GameData.getInstance()
                            .createRequest(6006);
                    vr.send(info.filePath);
                    GameData.getInstance().register(this, 6006);
                }
                break;
            // Case 2 is the only one that passes messageId, and it does so in all three of its
            // branches.
            case 2:
                if (info.sendAsText) {
                    ForwardVoiceRequest vr =
                            (ForwardVoiceRequest)
                                    GameData.getInstance()
                                            .createRequest(6009);
                    vr.send(info.textContent, info.messageId);
                    GameData.getInstance().register(this, 6009);
                } else if (info.sendAsMedia) {
                    ShareBattleRequest vr = (ShareBattleRequest) GameData.getInstance()
                            .createRequest(6014);
                    vr.send(info.targetId, info.messageId, info.filePath);
                    GameData.getInstance().register(this, 6014);
                } else {
                    ShareVoiceRequest vr = (ShareVoiceRequest) GameData.getInstance()
                            .createRequest(6007);
                    vr.send(info.messageId, info.filePath);
                    GameData.getInstance().register(this, 6007);
                }
                break;
        }
    }

    /**
     * 处理协议返回
     * 根据协议类型执行不同的后续操作
     */
    @Override
    public void onProtocolFinished(Protocol p) {
        // Loading is hidden on every reply, including the 6007 and 6014 replies that still wait
        // for 1030.
        activity.hideLoading();
        // Ids not listed here get no action beyond the loading hide above.
        switch (p.protocolId) {
            case 1030:
            case 6005:
            case 6006:
            case 6008:
            case 6009:
            case 6010:
            case 6012:
            case 6013:
                // 1030 is in this group, so the final reply of the 6007/6014 two-step path
                // restores the send button with the recorded duration and clears the input a
                // second time.
                activity.tipManager.getChatPanel().restoreSendButton(info.duration);
                if (info.inputField != null) {
                    info.inputField.setText("");
                }
                break;
            case 6007:
            case 6014:
                // inputField may be null. The send button is not restored here; that happens only
                // when the 1030 reply arrives.
                if (info.inputField != null) {
                    info.inputField.setText("");
                }
                // 继续等待 1030 协议返回
                GameData.getInstance().register(this, 1030);
                break;
        }
    }

}
