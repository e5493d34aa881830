package com.belleria.framework.view;

import app.image.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that acts as its own ImageLoader load callback: when a load completes, the
 * delivered bitmap is shown directly.
 */
public class CallBackImageView extends ImageView implements ImageLoader.LoadCallback
{

	public CallBackImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CallBackImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url)
	{
		// The url is ignored, so whichever load finishes last sets the image.
		this.setImageBitmap(bitmap);
	}

}
