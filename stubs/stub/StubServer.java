// Stand-in for the game's server (HttpApi's endpoints under /api/) and the ad SDK's server
// (config under /ad/config/, events under /ad/event/, and any other path for the pop log and the
// upload), on a loopback port. It answers from its input and its state, serves any path under
// /files/ as a download, and keeps every request's path and query in requests.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    /** The wheel's slots: type 1 adds phone chips, 2 card chips, 3 coins, 5 nothing. */
    private static final String[] TITLES = {"手机碎片", "红包碎片", "金币", "谢谢参与", "手机碎片", "红包碎片", "金币", "谢谢参与"};
    private static final int[] TYPES = {1, 2, 3, 5, 1, 2, 3, 5};
    private static final int[] NUMS = {10, 100, 500, 0, 20, 200, 1000, 0};
    /** The coins each type of addCoinByType gives. */
    private static final int[] COIN_BY_TYPE = {0, 10, 50, 20};

    public final List<String> requests = new CopyOnWriteArrayList<>();
    public int residualTimes = 2;
    public int dayTimes = 3;
    public int cardChips = 0;
    public int iphoneChips = 0;
    public int coins = 0;
    private final JSONArray coinList = new JSONArray();
    private final Random random = new Random();
    private final HttpServer server;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                requests.add(uri.toString());
                byte[] body;
                try {
                    body = answer(uri.getPath(), query(uri.getRawQuery())).getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, body.length);
                } catch (JSONException | RuntimeException e) {
                    body = e.toString().getBytes("UTF-8");
                    exchange.sendResponseHeaders(400, body.length);
                }
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null)
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        return map;
    }

    private synchronized String answer(String path, Map<String, String> q) throws JSONException {
        if (path.startsWith("/files/"))
            return "apk " + path.substring(7);
        if (path.startsWith("/ad/config/"))
            return ok(new JSONObject().put("appId", path.substring(11)).put("pkg", q.get("pkg")));
        if (!path.startsWith("/api/"))
            return ok(null);
        switch (path.substring(5)) {
            case "getDrawInfo":
                JSONArray list = new JSONArray();
                for (int i = 0; i < TITLES.length; i++)
                    list.put(new JSONObject().put("title", TITLES[i]).put("type", TYPES[i]).put("num", NUMS[i]));
                return ok(chips().put("list", list).put("dayTimes", dayTimes)
                        .put("totalCardChips", 10000).put("totalIphoneChips", 1000)
                        .put("contentStr", "恭喜获得%s个").put("cardStr", "红包碎片%s/10000").put("iphoneStr", "手机碎片%s/1000"));
            case "drawCountAdd":
                if (dayTimes <= 0)
                    return refuse("no video turns left today");
                dayTimes--;
                residualTimes++;
                return ok(chips());
            case "luckDraw":
                if (residualTimes <= 0)
                    return refuse("no turns left");
                residualTimes--;
                int index = random.nextInt(TITLES.length);
                if (TYPES[index] == 1)
                    iphoneChips += NUMS[index];
                else if (TYPES[index] == 2)
                    cardChips += NUMS[index];
                else if (TYPES[index] == 3)
                    addCoin(TITLES[index], NUMS[index]);
                return ok(chips().put("index", index).put("type", TYPES[index]).put("title", TITLES[index]).put("num", NUMS[index]));
            case "addGold":
                return ok(addCoin("gold", Integer.parseInt(q.get("point"))));
            case "addCoinByType":
                int type = Integer.parseInt(q.get("id"));
                if (type <= 0 || type >= COIN_BY_TYPE.length)
                    return refuse("unknown coin type " + type);
                return ok(addCoin("type" + type, COIN_BY_TYPE[type]));
            case "getRewardCoin":
                return ok(new JSONArray(COIN_BY_TYPE));
            case "getCoinList":
                return ok(coinList);
            case "getPersonInfo":
                return ok(chips().put("coin", coins));
            case "myCoin":
                return ok(new JSONObject().put("coin", coins));
            case "downloadGame":
                return ok(new JSONObject().put("pkg", q.get("pkg")));
            default:
                return refuse("unknown " + path);
        }
    }

    private JSONObject chips() throws JSONException {
        return new JSONObject().put("residualTimes", residualTimes).put("cardChips", cardChips).put("iphoneChips", iphoneChips);
    }

    private JSONObject addCoin(String from, int coin) throws JSONException {
        coins += coin;
        coinList.put(new JSONObject().put("from", from).put("coin", coin));
        return new JSONObject().put("coin", coins);
    }

    private static String ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("data", data == null ? JSONObject.NULL : data).toString();
    }

    private static String refuse(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg).toString();
    }
}
