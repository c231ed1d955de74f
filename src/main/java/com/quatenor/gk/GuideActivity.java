/*
 * Shows a two-page swipe introduction and then routes the user onward. onCreate builds one
 * ImageView per page into guideImages, and GuidePagerAdapter attaches these to the pager.
 * GuidePageChangeListener updates the indicators and reveals startButton on the last page, and
 * GuideStartClickListener then calls startNextPage.
 */
package com.quatenor.gk;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.login.LoginActivity;
import com.quatenor.gk.user.PersonalInfoActivity;

public class GuideActivity extends BaseActivity {

    ViewPager pager;

    TextView startButton;

    /**
     * Sized to match the adapter's fixed count of 2 and the two indicator dots.
     */
    ImageView[] guideImages = new ImageView[2];

    ImageView[] indicators = new ImageView[2];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pager = (ViewPager) findViewById(R.id.pager);
        startButton = (TextView) findViewById(R.id.togorkor);
        indicators[0] = (ImageView) findViewById(R.id.imageview1);
        indicators[1] = (ImageView) findViewById(R.id.imageview2);

        int[] res = new int[]{R.drawable.guide_first, R.drawable.guide_second};
        for (int i = 0; i < 2; i++) {
            guideImages[i] = new ImageView(this);
            guideImages[i].setImageResource(res[i]);
        }

        pager.setAdapter(new GuidePagerAdapter(this));
        pager.addOnPageChangeListener(new GuidePageChangeListener(this));
        startButton.setOnClickListener(new GuideStartClickListener(this));
    }

    /**
     * Chooses the next screen from stored profile data by the same rule as SplashActivity: no uid
     * goes to login, a uid without a gender goes to PersonalInfoActivity, and otherwise
     * MainActivity opens. Calling finish keeps back from returning to the guide.
     */
    final void startNextPage() {
        String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
        Class<?> nextActivity;
        if (!TextUtils.isEmpty(uid)) {
            nextActivity = TextUtils.isEmpty(PrefsUtil.getString(this, "quatenor", "gender", "")) ? PersonalInfoActivity.class : MainActivity.class;
        } else {
            nextActivity = LoginActivity.class;
        }
        openPage(nextActivity);
        finish();
    }
}
