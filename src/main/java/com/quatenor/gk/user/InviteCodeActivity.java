/*
 * Loads the user's invite code over HTTP, shows it, and shares a link carrying that code to WeChat
 * chat, WeChat timeline, QQ or Weibo. onCreate must create the Weibo and QQ API objects and the QQ
 * listener before any click or result can use them. Weibo results come back through an intent,
 * either at creation or in onNewIntent, and onResponse turns them into toasts. QQ results come
 * back through onActivityResult and go to the shared qqShareListener.
 */
package com.quatenor.gk.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.ShareHelper;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener, IWeiboHandler.Response {

    TextView inviteCodeView;

    IWeiboShareAPI weiboShareApi;

    Tencent tencentApi;

    ShareHelper.ShareListener qqShareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.registerApp();
        // Handles the intent that started this screen, so a Weibo reply that comes with a fresh
        // launch is still reported through onResponse.
        weiboShareApi.handleWeiboResponse(getIntent(), this);
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        qqShareListener = new ShareHelper.ShareListener(this);
        showTitle(getString(R.string.invite_code));
        inviteCodeView = (TextView) findViewById(R.id.invite_code);
        loadInviteCode();
        findViewById(R.id.wxshare).setOnClickListener(this);
        findViewById(R.id.wxlshare).setOnClickListener(this);
        findViewById(R.id.qqshare).setOnClickListener(this);
        findViewById(R.id.wbshare).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When Weibo returns to an existing instance, its reply comes in this new intent rather
        // than through onCreate.
        weiboShareApi.handleWeiboResponse(intent, this);
    }

    private void loadInviteCode() {
        HttpHelper.get(this, AppConfig.getBaseUrl() + "user/icode", new InviteCodeCallback(this), false);
    }

    @Override
    public void onClick(View v) {
        // The link uses whatever text the code view shows at click time. If the code reads AB12,
        // the query ends in icode=AB12. A click before the request fills the view sends the view's
        // current text instead.
        String url = AppConfig.webBaseUrl() + "/share.html?icode=" + inviteCodeView.getText().toString();
        switch (v.getId()) {
            case R.id.wxshare:
                ShareHelper.shareToWeChat(this, url, getString(R.string.app_name), getString(R.string.app_desc), SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.wxlshare:
                // The timeline share uses a fixed title and an empty description instead of the
                // string resources used for chat.
                ShareHelper.shareToWeChat(this, url, "过客，一款以信会友的轻社交软件", "", SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.qqshare:
                ShareHelper.shareToQQ(this, url, getString(R.string.app_name), getString(R.string.app_desc), tencentApi, qqShareListener);
                break;
            case R.id.wbshare:
                ShareHelper.shareToWeibo(this, url, getString(R.string.app_name), "一款以信会友的轻社交软件",  weiboShareApi);
                break;
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only codes 0, 1 and 2 show a toast, meaning success, cancel and failure in that order.
        // Any other code is ignored without a message.
        switch(baseResp.errCode)
        {
            case 0:
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both calls pass the returned data to the same qqShareListener, which is created in
        // onCreate.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        Tencent.handleResultData(data, qqShareListener);
    }
}
