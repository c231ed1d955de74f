// Stand-in for the QQ SDK (not served by any registry): a failed QQ call, handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
}
