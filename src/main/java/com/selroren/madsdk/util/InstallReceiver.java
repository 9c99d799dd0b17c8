/*
 * A broadcast receiver that passes the package name to the callback given at construction. It does
 * this for each package-added intent that carries a data URI. Whoever creates it registers and
 * unregisters it.
 */
package com.selroren.madsdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands each added package's name to its callback. */
public class InstallReceiver extends BroadcastReceiver {
    public interface InstallCallBack {
        void callBack(String packageName);
    }

    private final InstallCallBack installCallBack;

    public InstallReceiver(InstallCallBack installCallBack) {
        this.installCallBack = installCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For data "package:com.ad.app", getSchemeSpecificPart gives "com.ad.app". Other actions
        // and intents without data are ignored.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null)
            installCallBack.callBack(intent.getData().getSchemeSpecificPart());
    }
}
