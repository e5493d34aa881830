/*
 * Offers account-level save, read and clear calls that delegate to InnerMemoryStorage with a fixed
 * preferences name and mode 0. The WTGT value uses the empty key, which InnerMemoryStorage maps to
 * its WTGT blob slot. Session and wid saving pass straight through.
 */
package app.account.util;

import android.content.Context;

import app.account2.LoginResult;
import sso.exception.SdkException;

/**
 * 主要用来存各业务数据。
 * 调用 {@link InnerMemoryStorage} 处理存取数据。
 *
 */
public class AccountStorage {

    /**
     * Clears both the preferences entry and the WTGT blob slot, whether or not debug is set.
     */
    public static void clearWtgt(Context mContext) {
        AccountLog.logInfo("account", "Delete WTGT on innerMemory.");
        InnerMemoryStorage.removeValue(mContext,
                "BelleriaSDK", 0, "");
    }


    /**
     * Propagates SdkException from readValue, unlike the InputValidator getters, which swallow it.
     */
    public static String readWtgt(Context mContext) throws SdkException {
        AccountLog.logInfo("account", "Reading email on innerMemory.");
        return InnerMemoryStorage.readValue(mContext,
                "BelleriaSDK", 0, "", "");
    }


    public static void saveWtgt(Context mContext, String wtgt) {
        InnerMemoryStorage.writeValue(mContext,
                "BelleriaSDK", 0, "", wtgt);
    }


    public static void saveSession(Context mContext,
                                   LoginResult loginDetail) {

        InnerMemoryStorage.saveSession(mContext, loginDetail);

    }


    public static final void saveWid(final Context context, final String wid) {
        InnerMemoryStorage.saveWid(context, wid);
    }

}
