/*
 * Static helpers that send the wheel's HTTP requests through HttpApi and write the results into
 * TurnTableData, where TurntableView reads them. getTurnMainInfo and addTurnTimes pass the raw
 * response on to a caller callback, while luckDraw reports only through shared state.
 */
package com.dorvenix.activity.model;

import android.util.Log;

import com.dorvenix.data.TurnTableData;
import com.dorvenix.http.HttpApi;
import com.dorvenix.http.IHttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class TurnModel {
    /**
     * The caller's callback runs only after the data field has been stored. A response without
     * data makes getString throw JSONException, and the callback is then never reached.
     */
    public static void getTurnMainInfo(final IHttpCallback cb){
        HttpApi.getInstance().getDrawInfo(new IHttpCallback(){
                @Override
                public void httpCallback(String json) throws JSONException {
                    JSONObject jsonObject = new JSONObject(json);
                    String data = jsonObject.getString("data");

                    TurnTableData.getInstance().setTurnMainData(data);
                    if(cb != null) cb.httpCallback(json);
                }
            });
    }

    public static void addTurnTimes(final IHttpCallback cb){
        // Forwards the raw response without checking code; the caller decides what a nonzero code
        // means.
        HttpApi.getInstance().drawCountAdd(2,new IHttpCallback(){
                @Override
                public void httpCallback(String json) throws JSONException {
                    if(cb != null) cb.httpCallback(json);
                }
            });
    }
    
    public static void luckDraw(){
        HttpApi.getInstance().luckDraw(new IHttpCallback(){
                @Override
                public void httpCallback(String json) throws JSONException {
                    Log.e("HttpApi  luckDraw  ", json);

                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    if(code != 0){
                        Log.e("HttpApi   ", " luckDraw  error");
                        // -1 is the failure marker TurntableView reads after its timer.
                        TurnTableData.stayIndex = -1;
                        return;
                    }
                    String data = jsonObject.getString("data");
                    
                    // The data field is handed to updateChips; this method itself only ever sets
                    // stayIndex to -1, on failure.
                    TurnTableData.getInstance().updateChips(data);
                }
            });
    }
}
