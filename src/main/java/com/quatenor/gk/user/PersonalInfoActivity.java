/*
 * A profile step where the user picks a gender by tapping one of two avatar images, confirms the
 * choice and submits it. Once the window has focus, onWindowFocusChanged measures how far each
 * avatar's centre lies from the centre of the select_gender label. selectGender slides the chosen
 * avatar onto that point while enlarging it, hides the other option and enables the enter button;
 * resetGender plays the same animation backwards and disables the button again.
 * showGenderConfirmDialog leads to submitProfile, which posts the gender and target fields, saves
 * the gender in prefs and closes the screen on success.
 */
package com.quatenor.gk.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.views.LoadingDialog;
import com.quatenor.gk.views.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PersonalInfoActivity extends BaseActivity {
    /**
     * Empty means nothing is chosen, and resetGender puts it back to empty.
     * showGenderConfirmDialog treats "0" as the male choice.
     */
    String gender = "";
    /**
     * Sent as the target field with every profile submit; nothing in this class changes it from
     * "1".
     */
    String target = "1";
    ImageView maleImage;
    ImageView femaleImage;
    TextView selectGenderView;
    TextView enterButton;
    View maleLayout;
    View femaleLayout;
    TextView maleTextView;
    TextView femaleTextView;


    /**
     * Pixel distances from each avatar's centre to the label's centre. They are set in
     * onWindowFocusChanged and used as the translation end points of both animations.
     */
    int maleOffsetX;
    int maleOffsetY;
    int femaleOffsetX;
    int femaleOffsetY;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personalinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maleImage = (ImageView) findViewById(R.id.male);
        femaleImage = (ImageView) findViewById(R.id.female);
        selectGenderView = (TextView) findViewById(R.id.select_gender);
        enterButton = (TextView) findViewById(R.id.entergorkor);
        maleTextView = (TextView) findViewById(R.id.male_tv);
        femaleTextView = (TextView) findViewById(R.id.female_tv);
        maleLayout = findViewById(R.id.male_layout);
        femaleLayout = findViewById(R.id.female_layout);
        maleImage.setOnClickListener(new MaleClickListener(this));
        femaleImage.setOnClickListener(new FemaleClickListener(this));
        selectGenderView.setOnClickListener(new SelectGenderClickListener(this));
        enterButton.setOnClickListener(new EnterClickListener(this));
    }

    /**
     * Views have no screen position yet during onCreate, so the offsets are measured here once the
     * window has focus. A zero maleOffsetX means not yet measured; if the real distance is 0, the
     * measurement simply repeats on later focus changes with the same result.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (maleOffsetX == 0) {
            int[] selectLocations = new int[2];
            selectGenderView.getLocationOnScreen(selectLocations);
            int[] locations = new int[2];
            maleImage.getLocationOnScreen(locations);
            // Centre minus centre. For example, a label at x 400 with width 200 has its centre at
            // 500, and a male image at x 100 with width 120 has its centre at 160, so maleOffsetX
            // is 340: the translationX that puts the image centre on the label centre.
            maleOffsetX = (selectLocations[0] + selectGenderView.getWidth() / 2) -
                    (locations[0] + maleImage.getWidth() / 2);
            maleOffsetY = (selectLocations[1] + selectGenderView.getHeight() / 2) -
                    (locations[1] + maleImage.getHeight() / 2);
            locations = new int[2];
            femaleImage.getLocationOnScreen(locations);
            femaleOffsetX = (selectLocations[0] + selectGenderView.getWidth() / 2) -
                    (locations[0] + femaleImage.getWidth() / 2);
            femaleOffsetY = (selectLocations[1] + selectGenderView.getHeight() / 2) -
                    (locations[1] + femaleImage.getHeight() / 2);
        }
    }

    final void showGenderConfirmDialog() {
        MessageDialog dialog = new MessageDialog(this);
        // "0" picks the male confirmation text, and any other value picks the female one.
        dialog.setMessage(gender.equals("0") ? "确认你是先生？选择后将无法更改！" : "确认你是女士？选择后将无法更改！");
        dialog.setNegativeButton("重新选择", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View v) {
                // The confirm dialog closes before submitProfile shows its loading dialog.
                dialog.dismiss();
                submitProfile();
            }
        });
        dialog.show();
    }

    /**
     * Moves the given avatar from its layout position to the label centre and scales it by
     * 1.33333333, about 4/3, so a 120 px image ends near 160 px. Before onWindowFocusChanged has
     * run, both offsets are 0 and the image only grows in place. The unchosen option's whole
     * layout is hidden, while the chosen one hides only its caption. This method does not set
     * gender.
     */
    public void selectGender(ImageView imageView) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.33333333f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.33333333f);
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(imageView, "translationX", 0,
                imageView == maleImage ? maleOffsetX : femaleOffsetX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(imageView, "translationY", 0,
                imageView == maleImage ? maleOffsetY : femaleOffsetY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translationXAnimator, translationYAnimator);
        animatorSet.start();
        selectGenderView.setText("");
        enterButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.enter_quatenor_able_bg));
        enterButton.setTextColor(ContextCompat.getColor(this, R.color.color_6B3155));
        enterButton.setEnabled(true);

        if (imageView == maleImage) {
            maleTextView.setVisibility(View.INVISIBLE);
            femaleLayout.setVisibility(View.INVISIBLE);
        } else {
            femaleTextView.setVisibility(View.INVISIBLE);
            maleLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirror of selectGender. It clears gender and animates from the stored offset and 4/3 scale
     * back to 0 and 1. It restores the prompt, gives the enter button its disabled look and shows
     * the views selectGender hid. It must get the image that was selected, since the other one was
     * never moved and would jump to the offset first.
     */
    public void resetGender(ImageView imageView) {
        gender = "";
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 1.33333333f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 1.33333333f, 1f);
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(imageView, "translationX",
                imageView == maleImage ? maleOffsetX : femaleOffsetX, 0);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(imageView, "translationY",
                imageView == maleImage ? maleOffsetY : femaleOffsetY, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translationXAnimator, translationYAnimator);
        animatorSet.start();
        selectGenderView.setText("请问你是？");

        enterButton.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.enter_quatenor_background));
        enterButton.setTextColor(ContextCompat.getColor(this, R.color.color_E2D7DE));
        enterButton.setEnabled(false);

        if (imageView == maleImage) {
            maleTextView.setVisibility(View.VISIBLE);
            femaleLayout.setVisibility(View.VISIBLE);
        } else {
            femaleTextView.setVisibility(View.VISIBLE);
            maleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts gender and target to user/profile/fix while a LoadingDialog is shown. On success, the
     * gender is stored in the "quatenor" prefs and the screen finishes. On failure, the base
     * SessionCallback handling runs first, and then the loading dialog is closed.
     */
    final void submitProfile() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gender", gender);
        params.put("target", target);
        final LoadingDialog loading = new LoadingDialog(this);
        loading.show();
        HttpHelper.post(this, AppConfig.getBaseUrl() + "user/profile/fix", params,
                new HttpHelper.SessionCallback(this, false) {
                    @Override
                    public void onSuccess(String statusCode, JSONObject result) {
                        showToast("完善信息成功");
                        PrefsUtil.putString(PersonalInfoActivity.this, "quatenor",
                                "gender", gender);
                        loading.dismiss();
                        finish();
                    }

                    @Override
                    public void onFailure(String statusCode, String content, Throwable error) {
                        super.onFailure(statusCode, content, error);
                        loading.dismiss();
                    }
                }, false);

    }

    /**
     * Reads profileGender from the profile response into gender. A missing field or malformed body
     * is only printed, and gender is left unchanged; no view is updated here.
     */
    final void loadProfile() {
        HttpHelper.get(this, AppConfig.getBaseUrl() + "user/profile",
                new HttpHelper.SessionCallback(this, false) {
                    @Override
                    public void onSuccess(String statusCode, JSONObject result) {
                        try {
                            JSONObject data = result.getJSONObject("data");
                            gender = data.getString("profileGender");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, false);
    }
}
