package com.quatenor.gk.props;

import com.a.a.w;
import com.quatenor.gk.util.HttpHelper;

import org.json.JSONObject;

class PropsInsCallback implements HttpHelper.HttpCallback{
    final PropsInsActivity activity;

    PropsInsCallback(final PropsInsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(w error) {

    }

    @Override
    public void onSuccess(JSONObject response) {
        // On success opens the prop web page, then closes this activity. Any exception is only
        // logged.
        try {
            activity.openPropWeb();
            activity.finish();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
