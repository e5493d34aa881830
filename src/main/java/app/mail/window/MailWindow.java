/*
 * Tabbed mail window that owns the shared mailsData and detailData objects, taken from GameData,
 * that its pages and MailListAdapter2 read. init builds either the inbox alone or four tabs,
 * depending on the flags in CheckRewardData. onRefresh forwards to the selected page's onSelected
 * and then updates the unread marker on the system tab. forward, replyTo and sendReply switch to
 * the compose tab and prefill it.
 */
package app.mail.window;

import app.game.action.Logger;
import app.net.GameData;
import app.net.reward.CheckRewardData;
import app.net.mail.MailDetailEvent;
import app.net.mail.MailItem;
import app.net.mail.MailListEvent;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TabWindow2;

import com.belleria.war2victorylib.R;

import java.util.List;

/**
 * Tabbed mail window. Page index follows addPage order: 0 listPage, 1 systemPage, 2 outboxPage, 3
 * compositePage.
 */
public class MailWindow
extends TabWindow2 {
    public InboxWindow listPage;
    public MailWindow2 systemPage;
    public OutboxWindow outboxPage;
    public SendMailWindow compositePage;
    /**
     * Static, so it is shared by all instances. init resets it to 0.
     */
    public static byte state;
    public MailListEvent mailsData;
    public MailDetailEvent detailData;
    public boolean loaded;
    public String receiverName;

    public MailWindow(TabWindow tabWindow, boolean bl, String receiverName) {
        super(tabWindow);
        this.loaded = false;
        this.mailsData = (MailListEvent) GameData.getInstance().getProtocol(9001);
        this.detailData = (MailDetailEvent) GameData.getInstance().getProtocol(9002);
        this.receiverName = receiverName;
        this.init();
    }

    public final void init() {
        MailWindow mailWindow = this;
        mailWindow.setTitleRes(R.string.S10023);
        CheckRewardData checkRewardData = (CheckRewardData) GameData.getInstance().getProtocol(6);
        // Only the first tab is shown when either flag is set
        if (checkRewardData.hasReward != 1 && checkRewardData.hasTask != 1) {
            mailWindow.listPage = new InboxWindow(mailWindow);
            mailWindow.systemPage = new MailWindow2(mailWindow);
            mailWindow.outboxPage = new OutboxWindow(mailWindow);
            mailWindow.compositePage = new SendMailWindow(mailWindow);

            mailWindow.addPage(mailWindow.listPage);
            mailWindow.addPage(mailWindow.systemPage);
            mailWindow.addPage(mailWindow.outboxPage);
            mailWindow.addPage(mailWindow.compositePage);
        } else {
            // In this branch systemPage, outboxPage and compositePage stay null. forward, replyTo
            // and sendReply select tab 3 and call compositePage, so they need the four-tab branch.
            mailWindow.listPage = new InboxWindow(mailWindow);
            mailWindow.addPage(mailWindow.listPage);
        }
        mailWindow.selectTab(0);
        state = 0;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
        Logger.logWarning("MailWindow", "MailWindow : onWindowUpdate ===>" + this.getCurrentPage());
        // Only indices 0 to 3 are dispatched. Any other index does nothing before the marker
        // update.
        int n = this.getSelectedIndex();
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    if (n == 3) {
                        this.compositePage.onSelected();
                    }
                } else {
                    this.outboxPage.onSelected();
                }
            } else {
                this.systemPage.onSelected();
            }
        } else {
            this.listPage.onSelected();
        }
        this.updateNewMarker();
    }

    public void updateNewMarker() {
        // Skipped when there is no system tab, which is the one-tab layout, or when that tab is
        // the one showing.
        if (this.systemPage == null || this.getSelectedIndex() == 1) {
            return;
        }
        List<MailItem> list = this.mailsData.tabs.get((byte) 1).items;
        for (int i = 0; i < list.size(); ++i) {
            // The first mail in tab 1 with readState 0 sets the task_new icon and ends the scan.
            // This method never clears the icon.
            if (list.get(i).readState != 0) continue;
            this.systemPage.setIconResource(R.drawable.task_new);
            return;
        }
    }

    public void forward(String title, String content) {
        this.selectTab(3);
        this.compositePage.setForwardContent(title, content);
    }

    public void replyTo(String receiver) {
        this.selectTab(3);
        this.compositePage.setSendName(receiver);
    }

    public void sendReply(String receiver, String title) {
        this.selectTab(3);
        this.compositePage.setReceiverName(receiver, title);
    }
}
