/*
 * Draws a centred row of page-indicator dots near the bottom edge, using the selected bitmap for
 * the dot at index and the plain one for the rest. setCount and setIndex redraw at once. dotWidth
 * and dotHeight are static, so every instance shares them and each construction overwrites them.
 */
package com.belleria.war2victory.game.ui.chat;

import app.engine.core.game.ui.widget.OfficerSelectListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belleria.war2victorylib.R;

public class IndicationDotList extends View
{
	public static int dotWidth = 0;
	public static int dotHeight = 0;

	public int count = 0;
	public int space = 16;
	public int index = 0;
	public Bitmap dotBitmap;
	public Bitmap selectedDotBitmap;

	public IndicationDotList(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.dotBitmap = OfficerSelectListener.drawableToBitmap(getResources().getDrawable(R.drawable.horizonal_view_dot));
		this.selectedDotBitmap = OfficerSelectListener.drawableToBitmap(getResources().getDrawable(R.drawable.horizonal_view_dot_cur));

		dotWidth = this.dotBitmap.getWidth();
		dotHeight = this.dotBitmap.getHeight();
	}
	
	public void draw(Canvas canvas)
	{
		// Centres the row. Example: width 200, count 3, dotWidth 10, space 16 gives (200 - 30 -
		// 32) / 2 = 69. With count 0 the loop draws nothing.
		int x = (getWidth() - IndicationDotList.dotWidth * this.count - (this.count - 1) * this.space) / 2;
		// Puts each dot's vertical centre 10 px above the bottom edge.
		int y = this.getHeight() - 10 - IndicationDotList.dotHeight / 2;
		Paint paint = new Paint();

		for (int i = 0; i < count; ++i)
		{
			// An index outside 0 to count-1 leaves every dot plain.
			Bitmap bitmap = (i == this.index) ? selectedDotBitmap : dotBitmap;
			canvas.drawBitmap(bitmap, x + i * IndicationDotList.dotWidth + i * this.space, y, paint);
		}
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;

		invalidate();
	}

	public void setIndex(int index)
	{
		this.index = index;

		invalidate();
	}

	public void setSpace(int space)
	{
		// Does not invalidate, so a new spacing appears only at the next redraw.
		this.space = space;
	}
}
