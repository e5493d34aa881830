/*
 * Confirmation dialog that deletes the mails a MailListHost has selected. The constructor puts the
 * selected count into its warning and takes the cached 9003 response object. Pressing OK fills
 * that object with the host's mail type and the selected ids, then sends request 9003 with this
 * dialog as listener. When the response succeeds, a MailRewardFlow runs, and when it finishes a
 * new MailWindow opens on the tab for the host's mail type. A failed response shows its error
 * message as a toast.
 */
package app.mail.window;

import android.content.Context;

import app.battle.dialog.MessageDialog;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.game.client.net.protocol.mail.MailDeleteEvent;
import app.ui.dialog.TabWindow2;
import app.ui.mainscene.MainSceneUi;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class DeleteMailDialog extends MessageDialog implements
        ProtocolListener {

    public final MailListHost host;
    public MailDeleteEvent deleteEvent;

    public DeleteMailDialog(Context context, MailListHost host) {
        super(context);

        setMessageRes(R.string.mail_delete_dialog_title);
        // The count is read once here, so selection changes made after construction do not update
        // the message.
        setMessage(String.format(
                GameActivity.instance.getString(R.string.mail_delete_dialog_warn),
                host.getSelectedMailIds().size()));
        setOkText(R.string.S10619);
        setCancelText(R.string.S470);
        this.host = host;
        // The cached 9003 object is reused as the outgoing request; deleteMails fills it in
        // onOkClicked before it is sent.
        deleteEvent = (MailDeleteEvent) GameData.getInstance().getResponse(9003);
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        if (protocol.protocolId == 9003) {

            deleteEvent = (MailDeleteEvent) protocol;

            GameActivity.instance.hideLoading();

            if (deleteEvent.stateCode == 1) {

                MailRewardFlow flow = new MailRewardFlow();

                flow.start(new MailRewardFlow.FlowCallback() {
                    @Override
                    public void onFinish() {
                        GameActivity.instance.hideLoading();
                        TabWindow2 window = new MailWindow(null, false, "");

                        GameActivity.instance.windowManager.addWindow(window);

                        // Reopen the mail window on the tab matching the host's mail type.
                        int tabId = 0;
                        switch (host.getMailType()) {
                            case 0:
                                tabId = 0;
                                break;
                            case 1:
                                tabId = 1;
                                break;
                            case 2:
                                tabId = 2;
                                break;
                            // Mail types other than 0, 1 and 2 return here, so the new window
                            // stays on its default tab.
                            default:
                                return;
                        }
                        window.selectTab(tabId);
                    }
                });
            } else {
                MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
            }
        }
    }

    @Override
    public void onOkClicked() {
        // The ids are copied into a long array before setSelectMode(false). With MailListAdapter,
        // that call clears the same list that getSelectedIds returns.
        ArrayList<Long> list = host.getSelectedMailIds();
        long ids[] = new long[list.size()];

        for (int i = 0; i < list.size(); ++i) {
            ids[i] = list.get(i);
        }

        host.setSelectMode(false);
        deleteEvent.deleteMails(host.getMailType(), ids.length, ids);
        GameActivity.instance.showLoading();
        GameData.getInstance().sendRequest(this, 9003);
    }
}
