/*
 * Binds the mail items of tab 1 in the shared MailWindow model to list rows showing title, sender,
 * date, a reward icon and, in edit mode, a check box. Tapping a row either toggles its selection
 * or opens the mail. Selection is kept in two parallel structures, selectedIds and selectedTypes,
 * which every add, remove and clear updates together. Opening a mail marks it read, prepares
 * model.detailData and sends protocol 9002 with this adapter as listener. onProtocolFinished then
 * shows MailContentWindow on success or a toast on failure. notifyDataSetChanged re-reads the item
 * list from the model before each redraw.
 */
package app.mail.window;

import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.action.GameUtils;
import app.game.action.Logger;
import app.game.action.SoundPlayer;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.mail.MailDetailEvent;
import app.net.mail.MailItem;
import app.ui.mainscene.MainSceneUi;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class MailAdapter extends BaseAdapter implements ProtocolListener {

    /**
     * Set to 1 in the constructor and used both as the key into model.mailsData.tabs and as the
     * type sent with detail requests.
     */
    public final byte mailType;
    public final MailWindow model;
    /**
     * Reassigned on every notifyDataSetChanged, because a list reply can replace model.mailsData
     * and leave this reference pointing at the old tab's list.
     */
    public ArrayList<MailItem> items;
    public boolean editMode = false;
    /**
     * Maps each selected mail id to the rewardState it had when selected; it holds exactly the ids
     * in selectedIds.
     */
    public LongSparseArray<Byte> selectedTypes;

    /**
     * Keeps selection order; addSelection's contains check keeps it free of duplicates.
     */
    public final ArrayList<Long> selectedIds = new ArrayList<Long>();

    public MailAdapter(MailWindow model) {
        this.selectedTypes = new LongSparseArray<Byte>();
        this.model = model;
        mailType = 1;
        // Expects tab 1 to exist in the model when the adapter is built.
        items = model.mailsData.tabs.get((byte) 1).items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions and change with paging, so the mail's real id is kept in
        // ViewHolder.mailId instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rowHolder;
        // The click listener is attached only when a row is inflated, and it reads the holder at
        // click time. A recycled view therefore acts on whatever mail it was last bound to.
        if (convertView == null) {
            convertView = LayoutInflater.from(GameActivity.instance).inflate(R.layout.mail_normal_item, null);
            rowHolder = new ViewHolder();
            // The order fixes the indices used below: 0 is the title, 1 the sender and 2 the date.
            int[] ids = {R.id.mail_item_theme, R.id.mail_item_name, R.id.mail_item_date};
            rowHolder.titleViews = new TextView[ids.length];
            for (int i = 0; i < ids.length; i++) {
                rowHolder.titleViews[i] = (TextView) convertView.findViewById(ids[i]);
            }
            rowHolder.checkBox = (CheckBox) convertView.findViewById(R.id.mail_action_select);
            rowHolder.statusIcon = (ImageView) convertView.findViewById(R.id.mail_list_get);
            final ViewHolder clickedHolder = rowHolder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    // In edit mode the check box's current state decides between select and
                    // deselect, and the holder's state supplies the reward state stored with the
                    // selection.
                    if (isEditMode()) {
                        long mid = clickedHolder.mailId;
                        if (!clickedHolder.checkBox.isChecked()) {//选中选框
                            addSelection(mid, clickedHolder.state);
                            clickedHolder.checkBox.setChecked(true);
                        } else {
                            removeSelection(mid);
                            clickedHolder.checkBox.setChecked(false);
                        }
                    } else {
                        markRead(clickedHolder.mailId);
                    }
                }
            });
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (ViewHolder) convertView.getTag();
        }

        // If the position is beyond the list, the recycled holder keeps its previous text, id and
        // state.
        if (position < items.size()) {
            MailItem item = items.get(position);
            // Only mails that are read and have a nonzero rewardState are grayed out. For example,
            // readState 1 with rewardState 0 still shows white and yellow text, and the icon below
            // is shown.
            if (item.readState == 1 && item.rewardState != 0) {
                int length = rowHolder.titleViews.length;
                for (int i = 0; i < length; i++) {
                    rowHolder.titleViews[i].setTextColor(GameActivity.instance.getResources()
                            .getColor(R.color.gray));
                }
            } else {
                rowHolder.titleViews[0].setTextColor(GameActivity.instance.getResources().getColor(
                        R.color.white));
                rowHolder.titleViews[1].setTextColor(GameActivity.instance.getResources().getColor(
                        R.color.window_content_system_yellow));
                rowHolder.titleViews[2].setTextColor(GameActivity.instance.getResources().getColor(
                        R.color.window_content_system_yellow));
            }

            // INVISIBLE rather than GONE keeps the icon's space, so row layout does not shift.
            if (item.rewardState == 0) {
                rowHolder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                rowHolder.statusIcon.setVisibility(View.INVISIBLE);
            }

            Long mid = item.id;
            // The check box is recomputed from selectedIds on every bind, so recycled rows never
            // carry over another mail's check mark.
            boolean isChecked = selectedIds.contains(mid);
            rowHolder.checkBox.setChecked(isChecked);

            String time = GameUtils.formatDate(item.time);
            rowHolder.titleViews[0].setText(item.title);
            rowHolder.titleViews[2].setText(time);
            rowHolder.titleViews[1].setText(item.sender);

            rowHolder.mailId = item.id;
            rowHolder.state = item.rewardState;
        }

        // Applied even when the position guard above is skipped, so check box visibility always
        // follows the current mode.
        rowHolder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);

        // Even positions get the light background and odd positions the dark one.
        convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item
                : R.drawable.bg_selector_list_item_dark);
        return convertView;
    }

    public class ViewHolder {
        public TextView[] titleViews;
        public CheckBox checkBox;
        public ImageView statusIcon;
        /**
         * Stays -1 until the holder is first bound to an item.
         */
        public long mailId = -1;
        public byte state;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public ArrayList<Long> getSelectedIds() {
        return selectedIds;
    }

    public final void addSelection(long mailId, byte state) {
        if (!selectedIds.contains(mailId)) {
            selectedIds.add(mailId);
            selectedTypes.put(mailId, state);
        }
    }

    public final void removeSelection(long mailId) {
        if (selectedIds.contains(mailId)) {
            // A long argument boxes to Long rather than narrowing to int, so this removes the id
            // by value, not by index.
            selectedIds.remove(mailId);
            selectedTypes.remove(mailId);
        }
    }

    /**
     * When edit mode is turned off, selectAll(false) empties the selection and notifies once, and
     * the list is then notified again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectAll(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setEditMode(false), this sets the flag directly and clears the selection itself.
     */
    public void clearSelection() {
        selectedIds.clear();
        selectedTypes.clear();
        editMode = false;
        notifyDataSetChanged();
    }

    /**
     * Selecting all walks the model's current tab list rather than the cached items field; ids
     * already selected are skipped by addSelection.
     */
    public void selectAll(boolean select) {
        if (select) {
            for (int i = 0; i < model.mailsData.tabs.get(mailType).items.size(); i++) {
                addSelection(model.mailsData.tabs.get(mailType).items.get(i).id,
                        model.mailsData.tabs.get(mailType).items.get(i).rewardState);
            }
        } else {
            selectedIds.clear();
            selectedTypes.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The read flag is set on the model item before the server replies. The loading indicator
     * shown here is hidden in onProtocolFinished.
     */
    public final void markRead(long mailId) {
        model.mailsData.tabs.get(mailType).getMailItem(mailId).readState = 1;
        model.detailData.requestDetail(mailType, mailId);
        Logger.logDebug("prot9001 mailType======", "" + mailType);
        GameActivity.instance.showLoading();
        GameData.getInstance().send(this, 9002);
    }

    @Override
    public void notifyDataSetChanged() {
        items = model.mailsData.tabs.get(mailType).items;
        super.notifyDataSetChanged();
    }

    @Override
    public void onProtocolFinished(Protocol p) {
        // Only detail replies are handled. detailData is replaced even on failure, and loading is
        // hidden on both paths.
        if (p.protocolId == 9002) {
            model.detailData = (MailDetailEvent) p;
            if (p.stateCode == 1) {
                MailContentWindow detailWindow = new MailContentWindow(model);
                GameActivity.instance.hideLoading();
                GameActivity.instance.windowManager.showWindow(detailWindow);

            } else {
                MainSceneUi.getInstance().animToast.showToast(p.errorMessage);
            }
            GameActivity.instance.hideLoading();

        }

    }
}
