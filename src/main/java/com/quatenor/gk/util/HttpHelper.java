package com.quatenor.gk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quatenor.gk.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley requests to the API: JSON answers, form-encoded parameters, the Authorization header.
 */
public class HttpHelper {
    /** Sent with every request; "Authorization" is "Basic " + base64(uid:token) after login. */
    public static Map<String, String> headers = new HashMap<String, String>();

    /**
     * Created by init. send and loadImage call init first while it is still null.
     */
    static RequestQueue queue;

    public interface HttpCallback {
        void onSuccess(JSONObject response);

        void onError(VolleyError error);
    }

    /**
     * Callback that reads the whole envelope: status 1 goes to onSuccess(status, response), any
     * other status and network errors to onFailure, which shows the message.
     */
    public static class SessionCallback implements HttpCallback {
        final Activity activity;
        /** True for the call that ends the session: whatever the answer, the user is logged out. */
        final boolean endsSession;

        public SessionCallback(Activity activity) {
            // The one-argument form ends the session on any outcome, success or failure.
            this(activity, true);
        }

        public SessionCallback(Activity activity, boolean endsSession) {
            this.activity = activity;
            this.endsSession = endsSession;
        }

        @Override
        public final void onSuccess(JSONObject response) {
            // optInt gives 0 when status is missing or not a number, so such answers go to
            // onFailure with "0".
            String status = String.valueOf(response.optInt("status"));
            if ("1".equals(status)) {
                onSuccess(status, response);
            } else {
                onFailure(status, response.optString("message"), null);
            }
        }

        @Override
        public final void onError(VolleyError error) {
            // status is the HTTP code, or empty when no answer came, as with a timeout or a body
            // that send could not parse as JSON.
            onFailure(error.networkResponse == null ? "" : String.valueOf(error.networkResponse.statusCode),
                    "", error);
        }

        /**
         * Subclasses override these two methods. By default both log out when endsSession is set;
         * otherwise a failure shows content, or the fixed network message when content is empty.
         */
        public void onSuccess(String status, JSONObject response) {
            if (endsSession) {
                LogoutHelper.logout(activity);
            }
        }

        public void onFailure(String status, String content, Throwable error) {
            if (endsSession) {
                LogoutHelper.logout(activity);
            } else {
                Toast.makeText(activity, TextUtils.isEmpty(content) ? "网络连接失败" : content, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the app-wide values (context, version, device id), restores the saved login's header
     * and opens the request queue.
     */
    public static void init(Context context) {
        // The application context is kept, so no activity is held after it closes.
        Context app = context.getApplicationContext();
        AppConfig.appContext = app;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            AppConfig.versionCode = info.versionCode;
            AppConfig.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppConfig.imei = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = PrefsUtil.getString(app, "quatenor", "uid", "");
        String token = PrefsUtil.getString(app, "quatenor", "token", "");
        // The header is set only when both values were saved. For example, uid 7 with token abc
        // gives "Basic NzphYmM=".
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            headers.put("Authorization", "Basic " + Base64Util.encode((uid + ":" + token).getBytes()));
        }
        queue = Volley.newRequestQueue(app);
    }

    static void send(Context context, int method, String url, final Map<String, ?> params,
                     final HttpCallback callback, boolean shouldCache) {
        if (queue == null) {
            init(context);
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any answer that isn't a JSON object goes to onError, wrapped in a
                    // VolleyError without a networkResponse.
                    callback.onSuccess(new JSONObject(response));
                } catch (JSONException e) {
                    callback.onError(new VolleyError(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The shared map itself is returned, so a later login or logout also changes
                // requests still waiting in the queue.
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> form = new HashMap<String, String>();
                if (params != null) {
                    for (Map.Entry<String, ?> entry : params.entrySet()) {
                        // Values are sent as String.valueOf, so null becomes "null" and numbers
                        // become their decimal text.
                        form.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                return form;
            }
        };
        // Callers choose caching per request; the short get form never caches.
        request.setShouldCache(shouldCache);
        queue.add(request);
    }

    public static void get(Context context, String url, HttpCallback callback) {
        get(context, url, callback, false);
    }

    public static void get(Context context, String url, HttpCallback callback, boolean shouldCache) {
        send(context, Request.Method.GET, url, null, callback, shouldCache);
    }

    public static void post(Context context, String url, Map<String, ?> params, HttpCallback callback,
                            boolean shouldCache) {
        send(context, Request.Method.POST, url, params, callback, shouldCache);
    }

    public static void update(Context context, String url, Map<String, ?> params, HttpCallback callback,
                              boolean shouldCache) {
        send(context, Request.Method.PUT, url, params, callback, shouldCache);
    }

    public static void delete(Context context, String url, HttpCallback callback, boolean shouldCache) {
        send(context, Request.Method.DELETE, url, null, callback, shouldCache);
    }

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, 0);
    }

    /**
     * Shows defaultImage (when not 0) until the picture at url has loaded.
     */
    public static void loadImage(final ImageView view, String url, int defaultImage) {
        if (defaultImage != 0) {
            view.setImageResource(defaultImage);
        }
        if (queue == null) {
            init(view.getContext());
        }
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
    }
}
