package com.quatenor.gk.web;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatenor.gk.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter for a fixed nine-cell mood grid whose cells take colour and label from colors and labels
 * through 1-based indexes in values. Cells 0-3 read values 0-3, centre cell 4 reads value 7, cells
 * 5-7 read values 4-6, and cell 8 shows entry 0 with no stroke.
 */
class MoodCardAdapter extends BaseAdapter {
	final JavascriptBridge bridge;
	final String[] colors;
	final JSONArray values;
	final String[] labels;

	MoodCardAdapter(JavascriptBridge bridge,
					String[] colors,
					JSONArray values,
					String[] labels) {
		this.bridge = bridge;
		this.colors = colors;
		this.values = values;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		// Always nine cells regardless of the size of values, which must hold at least eight
		// entries.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = bridge.activity.getLayoutInflater().inflate(R.layout.moodcard_item,
					parent, false);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		GradientDrawable bgDrawable = (GradientDrawable) convertView.findViewById(R.id.bg).getBackground();
		GradientDrawable labelDrawable = (GradientDrawable) nameView.getBackground();
		try {
			if (position < 4) {
				// Example: values[2] = 3 picks colors[2] and labels[2]; a value of 0 gives index
				// -1 and throws.
				labelDrawable.setColor(Color.parseColor(colors[values.getInt(position) - 1]));
				nameView.setText(labels[values.getInt(position) - 1]);
				bgDrawable.setStroke(bridge.activity.getResources().getDimensionPixelSize(R.dimen.dimens_2dp),
						Color.parseColor(colors[values.getInt(position) - 1]));
			} else if (position == 4) {
				// The centre cell shows the eighth value, which no other cell reads.
				labelDrawable.setColor(Color.parseColor(colors[values.getInt(7) - 1]));
				nameView.setText(labels[values.getInt(7) - 1]);
				bgDrawable.setStroke(bridge.activity.getResources().getDimensionPixelSize(R.dimen.dimens_2dp),
						Color.parseColor(colors[values.getInt(7) - 1]));
			} else if (position == 8) {
				// Opacity is set explicitly only for this cell; other cells keep whatever alpha
				// the view already has.
				convertView.setAlpha(1.0F);
				labelDrawable.setColor(Color.parseColor(colors[0]));
				nameView.setText(labels[0]);
			} else {
				// Shifting by one skips the value used at the centre: cell 5 reads values[4], cell
				// 7 reads values[6].
				labelDrawable.setColor(Color.parseColor(colors[values.getInt(position - 1) - 1]));
				nameView.setText(labels[values.getInt(position - 1) - 1]);
				bgDrawable.setStroke(bridge.activity.getResources().getDimensionPixelSize(R.dimen.dimens_2dp),
						Color.parseColor(colors[values.getInt(position - 1) - 1]));
			}
		} catch (JSONException e) {
			// A missing or non-integer entry is only logged, and the cell keeps whatever was set
			// before the failure.
			e.printStackTrace();
		}
		return convertView;
	}
}
