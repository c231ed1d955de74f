/*
 * Screen for turning the gesture lock off. It reads the current uid and that user's saved gesture,
 * then hands both to a CloseGestureCallback that checks each drawn gesture. The callback reads
 * lockView and tipView directly, so both views are looked up before the callback is attached.
 */
package com.quatenor.gk.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.util.PrefsUtil;

public class CloseGestureActivity extends BaseActivity {
    Lock9View lockView;
    TextView tipView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_closegesture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("关闭密码锁");

        lockView = (Lock9View) findViewById(R.id.lock_9_view);
        tipView = (TextView) findViewById(R.id.text_tip);

        String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
        // The gesture is kept in a store named by the uid, under the key "gesture".
        String originPw = PrefsUtil.getString(this, uid, "gesture", "");

        lockView.setCallBack(new CloseGestureCallback(this, originPw, uid));
    }

    /**
     * A null or empty string fails, "abc" fails and "abcd" passes.
     */
    boolean isValidGesture(String s) {
        return !TextUtils.isEmpty(s) && s.length() >= 4;
    }
}
