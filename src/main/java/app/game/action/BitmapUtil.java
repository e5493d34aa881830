package app.game.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtil {
    /**
     * One Options object is shared by every caller and changed on each getDecodeOptions call.
     */
    public static BitmapFactory.Options decodeOptions =  null;
    
    public static boolean isAlive(Bitmap bitmap) {
        return bitmap != null && bitmap.isRecycled() == false;
    }
    
    public static void recycleBitmap(Bitmap bitmap) {
        if (isAlive(bitmap)) {
            bitmap.recycle();
        }
    }

    public static int floorToInt(float value)
    {
        return (int) Math.floor(value);
    }
    
    public static BitmapFactory.Options getDecodeOptions(boolean scaled)
    {
        // The options are built only once; later calls reuse them and overwrite inSampleSize, so
        // an earlier result changes too.
        if (decodeOptions == null)
        {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;

            try
            {
            	// The field is set through reflection because it may not exist on a given
            	// platform; any failure leaves the flag unset.
            	@SuppressWarnings("rawtypes")
				Class options = BitmapFactory.Options.class;
                java.lang.reflect.Field field = options.getField("inNativeAlloc");
                field.setBoolean(decodeOptions, true);
            }
            catch (Exception e)
            {
                // ignore
            }
        }

        // inSampleSize is the number of pixels in either dimension that
        // correspond to a single pixel in the decoded bitmap. For example,
        // inSampleSize == 4 returns an image that is 1/4 the width/height of
        // the original
        if (scaled) {
            // The ratio is floored, for example 2.0 gives 2. A ratio of 0 from an unknown scale
            // level gives 0, which BitmapFactory treats like 1.
            decodeOptions.inSampleSize = floorToInt(ScreenScale.getScaleRatio());
        } else {
            decodeOptions.inSampleSize = 1;
        }

        return decodeOptions;
    }
}
