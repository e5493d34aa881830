/*
 * Sets a TextView's color from a quality byte: 1 to 5 map to white, green, blue, violet and
 * orienge, and any other value falls back to white.
 */
package app.medal.ui;

import android.content.Context;
import android.widget.TextView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

public class MedalTextColor {
	/**
	 * Taken from GameActivity.instance when the class is first initialized, and used for every
	 * color lookup.
	 */
	private static Context appContext = GameActivity.instance;

	public static final void setQualityColor(final TextView textView,
			final byte quality) {
		int colorId = 0;
		switch (quality) {
		case 1: {
			colorId = R.color.white;
			break;
		}
		case 2: {
			colorId = R.color.green;
			break;
		}
		case 3: {
			colorId = R.color.blue;
			break;
		}
		case 4: {
			colorId = R.color.violet;
			break;
		}
		case 5: {
			colorId = R.color.orienge;
			break;
		}
		default: {
			colorId = R.color.white;
			break;
		}
		}
		textView.setTextColor(MedalTextColor.appContext.getResources()
				.getColor(colorId));
	}
}
