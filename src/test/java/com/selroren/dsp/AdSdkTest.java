/*
 * Tests the ad SDK's native express flow below the bridge. setUp builds a config with a fresh
 * ad_id and takes the manager of a new NativeExpressAd. message feeds the manager one material
 * keyed by that ad_id, and packageAdded sends a package-added broadcast. The tests check three
 * things: the material fills the ad's model, only the advertised app's install uploads the
 * material once with AesUtils encryption, and reports carry the config, the device model and the
 * screen size.
 */
package com.selroren.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.dorvenix.AppTest;
import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.manager.NativeExpressManager;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.dsp.utils.AesUtils;
import com.selroren.dsp.utils.HttpUtils;
import com.selroren.dsp.view.NativeExpressAd;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

public class AdSdkTest extends AppTest {
    private AdDspConfig config;
    private NativeExpressManager manager;

    @Before
    public void setUp() {
        launchMain();
        config = new AdDspConfig();
        // nanoTime makes ad_id unique for each test, and message keys the material under it.
        config.ad_id = "ad-" + System.nanoTime();
        config.sid = "sid-1";
        config.adPlatForm = AdDspConfig.AdPlatForm.CSJ;
        // Constructing the ad also reports START for this config.
        manager = new NativeExpressAd(main, config).manager;
    }

    private void message(JSONObject material) throws Exception {
        Message msg = Message.obtain();
        // The message object has the shape {ad_id: {list: [material]}}.
        msg.obj = new JSONObject().put(config.ad_id, new JSONObject().put("list", new JSONArray().put(material)));
        manager.getGdtMessage(msg);
    }

    private void packageAdded(String pkg) {
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // Runs the main looper, so the registered receiver gets the broadcast before the next
        // line.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void installAfterMaterialUploadsItOnce() throws Exception {
        // acttype and the ext fields pkg_name and appname become the model's type, package and app
        // name.
        message(new JSONObject().put("txt", "Play").put("acttype", 2)
                .put("ext", new JSONObject().put("pkg_name", "com.ad.app").put("appname", "AdApp")));
        assertEquals("com.ad.app", manager.getAdPackageName());
        manager.register();
        packageAdded("com.other.app");
        // Another app's install leaves the receiver waiting for the ad's app.
        assertTrue(shadowOf(main.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ad.app"))));
        packageAdded("com.ad.app");
        // Waits for the one upload that the ad app's install triggers.
        waitFor(() -> requests("/census/") == 1);
        packageAdded("com.ad.app");
        // The sleep gives any second upload time to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals(1, requests("/census/"));

        String upload = server.requests.stream().filter(r -> r.contains("/census/")).findFirst().get();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AesUtils.KEY.getBytes("UTF-8"), "AES"));
        // Undoes AesUtils: decode the URL-safe Base64 after "/census/" (8 characters), then
        // decrypt with AES/ECB and the shared key to get the JSON sent.
        JSONObject sent = new JSONObject(new String(cipher.doFinal(
                Base64.decode(upload.substring(upload.indexOf("/census/") + 8), Base64.URL_SAFE)), "UTF-8"));
        assertEquals("Play", sent.getString("title"));
        assertEquals("com.ad.app", sent.getString("packageName"));
        assertEquals("AdApp", sent.getString("appName"));
        assertEquals(2, sent.getInt("adType"));
        // The upload's token is the config's requestId.
        assertEquals(config.requestId, sent.getString("token"));
    }

    @Test
    public void materialWithoutExtKeepsNoPackage() throws Exception {
        // Material without ext still counts as data: img2 becomes the icon, and the package stays
        // empty.
        message(new JSONObject().put("txt", "Play").put("img2", "icon.png"));
        assertTrue(manager.getAdResModel().hasData());
        assertEquals("icon.png", manager.getAdResModel().iconUrl);
        assertEquals("", manager.getAdPackageName());
    }

    @Test
    public void reportsCarryTheAdTheModelAndTheScreen() throws Exception {
        // The space in the model must appear URL-encoded as %20 in the report.
        ShadowBuild.setModel("Pixel 7");
        HttpUtils.reportEvent(main, AdConstant.SHOW, config);
        // SHOW is reported under 1 in the path, followed by the sid and the request id.
        String path = "/ad/event/1/sid-1/" + config.requestId + "?";
        waitFor(() -> requests(path) == 1);
        DisplayMetrics screen = main.getResources().getDisplayMetrics();
        String report = server.requests.stream().filter(r -> r.contains(path)).findFirst().get();
        assertTrue(report, report.contains("&screenWidth=" + screen.widthPixels + "&screenHeight=" + screen.heightPixels));
        assertTrue(report, report.contains("&adPlatformAdSpaceId=" + config.ad_id + "&"));
        assertTrue(report, report.contains("&model=Pixel%207&"));

        // Sets a package so the pop report's tgtPkg can be matched.
        manager.adResModel.pkg = "com.ad.pop";
        HttpUtils.reportPopEvent(main, "7", manager.adResModel);
        waitFor(() -> requests("/log/?event=7&") == 1 && requests("&tgtPkg=com.ad.pop&") == 1);
    }
}
