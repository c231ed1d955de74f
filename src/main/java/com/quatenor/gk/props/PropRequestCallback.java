/*
 * Handles the reply to a prop request for PropsInsActivity. A successful JSON response opens the
 * prop web page and closes the activity, and errors are ignored.
 */
package com.quatenor.gk.props;

import com.android.volley.VolleyError;
import com.quatenor.gk.util.HttpHelper;

import org.json.JSONObject;

class PropRequestCallback implements HttpHelper.HttpCallback{
    final PropsInsActivity activity;

    PropRequestCallback(final PropsInsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // openPropWeb runs before finish so the page is started while the activity is still
            // alive; an exception from either call is printed and not passed on.
            activity.openPropWeb();
            activity.finish();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
