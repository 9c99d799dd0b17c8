/*
 * Registers the app's identifier with the WeChat SDK whenever this receiver gets a broadcast,
 * using a fresh API instance created from the receiving context.
 */
package com.dorvenix.fkllx.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister  extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null, false);
		Log.i("HttpApi", "LayaBox AppRegiste: ");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

}
