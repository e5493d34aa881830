/*
 * Shows a paged grid of officers from the shared officer list protocol (id 11001), with a bottom
 * button that starts FlushOfficersTask. OfficerAdapter binds each officer's portrait, name, level,
 * stats, pay and star icon into a recycled row, and it marks the pay in red with a lock icon when
 * stored resource 4 falls short. Tapping a row opens OfficerInfoPanel for that position. Rows are
 * remembered in itemViews so findItemView can return them, or the flush button for a negative
 * index. Each selection of the tab calls onRefresh, which re-reads the officer count and returns
 * the grid to the first page.
 */
package app.ui.city.officer;

import app.battle.model2.ResourceProducer;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.GameData;
import app.protocol.packet.OfficerData;
import app.protocol.packet.OfficerList;
import app.ui.dialog.TabWindow;
import app.city.stats.CityStats;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class OfficerPanel extends TabWindow {

    /**
     * Indexed by star - 1, so star values must lie in 1..5; for example star 3 selects star_3.
     */
    public final static int[] starIcons = { 
        R.drawable.star_1, R.drawable.star_2, R.drawable.star_3,
        R.drawable.star_4, R.drawable.star_5 };

    // 11001 is the id of the officer list protocol
    public final OfficerList officerData = (OfficerList) GameData.getInstance().getProtocol(11001);
    public GridPagerView listDialog;
    public OfficerAdapter adapter;
    public Button flushButton;
    /**
     * Filled by getView with the latest view bound to each position; a position never rendered
     * returns null from findItemView.
     */
    public SparseArray<View> itemViews = new SparseArray<View>();

    public OfficerPanel(Context context) {
        // The context argument is only used to read strings; the window itself is built on the
        // game activity with no parent.
        super(GameActivity.instance, null);
        
        String title = context.getString(R.string.S10205);
        int level = CityStats.currentLevel();
        // The title is the base string followed by the current city level, inserted through the
        // S09988 format pattern.
        title += String.format(context.getString(R.string.S09988), level);
        setTitle(title);

        setIndex(9);
    }

    @Override
    public View createContentView() {
        adapter = new OfficerAdapter(activity);
        listDialog = new GridPagerView(GameActivity.instance, adapter);
        listDialog.setEmptyTextResId(R.string.nv01s685);

        // The grid takes its page count from officerCount, not from the size of the officers list.
        listDialog.setItemCount(officerData.officerCount);
        listDialog.setRefreshing(false);

        return listDialog.getRootView();
    }

    @Override
    public View createBottomView() {
        LinearLayout bottom = (LinearLayout) View.inflate(activity,
                R.layout.flush_officer_buttom, null);

        flushButton = (Button) bottom.findViewById(R.id.flush_list_button);

        flushButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                flushOfficers();
            }
        });

        return bottom;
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
        // Reselecting the tab refreshes, so data that changed while the tab was hidden is shown.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The count is re-read before rebuilding the pages, and then the view jumps back to page
        // 0.
        listDialog.setItemCount(officerData.officerCount);
        listDialog.refreshPages();
        listDialog.setCurrentPage(0);
    }

    public void showOfficerDetail(int selected) {
        // Passes this panel and the tapped position to the detail window.
        activity.windowManager.show(new OfficerInfoPanel(this, selected));
    }

    public void flushOfficers() {
        // The task's reply handler opens the military school panel with this panel as its owner.
        new FlushOfficersTask(this).execute();
    }

    // A negative index selects the flush button, otherwise the list item at that position
    public View findItemView(int index) {
        if (index >= 0) {
            if (itemViews != null) {
                return itemViews.get(index);
            }
            return null;
        }

        return flushButton;
    }

    /**
     * Supplies the grid with the officer count and a bound row for each position, both read from
     * officerData.
     */
    public class OfficerAdapter implements GridPagerView.PageDataSource {

        public final Context context;

        public OfficerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return officerData.officerCount;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            
            ViewHolder holder;

            // A new row is inflated and its widgets are looked up once; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.cityinfo_list_item_officer, null);

                holder = new ViewHolder(this);
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_image_head);
                holder.stateView = (TextView) convertView.findViewById(R.id.tv_officer_state);
                // The order follows widgetIDs: 0 name, 1 level, 2 to 4 the three stats, 5 pay
                // title and 6 pay value.
                holder.attributeViews = new TextView[ 7 ];
                int[] widgetIDs = {
                    R.id.tv_officer_name, 
                    R.id.tv_officer_level, 
                    R.id.tv_officer_logistics,
                    R.id.tv_officer_military, 
                    R.id.tv_officer_knowledge,
                    R.id.tv_officer_paycnt_title, 
                    R.id.tv_officer_paycnt
                };

                for ( int i = 0; i < holder.attributeViews.length; i++ ) {
                	holder.attributeViews[i] = (TextView) convertView.findViewById( widgetIDs[ i ] );
                }
                // The original pay colours are captured before any red override so that a recycled
                // row can get them back.
                holder.defaultPayColors = new ColorStateList[] {
                    holder.attributeViews[ 5 ].getTextColors(),
                    holder.attributeViews[ 6 ].getTextColors()
                };
                
                holder.star = (ImageView) convertView.findViewById(R.id.iv_officer_star);
                holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock);
                convertView.setTag(holder);
            } 
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.showImageById(
                    officerData.officers.get(position).imageId,
                    SpriteType.officer, holder.avatar);

            holder.attributeViews[ 0 ].setText(officerData.officers.get(position).name);
            holder.attributeViews[ 1 ].setText(context.getString(R.string.lv)
                    + officerData.officers.get(position).level);

            long sourceId = officerData.officers.get(position).id;
            List<OfficerData> officers = officerData.officers;

            // The body runs once for each officer whose id matches this position's officer, and
            // each time it writes the values of the officer at position.
            for (int i = 0; i < officerData.officerCount; i++) {
                if (officers.get(i).id == sourceId) {
                	holder.attributeViews[ 2 ].setText("" + officers.get(position).logistics); // logistics
                	holder.attributeViews[ 3 ].setText("" + officers.get(position).military); // military
                	holder.attributeViews[ 4 ].setText("" + officers.get(position).knowledge); // knowledge
                	holder.attributeViews[ 6 ].setText("" + officers.get(position).recruitCost);

                    // the officer is locked when the stored amount of resource 4 is below the pay
                    long stored = ResourceProducer.getInstance().getStored(4);
                    // For example, 500 stored against a cost of 800 turns the pay red and shows
                    // the lock; 800 stored against 800 is not less, so the default colours return
                    // and the lock is hidden.
                    if ( stored < officers.get(position).recruitCost ) {
                    	holder.attributeViews[ 5 ].setTextColor(context.getResources().getColor(R.color.red));
                    	holder.attributeViews[ 6 ].setTextColor(context.getResources().getColor(R.color.red));
                        holder.lockIcon.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.attributeViews[ 5 ].setTextColor(holder.defaultPayColors[ 0 ]);
                        holder.attributeViews[ 6 ].setTextColor(holder.defaultPayColors[ 1 ]);
                        holder.lockIcon.setVisibility(View.GONE);
                    }

                    // The state label is hidden but keeps its space in the layout.
                    holder.stateView.setVisibility(View.INVISIBLE);
                    holder.star.setImageResource(starIcons[officers.get(position).star - 1]);
                }
            }

            // The listener is set on every bind so that a recycled row opens the detail for its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    showOfficerDetail(position);
                }
            });

            // Replaces any earlier view stored for this position.
            itemViews.put(position, convertView);

            return convertView;
        }

        /**
         * Caches the widget lookups of one row in its tag, together with the default pay colours
         * used to undo the red state.
         */
        public class ViewHolder {

            public ImageView avatar;

            public TextView[]  attributeViews;
            public TextView    stateView;
            public ImageView   star;
            public ImageView   lockIcon;
            public ColorStateList[] defaultPayColors;
            public OfficerAdapter adapter;
            
            public ViewHolder( OfficerAdapter adapter ) {
                this.adapter = adapter;
            }
        }
    }
}
