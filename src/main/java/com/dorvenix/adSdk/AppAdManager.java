package com.dorvenix.adSdk;

/** The app's own ads, as the lucky wheel plays them. */
public class AppAdManager {
    public static final int TURN_REWARD_TYPE = 0;

    public static void appShowRewardAd(AdListener listener) {
        AdManager.showReward(TURN_REWARD_TYPE, listener);
    }
}
