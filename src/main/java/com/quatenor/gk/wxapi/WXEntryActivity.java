/*
 * Receives WeChat share results: onCreate builds the API and passes the launching intent to
 * handleIntent, and later intents go the same way, so responses land in onResp. onResp picks a
 * message string by error code, toasts it and closes the activity with a fade transition; requests
 * from WeChat are ignored.
 */
package com.quatenor.gk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quatenor.gk.R;
import com.quatenor.gk.util.ShareHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(final BaseReq req) {

	}

	private IWXAPI wxApi;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent in step with the one just handled.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(final BaseResp resp) {
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only a successful share is reported to the server.
			ShareHelper.reportShare(this);
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		// Codes other than success, user cancel and auth denied all share the unknown message.
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
