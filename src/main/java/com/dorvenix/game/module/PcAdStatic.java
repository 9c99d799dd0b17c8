/*
 * Gives JavaScript access to ad playback: each request goes to AdManager, and the JSON string that
 * the AdListener receives is passed back to the page's callback. Reward and full-screen video
 * calls reach AdManager directly on the calling thread. Showing and closing native express ads are
 * posted to m_Handler, which is bound to the main looper, so they run on the UI thread.
 */
package com.dorvenix.game.module;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorvenix.adSdk.AdListener;
import com.dorvenix.adSdk.AdManager;
import com.dorvenix.x5Web.jsbridge.module.JBCallback;
import com.dorvenix.x5Web.jsbridge.module.JSBridgeMethod;
import com.dorvenix.x5Web.jsbridge.module.JsStaticModule;

public class PcAdStatic extends JsStaticModule {
    public static final String TAG = PcAdStatic.class.getSimpleName();
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    /**
     * 激励视频广告
     *
     * @param type     广告类型
     * @param callback 播放结果
     */
    @JSBridgeMethod
    public void showRewardVideoAd(double type, JBCallback callback) {
        Log.d(TAG, "laya showRewardVideoAd = " + type);
        // The bridge hands over the ad type as a double and the cast truncates toward zero, so 2.0
        // and 2.7 both select type 2.
        AdManager.showReward((int) type, new AdListener() {
            @Override
            public void adCallback(String json) {
                callback.apply(json);
            }
        });


    }

    /**
     * 获取全屏视频
     */
    @JSBridgeMethod
    public void loadFullScreenVideoAd(JBCallback callback) {
        AdManager.showFullVideo(new AdListener() {
            @Override
            public void adCallback(String json) {
                callback.apply(json);
            }
        });
    }


    /**
     * 获取原生广告
     */
    @JSBridgeMethod
    public void ShowNativeExpressAd(JBCallback callback) {
        // The page hears nothing synchronously; its callback is applied only after the posted
        // runnable has run and AdManager reports.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdManager.showNativeExpressAd(new AdListener() {
                    @Override
                    public void adCallback(String json) {
                        callback.apply(json);
                    }
                });
            }
        });
    }

    /**
     * 关闭原生广告
     */
    @JSBridgeMethod
    public void closeNativeExpress(JBCallback callback) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                AdManager.closeNativeExpress(new AdListener() {
                    @Override
                    public void adCallback(String json) {
                        callback.apply(json);
                    }
                });
            }
        });
    }
}
