/*
 * Receives WeChat SDK responses; MainActivity implements it to store login results.
 */
package com.dorvenix.fkllx.wx;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WxCallback {
    void wxType(BaseResp resp);
}
