package app.chat.ui;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.mail.MailData;
import app.net.mail.MailItem;
import app.net.protocol.reply.CollectListReply;
import app.net.protocol.reply.CollectReply;
import app.net.protocol.reply.DeleteReply;
import app.net.packet.event.NamePairRequest;
import app.game.action.SoundPlayer;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.dialog2.NameInputDialog;
import app.ui.mainscene.MainSceneUi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 消息列表界面
 *
 */
public class MailListPage extends TabWindow implements ProtocolListener
{

  /**** The message list. ****/
  public ArrayList<MailItem> messages;

  /**** The adapter. ****/
  public MailAdapter adapter;

  /**** The list title. ****/
  public String category;
  public byte mode;

  /**
   * Construct the mail list page.
   * 
   * @param context the application context.
   * @param messageList the mail list.
   */
  public MailListPage(GameActivity context, ArrayList<MailItem> messageList, String mailType,
      byte messageMode)
  {
    super(context);

    // This is the same list object the caller passed, not a copy, so the sort and the removals
    // below also change the reply or group list it came from.
    messages = messageList;
    // Sorts the caller's list in place by ascending order; equal orders keep their relative order.
    // Comparing with > and < avoids the overflow a subtraction could give for orders far apart.
    Collections.sort(messages, new Comparator<MailItem>()
    {
      public int compare(MailItem f1, MailItem f2)
      {
        int c1 = f1.order;
        int c2 = f2.order;
        if (c1 > c2)
        {
          return 1;
        }
        else if (c1 < c2)
        {
          return -1;
        }

        return 0;
      }
    }); // the end of Collections.sort.
    setTitle(mailType);

    category = mailType;
    mode = messageMode;
  }

  /**
   * Create the main content view. The subclass should override this method to populate the
   * customized content view.
   * 
   * @return the inflated content view.
   */
  @Override
  public View createContentView()
  {
    ViewGroup contentView = (ViewGroup) View.inflate(activity, R.layout.text_message_layout, null);

    ListView item = (ListView) contentView.findViewById(R.id.item_list);
    // The adapter exists only after the content view is built, which is why onSelected checks it
    // for null.
    item.setAdapter(adapter = new MailAdapter());
    // The empty tip appears only for the S09829 category. Other empty lists show an empty
    // ListView. The category is matched by title text, so any page whose title equals that string
    // behaves the same.
    if ((messages.size() == 0) && (category.equals(activity.getResources().getString(R.string.S09829))))
    {
      // 没有收件.
      item.setVisibility(View.GONE);
      TextView emptyText = (TextView) contentView.findViewById(R.id.empty_tip);
      emptyText.setVisibility(View.VISIBLE);
      emptyText.setText(R.string.nv01s795);
    }
    return contentView;
  }

  /**
   * Create the bottom view. The subclass should override this method to populate the customized
   * bottom view.
   * 
   * @return the inflated bottom view.
   */
  @Override
  public View createBottomView()
  {
    return null;
  }

  /**
   * Notify the dialog has been hidden.
   */
  @Override
  public void onHide()
  {

  }

  /**
   * Notify the dialog has been removed.
   */
  @Override
  public void onRemove()
  {

  }

  /**
   * Notify the panel has been deselected.
   */
  @Override
  public void onDeselected()
  {

  }

  /**
   * Notify the panel has been selected.
   */
  @Override
  public void onSelected()
  {
    if (adapter != null)
    {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * The children window can overide this method to receive refresh notification.
   */
  @Override
  public void onRefresh()
  {

  }

  /**
   * Set the protocol data which is used to receive the message.
   * 
   * @param data the protocol data for the notification.
   */
  @Override
  public void onProtocolFinished(Protocol data)
  {
    // The cases match the numbers this page passes to sendProtocol, so each reply undoes the
    // showLoading of its own request.
    switch (data.protocolId)
    {
      case 1028: // 收藏邮件.
        activity.hideLoading();
        
        CollectReply mailAccept = (CollectReply) data;
        MailData mailData = (MailData) GameData.getInstance().getProtocol(20);
        
        // The loop does not stop at the first match. Every entry with this id is marked, and each
        // match also adds the map entry to the 1027 list again.
        for (int i = 0; i < messages.size(); i ++)
        {
          if (messages.get(i).id == ((CollectReply) data).mailId)
          { // 收藏成功.
            messages.get(i).collectState = 1;
            
            // 更新邮件列表信息.
            if (mailData.mailMap.containsKey(mailAccept.mailId))
            {
              // Only ids present in mailMap reach the 1027 list. Otherwise just this page's entry
              // is marked.
              mailData.mailMap.get(mailAccept.mailId).collectState = 1;
              
              // 更新收藏列表.
              ((CollectListReply) GameData.getInstance().getProtocol(1027)).items.add(mailData.mailMap.get(Long.valueOf(mailAccept.mailId)));
            }
          }
        } // the end of for (int i = 0; i < messages.size(); i ++).
        
        adapter.notifyDataSetChanged();
        MainSceneUi.getInstance().tipBar.showTip(R.string.map_add_collection);
        break;
      case 1029: // 取消收藏.
        activity.hideLoading();
        DeleteReply deleteData = (DeleteReply) data;
        MailData mailData2 = (MailData) GameData.getInstance().getProtocol(20);
        // Every entry with the id is removed, not just the first.
        for (int i = 0; i < messages.size(); i ++)
        {
          if (messages.get(i).id == deleteData.mailId)
          { // 删除物品.
            messages.remove(i);
            // Steps back so the element shifted into slot i is checked too. With ids [5, 5, 7] and
            // id 5, both 5s go and [7] is left.
            i --;
          }
        } // the end of for (int i = 0; i < messages.size(); i ++).
        
        // The map entry is reset even when no list entry matched.
        if (mailData2.mailMap.containsKey(deleteData.mailId))
        {
          mailData2.mailMap.get(deleteData.mailId).collectState = 0;
        }

        adapter.notifyDataSetChanged();
        break;
      // The 14002 reply is not checked for success. It always closes the alert and refreshes the
      // windows.
      case 14002:
        activity.hideLoading();
        AlertManager.hide();
        activity.windowManager.refreshWindow();
        break;
      default:
        break;
    } // the end of switch (data.protocolId).
  }

  /**
   * The mail list adapter.
   * 
   */
  public class MailAdapter extends BaseAdapter
  {

    /**
     * Get the count of the list.
     * 
     * @return the count of the items.
     */
    public int getCount()
    {
      // Counts the live list, so removals show after notifyDataSetChanged.
      return messages.size();
    }

    /**
     * Get the item object for specified position.
     * 
     * @return the item object.
     */
    public Object getItem(int position)
    {
      // Returns the boxed position, not the MailItem.
      return position;
    }

    /**
     * Get the item id for specified position.
     * 
     * @return the position value.
     */
    public long getItemId(int position)
    {
      return position;
    }

    /**
     * Get the view for the item.
     * 
     * @param position the position value.
     * @param view the view to populate.
     * @param parent the vie to populate for it.
     * 
     * @return the new View.
     */
    public View getView(int position, View view, ViewGroup parent)
    {
      ViewHolder item = null;

      // Recycled rows keep the previous row's listeners, background and visibility. Each branch
      // below must set what it relies on.
      if (view == null)
      {
        view = View.inflate(activity, R.layout.text_message_item, null);
        item = new ViewHolder();

        item.title = (TextView) view.findViewById(R.id.chat_news_text);
        item.applyButton = (ImageButton) view.findViewById(R.id.btn_apply);

        view.setTag(item);
      }
      else
      {
        item = (ViewHolder) view.getTag();
      }

      // Captured by the click listeners. They are replaced on every bind, so a recycled row acts
      // on its current item.
      final MailItem item_ = messages.get(position);
      item.title.setText(item_.title);
      // S09829 rows show the content instead of the title.
      if (category.equals(activity.getResources().getString(R.string.S09829)))
      { // 收件箱，替换邮件信息.
        item.title.setText(item_.content);
      }
      final ViewHolder alias= item;
      view.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // Both id and kind must be -1. That pair marks the entry MailTabBuilder creates when
          // state is 1.
          if ((item_.id == -1) && (item_.kind == -1))
          { // 增加客服.
            AlertManager.hide();
            AlertManager.show(activity, new NameInputDialog(new GameActivity.StringCallback() {

              @Override
              public void onResult(String result) {
                // 客服邮件.
                ChatPanel.getInstance().sendMessage((byte) 0, result, -1, null);
                AlertManager.hide();
                activity.hideLoading();
              }
            }));
          }
          else
          {
            // Modes 0 to 2 are passed straight through as sendMessage's first argument.
            switch (mode)
            {
              case 0:
              case 1:
              case 2:
                if (category.equals(activity.getResources().getString(R.string.S09829)))
                { // 收件箱，发送提及链接.
                  // Sends the mention key, not the text shown on the row.
                  ChatPanel.getInstance().sendMessage(mode, "#:mention:" + item_.mentionKey, -1, null);
                }
                else
                {
                  // Reads the text from the row's holder, which is the text bound when the row was
                  // clicked.
                  ChatPanel.getInstance().sendMessage(mode, alias.title.getText().toString(), -1, null);
                }
                
                AlertManager.hide();
                activity.hideLoading();
                break;
              // The loading shown here is hidden in the 14002 case of onProtocolFinished.
              case 3: // 使用邮件标题发送请求.
                activity.showLoading();
                
                // The first name is always empty; the row's displayed text is the second.
                NamePairRequest sendGM = (NamePairRequest) GameData.getInstance().getProtocol(14002);
                sendGM.setPair("", alias.title.getText().toString());
                GameData.getInstance().sendProtocol(MailListPage.this,
                    14002);
                break;
              default:
                break;
            } // the end of switch (mode).
          }
        } // the end of public void onClick(View v).
      }); // the end of view.setOnClickListener.

      // Mode 3 uses GONE so the button takes no space. The other hidden cases use INVISIBLE and
      // keep the row layout.
      if (mode != 3)
      {
        // Collected rows get a cancel button only on the S10074 page.
        if (item_.collectState != 0)
        {
          // 已收藏.
          if (category.equals(activity.getResources().getString(R.string.S10074)))
          { // 收藏列表，用取消按钮.
            item.applyButton.setBackgroundResource(R.drawable.button_selector_cancel_new);
            item.applyButton.setOnClickListener(new View.OnClickListener()
            {
              public void onClick(View v)
              {
                SoundPlayer.playButtonSound((byte) 1);
                // Hidden again when the 1029 reply arrives.
                activity.showLoading();
                
                // 发送取消收藏消息.
                DeleteReply deletePacket = (DeleteReply) GameData.getInstance().getProtocol(1029);
                deletePacket.setMailId(item_.id);
                GameData.getInstance().sendProtocol(MailListPage.this,
                    1029);
              }
            });
          }
          else
          {
            // 隐藏按钮.
            item.applyButton.setVisibility(View.INVISIBLE);
          }
        }
        else
        {
          // The GM entry and S09829 rows never offer collecting.
          if (((item_.id == -1) && (item_.kind == -1)) || category.equals(activity.getResources().getString(R.string.S09829)))
          { // 客服条目和收件箱，不提供收藏.
            item.applyButton.setVisibility(View.INVISIBLE);
          }
          else
          { // 未收藏，提供收藏按钮.
            item.applyButton.setBackgroundResource(R.drawable.button_collect);
            item.applyButton.setVisibility(View.VISIBLE);
            
            item.applyButton.setOnClickListener(new View.OnClickListener()
            {
              public void onClick(View v)
              {
                SoundPlayer.playButtonSound((byte) 1);
                // Hidden again when the 1028 reply arrives.
                activity.showLoading();
                // 发送收藏消息.
                CollectReply acceptPacket = (CollectReply) GameData.getInstance().getProtocol(1028);
                acceptPacket.setMailId(item_.id);
                GameData.getInstance().sendProtocol(MailListPage.this,
                    1028);
              }
            });
          }
        } // the end of if (item_.collectState != 0).
      }
      else
      {
        item.applyButton.setVisibility(View.GONE);
      } // the end of if (mode != 3).

      return view;
    }

    /**
     * The view holder.
     */
    public class ViewHolder
    {
      public TextView title;
      public ImageButton applyButton;
    }
  }
}
