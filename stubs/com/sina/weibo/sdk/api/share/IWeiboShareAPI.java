// Stand-in for the Weibo SDK (not served by any registry): sends share requests and reads their responses from intents.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    void registerApp();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);

    /** Hands the response carried by the intent, if any, to the handler; returns whether there was one. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
