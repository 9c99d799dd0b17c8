/*
 * Links one NativeExpressAd's loaded material to an upload that fires when the advertised app is
 * installed. getGdtMessage parses the ad response into the shared AdResModel. register listens for
 * package installs through an InstallReceiver that calls callBack, and callBack sends the stored
 * material through HttpUtils.uploadAd to the census URL. The package name must be parsed before
 * the install broadcast arrives, because callBack compares against it at that moment. The DSP
 * config is read from the wrapped ad each time it is used.
 */
package com.selroren.dsp.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Message;

import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.dsp.model.AdResModel;
import com.selroren.dsp.utils.HttpUtils;
import com.selroren.dsp.view.NativeExpressAd;
import com.selroren.madsdk.util.InstallReceiver;
import com.selroren.madsdk.util.Log;
import com.selroren.madsdk.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the first material parsed for one NativeExpressAd and uploads it once the ad's app is
 * installed after register().
 */
public class NativeExpressManager implements InstallReceiver.InstallCallBack {
    private static final String TAG = NativeExpressManager.class.getSimpleName();
    private Context context;
    private BroadcastReceiver installReceiver;
    private NativeExpressAd nativeExpressAd;
    /**
     * This value is only stored and returned; nothing in this class reads it.
     */
    private long leaveSelfTime = 0;
    /**
     * Public and mutable. getGdtMessage fills it only while hasData() reports false, so the first
     * material parsed is the one kept.
     */
    public AdResModel adResModel = new AdResModel();

    public NativeExpressManager(NativeExpressAd nAd) {
        this.context = nAd.getContext();
        nativeExpressAd = nAd;
    }

    public long getLeaveSelfTime() {
        return leaveSelfTime;
    }

    public AdDspConfig getAttractConfig() {
        return nativeExpressAd.getAdDspConfig();
    }

    public void setLeaveSelfTime(long leaveSelfTime) {
        this.leaveSelfTime = leaveSelfTime;
    }

    public AdResModel getAdResModel() {
        return adResModel;
    }

    public String getAdPackageName() {
        return adResModel.pkg;
    }


    public JSONObject getAdJson() {
        return adResModel.gMaterialJson;
    }

    /**
     * The receiver is registered on the application context rather than the ad's own context. The
     * filter needs the package data scheme, because PACKAGE_ADDED intents carry the package as a
     * package: URI and would not match without it.
     */
    public void register() {
        Log.d("register");
        installReceiver = new InstallReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(installReceiver, intentFilter);
    }

    /**
     * Any exception, such as the one from unregistering a receiver that is not registered, is
     * swallowed, so a second call does not throw.
     */
    public void unregister() {
        try {
            Log.d("unregister");
            if (installReceiver != null)
                context.getApplicationContext().unregisterReceiver(installReceiver);
        } catch (Throwable ignore) {

        }
    }

    /**
     * Unregisters before uploading, so one registration yields at most one upload, sent with
     * operation 0. Only the ad's own package triggers it; other installs leave the receiver
     * waiting.
     */
    @Override
    public void callBack(String packageName) {
        if (!adResModel.pkg.equals(packageName))
            return;
        unregister();
        if (adResModel.gMaterialJson != null)
            HttpUtils.uploadAd(context, nativeExpressAd.getAdDspConfig(), AdConstant.ad_census_url, adResModel.gMaterialJson, 0);
    }

    /**
     * Expects msg.obj to be a JSONObject keyed by ad space id, with each value holding a list
     * array. Only element 0 of the list under this ad's ad_id is read, and any other payload
     * leaves the model untouched.
     */
    public void getGdtMessage(Message msg) {
        Log.d(TAG, "919");
        if (msg.obj instanceof JSONObject) {
            JSONObject wholeParseJson = (JSONObject) msg.obj;
            if (wholeParseJson != null) {
                Log.logd(TAG, "dispatchMessage gdt whole message: " + wholeParseJson);
                JSONObject adJson = wholeParseJson.optJSONObject(nativeExpressAd.getAdDspConfig().ad_id);
                if (adJson != null) {
                    JSONArray materialArray = adJson.optJSONArray("list");
                    if (materialArray != null) {
                        try {
                            // An empty list, or a model that already has data, leaves everything
                            // as it is.
                            if (materialArray.length() > 0 && !adResModel.hasData()) {
                                adResModel.gMaterialJson = materialArray.getJSONObject(0);
                                if (adResModel.gMaterialJson != null) {
                                    adResModel.actType = adResModel.gMaterialJson.optInt("acttype");
                                    adResModel.isVideo = !StringUtil.isEmpty(adResModel.gMaterialJson.optString("video"));
                                    adResModel.iconUrl = adResModel.gMaterialJson.optString("img2");
                                    // If ext is missing, the exception from the next line is
                                    // swallowed by the catch below. In that case gMaterialJson,
                                    // actType, isVideo and iconUrl are already set, while pkg and
                                    // appName keep their earlier values.
                                    JSONObject extJson = adResModel.gMaterialJson.optJSONObject("ext");
                                    adResModel.pkg = extJson.optString("pkg_name");
                                    adResModel.appName = extJson.optString("appname");
                                    Log.d("message adResModel.pkg", adResModel.pkg, "actType: " + adResModel.actType);
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        }
    }
}
