/*
 * Holds integer resource ids for two string entries as constants.
 */
package com.belleria.WSPlugin;

public final class R$string {
    public static final int app_name = 2131626209;
    public static final int hello = 2131626394;

    private R$string() {}
}
