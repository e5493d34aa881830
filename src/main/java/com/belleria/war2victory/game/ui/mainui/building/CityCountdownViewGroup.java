/*
 * Keeps building items as child rows ordered by ascending remaining time, and rebuilds every row
 * whenever an item is added or removed or a protocol reply arrives. On construction it registers
 * itself as the listener of protocol 26005 and passes each matching help entry to every item. Each
 * row comes from the item's createView(activity).rootView, and the same call is used to find the
 * row to remove.
 */
package com.belleria.war2victory.game.ui.mainui.building;

import app.net.GameData;
import app.net.Protocol;
import app.net.ProtocolListener;
import app.net.ServerConfig;
import app.game.core.client.net.help.GridAdapter;
import app.game.core.client.net.help.OfficerSelectListener;
import ui.city.building.CityBuildingListItem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belleria.war2victory.activity.GameActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CityCountdownViewGroup extends LinearLayout implements Comparator<CityBuildingListItem>, ProtocolListener {
   /**
    * init is public, so this flag stops repeated calls from replacing the item list or registering
    * again.
    */
   public boolean initialized = false;
   public ArrayList<CityBuildingListItem> items;
   public android.widget.LinearLayout.LayoutParams itemParams;
   public GameActivity activity;

   public CityCountdownViewGroup(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }

   public CityCountdownViewGroup(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init();
   }

   public void addItem(CityBuildingListItem buildingListItem) {
      this.items.add(buildingListItem);
      this.refresh();
   }

   public void removeFinished() {
      int size = this.items.size();

      // Drops items whose type is 2 or 0. Decrementing i and size after a removal keeps the next
      // item, which shifts into slot i, from being skipped. The rows are not re-sorted here.
      for(int i = 0; i < size; ++i) {
         CityBuildingListItem item = this.items.get(i);
         if(item.getType() == 2 || item.getType() == 0) {
            this.removeView(item.createView(this.activity).rootView);
            this.items.remove(i);
            --i;
            --size;
         }
      }

   }

   @Override
   public int compare(CityBuildingListItem lhs, CityBuildingListItem rhs) {
      // Ascending by getRemainTime, so the item finishing soonest becomes the first row.
      return lhs.getRemainTime() > rhs.getRemainTime()?1:(lhs.getRemainTime() < rhs.getRemainTime()?-1:0);
   }

   @Override
   public void onProtocolFinished(Protocol p) {
      // Only protocol 26005 carries help entries. They are consumed from the front while their
      // type equals ServerConfig.cityId, and the first other type stops the loop, leaving the
      // rest in the list.
      if(p.protocolId == 26005) {
         OfficerSelectListener gameGetHelpResponse = (OfficerSelectListener)p;

         while(gameGetHelpResponse.entries.size() > 0) {
            GridAdapter receiver = gameGetHelpResponse.entries.get(0);
            if(receiver.type != ServerConfig.cityId) {
               break;
            }

            int size = this.items.size();

            for(int i = 0; i < size; ++i) {
               this.items.get(i).onHelpEvent(receiver);
            }

            gameGetHelpResponse.entries.remove(0);
         }
      }

      // Runs after every protocol reply, not only 26005, so the rows are rebuilt each time.
      this.refresh();
   }

   public void init() {
      if(!this.initialized) {
         this.initialized = true;
         // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and each row gets a 10 px top
         // margin.
         this.itemParams = new android.widget.LinearLayout.LayoutParams(-1, -2);
         this.itemParams.setMargins(0, 10, 0, 0);
         this.activity = GameActivity.instance;
         this.items = new ArrayList<>();
         ((OfficerSelectListener)GameData.getInstance().getProtocol(26005)).setListener(this);
      }
   }

   /**
    * Refreshes each item's own view in the current list order, without re-sorting or rebuilding
    * rows.
    */
   public void updateAll() {
      int size = this.items.size();

      for(int i = 0; i < size; ++i) {
         this.items.get(i).refreshView();
      }

   }

   public void removeItem(CityBuildingListItem item) {
      // A null item is ignored.
      if(item != null) {
         this.removeView(item.createView(this.activity).rootView);
         this.items.remove(item);
         this.refresh();
      }

   }

   public int getCount() {
      return this.items.size();
   }

   public void refresh() {
      // Clears all rows first, then re-adds them in sorted order; the sort also reorders the items
      // list itself.
      this.removeAllViews();
      Collections.sort(this.items, this);
      int size = this.items.size();

      for(int i = 0; i < size; ++i) {
         this.addView(this.items.get(i).createView(this.activity).rootView, this.itemParams);
      }

   }
}
