package com.quatenor.gk.config;

import android.app.Activity;
import android.content.Context;

import com.quatenor.gk.MainActivity;
import com.quatenor.gk.util.PrefsUtil;

/**
 * App-wide state and server addresses. The system properties "gk.api" and "gk.web" point the API
 * and page bases at another server (the stand-in server on 127.0.0.1 for runs and tests).
 */
public class AppConfig {
    public static boolean isTest;

    public static Context appContext;

    public static MainActivity mainActivity;

    /**
     * BaseActivity reads this so it does not stack a second lock screen on one that is still open.
     */
    public static Activity currentActivity;

    /** Null until a login has fetched the profile. */
    public static Boolean loggedIn;

    /** Set once the gesture lock was opened since the app started. */
    public static boolean gestureVerified;

    public static long lastRefreshTime;

    public static long tokenExpireAt, sessionExpireAt;

    public static int versionCode;

    public static String versionName, imei;

    /** API base, ending in "/". */
    public static String getBaseUrl() {
        return System.getProperty("gk.api", "https://api.letterbox.example/");
    }

    /** Page base, without a trailing "/". */
    public static String webBaseUrl() {
        return System.getProperty("gk.web", "https://page.letterbox.example");
    }

    /**
     * Adds the app parameters (uid, token, version) to a page address, before any "#" fragment.
     */
    public static String buildUrl(Context context, String url) {
        // Example: "p/a?x=1#top" becomes "p/a?x=1&uid=U&token=T&version=N#top". Without a "?", the
        // parameters start with "?" instead.
        int hash = url.indexOf('#');
        String fragment = hash < 0 ? "" : url.substring(hash);
        String base = hash < 0 ? url : url.substring(0, hash);
        // The stored uid and token are appended as they are, with no encoding.
        return base + (base.contains("?") ? "&" : "?")
                + "uid=" + PrefsUtil.getString(context, "quatenor", "uid", "")
                + "&token=" + PrefsUtil.getString(context, "quatenor", "token", "")
                + "&version=" + versionCode + fragment;
    }
}
