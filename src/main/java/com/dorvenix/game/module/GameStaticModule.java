/*
 * Gives JavaScript access to native actions: the methods tagged JSBridgeMethod are the calls the
 * page makes. Most hand work to singletons such as HttpApi, PcSdkData, DownloadUtil and the report
 * SDKs, then pass a JSON string to the JBCallback. mapToString is the exception and returns its
 * value directly. Screen changes start activities from BaseActivity's current activity.
 * downloadGame either opens an installed app, installs an APK that was already downloaded, or
 * downloads the APK and then installs it.
 */
package com.dorvenix.game.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.dorvenix.BaseActivity;
import com.dorvenix.activity.MainActivity;
import com.dorvenix.activity.WebActivity;
import com.dorvenix.activity.WebFeedback;
import com.dorvenix.activity.luckyTurn.TurntableView;
import com.dorvenix.data.PcSdkData;
import com.dorvenix.fkllx.MainApp;
import com.dorvenix.fkllx.utils.Utils;
import com.dorvenix.http.HttpApi;
import com.dorvenix.http.IHttpCallback;
import com.dorvenix.inter.OnDownloadListener;
import com.dorvenix.rangers.RangersAppSdk;
import com.dorvenix.report.UMSdk;
import com.dorvenix.utils.DownloadUtil;
import com.dorvenix.x5Web.jsbridge.module.JBCallback;
import com.dorvenix.x5Web.jsbridge.module.JBMap;
import com.dorvenix.x5Web.jsbridge.module.JSBridgeMethod;
import com.dorvenix.x5Web.jsbridge.module.JsStaticModule;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import miniForward.csSdk.view.CustomWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStaticModule extends JsStaticModule {
    public static final String TAG = "GameStaticModule";
    public static Activity mMainActivity = null;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());

    @JSBridgeMethod
    public void alert(String str, JBCallback callback) {
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
    }

    @JSBridgeMethod
    public String mapToString(JBMap map) {
        Log.e("JsBridgeDebug", map.getString("data"));
        // 测试 JS 调用 Java 同步调用，并且返回字符串类型。
        return map.getString("data");
    }

    @JSBridgeMethod
    public void hideSplash() {
        Log.e("JsBridgeDebug", "hideSplash");
    }

    /**
     * 事件埋点,无参打点方式
     */
    @JSBridgeMethod
    public void appLogDot(String key, String name) {
        Log.e("loginMsg game appLogDot", name + " key ==" + key);
        // The event goes to both reporting SDKs; UMSdk is called first, so it still records the
        // event when the second report throws the JSONException that is caught and ignored below.
        UMSdk.appLogDot(key, name);
        try {
            RangersAppSdk.customReport(key, name);
        } catch (JSONException e) {

        }
    }

    @JSBridgeMethod
    public void feedback() {
        // The intent is built from the application context but started from the current activity,
        // so it launches without a new-task flag; openUrl, showTurntable and showShareWeb follow
        // the same pattern.
        Intent intent = new Intent(MainApp.appContext.getApplicationContext(), WebFeedback.class);
        Activity activity = BaseActivity.getCurrentActivity();
        activity.startActivity(intent);
    }

    @JSBridgeMethod
    public void openUrl(String url) {
        // Every page opened from JavaScript gets this fixed title; the two-argument overload is
        // private.
        openUrl(url, "福利红包");
    }

    private void openUrl(String url, String title) {
        // WebActivity gets the url and title through its static fields, so these are assigned
        // before the activity is started.
        WebActivity.url = url;
        WebActivity.titleStr = title;
        Intent intent = new Intent(MainApp.appContext.getApplicationContext(), WebActivity.class);
        Activity activity = BaseActivity.getCurrentActivity();
        activity.startActivity(intent);
    }


    @JSBridgeMethod
    public void showTurntable() {
        Intent intent = new Intent(MainApp.appContext.getApplicationContext(), TurntableView.class);
        Activity activity = BaseActivity.getCurrentActivity();
        activity.startActivity(intent);
    }

    @JSBridgeMethod
    public void showShareWeb() {
        Intent intent = new Intent(MainApp.appContext.getApplicationContext(), CustomWebViewActivity.class);
        Activity activity = BaseActivity.getCurrentActivity();
        activity.startActivity(intent);

    }

    @JSBridgeMethod
    public void showTipWeb() {
        //试玩赚钱提示页
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.showTipWeb();
            }
        });
    }

    /**
     * 抖动
     *
     * @param duration 时长
     */
    @JSBridgeMethod
    public void vibrate(double duration) {
        Utils.vibrate(duration);
    }

    /**
     * Answers synchronously, before returning, with an object whose code is 0 and whose data is
     * the stored config text.
     */
    @JSBridgeMethod
    public void getGameConfig(String key, JBCallback callback) {
        String text = PcSdkData.getInstance().getGameConfig();
        Map<String, Object> map = new HashMap<>();
        map.put("code", 0);
        map.put("data", text);
        JSONObject message = new JSONObject(map);
        callback.apply(message.toString());
    }

    @JSBridgeMethod
    public void getPersonInfo(JBCallback callback) {
        // Passes the server's JSON reply to the page unchanged; getCoinList, getRewardCoin,
        // addCoinByType, addGold and myCoin do the same.
        HttpApi.getInstance().getPersonInfo(new IHttpCallback() {
            @Override
            public void httpCallback(String json) {
                callback.apply(json);
            }
        });
    }

    @JSBridgeMethod
    public void getCoinList(JBCallback callback) {
        HttpApi.getInstance().getCoinList(new IHttpCallback() {
            @Override
            public void httpCallback(String json) {
                callback.apply(json);
            }
        });
    }

    @JSBridgeMethod
    public void getRewardCoin(JBCallback callback) {
        HttpApi.getInstance().getRewardCoin(new IHttpCallback() {
            @Override
            public void httpCallback(String json) {
                callback.apply(json);
            }
        });
    }

    @JSBridgeMethod
    public void addCoinByType(double id, JBCallback callback) {
        // The bridge supplies the number as a double and the cast truncates toward zero, so 3.9
        // becomes 3; addGold converts its point the same way.
        HttpApi.getInstance().addCoinByType((int) id, new IHttpCallback() {
            @Override
            public void httpCallback(String json) {
                callback.apply(json);
            }
        });
    }

    @JSBridgeMethod
    public void downloadGame(String packageName, String downUrl) {
        Log.e("downloadGame", "downloadApk start");

        // An app that is already installed is brought up instead of downloaded, and no thread is
        // started.
        if (DownloadUtil.get().isAppInstalled(packageName)) {
            DownloadUtil.get().activeApp(packageName);
            return;
        }

        new Thread() {
            public void run() {
                // Preparing a looper lets Toast be created on this worker thread, and Looper.loop
                // keeps the thread processing messages afterwards.
                Looper.prepare();
                String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download" + File.separator;
                // With packageName com.example.game the target becomes
                // download/com.example.game.apk under external storage.
                String destFileName = packageName + ".apk";

                // Rejects package names that would resolve outside the download directory, such as
                // ones containing a separator or "..".
                if (!isDirectChild(destFileDir, destFileName)) {
                    Log.e("downloadGame", "downloadApk invalid file name");
                    return;
                }

                // A file left by an earlier download is installed directly rather than fetched
                // again.
                if (DownloadUtil.get().fileIsExists(destFileDir + destFileName)) {
                    //已下载
                    Toast.makeText(BaseActivity.getCurrentActivity(), "应用正在安装中，请稍候", Toast.LENGTH_SHORT).show();
                    DownloadUtil.get().installApk(destFileDir, destFileName);
                } else {
                    Toast.makeText(BaseActivity.getCurrentActivity(), "应用正在下载中，请稍候", Toast.LENGTH_SHORT).show();
                    download(packageName, downUrl, destFileDir, destFileName);
                }

                Looper.loop();
            }
        }.start();
    }

    /**
     * Canonicalizes both paths, which resolves ".." and symbolic links, and accepts the name only
     * when the resulting file's parent is exactly dir: "a.apk" passes, "sub/a.apk" and "../a.apk"
     * fail, and any IOException counts as a failure.
     */
    private static boolean isDirectChild(String dir, String name) {
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    @JSBridgeMethod
    private void download(String packageName, String downUrl, String destFileDir, String destFileName) {
        // Once the file is saved, the download is reported to the server before installation
        // starts; progress updates are ignored and a failure is only logged.
        DownloadUtil.get().download(
                downUrl,
                destFileDir,
                destFileName,
                new OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        HttpApi.getInstance().downloadGame(packageName, downUrl);
                        DownloadUtil.get().installApk(destFileDir, destFileName);
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        Log.e("downloadGame", "downloadApk onDownloadFailed");
                    }
                });
    }

    @JSBridgeMethod
    public static void addGold(double point, JBCallback callback) {
        HttpApi.getInstance().addGold((int) point, new IHttpCallback() {
            @Override
            public void httpCallback(String json) {
                callback.apply(json);
            }
        });
    }

    @JSBridgeMethod
    public void myCoin(JBCallback callback) {
        HttpApi.getInstance().getMyCoin(new IHttpCallback() {
            @Override
            public void httpCallback(String json) {
                callback.apply(json);
            }
        });
    }

    @JSBridgeMethod
    public void getUserInfo(JBCallback callback) {
        Log.d(TAG, "laya 获取登录信息 = ");
        // Hands back the login data already held by PcSdkData, with no network call.
        String text = PcSdkData.getInstance().getUserInfo();
        callback.apply(text);
    }
}
