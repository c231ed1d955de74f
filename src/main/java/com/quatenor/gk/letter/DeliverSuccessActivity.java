package com.quatenor.gk.letter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;

/**
 * Shown once a letter is sent. The int extra "lid" tells the kind: 0 a new letter, 1 a reply,
 * 2 a prop letter. Leaving it goes back to the main screen.
 */
public class DeliverSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deliver_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("投递成功");

        // When the extra is missing this reads 0 and shows the new-letter message.
        int kind = getIntent().getIntExtra("lid", 0);
        TextView messageView = (TextView) findViewById(R.id.message);
        if (kind == 1) {
            messageView.setText("回信已投递，TA很快就会收到");
        } else if (kind == 2) {
            messageView.setText("道具信已投递，TA很快就会收到");
        } else {
            messageView.setText("信已投递，它会寄到一位陌生过客的信箱");
        }
        findViewById(R.id.back_home).setOnClickListener(this);
    }

    /**
     * The back-home button leaves the same way as the back key.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    /**
     * The editor, preview and envelope are behind this screen; going back skips them all, since
     * MainActivity is single-task and opening it closes the screens above it.
     */
    @Override
    public void onBackPressed() {
        openPage(MainActivity.class);
        finish();
    }
}
