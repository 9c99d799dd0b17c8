/*
 * Carries WeChat login between the app and the WeChat SDK. The static init stores a callback, and
 * doWXLogin sends an authorization request through the API held by WXHelper. The SDK later
 * delivers the result to this activity, whose onCreate and onNewIntent both hand the incoming
 * intent to handleIntent. That call dispatches to onReq or onResp, and onResp forwards the
 * response to the stored callback and closes the activity.
 */
package com.dorvenix.fkllx.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorvenix.fkllx.wx.WXHelper;
import com.dorvenix.fkllx.wx.WxCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;
	private static Context context;
	public static WxCallback callback;
	private static String TAG = "MicroMsg.WXEntryActivity";

	/**
	 * Must run before a login response arrives; until then callback stays null and onResp forwards
	 * nothing.
	 */
	public static void init(Context _context, WxCallback _callback) {
		context = _context;
		callback = _callback;
	}

 	public static void doWXLogin() {
		 Log.i(TAG, "LayaBox doWXLogin: ");
 		final SendAuth.Req req = new SendAuth.Req();
		 req.scope = "snsapi_userinfo";
		 req.state = "wechat_sdk_demo_test";
 		WXHelper.getWXAPI().sendReq(req);
 	}

 	/**
 	 * Wraps the code under the key "code"; if put throws, the exception is only printed and the
 	 * object is returned as it stands.
 	 */
 	public static JSONObject createJson(String code) {
		 JSONObject json = new JSONObject();

 		try {
			 json.put("code", code);
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		return json;
 	}
 	
 	private static void getUserInfo(String openid, String token) {
 	}

 	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
 		api.handleIntent(getIntent(), this);
	}

	@Override
 	protected void onNewIntent(Intent intent) {
 		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this delivery rather than the
		// one the activity was created with.
		setIntent(intent);
 		api.handleIntent(intent, this);
 	}

	@Override
 	public void onReq(BaseReq req) {
 		Log.i(TAG, "LayaBox >>>on onReq  >>>>" + req);
		Log.e(TAG, ", type=" + req.getType());
 		if (req.getType() == ConstantsAPI.COMMAND_UNKNOWN) {
 			finish();
 		}
 		finish();
 	}

	@Override
 	public void onResp(BaseResp resp) {
		Log.i(TAG, "LayaBox  >>>on Req>>>>" + resp);

		if (BaseResp.ErrCode.ERR_OK == resp.errCode) {
			SendAuth.Resp authResp = (SendAuth.Resp)resp;
			Log.i(TAG, "LayaBox  >>>on  authResp.code >>>>" + authResp.code);
		}

		if (WXEntryActivity.callback != null) {
			callback.wxType(resp);
		}
 		finish();

 		if (resp.getType() == ConstantsAPI.COMMAND_UNKNOWN) {
 			finish();
 		}
 	}
	
	@Override
	protected void onDestroy() {
 		super.onDestroy();
    	api.detach();
 	}
}
