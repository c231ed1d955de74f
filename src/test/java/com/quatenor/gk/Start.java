package com.quatenor.gk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import backend.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app in Robolectric against the stand-in server, from
 * the launcher activity past the splash delay, and prints the screen it reached. The app's saved
 * preferences are kept in target/start-data between runs.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The server's address is set in gk.api before any activity is built.
        StubServer server = StubServer.start();
        System.setProperty("gk.api", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Saved prefs go into the app's shared_prefs before launch, so each run goes on from the
        // last. They are copied back after the run.
        File saved = new File("target/start-data"), prefs = new File(app.getDataDir(), "shared_prefs");
        copy(saved, prefs);

        // The launcher activity is resolved from the manifest, not named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        // 2500 ms covers the splash delay.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next;
        // Follows each started screen in turn, giving each 500 ms, until one starts nothing. That
        // last screen is printed.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(500));
        }

        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        copy(prefs, saved);
        server.stop();
    }

    /**
     * Prints visible, non-empty texts depth-first. A hidden group is skipped together with all its
     * children.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * A missing source directory, as on the first run, copies nothing. Only the directory's direct
     * entries are copied, replacing files of the same name.
     */
    static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
