/*
 * Forwards taps on the prop screen's use button to PropsInsActivity.requestProp, which posts the
 * prop request.
 */
package com.quatenor.gk.props;

import android.view.View;

class PropsUseListener implements View.OnClickListener {
    final PropsInsActivity activity;

    PropsUseListener(PropsInsActivity propsInsActivity) {
        this.activity = propsInsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.requestProp();
    }
}
