/*
 * HTTP callback that ignores both success and error, for requests whose reply is not read.
 */
package com.quatenor.gk.util;

import org.json.JSONObject;

final class EmptyCallback implements HttpHelper.HttpCallback {
  @Override
  public void onSuccess(JSONObject response) {
  }

  @Override
  public void onError(com.android.volley.VolleyError error) {
  }
}
