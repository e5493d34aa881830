/*
 * Builds the tabbed mail window from protocol data held by GameData. It adds a GM tab when player
 * state (1001) is 1, a favourites tab from 1027, an inbox tab from 1030, then one tab per mail
 * group from 1030's companion store (protocol 20). Type 3 skips favourites and inbox, and its
 * pages send the mail title via request 14002.
 */
package app.chat.ui;

import app.battle.dialog.TabHostWindow;
import app.net.GameData;
import app.net.mail.MailData;
import app.net.mail.MailGroup;
import app.net.mail.MailItem;
import app.net.protocol.reply.CollectListReply;
import app.net.protocol.reply.MailListReply;
import app.net.protocol.reply.PlayerStateReply;

import com.belleria.war2victorylib.R;

import java.util.ArrayList;

/**
 * 使用TabView展示的邮件界面.
 *
 */
public class MailTabBuilder extends TabHostWindow
{

  /**** The tab type. ****/
  public byte tabType;

  public MailTabBuilder(byte tabTypeValue)
  {
    tabType = tabTypeValue;
    // loadPages reads tabType, so the assignment must come first, and the pages must be added
    // before initTabs runs.
    loadPages();
    initTabs();
  }

  /**
   * Initialize a lot of the pages.
   */
  public void loadPages()
  {
    final PlayerStateReply stateData = (PlayerStateReply) GameData.getInstance().getProtocol(1001);
    if (stateData.state == 1)
    { // 增加GM界面.
      final ArrayList<MailItem> messages = new ArrayList<MailItem>();

      // 增加客服.
      MailItem message = new MailItem();
      // Both id and kind set to -1 mark the GM entry; MailListPage opens a name input dialog for
      // it and offers no collect button.
      message.id = -1;
      message.kind = -1;
      message.title = "GM order";
      message.collectState = 0;

      messages.add(message);

      addTab(new MailListPage(this.activity, messages, "GM", (byte) 0));
    }

    // 使用收藏界面.
    CollectListReply collectList = (CollectListReply) GameData.getInstance().getProtocol(1027);
    // The favourites tab appears only when at least one item is stored.
    if (collectList.items.size() > 0 && tabType != 3)
    {
      addTab(new MailListPage(this.activity, collectList.items, this.activity.getResources().getString(R.string.S10074), tabType));
    }
    
    // 使用收件界面.
    MailListReply mailListData = (MailListReply) GameData.getInstance().getProtocol(1030);
    if (tabType != 3)
    {
      addTab(new MailListPage(this.activity, mailListData.items, this.activity.getResources().getString(R.string.S09829), tabType));
    }

    // 使用邮件管理数据.
    MailData mailData = (MailData) GameData.getInstance().getProtocol(20);

    // 按标签类型选择分组列表.
    ArrayList<MailGroup> groups = null;
    // Each tab type picks one group list; for example, type 1 adds one tab per alliance group,
    // each titled with the group's name.
    switch (tabType)
    {
      case 0:
        groups = mailData.zoneGroups;
        break;
      case 1:
        groups = mailData.allianceGroups;
        break;
      case 2:
        groups = mailData.nationGroups;
        break;
      case 3:
        groups = mailData.appealGroups;
        break;
      default:
        break;
    } // the end of switch (tabType).

    // 加载页面.
    for (int i = 0; i < groups.size(); i ++)
    {
      addTab(new MailListPage(this.activity, groups.get(i).mails, groups.get(i).name, tabType));
    }
  }
}
