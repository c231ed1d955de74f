/*
 * Shows how many new stamps the user holds at each level. The counts come from the stamp/new
 * endpoint, reloaded on every resume, with NewStampsCallback passing the array to showStampCounts.
 * When started with the "return" extra set to 1, the three level rows become clickable. A click
 * then returns the chosen level's stamp id and a time value to the caller as the activity result.
 */
package com.quatenor.gk.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewStampsActivity extends BaseActivity implements View.OnClickListener {
	
	TextView normalCount;
	TextView fastCount;
	TextView instantCount;
	/**
	 * Clicks return a result only while this is true, in addition to return mode 1.
	 */
	boolean selecting;
	/**
	 * Holds at most one stamp id per level, keyed "normal", "fast" or "instant". When several
	 * stamps share a level, the last one in the response wins.
	 */
	Map<String, String> stampIds;
	/**
	 * 1 turns on selection mode; it is 0 when the extra is absent.
	 */
	int returnMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle(getString(R.string.new_stamps));		
		returnMode = getIntent().getIntExtra("return", 0);
		
		normalCount = (TextView)findViewById(R.id.normal_count);
		fastCount = (TextView)findViewById(R.id.fast_count);
		instantCount = (TextView)findViewById(R.id.instant_count);
		
		if (returnMode == 1) {
			findViewById(R.id.normalLayout).setOnClickListener(this);
			findViewById(R.id.fastLayout).setOnClickListener(this);
			findViewById(R.id.instantLayout).setOnClickListener(this);
		}
		stampIds = new HashMap<String, String>();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_newstamps;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadNewStamps();
	}
	
	private void loadNewStamps(){
		HttpHelper.get(this, AppConfig.getBaseUrl() + "stamp/new", new NewStampsCallback(this), false);
	}

	
	void showStampCounts(JSONArray stamps) {
		try {
			int normalTotal = 0;
			int fastTotal = 0;
			int instantTotal = 0;
			JSONObject stamp;
			// Cleared first so that levels missing from the new response no longer offer a stamp
			// id.
			stampIds.clear();
			for (int i = 0; i < stamps.length(); i++) {
				
				stamp = stamps.getJSONObject(i);
				// Levels 0, 1 and 2 map to normal, fast and instant, and other levels are not
				// counted. A missing field throws before the setText calls, so the old counts stay
				// on screen.
				int type = stamp.getInt("stampLevel");
				if (type == 0) {
					normalTotal++;
					stampIds.put("normal", "" + stamp.getLong("sid"));
				} else if (type == 1) {
					fastTotal++;
					stampIds.put("fast", "" + stamp.getLong("sid"));
				} else if (type == 2) {
					instantTotal++;
					stampIds.put("instant", "" + stamp.getLong("sid"));
				}
			}
			normalCount.setText(normalTotal + "");
			fastCount.setText(fastTotal + "");
			instantCount.setText(instantTotal + "");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void finish() {
		// Opens MainActivity first when AppConfig has none recorded, so closing this page does not
		// leave the app without its main screen.
		if (AppConfig.mainActivity == null) {
			openPage(MainActivity.class);
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		if (returnMode == 1 && selecting) {
			String stampId = "";
			// Time values are 8 for normal, 4 for fast and 0 for instant. If stampId is still
			// empty after the switch, the user has no stamp of that level and no result is set.
			int time = 0;
			switch (v.getId()) {
			case R.id.normalLayout:
				if (stampIds.containsKey("normal")) {
					stampId = stampIds.get("normal");
					time = 8;
				} else {
					showToast("你还没有此类邮票");
				}
				break;
			case R.id.fastLayout:
				if (stampIds.containsKey("fast")) {
					stampId = stampIds.get("fast");
					time = 4;
				} else {
					showToast("你还没有此类邮票");
				}
				break;
			case R.id.instantLayout:
				if (stampIds.containsKey("instant")) {
					stampId = stampIds.get("instant");
					time = 0;
				} else {
					showToast("你还没有此类邮票");
				}
				break;
			}
			
			if (!TextUtils.isEmpty(stampId)) {
				Intent intent = new Intent();
				intent.putExtra("stampId", stampId);
				intent.putExtra("time", time);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
