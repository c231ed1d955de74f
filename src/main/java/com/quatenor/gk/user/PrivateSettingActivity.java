/*
 * Shows two switches for the signed-in user, the app gesture lock and the letter paragraph option.
 * Both are read from a prefs file named by the uid stored in the "quatenor" prefs. The paragraph
 * icon is set once in onCreate, while the lock icon is refreshed in every onResume, so it reflects
 * a gesture set or removed on another screen.
 */
package com.quatenor.gk.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.util.PrefsUtil;

public class PrivateSettingActivity extends BaseActivity {
    boolean paragraphEnabled;
    ImageView appLockSwitch;
    ImageView paragraphSwitch;
    String gesture;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privatesetting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("通用设置");
        appLockSwitch = (ImageView) findViewById(R.id.appswitch);
        paragraphSwitch = (ImageView) findViewById(R.id.letter_paragraph_switch);
        String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
        // Defaults to true, so a user with no stored value sees the open icon.
        paragraphEnabled = PrefsUtil.getBoolean(this, uid, "paragraph", true);
        paragraphSwitch.setImageResource(paragraphEnabled ? R.drawable.lock_open : R.drawable.lock_close);
        findViewById(R.id.app_lock).setOnClickListener(new GestureLockClickListener(this));
        findViewById(R.id.letter_paragraph).setOnClickListener(new ParagraphToggleListener(this, uid));
    }

    @Override
    protected void onResume() {
        super.onResume();
        String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
        gesture = PrefsUtil.getString(this, uid, "gesture", "");
        // Any non-empty saved gesture string counts as the lock being on.
        if (TextUtils.isEmpty(gesture)) {
            appLockSwitch.setImageResource(R.drawable.lock_close);
        } else {
            appLockSwitch.setImageResource(R.drawable.lock_open);
        }
    }
}
