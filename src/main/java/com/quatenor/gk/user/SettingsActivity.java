/*
 * Settings menu that routes each row tap through one onClick switch. Some rows open other
 * activities, help and about open PropsWebActivity with a built URL, and the rest act in place.
 * Night mode is a flag in the "quatenor_static" prefs; turning it on dims the window of this
 * screen and of AppConfig.mainActivity. The cache row shows the size reported by CacheUtil and
 * clears it after confirmation. Logout also asks for confirmation before the request is sent.
 */
package com.quatenor.gk.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.login.ResetPasswordActivity;
import com.quatenor.gk.util.CacheUtil;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.util.UpdateChecker;
import com.quatenor.gk.views.MessageDialog;
import com.quatenor.gk.web.PropsWebActivity;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    TextView versionView;
    TextView nightView;
    TextView cacheView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(getString(R.string.settings));
        versionView = (TextView) findViewById(R.id.version);
        nightView = (TextView) findViewById(R.id.night_switch);
        cacheView = (TextView) findViewById(R.id.cache);
        findViewById(R.id.login_out).setOnClickListener(this);
        findViewById(R.id.change_password).setOnClickListener(this);
        findViewById(R.id.privatesetting).setOnClickListener(this);
        findViewById(R.id.notice).setOnClickListener(this);
        findViewById(R.id.update).setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        findViewById(R.id.night).setOnClickListener(this);
        findViewById(R.id.clearcache).setOnClickListener(this);
        versionView.setText(AppConfig.versionName);

        // Night mode is stored in "quatenor_static", not per user, so it survives a change of
        // account; any non-empty value means on.
        String night = PrefsUtil.getString(this, "quatenor_static", "night", "");
        nightView.setText(TextUtils.isEmpty(night) ? "关闭" : "开启");

        // A failure while reading the cache size is only printed, so the screen still opens with
        // the layout's own text in the cache row.
        try {
            cacheView.setText(CacheUtil.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice:
                openPage(NoticeSettingsActivity.class);
                break;
            case R.id.change_password:
                openPage(ResetPasswordActivity.class);
                break;
            case R.id.privatesetting:
                openPage(PrivateSettingActivity.class);
                break;
            case R.id.update:
                UpdateChecker.checkUpdate(this, true);
                break;
            case R.id.help:
                Intent intent = new Intent(this, PropsWebActivity.class);
                // The host gets a "test." prefix when AppConfig.isTest is set. AppConfig.buildUrl
                // then turns the page address into the value passed as the "url" extra.
                String helpUrl = "https://" + (AppConfig.isTest ? "test." : "") + "page.postapp.example/help.html";
                intent.putExtra("url", AppConfig.buildUrl(this, helpUrl));
                startActivity(intent);
                break;
            case R.id.about:
                Intent aboutIntent = new Intent(this, PropsWebActivity.class);
                String aboutUrl = "https://" + (AppConfig.isTest ? "test." : "") + "page.postapp.example/about.html";
                aboutIntent.putExtra("url", AppConfig.buildUrl(this, aboutUrl));
                startActivity(aboutIntent);
                break;
            case R.id.clearcache:
                showClearCacheDialog();
                break;
            case R.id.night:
                // The current state is read from prefs on each tap rather than from nightView's
                // text, so the stored flag decides which branch runs.
                String night = PrefsUtil.getString(this, "quatenor_static", "night", "");
                if (TextUtils.isEmpty(night)) {
                    showToast("夜间模式已开启");
                    nightView.setText("开启");

                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    // A screenBrightness of 0.1f applies only to the window it is set on, so the
                    // same value is also set on the main activity's window to dim both screens.
                    params.screenBrightness = 0.1f;
                    getWindow().setAttributes(params);

                    WindowManager.LayoutParams mainParams = AppConfig.mainActivity.getWindow().getAttributes();
                    mainParams.screenBrightness = 0.1f;
                    AppConfig.mainActivity.getWindow().setAttributes(mainParams);

                    // Stored as "true" to mean on. The off branch stores an empty string, which
                    // the empty checks here and in onCreate read as off.
                    PrefsUtil.putString(this, "quatenor_static", "night", "true");
                } else {
                    showToast("夜间模式已关闭");
                    nightView.setText("关闭");

                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting instead
                    // of fixing a level.
                    params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                    getWindow().setAttributes(params);

                    WindowManager.LayoutParams mainParams = AppConfig.mainActivity.getWindow().getAttributes();
                    mainParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                    AppConfig.mainActivity.getWindow().setAttributes(mainParams);

                    PrefsUtil.putString(this, "quatenor_static", "night", "");
                }
                break;
            case R.id.login_out:
                showLogoutDialog();
                break;
        }
    }

    private void showClearCacheDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText("确定清理缓存么？");
        dialog.setMessage("清理缓存可以减少应用占用空间，但也需要重新加载之前的数据");
        dialog.setNegativeButton("取消", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View v) {
                // The dialog closes before the clearing starts. If removeDataCache throws, the row
                // keeps the old size and no toast is shown.
                dialog.dismiss();
                try {
                    CacheUtil.removeDataCache(SettingsActivity.this);
                    // The row is set to "0M" directly instead of measuring the cache again.
                    cacheView.setText("0M");
                    showToast(getString(R.string.cache_clear));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    private void showLogoutDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage("确认要退出登录吗？");
        dialog.setNegativeButton("取消", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View v) {
                dialog.dismiss();
                logout();
            }
        });
        dialog.show();
    }

    /**
     * Sends the logout request with the one-argument SessionCallback and no onSuccess override, so
     * what happens after the reply is decided inside HttpHelper.SessionCallback.
     */
    final void logout() {
        HttpHelper.get(this, AppConfig.getBaseUrl() + "auth/logout", new HttpHelper.SessionCallback(this));
    }
}
