package com.quatenor.gk.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HttpHelperTest extends AppTestBase {

    /** The error a GET of url ends in. */
    private VolleyError errorOf(String url) throws Exception {
        // Uses a one-element array so the anonymous callback can store the error.
        final VolleyError[] error = new VolleyError[1];
        HttpHelper.get(app, url, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
            }

            @Override
            public void onError(VolleyError e) {
                error[0] = e;
            }
        });
        // Success never sets the error, so only onError ends this wait.
        waitFor(() -> error[0] != null);
        return error[0];
    }

    @Test
    public void callsCarryTheSavedLoginHeader() throws Exception {
        String phone = "13900050041";
        login(phone);
        // Drops the in-memory header so only init can bring it back.
        HttpHelper.headers.clear();
        // A later start restores the header from the saved uid and token.
        HttpHelper.init(app);
        assertEquals(phone, call("GET", "user/profile", null).getJSONObject("result").getString("loginName"));
        HttpHelper.headers.clear();
        // Without the header the server refuses the call, and Volley reports that as
        // AuthFailureError.
        assertTrue(errorOf(server.baseUrl() + "user/profile") instanceof AuthFailureError);
    }

    @Test
    public void refusedConnectionAndNonJsonAnswerReachOnError() throws Exception {
        // Port 0 takes a free port. Closing the socket leaves nothing listening there, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        System.setProperty("gk.api", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        assertTrue(errorOf(AppConfig.getBaseUrl() + "support/version/1") instanceof NoConnectionError);
        // Points the base address back at the test server.
        System.setProperty("gk.api", server.baseUrl());
        // The image answer is not JSON, so onError gets a JSONException as the cause.
        assertTrue(errorOf(AppConfig.getBaseUrl() + "image/stamp/1.png").getCause() instanceof JSONException);
    }

    @Test
    public void sessionCallbackRoutesByStatus() throws Exception {
        login("13900050042");
        final StringBuilder seen = new StringBuilder();
        HttpHelper.HttpCallback callback = new HttpHelper.SessionCallback(null, false) {
            @Override
            public void onSuccess(String status, JSONObject response) {
                seen.append("success ").append(status).append(';');
            }

            @Override
            public void onFailure(String status, String content, Throwable error) {
                seen.append("failure ").append(status).append(' ').append(content).append(';');
            }
        };
        HttpHelper.get(app, server.baseUrl() + "user/profile", callback);
        waitFor(() -> seen.length() > 0);
        HttpHelper.post(app, server.baseUrl() + "user/profile/name", params("name", " "), callback, false);
        // Waits for each answer before the next call, which fixes the order of the entries in
        // seen.
        waitFor(() -> seen.toString().split(";").length == 2);
        // Without the header the call ends in onFailure with status 401 and empty content.
        HttpHelper.headers.clear();
        HttpHelper.get(app, server.baseUrl() + "user/profile", callback);
        waitFor(() -> seen.toString().split(";").length == 3);
        assertEquals("success 1;failure 0 落款不能为空;failure 401 ;", seen.toString());
    }
}
