/*
 * Turns the active network info into a small integer code that callers can send or compare.
 */
package com.selroren.madsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
    /** 0 with no connection, 1 on Wi-Fi, 2 on any other network. */
    public static int getNetWorkConnectionType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Both no active network and one that is not yet connected give 0.
        if (info == null || !info.isConnected())
            return 0;
        // Mobile, ethernet and any other non-Wi-Fi type all map to 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
