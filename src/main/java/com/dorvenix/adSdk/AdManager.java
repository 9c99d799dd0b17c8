/*
 * Loads and shows Pangle reward, full-screen and native express ads in whichever activity
 * BaseActivity holds as current at the call. Each outcome goes to an AdListener as a JSON string
 * built by result. The answer comes later, from the SDK's load, close or render callbacks. The
 * native express ad is also reported to the ad SDK's NativeExpressAd at request, ready, show,
 * click and failure. The native ad on screen is kept in a static field, so a newly rendered one or
 * closeNativeExpress can take it down.
 */
package com.dorvenix.adSdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dorvenix.BaseActivity;
import com.dorvenix.fkllx.MainApp;
import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.manager.MhAdManagerHolder;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.dsp.view.NativeExpressAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Plays Pangle's ads in the current activity. Each listener gets {"code":0,...} when the ad ran
 * through, and the error's code and message when it failed to load.
 */
public class AdManager {
    /** Pangle's code ids of the app's ad spaces, and the ad SDK's id of the native one. */
    public static String REWARD_CODE_ID = "945000001";
    public static String FULL_VIDEO_CODE_ID = "945000002";
    public static String NATIVE_EXPRESS_CODE_ID = "945000003";
    public static String NATIVE_EXPRESS_SID = "fkllx_native";

    /**
     * The native ad attached to an activity's content, or null; it is set only after a successful
     * render and cleared by removeNativeExpress.
     */
    private static NativeExpressAd nativeExpressAd = null;

    /** code 0 once the video has been watched to its reward, 1 when it closed before. */
    public static void showReward(final int type, final AdListener listener) {
        // Taken once, at call time, so the ad loads and shows in the activity that was current
        // then, even if another one becomes current while it loads.
        final Activity activity = BaseActivity.getCurrentActivity();
        MhAdManagerHolder.get().createAdNative(activity).loadRewardVideoAd(adSlot(REWARD_CODE_ID), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.adCallback(result(code, message));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Starts false for each loaded ad, so a video closed before any verify
                    // callback reports 1.
                    private boolean rewarded = false;

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Keeps the last verify result; the amount, name and error arguments are
                        // not used.
                        rewarded = rewardVerify;
                    }

                    @Override
                    public void onAdClose() {
                        // E.g. a verified reward of type 0 gives code 0 with msg "reward type 0",
                        // and a video closed early gives code 1 with the same msg.
                        listener.adCallback(result(rewarded ? 0 : 1, "reward type " + type));
                    }
                });
                ad.showRewardVideoAd(activity);
            }
        });
    }

    public static void showFullVideo(final AdListener listener) {
        final Activity activity = BaseActivity.getCurrentActivity();
        MhAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot(FULL_VIDEO_CODE_ID), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.adCallback(result(code, message));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        // Reports 0 on close alone; this ad has no reward check.
                        listener.adCallback(result(0, "closed"));
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    /** Shows the ad at the bottom of the current activity, in place of the one shown before. */
    public static void showNativeExpressAd(final AdListener listener) {
        final Activity activity = BaseActivity.getCurrentActivity();
        AdDspConfig config = new AdDspConfig();
        config.app_id = MainApp.PANGLE_APP_ID;
        config.ad_id = NATIVE_EXPRESS_CODE_ID;
        config.sid = NATIVE_EXPRESS_SID;
        config.sType = AdConstant.NativeExpress;
        config.adPlatForm = AdDspConfig.AdPlatForm.CSJ;
        // Wraps the rendered ad's view and reports the ad's progress to the ad SDK under the
        // config set above.
        final NativeExpressAd adView = new NativeExpressAd(activity, config);
        // The request is reported before loading starts, so the READY or FAILED report comes after
        // it.
        adView.report(AdConstant.REQUEST);
        MhAdManagerHolder.get().createAdNative(activity).loadNativeExpressAd(adSlot(NATIVE_EXPRESS_CODE_ID), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                adView.report(AdConstant.FAILED);
                listener.adCallback(result(code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                adView.report(AdConstant.READY);
                // Only the first ad of the loaded batch is rendered and shown.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        adView.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        adView.report(AdConstant.SHOW);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        adView.report(AdConstant.FAILED);
                        // A render failure answers the listener with the SDK's code and message,
                        // just as a load error does.
                        listener.adCallback(result(code, msg));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Takes down the native ad shown before, so at most one added by this
                        // class stays attached.
                        removeNativeExpress();
                        adView.addView(view);
                        // Laid over the activity's existing content, full width and anchored to
                        // the bottom.
                        activity.addContentView(adView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                        nativeExpressAd = adView;
                        listener.adCallback(result(0, "shown"));
                    }
                });
                // Rendering runs asynchronously; the ad goes on screen only in onRenderSuccess.
                ad.render();
            }
        });
    }

    /**
     * Answers code 0 when an ad was removed and code 1 when none was showing.
     */
    public static void closeNativeExpress(AdListener listener) {
        boolean shown = removeNativeExpress();
        listener.adCallback(result(shown ? 0 : 1, shown ? "closed" : "no ad shown"));
    }

    /**
     * Detaches the tracked ad from its parent view and forgets it, returning whether there was
     * one.
     */
    private static boolean removeNativeExpress() {
        if (nativeExpressAd == null)
            return false;
        ((ViewGroup) nativeExpressAd.getParent()).removeView(nativeExpressAd);
        nativeExpressAd = null;
        return true;
    }

    private static AdSlot adSlot(String codeId) {
        return new AdSlot.Builder().setCodeId(codeId).build();
    }

    /**
     * Builds the JSON that every listener gets, an object with "code" and "msg"; e.g. result(1,
     * "no ad shown") gives code 1 with that message.
     */
    private static String result(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return new JSONObject(map).toString();
    }
}
