/*
 * Shows the legion storage as a five-row list, with a button that leads to the donation window.
 * Each row is filled on demand from the LegionStorageInfo cached under protocol 14021, so
 * refreshList only needs to notify the adapter after new data arrives. The bottom button shows
 * loading and binds protocols 1005 and 2026. When 2026 finishes, openDonationWindow hides loading
 * and pushes a DonationWindow, which reads both protocols and calls refreshList here after a
 * successful donation.
 */
package app.legion.logistics;

import app.list.ListPanel;
import app.ui.dialog.TabWindow;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.packet.event.LegionStorageInfo;
import app.game.action.GameUtils;
import app.game.action.SoundPlayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class StorageTab extends TabWindow implements ProtocolListener
{
    /**
     * Owner window passed in by LogisticsCenterWindow; DonationWindow uses it as its own parent.
     */
    public TabWindow parentWindow;
    /**
     * Created in createContentView, so it is null until the content view exists; refreshList
     * checks for that.
     */
    public BaseAdapter adapter;

    public StorageTab(Context context, TabWindow owner)
    {
        super(GameActivity.instance, null);
        setTitleRes(R.string.S10612);
        this.parentWindow = owner;
    }

    @Override
    public View createContentView()
    {
        adapter = new StorageResAdapter(GameActivity.instance);
        ListPanel panel = ListPanel.create();
        panel.setAdapter(adapter);
        return panel.getView();
    }

    @Override
    public View createBottomView()
    {
        RelativeLayout root = (RelativeLayout) View.inflate(GameActivity.instance,
                R.layout.legion_storage_bottom,
                null);

        Button button = (Button) root.findViewById(R.id.legion_storage_action);
        button.setText(R.string.V24S09783);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SoundPlayer.playButtonSound((byte) 0);
                // Pressing the button only starts the data fetch; the donation window opens later
                // from onProtocolFinished.
                requestData();
            }
        });
        return root;
    }

    @Override
    public void onSelected()
    {

    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onHide()
    {

    }

    @Override
    public void onRemove()
    {

    }

    @Override
    public void onDeselected()
    {

    }

    // ==================
    // View
    // ==================
    public class StorageResAdapter extends BaseAdapter
    {
        public final Context context;

        public StorageResAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            // The row count is fixed at five, one per case in ResItemData.fillForIndex; changing
            // one requires changing the other, since an index without a case leaves the row's
            // icon, names and values at 0.
            return 5;
        }

        @Override
        public Object getItem(int i)
        {
            return i;
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View result;
            ResViewHolder holder;
            // Standard view recycling: a new row is inflated and its holder stored as the tag only
            // when no recycled view is given; otherwise the holder is read back from the tag.
            if (convertView == null)
            {
                result = LayoutInflater.from(context).inflate(R.layout.legion_storage_res_item, null);

                holder = new ResViewHolder();
                result.setTag(holder);

                holder.icon = (ImageView) result.findViewById(R.id.image_icon);
                holder.nameText = (TextView) result.findViewById(R.id.res_name);
                holder.valueText = (TextView) result.findViewById(R.id.res_name_value);
                holder.limitLabelText = (TextView) result.findViewById(R.id.res_upper_limit);
                holder.limitValueText = (TextView) result.findViewById(R.id.res_upper_limit_value);
            }
            else
            {
                result = convertView;
                holder = (ResViewHolder) result.getTag();
            }

            // Row data is rebuilt on every getView call and not cached, so each bind reads the
            // current cached 14021 values.
            ResItemData item = new ResItemData();
            item.fillForIndex(position);

            holder.icon.setImageResource(item.iconRes);
            holder.nameText.setText(item.nameRes);
            holder.valueText.setText(GameUtils.formatNumber(item.value));
            holder.limitLabelText.setText(item.limitNameRes);
            holder.limitValueText.setText(GameUtils.formatNumber(item.limit));

            return result;
        }

        public class ResViewHolder
        {
            public ImageView icon;
            public TextView nameText;
            public TextView valueText;
            public TextView limitLabelText;
            public TextView limitValueText;
        }

        public class ResItemData
        {
            public int iconRes;
            public int nameRes;
            public long value;

            public int limitNameRes;
            public long limit;

            /**
             * Maps a row index to an icon, a name string and a value and limit pair from protocol
             * 14021. Indexes 0 to 4 are the cny, ls, gt, sy and xk rows in that order, and all
             * five share the same limit label.
             */
            public void fillForIndex(int index)
            {
                LegionStorageInfo data = (LegionStorageInfo) GameData.getInstance().getProtocol(14021);
                switch (index)
                {
                    case 0:
                        iconRes = R.drawable.g_cny;
                        nameRes = R.string.V24S09817;
                        value = data.cnyValue;

                        limitNameRes = R.string.S10499;
                        limit = data.cnyLimit;
                        break;

                    case 1:
                        iconRes = R.drawable.g_ls;
                        nameRes = R.string.V24S09821;
                        value = data.lsValue;

                        limitNameRes = R.string.S10499;
                        limit = data.lsLimit;
                        break;

                    case 2:
                        iconRes = R.drawable.g_gt;
                        nameRes = R.string.V24S09820;
                        value = data.gtValue;

                        limitNameRes = R.string.S10499;
                        limit = data.gtLimit;
                        break;

                    case 3:
                        iconRes = R.drawable.g_sy;
                        nameRes = R.string.V24S09819;
                        value = data.syValue;

                        limitNameRes = R.string.S10499;
                        limit = data.syLimit;
                        break;

                    case 4:
                        iconRes = R.drawable.g_xk;
                        nameRes = R.string.V24S09818;
                        value = data.xkValue;

                        limitNameRes = R.string.S10499;
                        limit = data.xkLimit;
                        break;

                }
            }
        }
    }

    // ==================
    // Data
    // ==================
    public void refreshList()
    {
        // Called by DonationWindow after a successful donation; before createContentView has run
        // there is no adapter and nothing happens.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public void requestData()
    {
        // Loading stays up until openDonationWindow hides it when protocol 2026 finishes.
        GameActivity.instance.showLoading();
        // Both protocols are bound because DonationWindow reads 1005 for the energy limit and 2026
        // for the other four limits when it builds its sliders.
        GameData.getInstance().bindListener(this,
                1005,
                2026);
    }

    @Override
    public void onProtocolFinished(Protocol protocol)
    {
        switch (protocol.protocolId)
        {

            // Only 2026 opens the window; the completion of 1005 has no case here.
            case 2026:
            {
                openDonationWindow();
            }
            break;
        }
    }

    public void openDonationWindow()
    {
        GameActivity.instance.hideLoading();
        // The tab passes itself so that the donation window can use its parentWindow as parent and
        // call refreshList after donating.
        DonationWindow window = new DonationWindow(this);
        GameActivity.instance.windowStack.push(window);
    }
}
