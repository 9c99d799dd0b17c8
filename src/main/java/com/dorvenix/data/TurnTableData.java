package com.dorvenix.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The lucky wheel's slots, counts, chips and texts, as the server gives them. */
public class TurnTableData {
    private static TurnTableData instance = null;

    public static boolean isInitTurn = false;
    public static boolean isMaxTurn = false;
    /** Video turns left today. */
    public static int dayTimes = 0;
    /** Free spins left. */
    public static int residualTimes = 0;
    public static int cardChips = 0;
    public static int totalCardChips = 0;
    public static int iphoneChips = 0;
    public static int totalIphoneChips = 0;
    /** The slot the last draw stops on; -1 after a failed draw. */
    public static int stayIndex = 0;
    public static int curType = 0;
    public static String rewardTitle = "";
    public static int rewardNum = 0;
    public static String contentStr = "%s";
    public static String iphoneStr = "%s";
    public static String cardStr = "%s";

    /** Each slot's title, one entry a slot. */
    public String[] turnData = new String[0];

    public static TurnTableData getInstance() {
        if (instance == null)
            instance = new TurnTableData();
        return instance;
    }

    public void setTurnMainData(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        JSONArray list = json.getJSONArray("list");
        turnData = new String[list.length()];
        for (int i = 0; i < list.length(); i++)
            turnData[i] = list.getJSONObject(i).getString("title");
        dayTimes = json.getInt("dayTimes");
        totalCardChips = json.getInt("totalCardChips");
        totalIphoneChips = json.getInt("totalIphoneChips");
        contentStr = json.getString("contentStr");
        iphoneStr = json.getString("iphoneStr");
        cardStr = json.getString("cardStr");
        setChips(json);
    }

    /** Takes a draw's answer: the slot, the reward and the chips after it. */
    public void updateChips(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        stayIndex = json.getInt("index");
        curType = json.getInt("type");
        rewardTitle = json.getString("title");
        rewardNum = json.getInt("num");
        setChips(json);
    }

    private void setChips(JSONObject json) throws JSONException {
        residualTimes = json.getInt("residualTimes");
        cardChips = json.getInt("cardChips");
        iphoneChips = json.getInt("iphoneChips");
    }
}
