package com.dorvenix.adSdk;

public interface AdListener {
    /** The ad's result as JSON: {"code":0,...} when it ran through. */
    void adCallback(String json);
}
