// Stand-in for Pangle's ad loader: no ad network behind it. Each load answers on the main thread,
// with an ad that plays nothing, or with an error for an empty code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_CODE_ID = -1;

    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends CommonListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        load(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        load(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        load(slot, listener, new Runnable() {
            @Override
            public void run() {
                // Always exactly one ad, whereas Pangle can return several, up to the count the
                // slot requests.
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context)));
            }
        });
    }

    private void load(final AdSlot slot, final CommonListener listener, final Runnable onLoad) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty code id is the only failure; Pangle can also report network or no-fill
                // errors.
                if (slot.codeId == null || slot.codeId.isEmpty())
                    listener.onError(ERROR_CODE_ID, "empty code id");
                else
                    onLoad.run();
            }
        });
    }
}
