// Stand-in for the Weibo SDK (not served by any registry): the outcome of a request; errCode 0 done, 1 cancelled, 2 failed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
}
