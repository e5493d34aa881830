/*
 * Shows one page at a time of the items held by the shared inventory packet (11044) for one
 * officer and slot type. Pulling up or down, choosing in the page bar, or confirming a name search
 * each set mode, officer id and page index on that packet and then request 11044 again. The reply
 * replaces officerData, reloads the list and recomputes which pull directions are allowed. A row's
 * button sends an unequip (11023) or equip (11022) request. After that succeeds the page requests
 * 11027, 11002 and 11044 again, so the list reflects the change. createContentView has to run
 * before createBottomView, because the bottom view attaches its refresh listener to pullView.
 */
package app.officer.equipment.ui.list;

import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.list.PullRefreshPanel;
import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.officer.equipment.ui.FindByNameDialog;
import app.protocol.packet.EquipPacket;
import app.protocol.packet.InventoryPacket;
import app.protocol.packet.OfficerData;
import app.protocol.packet.UnequipPacket;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;
import app.ui.mainscene.MainSceneUi;
import app.ui.menu.PageBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Pull-to-refresh list of equipment items for one officer and slot type.
 * Pages are requested with packet 11044 (pull, page bar or name search),
 * and the row button sends an equip (11022) or unequip (11023) request.
 */
public class EquipmentListPage extends TabWindow implements
        ProtocolListener {
    /**
     * Its id goes into every list, equip and unequip request. Its level decides whether a row's
     * button is enabled.
     */
    public final OfficerData officer;
    /**
     * Passed as the first value of every setModeIdIndex call. It also picks the position label
     * shown on each row.
     */
    public byte equipType;
    public PageBar filterPanel;
    public PullRefreshPanel pullView;
    public EquipmentAdapter adapter;

    /**
     * Starts as the packet cached in GameData and is replaced by each 11044 reply. The adapter
     * reads items from it, and the paging code reads kind and flags.
     */
    public InventoryPacket officerData;

    public EquipmentListPage(OfficerData data, byte type,
                             TabWindow parent) {
        super(GameActivity.instance, parent);

        officer = data;
        equipType = type;

        // Taken from the cache so the adapter and refreshPullState have something to read before
        // the first 11044 reply arrives.
        officerData = (InventoryPacket) GameData
                .getInstance().getPacket(11044);

        setTitleRes(R.string.S10115);

        setIndex(10);
    }

    @Override
    public View createContentView() {
        adapter = new EquipmentAdapter();

        pullView = new PullRefreshPanel();
        pullView.setDividerHeight(0);
        pullView.setEmptyTextResId(R.string.S10342);
        pullView.setAdapter(adapter);
        pullView.updateEmptyState();

        return pullView.getView();
    }

    /**
     * Sets index 1 so that a name search always starts from the first page. The request itself is
     * sent by FindByNameDialog.
     */
    public void setEquipName(String name) {
        officerData.setModeIdIndex(
                equipType, officer.id, 1);
        officerData.label = name;
    }

    @Override
    public View createBottomView() {
        filterPanel = new PageBar(activity);

        // Uses pullView, so it fails with a null pointer if createContentView has not run yet.
        pullView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Asks for the page after kind. For example, pulling from the end on page 2 of 5
                // requests page 3.
                officerData.setModeIdIndex(
                        equipType, officer.id,
                        officerData.kind + 1);
                GameData.getInstance().request(EquipmentListPage.this,
                        11044);
            }

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Asks for the page before kind. refreshPullState only allows a pull from the
                // start when kind is above 1, so this never asks for page 0.
                officerData.setModeIdIndex(equipType,
                        officer.id,
                        officerData.kind - 1);
                GameData.getInstance().request(EquipmentListPage.this,
                        11044);
            }

        });

        // Reuses the bottom layout of another screen. Two of its buttons are hidden, and only the
        // find-by-name button stays, with new text.
        View groupButtonView = View.inflate(activity,
                R.layout.army_group_bottom, null);
        groupButtonView
                .findViewById(R.id.my_army_group_button)
                .setVisibility(View.GONE);
        groupButtonView.findViewById(R.id.find_by_rank)
                .setVisibility(View.GONE);
        Button findByName = (Button) groupButtonView
                .findViewById(R.id.find_by_name);
        findByName.setText(R.string.nv01s907);

        findByName.setOnClickListener(
                new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Mode 1 makes the dialog send the name to this page through setListTarget and
                // then request 11044.
                FindByNameDialog dialog = new FindByNameDialog(
                        activity, 1);
                dialog.setListTarget(
                        EquipmentListPage.this);
                AlertManager.show(activity, dialog);
            }
        });

        filterPanel.setContent(groupButtonView);
        filterPanel
                .setListener(
                        new PageBar.PageSelectListener() {

                    @Override
                    public void onPageSelected(
                            int pageIndex) {
                        // The page bar's index is passed on unchanged as the requested page.
                        officerData.setModeIdIndex(
                                equipType,
                                officer.id,
                                pageIndex);
                        GameData.getInstance().request(
                                EquipmentListPage.this,
                                11044);
                    }

                });

        return filterPanel.getRoot();
    }

    @Override
    public void onDeselected() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRemove() {
    }

    /**
     * Brings the page bar and pull modes back in line with officerData each time the tab is shown.
     * It needs createBottomView to have run, because filterPanel is read.
     */
    @Override
    public void onSelected() {
        refreshPullState();
    }

    @Override
    public void onProtocolFinished(Protocol packet) {
        switch (packet.protocolId) {
            // State 1 reloads the officer data and the list. State 0 hides the loading indicator
            // and shows a toast. Any other state does neither.
            case 11023:

                if (packet.stateCode == 1) {
                    GameData.getInstance()
                            .request(this,
                                    11027,
                                    11002,
                                    11044);
                } else {
                    if (packet.stateCode == 0) {
                        GameActivity.instance
                                .hideLoading();
                        MainSceneUi
                                .getInstance().animToast
                                .show(R.string.S50132);
                    }
                }

                break;

            case 11022:
                // Sent whatever the state code is. Of the three replies only 11044 is handled
                // below, and that reply hides the loading indicator shown by the row button.
                GameData.getInstance()
                        .request(this,
                                11027,
                                11002,
                                11044);
                break;

            case 11044:
                // Ends the pull animation before the list is rebuilt from the reply.
                pullView.refreshComplete();
                GameActivity.instance.hideLoading();
                // The reply becomes the adapter's data source, so refreshList then shows the new
                // page.
                officerData = (InventoryPacket) packet;
                pullView.refreshList();

                refreshPullState();
        }
    }

    /**
     * Sets the current page to kind and the page count to flags, then chooses the pull directions.
     * Pulling from the start is allowed only past page 1, and pulling from the end only before the
     * last page. Examples: kind 1 and flags 1 give DISABLED, kind 1 and flags 3 give
     * PULL_FROM_END, kind 3 and flags 3 give PULL_FROM_START, kind 2 and flags 3 give BOTH.
     */
    public void refreshPullState() {
        filterPanel.setCurrentPage(officerData.kind);
        filterPanel.setPageAmount(officerData.flags);

        if (officerData.kind <= 1) {
            if (officerData.kind >= officerData.flags) {
                pullView
                        .setRefreshMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                pullView
                        .setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        } else {
            if (officerData.kind >= officerData.flags) {
                pullView
                        .setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                pullView
                        .setRefreshMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    /**
     * Reads officerData on each call instead of keeping a copy, so replacing the field and calling
     * refreshList is enough to show a new page.
     */
    public class EquipmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return officerData.items.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position, not the item. getView reads the item from officerData itself.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Slot types 0 to 10 each map to one string. Any other value leaves the label empty.
         */
        public final void bindTypeLabel(byte equipType,
                TextView view, LinearLayout layout) {
            String str = "";

            switch (equipType) {
                case 0:
                    str = activity
                            .getString(R.string.S10679);
                    break;

                case 1:
                    str = activity
                            .getString(R.string.S10680);
                    break;

                case 2:
                    str = activity
                            .getString(R.string.S10681);
                    break;

                case 3:
                    str = activity
                            .getString(R.string.S10682);
                    break;

                case 4:
                    str = activity
                            .getString(R.string.S10683);
                    break;

                case 5:
                    str = activity
                            .getString(R.string.S10684);
                    break;

                case 6:
                    str = activity
                            .getString(R.string.S10685);
                    break;

                case 7:
                    str = activity
                            .getString(R.string.S10686);
                    break;

                case 8:
                    str = activity
                            .getString(R.string.S10687);
                    break;

                case 9:
                    str = activity
                            .getString(R.string.S09591);
                    break;

                case 10:
                    str = activity
                            .getString(R.string.S09590);
                    break;
            }

            view.setText(str);
        }

        /**
         * Green is the default, for 0 to 3 and for any value outside the listed bands. 4 to 6 give
         * blue, 7 to 8 golden and 9 to 10 violet. getView passes item.quality here, not the slot
         * type.
         */
        public final void bindTypeColor(byte equipType,
                TextView label) {
            int color = activity.getResources()
                    .getColor(R.color.green);

            if ((equipType >= 4)
                    && (equipType <= 6)) {
                color = activity.getResources()
                        .getColor(
                                R.color.blue);
            } else if ((equipType >= 7)
                    && (equipType <= 8)) {
                color = activity.getResources()
                        .getColor(
                                R.color.golden);
            } else if ((equipType >= 9)
                    && (equipType <= 10)) {
                color = activity.getResources()
                        .getColor(
                                R.color.violet);
            }

            label.setTextColor(color);
        }

        /**
         * Inflates a row and its holder only when no row is recycled. Otherwise it takes the
         * holder from the view's tag, so every field below has to be reset for each item.
         */
        @Override
        public View getView(int index, View view,
                ViewGroup viewGroup) {
            ViewHolder holder;

            if (view == null) {
                view = LayoutInflater
                        .from(activity)
                        .inflate(
                                R.layout.officer_equipment_layout,
                                null);
                holder = new ViewHolder();
                holder.icon = (ImageView) view
                        .findViewById(R.id.officer_equipment_image);
                holder.nameLayout = (LinearLayout) view
                        .findViewById(R.id.name_layout);
                holder.nameText = (TextView) view
                        .findViewById(R.id.officer_equip_name);
                holder.positionLayout = (LinearLayout) view
                        .findViewById(R.id.officer_equipment_position_layout);
                holder.positionText = (TextView) view
                        .findViewById(R.id.officer_equipment_position);
                holder.requireLevelText = (TextView) view
                        .findViewById(R.id.officer_equip_require_level);
                holder.propValues[0] = (TextView) view
                        .findViewById(R.id.officer_equipment_prop_value1);
                holder.propValues[1] = (TextView) view
                        .findViewById(R.id.officer_equipment_prop_value2);
                holder.propValues[2] = (TextView) view
                        .findViewById(R.id.officer_equipment_prop_value3);
                holder.propValues[3] = (TextView) view
                        .findViewById(R.id.officer_equipment_prop_value4);
                holder.propValues[4] = (TextView) view
                        .findViewById(R.id.officer_equipment_prop_value5);
                holder.propLayouts[0] = (LinearLayout) view
                        .findViewById(R.id.officer_equipment_prop_layout1);
                holder.propLayouts[1] = (LinearLayout) view
                        .findViewById(R.id.officer_equipment_prop_layout2);
                holder.propLayouts[2] = (LinearLayout) view
                        .findViewById(R.id.officer_equipment_prop_layout3);
                holder.suitText = (TextView) view
                        .findViewById(R.id.officer_equipment_suitequipment1);
                holder.suitLayout = (LinearLayout) view
                        .findViewById(R.id.officer_equipment_suitequipment_layout1);
                holder.onButton = (ImageView) view
                        .findViewById(R.id.officer_equip_on_button);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final InventoryPacket.Item item = officerData.items
                    .get(index);
            // The default image is set first, so a recycled row does not keep showing the previous
            // item's icon while the image for item.level loads.
            holder.icon.setImageResource(R.drawable.net_img_default);
            ImageLoader.showImageById(item.level,
                    SpriteType.cimelia, holder.icon);

            holder.nameText.setText(item.name);
            bindTypeColor(item.quality, holder.nameText);
            bindTypeLabel(equipType,
                    holder.positionText,
                    holder.positionLayout);

            // Up to five lines are gathered in a fixed order, and each value is added only when it
            // is above 0. A missing value therefore moves the later ones up by one place.
            ArrayList<PropertyLine> propertySet = new ArrayList<PropertyLine>();
            String text = activity.getString(R.string.S10691);

            if (item.sellPrice > 0) {
                PropertyLine m = new PropertyLine();
                m.text = String.format(text,
                        item.sellPrice);
                m.title = activity.getString(R.string.S10646);
                propertySet.add(m);
            }

            if (item.count > 0) {
                PropertyLine m = new PropertyLine();
                m.text = String.format(text, item.count);
                m.title = activity.getString(R.string.S10652);
                propertySet.add(m);
            }

            if (item.weight > 0) {
                PropertyLine m = new PropertyLine();
                m.text = String.format(text,
                        item.weight);
                m.title = activity.getString(R.string.S10649);
                propertySet.add(m);
            }

            if (item.price > 0) {
                PropertyLine m = new PropertyLine();
                m.text = String.format(text, item.price);
                m.title = activity.getString(R.string.S10653);
                propertySet.add(m);
            }

            if (item.slot > 0) {
                PropertyLine m = new PropertyLine();
                m.text = String.format(text, item.slot);
                m.title = activity.getString(R.string.S10651);
                propertySet.add(m);
            }

            holder.propLayouts[0]
                    .setVisibility(View.GONE);
            holder.propLayouts[1]
                    .setVisibility(View.GONE);
            holder.propLayouts[2]
                    .setVisibility(View.GONE);

            holder.propValues[0]
                    .setVisibility(View.GONE);
            holder.propValues[1]
                    .setVisibility(View.GONE);
            holder.propValues[2]
                    .setVisibility(View.GONE);

            holder.propValues[3]
                    .setVisibility(View.GONE);
            holder.propValues[4]
                    .setVisibility(View.GONE);

            int setSize = propertySet.size();

            // Two property values share one row layout.
            for (int k = 0; k < 5; k++) {
                int n = k % 2;

                if (k < setSize) {
                    if (n == 0) {
                        holder.propLayouts[k / 2]
                                .setVisibility(View.VISIBLE);
                    }

                    PropertyLine m = propertySet
                            .get(k);
                    // The title comes first and then the formatted value, with nothing between
                    // them.
                    holder.propValues[k].setText(m.title
                            + m.text);
                    holder.propValues[k]
                            .setVisibility(View.VISIBLE);
                } else {
                    if (n == 0) {
                        holder.propLayouts[k / 2]
                                .setVisibility(View.GONE);
                    }

                    holder.propValues[k]
                            .setVisibility(View.GONE);
                }
            }

            // An item whose durability is above the officer's level disables the button and turns
            // the text red. An equal value is allowed.
            if (item.durability > officer.level) {
                holder.requireLevelText
                        .setTextColor(
                                activity.getResources()
                                        .getColor(
                                                R.color.red));
                holder.onButton.setEnabled(false);
            } else {
                holder.requireLevelText
                        .setTextColor(
                                activity.getResources()
                                        .getColor(
                                                R.color.green));
                holder.onButton.setEnabled(true);
            }

            holder.requireLevelText.setText(String
                    .format(activity
                            .getString(R.string.nv01s232),
                            item.durability));

            if (item.bound == 1) {
                // HTML rendering ignores raw newlines, so each one is turned into a line break tag
                // before Html.fromHtml.
                text = item.description.replace(
                        "\n", "<br />");
                holder.suitText.setText(Html
                        .fromHtml(text));
                holder.suitLayout
                        .setVisibility(View.VISIBLE);
            } else {
                holder.suitLayout
                        .setVisibility(View.GONE);
            }

            // The same rarity test chooses the request in the click handler below, so the button's
            // look always matches the request it sends.
            if (item.rarity == 1) {
                holder.onButton.setBackgroundResource(R.drawable.button_selector_cancel_equip);
            } else {
                holder.onButton.setBackgroundResource(R.drawable.button_selector_use);
            }

            holder.onButton
                    .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Shows the loading indicator, fills the packet cached in GameData with the
                    // officer and item ids, then sends it. The indicator is hidden later, when the
                    // 11044 reply arrives or when an unequip returns state 0.
                    SoundPlayer.playButtonSound((byte) 1);

                    if (item.rarity == 1) {
                        GameActivity.instance
                                .showLoading();
                        UnequipPacket unequip = (UnequipPacket) GameData
                                .getInstance()
                                .getPacket(11023);
                        unequip.setIds(officer.id,
                                item.id);
                        GameData
                                .getInstance()
                                .request(EquipmentListPage.this,
                                        11023);
                    } else {
                        GameActivity.instance
                                .showLoading();
                        EquipPacket equip = (EquipPacket) GameData
                                .getInstance()
                                .getPacket(11022);
                        equip.setIds(officer.id,
                                item.id);
                        GameData
                                .getInstance()
                                .request(EquipmentListPage.this,
                                        11022);
                    }
                }

            });
            view
                    .setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                }

            });

            return view;
        }

        /**
         * One property shown in a row. getView joins title and text into a single string.
         */
        public class PropertyLine {
            public String text;
            public String title;

            public PropertyLine() {
            }
        }

        /**
         * Holds a row's views so a recycled row is not searched again. The array sizes match
         * getView's loop: five values and three row layouts indexed by k/2.
         */
        public class ViewHolder implements ImageLoader.LoadCallback {
            public ImageView icon;
            public ImageView onButton;
            public LinearLayout nameLayout;
            public LinearLayout positionLayout;
            public TextView nameText;
            public TextView positionText;
            public TextView requireLevelText;
            public LinearLayout suitLayout;
            public TextView suitText;
            public TextView[] propValues;
            public LinearLayout[] propLayouts;

            public ViewHolder() {
                propValues = new TextView[5];
                propLayouts = new LinearLayout[3];
            }

            @Override
            public void onImageLoaded(Bitmap bitmap,
                    String hashCode) {
                // Puts a loaded bitmap into this row's icon, in place of the default image set by
                // getView.
                icon.setImageBitmap(bitmap);
            }

        }
    }
}
