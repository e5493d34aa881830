/*
 * Tab window that lists city-form entries from GameData slot 2006 in a pull-to-refresh list, with
 * a page bar and a default button at the bottom. Page selection and pulls send QueryTask requests
 * built from a page number and ServerConfig.cityId; onRefresh then re-reads slot 2006 and syncs
 * the page bar and pull modes with it. While needsRefresh is true, a SecondTicker observer counts
 * the entries' timers down once per tick and requests page 1 when an occupied timer runs out. Row
 * taps start a FormationTask, buy taps go through BuyClickListener and BuyConfirmDialog, and
 * onRemove detaches the ticker observer.
 */
package app.city.population;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.PullRefreshPanel;
import app.list.ThemedListAdapter;
import app.net.GameData;
import app.net.ServerConfig;
import app.net.request.CityFormData;
import app.net.data.CityFormEntry;
import app.task.data.ItemSlotData;
import app.task.data.RangeData;
import app.task.data.TimedData;
import app.task.handlers.FormationTask;
import app.task.handlers.LoadInfoTask;
import app.task.handlers.QueryTask;
import app.timer.EventCodes;
import app.timer.SecondTicker;
import app.ui.dialog.TabWindow;
import app.ui.menu.PageBar;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.Observable;
import java.util.Observer;

public class CityFormFragment extends TabWindow implements Observer,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    public PullRefreshPanel pullList;
    public CityFormAdapter adapter;
    public PageBar cityWindow;
    /**
     * Gates the countdown in update(): the pull handlers and the end of an occupied timer clear it
     * before a query is sent, and onRefresh sets it again, so timers are paused while those
     * requests are pending.
     */
    public boolean needsRefresh = false;
    /**
     * Snapshot of slot 2006 whose page and pageCount drive the page bar and updateRefreshMode; it
     * is replaced in onRefresh.
     */
    public CityFormData cityForm;

    public CityFormFragment(TabWindow parent) {
        super(GameActivity.instance, parent);
        cityForm = (CityFormData) GameData.getInstance().get(2006);
        setTitleRes(R.string.S09625);
        // update() subtracts 1000 ms per CITY_FORM_TICK tick, so each tick is treated as one second.
        SecondTicker.getInstance().registerObserver(EventCodes.CITY_FORM_TICK, this);
        // Set at construction so the countdown starts with the first tick.
        needsRefresh = true;
    }

    public GameActivity getGameActivity() {
        return activity;
    }

    @Override
    public View createContentView() {
        adapter = new CityFormAdapter();
        pullList = new PullRefreshPanel();
        pullList.setDividerHeight(-1);
        pullList.setAdapter(adapter);
        pullList.setOnRefreshListener(this);
        // Needs pullList and cityForm to exist, so it runs after the panel is built and uses the
        // snapshot taken in the constructor.
        updateRefreshMode();
        return pullList.getView();
    }

    @Override
    public View createBottomView() {
        cityWindow = new PageBar(activity);
        View bottom = View.inflate(activity, R.layout.bottom_cityformlist_window, null);
        cityWindow.setCurrentPage(cityForm.page);
        cityWindow.setPageAmount(cityForm.pageCount);
        cityWindow.setListener(new PageBar.PageSelectListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                // Page selection sends the chosen index as count with the city id; unlike the pull
                // handlers it leaves needsRefresh set, so timers keep counting while this request
                // is pending.
                RangeData info = new RangeData();
                info.count = pageIndex;
                info.time = ServerConfig.cityId;
                new QueryTask(info).execute();
            }
        });
        Button deafault_cityform = (Button) bottom.findViewById(R.id.default_cityform);
        deafault_cityform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                // The default button sends a LoadInfoTask for this city with flag 0 and count 0,
                // passing this fragment as the window.
                ItemSlotData load = new ItemSlotData();
                load.window = CityFormFragment.this;
                load.flag = 0;
                load.time = ServerConfig.cityId;
                load.count = 0;
                new LoadInfoTask(load).execute();
                
            }
        });
        cityWindow.setContent(bottom);
        return cityWindow.getRoot();
    }

    
    public class CityFormAdapter extends ThemedListAdapter {

        /**
         * This adapter's own reference to slot 2006, read once when the adapter is created;
         * getCount and createItemView use it rather than the fragment's field that onRefresh
         * replaces.
         */
        public CityFormData cityForm;
        
        public CityFormAdapter() {
            super(ThemedListAdapter.BackgroundStyle.blue_diving_deep);
            cityForm = (CityFormData) GameData.getInstance().get(2006);
        }

        public CityFormFragment getFragment() {
            return CityFormFragment.this;
        }

        @Override
        public View createItemView(final int position, View view, ViewGroup group) {
            final ViewHolder holder;
            // Recycled row views keep their ViewHolder in the tag, so every field below must be
            // set on each bind to clear values left over from another entry.
            if (view == null) {
                view = View.inflate(CityFormFragment.this.activity, R.layout.item_city_form, null);
                holder = new ViewHolder();
                holder.diamondIcon = (ImageView) view.findViewById(R.id.diamond_icon);
                holder.cityImage = (ImageView) view.findViewById(R.id.cityform_img);
                holder.nameText = (TextView) view.findViewById(R.id.cityform_name);
                holder.timeText = (TextView) view.findViewById(R.id.effective_time);
                holder.priceText = (TextView) view.findViewById(R.id.cityform_price);
                holder.buyButton = (ImageButton) view.findViewById(R.id.cityform_buy);
                holder.stateText = (TextView) view.findViewById(R.id.cityform_state);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Rows map one to one onto entries, so position must stay below entries.size(), which
            // getCount returns.
            final CityFormEntry entry = cityForm.entries.get(position);
            ImageLoader.showImage(entry.imageUrl, SpriteType.cityicon, holder.cityImage);
            holder.nameText.setText(entry.name);
            holder.timeText.setText(GameUtils.formatRemainingTime(entry.occupiedTime));
            // The default color is applied first so a recycled row that was red does not keep that
            // color.
            holder.timeText.setTextColor(CityFormFragment.this.activity.getResources().getColor(R.color.window_content_number));
            // state 1 shows a used or unused label in place of the price and hides the buy button
            // further down.
            if (entry.state == 1) {
                // Red marks under 31 minutes (1,860,000 ms) left: 1,800,000 ms is red, 1,860,000
                // ms is not, and a negative time stays in the normal color.
                if (entry.occupiedTime < 31L*60L*1000L && entry.occupiedTime >= 0) {
                    holder.timeText.setTextColor(CityFormFragment.this.activity.getResources().getColor(R.color.red));
                } else {
                    holder.timeText.setTextColor(CityFormFragment.this.activity.getResources().getColor(R.color.window_content_number));
                }
                if (entry.inUse == 1) {
                    holder.stateText.setText(R.string.cityform_isused);
                } else {
                    holder.stateText.setText(R.string.cityform_unused);
                }
                holder.stateText.setVisibility(View.VISIBLE);
                holder.diamondIcon.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.GONE);
            } else {
                holder.stateText.setVisibility(View.GONE);
                // priceType 1 shows the diamond price beside the diamond icon and any other value
                // shows the gold price without it. update() sets priceType to 0 when the countdown
                // ends, which switches the price shown.
                if (entry.priceType == 1) {
                	holder.priceText.setText(Integer.toString(entry.diamondPrice));
                } else {
                	holder.priceText.setText(Integer.toString(entry.goldPrice));
                }
                holder.diamondIcon.setVisibility(entry.priceType == 1 ? View.VISIBLE : View.GONE);
                holder.priceText.setVisibility(View.VISIBLE);
            }
            holder.buyButton.setEnabled(entry.canBuy == 1);//canBuy		byte		1代表可以购买
            // INVISIBLE rather than GONE keeps the button's space in the row layout.
            holder.buyButton.setVisibility(entry.state == 1 ? View.INVISIBLE : View.VISIBLE);
            // A new listener is attached on every bind because a recycled button may have held
            // another entry.
            holder.buyButton.setOnClickListener(new BuyClickListener(this, entry));
            
            // Row taps send a FormationTask with the entry's imageId, the city id and the row
            // position in the level field.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    TimedData data = new TimedData();
                    data.time = ServerConfig.cityId;
                    data.count = entry.imageId;
                    data.window = CityFormFragment.this;
                    data.level = position;
                    new FormationTask(data).execute();
                }
                
            });
            return view;
        }

        @Override
        public int getCount() {
            return cityForm.entries.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position rather than the entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder implements ImageLoader.LoadCallback {
            public ImageView cityImage;
            public TextView nameText;
            public TextView timeText;
            public ImageButton buyButton;
            public TextView priceText;
            public TextView stateText;
            public ImageView diamondIcon;

            @Override
            public void onImageLoaded(Bitmap bitmap, String url) {
                // After the bitmap is shown, notifyDataSetChanged rebinds every visible row.
                cityImage.setImageBitmap(bitmap);
                cityImage.setVisibility(View.VISIBLE);
                CityFormAdapter.this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRemove() {
        // Detaching the observer stops the ticker from calling update() after the window is
        // removed.
        SecondTicker.getInstance().deleteObserver(this);
    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onSelected() {

    }

    /**
     * Turns the countdown back on, scrolls the list to position 1, redraws rows, then re-reads
     * slot 2006 and syncs the page bar and pull modes with its page values.
     */
    @Override
    public void onRefresh() {
        if (!needsRefresh) {
            needsRefresh = true;
        }
        if (pullList != null) {
            pullList.setSelection(1);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        cityForm = (CityFormData) GameData.getInstance().get(2006);
        cityWindow.setCurrentPage(cityForm.page);
        cityWindow.setPageAmount(cityForm.pageCount);
        updateRefreshMode();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up asks for the next page; updateRefreshMode allows this only when a later page
        // exists.
        needsRefresh = false;
        RangeData info = new RangeData();
        info.count = cityForm.page + 1;
        info.time = ServerConfig.cityId;
        new QueryTask(info).execute();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down asks for the previous page; updateRefreshMode allows it only above page 1.
        needsRefresh = false;
        RangeData info = new RangeData();
        info.count = cityForm.page - 1;
        info.time = ServerConfig.cityId;
        new QueryTask(info).execute();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Ticks do nothing at all while needsRefresh is false, including row redraws.
        if (needsRefresh) {
            // Reads slot 2006 directly, so the timers changed here belong to whatever object
            // GameData holds now.
            CityFormData cityInfo = (CityFormData) GameData.getInstance()
                    .get(2006);
            int listSize = cityInfo.entries.size();
            if (listSize > 0) {
                for (int i = 0; i < listSize; i++) {
                    CityFormEntry entry = cityInfo.entries.get(i);
                    if (entry.state == 1) {
                        // Occupied entries lose 1000 ms per tick. For example, 1500 becomes 500
                        // and then -500; the second tick requests page 1 and breaks the loop, so
                        // entries after it skip that tick.
                        if (entry.occupiedTime > 0) {
                            entry.occupiedTime -= 1000;
                            // If the list is not shown when a timer reaches zero, no query is
                            // sent, and the occupiedTime > 0 check stops further decrements for
                            // that entry.
                            if (entry.occupiedTime <= 0 && pullList.isShown()) {
                                needsRefresh = false;
                                RangeData info = new RangeData();
                                info.count = 1;
                                info.time = ServerConfig.cityId;
                                new QueryTask(info).execute();
                                break;
                            }

                        }
                    } else {
                    	if (entry.priceType == 1) {
                    		// Unoccupied entries with priceType 1 count down the same way: a
                    		// countdown of 2000 reaches 0 after two ticks, and priceType becomes
                    		// 0.
                    		entry.countdown -= 1000;
                    		if (entry.countdown <= 0) entry.priceType = 0;
                    	}
                    }
                }
            }
            // Rows are redrawn on every tick while counting, including the tick on which the loop
            // broke early.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks the pull directions from page and pageCount: page 2 of 5 gives BOTH, page 1 of 1 gives
     * MANUAL_REFRESH_ONLY, page 1 of 3 gives PULL_FROM_END (next page only), and page 5 of 5 gives
     * PULL_FROM_START (previous page only).
     */
    public final void updateRefreshMode() {
        int page = cityForm.page;
        if (page > 1 && page < cityForm.pageCount) {
            pullList.setRefreshMode(PullToRefreshBase.Mode.BOTH);
        } else if (page == 1 && cityForm.pageCount == 1) {
            pullList.setRefreshMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        } else if (page <= 1) {
            pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else if (page >= cityForm.pageCount) {
            pullList.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            return;
        }
    }
}
