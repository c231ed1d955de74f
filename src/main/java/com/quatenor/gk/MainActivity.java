/*
 * Hosts the four-tab main screen and the state its helper listeners share. onCreate registers for
 * push, works out whether today's letter may still be written, adds the first-run guide overlays,
 * and then builds the tabs and the more menu. MainTabChangeListener, MainTabClickListener and
 * RedDotTabClickListener read and change the package-visible fields directly. A tab index passed
 * in the "index" extra is held in pendingTabIndex and applied on the next onResume, both after a
 * fresh launch and after onNewIntent.
 */
package com.quatenor.gk;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.util.UpdateChecker;
import com.quatenor.gk.base.ShareActivity;
import com.quatenor.gk.letter.LetterFragment;
import com.quatenor.gk.letter.LetterFragment2;
import com.quatenor.gk.props.PropsWebFragment;
import com.quatenor.gk.user.MineFragment;
import com.quatenor.gk.views.FragmentTabHost;
import com.quatenor.gk.views.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends ShareActivity {

    FragmentTabHost tabHost;

    public TextView redPoint;

    /**
     * The icon, fragment and title arrays line up by tab position, and the titles also serve as
     * tab ids, which MainTabChangeListener matches against.
     */
    Class[] tabFragmentClasses = {
            LetterFragment.class,
            LetterFragment2.class,
            PropsWebFragment.class,
            MineFragment.class
    };

    int[] tabIcons = {
            R.drawable.quatenor_selector,
            R.drawable.letter_selector,
            R.drawable.props_selector,
            R.drawable.person_selector
    };

    String[] tabTitles;

    /**
     * Time of the last back press that only showed the exit hint; because it starts at 0, the
     * first press always shows the hint.
     */
    long lastBackPressTime;

    ImageView rightImage2;

    // 5 means no tab switch is pending
    public int pendingTabIndex;

    PopupWindow morePopup;

    public View rightView2;

    FrameLayout rootLayout;

    public boolean hasStarted;

    public boolean needsRefresh;

    /**
     * Set when a reply was sent, so the mailbox shows the replied mark on the current letter.
     */
    public boolean showReplied;

    public View quatenorGuideView, letterGuideView;

    /**
     * Each is set when showGuideTip asks for that guide while a different tab is current.
     */
    public boolean quatenorGuidePending, letterGuidePending;

    /**
     * False once the stored writeDate equals today's date; it drives the write button image and
     * the limit dialog.
     */
    public boolean canWriteLetter;

    public WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.mainActivity = this;

        UpdateChecker.checkUpdate(this, false);
        registerPush();

        String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
        String saveDate = PrefsUtil.getString(this, uid, "writeDate", "");
        // writeDate is compared with today in yyyyMMdd form, so the limit lifts when the local
        // date changes.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        hasStarted = true;
        canWriteLetter = !saveDate.equals(today);

        rootLayout = (FrameLayout) findViewById(R.id.rootLayout);

        // Each overlay is created hidden, and only when its flag in the quatenor_static file is
        // empty; showGuideTip later makes it visible.
        String guide = PrefsUtil.getString(this, "quatenor_static", "guideQuatenor", "");
        if (TextUtils.isEmpty(guide)) {
            quatenorGuideView = getLayoutInflater().inflate(R.layout.guide_quatenor, null);
            quatenorGuideView.setVisibility(View.GONE);
            rootLayout.addView(quatenorGuideView);
        }
        guide = PrefsUtil.getString(this, "quatenor_static", "guideLetter", "");
        if (TextUtils.isEmpty(guide)) {
            letterGuideView = getLayoutInflater().inflate(R.layout.guide_letter, null);
            letterGuideView.setVisibility(View.GONE);
            rootLayout.addView(letterGuideView);
        }

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        rightImage2 = (ImageView) findViewById(R.id.right_image);
        tabTitles = getResources().getStringArray(R.array.tab);

        setupTabs();

        pendingTabIndex = getIntent().getIntExtra("index", 5);

        rightView2 = findViewById(R.id.right_view);
        setupMoreMenu();
        rightView2.setOnClickListener(new MainTabClickListener(this, uid));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pendingTabIndex = intent.getIntExtra("index", 5);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While writing is blocked, this refreshes the no-write image each time the screen returns
        // on the letter tab.
        if (tabHost.getCurrentTab() == 1 && !canWriteLetter) {
            rightImage2.setImageResource(R.drawable.no_write_letter);
        }
        // Resetting to 5 after the switch keeps later resumes from forcing the same tab again.
        if (pendingTabIndex != 5) {
            tabHost.setCurrentTab(pendingTabIndex);
            pendingTabIndex = 5;
        }
    }

    /**
     * Type 0 is the first tab's overlay and type 1 the letter tab's; other values do nothing. If
     * the matching tab is not current, only its pending flag is set. Otherwise the overlay is
     * shown and its iknow view is wired to hide it. The overlay must have been inflated in
     * onCreate.
     */
    public void showGuideTip(int type) {
        if (type == 0) {
            if (tabHost.getCurrentTab() != 0) {
                quatenorGuidePending = true;
            } else {
                quatenorGuidePending = false;
                quatenorGuideView.setVisibility(View.VISIBLE);
                quatenorGuideView.findViewById(R.id.iknow).setOnClickListener(new GuideQuatenorDismissListener(this));
            }
        } else if (type == 1) {
            if (tabHost.getCurrentTab() != 1) {
                letterGuidePending = true;
            } else {
                letterGuidePending = false;
                letterGuideView.setVisibility(View.VISIBLE);
                letterGuideView.findViewById(R.id.iknow).setOnClickListener(new GuideLetterDismissListener(this));
            }
        }
    }

    /**
     * Non-cancelable notice shown when the write button is tapped after today's letter; only its
     * positive button closes it.
     */
    final void showWriteLimitDialog() {
        final MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setTitleText("温馨提示");
        messageDialog.setMessage("用心交流才会收到回应，给陌生朋友写信，每天只有一次机会哦！");
        messageDialog.setCancelable(false);
        messageDialog.setPositiveButton("确定", new MessageDialogDismissListener(this, messageDialog));
        messageDialog.show();
    }

    /**
     * Non-cancelable first-time tips for writing: cancel just closes the dialog, while confirm
     * stores a flag and opens ReplyActivity.
     */
    final void showLetterTipsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.letter_tips, null);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);

        final AlertDialog dialog = alertDialogBuilder.create();
        TextView confirmView = (TextView) view.findViewById(R.id.confirm);
        view.findViewById(R.id.cancel).setOnClickListener(new LetterTipsCancelListener(this, dialog));
        confirmView.setOnClickListener(new LetterTipsConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * Popup sized to wrap its content; a background drawable is set alongside outside-touchable
     * so touches outside close it.
     */
    private void setupMoreMenu() {
        View view = getLayoutInflater().inflate(R.layout.mail_more, null);
        morePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);
        morePopup.setBackgroundDrawable(new BitmapDrawable());

        view.findViewById(R.id.about).setOnClickListener(new AboutClickListener(this));
        view.findViewById(R.id.guide).setOnClickListener(new BbsClickListener(this));
        view.findViewById(R.id.help).setOnClickListener(new HelpClickListener(this));
    }

    /**
     * Builds the four tabs in array order and keeps a reference to the third tab's red dot for
     * RedDotTabClickListener.
     */
    private void setupTabs() {
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        for (int i = 0; i < 4; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]);
            View view = getLayoutInflater().inflate(R.layout.tab, null);
            if (i == 2) {
                redPoint = (TextView) view.findViewById(R.id.red_point);
            }
            ((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(tabIcons[i]);
            ((TextView) view.findViewById(R.id.tab_titile)).setText(tabTitles[i]);
            tabSpec.setIndicator(view);
            tabHost.addTab(tabSpec, tabFragmentClasses[i], null);
        }

        String uid = PrefsUtil.getString(this, "quatenor", "uid", "");
        // The red dot flag is stored per user, in the preference file named by the uid.
        boolean showRedPoint = PrefsUtil.getBoolean(this, uid, "showRed", false);
        if (showRedPoint) {
            redPoint.setVisibility(View.VISIBLE);
        }
        // Replacing the third tab's click handler takes over its normal switching, which is why
        // RedDotTabClickListener sets the tab itself.
        tabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new RedDotTabClickListener(this, uid));
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
    }

    /**
     * Puts the push registration id in the path of an auth/jpush request; RegisterPushCallback
     * receives the result.
     */
    private void registerPush() {
        final String registrationId = JPushInterface.getRegistrationID(this);
        HttpHelper.get(this, AppConfig.getBaseUrl() + "auth/jpush/" + registrationId, new RegisterPushCallback(this));
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms clears both expiry times and exits. For example, a first
        // press at 10000 ms shows the hint, and a press at 11500 ms comes 1500 ms later, so the
        // activity closes. A press at 12100 ms, 2100 ms later, would only show the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppConfig.tokenExpireAt = 0L;
            AppConfig.sessionExpireAt = 0L;
            super.onBackPressed();
        }
    }
}
