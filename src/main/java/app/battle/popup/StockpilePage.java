/*
 * Shows the TreasureItems of one itemType as pages in a GridPagerView fed by the inner
 * ItemAdapter, with a bottom button that opens RewardCodeDialog. The adapter reads its list from
 * TableLookup; onSelected and onRefresh reload it through refreshAdapter, which also refreshes the
 * pages and the item count. Tapping an item opens AtomicBombPage for pageType 3 and a
 * TreasureDetailPanel otherwise. itemViews records the last view bound at each position so
 * getItemView can return it.
 */
package app.battle.popup;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.game.action.GameUtils;
import app.game.action.SoundPlayer;
import app.game.lookup.TableLookup;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.GridPagerView;
import app.net.message.reply.TreasureItem;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class StockpilePage extends TabWindow {
    /**
     * Passed to TableLookup.getItemList both by the adapter and by openFirstItem, so both see the
     * same list.
     */
    public final int itemType;
    /**
     * Keyed by grid position and written in getView; because convertView is reused, it holds
     * whatever view was last bound to each position.
     */
    public SparseArray<View> itemViews;
    public GridPagerView dialog;
    public ItemAdapter adapter;

    public StockpilePage(int titleId, int itemType) {
        super(GameActivity.instance);
        setTitleRes(titleId);
        this.itemType = itemType;
        itemViews = new SparseArray<View>();
    }

    @Override
    public View createContentView() {
        adapter = new ItemAdapter();
        // The adapter loads its list in its constructor, so getCount is already valid for
        // setItemCount below.
        dialog = new GridPagerView(GameActivity.instance, 2, adapter);
        dialog.setEmptyTextResId(R.string.S10906);
        dialog.setRefreshing(false);
        dialog.setItemCount(adapter.getCount());

        return dialog.getRootView();
    }

    @Override
    public View createBottomView() {
        return createButtonView(itemType, true);
    }

    @Override
    public void onHide() {
        // do nothing
    }

    @Override
    public void onRemove() {
        // do nothing
    }

    @Override
    public void onDeselected() {
        // do nothing
    }

    @Override
    public void onSelected() {
        refreshAdapter();
    }

    @Override
    public void onRefresh() {
        // Refresh and selection share one path: reload the items from the table and redraw the
        // pages.
        onSelected();
    }

    public void openFirstItem() {
        // Opens the detail panel for the first item; with no items nothing happens.
        ArrayList<TreasureItem> items = (ArrayList<TreasureItem>) TableLookup.getItemList(itemType);
        if (items.size() <= 0) {
            return;
        }

        TreasureDetailPanel panel = new TreasureDetailPanel(getOwner(), items.get(0));
        GameActivity.instance.windowManager.addWindow(panel);
    }

    public View getItemView(int position) {
        // The lookup returns null for a position that has not been bound yet.
        if (itemViews == null) {
            return null;
        }

        return itemViews.get(position);
    }

    public class ItemAdapter implements GridPagerView.PageDataSource {
        public List<TreasureItem> items;
        public Context context;

        public ItemAdapter() {
            context = GameActivity.instance;
            loadItems();
        }

        public void loadItems() {
            items = TableLookup.getItemList(itemType);
        }

        @Override
        public int getCount() {
            if (items != null)
                return items.size();

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ShopItemHolder holder;
            // Builds and caches the text and image views in a ShopItemHolder tag once; reused
            // views take the holder back from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.treasure_item, null);
                holder = new ShopItemHolder(convertView);
                holder.nameViews[0] = (TextView) convertView.findViewById(R.id.treasure_item_name);
                holder.nameViews[1] = (TextView) convertView.findViewById(R.id.treasure_item_count);

                holder.imageViews[0] = (ImageView) convertView.findViewById(R.id.treasure_item_icon);

                convertView.setTag(holder);
            } else {
                holder = (ShopItemHolder) convertView.getTag();
            }

            final TreasureItem item = items.get(position);
            holder.nameViews[0].setText(item.name);
            holder.nameViews[1].setText("x" + GameUtils.formatNumber(item.count));
            ImageLoader.showImageById(item.iconId, SpriteType.cimelia, holder.imageViews[0]);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playButtonSound((byte) 0);
                    TabWindow window;
                    // pageType 3 items open AtomicBombPage with the captured item; others open
                    // TreasureDetailPanel with items.get(position), read at click time, and
                    // nothing opens if the list is empty by then.
                    if (item.pageType == 3)
                        window = new AtomicBombPage(activity, getOwner(), item);
                    else {
                        if (items == null || items.size() <= 0)
                            return;
                        window = new TreasureDetailPanel(getOwner(), items.get(position));
                    }
                    GameActivity.instance.windowManager.addWindow(window);
                }
            });

            itemViews.put(position, convertView);
            return convertView;
        }
    }

    /**
     * Inflates the bottom bar; its reward code button plays a sound and shows a RewardCodeDialog
     * through AlertManager.
     */
    public final View createButtonView(int actAppId, boolean isTestAccount) {
        View view = View.inflate(activity, R.layout.treasure_bottom, null);
        Button rewardCodeButton = (Button) view.findViewById(R.id.button_reword);
        rewardCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.playButtonSound((byte) 0);
                AlertManager.show(activity, new RewardCodeDialog(activity));
            }
        });

        return view;
    }

    public final void refreshAdapter() {
        // The list is reloaded first so that refreshPages and setItemCount both work from the new
        // data.
        adapter.loadItems();
        dialog.refreshPages();
        dialog.setItemCount(adapter.getCount());
    }
}
