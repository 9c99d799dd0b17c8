/*
 * Sets up the main screen. It registers itself as the current activity and as the static instance
 * that showTipWeb uses, then loads the game page into a WebView whose JsBridge serves
 * GameStaticModule and PcAdStatic. It then initialises the Sigmob ads and WeChat login, and starts
 * a login when no login info is held. The login answer comes back through wxType, which stores it
 * in PcSdkData.
 */
package com.dorvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dorvenix.BaseActivity;
import com.dorvenix.data.PcSdkData;
import com.dorvenix.fkllx.wx.WxCallback;
import com.dorvenix.fkllx.wxapi.WXEntryActivity;
import com.dorvenix.game.module.GameStaticModule;
import com.dorvenix.game.module.PcAdStatic;
import com.dorvenix.x5Web.jsbridge.module.JsBridge;
import com.selroren.dsp.manager.MhAdManagerHolder;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * The launcher: the game page in a WebView, served by GameStaticModule and PcAdStatic through the
 * bridge named "JsBridge".
 */
public class MainActivity extends BaseActivity implements WxCallback {
    public static String GAME_URL = "https://game.fkllx.example/index.html";
    public static String TIP_URL = "https://game.fkllx.example/tip.html";
    public static String SIGMOB_APP_ID = "30000";
    public static String SIGMOB_APP_KEY = "sigmob-app-key";

    /**
     * Set in onCreate and read by showTipWeb, so showTipWeb must not run before this activity is
     * created.
     */
    private static MainActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setCurrentActivity(this);
        WebView webView = WebActivity.newWebView(this);
        // The bridge is added before loadUrl, since a WebView exposes an added JavaScript
        // interface only to pages loaded after the call.
        webView.addJavascriptInterface(new JsBridge(webView, new GameStaticModule(), new PcAdStatic()), "JsBridge");
        webView.loadUrl(GAME_URL);

        MhAdManagerHolder.initSigMob(this, SIGMOB_APP_ID, SIGMOB_APP_KEY);
        WXEntryActivity.init(this, this);
        // An empty user info means no login result is held yet.
        if (TextUtils.isEmpty(PcSdkData.getInstance().getUserInfo()))
            WXEntryActivity.doWXLogin();
    }

    public static void showTipWeb() {
        // WebActivity reads these statics in its onCreate, so they must be set before the start.
        WebActivity.url = TIP_URL;
        WebActivity.titleStr = "试玩赚钱提示";
        instance.startActivity(new Intent(instance, WebActivity.class));
    }

    /**
     * Gets the WeChat responses, since this activity was passed to WXEntryActivity.init as its
     * WxCallback.
     */
    @Override
    public void wxType(BaseResp resp) {
        // Only a successful auth leaves login info; a failed or cancelled one keeps none.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp)
            PcSdkData.getInstance().setUserInfo(WXEntryActivity.createJson(((SendAuth.Resp) resp).code).toString());
    }
}
