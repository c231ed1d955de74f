/*
 * Lock screen that must be passed with the saved gesture. It extends AppCompatActivity directly,
 * sets its own layout and records itself as AppConfig.currentActivity. It hands the saved gesture
 * to UnlockGestureCallback and wires the logout control to LogoutClickListener.
 */
package com.quatenor.gk.lock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.PrefsUtil;

public class UnlockGestureActivity extends AppCompatActivity {
    Lock9View lockView;
    TextView tipView;
    /**
     * Decremented by the callback for each wrong gesture that passes the length check. The fifth
     * wrong one brings it to 0 and forces logout.
     */
    int remainingTries = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.currentActivity = this;
        setContentView(R.layout.activity_unlockgesture);

        lockView = (Lock9View) findViewById(R.id.lock_9_view);
        tipView = (TextView) findViewById(R.id.text_tip);

        String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
        String originPw = PrefsUtil.getString(this, uid, "gesture", "");

        lockView.setCallBack(new UnlockGestureCallback(this, originPw));
        findViewById(R.id.loginout).setOnClickListener(new LogoutClickListener(this));
    }

    /**
     * Same rule as the other screens: null or fewer than 4 characters fails.
     */
    boolean isValidGesture(String s) {
        return !TextUtils.isEmpty(s) && s.length() >= 4;
    }

    /**
     * An empty body means the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 disables the exit animation, called right after super.finish().
        overridePendingTransition(0, 0);
    }
}
