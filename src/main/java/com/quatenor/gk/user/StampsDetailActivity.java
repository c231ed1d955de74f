/*
 * Shows a stamp theme's title and detail text, taken from the launching intent's "title" and
 * "detail" string extras, without any network request.
 */
package com.quatenor.gk.user;

import android.os.Bundle;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;

public class StampsDetailActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_stampsdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("主题邮票详情");

        // A missing extra gives null, which setText shows as empty text.
        String detail = getIntent().getStringExtra("detail");
        String title = getIntent().getStringExtra("title");
        TextView detailView = (TextView) findViewById(R.id.detail);
        TextView nameView = (TextView) findViewById(R.id.name);
        detailView.setText(detail);
        nameView.setText(title);
    }
}
