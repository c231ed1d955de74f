package com.quatenor.gk.web;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quatenor.gk.R;

/**
 * One colour dot per mood; R.id.bg is the selection ring, shown by the click listener.
 */
class MoodColorAdapter extends BaseAdapter {
	final JavascriptBridge bridge;
	/**
	 * Strings that Color.parseColor accepts, such as "#RRGGBB"; any other string throws
	 * IllegalArgumentException in getView.
	 */
	final String[] colors;

	MoodColorAdapter(JavascriptBridge bridge, String[] colors) {
		this.bridge = bridge;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = bridge.activity.getLayoutInflater().inflate(R.layout.moodcolor_item,
					parent, false);
		}
		// mutate so each dot keeps its own colour instead of sharing one drawable state
		GradientDrawable dot = (GradientDrawable) convertView.findViewById(R.id.mood_color).getBackground().mutate();
		// Set on every call, since a recycled view still carries the colour of its old position.
		dot.setColor(Color.parseColor(colors[position]));
		return convertView;
	}
}
