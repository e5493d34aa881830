/*
 * Stores one secret per channel in the local user table, encrypted with a fixed password and IV
 * built once from IdentityInfo and CryptoUtil, and keeps a boolean flag in the "setting"
 * SharedPreferences. saveSecret encrypts and then inserts or updates the row for the current
 * static channel, and loadSecret reads that row back and decrypts it. Changing channel switches
 * which row both methods use. Except clearSettings, every method does nothing, returns false or
 * throws while ServerConfig.debugMode is false.
 */
package app.game.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belleria.WSPlugin.EncryptDecryptUtil;

import java.io.ByteArrayOutputStream;

import app.engine.IdentityInfo;
import app.error.AppException;
import app.error.BusinessException;
import app.error.NetworkException;
import app.net.ServerConfig;
import app.scene.crypto.CryptoUtil;

/**
 * Password storage helper
 */
public class SecureStore
{
    /** Password */
    public static final String password =
            IdentityInfo.getKeyPrefix() + IdentityInfo.getKeySuffix();

    /** IV */
    public static final String iv =
            CryptoUtil.deriveIv(password);

    /** Channel */
    public static String channel = "default";

    /**
     * Clear the value stored under key "4"
     *
     * @param context
     *            - Context
     */
    public static void clearSettings(Context context)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "setting", Context.MODE_PRIVATE).edit();
        // Writes an empty string rather than removing the key, so the key still exists afterwards.
        editor.putString("4", "");
        editor.commit();
    }

    /**
     * Remove the stored keys; on failure clear key "4" instead
     *
     * @param context
     *            - Context
     */
    public static final void resetStoredData(Context context)
    {
        // When not in debug mode, none of the three keys is removed.
        if (!ServerConfig.debugMode)
        {
            return;
        }
        try
        {
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "setting", Context.MODE_PRIVATE).edit();
            editor.remove("4");
            editor.remove("13");
            editor.remove("14");
            editor.commit();
        }
        catch (Exception e)
        {
            // This fallback only blanks key "4", so "13" and "14" may survive a failed reset.
            clearSettings(context);
        }
    }

    /**
     * Read the flag stored under key "14"
     *
     * @param context
     *            - Context
     *
     * @return
     *            - Stored flag
     */
    public static final boolean getFlag(Context context)
    {
        if (!ServerConfig.debugMode)
        {
            return false;
        }
        // Returns false when key "14" has never been written.
        return context.getSharedPreferences("setting",
                Context.MODE_PRIVATE).getBoolean("14",
                false);
    }

    /**
     * Get password
     *
     * @param context
     *            - Context
     *
     * @return
     *            - Password data
     */
	public static final String loadSecret(Context context)
            throws AppException
	{
        // Outside debug mode, loading always fails, so callers must handle AppException in release
        // builds.
        if (!ServerConfig.debugMode)
        {
            throw new AppException();
        }
        String value = null;
        try
        {
            UserDbHelper dbHelper = new UserDbHelper(context);
            // A null result means no row exists for this channel.
            byte[] data = dbHelper.queryPassword(channel);
            if (data == null)
            {
                throw new AppException();
            }
            ByteArrayOutputStream outputStream =
                    new ByteArrayOutputStream();
            // decode reports success by returning 1, and every other value counts as failure.
            if (EncryptDecryptUtil.decode(data, password, iv,
                            outputStream) != 1)
            {
                throw new AppException();
            }
            // Uses the platform default charset to turn the decrypted bytes back into text.
            value = new String(outputStream.toByteArray());
        }
        catch (Exception e)
        {
            // Every failure in the try block, including the AppExceptions thrown above, reaches
            // the caller wrapped in a new AppException.
            throw new AppException(e);
        }
		return value;
	}

    /**
     * Store the flag under key "14"
     *
     * @param context
     *            - Context
     *
     * @param value
     *            - Flag value
     */
    public static final void setFlag(
            Context context, boolean value)
    {
        if (!ServerConfig.debugMode)
        {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("14", value);
        editor.commit();
    }

    /**
     * Save password
     *
     * @param context
     *            - Context
     *
     * @param secret
     *            - Password
     */
	public static final void saveSecret(Context context,
			String secret)
            throws BusinessException, NetworkException
	{
		if (!ServerConfig.debugMode)
        {
            return;
        }
        // This check is outside the try block, so an empty or null secret surfaces as a bare
        // BusinessException and no encryption or database work is done.
        if (TextUtils.isEmpty(secret))
        {
            // Text is empty or null
            throw new BusinessException();
        }
        try
        {
            ByteArrayOutputStream outputStream =
                    new ByteArrayOutputStream();
            // encode also signals success by returning 1.
            if (EncryptDecryptUtil.encode(secret, password, iv,
                    outputStream) != 1)
            {
                throw new NetworkException();
            }
            byte[] encrypted = outputStream.toByteArray();
            UserDbHelper dbHelper = new UserDbHelper(context);
            // Checks for an existing row first so that a channel gets a new row only when it has
            // none.
            byte[] original = dbHelper.queryPassword(channel);
            if (original == null)
            {
                dbHelper.insertUser(channel, encrypted);
            }
            else
            {
                dbHelper.updatePassword(channel, encrypted);
            }
        }
        catch(Exception e)
        {
            // Database errors and encode failures both reach the caller as NetworkException.
            throw new NetworkException(e);
        }
	}
}
