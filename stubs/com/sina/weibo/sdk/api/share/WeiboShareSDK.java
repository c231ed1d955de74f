// Stand-in for the Weibo SDK (not served by any registry): there is no Weibo client to post to, so a
// request is answered "cancelled" (errCode 1) by a new intent to the sending activity, whose
// onNewIntent hands it to handleWeiboResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    static final String EXTRA_ERR_CODE = "com.sina.weibo.sdk.errCode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            // This does nothing in this stub, unlike the SDK, which registers the app key with
            // Weibo.
            @Override
            public void registerApp() {
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                Intent response = new Intent(activity, activity.getClass());
                response.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                response.putExtra(EXTRA_ERR_CODE, 1);
                activity.startActivity(response);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse baseResp = new BaseResponse();
                baseResp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 2);
                handler.onResponse(baseResp);
                return true;
            }
        };
    }
}
