/*
 * Sends a webpage link to WeChat, Weibo or QQ through their SDKs and reports a successful QQ share
 * to the app server. WeChat requests carry a PNG thumbnail made from the share_logo drawable and a
 * time-stamped transaction id; Weibo gets the same drawable as its thumbnail. QQ relies on the
 * static qqSharing flag, which shareToQQ raises and ShareListener lowers, so only the first
 * callback after a share shows a toast and, on success, calls reportShare.
 */
package com.quatenor.gk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareHelper {

    /**
     * 微信分享
     *
     * @param context     上下文
     * @param url         网页地址
     * @param title       String
     * @param description String
     * @param sceneFlag   分享场景 WXSceneSession|WXSceneTimeline
     */
    public static void shareToWeChat(Context context, String url, String title, String description,
                                     int sceneFlag) {
        final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID);
        // The app is registered with the WeChat client on every share, before the request is sent.
        api.registerApp(WEIXIN_APP_ID);

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webPage);

        msg.title = title;
        msg.description = description;
        // 图片
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.share_logo);
        // The decoded bitmap is recycled right after PNG encoding, so it must not be used after
        // this line.
        msg.thumbData = toPngBytes(bmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the epoch milliseconds.
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = sceneFlag;
        api.sendReq(req);
    }

    /**
     * 微博分享
     *
     * @param activity         上下文
     * @param url              分享
     * @param title            标题
     * @param description      内容
     * @param iWeiboShareAPI   微博分享接口
     */
    public static void shareToWeibo(Activity activity, String url, String title, String description, IWeiboShareAPI iWeiboShareAPI) {
        // 1. 初始化微博的分享消息
        WebpageObject webpageObject = new WebpageObject();
        // A fresh GUID identifies each Weibo media object.
        webpageObject.identify = Utility.generateGUID();
        webpageObject.actionUrl = url;
        webpageObject.title = title;
        webpageObject.description = description;
        webpageObject.setThumbImage(BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.share_logo));
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = webpageObject;

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The Weibo transaction id is the bare epoch-millisecond time.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        iWeiboShareAPI.sendRequest(activity, request);
    }


    /**
     * Set true by shareToQQ and reset by whichever ShareListener callback runs next; while it is
     * false, all three callbacks do nothing. Being static, it is shared by every listener
     * instance.
     */
    static boolean qqSharing = false;

    public static class ShareListener implements com.tencent.tauth.IUiListener {
        Activity activity;

        public ShareListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Object response) {
            // Success reports the share to the server before the toast, then clears the flag so
            // repeated callbacks are ignored.
            if (qqSharing) {
                reportShare(activity);
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                qqSharing = false;
            }
        }

        @Override
        public void onError(com.tencent.tauth.UiError uiError) {
            if (qqSharing) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                qqSharing = false;
            }
        }

        @Override
        public void onCancel() {
            if (qqSharing) {
                Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                qqSharing = false;
            }
        }
    }

    /**
     * QQ分享
     */
    public static void shareToQQ(Activity activity, String url, String title, String description, com.tencent.tauth.Tencent mTencent,
                                 com.tencent.tauth.IUiListener qqShareListener) {
        // Raised before the SDK call so that a ShareListener passed as qqShareListener acts on the
        // result.
        qqSharing = true;
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", url);
        mTencent.shareToQQ(activity, params, qqShareListener);
    }

    /**
     * Encodes as PNG, which ignores the quality value of 100, and recycles the bitmap when asked;
     * the catch exists because close() declares IOException, though closing a
     * ByteArrayOutputStream has no effect.
     */
    private static byte[] toPngBytes(Bitmap bitmap, boolean isRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (isRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param type 分享的消息类型
     */
    private static String buildTransactionId(final String type) {
        // A null type yields only the millisecond timestamp; otherwise the type is the prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void reportShare(Activity activity) {
        // Fire-and-forget GET to the support/share endpoint; EmptyCallback discards both the reply
        // and any error.
        HttpHelper.get(activity, AppConfig.getBaseUrl() + "support/share", new EmptyCallback());
    }
}
