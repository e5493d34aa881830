/*
 * Feeds the gift grid of one diamond task: each cell shows a reward item's icon and count, and
 * tapping a cell opens a TreasureUsePanel2 for that item over the parent window. setData swaps in
 * the task and notifies the grid. getView recycles cells through a holder that stores the item's
 * fields on bind, so its click can rebuild the panel arguments.
 */
package ui.activity.list;

import app.battle.popup.TreasureUsePanel2;
import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.ImageTypes;
import app.image.SpriteType;
import app.net.ServerConfig;
import app.core.game.data.net.protocol.DiamondTaskInfo;
import app.core.game.data.net.protocol.TreasureItem;
import app.ui.dialog.TabWindow;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class TreasureAdapter extends BaseAdapter
{
    public GameActivity context;
    public DiamondTaskInfo treasureData;
    /**
     * Window that the item panels are opened against.
     */
    public TabWindow parent;
    
	public TreasureAdapter(TabWindow parent)
	{
        this.parent = parent;
		this.context = GameActivity.instance;
	}
	
	public void setData(DiamondTaskInfo treasureData)
	{
		this.treasureData = treasureData;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		// With no task the grid is empty; otherwise count must not exceed the size of items, since
		// getView fetches items by position.
		return this.treasureData != null ? this.treasureData.count : 0;
	} 
	
	@Override
	public Object getItem(int position)
	{
		return position;
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
        TreasureItemHolder holder;
        
        if (view == null)
        {
        	holder = new TreasureItemHolder();
        	
        	view = View.inflate(this.context, R.layout.treasure_item_activity, null);
        	
        	// The holder is also the cell's click listener, so a click reads whatever item was
        	// last bound to that cell.
        	view.setOnClickListener(holder);
        	
        	holder.nameText = (TextView) view.findViewById(R.id.treasure_item_name);
        	holder.iconView = (ImageView) view.findViewById(R.id.treasure_item_icon);
        	holder.countText = (TextView) view.findViewById(R.id.treasure_item_count); 
        	
        	view.setTag(holder);
        }
        else
        {
        	holder = (TreasureItemHolder) view.getTag();
        }
        
        TreasureItem item = this.treasureData.items.get(position);
        
        holder.bind(item.type, item.key, item.name, item.icon,
        		item.count, item.level, item.quality, item.extra);
        
        return view;
	}
	
	public class TreasureItemHolder implements OnClickListener
	{
		public int itemType;
		public String itemKey;
		public String itemName;
		public String itemIcon;
		public int itemCount;
		public byte level;
		public byte quality;
		public String extraText;
		
		public TextView nameText;
		public ImageView iconView;
		public TextView countText;
		
		public void bind(int type, String key, String name,
				String icon, int count, byte level, byte quality, String extra)
		{
			this.itemType = type;
			this.itemKey = key;
			this.itemName = name;
			this.itemIcon = icon;
			this.itemCount = count;
			this.level = level;
			this.quality = quality;
			this.extraText = extra;
			
	    	this.nameText.setText(name);
	    	// The name is stored and set but hidden, so only the icon and count show.
	    	this.nameText.setVisibility(View.GONE);
	    	
	    	// The count is shown with an x in front of the formatted number.
	    	this.countText.setText("x" + GameUtils.formatNumber(count));
	    	
	    	SpriteType spriteType = ImageTypes.fromCode(type);
	    	
	    	String imageKey = key;
	    	
	    	// Army images are looked up under the current ServerConfig.level; for example, level 3
	    	// and key tank give 3/tank, while every other sprite type uses the key alone.
	    	if (spriteType == SpriteType.army)
	    	{
	    		imageKey = ServerConfig.level + "/" + key;
	    	}
	    	
	    	ImageLoader.showImage(imageKey, spriteType, this.iconView);
		}
		
		@Override
		public void onClick(View v) 
		{
			TreasureUsePanel2 panel = null;
			
			// Type 8 also passes extraText and level, type 9 passes quality, and every other type
			// uses the shorter constructor.
			switch (this.itemType) 
			{
			case 8:
			{
				panel = new TreasureUsePanel2(parent, this.itemType,
						this.itemKey, this.itemName, this.itemIcon,
						this.itemCount, this.extraText, this.level);
				
				break;
			}
			case 9:
			{
				panel = new TreasureUsePanel2(parent, this.itemType,
						this.itemKey, this.itemName, this.itemIcon,
						this.itemCount, this.quality);
				
				break;
			}
			default:
			{
				panel = new TreasureUsePanel2(parent, this.itemType,
						this.itemKey, this.itemName, this.itemIcon,
						this.itemCount);
				
				break;
			}
			}
			
			GameActivity.instance.windowManager.showWindow(panel);
		}
	}
}
