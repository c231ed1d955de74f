/*
 * Shows one stamp package as a grid with one cell per stamp style, marking the styles the user has
 * collected. onCreate sets up the grid and requests the package named by the "spid" extra.
 * StampsScanCallback then fills title, detail and a stamps array sized to the package total before
 * calling loadStyles, which counts owned styles into that array and refreshes the grid. Tapping a
 * collected cell opens a detail dialog, and the help button opens the package description.
 */
package com.quatenor.gk.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StampsScanActivity extends BaseActivity {
    String title, detail;
    GridView gridView;
    BaseAdapter adapter;
    /**
     * Empty until the response arrives, so the grid has no cells; each slot later holds image,
     * name, detail and count for a collected style, or stays null.
     */
    Map<String, Object>[] stamps = new Map[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightAction(R.drawable.help_info, new StampsDetailClickListener(this));
        gridView = (GridView) findViewById(R.id.stamps_scan);
        adapter = new StampGridAdapter();
        gridView.setAdapter(adapter);
        // If the extra is missing, package 0 is requested.
        this.loadPackage(this.getIntent().getLongExtra("spid", 0));
        gridView.setOnItemClickListener(new StampItemClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stampscan;
    }

    private void loadPackage(long spid) {
        String url = AppConfig.getBaseUrl() + "stamp/collect/package/" + spid;
        HttpHelper.get(this, url, new StampsScanCallback(this), false);
    }

    /**
     * stampStyleIndex is 1-based, so it maps to slot sid-1, and each repeated entry raises that
     * slot's count. E.g. total 6 with indices [2, 2, 5] gives slot 1 count 2, slot 4 count 1 and
     * the rest null.
     */
    void loadStyles(JSONArray jarr) {
        try {
            for (int i=0; i<jarr.length(); i++) {
                JSONObject jobj = jarr.getJSONObject(i);
                int sid = jobj.getInt("stampStyleIndex");
                if (this.stamps[sid-1] == null) {
                    this.stamps[sid-1] = new HashMap<>();
                    this.stamps[sid-1].put("count", 1);
                    this.stamps[sid-1].put("image", jobj.getString("stampStyleImage"));
                    this.stamps[sid-1].put("name", jobj.getString("stampStyleName"));
                    this.stamps[sid-1].put("detail", jobj.getString("stampStyleDetail"));
                } else {
                    this.stamps[sid-1].put("count", (Integer)this.stamps[sid-1].get("count") + 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a JSON error, so styles read before the failure still show.
            adapter.notifyDataSetChanged();
        }
    }

    private class StampGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return stamps.length;
        }

        @Override
        public Object getItem(int i) {
            return stamps[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.activity_stampscan_item, viewGroup, false);
            }
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView name = (TextView) view.findViewById(R.id.name);
            if (stamps[i] != null) {
                // Grid cells append a "?s=200" query to the stored image address; uncollected
                // cells get a placeholder image.
                HttpHelper.loadImage(image, (String) stamps[i].get("image") + "?s=200");
            } else {
                image.setImageResource(R.drawable.unknow_stamp);
            }
            // Labels read total-position, e.g. "6-3" for the third cell of six.
            name.setText(stamps.length + "-" + (i+1));
            return view;
        }
    }
}
