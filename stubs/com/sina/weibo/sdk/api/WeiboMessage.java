// Stand-in for the Weibo SDK (not served by any registry): the message of a share request.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public WebpageObject mediaObject;
}
