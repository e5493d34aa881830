/*
 * Backs a list of buff slot items from the shared BuffManager, binding each row's icon, name,
 * owned count or price, quota and use button through a per-row holder. Tapping a row's use button
 * either hands the item straight to the subclass's onUse or onBuy, or, once enableSelection has
 * run, only records the row as selectedItem and redraws the list. On that redraw the selected row
 * swaps its use button for batch buttons (x1, x10, x100 and a capped maximum) whose cap depends on
 * useMode. A batch tap writes the chosen count into selectedItem.useCount before calling onBuy or
 * onUse.
 */
package app.battle.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victorylib.R;

import app.game.action.SoundPlayer;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.GameData;
import app.net.message.reply.BuffManager;
import app.net.message.reply.BuffSlotItem;
import app.net.reward.CheckRewardData;
import app.protocol.packet.OfficerBundle;

import java.util.List;

public abstract class StockpileAdapter extends BaseAdapter {
	public final Context context;//负责上下文

    /**
     * items is the list taken from stockpileData; notifyDataSetChanged reloads both, so rows
     * always reflect the latest GameData entry.
     */
    public BuffManager stockpileData;//已有的item存放在这里
    public List<BuffSlotItem> items;
    
	/**
	 * selectedItem and selectedPosition are set only by a holder click in selection mode, and
	 * BatchUseClickListener reads them.
	 */
	public BuffSlotItem selectedItem;
	public int selectedPosition;
	public boolean selectionMode;
	/**
	 * Mode 1 caps batches by unclaimed reward counts and mode 2 by timeMillis; any other value
	 * leaves the cap at 0, which getView raises to 1.
	 */
	public int useMode;
	public long timeMillis;//剩余找回时间：毫秒数
	public long lastUpdateMillis;
    
	/**
	 * Holds the last holder bound at each position, replaced on every getView.
	 */
	public SparseArray<StockpileItemHolder> holders;
	
	public StockpileAdapter(Context context) {
		this.context = context;
		stockpileData = (BuffManager) GameData.getInstance().getData(8007);
		items = stockpileData.getItems();
		holders = new SparseArray<StockpileItemHolder>();
		// Rows act as plain use/buy buttons until enableSelection is called.
		selectionMode = false;
	}
	
	/**
	 * Returns null for a position that getView has not bound yet.
	 */
	public StockpileItemHolder getHolder(int position) {
		return holders.get(position);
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
		// Ids are positions, so an id names a slot, not a particular item.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		StockpileItemHolder holder;
		// A new row is inflated and its widgets looked up once; recycled rows reuse the holder
		// stored in the view's tag.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.functional_stockpile_item, null);
			holder = new StockpileItemHolder();
			//获取控件
			holder.icon = (ImageView) v
					.findViewById(R.id.functional_stockpile_item_icon);
			holder.name = (TextView) v
					.findViewById(R.id.functional_stockpile_item_name);
			holder.tip = (TextView) v
					.findViewById(R.id.functional_stockpile_item_tip);
			holder.description = (TextView) v
					.findViewById(R.id.functional_stockpile_item_des);
			holder.useButton = (ImageButton) v
					.findViewById(R.id.functional_stockpile_item_button_use);
			holder.batchUse1 = (Button) v.findViewById(R.id.batch_use_x1);
			holder.batchUse10 = (Button) v.findViewById(R.id.batch_use_x10);
			holder.batchUse100 = (Button) v.findViewById(R.id.batch_use_x100);
			holder.batchUse9999 = (Button) v.findViewById(R.id.batch_use_x9999);
			holder.diamondIcon = (ImageView) v
					.findViewById(R.id.imageview_diamond);
			holder.possessText = (TextView) v
					.findViewById(R.id.textview_possess);
			holder.quotaText = (TextView) v
					.findViewById(R.id.text_guota_number);
			v.setTag(holder);
		} else {
			holder = (StockpileItemHolder) v.getTag();
		}
		BuffSlotItem item = items.get(position);
		// The holder keeps the bound item and position so its onClick acts on whatever this row
		// currently shows.
		holder.item = item;
		holder.position = position;
		
		ImageLoader.showImageById(item.iconId, SpriteType.cimelia, holder.icon);
	
 		holder.name.setText(item.name);
		holder.useButton.setOnClickListener(holder);
		// An owned item shows its count with the possess label; an unowned one shows its price
		// with the diamond icon and the buy background.
		if (item.possessCount > 0) {
			holder.quotaText.setVisibility(View.GONE);
			holder.tip.setText(Integer.toString(item.possessCount));
			holder.diamondIcon.setVisibility(View.GONE);
			holder.possessText.setVisibility(View.VISIBLE);
			holder.useButton.setEnabled(true);
			holder.useButton.setBackgroundResource(R.drawable.button_selector_use);
		} else {
			holder.tip.setText(Integer.toString(item.price));
			holder.diamondIcon.setVisibility(View.VISIBLE);
			holder.possessText.setVisibility(View.GONE);
			holder.useButton.setBackgroundResource(R.drawable.button_selector_functional_buy_hand);
			
			// With quota type 1 the remaining quota is shown, and the button is disabled once
			// quotaLeft reaches 0 or below.
			if(item.quotaType == 1) {//显示购买限制
				holder.quotaText.setVisibility(View.VISIBLE);
				holder.quotaText.setText(context.getString(R.string.nv01s653,item.quotaLeft));
				
				if(item.quotaLeft <= 0) {
					holder.useButton.setEnabled(false);
				}else
					holder.useButton.setEnabled(true);
			}else {
				holder.quotaText.setVisibility(View.GONE);
				holder.useButton.setEnabled(true);
			}
		}
		
		// Only the selected row, matched by item id rather than position, gets batch buttons.
		if (selectionMode && selectedItem != null && selectedItem.id == item.id) {
			if (selectedItem != null && selectedItem.id == item.id) {
				// selectedItem is swapped for the freshly loaded object so its counts match the
				// reloaded list.
				selectedItem = item;
				holder.useButton.setVisibility(View.INVISIBLE);
				holder.batchUse1.setVisibility(View.VISIBLE);
				holder.batchUse1.setTag(1);
				int maxCount = 0;
				switch (useMode) {
					case 1://按未领取的奖励计算
						// Sums the reward counts of every day after savedday up to the latest day,
						// subtracts threshold and divides by secondsPerUse rounding up; e.g.
						// counts 100 and 50 on days 4 and 5, savedday 3, threshold 30,
						// secondsPerUse 50 gives ceil(120/50) = 3.
						CheckRewardData rdata = (CheckRewardData) GameData
						.getInstance().getData(6);
						SparseIntArray rewardCounts = rdata.rewardCounts;
						//最新一天
						int lastday = rewardCounts.keyAt(rewardCounts.size() - 1);
						OfficerBundle officerBundle = (OfficerBundle) GameData
								.getInstance().getData(11002);
						//上次领奖的日期
						int savedday = officerBundle.officer.index;
						long usedcounts = 0;
						for(int i=savedday+1;i<=lastday;i++){
							// get returns 0 for a day with no entry, so gaps add nothing.
							usedcounts += rdata.rewardCounts.get(i); 
						}
						//总找回时长，时间向上取整
						maxCount = (int) Math.ceil((double) (usedcounts - officerBundle.officer.threshold) / item.secondsPerUse);
						break;
					case 2://按剩余时间计算
						// Whole uses that fit in the remaining seconds, truncated; e.g. 125000 ms
						// at 60 s per use gives 2.
						maxCount = (int) (timeMillis/1000/item.secondsPerUse);
						break;
				}
				int possess = item.possessCount, max;
				// The cap is held to 9999 and, for an owned item, to the owned count; a cap of 0
				// or less becomes 1 so x1 always remains.
				maxCount = Math.min(9999, maxCount);
				if (possess != 0)
					maxCount = Math.min(maxCount, item.possessCount);
				max = maxCount>0?maxCount:1;
				// The last button is relabelled "x<max>" and tagged max unless max is 1, 10 or
				// 100, where a fixed button already covers it; e.g. max 45 shows x1, x10 and x45.
				if (max == 1) {
					holder.batchUse10.setVisibility(View.GONE);
					holder.batchUse100.setVisibility(View.GONE);
					holder.batchUse9999.setVisibility(View.GONE);
				} else if (max > 1 && max < 10) {
					holder.batchUse10.setVisibility(View.GONE);
					holder.batchUse100.setVisibility(View.GONE);
					holder.batchUse9999.setVisibility(View.VISIBLE);
					holder.batchUse9999.setText("x" + max);
					holder.batchUse9999.setTag(max);
				} else if (max == 10) {
					holder.batchUse10.setVisibility(View.VISIBLE);
					holder.batchUse100.setVisibility(View.GONE);
					holder.batchUse9999.setVisibility(View.GONE);
					holder.batchUse9999.setTag(-1);
				} else if (max > 10 && max < 100) {
					holder.batchUse10.setVisibility(View.VISIBLE);
					holder.batchUse100.setVisibility(View.GONE);
					holder.batchUse9999.setVisibility(View.VISIBLE);
					holder.batchUse9999.setText("x" + max);
					holder.batchUse9999.setTag(max);
				} else if (max == 100) {
					holder.batchUse10.setVisibility(View.VISIBLE);
					holder.batchUse100.setVisibility(View.VISIBLE);
					holder.batchUse9999.setVisibility(View.GONE);
					holder.batchUse9999.setTag(-1);
				} else if (max > 100) {
					holder.batchUse10.setVisibility(View.VISIBLE);
					holder.batchUse100.setVisibility(View.VISIBLE);
					holder.batchUse9999.setVisibility(View.VISIBLE);
					holder.batchUse9999.setText("x" + max);
					holder.batchUse9999.setTag(max);
				}
				// Click handlers read these tags as the use count.
				holder.batchUse10.setTag(10);
				holder.batchUse100.setTag(100);
			}
			
		} else if (selectionMode) {
			holder.useButton.setVisibility(View.VISIBLE);
			holder.batchUse1.setVisibility(View.INVISIBLE);
			holder.batchUse10.setVisibility(View.GONE);
			holder.batchUse100.setVisibility(View.GONE);
			holder.batchUse9999.setVisibility(View.GONE);
		}
		// Handlers are attached only to buttons left visible for this row.
		if(holder.batchUse1.getVisibility() == View.VISIBLE) {
			holder.batchUse1.setOnClickListener(new BatchUseClickListener());
		}
		if(holder.batchUse10.getVisibility() == View.VISIBLE) {
			holder.batchUse10.setOnClickListener(new BatchUseClickListener());
		}
		if(holder.batchUse100.getVisibility() == View.VISIBLE) {
			holder.batchUse100.setOnClickListener(new BatchUseClickListener());
		}
		if(holder.batchUse9999.getVisibility() == View.VISIBLE) {
			holder.batchUse9999.setOnClickListener(new BatchUseClickListener());
		}
		holder.description.setText(item.description);
		holders.put(position, holder);
		return v;
	}

	@Override
	public void notifyDataSetChanged() {
		stockpileData = (BuffManager) GameData.getInstance().getData(8007);
		items = stockpileData.getItems();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Takes effect on rows bound after the call, so a redraw is needed for it to show.
	 */
	public void enableSelection(int useMode) {
		selectionMode = true;
		this.useMode = useMode;
	}
	
	/**
	 * timeMillis feeds the mode 2 cap; setTime updates only the remaining time.
	 */
	public void setTimes(long time, long lastUpdate) {
		this.timeMillis = time;
		this.lastUpdateMillis = lastUpdate;
	}
	
	public void setTime(long time) {
		this.timeMillis = time;
	}

	public abstract void onUse(BuffSlotItem item, int position);

	public abstract void onBuy(BuffSlotItem item, int position);
	
	public class BatchUseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The count comes from the button's tag; an item with no owned copies goes to onBuy,
			// otherwise to onUse.
			int count = (Integer)v.getTag();
			selectedItem.useCount = count;
			if(selectedItem.possessCount == 0) {
				onBuy(selectedItem,selectedPosition);
			}else {
				onUse(selectedItem,selectedPosition);
			}
		}
	}
	
	public class StockpileItemHolder implements ImageLoader.LoadCallback,
			View.OnClickListener {
		public ImageView icon;
		public TextView name;
		public TextView tip;
		public ImageView diamondIcon;
		public TextView quotaText;
		public TextView possessText;
		public TextView description;
		public ImageButton useButton;
		public BuffSlotItem item;
		public int position;
		public Button batchUse1;
		public Button batchUse10;
		public Button batchUse100;
		public Button batchUse9999;

		@Override
		public void onClick(View v) {
			SoundPlayer.playButtonSound((byte)1);
			if (selectionMode) {
				selectedItem = item;
				selectedPosition = position;
				notifyDataSetChanged();
				return;
			}
			if (item.possessCount > 0) {
				onUse(item, position);
			} else {
				onBuy(item, position);
			}
		}

		@Override
		public void onImageLoaded(Bitmap b, String url) {
			// A null bitmap leaves the current icon in place.
			if (b != null) {
				icon.setImageBitmap(b);
			}
		}
	}

}
