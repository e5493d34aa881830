/*
 * Binds each melvetec record to a row showing its image, signal cost, description and ask, use and
 * view buttons. reload refreshes the TimerStateSnapshot and caches its records in stratagems,
 * which getView reads, so reload must run before rows are drawn; getCount and getItemId read the
 * snapshot directly. setSelection stores the chosen officer, whose logistics and level decide each
 * row's description and whether its use button is enabled. Clicks open ShareDialog,
 * MelvetecConfirmDialog or MelvetecDetailPage, using the target and selection held by the adapter.
 */
package app.melvetec;

import app.battle.dialog.ShareDialog;
import app.game.action.GameUtils;
import app.game.action.Logger;
import app.game.action.SoundPlayer;
import app.game.cooldown.TimerStateSnapshot;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.city.CityInfo;
import app.protocol.packet.OfficerData;
import app.ui.alert.AlertManager;
import app.ui.dialog.TabWindow;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belleria.framework.view.CallBackImageView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.util.List;

public class MelvetecAdapter extends BaseAdapter
{
	/**
	 * 当前的军机任务数据源
	 */
	public final TimerStateSnapshot dataSource;

	/**
	 * Only reload fills this list, and it stays null until then.
	 */
	public List<CityInfo> stratagems;

	public GameActivity activity;
	public OfficerData commander;
	public long selectedId;
	/**
	 * A non-zero value shows the ask button. With 0 the use button passes targetId and
	 * isCityTarget, while 1 or 4 pass targetX and targetY instead.
	 */
	public final int askMode;
	public final int targetX;
	public final int targetY;
	public long targetId;
	public boolean isCityTarget;
    public final TabWindow page;

	/**
	 * targetId stays 0 and isCityTarget stays false here, and only askMode 0 reads them.
	 */
	public MelvetecAdapter( final int aAskMode, final int aTargetX, final int aTargetY,
			final TimerStateSnapshot aState, final TabWindow aPage )
	{
		// -1 means no officer selected. The use button needs selectedId > 0.
		selectedId = -1;
		activity = GameActivity.instance;
		targetX = aTargetX;
		targetY = aTargetY;
		page = aPage;
		askMode = aAskMode;
        dataSource = aState;
	}

	/**
	 * askMode is always 0 here, so rows hide the ask button and the use button passes targetId and
	 * isCityTarget to the confirm dialog.
	 */
	public MelvetecAdapter(final int targetX, final int targetY, final TimerStateSnapshot state, final long targetId, final TabWindow page, boolean isCityTarget) {
		selectedId = -1;
		activity = GameActivity.instance;
		this.targetX = targetX;
		this.targetY = targetY;
		this.targetId = targetId;
		this.page = page;
		this.isCityTarget = isCityTarget;
		askMode = 0;
        this.dataSource = state;
	}

	@Override
	public int getCount()
	{
        return dataSource.getCount();
	}

	@Override
	public Object getItem( final int aPosition )
	{
		return dataSource.getRecords().get(aPosition);
	}

	@Override
	public long getItemId( final int aPosition )
	{
        // Unlike getItem, this checks bounds: an out-of-range position logs a warning and returns
        // -1 instead of throwing.
        if (aPosition >= 0 && aPosition < dataSource.getRecords().size()) {
            return dataSource.getRecords().get(aPosition).id;
        } else {
            Logger.logWarning("MelvetecAdapter",
                    "getItemId(int position), the position index is out of boundary, position == "+aPosition);
            return -1;
        }
	}

	@Override
	public View getView( int aPosition, View aConvertView, ViewGroup aParent )
	{
		View view;
		MelvetecHolder holder;
		// A new row inflates the layout and caches its child views in a holder stored as the
		// view's tag, and a recycled row reuses that holder. Every text, state and listener below
		// is set again on each bind, because the row may now show a different record.
		if( aConvertView == null )
		{
			view = View.inflate(activity, R.layout.melvetec_item, null);
			holder = new MelvetecHolder();
			holder.image = (CallBackImageView)view.findViewById(R.id.melvetec_image);
			holder.name = (TextView)view.findViewById(R.id.melvetec_name);
			holder.needText = (TextView)view.findViewById(R.id.need_item);
			holder.description = (TextView)view.findViewById(R.id.melvetec_description);
			holder.askButton = (ImageButton)view.findViewById(R.id.btn_ask_melvetec);
			holder.useButton = (ImageButton)view.findViewById(R.id.btn_use_melvetec);
			holder.viewButton = (ImageButton)view.findViewById(R.id.btn_view_melvetec);
			view.setTag(holder);
		}
		else
		{
			view = aConvertView;
			holder = (MelvetecHolder) view.getTag();
		}

		final CityInfo info = stratagems.get(aPosition);
		Bitmap bmp = ImageLoader.loadByIdAsync(info.id, SpriteType.melvetec, holder.image);
		if( bmp != null )
		{
			holder.image.setImageBitmap(bmp);
		}
		else
		{
			showDefaultImage(holder.image);
		}
		holder.name.setText(info.name);
        String needLabel = activity.getText(R.string.S09562).toString();
        // The need line is the label followed by need_signal_color formatted with signalCount.
        // replaceColorTags converts its color tags before Html.fromHtml renders them.
        String finalString = String.format(activity.getText(R.string.need_signal_color).toString(),info.signalCount);
        finalString = needLabel + finalString;
        holder.needText.setText(Html.fromHtml(GameUtils.replaceColorTags(finalString)));
        boolean canUseMelvetec = false;
        {
            // 设置军机令内容
            if (commander != null) {
				// maxCount is the smaller of total logistics times ratio and limit, rounded down.
				// For example, logistics 900 plus bonus 100 with ratio "0.15" and limit "120"
				// gives min(150, 120) = 120, and with limit "200" it gives 150. limit and ratio
				// are parsed on every bind, so non-numeric text throws NumberFormatException.
				double totalLingshi = commander.logistics + commander.logisticsBonus;
                double maxLingshi = Double.parseDouble(info.limit);
				double rate = Double.parseDouble(info.ratio);
				double secondMaxCount = totalLingshi * rate;
				int maxCount = (int)Math.floor(Math.min(secondMaxCount, maxLingshi));
				System.out.println(info.descriptionFormat+", "+maxCount+", "+aPosition);
                // maxCount is passed as a string, so descriptionFormat must take it through a %s
                // slot.
                String description= String.format(info.descriptionFormat,Integer.toString(maxCount));
                // An officer below requiredLevel gets a red prefix showing the required level, and
                // canUseMelvetec stays false.
                if(info.requiredLevel > commander.level){
                    String prefix = "<font color=#FF0000>"+ String.format(GameActivity.instance.
                            getString(R.string.nv01s642), info.requiredLevel) +"</font>";
                    CharSequence spannedText = Html.fromHtml(prefix+description);
                    holder.description.setText(spannedText);
                }else{
                    holder.description.setText(description);
                    canUseMelvetec = true;
                }
                holder.description.setVisibility(View.VISIBLE);
            }else{
                // With no officer selected, the description is hidden but keeps its layout space,
                // and canUseMelvetec stays false.
                holder.description.setVisibility(View.INVISIBLE);    
            }
            
        }
		
        if (askMode != 0) {
        	holder.askButton.setVisibility(View.VISIBLE);
        	holder.askButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertManager.show(activity, new ShareDialog(targetX, targetY, info.id ));
				}
			});
        } else {
        	holder.askButton.setVisibility(View.GONE);
        }
        // The button is enabled only when an officer id is selected, the record's state is 1 and
        // the officer meets requiredLevel. Disabling it explicitly in every other case keeps a
        // recycled row from carrying over an old enabled state.
        if(selectedId > 0  && info.state == 1&& canUseMelvetec)
			holder.useButton.setEnabled(true);
		else
			holder.useButton.setEnabled(false);
		holder.useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte)1);
				MelvetecConfirmDialog dialog = null;
				if (askMode == 0)
					dialog = new MelvetecConfirmDialog(activity,info,
							askMode,targetId,selectedId,page,isCityTarget);//自身
				else if( askMode == 1
						|| askMode == 4)
					dialog = new MelvetecConfirmDialog( activity,info
							,askMode, targetX, targetY, selectedId, page );//他人、NPC

				AlertManager.show(activity, dialog);
			}
		});
		holder.viewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.playButtonSound((byte)1);
				// The local variable shadows the field, so MelvetecAdapter.this.page is needed to
				// reach the adapter's window.
				MelvetecDetailPage page = new MelvetecDetailPage(MelvetecAdapter.this.page, info);
				GameActivity.instance.windowManager.showWindow(page);
			}
		});
		return view;
	}

	public final void showDefaultImage( ImageView aImageView )
	{
		aImageView.setImageBitmap(ImageLoader.loadResource(R.drawable.net_img_default));
	}

	public class MelvetecHolder
	{
		public CallBackImageView image;
		public TextView name;
		public TextView needText;
		public TextView description;
		public ImageButton askButton;
		public ImageButton useButton;
		public ImageButton viewButton;
	}
	
	/**
	 * Only stores the values; each row picks them up the next time getView binds it.
	 */
	public void setSelection(OfficerData commander, long officerId) {
		this.commander = commander;
		selectedId = officerId;
	}
	/**
	 * The snapshot is refreshed first, and then its record list is cached for getView.
	 */
	public void  reload (){
        dataSource.refresh();
        stratagems = dataSource.getRecords();
	}
}
