/*
 * Collects device identifiers and screen traits for the ad SDK. Lookups the system may refuse with
 * a runtime exception fall back to an empty string, so a missing permission gives "" instead of a
 * crash. The OAID is only read back from a static field that the app fills in.
 */
package com.selroren.madsdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The device's ids, as far as the system gives them; "" where it refuses. */
public class DeviceUtil {
    /** Set by the app where an OAID provider gives one. */
    public static String oaid = "";

    public static String getImei(Context context) {
        try {
            // A refusal thrown as a runtime exception, such as a missing permission's
            // SecurityException, ends up in the catch below.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String deviceMac(Context context) {
        try {
            // Goes through the application context to reach the Wi-Fi service; any runtime
            // exception on the way gives "".
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String deviceBrand() {
        return Build.BRAND;
    }

    public static String deviceModel() {
        return Build.MODEL;
    }

    public static String getOaid() {
        // Returns the static field as it was set, which is "" until the app assigns it.
        return oaid;
    }

    public static boolean isPad(Context context) {
        // Masks out the size bits of screenLayout, so large and extra-large layouts both count as
        // a pad, and small and normal layouts do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
