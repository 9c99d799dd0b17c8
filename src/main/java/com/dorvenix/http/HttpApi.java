/*
 * Sends GET requests to the game server, one new thread per call. Each public method only appends
 * its endpoint and query to BASE_URL and passes the callback to get. get reads the whole body as
 * UTF-8 and calls the callback on that same worker thread, so callbacks must post any UI work
 * themselves.
 */
package com.dorvenix.http;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The game server's endpoints. Each request runs on its own thread; the callback gets the body,
 * or {"code":-1,"msg":...} when the server can't be reached.
 */
public class HttpApi {
    public static final String TAG = "HttpApi";
    public static String BASE_URL = "https://game.fkllx.example/api/";
    private static HttpApi instance = null;

    /**
     * Lazily created; the class keeps no per-request state, so one instance serves every call.
     */
    public static HttpApi getInstance() {
        if (instance == null)
            instance = new HttpApi();
        return instance;
    }

    public void getDrawInfo(IHttpCallback cb) {
        get("getDrawInfo", cb);
    }

    /**
     * type is appended as is; e.g. type 2 requests BASE_URL + "drawCountAdd?type=2".
     */
    public void drawCountAdd(int type, IHttpCallback cb) {
        get("drawCountAdd?type=" + type, cb);
    }

    public void luckDraw(IHttpCallback cb) {
        get("luckDraw", cb);
    }

    public void getPersonInfo(IHttpCallback cb) {
        get("getPersonInfo", cb);
    }

    public void getCoinList(IHttpCallback cb) {
        get("getCoinList", cb);
    }

    public void getRewardCoin(IHttpCallback cb) {
        get("getRewardCoin", cb);
    }

    public void addCoinByType(int id, IHttpCallback cb) {
        get("addCoinByType?id=" + id, cb);
    }

    public void addGold(int point, IHttpCallback cb) {
        get("addGold?point=" + point, cb);
    }

    public void getMyCoin(IHttpCallback cb) {
        get("myCoin", cb);
    }

    /**
     * Both values are percent-encoded, since they may hold characters such as '/' or '&'; the null
     * callback means the response is dropped.
     */
    public void downloadGame(String packageName, String downUrl) {
        get("downloadGame?pkg=" + Uri.encode(packageName) + "&url=" + Uri.encode(downUrl), null);
    }

    private void get(final String path, final IHttpCallback cb) {
        // A thread per request keeps network work off the caller's thread, and Android forbids
        // network work on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
                    // getInputStream throws for HTTP error statuses, so those also end in the
                    // error JSON below.
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                    in.close();
                    connection.disconnect();
                    body = out.toString("UTF-8");
                } catch (Exception e) {
                    // Any failure, from a malformed URL to a read error, becomes
                    // {"code":-1,"msg":exception text}, so the callback gets a JSON string in
                    // every case.
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", -1);
                    map.put("msg", e.toString());
                    body = new JSONObject(map).toString();
                }
                // Exceptions from the callback, such as a JSONException on an unexpected body, are
                // logged with the path and body instead of escaping the thread.
                try {
                    if (cb != null)
                        cb.httpCallback(body);
                } catch (Exception e) {
                    Log.e(TAG, path + " " + body, e);
                }
            }
        }).start();
    }
}
