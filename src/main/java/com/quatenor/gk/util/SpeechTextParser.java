package com.quatenor.gk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of an iFlytek recognition result: {"ws":[{"cw":[{"w":"..."}]}, ...]}, one
 * entry in "ws" per word, the first candidate ("cw") of each taken.
 */
public class SpeechTextParser {

    public static String parse(String json) {
        StringBuilder text = new StringBuilder();
        // A malformed part is only logged. Words read before it are still returned, so the text
        // may be partial or empty.
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
