/*
 * Lets the player pick between two options shown as images, and asks for confirmation before
 * sending a ResourceTradeTask for tech 5. CreatingTechPanel's study button opens this panel when
 * tech 5 is at level 0. Here the task gets 1 or 0 where CreatingTechPanel otherwise passes
 * ServerConfig.raceId.
 */
package app.ui.research;

import app.game.action.DialogHelper;
import app.game.action.SoundPlayer;
import app.task.action.ResourceTradeTask;
import app.ui.dialog.TabWindow;

import android.view.View;
import android.widget.ImageView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class RacialSelectPanel extends TabWindow
{
	public ImageView leftItem;
	public ImageView rightItem;
	public final int[] leftNameIds = {R.string.S10791, R.string.S10792};
	public final int[] rightNameIds = {R.string.S11547, R.string.S11548};
	
	public RacialSelectPanel(TabWindow parent)
	{
		super(GameActivity.instance, parent);
		setTitleRes(R.string.S10780);
		this.setIndex(8);
	}

	@Override
	public View createBottomView()
	{
		// No bottom bar is built; the panel's views all come from createContentView.
		return null;
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void onRemove()
	{
	}

	@Override
	public void onDeselected()
	{
	}

	@Override
	public void onSelected()
	{
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public View createContentView()
	{
		View view = View.inflate(activity, R.layout.racial_select_view, null);
		leftItem = (ImageView) view.findViewById(R.id.racial_item_left);
		rightItem = (ImageView) view.findViewById(R.id.racial_item_right);
		// Left image: the confirm dialog shows rightNameIds[1] and, on confirm, sends 1. The right
		// image pairs rightNameIds[0] with 0.
		leftItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				DialogHelper.showMessageResDefault(rightNameIds[1],new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						SoundPlayer.playButtonSound((byte)0);
						new ResourceTradeTask(5, 1).execute();
					}
				});
			}
		});
		rightItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{	
				DialogHelper.showMessageResDefault(rightNameIds[0],new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						SoundPlayer.playButtonSound((byte)0);
						new ResourceTradeTask(5, 0).execute();
					}
				});
			}
		});
		return view;
	}
}
