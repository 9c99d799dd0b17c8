/*
 * Starts two ad SDKs, each at most once per process, using static flags, and returns the manager
 * of the first one. init builds a TTAdConfig from the stored app name and starts TTAdSdk. get
 * returns that SDK's manager only after the start succeeded. initSigMob starts WindAds and then
 * requests permissions. setAppName only takes effect if it is called before init.
 */
package com.selroren.dsp.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

public class MhAdManagerHolder {
    private static boolean sInit;
    private static boolean sigMobInit;

    private static String appName = "AD测试";

    public static void setAppName(String appName) {
        MhAdManagerHolder.appName = appName;
    }

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appId) {
        if (!TextUtils.isEmpty(appId))
            doInit(context, appId);
    }

    /**
     * An empty id or key skips the start without any error, and the flag stays false.
     */
    public static void initSigMob(Activity context, String appId, String appKey) {
        if (!sigMobInit && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            //初始化SigMob
            WindAds.sharedAds().startWithOptions(context, new WindAdOptions(appId, appKey));
            // The flag is set before the permission request, so a repeat call neither restarts the
            // SDK nor asks for permissions again.
            sigMobInit = true;
            //请求权限
            WindAds.requestPermission(context);
        }
    }

    /**
     * Any Throwable from TTAdSdk.init is swallowed before sInit is set. A failed start therefore
     * leaves the flag false, a later init call tries again, and get keeps throwing until then.
     */
    private static void doInit(Context context, String appId) {
        try {
            if (!sInit) {
                TTAdSdk.init(context, buildConfig(appId));
                sInit = true;
            }
        } catch (Throwable ignore) {

        }
    }

    private static TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(MhAdManagerHolder.appName) //appname
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //开启调试日志
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .needClearTaskReset()
                .build();
    }
}
