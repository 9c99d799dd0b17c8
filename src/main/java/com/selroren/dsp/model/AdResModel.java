package com.selroren.dsp.model;

import org.json.JSONObject;

/** The material an ad shows, and the app it advertises. */
public class AdResModel {
    public JSONObject gMaterialJson = null;
    public int actType = 0;
    public boolean isVideo = false;
    public String iconUrl = "";
    public String pkg = "";
    public String appName = "";

    public boolean hasData() {
        return gMaterialJson != null;
    }
}
