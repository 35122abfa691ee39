package com.symevex.yishitang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UpdateManager {

    /**
     * True while a network is connected.
     */
    public static boolean networkDetector(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Gives false when there is no connectivity service, when there is no active network, or
        // when that network is not connected.
        return info != null && info.isConnected();
    }
}
