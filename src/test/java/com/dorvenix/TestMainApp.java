package com.dorvenix;

import com.dorvenix.data.PcSdkData;
import com.dorvenix.fkllx.MainApp;
import com.dorvenix.http.HttpApi;
import com.selroren.dsp.config.AdConstant;

import java.io.IOException;

import stub.StubServer;

/** The app as tests and the start run it: every server URL points at one stand-in server. */
public class TestMainApp extends MainApp {
    public static StubServer server;

    @Override
    public void onCreate() {
        try {
            if (server == null)
                server = new StubServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String url = server.url();
        HttpApi.BASE_URL = url + "api/";
        AdConstant.base_url = url + "ad/";
        AdConstant.config_path = AdConstant.base_url + "config/";
        AdConstant.pop_log_url = url + "log/?";
        AdConstant.ad_census_url = url + "census/";
        // A new process holds no login info.
        PcSdkData.getInstance().setUserInfo("");
        PcSdkData.getInstance().setGameConfig("");
        super.onCreate();
    }
}
