/*
 * Resolves images by name and SpriteType through a fixed order: the in-memory cache, a copy
 * downloaded earlier into the app files directory, the bundled assets, and finally a network
 * download run on BackgroundExecutor. Three pieces of static state tie these paths together: the
 * bitmap cache, the set of cache keys with a download in flight, and the map of callbacks waiting
 * per key. A finished download is cached, saved to disk under the same relative path and announced
 * to every waiting callback on the main looper. showImage builds on this by tagging each view with
 * its cache key so a late result does not land on a reused view.
 */
package app.image;

import app.game.action.BitmapCache;
import app.game.action.BitmapUtil;
import app.game.action.ScreenScale;
import app.net.ServerConfig;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.belleria.war2victory.activity.GameActivity;
import com.belleria.war2victorylib.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ImageLoader
{
  /**
   * In-memory bitmaps keyed by buildCacheKey; each successful load path puts its result here, and
   * evict removes one key.
   */
  public static final BitmapCache cache = new BitmapCache();
  public static AssetManager assets;
  /**
   * Cache keys whose download is in flight; startDownload adds a key before scheduling and the
   * worker removes it after the attempt, so concurrent requests for one key share a single
   * download.
   */
  public static final Vector<String> pendingUrls = new Vector<String>(16);
  public static Resources resources;
  /**
   * Callbacks waiting per cache key. A list is removed only after the main-thread handler has told
   * every callback in it, so after a failed download the callbacks stay and are told by the next
   * successful download of that key.
   */
  public static final HashMap<String, ArrayList<LoadCallback>> callbacks = new HashMap();
  
  public static interface LoadCallback
  {
    public void onImageLoaded(Bitmap image, String key);
  }
  
  /**
   * LoadCallback under the name some callers use.
   */
  public static interface ImageLoadCallback extends LoadCallback
  {
  }
  
  public static void showImage(final String imageName, final SpriteType type, final ImageView view)
  {
    // The tag is set before loading so that a callback from an older request on a recycled view
    // finds a different key and does nothing.
    view.setTag(R.string.app_name, buildCacheKey(imageName, type));
    
    Bitmap bitmap = loadImageAsync(imageName, type, new LoadCallback()
    {
      @Override
      public void onImageLoaded(Bitmap image, String key)
      {
        String nowKey = ImageLoader.buildCacheKey(imageName, type);
        
        // only apply the image if the view has not been reused for another one
        String tagKey = (String)view.getTag(R.string.app_name);
        if ((tagKey != null) && (tagKey.equals(nowKey))) {
          view.setImageBitmap(image);
        }
      }
    });
    // A non-null bitmap came from the cache, a file or the assets, and no callback was registered
    // for it; null means a download started and the callback sets the image later.
    if (bitmap != null) {
      view.setImageBitmap(bitmap);
    }
  }
  
  public static void showImageById(int id, SpriteType type, ImageView view)
  {
    showImage(id + "", type, view);
  }
  
  public static boolean writeCacheFile(String fileName, byte[] bytes)
  {
    return writeFile(getFilePath(fileName), bytes);
  }
  
  public static boolean writeFile(String filePath, byte[] bytes)
  {
    try
    {
      File file = new File(filePath);
      // Parent directories are created only when the file is absent; a path with no parent throws
      // inside the try and yields false.
      if (!file.exists())
      {
        File path = new File(file.getParent());
        path.mkdirs();
      }
      // A directory path returns false without writing, and any exception also ends in false.
      if (!file.isDirectory())
      {
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(bytes);
        fos.flush();
        fos.close();
        return true;
      }
    }
    catch (Exception e) {}
    return false;
  }
  
  public static ArrayList getCallbackList(String cacheKey)
  {
    return getCallbacks(cacheKey);
  }
  
  public static HashMap getCallbackMap()
  {
    return callbacks;
  }
  
  public static Bitmap downloadBitmap(String imageUrl, String filePath)
  {
    return fetchRemoteBitmap(imageUrl, filePath);
  }
  
  public static Bitmap processBitmap(Bitmap source)
  {
    return transform(source);
  }
  
  public static Vector getPendingUrls()
  {
    return pendingUrls;
  }
  
  public static BitmapCache getCache()
  {
    return cache;
  }
  
  public static Bitmap transform(Bitmap source)
  {
    return source;
  }
  
  public static final Bitmap loadRawResource(int resId)
  {
    if (resources == null) {
      // Taken lazily from GameActivity.instance, which must exist before the first call.
      resources = GameActivity.instance.getResources();
    }
    try
    {
      InputStream is = resources.openRawResource(resId);
      BitmapFactory.Options options = BitmapUtil.getDecodeOptions(false);
      return BitmapFactory.decodeStream(is, null, options);
    }
    catch (Resources.NotFoundException ex) {}
    return null;
  }
  
  public static Bitmap fetchRemoteBitmap(String imageUrl, String filePath)
  {
    Bitmap bmp = null;
    try
    {
      HttpURLConnection urlConn = (HttpURLConnection)new URL(imageUrl).openConnection();
      urlConn.setRequestMethod("GET");
      // Both timeouts are 6 s; a slower server lands in a catch and the method returns null.
      urlConn.setConnectTimeout(6000);
      urlConn.setReadTimeout(6000);
      // Only a 200 response is read; any other status returns null and writes no file.
      if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK)
      {
        byte[] data = readAll(urlConn.getInputStream());
        bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The raw bytes are saved only when they decode, so loadImageAsync later finds a readable
        // copy at the same relative path.
        if (bmp != null) {
          writeCacheFile(filePath, data);
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return bmp;
  }
  
  public static byte[] readAll(InputStream is)
    throws IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    // Reads in 1024-byte chunks until end of stream, then closes the input stream as well, so
    // callers must not reuse it.
    byte[] buffer = new byte[1024];
    int len;
    while ((len = is.read(buffer)) != -1)
    {
      bos.write(buffer, 0, len);
      Bundle data = new Bundle();
      data.putInt("loadingSize", len);
    }
    bos.close();
    is.close();
    return bos.toByteArray();
  }
  
  public static Bitmap loadAssetPng(String imageName, SpriteType type)
  {
    return loadAssetWithExt(imageName, type, ".png");
  }
  
  public static Bitmap loadAssetWithExt(String imageName, SpriteType type, String ext)
  {
    String filePath = buildPath(type, imageName, ext);
    try
    {
      if (assets == null) {
        assets = GameActivity.instance.getAssets();
      }
      InputStream is = assets.open(filePath);
      Bitmap bmp;
      // Persistent types go through transform, which returns its argument unchanged; both branches
      // pick decode options by isPersistent.
      if (type.isPersistent()) {
        bmp = transform(BitmapFactory.decodeStream(is, null, BitmapUtil.getDecodeOptions(type.isPersistent())));
      } else {
        bmp = BitmapFactory.decodeStream(is, null, BitmapUtil.getDecodeOptions(type.isPersistent()));
      }
      is.close();
      return bmp;
    }
    catch (IOException ex) {}catch (Exception ex) {}
    return null;
  }
  
  public static Bitmap[] loadAssetArray(String[] imageNames, SpriteType type)
  {
    // A null name array yields null; a missing asset leaves a null slot at its index.
    if (imageNames == null) {
      return null;
    }
    Bitmap[] bitmaps = new Bitmap[imageNames.length];
    for (int i = 0; i < imageNames.length; i++) {
      bitmaps[i] = loadAssetPng(imageNames[i], type);
    }
    return bitmaps;
  }
  
  public static Bitmap loadImageFile(String imageName, SpriteType type)
  {
    return loadImageCached(imageName, type, ".png");
  }
  
  public static Bitmap loadImageCached(String imageName, SpriteType type, String ext)
  {
    String cacheKey = buildCacheKey(imageName, type);
    Bitmap bmp = cache.get(cacheKey);
    // Unlike loadImageAsync, an absent or dead entry is reloaded only from the assets, never from
    // the files directory or the network.
    if (!BitmapUtil.isAlive(bmp))
    {
      cache.remove(cacheKey);
      bmp = loadAssetWithExt(imageName, type, ext);
      cache.put(cacheKey, bmp);
    }
    return bmp;
  }
  
  public static Bitmap loadResource(int resId)
  {
    return loadRawResource(resId);
  }
  
  public static Bitmap loadByIdAsync(int imageId, SpriteType type, LoadCallback callback)
  {
    return loadImageAsync(Integer.toString(imageId), type, callback);
  }
  
  public static Bitmap loadImageAsync(String imageName, SpriteType type, LoadCallback callback)
  {
    // Only the network step returns null and reports later through the callback; every earlier hit
    // is cached and returned at once.
    final String cacheKey = buildCacheKey(imageName, type);
    BitmapCache cache = ImageLoader.cache;
    
    Bitmap bmp = cache.get(cacheKey);
    if (BitmapUtil.isAlive(bmp)) {
      return bmp;
    }
    String relativePath = buildPath(type, imageName, ".png");
    
    // previously downloaded copy in the app files directory
    String filePath = getFilePath(relativePath);
    // For a non-persistent type with folder f and name 12, this checks <files dir>/image/f/12.png.
    if (new File(filePath).exists())
    {
      if (type.isPersistent()) {
        bmp = transform(BitmapFactory.decodeFile(filePath, BitmapUtil.getDecodeOptions(type.isPersistent())));
      } else {
        bmp = BitmapFactory.decodeFile(filePath, BitmapUtil.getDecodeOptions(type.isPersistent()));
      }
      // A file that fails to decode falls through to the assets and is left on disk.
      if (bmp != null)
      {
        cache.put(cacheKey, bmp);
        return bmp;
      }
    }
    bmp = loadAssetPng(imageName, type);
    if (bmp != null)
    {
      cache.put(cacheKey, bmp);
      return bmp;
    }
    // The callback is registered only here, so it is never called when an earlier step found the
    // image.
    startDownload(relativePath, cacheKey, type, callback);
    return null;
  }
  
  public static void evictById(int imageId)
  {
    evict(String.valueOf(imageId));
  }
  
  public static void evict(String cacheKey)
  {
    BitmapCache cache = getCache();
    Bitmap bmp = cache.get(cacheKey);
    // Removed from the cache before recycling so no later lookup returns the recycled bitmap.
    cache.remove(cacheKey);
    BitmapUtil.recycleBitmap(bmp);
  }
  
  public static ArrayList<LoadCallback> getCallbacks(String cacheKey)
  {
    // Keys with no waiting callbacks give null, not an empty list.
    if (getCallbackMap().containsKey(cacheKey)) {
      return (ArrayList)getCallbackMap().get(cacheKey);
    }
    return null;
  }
  
  public static String buildPath(SpriteType type, String imageName, String ext)
  {
    StringBuilder sb = new StringBuilder();
    sb.append("image");
    // Persistent types add the screen-scale suffix as a directory, giving image/<suffix>/f/12.png
    // instead of image/f/12.png for folder f and name 12.
    if (type.isPersistent())
    {
      sb.append(File.separatorChar);
      sb.append(ScreenScale.getResourceSuffix());
    }
    sb.append(File.separatorChar);
    sb.append(type.getFolder());
    sb.append(File.separatorChar);
    sb.append(imageName);
    sb.append(ext);
    return sb.toString();
  }
  
  public static String getFilePath(String relativePath)
  {
    return GameActivity.instance.getFilesDir() + File.separator + relativePath;
  }
  
  public static String buildCacheKey(String imageName, SpriteType type)
  {
    // Folder, persistence flag and name are joined directly: folder f, persistent, name 12 gives
    // ftrue12, so one name is cached separately for each type.
    return type.getFolder() + type.isPersistent() + imageName;
  }
  
  public static void startDownload(final String relativePath, final String cacheKey, final SpriteType type, LoadCallback callback)
  {
    // Registered before the pending check so that a second caller for a key already in flight is
    // still told when that download ends.
    registerCallback(cacheKey, callback);
    if (getPendingUrls().contains(cacheKey)) {
      return;
    }
    // The URL mirrors the local relative path, and the same path names the saved file, so a later
    // call finds the image on disk.
    final String imageUrl = ServerConfig.resourceUrl + File.separatorChar + relativePath;
    getPendingUrls().add(cacheKey);
    
    // Bound to the main looper so callbacks, including the view updates from showImage, run on the
    // UI thread.
    final Handler handler = new Handler(GameActivity.instance.getMainLooper()) {
      @Override
      public void handleMessage(Message msg)
      {
        ArrayList<ImageLoader.LoadCallback> imageCallBacks = ImageLoader.getCallbackList(cacheKey);
        if ((imageCallBacks != null) && (imageCallBacks.size() > 0))
        {
          for (int i = 0; i < imageCallBacks.size(); i++)
          {
            ImageLoader.LoadCallback loadCallback = imageCallBacks.get(i);
            Bitmap image = (Bitmap)msg.obj;
            if (loadCallback != null) {
              loadCallback.onImageLoaded(image, cacheKey);
            }
          }
          // The list is dropped after all its callbacks ran; a callback registered after this
          // point starts a new download.
          ImageLoader.getCallbackMap().remove(cacheKey);
        }
      }
    };
    BackgroundExecutor.getInstance().execute(new Runnable()
    {
      @Override
      public void run()
      {
        Bitmap bmp = type.isPersistent() ? ImageLoader.processBitmap(ImageLoader.downloadBitmap(imageUrl, relativePath)) : ImageLoader.downloadBitmap(imageUrl, relativePath);
        
        // The key leaves the pending set whether or not the download worked, so a failed key can
        // be requested again.
        ImageLoader.getPendingUrls().remove(cacheKey);
        // On failure no message is sent and the registered callbacks are kept for a later attempt.
        if (bmp != null)
        {
          // Cached on the worker before posting, so a load on the main thread after this finds the
          // image in memory.
          ImageLoader.getCache().put(cacheKey, bmp);
          
          Message message = handler.obtainMessage(0, bmp);
          handler.sendMessage(message);
        }
      }
    });
  }
  
  public static void registerCallback(String cacheKey, LoadCallback callback)
  {
    ArrayList<LoadCallback> callbackList;
    if (getCallbackMap().containsKey(cacheKey)) {
      callbackList = (ArrayList)getCallbackMap().get(cacheKey);
    } else {
      callbackList = new ArrayList();
    }
    // Duplicates and null callbacks are both kept; the handler skips nulls when notifying.
    callbackList.add(callback);
    getCallbackMap().put(cacheKey, callbackList);
  }
  
  // Other names callers use for the loaders above.
  public static void showImageByKey(String imageName, SpriteType type, ImageView view)
  {
    showImage(imageName, type, view);
  }
  
  public static void displayImage(String imageName, SpriteType type, ImageView view)
  {
    showImage(imageName, type, view);
  }
  
  public static void setBitmap(int id, SpriteType type, ImageView view)
  {
    showImageById(id, type, view);
  }
  
  public static Bitmap loadImageAsyncWithSpriteKey(String imageName, SpriteType type, LoadCallback callback)
  {
    return loadImageAsync(imageName, type, callback);
  }
}
