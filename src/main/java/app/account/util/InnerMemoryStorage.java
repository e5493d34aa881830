/*
 * Stores and reads the current and default wid, the current and default email, and the WTGT value,
 * each addressed by a fixed key string. With AppSettings.debug set, values go to SharedPreferences
 * as plain strings. Otherwise writeValue encodes them with EncryptDecryptUtil and hands the bytes
 * to a MemoryBlobStore slot chosen by key. readValue decodes them back, after a one-time migration
 * of any value left in SharedPreferences. The key-to-slot mapping is repeated in removeValue,
 * readValue and writeValue, so a new key must be added in all three places.
 */
package app.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.belleria.WSPlugin.EncryptDecryptUtil;

import java.io.ByteArrayOutputStream;

import app.account2.LoginResult;
import sso.constants.AppSettings;
import sso.exception.ErrorCodeException;
import sso.exception.SdkException;

/**
 * 内存存储wtgt、wid、email
 *
 */
public class InnerMemoryStorage {

    public static final void clearEmail(final Context context) {
        removeValue(context, "BelleriaSDK", 0,
                "belleria_wsmail");
        AccountLog.logInfo("account", "inner memory email deleted.");
    }

    /**
     * Always removes the key from SharedPreferences. For the five known keys it also overwrites
     * the matching blob slot with an empty array, whether or not debug is set; the empty key means
     * the WTGT slot.
     */
    public static final void removeValue(Context context, String PREFS_NAME, int mode, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREFS_NAME, mode);
        Editor editor = preferences.edit();
        editor.remove(key);
        // commit writes synchronously; its boolean result is ignored here.
        editor.commit();
        byte[] string = ("").getBytes();
        MemoryBlobStore bs = new MemoryBlobStore(context);
        if (key.equals("belleria_id")) {
            bs.writeWidBytes(string);
        } else if (key.equals("belleria_wsmail")) {
            bs.writeEmailBytes(string);
        } else if (key.equals("belleriaId_default")) {
            bs.writeDefaultWidBytes(string);
        } else if (key.equals("belleria_wsmail_default")) {
            bs.writeDefaultEmailBytes(string);
        } else if (key.equals("")) {
            bs.writeWtgtBytes(string);
        }
    }

    public static final void clearWid(final Context context) {
        removeValue(context, "BelleriaSDK", 0,
                "belleria_id");
        AccountLog.logInfo("account", "inner memory wid deleted.");
    }

    /*************************************** READ PIECE ************************************************/

    public static String readEmail(Context context) throws SdkException {
        AccountLog.logInfo("account", "Reading email on innerMemory.");
        return readValue(context, "BelleriaSDK", 0,
                "belleria_wsmail", "");
    }

    public static String readDefaultEmail(Context context) throws SdkException {
        AccountLog.logInfo("account", "Reading email on innerMemory.");
        return readValue(context, "BelleriaSDK", 0,
                "belleria_wsmail_default", "");
    }

    public static final String readDefaultWid(final Context context) throws SdkException {
        AccountLog.logInfo("account", "Reading wid on innerMemory.");
        return readValue(context, "BelleriaSDK", 0,
                "belleriaId_default", "");
    }

    /**
     * defaultVals is used only as the fallback during migration. The debug branch and an empty
     * blob both return "" regardless of it.
     */
    public static final String readValue(Context context, String PREFS_NAME, int mode,
                                  String key, String defaultVals) throws SdkException {
        String ret = "";
        // Debug mode reads the plain string that writeValue's debug branch stores and never
        // consults the blob store.
        if (AppSettings.debug) {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFS_NAME, mode);
            ret = preferences.getString(key, "");
            return ret;
        } else {
            SharedPreferences preferences = context.getSharedPreferences(
                    PREFS_NAME, mode);

            // 旧版本的值先迁移到加密存储，只迁移一次
            if (!preferences.getBoolean(key + "_migrated", false)) {
                String oldValue = preferences.getString(key, defaultVals);
                try {
                    // Old entries are decoded as AES hex through AesCipher.decryptAes; any
                    // failure, including non-hex text, leaves oldValue empty.
                    oldValue = AesCipher.decryptAes(oldValue, "");
                } catch (Exception e) {
                    oldValue = "";
                }
                // An empty old value would overwrite what writeValue has already saved.
                if (!"".equals(oldValue)) {
                    // Goes through writeValue's encrypted branch, so the blob read just below in
                    // this same call already sees the migrated value.
                    writeValue(context, PREFS_NAME, mode, key, oldValue);
                }

                Editor editor = preferences.edit();

                editor.putBoolean(key + "_migrated", true);
                editor.commit();
            }
            byte[] bytes = null;
            int retCode = 0;

            MemoryBlobStore bs = new MemoryBlobStore(context);
            if (key.equals("belleria_id")) {
                bytes = bs.readWidBytes();
            } else if (key.equals("belleriaId_default")) {
                bytes = bs.readDefaultWidBytes();
            } else if (key.equals("belleria_wsmail")) {
                bytes = bs.readEmailBytes();
            } else if (key.equals("belleria_wsmail_default")) {
                bytes = bs.readDefaultEmailBytes();
            } else if (key.equals("")) {
                bytes = bs.readWtgtBytes();
            }
            try {
                // A missing slot, an empty one or one whose first byte is zero counts as no value
                // and returns "" without decoding; this includes the empty array that removeValue
                // writes.
                if (bytes != null && bytes.length > 0
                        && bytes[0] != (byte) 0) {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    retCode = EncryptDecryptUtil.decode(bytes, "", "",
                            outputStream);// 解密
                    // Success is the code 1, the same code writeValue checks. Any other code
                    // becomes an SdkException, and every exception in this block, including that
                    // one, is rethrown wrapped in a new SdkException.
                    if (retCode != 1) {
                        throw new SdkException();
                    }
                    bytes = outputStream.toByteArray();
                    ret = new String(bytes);
                }
                return ret;
            } catch (Exception e) {
                throw new SdkException(e);
            }

        }
    }

    /*************************************** SAVE PIECE ************************************************/

    public static void saveEmail(final Context context, String email) {
        writeValue(context, "BelleriaSDK", 0,
                "belleria_wsmail", email);
        AccountLog.logInfo("account", "saving email on innerMemory.");
    }

    public static final void saveWid(final Context context, final String wid) {
        writeValue(context, "BelleriaSDK", 0,
                "belleria_id", wid);
        AccountLog.logInfo("account", "saving current wid on innerMemory.");

    }

    public static void saveDefaultEmail(Context context, String email) {
        writeValue(context, "BelleriaSDK", 0,
                "belleria_wsmail_default", email);
        AccountLog.logInfo("account", "saving email on innerMemory.");
    }

    /**
     * Stores the LoginResult's code as the default wid and its message as the default email, in
     * that order, each through writeValue.
     */
    public static final void saveSession(Context context,
                                         LoginResult validationResult) {

        saveDefaultWid(context, validationResult.getCode());
        saveDefaultEmail(context, validationResult.getMessage());

    }

    public static final void saveDefaultWid(final Context context, final String wid) {
        writeValue(context, "BelleriaSDK", 0,
                "belleriaId_default", wid);
        AccountLog.logInfo("account", "saving default wid on innerMemory.");
    }

    /**
     * Never throws. In non-debug mode every failure, including a return code other than 1, is
     * logged and dropped, so callers cannot tell that a value was not stored.
     */
    public static final void writeValue(Context context, String PREFS_NAME, int mode,
                                 String key, String value) {
        SharedPreferences preferences = null;
        if (AppSettings.debug) {
            preferences = context.getSharedPreferences(
                    PREFS_NAME, mode);
            Editor preferencesEditor = preferences.edit();
            preferencesEditor.putString(key, value);
            preferencesEditor.commit();
            // Reads the value back and prints it to standard output as a check; nothing else uses
            // it.
            String checkString = preferences.getString(key, "failed");
            System.out.println("checkString == " + checkString);
        } else {
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                int retCode;
                byte[] bytes;
                retCode = EncryptDecryptUtil.encode(value, "", "",
                        outputStream);
                if (retCode == 1) {
                    bytes = outputStream.toByteArray();
                    MemoryBlobStore bs = new MemoryBlobStore(context);

                    // Keys other than the five handled here are encoded and then not stored
                    // anywhere.
                    if (key.equals("belleria_id")) {
                        bs.writeWidBytes(bytes);
                    } else if (key.equals("belleria_wsmail")) {
                        bs.writeEmailBytes(bytes);
                    } else if (key.equals("belleriaId_default")) {
                        bs.writeDefaultWidBytes(bytes);
                    } else if (key.equals("belleria_wsmail_default")) {
                        bs.writeDefaultEmailBytes(bytes);
                    } else if (key.equals("")) {
                        bs.writeWtgtBytes(bytes);
                    }

                } else {
                    // Thrown only to reach the catch below, which logs it.
                    throw new ErrorCodeException(retCode);
                }
            } catch (Exception e) {
                AccountLog
                        .logError("storage", "Fail to save file to innermemory!");
                e.printStackTrace();
            }

        }
    }
}
