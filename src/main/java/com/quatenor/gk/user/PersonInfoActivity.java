/*
 * Shows the signed-in user's name, sign text, uid and login name from locally saved preferences,
 * and lets the user edit the name and the sign. Tapping either row opens a MessageDialog
 * pre-filled with that row's current text. Confirming sends the new value to the server through
 * HttpHelper.update. The on-screen text and the "quatenor" prefs entry change only inside the
 * success callback, so a failed request leaves both as they were. The sign also gets a local
 * length check before any request is made.
 */
package com.quatenor.gk.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.views.MessageDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    TextView signView;
    TextView nameView;
    TextView userIdView;
    TextView mobileView;
    LinearLayout nameLayout;
    LinearLayout signLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(getString(R.string.personal_info));
        nameLayout = (LinearLayout) findViewById(R.id.namelayout);
        signLayout = (LinearLayout) findViewById(R.id.signlayout);
        nameView = (TextView) findViewById(R.id.name);
        signView = (TextView) findViewById(R.id.person_sign);
        userIdView = (TextView) findViewById(R.id.userid);
        mobileView = (TextView) findViewById(R.id.mobile);

        // All four values come from the "quatenor" prefs file, so they show whatever was last saved
        // locally, not a fresh server copy.
        String sign = PrefsUtil.getString(this, "quatenor", "sign", "");
        signView.setText(sign);
        String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
        userIdView.setText(uid);
        // When no name is saved, the unknown-name placeholder is shown. The name dialog will later
        // be pre-filled with that placeholder, because it reads from nameView.
        String name = PrefsUtil.getString(this, "quatenor", "name", getString(R.string.unknown_quatenor));
        nameView.setText(name);
        // The mobile row shows the saved loginName value; no separate phone field is read.
        String loginName = PrefsUtil.getString(this, "quatenor", "loginName", "");
        mobileView.setText(loginName);
        nameLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
    }

    /**
     * Only nameLayout and signLayout register this listener, so the two cases cover every view
     * that can reach it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.namelayout:
                showNameDialog();
                break;
            case R.id.signlayout:
                showSignDialog();
                break;
        }
    }

    private void showNameDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText("更新默认落款");
        // The pre-fill comes from the view, not from prefs, so it reflects the last successful
        // edit made on this screen.
        dialog.setInputText(nameView.getText().toString());
        dialog.setNegativeButton("取消", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(final MessageDialog dialog, View v) {
                // The dialog closes as soon as the request is started, without waiting for the
                // server. The result is reported later through the callback's toast.
                updateName(dialog.getInputText());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showSignDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText("更新信件寄语");
        dialog.setInputText(signView.getText().toString());
        dialog.setNegativeButton("取消", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(final MessageDialog dialog, View v) {
                updateSign(dialog.getInputText());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the new name with no local check, unlike updateSign, so empty text is sent as it is.
     */
    private void updateName(final String name) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        HttpHelper.update(this, AppConfig.getBaseUrl() + "user/profile/name", params,
                new HttpHelper.SessionCallback(this, false) {
                    @Override
                    public void onSuccess(String statusCode, JSONObject result) {
                        showToast("默认落款修改成功");
                        // The captured final argument is written to the view and the "quatenor"
                        // prefs only on success, so both stay in step with what the server
                        // accepted.
                        nameView.setText(name);
                        PrefsUtil.putString(PersonInfoActivity.this,
                                "quatenor", "name", name);
                    }
                }, false);
    }

    final void updateSign(final String sign) {
        // length() counts UTF-16 units, so 25 Chinese characters pass. A 26-letter entry is
        // rejected with a toast, and no request is sent.
        if (sign.length() > 25) {
            showToast("签名不得超过25个字");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sign", sign);
        HttpHelper.update(this, AppConfig.getBaseUrl() + "user/profile/sign" , params,
                new HttpHelper.SessionCallback(this, false) {
                    @Override
                    public void onSuccess(String statusCode, JSONObject result) {
                        showToast("签名修改成功");
                        signView.setText(sign);
                        PrefsUtil.putString(PersonInfoActivity.this,
                                "quatenor", "sign", sign);
                    }
                }, false);
    }

}
