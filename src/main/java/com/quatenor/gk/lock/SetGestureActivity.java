/*
 * Screen for setting a new gesture lock. SetGestureCallback runs a two-step entry: the first valid
 * gesture is held in firstGesture, and the second one must match it.
 */
package com.quatenor.gk.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;

public class SetGestureActivity extends BaseActivity {
    Lock9View lockView;
    TextView tipView;

    /**
     * Both fields are written by the callback. isFirstInput starts true and turns false once,
     * after a valid first gesture is stored, and never returns to true.
     */
    String firstGesture;
    boolean isFirstInput = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setgesture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("设置密码锁");
        lockView = (Lock9View) findViewById(R.id.lock_9_view);
        tipView = (TextView) findViewById(R.id.text_tip);

        lockView.setCallBack(new SetGestureCallback(this));
    }

    boolean isValidGesture(String s) {
        return !TextUtils.isEmpty(s) && s.length() >= 4;
    }
}
