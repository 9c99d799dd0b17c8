/*
 * Handles the ad code's HTTP traffic with HttpURLConnection: fetching the remote config, and
 * sending event reports and material uploads. Each public method except HttpRequest starts its own
 * Thread, gathers device identifiers through DeviceUtil and AppUtil, builds a query string and
 * ends in a blocking request. HttpGetConfig reads the response and passes it to an
 * HttpCallBackListener. The reporting methods go through HttpRequest, which only logs the status
 * code. Failures are logged and not rethrown.
 */
package com.selroren.dsp.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.dsp.model.AdResModel;
import com.selroren.madsdk.util.AppUtil;
import com.selroren.madsdk.util.DeviceUtil;
import com.selroren.madsdk.util.Log;
import com.selroren.madsdk.util.NetWorkUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpUtils {
    public static final String GET = "GET";
    public static final String POST = "POST";

    /**
     * Callbacks run on the new worker thread, not on the caller's thread. For example, appId 123
     * gives config_path followed by 123?pkg=<host package>&imei=...&model=..., where only model is
     * URI-encoded.
     */
    public static void HttpGetConfig(Context context, String appId, HttpCallBackListener callBackListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imei = DeviceUtil.getImei(context);
                String androidId = DeviceUtil.getAndroidId(context);
                String mac = DeviceUtil.deviceMac(context);
                String brand = DeviceUtil.deviceBrand();
                String version = AppUtil.getVersion(context);
                String sdkVersion = String.valueOf(AdConstant.SDK_VERSION);
                String oaid = DeviceUtil.getOaid();
                String model = Uri.encode(DeviceUtil.deviceModel());
                String param = "?pkg=" + context.getPackageName() + "&imei=" + imei +
                        "&androidId=" + androidId + "&mac=" + mac +
                        "&brand=" + brand + "&version=" + version +
                        "&sdkV=" + sdkVersion +
                        "&oaid=" + oaid +
                        "&model=" + model;
                String address = AdConstant.config_path + appId + param;
                // trim only strips leading and trailing whitespace, so spaces inside values such
                // as brand stay in the URL.
                address = address.trim();

                Log.d("http get", "run " + address);
                StringBuilder response = new StringBuilder();
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod(GET);
                    connection.setRequestProperty("Charset", "UTF-8");
                    // Only status 200 reads the body. Any other code reaches onError with an
                    // Exception that carries no message.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        // Decodes with the platform default charset. readLine drops the line
                        // breaks, so a multi-line body reaches onFinish as one joined line.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();
                        if (callBackListener != null)
                            callBackListener.onFinish(response.toString());
                    } else {
                        Log.e("ResponseCode", connection.getResponseCode());
                        if (callBackListener != null)
                            callBackListener.onError(new Exception());
                    }
                } catch (IOException e) {
                    // Only IOException is caught here, so a RuntimeException thrown from onFinish
                    // or onError escapes and ends the worker thread. e.getCause() may be null, in
                    // which case the log carries no detail.
                    Log.e(e.getCause());
                    if (callBackListener != null)
                        callBackListener.onError(e);
                } finally {
                    if (connection != null) {
                        try {
                            // getInputStream can throw here, for example after a failed connection
                            // or an error status. That IOException is ignored so that disconnect
                            // still runs.
                            connection.getInputStream().close();
                        } catch (IOException ignored) {
                        }
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Blocks the calling thread; the callers shown here run it from a worker thread. The response
     * body is never read, and getResponseCode is what completes the request and yields the logged
     * status.
     */
    public static void HttpRequest(final String url, String method) {
        HttpURLConnection connection = null;
        try {
            URL realUrl = new URL(url.trim());
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.connect();
            Log.d("HttpRequest", url, "HttpRequest code: " + connection.getResponseCode());
        } catch (IOException e) {
            Log.e(e.getCause());
        } finally {
            if (connection != null) {
                try {
                    connection.getInputStream().close();
                } catch (IOException ignored) {
                }
                connection.disconnect();
            }
        }
    }

    public static void reportPopEvent(final Context context, final String event, AdResModel adResModel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // These null checks run inside the thread, so a null argument ends the thread
                    // quietly instead of failing in the caller.
                    if (context == null || adResModel == null)
                        return;
                    String imei = DeviceUtil.getImei(context);
                    String oaid = DeviceUtil.getOaid();
                    String androidId = DeviceUtil.getAndroidId(context);
                    String mac = DeviceUtil.deviceMac(context);

                    // pop_log_url already ends with ?, so the first parameter needs no separator.
                    // For example, event 1 yields a query that begins event=1&imei=.
                    String url = AdConstant.pop_log_url + "event=" + event;
                    // Only tgtPkg comes from the ad model; the other values describe the device or
                    // the time. None of them is URL-encoded.
                    String params = "&imei=" + imei +
                            "&oaid=" + oaid +
                            "&androidId=" + androidId +
                            "&tgtPkg=" + adResModel.pkg +
                            "&mac=" + mac +
                            "&time=" + System.currentTimeMillis();

                    Log.d("report", " " + url + params);
                    HttpRequest(url + params, GET);
                } catch (Exception e) {
                    Log.e(e.getCause());
                }
            }
        }).start();
    }

    public static void reportEvent(final Context context, final String event, final AdDspConfig adDspConfig) {
        // Unlike reportPopEvent, this null check runs before any thread starts. A missing platform
        // means no report is sent.
        if (adDspConfig == null || adDspConfig.adPlatForm == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String imei = DeviceUtil.getImei(context);
                    String androidId = DeviceUtil.getAndroidId(context);
                    String mac = DeviceUtil.deviceMac(context);

                    String app_id = adDspConfig.app_id;
                    String ad_id = adDspConfig.ad_id;
                    String sid = adDspConfig.sid;
                    String reqId = adDspConfig.requestId;

                    String version = AppUtil.getVersion(context);
                    String ua;
                    // API 17 and above offers a static default user agent. Older versions need a
                    // WebView instance, which is built from the given context.
                    if (Build.VERSION.SDK_INT >= 17) {
                        ua = WebSettings.getDefaultUserAgent(context);
                    } else {
                        WebSettings webSettings = new WebView(context).getSettings();
                        ua = webSettings.getUserAgentString();
                    }
                    String bundleId = AppUtil.getPackageName(context);
                    String model = Uri.encode(DeviceUtil.deviceModel());
                    String manufacturer = DeviceUtil.deviceBrand();
                    int networkType = NetWorkUtils.getNetWorkConnectionType(context);
                    // deviceType is 2 when DeviceUtil.isPad says tablet and 1 otherwise.
                    // orientation is the raw Configuration value, 1 for portrait and 2 for
                    // landscape.
                    int deviceType = DeviceUtil.isPad(context) ? 2 : 1;
                    int orientation = context.getResources().getConfiguration().orientation;
                    int screenWidth = AppUtil.getScreenW(context);
                    int screenHeight = AppUtil.getScreenH(context);
                    // The path segments come straight from the config. For example, event 1, sid s
                    // and requestId r give base_url followed by event/1/s/r?, and a null requestId
                    // appears as the text null.
                    String url = AdConstant.base_url + "event/" + event + "/" + sid + "/" + reqId + "?";
                    String params = "imei=" + imei +
                            "&androidId=" + androidId +
                            "&mac=" + mac +
                            "&appId=" + app_id +
                            "&adPlatformAdSpaceId=" + ad_id +
                            "&requestTime=" + System.currentTimeMillis() +
                            "&msg=" + "null" +
                            "&adPlatformSdkType=" + adDspConfig.adPlatForm.getValue() +
                            "&adSpaceConfigId=" + adDspConfig.adSpaceConfigId +
                            "&appVersion=" + version +
                            "&ua=" + URLEncoder.encode(ua, "UTF-8") +
                            "&appBundleId=" + bundleId +
                            "&model=" + model +
                            "&manufacturer=" + manufacturer +
                            "&networkType=" + networkType +
                            "&deviceType=" + deviceType +
                            "&orientation=" + orientation +
                            "&screenWidth=" + screenWidth +
                            "&screenHeight=" + screenHeight;
                    Log.d("report", " " + url + params);
                    HttpRequest(url + params, GET);
                } catch (Exception e) {
                    Log.e(e.getCause());
                }
            }
        }).start();
    }

    /**
     * Sends the material as one AES-encrypted string appended to url. The POST has no body. A null
     * msg throws inside the thread and is only logged.
     */
    public static void uploadAd(final Context context, final AdDspConfig adDspConfig, final String url, final JSONObject msg, final int operation) {
        if (adDspConfig == null || adDspConfig.adPlatForm == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String imei = DeviceUtil.getImei(context);
                    String oaid = DeviceUtil.getOaid();
                    String mac = DeviceUtil.deviceMac(context);
                    String androidId = DeviceUtil.getAndroidId(context);
                    String packageName = AppUtil.getPackageName(context);
                    int net = NetWorkUtils.getNetWorkConnectionType(context);

                    // The material's short keys are renamed to the server's names: img becomes
                    // image, img2 becomes icon, txt becomes title and desc becomes description.
                    // The package data from ext follows.
                    JSONObject uploadJson = new JSONObject();
                    String ad_id = adDspConfig.ad_id;
                    uploadJson.put("imei", imei);
                    uploadJson.put("oaid", oaid);
                    uploadJson.put("adSpaceId", adDspConfig.sid);
                    uploadJson.put("platformAdSpaceId", ad_id);
                    uploadJson.put("platform", adDspConfig.adPlatForm.getValue());
                    uploadJson.put("formatType", adDspConfig.sType);
                    uploadJson.put("operation", operation);
                    uploadJson.put("net", net);
                    uploadJson.put("mac", mac);
                    uploadJson.put("androidId", androidId);
                    uploadJson.put("hostPkg", packageName);

                    String img = msg.optString("img");
                    String img2 = msg.optString("img2");
                    String txt = msg.optString("txt");
                    String desc = msg.optString("desc");
                    JSONObject extJson = msg.optJSONObject("ext");

                    Log.d("ext", extJson);
                    // Without an ext object, the four package fields are sent as empty strings
                    // rather than left out.
                    String pkg_url = "", pkg_name = "", pkg_appname = "", pkg_size = "";
                    if (extJson != null) {
                        pkg_url = extJson.optString("pkgurl");
                        pkg_name = extJson.optString("pkg_name");
                        pkg_appname = extJson.optString("appname");
                        pkg_size = extJson.optString("pkgsize");
                    }
                    uploadJson.put("image", img);
                    uploadJson.put("icon", img2);
                    uploadJson.put("title", txt);
                    uploadJson.put("description", desc);
                    uploadJson.put("url", pkg_url);
                    uploadJson.put("packageName", pkg_name);
                    uploadJson.put("appName", pkg_appname);
                    uploadJson.put("pkgSize", pkg_size);
                    uploadJson.put("token", adDspConfig.requestId);

                    // optInt yields 0 when a key is absent or not numeric, so adType and realType
                    // default to 0.
                    int acttype = msg.optInt("acttype");
                    int reltarget = msg.optInt("reltarget");
                    uploadJson.put("adType", acttype);
                    uploadJson.put("realType", reltarget);

                    Log.d("outJson", uploadJson.toString());
                    // The encrypt output is appended to url directly, with no further encoding.
                    String enStr = new AesUtils().encrypt(uploadJson.toString());
                    // This goes through HttpRequest, so the POST runs synchronously on this worker
                    // thread and the server's reply body is discarded.
                    HttpRequest(url + enStr, POST);
                } catch (Exception e) {
                    Log.e(e.getCause());
                }
            }
        }).start();
    }

    /**
     * 网络请求监听接口
     */
    public interface HttpCallBackListener {
        /**
         * Receives the whole body with its lines joined, on the worker thread.
         */
        void onFinish(String response);

        /**
         * Receives either the caught IOException or, for a non-200 status, a plain Exception with
         * no message.
         */
        void onError(Exception e);
    }
}
