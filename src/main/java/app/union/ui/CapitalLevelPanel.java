/*
 * Shows the union capital's level and a list of technologies with their levels inside a scrollable
 * window. createScrollContent inflates the layout and reads the level from the first entry of the
 * bag data cached under protocol 5001. It then attaches a TechAdapter, which reads the cached
 * protocol 14014 response for its rows. Both reads go to protocols already stored in GameData and
 * no request is made here, so that data must be loaded before the content is built.
 */
package app.union.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import app.net.GameData;
import app.net.message.data.BagData;
import app.net.packet.event.UnitListResponse;
import app.ui.dialog.SingleScrollWindow;
import app.ui.dialog.TabWindow;

public class CapitalLevelPanel extends SingleScrollWindow {
    public CapitalLevelPanel(TabWindow parent) {
        super(GameActivity.instance, parent);
        setTitleRes(R.string.S09773);
    }

    @Override
    public View createBottomView() {
        return null;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onSelected() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public View createScrollContent() {
        View view = View.inflate(activity, R.layout.capital_level_content_layout, null);
        TextView capitalLevelText = (TextView) view.findViewById(R.id.union_capital_level);
        ListView techListView = (ListView) view.findViewById(R.id.union_capital_tech);
        techListView.setDividerHeight(0);
        techListView.setCacheColorHint(activity.getResources().getColor(
                R.color.none));
        // Only the first element of itemsA is read, so an empty list would throw
        // IndexOutOfBoundsException here.
        int level = ((BagData) GameData.getInstance().getProtocol(5001)).itemsA.get(0).capitalLevel;
        capitalLevelText.setText(Integer.toString(level));
        TechAdapter adapter = new TechAdapter();
        techListView.setAdapter(adapter);
        return view;
    }

    public class TechAdapter extends BaseAdapter {
        /**
         * The reference is taken once, when the adapter is built; getCount and getView then read
         * count and units from it on every call.
         */
        public final UnitListResponse techData = (UnitListResponse) GameData.getInstance()
                .getProtocol(14014);

        @Override
        public int getCount() {
            // The row count comes from count, not units.size(), so getView expects units to hold
            // at least count entries.
            return techData.count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            TechViewHolder holder;

            // Rows are recycled. A new row is inflated and its two TextViews are cached in a
            // holder tag only when convertView is null; a reused row gets its holder back from the
            // tag, which avoids findViewById on each bind.
            if (convertView == null) {
                holder = new TechViewHolder();
                view = View.inflate(activity, R.layout.capital_level_tech_item,
                        null);
                holder.techName = (TextView) view.findViewById(R.id.name);
                holder.techLevel = (TextView) view.findViewById(R.id.level);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (TechViewHolder) view.getTag();
            }

            UnitListResponse.Unit unit = techData.units.get(position);
            holder.techName.setText(unit.name);
            holder.techLevel.setText(Integer.toString(unit.level));

            return view;
        }

        public class TechViewHolder {
            public TextView techName;
            public TextView techLevel;
        }
    }
}
