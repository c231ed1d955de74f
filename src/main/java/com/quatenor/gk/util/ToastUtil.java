/*
 * Shows short toasts through one static Toast that is made on first use and then given new text,
 * so rapid calls replace the message instead of queuing.
 */
package com.quatenor.gk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    static Toast toast;

    public static void showToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message))
            return;

        // The Toast keeps the first context it was given; later contexts are ignored.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }

        toast.show();
    }

}
