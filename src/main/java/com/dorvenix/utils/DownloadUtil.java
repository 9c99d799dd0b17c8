/*
 * Handles other apps' packages through the application context. It checks whether a package is
 * installed, launches it, downloads an APK to a file and hands that file to the system installer.
 * One lazily created instance serves all callers and holds no state. download writes to a .part
 * file and renames it only when complete, so a partial download never appears under the final
 * name.
 */
package com.dorvenix.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StrictMode;

import com.dorvenix.fkllx.MainApp;
import com.dorvenix.inter.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Launches, downloads and installs the games the page offers. */
public class DownloadUtil {
    private static DownloadUtil downloadUtil = null;

    public static DownloadUtil get() {
        if (downloadUtil == null)
            downloadUtil = new DownloadUtil();
        return downloadUtil;
    }

    /**
     * Looks the package up in the package manager; NameNotFoundException means it is not
     * installed.
     */
    public boolean isAppInstalled(String packageName) {
        try {
            MainApp.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns silently when the package has no launcher entry; NEW_TASK is needed because the
     * start comes from the application context, not an activity.
     */
    public void activeApp(String packageName) {
        Intent intent = MainApp.appContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null)
            return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApp.appContext.startActivity(intent);
    }

    public boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public void installApk(String destFileDir, String destFileName) {
        // The installer is handed a file:// uri, which the default VM policy forbids.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The APK MIME type makes the system route the file to the package installer.
        intent.setDataAndType(Uri.fromFile(new File(destFileDir, destFileName)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApp.appContext.startActivity(intent);
    }

    /**
     * Blocks while it downloads, so it runs off the main thread. The file appears under its name
     * only once it is whole.
     */
    public void download(String url, String destFileDir, String destFileName, OnDownloadListener listener) {
        File file = new File(destFileDir, destFileName);
        File part = new File(destFileDir, destFileName + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // -1 when the server sends no length, which turns off the progress calls below.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            // A long sum keeps sum * 100 from overflowing; e.g. 500000 of 2000000 bytes reports
            // 25.
            long sum = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                sum += n;
                if (total > 0)
                    listener.onDownloading((int) (sum * 100 / total));
            }
            out.close();
            in.close();
            connection.disconnect();
            // renameTo returns false rather than throwing, so the failure is turned into an
            // IOException for onDownloadFailed.
            if (!part.renameTo(file))
                throw new IOException("cannot rename " + part);
            listener.onDownloadSuccess(file);
        } catch (IOException e) {
            listener.onDownloadFailed(e);
        }
    }
}
