/*
 * Builds ListViews from game_list_layout with a transparent background, selector and dividers, and
 * a 10-pixel gap between rows. Both builders use GameActivity.instance as the context, so it must
 * be set first; createHolder just returns a new ListPanel.
 */
package app.game.hud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.list.ListPanel;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class GameListFactory {

	/**
	 * Sets no adapter and leaves the vertical scroll bar enabled; the caller attaches an adapter.
	 */
	@Deprecated	
	public static ListView createGameList(){
		Context context = GameActivity.instance;
		ListView listView = (ListView)android.view.View.inflate(context, R.layout.game_list_layout, null);
		listView.setBackgroundColor(context.getResources().getColor(R.color.none));
		// A zero cache color hint keeps the list from painting a solid color over the transparent
		// background while scrolling.
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(10);
		listView.setScrollbarFadingEnabled(false);
		
		return listView;
	}
	
	public static ListView createGameList(ListAdapter listAdapter){
		Context context = GameActivity.instance;
		ListView listView = (ListView)android.view.View.inflate(context, R.layout.game_list_layout, null);
		listView.setBackgroundColor(context.getResources().getColor(R.color.none));
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setAdapter(listAdapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(10);
		listView.setScrollbarFadingEnabled(false);
		
		return listView;
	}
	
	public static ListPanel createHolder(){
		return new ListPanel();
	}
	
	
}
