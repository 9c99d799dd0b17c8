package com.selroren.dsp.model;

import java.util.UUID;

/** One ad space as the reports and uploads name it; each config is one request. */
public class AdDspConfig {
    public enum AdPlatForm {
        CSJ(1);

        private final int value;

        AdPlatForm(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String app_id;
    /** The ad platform's id of the ad space. */
    public String ad_id;
    /** The ad SDK's id of the ad space. */
    public String sid;
    public String requestId = UUID.randomUUID().toString();
    public String adSpaceConfigId;
    public String sType;
    public AdPlatForm adPlatForm;
}
