/*
 * Shows the user's coin total and a list of point records. onCreate binds a SimpleAdapter to the
 * items list, and loadPoints fetches the total, the record count and the first batch of details.
 * fillPoints turns each detail into a row map and appends it to items. loadPointDetail asks for a
 * further batch using begin and count and feeds it through the same fillPoints, so rows accumulate
 * rather than being replaced.
 */
package com.quatenor.gk.user;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsActivity extends BaseActivity {
    TextView pointsView;
    View detailLayout;
    ListView listView;
    BaseAdapter listAdapter;
    /**
     * Backing list shared with the adapter. fillPoints only appends to it, so the adapter is
     * notified after each change.
     */
    List<Map<String, Object>> items;

    int begin;
    /**
     * Record count reported by the server, set in loadPoints.
     */
    int total;
    int count = 5; // 每次请求5条积分纪录

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(getString(R.string.points));
        pointsView = (TextView) findViewById(R.id.points);
        detailLayout = findViewById(R.id.detail_layout);
        listView = (ListView) findViewById(R.id.listview);
        items = new ArrayList<Map<String, Object>>();
        // The name, time and point keys of each row map fill the matching TextViews of
        // points_item.
        listAdapter = new SimpleAdapter(this, items, R.layout.points_item,
                new String[]{"name", "time", "point"},
                new int[]{R.id.name, R.id.time, R.id.point});
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(new PointsScrollListener(this));
        setRightAction(R.drawable.help_info, new HelpClickListener(this));
        loadPoints();
    }

    private void loadPoints() {
        HttpHelper.get(this, AppConfig.getBaseUrl() + "point",
                new HttpHelper.SessionCallback(this, false) {
                    @Override
                    public void onSuccess(String statusCode, JSONObject result) {
                        try {
                            JSONObject data = result.getJSONObject("data");
                            int point = data.getInt("point");
                            pointsView.setText("我的金币: " + point);
                            total = data.getInt("total");
                            JSONArray details = data.getJSONArray("details");
                            fillPoints(details);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, false);
    }

    /**
     * An empty array returns early, so detailLayout stays hidden when the first load has no
     * records. Rows are appended in array order. If one detail is malformed, the rows parsed
     * before it are kept, and the finally block still shows the list and refreshes the adapter.
     */
    private void fillPoints(JSONArray details) {
        if (details.length() == 0) {
            return;
        }

        try {
            for (int i = 0; i < details.length(); i++) {
                JSONObject object = details.getJSONObject(i);
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("name", object.getString("content"));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // createTime is read as epoch milliseconds and formatted in the device's default
                // time zone; for example, 0 gives 1970-01-01 00:00 in UTC.
                String time = sdf.format(new Date(object.getLong("createTime")));
                item.put("time", time);
                int point = object.getInt("point");
                // Values above zero get a plus sign, and all others get a minus sign with the
                // absolute value: 20 becomes "+ 20", -5 becomes "- 5" and 0 becomes "- 0".
                item.put("point", point > 0 ? "+ " + point : "- " + Math.abs(point));
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            detailLayout.setVisibility(View.VISIBLE);
            listAdapter.notifyDataSetChanged();
        }
    }

    final void loadPointDetail() {
        // The query carries begin and count. A response with an empty details array adds nothing
        // to the list.
        HttpHelper.get(this,
                AppConfig.getBaseUrl() + "point/detail?begin=" + begin + "&count=" + count,
                new HttpHelper.SessionCallback(this, false) {
                    @Override
                    public void onSuccess(String statusCode, JSONObject result) {
                        try {
                            JSONObject data = result.getJSONObject("data");
                            JSONArray details = data.getJSONArray("details");
                            if (details.length() != 0) {
                                fillPoints(details);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, false);
    }
}
