package com.quatenor.gk.base;

import android.content.Intent;
import android.os.Bundle;

import com.quatenor.gk.util.ShareHelper;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * A screen that can share to Weibo and QQ (the web pages' share through the JS bridge).
 */
public abstract class ShareActivity extends BaseActivity {
    public IWeiboShareAPI weiboApi;
    public Tencent tencentApi;
    public IUiListener tencentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        tencentListener = new ShareHelper.ShareListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ hands its share result back here; tencentListener reports it.
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
    }
}
