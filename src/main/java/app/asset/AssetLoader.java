/*
 * Wraps an Android Context's Resources and AssetManager so asset files can be opened as
 * DataInputStreams. getInstance hands out one process-wide instance.
 */
package app.asset;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetLoader {

	public final Context context;

	public final Resources resources;

	public final AssetManager assets;

	public InputStream currentStream;

	public static AssetLoader instance;

	public AssetLoader(Context context) {
		this.context = context;
		this.resources = context.getResources();
		this.assets = resources.getAssets();
	}

	/**
	 * Creates the shared instance lazily. Only the first call's context is kept, later contexts
	 * are ignored, and there is no locking.
	 */
	public static AssetLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AssetLoader(context);
		}
		return instance;
	}

	/**
	 * Closes only currentStream, which openStream never sets. Nulling it makes repeated calls do
	 * nothing, and a close failure is only printed.
	 */
	public void closeStream() {
		if (currentStream != null) {
			try {
				currentStream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			currentStream = null;
		}
	}

	/**
	 * Returns null when the asset cannot be opened. The caller owns the returned stream and must
	 * close it.
	 */
	public DataInputStream openStream(String assetFilename) {
		DataInputStream stream = null;
		try {
			stream = new DataInputStream(assets.open(assetFilename));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return stream;
	}

}
