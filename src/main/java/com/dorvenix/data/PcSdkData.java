/*
 * Holds two strings shared across the app through a lazily created single instance: the config
 * that the ad SDK's server returned at start-up, and the WeChat login JSON.
 */
package com.dorvenix.data;

/** What the game page reads: the ad SDK's config and the login info. */
public class PcSdkData {
    private static PcSdkData instance = null;
    /**
     * volatile, so a value written on one thread is seen by readers on another; both fields start
     * empty.
     */
    private volatile String gameConfig = "";
    private volatile String userInfo = "";

    public static PcSdkData getInstance() {
        if (instance == null)
            instance = new PcSdkData();
        return instance;
    }

    public String getGameConfig() {
        return gameConfig;
    }

    public void setGameConfig(String gameConfig) {
        this.gameConfig = gameConfig;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
