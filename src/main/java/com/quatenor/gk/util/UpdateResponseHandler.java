/*
 * Parses the server's version reply and opens the update dialog when the server has a newer
 * versionCode; for an interactive check with no newer version, it tells the user the app is
 * current.
 */
package com.quatenor.gk.util;

import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateResponseHandler implements HttpHelper.HttpCallback {
  final BaseActivity activity;
  final boolean interactive;

  UpdateResponseHandler(BaseActivity activity, boolean interactive) {
    this.activity = activity;
    this.interactive = interactive;
  }

  @Override
  public void onSuccess(JSONObject response) {
    try {
      // Each field read with a get method is required: if one is missing, JSONException is thrown,
      // printed, and nothing is shown. Only downloadUrl is optional and defaults to empty.
      JSONObject result = response.getJSONObject("result");
      int versionCode = result.getInt("versionCode");
      int forcedUpgrade = result.getInt("forcedUpgrade");
      String versionDesc = result.getString("versionDesc");
      String versionName = result.getString("versionName");
      String downloadUrl = "";
      if (result.has("downloadUrl")) {
        downloadUrl = result.getString("downloadUrl");
      }
      int versionSize = result.getInt("versionSize");
      // Only a strictly higher code counts as an update; an equal code is treated as current.
      if (versionCode > AppConfig.versionCode) {
        UpdateChecker.showUpdateDialog(activity, forcedUpgrade, versionDesc,
            versionName, downloadUrl, interactive);
      } else if (interactive) {
        activity.showToast("已经是最新版本");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onError(com.android.volley.VolleyError error) {

  }

}
