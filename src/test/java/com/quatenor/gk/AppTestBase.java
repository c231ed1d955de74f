package com.quatenor.gk;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.Base64Util;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in Robolectric against one stand-in server, with the app's static state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves every test in the run. It is started by the first test that
     * needs it.
     */
    protected static StubServer server;
    protected Application app;

    @Before
    public void resetApp() {
        if (server == null) {
            server = StubServer.start();
        }
        // Points gk.api at the stub server before HttpHelper.init runs.
        System.setProperty("gk.api", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Static app state outlives a test; each field is reset so earlier tests cannot steer this
        // one.
        AppConfig.mainActivity = null;
        AppConfig.currentActivity = null;
        AppConfig.loggedIn = null;
        AppConfig.gestureVerified = false;
        AppConfig.lastRefreshTime = 0;
        // Drops headers such as the Authorization header set by login in an earlier test.
        HttpHelper.headers.clear();
        HttpHelper.init(app);
    }

    /** Answers still on their way belong to the test that asked: they are dropped, not run in the next one. */
    @After
    public void dropPendingAnswers() throws Exception {
        // Reached by reflection. Renaming the private field breaks the teardown of every test.
        Field queue = HttpHelper.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(null)).cancelAll((RequestQueue.RequestFilter) request -> true);
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time at most. Each round both runs the looper clock 10 ms and sleeps
        // 10 ms, so Volley's own threads get time to post answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Runs whatever the answering callback posted to the main looper.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by ms. */
    protected static void pass(long ms) {
        // Only the simulated clock moves and no real time passes, so answers from Volley's threads
        // will not arrive during it.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A call through HttpHelper, waited for; its answer, or the error as {"error": message}. */
    protected JSONObject call(String method, String path, Map<String, String> params) throws Exception {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final JSONObject[] answer = new JSONObject[1];
        HttpHelper.HttpCallback callback = new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                answer[0] = response;
            }

            @Override
            public void onError(VolleyError error) {
                answer[0] = new JSONObject();
                try {
                    // The error is kept only as text; callers check for the "error" key.
                    answer[0].put("error", String.valueOf(error));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        String url = server.baseUrl() + path;
        if (method.equals("GET")) {
            HttpHelper.get(app, url, callback);
        } else if (method.equals("POST")) {
            HttpHelper.post(app, url, params, callback, false);
        } else if (method.equals("PUT")) {
            HttpHelper.update(app, url, params, callback, false);
        } else {
            // Every other method is sent as DELETE.
            HttpHelper.delete(app, url, callback, false);
        }
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The logged-in user's points, from the server. */
    protected int points() throws Exception {
        return call("GET", "point", null).getJSONObject("result").getInt("point");
    }

    protected static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        // Arguments go key, value, key, value. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Registers the phone (if new) and logs it in the way LoginCallback does: uid and token saved,
     * the Authorization header set, and a gender saved so the splash goes to the main screen.
     */
    protected String login(String phone) throws Exception {
        // The auth calls go out without the header of whoever logged in before.
        HttpHelper.headers.remove("Authorization");
        // An errorCode of 1 from vcode is taken as the cue to register first.
        if (call("GET", "auth/vcode?phoneNum=" + phone, null).optInt("errorCode") == 1) {
            call("POST", "auth/register", params("phoneNum", phone, "iCode", "000000", "imei", "test"));
        }
        // Asked again after any registration, so the code read by lastCode is the one the login
        // must use.
        call("GET", "auth/vcode?phoneNum=" + phone, null);
        JSONObject result = call("POST", "auth/login", params("phoneNum", phone, "vCode", server.lastCode(phone),
                "imei", "test")).getJSONObject("result");
        String uid = result.getString("uid");
        PrefsUtil.putString(app, "quatenor", "uid", uid);
        PrefsUtil.putString(app, "quatenor", "token", result.getString("token"));
        PrefsUtil.putString(app, "quatenor", "gender", "0");
        // A uid "42" and token "t" give "Basic " followed by the Base64 of "42:t".
        HttpHelper.headers.put("Authorization", "Basic " + Base64Util.encode((uid + ":" + result.getString("token")).getBytes()));
        return uid;
    }
}
