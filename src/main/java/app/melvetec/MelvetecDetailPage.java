/*
 * Shows one melvetec record in a two-pane window. createLeftView and createRightView inflate the
 * two layouts, and createContentView fills in the image, name, signal cost and scrollable
 * description from the CityInfo given to the constructor. The lifecycle hooks do nothing.
 */
package app.melvetec;

import app.game.action.GameUtils;
import app.image.ImageLoader;
import app.image.SpriteType;
import app.net.city.CityInfo;
import app.ui.dialog.TabWindow;
import app.ui.dialog.TwoPaneWindow;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belleria.framework.view.CallBackImageView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

/**
 * A read-only view of one melvetec with no bottom view.
 */
public class MelvetecDetailPage extends TwoPaneWindow
{
	/**
	 * Set once in the constructor and read only while the content view is built.
	 */
	public final CityInfo melvetec;
	public MelvetecDetailPage(final TabWindow parentWindow, CityInfo melvetec) {
		super(GameActivity.instance, parentWindow);
		this.melvetec = melvetec;
		setTitleRes(R.string.S10611);
	}

	@Override
	public View createContentView() {
		// The base class builds the content, and every id looked up below must be present in what
		// it returns.
		View contentView = super.createContentView();
		CallBackImageView image = (CallBackImageView) contentView.findViewById(R.id.melvetec_image);
		Bitmap bmp = ImageLoader.loadByIdAsync(melvetec.id, SpriteType.melvetec, image);
		// If the async loader returns a null bitmap, the bundled default image is shown.
		if( bmp != null )
		{
			image.setImageBitmap(bmp);
		}
		else
		{
			bmp = ImageLoader.loadResource( R.drawable.net_img_default );
			image.setImageBitmap(bmp);
		}
		((TextView)contentView.findViewById(R.id.melvetec_name)).setText(melvetec.name);
		((TextView)contentView.findViewById(R.id.signal_flare_need)).setText(
				Html.fromHtml(GameUtils.replaceColorTags(String.format(activity.getText(R.string.need_signal_color).toString(), melvetec.signalCount))));
		TextView description = (TextView) contentView.findViewById(R.id.melvetec_description);
		// ScrollingMovementMethod lets a long description scroll inside the TextView instead of
		// being cut off.
		description.setMovementMethod(ScrollingMovementMethod.getInstance());
		description.setText(melvetec.description);
		return contentView;
	}

	@Override
	public View createBottomView() {
		return null;
	}

	@Override
    public void onHide() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onDeselected() {
	}
	
	@Override
	public View createLeftView() {
		return View.inflate(activity,R.layout.melvetec_view_left_layout,null);
	}

	@Override
	public View createRightView() {
        return View.inflate(activity, R.layout.melvetec_view_layout_right,null);
	}

	@Override
    public void onRemove()
    {
    }

}
