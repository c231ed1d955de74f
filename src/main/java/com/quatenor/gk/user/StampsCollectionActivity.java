/*
 * Lists the user's stamp packages in a grid, one cell per package showing its title and an owned /
 * total count. The list is fetched again in every onResume, and fillStamps replaces all rows each
 * time, so coming back from another screen shows current counts. An empty response shows
 * emptyLayout instead. When AppConfig.mainActivity is null, finishing this screen opens
 * MainActivity first.
 */
package com.quatenor.gk.user;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StampsCollectionActivity extends BaseActivity {
    GridView gridView;
    SimpleAdapter listAdapter;
    List<Map<String, Object>> items;
    View emptyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stampscollection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(getString(R.string.stamps_collection));
        setRightAction(R.drawable.new_stamps, new NewStampsClickListener(this));
        gridView = (GridView) findViewById(R.id.stamps_collection);
        emptyLayout = findViewById(R.id.emptyLayout);
        items = new ArrayList<Map<String, Object>>();
        // Only count and title are bound to the item layout; other keys in a row map are carried
        // along without a view.
        listAdapter = new SimpleAdapter(this, items, R.layout.activity_stampscollection_item,
                new String[]{"count", "title"}, new int[]{R.id.count, R.id.title});
        gridView.setAdapter(listAdapter);
        gridView.setOnItemClickListener(new StampsCollectionItemListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadStampPackages();
    }

    @Override
    public void finish() {
        if (AppConfig.mainActivity == null) {
            openPage(MainActivity.class);
        }
        super.finish();
    }

    private void loadStampPackages() {
        HttpHelper.get(this, AppConfig.getBaseUrl() + "stamp/collect/package",
                new HttpHelper.SessionCallback(this, false) {
                    @Override
                    public void onSuccess(String statusCode, JSONObject result) {
                        try {
                            JSONObject data = result.getJSONObject("data");
                            JSONArray stamps = data.getJSONArray("items");
                            fillStamps(stamps);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, false);
    }

    /**
     * emptyLayout's visibility follows the array length. Then items is cleared before refilling,
     * so repeated onResume loads do not duplicate cells. A malformed package ends the loop but
     * keeps the cells built before it, and the finally block refreshes the grid either way.
     */
    void fillStamps(JSONArray stamps) {
        if (stamps.length() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        items.clear();
        try {
            for (int i = 0; i < stamps.length(); i++) {
                JSONObject object = stamps.getJSONObject(i);
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("title", object.getString("stampPackageTitle"));
                // Joins two fields into the count label; for example, stampPackageCount 3 and
                // stampPackageTotal 12 give "3 / 12".
                item.put("count", object.getString("stampPackageCount") + " / " + object.getString("stampPackageTotal"));
                // spid is kept in each row though no view shows it, so code that reads items can
                // tell which package a cell stands for.
                item.put("spid", object.getLong("spid"));
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            listAdapter.notifyDataSetChanged();
        }
    }
}
