/*
 * WeChat login tests. With no stored login, launching main sends an auth request to WeChat. The
 * test checks that request's package and scope and hands a response to WXEntryActivity.onResp. It
 * then reads what getUserInfo gives the page. A success stores the code, so a second launch sends
 * no request, and a cancel stores nothing. A refresh broadcast makes the app send one more
 * register broadcast.
 */
package com.dorvenix.fkllx.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorvenix.AppTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class WeChatTest extends AppTest {
    /** Starts the app, which asks WeChat to log in, and hands WeChat's answer back as WeChat does. */
    private String login(int errCode) throws Exception {
        launchMain();
        // TestMainApp clears the user info at start, so the first launch always asks WeChat.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // A fixed code, so the test can find it again in the login info the page gets.
        resp.code = "wx-code";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        return callBack("getUserInfo");
    }

    @Test
    public void successfulAuthLeavesLoginInfoForThePage() throws Exception {
        assertEquals("wx-code", new JSONObject(login(BaseResp.ErrCode.ERR_OK)).getString("code"));
        launchMain();
        // With login info stored, the second launch starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelledAuthLeavesNone() throws Exception {
        // After a cancel, the page gets an empty string.
        assertEquals("", login(BaseResp.ErrCode.ERR_USER_CANCEL));
    }

    @Test
    public void refreshBroadcastRegistersTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        String register = "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER";
        // Counts the register broadcasts already sent, for example at start-up, so the check below
        // is relative.
        long before = shadowOf(app).getBroadcastIntents().stream().filter(i -> register.equals(i.getAction())).count();
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Delivers the broadcast to the registered receivers.
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, shadowOf(app).getBroadcastIntents().stream().filter(i -> register.equals(i.getAction())).count());
    }
}
