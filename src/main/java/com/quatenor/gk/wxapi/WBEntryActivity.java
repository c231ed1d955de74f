/*
 * Receives Weibo share results: onCreate creates and registers the SDK, and each incoming intent,
 * first or new, goes to the SDK, which calls onResponse. onResponse shows a toast for codes 0, 1
 * and 2, then closes the activity with a fade transition.
 */
package com.quatenor.gk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quatenor.gk.R;
import com.quatenor.gk.util.ShareHelper;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WBEntryActivity extends Activity implements
		IWeiboHandler.Response {

	public IWeiboShareAPI weiboApi;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		weiboApi.handleWeiboResponse(getIntent(), this);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Unlike the WeChat entry, the new intent is not stored with setIntent, so getIntent still
		// returns the first one.
		weiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(final BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case 0:
			// Only a successful share is reported to the server.
			ShareHelper.reportShare(this);
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
			break;
		}
		// Any other error code closes the activity without a toast.
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
