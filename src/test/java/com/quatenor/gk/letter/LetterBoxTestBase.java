package com.quatenor.gk.letter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.views.FragmentTabHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Letters sent between users on the stand-in server, and the main screen with its tabs.
 */
abstract class LetterBoxTestBase extends AppTestBase {
    ActivityController<MainActivity> controller;

    /**
     * Sends a letter from a woman signing "山高水长" to the other phone and stays logged in as the
     * receiver; the letter's lid.
     */
    long sendLetter(String from, String to, String body) throws Exception {
        // Logging in as the receiver first gives its uid. The sender is then made female and given
        // a signature, which the cards show.
        String toUid = login(to);
        login(from);
        call("POST", "user/profile/fix", params("gender", "1"));
        call("POST", "user/profile/sign", params("sign", "山高水长"));
        // Uses the first stamp that stamp/new lists.
        String sid = call("GET", "stamp/new", null).getJSONArray("result").getJSONObject(0).getString("sid");
        JSONObject content = new JSONObject().put("head", "你好").put("body", body).put("foot", "远方的人");
        JSONObject sent = call("POST", "letter", params("content", content.toString(), "templateId", "2",
                "stampId", sid, "toUidUUID", toUid));
        // Ends logged in as the receiver, so the caller can read its mailbox.
        login(to);
        return sent.getJSONObject("result").getLong("lid");
    }

    /** Letters from one phone accepted into the other's mailbox (newest first there); their lids. */
    long[] mailbox(String from, String to, String... bodies) throws Exception {
        long[] lids = new long[bodies.length];
        for (int i = 0; i < bodies.length; i++) {
            lids[i] = sendLetter(from, to, bodies[i]);
        }
        // Accepting each waiting letter with action 1 moves it into the mailbox.
        JSONArray waiting = call("GET", "receive", null).getJSONArray("result");
        for (int i = 0; i < waiting.length(); i++) {
            call("POST", "receive/" + waiting.getJSONObject(i).getLong("rid"), params("action", "1"));
        }
        return lids;
    }

    /**
     * The main screen, laid out before tab 0 loads its letters (the card sizes come from the
     * layout), the way a real network answer arrives after the first frame.
     */
    MainActivity startMain() {
        // A fresh lastRefreshTime makes the first resume skip loading. After reset to 0, the next
        // resume loads with the layout already measured.
        AppConfig.lastRefreshTime = System.currentTimeMillis();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        pass(100);
        AppConfig.lastRefreshTime = 0;
        controller.pause().resume();
        return controller.get();
    }

    /**
     * Switches through the FragmentTabHost directly, not through a tab click.
     */
    static LetterFragment2 showMailbox(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        pass(100);
        return (LetterFragment2) tab(main, 1);
    }

    static Fragment tab(MainActivity main, int index) {
        // Each tab's fragment is tagged with that tab's title from R.array.tab.
        return main.getSupportFragmentManager().findFragmentByTag(main.getResources().getStringArray(R.array.tab)[index]);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
