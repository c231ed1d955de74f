/*
 * Lists the stored push notices for the current uid, newest first. They come from the same
 * "notices" preferences array that MyReceiver appends to, reloaded on each resume. A swipe menu,
 * item clicks and a mark-all-read button are wired to helper objects that get this activity.
 * removeNotice rewrites the stored array and refreshes the list. The empty view shows when there
 * are no entries or the stored text is not valid JSON.
 */
package com.quatenor.gk.user;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.util.TimeAgo;
import com.quatenor.gk.views.swipemenulistview.SwipeMenuListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 通知
public class NoticeActivity extends BaseActivity {
	
	SwipeMenuListView noticeList;
	/**
	 * Kept in stored order, oldest first; getView reverses positions against it.
	 */
	JSONArray notices;
	BaseAdapter adapter;
	View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showTitle(getString(R.string.notice_message));
		noticeList = (SwipeMenuListView)findViewById(R.id.listview);
		emptyView = findViewById(R.id.emptyLayout);
		
		// step 1. create a MenuCreator
		NoticeMenuCreator creator = new NoticeMenuCreator(NoticeActivity.this);
		
		// set creator
		noticeList.setMenuCreator(creator);
		
		// 一键已读
		findViewById(R.id.allRead).setOnClickListener(new MarkAllReadListener(this));
		// step 2. listener item click event
		noticeList.setOnMenuItemClickListener(new NoticeSwipeListener(this));
		
		noticeList.setOnItemClickListener(new NoticeItemClickListener(this));
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_notice;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The uid read from "quatenor" names the preferences file. An empty stored string
			// makes the JSONArray constructor throw, and the catch turns that into an empty list.
			String noticesJson = PrefsUtil.getString(this, PrefsUtil.getString(this, "quatenor", "uid", ""), "notices", "");
			notices = new JSONArray(noticesJson);
			if (notices.length() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				adapter = new NoticeAdapter();
				this.noticeList.setAdapter(adapter);
			}
		} catch (JSONException e) {
			notices = new JSONArray();
			emptyView.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}
	
	private class NoticeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return notices.length();
		}

		@Override
		public Object getItem(int position) {
			JSONObject item = null;
			try {
				item = notices.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.activity_notice_item, parent, false);
			}
			
			try {
				TextView notice = (TextView)convertView.findViewById(R.id.notice);
				TextView time = (TextView)convertView.findViewById(R.id.time);
				ImageView flag = (ImageView)convertView.findViewById(R.id.flag);
				
				// 最新的通知显示在最前面
				JSONObject json = notices.getJSONObject(notices.length() - 1 - position);
				notice.setText(json.getString("data"));
				time.setText(TimeAgo.format(json.getLong("time")));
				// A missing field throws into the catch and leaves the row's views as they were,
				// possibly with recycled content.
				if (json.getBoolean("hasRead")) {
					flag.setVisibility(View.GONE);
				} else {
					flag.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * position indexes notices in stored order, not the reversed list order. The array is rebuilt
	 * without that entry, and a position out of range removes nothing but still saves.
	 */
	void removeNotice(int position) throws JSONException {
		JSONArray arr = new JSONArray();
		for (int i = 0; i < notices.length(); i++) {
			if (i != position) {
				arr.put(notices.getJSONObject(i));
			}
		}
		notices = arr;
		// Written to the same uid-named preferences that MyReceiver appends to, so the removal
		// persists.
		PrefsUtil.putString(this, PrefsUtil.getString(this, "quatenor", "uid", ""), "notices", notices.toString());
		adapter.notifyDataSetChanged();
		if (notices.length() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Uses the screen density and truncates the result; at density 3.0, 2 dp gives 6 px and 1.5 dp
	 * would give 4.
	 */
	final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }
}
