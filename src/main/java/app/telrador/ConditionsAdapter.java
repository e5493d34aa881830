/*
 * Supplies the requirement rows of a training dialog's list. rebuildItems turns an ArmyData's
 * buildingReqs, resourceReqs and generalReqs, plus its five payback amounts scaled by amount, into
 * ConditionItem rows and sorts unmet rows first. Each row holds an icon, label, subtitle and unmet
 * flag, and unmet rows of kinds 1 to 3 get a red clickable label. Depending on kind and target, a
 * tap upgrades the dialog's building, uses an item, starts a raid or opens a campaign. setAmount
 * rebuilds and notifies once data has been supplied, and getView recycles row views through
 * ConditionViewHolder.
 */
package app.telrador;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.battle.model2.ToggleOptions;
import app.city.stats.CityIconTables;
import app.game.action.ActionHelper;
import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.ui.mainscene.MainSceneUi;
import app.net.GameData;
import app.net.ProtocolRegistry;
import app.net.ServerConfig;
import app.net.data.ArmyIntelList;
import app.net.data.CityEntry;
import app.net.packet.ArmyData;
import app.net.packet.map.BuildingLevel;
import app.net.packet.map.MapCell;
import app.net.packet.map.MapResource;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victory.layout.view.GradientTextView;
import com.belleria.war2victorylib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ConditionsAdapter extends BaseAdapter {

    /**
     * The owning dialog; kind-1 spans read listener.building to request its upgrade.
     */
    public final TrainingDialog listener;

    public final GameActivity activity;
    public ArmyData source;
    public ToggleOptions toggles;
    /**
     * buildingCount holds the size of generalReqs, conditionCount the size of buildingReqs and
     * unitCount the size of resourceReqs, all from the last rebuild; getItem uses conditionCount
     * and unitCount as position offsets.
     */
    public int buildingCount;
    public int conditionCount;
    public int unitCount;
    /**
     * When true, the next getCount call reports an empty list once and clears the flag.
     */
    public boolean hideOnce;
    /**
     * Null until rebuildItems runs; getCount and bindView need it.
     */
    public ArrayList<ConditionItem> items;
    public final int colorGolden;
    public final int colorRed;
    public final int colorWhite;
    /**
     * Multiplier applied to each payback amount in row subtitles; it is set through setAmount.
     */
    public long amount;

    public class ConditionViewHolder {
        public TextView nameText;
        public GradientTextView infoText;
        public ImageView iconView;
        public ImageView availableIcon;
    }

    /**
     * Colours are read once at construction from the activity's resources.
     */
    public ConditionsAdapter(TrainingDialog dialog) {
        listener = dialog;
        activity = GameActivity.instance;
        colorGolden = activity.getResources().getColor(R.color.golden);
        colorRed = activity.getResources().getColor(R.color.red);
        colorWhite = activity.getResources().getColor(R.color.white);
    }

    /**
     * Shows the item's bitmap over the numbered background and leaves text and colours to
     * fillViewHolder.
     */
    public void bindView(ConditionViewHolder holder, int position) {
        ConditionItem item = items.get(position);
        holder.iconView.setImageBitmap(item.icon);
        holder.iconView.setBackgroundResource(R.drawable.list_item_num_bg);
        fillViewHolder(holder, item.label, item.subtitle, item.unmet);
    }

    /**
     * Unmet rows get a red name, the unavailable icon and infoText.setColor(1); met rows get a
     * white name, golden info text, the available icon and setColor(0).
     */
    public final void fillViewHolder(
        ConditionViewHolder holder,
        SpannableStringBuilder label,
        String sub,
        boolean unmet) {
        holder.nameText.setText(label);
        holder.infoText.setText(sub);

        if (unmet) {
            holder.nameText.setTextColor(colorRed);
            holder.availableIcon.setImageResource(R.drawable.icon_unavailable);
            holder.infoText.setColor(1);
        } else {
            holder.infoText.setTextColor(colorGolden);
            holder.nameText.setTextColor(colorWhite);
            holder.availableIcon.setImageResource(R.drawable.icon_available);
            holder.infoText.setColor(0);
        }
    }

    /**
     * Rows are built in the order buildingReqs, resourceReqs, generalReqs, then one row per
     * non-zero payback, and finally sorted. Each item's unmet flag is set before setLabelText,
     * because the label uses that flag to decide whether to attach a clickable span.
     */
    public void rebuildItems(ArmyData data, ToggleOptions to) {
        source = data;
        toggles = to;
        conditionCount = data.buildingReqs.size();
        unitCount = data.resourceReqs.size();
        buildingCount = data.generalReqs.size();
        items = new ArrayList<ConditionItem>();
        ConditionItem item;
        int i;
        if (conditionCount != 0) {
            for (i = 0; i < conditionCount; ++i) {
                BuildingLevel req = data.buildingReqs.get(i);
                item = new ConditionItem(1, req.unitId);
                item.subtitle = activity.getString(R.string.lv) + req.minCount;
                // Unmet when minCount exceeds maxCount; the subtitle shows minCount after the
                // level prefix.
                item.unmet = req.minCount > req.maxCount;

                CityEntry cityEntry =
                    ((ArmyIntelList) GameData.getInstance()
                        .getInfo(2001))
                        .getEntry(ServerConfig.cityId);
                // Unit 19 gets a clickable label only when its city entry from info 2001 has state
                // 1; if that entry is null, its label is never set.
                if (req.unitId == 19) {
                    if (cityEntry != null)
                        if (cityEntry.state != 1) {
                            item.setLabelText(ProtocolRegistry.getUnitName(req.unitId), false);
                        } else {
                            item.setLabelText(ProtocolRegistry.getUnitName(req.unitId), true);
                        }
                } else {
                    item.setLabelText(ProtocolRegistry.getUnitName(req.unitId), true);
                }

                // req.unitId also indexes badgeIcons, so it must lie within that table.
                item.setIconResource(CityIconTables.badgeIcons[req.unitId]);
                items.add(item);
            }

        }

        if (unitCount != 0) {
            for (i = 0; i < unitCount; ++i) {
                MapResource res = data.resourceReqs.get(i);
                item = new ConditionItem(2, res.id);
                item.subtitle = activity.getString(R.string.lv) + res.total;
                // Unmet when total exceeds amount, e.g. total 5 against amount 3; the subtitle
                // shows total.
                item.unmet = res.total > res.amount;
                item.setLabelText(res.name, true);
                item.setIconFromType(res.id, SpriteType.tech);
                items.add(item);
            }
        }

        if (buildingCount != 0) {
            for (i = 0; i < buildingCount; ++i) {
                MapCell building = data.generalReqs.get(i);
                // The no-argument constructor gives kind 0, which setLabelText never makes
                // clickable.
                item = new ConditionItem();
                item.subtitle = "";
                // Unmet when capacity exceeds count; the icon is looked up by building.y with the
                // cimelia sprite type.
                item.unmet = building.capacity > building.count;
                item.setLabelText(building.name, true);
                item.setIconFromType(building.y, SpriteType.cimelia);
                items.add(item);
            }
        }

        // Payback rows show payback × amount in long arithmetic, so a gain payback of 200 at
        // amount 5 shows 1000, formatted. Each row's unmet flag comes from one toggle: gain with
        // needFood, steel with needWood, oil with needStone, mineral with needGold and nuc with
        // needLevel.
        if (data.gainPayback != 0) {
            item = new ConditionItem(3, 0);
            item.unmet = to.needFood;
            item.subtitle = GameUtils.formatNumber(data.gainPayback * amount);
            item.setLabelText(activity.getString(CityIconTables.sideTextIds[0]), true);
            item.setIconFromName(CityIconTables.resKeys[0], SpriteType.other);
            items.add(item);
        }
        if (data.steelPayback != 0) {
            item = new ConditionItem(3, 0);
            item.unmet = to.needWood;
            item.subtitle = GameUtils.formatNumber(data.steelPayback * amount);
            item.setLabelText(activity.getString(CityIconTables.sideTextIds[1]), true);
            item.setIconFromName(CityIconTables.resKeys[1], SpriteType.other);
            items.add(item);
        }
        if (data.oilPayback != 0) {
            item = new ConditionItem(3, 0);
            item.unmet = to.needStone;
            item.subtitle = GameUtils.formatNumber(data.oilPayback * amount);
            item.setLabelText(activity.getString(CityIconTables.sideTextIds[2]), true);
            item.setIconFromName(CityIconTables.resKeys[2], SpriteType.other);
            items.add(item);
        }
        if (data.mineralPayback != 0) {
            item = new ConditionItem(3, 0);
            item.unmet = to.needGold;
            item.subtitle = GameUtils.formatNumber(data.mineralPayback * amount);
            item.setLabelText(activity.getString(CityIconTables.sideTextIds[3]), true);
            item.setIconFromName(CityIconTables.resKeys[3], SpriteType.other);
            items.add(item);
        }
        if (data.nucPayback != 0) {
            item = new ConditionItem(3, 0);
            item.unmet = to.needLevel;
            item.subtitle = GameUtils.formatNumber(data.nucPayback * amount);
            // The nuc row takes its label from S50374 and its icon from resKeys[6], not from the
            // side-text table indexed for the other four rows.
            item.setLabelText(activity.getString(R.string.S50374), true);
            item.setIconFromName(CityIconTables.resKeys[6], SpriteType.other);
            items.add(item);
        }

        // Collections.sort is stable, so rows keep their build order inside the unmet and met
        // groups.
        Collections.sort(items, new ConditionComparator());
    }

    /**
     * Changing the amount rebuilds every row, because payback subtitles depend on it, but only
     * after rebuildItems has supplied source and toggles.
     */
    public void setAmount(long amount) {
        this.amount = amount;
        if (source != null && toggles != null) {
            rebuildItems(source, toggles);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns -1 when only the first item is unmet and 1 when only the second is; equal status
     * returns 0, which leaves the order to the stable sort.
     */
    public class ConditionComparator implements Comparator<ConditionItem> {

        @Override
        public int compare(ConditionItem item0, ConditionItem item1) {
            //未达成需求排到前面
            int ret = (item0.unmet ? 0 : 1) - (item1.unmet ? 0 : 1);
            if (ret != 0)
                return ret;
            return ret;
        }
    }

    @Override
    public int getCount() {
        if (hideOnce) {
            hideOnce = false;
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions map onto the raw lists: with 2 buildingReqs and 1 resourceReq, positions 0 and
        // 1 give buildingReqs, 2 gives resourceReqs[0], and 3 onward index generalReqs from 0.
        if (position < conditionCount) {
            return source.buildingReqs.get(position);
        } else if (position < conditionCount + unitCount) {
            return source.resourceReqs.get(position - conditionCount);
        } else {
            return source.generalReqs.get(position - conditionCount - unitCount);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        ConditionViewHolder holder;
        // New rows are inflated once and keep their holder in the view tag; recycled rows reuse
        // it, and bindView overwrites every holder field.
        if (rowView == null) {
            rowView =
                LayoutInflater.from(activity).inflate(R.layout.conditions_list_item, null);
            holder = new ConditionViewHolder();
            holder.nameText = (TextView) rowView.findViewById(R.id.item_conditions_name);
            holder.infoText = (GradientTextView) rowView.findViewById(R.id.item_conditions_info);
            holder.iconView = (ImageView) rowView.findViewById(R.id.item_conditions_icon);
            holder.availableIcon =
                (ImageView) rowView.findViewById(R.id.item_conditions_available);
            // LinkMovementMethod lets the clickable spans on unmet labels receive taps.
            holder.nameText.setMovementMethod(LinkMovementMethod.getInstance());
            rowView.setTag(holder);
        } else {
            holder = (ConditionViewHolder) rowView.getTag();
        }
        bindView(holder, position);
        return rowView;
    }

    /**
     * One row, whose kind and targetId decide what its clickable label does.
     */
    public class ConditionItem {
        public Bitmap icon;
        public SpannableStringBuilder label;
        public String subtitle;
        public boolean unmet;
        public int kind;
        public int targetId;

        public ConditionItem() {
            kind = 0;
        }

        public ConditionItem(int kind, int id) {
            this.kind = kind;
            targetId = id;
        }

        public void setIconResource(int id) {
            icon = ImageLoader.loadResource(id);
        }

        public void setIconFromType(int id, SpriteType sp) {
            icon = ImageLoader.loadByIdAsync(id, sp, null);
        }

        public void setIconFromName(String key, SpriteType sp) {
            icon = ImageLoader.loadImageAsync(key, sp, null);
        }

        /**
         * Empty or null text gives an empty label with no span. Otherwise only unmet items of kind
         * 1, 2 or 3 get a red span over the whole text; met items and kind 0 keep plain text.
         */
        public void setLabelText(final String text, final boolean clickable) {
            if (TextUtils.isEmpty(text)) {
                label = new SpannableStringBuilder("");
                return;
            }
            label = new SpannableStringBuilder(text);
            if (unmet) {
                switch (kind) {
                    case 1:
                        ClickableSpan span = new ClickableSpan() {

                            public void onClick(View widget) {
                                // Non-clickable kind-1 labels ignore taps and are drawn without an
                                // underline, though still red.
                                if (!clickable) {
                                    return;
                                }
                                // Target 14 requests an upgrade of the dialog's building when its
                                // status is 0; otherwise a toast shows nv01s581 formatted with
                                // unit 14's name. Any other target goes to useItemBySlot.
                                if (targetId == 14) {
                                    if (listener.building.buildingData.status == 0) {
                                        listener.building.requestUpgrade(false);
                                    } else {
                                        String fmt =
                                            GameActivity.instance
                                                .getString(R.string.nv01s581);

                                        MainSceneUi.getInstance().animToast
                                            .show(String.format(fmt,
                                                ProtocolRegistry.getUnitName(14)));
                                    }
                                } else {
                                    ActionHelper.useItemBySlot(targetId);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.RED);
                                ds.setUnderlineText(clickable);
                            }
                        };
                        label.setSpan(span, 0, text.length(), 0);
                        return;
                    case 2:
                        span = new ClickableSpan() {
                            public void onClick(View widget) {
                                // Kind-2 taps start a raid with targetId, which here is the
                                // resource id.
                                ActionHelper.startRaid(targetId);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.RED);
                                ds.setUnderlineText(true);
                            }
                        };
                        label.setSpan(span, 0, text.length(), 0);
                        return;
                    case 3:
                        span = new ClickableSpan() {
                            public void onClick(View widget) {
                                // Every kind-3 row, whichever payback it shows, calls
                                // openCampaign.
                                ActionHelper.openCampaign();
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.RED);
                                ds.setUnderlineText(true);
                            }
                        };
                        label.setSpan(span, 0, text.length(), 0);
                        return;
                }
            }
        }
    }
}
