package com.quatenor.gk.util;

import com.quatenor.gk.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The server replacement's letter flow, driven through HttpHelper calls. */
public class ServerFlowTest extends AppTestBase {

    /** The entry of the answer's list that holds letter lid, or null. */
    private static JSONObject find(JSONObject answer, long lid) throws Exception {
        JSONArray list = answer.getJSONArray("result");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if ((item.has("receiveData") ? item.getJSONObject("receiveData") : item).getLong("lid") == lid) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void letterTravelsFromWriterToTheReceiversMailbox() throws Exception {
        String reader = "13900050051";
        login(reader);
        String readerUuid = call("GET", "user/profile", null).getJSONObject("result").getString("uidUUID");
        login("13900050052");
        String stampId = call("GET", "stamp/new", null).getJSONArray("result").getJSONObject(0).getString("sid");
        JSONObject sent = call("POST", "letter", params("content", "{\"body\":\"见字如面\"}", "templateId", "1",
                "stampId", stampId, "lid", "", "propId", "0", "toUidUUID", readerUuid));
        assertEquals(1, sent.getInt("status"));
        long lid = sent.getJSONObject("result").getLong("lid");

        HttpHelper.headers.clear();
        assertTrue(call("GET", "receive", null).getString("error").contains("AuthFailure"));

        login(reader);
        JSONObject waiting = find(call("GET", "receive", null), lid);
        assertNull(find(call("GET", "letter", null), lid));
        assertEquals(1, call("POST", "receive/" + waiting.getLong("rid"), params("action", "1")).getInt("status"));
        assertNull(find(call("GET", "receive", null), lid));
        JSONObject kept = find(call("GET", "letter", null), lid);
        assertEquals("见字如面", new JSONObject(kept.getString("letterContent")).getString("body"));
    }
}
