package com.quatenor.gk.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.lock.UnlockGestureActivity;
import com.quatenor.gk.util.PrefsUtil;

/**
 * Every screen but the lock screen: sets the layout of getLayoutId(), wires the title bar
 * (title_bar.xml: back, title, right action), and puts the gesture lock in front when the user
 * has one and has not opened it since the app started.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public View backView, rightView;
    public ImageView rightImage;
    TextView titleView;
    public InputMethodManager inputMethodManager;

    /**
     * The layout must hold title_text, right_view and right_image, because showTitle and
     * setRightAction use them without a null check. Only back_view may be left out.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        titleView = (TextView) findViewById(R.id.title_text);
        backView = findViewById(R.id.back_view);
        rightView = findViewById(R.id.right_view);
        rightImage = (ImageView) findViewById(R.id.right_image);
        // Screens whose layout has no back button skip this.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // The gesture is read from the prefs named after the current uid, so each user on the
        // device has their own lock.
        String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
        boolean locked = !TextUtils.isEmpty(PrefsUtil.getString(this, uid, "gesture", ""));
        // The lock screen that is already up (AppConfig.currentActivity) is not opened twice.
        if (locked && !AppConfig.gestureVerified && !(AppConfig.currentActivity instanceof UnlockGestureActivity
                && !AppConfig.currentActivity.isFinishing())) {
            startActivity(new Intent(this, UnlockGestureActivity.class));
        }
    }

    public void showTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The right action stays hidden until this is called. The drawable goes into right_image and
     * the click goes to the whole right_view.
     */
    public void setRightAction(int drawable, View.OnClickListener listener) {
        rightImage.setImageResource(drawable);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(listener);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void openPage(Class<?> page) {
        startActivity(new Intent(this, page));
    }
}
