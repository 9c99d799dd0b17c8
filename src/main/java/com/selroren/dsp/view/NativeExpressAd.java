package com.selroren.dsp.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.manager.NativeExpressManager;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.dsp.utils.HttpUtils;

/**
 * Holds one native express ad's view and reports its events. A click starts watching for the
 * advertised app's install, which uploads the ad's material.
 */
public class NativeExpressAd extends FrameLayout {
    private final AdDspConfig adDspConfig;
    public final NativeExpressManager manager;

    public NativeExpressAd(Context context, AdDspConfig adDspConfig) {
        super(context);
        this.adDspConfig = adDspConfig;
        manager = new NativeExpressManager(this);
        report(AdConstant.START);
    }

    public AdDspConfig getAdDspConfig() {
        return adDspConfig;
    }

    /** Reports one of AdConstant's event codes for this ad. */
    public void report(String event) {
        HttpUtils.reportEvent(getContext(), event, adDspConfig);
    }

    public void onAdClicked() {
        report(AdConstant.CLICK);
        HttpUtils.reportPopEvent(getContext(), AdConstant.CLICK, manager.getAdResModel());
        manager.register();
    }
}
