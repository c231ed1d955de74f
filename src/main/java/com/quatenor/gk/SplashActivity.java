/*
 * Shows a splash screen for two seconds and chooses in the meantime which screen follows.
 * SplashDelayRunnable then opens that screen and finishes the splash.
 */
package com.quatenor.gk;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.login.LoginActivity;
import com.quatenor.gk.user.PersonalInfoActivity;

public class SplashActivity extends BaseActivity {

    /**
     * Read by SplashDelayRunnable, so it must be set before the delayed post fires.
     */
    Class nextActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String guide = PrefsUtil.getString(this, "quatenor_static", "guide", "");
        // On first launch the guide always comes first, and the flag is written at once, so any
        // non-empty value marks the guide as seen and later launches skip it.
        if (TextUtils.isEmpty(guide)) {
            nextActivity = GuideActivity.class;
            PrefsUtil.putString(this, "quatenor_static", "guide", "false");
        } else {
            String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
            if (!TextUtils.isEmpty(uid)) {
                nextActivity = TextUtils.isEmpty(PrefsUtil.getString(this, "quatenor", "gender", "")) ? PersonalInfoActivity.class : MainActivity.class;
            } else {
                nextActivity = LoginActivity.class;
            }
        }

        new Handler().postDelayed(new SplashDelayRunnable(this), 2000L);
    }
}
