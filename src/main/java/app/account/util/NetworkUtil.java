/*
 * Reports connectivity from the active network's state. getNetworkState returns that state, or
 * UNKNOWN when there is no active network, and isConnected is true only for CONNECTED.
 */
package app.account.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkUtil {

    public static boolean isConnected(final Context context) {
        final State state = getNetworkState(context);
        return state.equals(State.CONNECTED);
    }

    public static State getNetworkState(final Context context) {
        // A null context is rejected up front with IllegalArgumentException rather than failing
        // inside getSystemService.
        if (context == null)
            throw new IllegalArgumentException("context is NULL");
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null) ? networkInfo.getState() : State.UNKNOWN;
    }
}
