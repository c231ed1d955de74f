package com.quatenor.gk;

import android.view.View;

import com.quatenor.gk.login.LoginActivity;
import com.quatenor.gk.user.PersonalInfoActivity;
import com.quatenor.gk.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideActivityTest extends AppTestBase {

    /**
     * A fresh guide each time. It has two pages, and the start button stays hidden until the last
     * page shows.
     */
    private GuideActivity guideOnLastPage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(2, guide.pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.startButton.getVisibility());
        guide.pager.setCurrentItem(1);
        // Lets the page change settle on the simulated clock before the indicators are checked.
        pass(1000);
        assertEquals(R.drawable.point_solid, shadowOf(guide.indicators[1].getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.point_stroke, shadowOf(guide.indicators[0].getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, guide.startButton.getVisibility());
        return guide;
    }

    private String start(GuideActivity guide) {
        guide.startButton.performClick();
        assertTrue(guide.isFinishing());
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The prefs carry over between the three starts, each adding one more. With no uid the guide
     * goes to login, with a uid but no gender to personal info, and with both to the main screen.
     */
    @Test
    public void startOnSecondPageRoutesLikeTheSplash() {
        assertEquals(LoginActivity.class.getName(), start(guideOnLastPage()));
        PrefsUtil.putString(app, "quatenor", "uid", "42");
        assertEquals(PersonalInfoActivity.class.getName(), start(guideOnLastPage()));
        PrefsUtil.putString(app, "quatenor", "gender", "0");
        assertEquals(MainActivity.class.getName(), start(guideOnLastPage()));
    }
}
