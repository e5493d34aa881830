/*
 * Lets the player pick one of four headship entries from a radio list and submit the choice.
 * PermissionAdapter shows the title and description arrays row by row, and RadioListAdapter
 * reports the picked row through onSelected(int), which stores it in permissionLevel. The bottom
 * apply button reads the HeadshipInfo under key 24002 and puts its playerId into a StampInfo. It
 * sets the flag to permissionLevel + 1 and runs a StampCommand.
 */
package app.union.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.battle.dialog.RadioListAdapter;
import app.battle.step.StampCommand;
import app.game.action.SoundPlayer;
import app.list.ListPanel;
import app.net.GameData;
import app.net.headship.HeadshipInfo;
import app.ui.dialog.TabWindow;
import app.ui.screen.action.data.StampInfo;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * 候选军官权限界面
 * 
 */
public class PermissionPage extends TabWindow implements RadioListAdapter.SelectionListener {
	
	
	/**
	 * Parallel arrays: row i shows title i and description i, and getCount uses the titles length,
	 * so both arrays must stay the same length.
	 */
	public static final int headshipTitles[] = new int[]{ 
		R.string.S09695, R.string.S09694, 
		R.string.S09693, R.string.S09692
	};
	
	public static final int headshipDescriptions[] = new int[]{
		R.string.S09972, R.string.S09973,
		R.string.S09974, R.string.S09975
	};
	
	/**
	 * Zero-based index of the last picked row; it starts at 0, so submitting without picking sends
	 * flag 1.
	 */
	public int permissionLevel;
	

	/**
	 * 候选军官权限界面
	 */
	public PermissionPage(TabWindow last) {
		super(GameActivity.instance, last);
		setTitleRes(R.string.S09699);
	}

	
	@Override
	public View createContentView() {
		ListPanel holder = ListPanel.create();
		ListView permissionList = holder.setAdapter(new PermissionAdapter());
		
		// The cast assumes the list sits in a RelativeLayout; setMargins takes pixels, so the 30
		// top margin does not scale with density.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) permissionList.getLayoutParams();
		params.setMargins(0, 30, 0, 0);
		permissionList.setLayoutParams(params);

		return holder.getView();
	}
	

	@Override
	public View createBottomView() {
		ViewGroup holder = (ViewGroup) View.inflate(activity, R.layout.permissions_bottom_layout, null);

		Button button = (Button) holder.findViewById(R.id.apply_button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte) 0);
				
				HeadshipInfo info = ((HeadshipInfo)GameData.getInstance().getData(24002));
				StampInfo si = new StampInfo();
				// For example, picking the third row (index 2) sends flag 3.
				si.time = info.playerId;
				si.flag = (byte) (permissionLevel + 1);
				
				StampCommand cmd = new StampCommand(si);
				cmd.execute();
			}
		});

		return holder;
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

	
	/**
	 * Callback from the radio adapter, which receives this page as its listener in the
	 * PermissionAdapter constructor.
	 */
	@Override
	public void onSelected(int index) {
		permissionLevel = index;
	}
	
	
	/**
	 * 权限列表
	 * 
	 *
	 */
	public class PermissionAdapter extends RadioListAdapter {
		
		public PermissionAdapter() {
			super(activity, PermissionPage.this);
		}
		
		@Override
		public int getCount() {
			return headshipTitles.length;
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
			// The row built by RadioListAdapter gets the unclickable background on every bind,
			// replacing whatever background it had.
			View holder =  super.getView(position, convertView, parent);
			
			holder.setBackgroundResource(R.drawable.list_bg_unclickable);
			
			return holder;
		}
		
		
		@Override
		public View createSubView(int position, View convertView,
				ViewGroup parent) {
			
			PermissionViewHolder holder;
			// A standard view holder: the title and description views are found once and kept in
			// the row's tag.
			if (convertView == null) {
			
				holder = new PermissionViewHolder();
				convertView = View.inflate(activity, R.layout.union_permission_item_layout, null);
				
				holder.headshipText = (TextView) convertView.findViewById(R.id.headship_text);
				holder.headshipInfoText = (TextView) convertView.findViewById(R.id.headship_info_text);
				
				convertView.setTag(holder);
			} else {
				holder = (PermissionViewHolder) convertView.getTag();
			}
			
			// headshipText gets the title and headshipInfoText gets the description.
			holder.headshipText.setText(headshipTitles[position]);
			holder.headshipInfoText.setText(headshipDescriptions[position]);
			
			return convertView;
		}

		
	    public final class PermissionViewHolder {
	    	public TextView headshipText;
	    	public TextView headshipInfoText;
	    }
	}

}
