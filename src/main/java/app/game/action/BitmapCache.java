package app.game.action;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 软引用图片缓存类，内存紧张时自动清空
 *
 */
public final class BitmapCache
{
	/*
	 * 缓存移除策略
	 */
	
	/** 缓存队列 */
	public final LinkedHashMap<String, SoftReference<Bitmap>> cache = new LinkedHashMap<String, SoftReference<Bitmap>>(10, 1.5f, true) {
		// Access order is on (third argument), so reads refresh entries; once there are more than
		// 50, the least recently used entry is dropped.
		public boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
			return size() > 50;
		}
	};
	
	/**
	 * 默认构造
	 */
	public BitmapCache()
	{
		
	}
	
	/**
	 * 获取位图，无则返回null
	 * @param imageUrl - 图片url
	 * @return 位图或null
	 */
	public Bitmap get(String imageUrl)
	{
		Bitmap image = null;

		synchronized (cache)
        {
			SoftReference<Bitmap> softRef = cache.get(imageUrl);
			if (softRef != null)
			{
				// Get the Bitmap from the SoftReference object
				image = softRef.get();
				// A cleared soft reference is removed, so the stale key stops counting toward the
				// 50-entry limit.
				if (image == null)
				{
					cache.remove(imageUrl);
				}
			}
		}
		return image;
	}
	
	/**
	 * 放入图片
	 * @param imageUrl - 图片url
	 * @param image - 图片实例
     */
	public void put(String imageUrl, Bitmap image)
	{
		synchronized (cache)
        {
			// A null image is ignored and leaves any existing entry for that url in place.
			if (image != null)
			{
				cache.put(imageUrl, new SoftReference<Bitmap>(image));
			}
		}
	}
	
	/**
	 * 移除图片
	 * @param imageUrl - 图片url
	 */
	public void remove(String imageUrl)
	{
		// Like get and put, this runs while holding the cache lock.
		synchronized (cache)
		{
			if (cache.containsKey(imageUrl))
			{
				cache.remove(imageUrl);
			}
		}
	}
}
