/*
 * Shows a prop's description, passed in the "detail" intent extra, under a fixed title on the
 * activity_propsdetail layout.
 */
package com.quatenor.gk.props;

import android.os.Bundle;
import android.widget.TextView;

import com.quatenor.gk.R;

public class PropsDetailActivity extends com.quatenor.gk.base.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.showTitle("道具说明");
        // A missing extra yields null, which leaves the text view empty.
        String detail = this.getIntent().getStringExtra("detail");
        ((TextView) this.findViewById(R.id.detail)).setText(detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_propsdetail;
    }
}
