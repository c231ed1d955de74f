package com.quatenor.gk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.login.LoginActivity;

/**
 * Ends the local session, and checks the login inputs.
 */
public class LogoutHelper {
    /** The open login screen, if any. */
    public static LoginActivity loginActivity;

    /**
     * Forgets the saved login and its header, and opens the login screen in a new task.
     */
    public static void logout(Activity activity) {
        // The prefs are cleared, so a later init finds no uid or token and can't put the header
        // back.
        PrefsUtil.clearPrefs(activity, "quatenor");
        HttpHelper.headers.remove("Authorization");
        AppConfig.loggedIn = null;
        Intent intent = new Intent(activity, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK drops all open screens, so Back can't return into the
        // app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * An 11-digit number starting with 1; otherwise a toast says what is wrong.
     */
    public static boolean validateMobile(Context context, String mobile) {
        // mobile must not be null.
        if (mobile.isEmpty()) {
            Toast.makeText(context, R.string.mobile_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        // For example, 13812345678 passes, while 12 digits or a leading 2 fail.
        if (!mobile.matches("1\\d{10}")) {
            Toast.makeText(context, R.string.mobile_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 6 to 16 characters; otherwise a toast says so.
     */
    public static boolean validatePassword(Context context, String password) {
        // password must not be null. Length counts chars, so 6 to 16 inclusive passes.
        if (password.length() < 6 || password.length() > 16) {
            Toast.makeText(context, R.string.password_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
