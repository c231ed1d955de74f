package com.quatenor.gk;

import android.app.Activity;

import com.quatenor.gk.login.LoginActivity;
import com.quatenor.gk.user.PersonalInfoActivity;
import com.quatenor.gk.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Where the splash screen leads: the guide on a fresh install, then login, personal info or the
 * main screen by saved prefs.
 */
public class SplashActivityTest extends AppTestBase {

    /** Starts the splash screen and returns the screen it opens after its delay. */
    private String next() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started at 1900 ms. By 2000 ms the next screen has started and the splash is
        // finishing.
        pass(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        pass(100);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallReachesTheGuideOnce() {
        assertEquals(GuideActivity.class.getName(), next());
        // The first launch marks the guide as seen, so the second launch goes to login.
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void laterLaunchRoutesBySavedLogin() {
        PrefsUtil.putString(app, "quatenor_static", "guide", "false");
        PrefsUtil.putString(app, "quatenor", "uid", "42");
        // A saved uid without a gender leads to personal info. Once a gender is saved, the main
        // screen opens.
        assertEquals(PersonalInfoActivity.class.getName(), next());
        PrefsUtil.putString(app, "quatenor", "gender", "1");
        assertEquals(MainActivity.class.getName(), next());
    }
}
