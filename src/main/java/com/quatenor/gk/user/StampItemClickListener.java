/*
 * Shows a dialog with the image, count, name and detail text of a tapped stamp in the scan grid.
 */
package com.quatenor.gk.user;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.util.HttpHelper;

class StampItemClickListener implements AdapterView.OnItemClickListener {
    final StampsScanActivity activity;

    StampItemClickListener(StampsScanActivity a) {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Slots for styles not collected are null, so tapping them does nothing.
        if (activity.stamps[position] != null) {
            View view = activity.getLayoutInflater().inflate(R.layout.stampscan_dialog, null);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TextView count = (TextView) view.findViewById(R.id.count);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView detail = (TextView) view.findViewById(R.id.detail);

            HttpHelper.loadImage(image, (String)activity.stamps[position].get("image"));
            count.setText("" + activity.stamps[position].get("count"));
            name.setText((String)activity.stamps[position].get("name"));
            detail.setText((String)activity.stamps[position].get("detail"));
            // The default ColorDrawable is fully transparent, so only the custom layout shows
            // instead of the dialog frame.
            android.support.v7.app.AlertDialog dlg = new android.support.v7.app.AlertDialog.Builder(activity).create();
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable());
            // show() comes before setContentView because AlertDialog installs its own layout when
            // first shown, which would replace a view set earlier.
            dlg.show();
            dlg.setContentView(view);
            // The close button exists only in the inflated layout, so it is wired after that
            // layout is in place.
            view.findViewById(R.id.close).setOnClickListener(new DialogCloseListener(this, dlg));
        }
    }
}
