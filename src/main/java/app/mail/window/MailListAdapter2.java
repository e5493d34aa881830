/*
 * Lists the mails of tab 2 from MailWindow.mailsData and supports a selection mode with
 * checkboxes. Each notifyDataSetChanged reads the list again from the window's tab, so the adapter
 * follows any list object that mailsData holds at that moment. Outside selection mode, tapping a
 * row marks that mail read and sends a 9002 detail request with this adapter as listener. A
 * successful response opens a MailContentWindow. In selection mode, tapping a row toggles the
 * mail's id in selectedIds, which holds each id at most once.
 */
package app.mail.window;

import app.game.action.GameUtils;
import app.game.action.Logger;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.mail.MailDetailEvent;
import app.net.mail.MailItem;
import app.ui.mainscene.MainSceneUi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class MailListAdapter2
extends BaseAdapter
implements ProtocolListener {
    public final MailWindow window;
    public final byte mailType;
    public boolean selectionMode = false;
    public final ArrayList<Long> selectedIds = new ArrayList<>();
    public ArrayList<MailItem> mails;

    public MailListAdapter2(MailWindow mailWindow) {
        this.window = mailWindow;
        // Fixed to tab 2. It is used for every tab lookup and for the detail request.
        this.mailType = 2;
        this.mails = mailWindow.mailsData.tabs.get((byte) 2).items;
    }

    /**
     * The contains check keeps ids unique: adding 42 twice leaves one 42 in the list.
     */
    public final void addSelected(long mailId) {
        if (!this.selectedIds.contains(mailId)) {
            this.selectedIds.add(mailId);
        }
    }

    @Override
    public int getCount() {
        return this.mails.size();
    }

    @Override
    public Object getItem(int n) {
        return this.mails.get(n);
    }

    @Override
    public long getItemId(int n) {
        // The row position doubles as the item id.
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        MailItemHolder mailItemHolder;
        if (view == null) {
            view = LayoutInflater.from(GameActivity.instance).inflate(R.layout.mail_normal_item, null);
            mailItemHolder = new MailItemHolder();
            // Fixed order: index 0 shows the title, 1 the sender and 2 the date, as the binding
            // code below expects.
            int[] titleIds = new int[]{R.id.mail_item_theme, R.id.mail_item_name, R.id.mail_item_date};
            mailItemHolder.titleViews = new TextView[3];
            for (int i = 0; i < 3; ++i) {
                mailItemHolder.titleViews[i] = (TextView)view.findViewById(titleIds[i]);
            }
            mailItemHolder.checkBox = (CheckBox)view.findViewById(R.id.mail_action_select);
            // The listener reads clickHolder.mailId at click time, not at creation, so a recycled
            // row acts on the mail it currently shows.
            MailItemHolder clickHolder = mailItemHolder;
            view.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    SoundPlayer.playButtonSound((byte) 0);
                    if (MailListAdapter2.this.selectionMode) {
                        long mailId = clickHolder.mailId;
                        // The checkbox's current state decides the toggle, so the checkbox and
                        // selectedIds change together.
                        if (!clickHolder.checkBox.isChecked()) {
                            MailListAdapter2.this.addSelected(mailId);
                            clickHolder.checkBox.setChecked(true);
                        } else {
                            MailListAdapter2.this.removeSelected(mailId);
                            clickHolder.checkBox.setChecked(false);
                        }
                    } else {
                        MailListAdapter2.this.markRead(clickHolder.mailId);
                    }
                }
            });
            view.setTag(mailItemHolder);
        } else {
            mailItemHolder = (MailItemHolder)view.getTag();
        }
        // A position past the end skips binding and leaves the previous mail's data in the row.
        if (n < this.mails.size()) {
            MailItem mailItem = this.mails.get(n);
            // The check state always comes from selectedIds, so a recycled row never keeps another
            // mail's check.
            mailItemHolder.checkBox.setChecked(this.selectedIds.contains(mailItem.id));
            mailItemHolder.titleViews[0].setText(mailItem.title);
            mailItemHolder.titleViews[2].setText(GameUtils.formatDate(mailItem.time));
            mailItemHolder.titleViews[1].setText(mailItem.sender);
            mailItemHolder.mailId = mailItem.id;
        }
        mailItemHolder.checkBox.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
        // Even positions get the light background and odd positions the dark one, for a striped
        // list.
        view.setBackgroundResource(n % 2 == 0 ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);
        return view;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        switch (protocol.protocolId) {
            case 9002: {
                // The response is stored on the window. MailContentWindow itself reads the 9002
                // object from GameData in its constructor.
                this.window.detailData = (MailDetailEvent) protocol;
                if (this.window.detailData.stateCode == 1) {
                    MailContentWindow mailContentWindow  = new MailContentWindow(this.window);
                    GameActivity.instance.hideLoading();
                    GameActivity.instance.windowManager.showWindow(mailContentWindow);
                } else {
                    MainSceneUi.getInstance().animToast.show(protocol.errorMessage);
                }
                GameActivity.instance.hideLoading();
            }
        }
    }

    public final void removeSelected(long mailId) {
        if (this.selectedIds.contains(mailId)) {
            // Removes by the boxed id value, not by list index.
            this.selectedIds.remove(Long.valueOf(mailId));
        }
    }

    /**
     * Leaving selection mode clears all selections through selectAll(false) before the list is
     * redrawn.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            this.selectAll(false);
        }
        this.notifyDataSetChanged();
    }

    public void clearSelection() {
        this.selectedIds.clear();
        this.selectionMode = false;
        this.notifyDataSetChanged();
    }

    /**
     * Reads ids from the window's tab directly. addSelected skips ids that are already selected,
     * so calling this twice adds nothing more.
     */
    public void selectAll(boolean selected) {
        if (selected) {
            for (int i = 0; i < this.window.mailsData.tabs.get(this.mailType).items.size(); ++i) {
                this.addSelected(this.window.mailsData.tabs.get(this.mailType).items.get(i).id);
            }
        } else {
            this.selectedIds.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made by the caller affect the adapter's selection.
     */
    public ArrayList<Long> getSelectedIds() {
        return this.selectedIds;
    }

    /**
     * The mail is marked read locally before the request is sent, so it stays read even if the
     * detail request fails. getMailItem must locate the id, or the assignment fails.
     */
    public final void markRead(long mailId) {
        this.window.mailsData.tabs.get(this.mailType).getMailItem(mailId).readState = 1;
        this.window.detailData.requestDetail(this.mailType, mailId);
        Logger.logDebug("prot9001 mailType======", "" + (int) this.mailType);
        GameActivity.instance.showLoading();
        GameData.getInstance().sendRequest(this, 9002);
    }

    /**
     * Rereads the tab's list before redrawing, so any list now held in mailsData is shown.
     */
    @Override
    public void notifyDataSetChanged() {
        this.mails = this.window.mailsData.tabs.get(this.mailType).items;
        super.notifyDataSetChanged();
    }

    public class MailItemHolder {
        public TextView[] titleViews;
        public CheckBox checkBox;
        /**
         * Stays -1 until the holder's row is first bound to a mail.
         */
        public long mailId = -1L;


    }

}
