/*
 * List adapter for tab 0 of mailWindow.mailsData that draws one row per mail and keeps a
 * multi-select state. Rows are recycled through a ViewHolder holding the bound mail's id and
 * rewardState, so the click listener, set once per inflated view, acts on whatever mail the view
 * currently shows. In select mode a click toggles the mail in selectedIds and selectedTypes;
 * otherwise it marks the mail read and sends request 9002. A successful 9002 response is stored in
 * window.detailData and opens a MailContentWindow. notifyDataSetChanged re-reads the tab's item
 * list, because mailsData can be replaced by a new response object.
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

import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;

public class MailListAdapter extends BaseAdapter implements ProtocolListener {

    public final byte mailType = 0;
    public final MailWindow window;
    public ArrayList<MailItem> mails;
    public boolean selectMode = false;
    /**
     * Holds the selected ids in click order; getSelectedIds hands out this same list, not a copy.
     */
    public final ArrayList<Long> selectedIds = new ArrayList<>();
    /**
     * Kept in step with selectedIds: every id added to or removed from one is added to or removed
     * from the other.
     */
    public LongSparseArray<Byte> selectedTypes = new LongSparseArray<>();

    public MailListAdapter(MailWindow window) {
        this.window = window;
        mails = window.mailsData.tabs.get(mailType).items;
    }

    @Override
    public int getCount() {
        return mails.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the mail; code that needs the MailItem must
        // index mails.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder h;
        Long id;
        if (view == null) {
            view = LayoutInflater.from(GameActivity.instance).inflate(
                    R.layout.mail_normal_item, null);
            h = new ViewHolder();
            final int textViewIds[] = {R.id.mail_item_theme, R.id.mail_item_name, R.id.mail_item_date};
            h.textViews = new TextView[3];

            for (int i = 0; i < h.textViews.length; ++i) {
                h.textViews[i] = (TextView) view.findViewById(textViewIds[i]);
            }

            h.checkBox = (CheckBox) view.findViewById(R.id.mail_action_select);
            h.icon = (ImageView) view.findViewById(R.id.mail_list_get);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);

                    if (selectMode) {

                        long id = h.mailId;

                        // The checkbox state, not selectedIds, decides whether this click selects
                        // or deselects; getView syncs the checkbox with selectedIds on each bind.
                        if (!h.checkBox.isChecked()) {
                            addSelected(id, h.rewardState);
                            h.checkBox.setChecked(true);
                        } else {
                            removeSelected(id);
                            h.checkBox.setChecked(false);
                        }

                    } else {
                        markRead(h.mailId);
                    }
                }
            });
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }

        // For a position past the end of mails, the row keeps its previous content, and only the
        // checkbox visibility and background below are updated.
        if (position < mails.size()) {
            final MailItem item = mails.get(position);
            int grayColor;

            // Text is grayed only when the mail is read (readState 1) and rewardState is nonzero;
            // otherwise the title is white and the sender and date are yellow.
            if (item.readState != 1 || item.rewardState == 0) {
                h.textViews[0].setTextColor(GameActivity.instance.getResources().getColor(R.color.white));
                h.textViews[1].setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_system_yellow));
                h.textViews[2].setTextColor(GameActivity.instance.getResources().getColor(R.color.window_content_system_yellow));
            } else {
                grayColor = GameActivity.instance.getResources().getColor(R.color.gray);
                for (int i = 0, n = h.textViews.length; i < n; ++i) {
                    h.textViews[i].setTextColor(grayColor);
                }
            }

            // The icon shows only for rewardState 0. INVISIBLE keeps the icon's space, so the row
            // layout does not shift.
            if (item.rewardState == 0) {
                h.icon.setVisibility(View.VISIBLE);
            } else {
                h.icon.setVisibility(View.INVISIBLE);
            }

            id = item.id;
            // contains compares boxed Long values with equals, so a recycled row shows the correct
            // check state for its mail.
            h.checkBox.setChecked(selectedIds.contains(id));
            String date = GameUtils.formatDate(item.time);

            h.textViews[0].setText(item.title);
            h.textViews[2].setText(date);
            h.textViews[1].setText(item.sender);
            h.mailId = item.id;
            // The holder's rewardState goes into selectedTypes on
            // click.
            h.rewardState = item.rewardState;
        }

        h.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Even positions get the light background and odd positions the dark one, giving
        // alternating rows.
        view.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_selector_list_item : R.drawable.bg_selector_list_item_dark);
        return view;
    }

    public ArrayList<Long> getSelectedIds() {
        return selectedIds;
    }

    public final void addSelected(long id, byte rewardState) {
        // An id already present is ignored, so selectAll and repeated clicks never create
        // duplicates.
        if (!selectedIds.contains(id)) {

            selectedIds.add(id);
            selectedTypes.put(id, rewardState);
        }
    }

    public final void removeSelected(long id) {
        if (selectedIds.contains(id)) {

            // The long is boxed, so this calls remove(Object) and removes the value, not the
            // element at that index.
            selectedIds.remove(id);
            selectedTypes.remove(id);
        }
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;

        // Leaving select mode drops every selection, so re-entering it starts empty.
        if (!selectMode) {
            selectAll(false);
        }

        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedIds.clear();
        selectedTypes.clear();

        selectMode = false;
        notifyDataSetChanged();
    }

    public void selectAll(boolean selectMode) {
        if (selectMode) {
            // Reads the tab list through window.mailsData rather than mails, so it selects from
            // the latest response even before mails is refreshed.
            for (int i = 0; i < window.mailsData.tabs.get(mailType).items.size(); i++) {
                addSelected(window.mailsData.tabs.get(mailType).items.get(i).id, window.mailsData.tabs.get(mailType).items.get(i).rewardState);
            }
        } else {
            selectedIds.clear();
            selectedTypes.clear();
        }

        notifyDataSetChanged();
    }

    // Marks the mail as read and requests its details.
    public final void markRead(long id) {

        // readState is set to 1 before the request goes out, so on its next redraw the row turns
        // gray if rewardState is nonzero, whatever the response says.
        window.mailsData.tabs.get(mailType).getMailItem(id).readState = 1;
        window.detailData.requestDetail(mailType, id);
        Logger.logDebug("prot9001 mailType======", mailType + "");
        GameActivity.instance.showLoading();
        GameData.getInstance().sendRequest(this, 9002);
    }

    @Override
    public void notifyDataSetChanged() {
        this.mails = window.mailsData.tabs.get(mailType).items;
        super.notifyDataSetChanged();
    }

    @Override
    public void onProtocolFinished(Protocol protocol) {
        // Responses are matched on protocolId against the request code 9002 sent in markRead.
        if (protocol.protocolId == 9002) {
            // detailData is replaced by the response whatever its stateCode.
            window.detailData = ((MailDetailEvent) protocol);

            if (protocol.stateCode == 1) {
                MailContentWindow contentWindow = new MailContentWindow(window);

                GameActivity.instance.hideLoading();
                GameActivity.instance.windowManager.addWindow(contentWindow);
            } else {
                MainSceneUi.getInstance().animToast.showToast(protocol.errorMessage);
            }

            GameActivity.instance.hideLoading();
        }
    }

    /**
     * Per-row view cache; mailId stays -1 until the first bind with a valid position.
     */
    public class ViewHolder {
        public TextView textViews[];
        public CheckBox checkBox;
        public ImageView icon;
        public long mailId = -1;
        public byte rewardState;
    }

    public boolean isSelecting() {
        return selectMode;
    }

}
