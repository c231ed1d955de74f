package com.quatenor.gk.base;

import android.content.Intent;
import android.os.Bundle;

import com.quatenor.gk.util.ShareHelper;
import com.quatenor.gk.wxapi.WBEntryActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * A screen that can share to Weibo and QQ (the web pages' share through the JS bridge).
 */
public abstract class ShareActivity extends BaseActivity {
    /**
     * These are all created in onCreate and are null before it.
     */
    public IWeiboShareAPI weiboApi;
    public Tencent tencentApi;
    public IUiListener tencentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // This must exist before onActivityResult, which hands QQ results to it.
        tencentListener = new ShareHelper.ShareListener(this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Weibo answers a share with a new intent to this screen; WBEntryActivity shows and reports it.
        weiboApi.handleWeiboResponse(intent, new IWeiboHandler.Response() {
            @Override
            public void onResponse(BaseResponse baseResp) {
                // The Weibo intent is copied with its extras and only its target is changed, so
                // WBEntryActivity reads the same response.
                startActivity(new Intent(intent).setClass(ShareActivity.this, WBEntryActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ hands its share result back here; tencentListener reports it.
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
    }
}
