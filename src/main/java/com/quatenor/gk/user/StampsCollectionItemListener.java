/*
 * Opens the scan grid for the tapped stamp package, passing its id as the "spid" extra.
 */
package com.quatenor.gk.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class StampsCollectionItemListener implements AdapterView.OnItemClickListener {
    final StampsCollectionActivity activity;

    StampsCollectionItemListener(StampsCollectionActivity a) {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, StampsScanActivity.class);
        // items must hold spid as a Long; any other boxed type, such as Integer, throws
        // ClassCastException here.
        intent.putExtra("spid", ((Long) activity.items.get(position).get("spid")).longValue());
        activity.startActivity(intent);
    }
}
