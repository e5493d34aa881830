/*
 * Inflates girdview_noscroll_layout with GameActivity.instance, takes the view with id gridview
 * from it, and gives it a transparent selector so pressed cells show no highlight.
 */
package app.game.hud;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import com.belleria.framework.view.NoScrollGridView;
import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class GridFactory {

	public static NoScrollGridView createNoScrollGrid(){
		NoScrollGridView gridView = (NoScrollGridView)(LayoutInflater.from(GameActivity.instance)
				.inflate(R.layout.girdview_noscroll_layout, null)).findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		return gridView;
	}

}
