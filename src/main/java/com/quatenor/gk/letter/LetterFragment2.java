/*
 * Fetches the letter list from the server, builds one card view per letter and shows the cards in
 * a ViewPager with a row of dot indicators below it. loadLetters sends a GET whose
 * LetterLoadCallback calls renderLetters. renderLetters rebuilds letterViews and the dots in the
 * same order, so one index addresses both, then setupPager installs an adapter and listeners that
 * are each built around this fragment and share its fields. Deletion runs through confirmDelete's
 * dialog to deleteLetter, which sends a DELETE with the id stored in the card's tag. removeLetter,
 * also reached from onActivityResult, drops the card and its dot and animates a neighbour into
 * place.
 */
package com.quatenor.gk.letter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.FontUtil;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.NameFormatter;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.views.MessageDialog;
import com.quatenor.gk.views.shadow.ShadowBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterFragment2 extends Fragment {
    /**
     * Card views in pager order; renderLetters refills it and removeLetter shrinks it.
     */
    List<View> letterViews;
    private PagerAdapter pagerAdapter;
    LinearLayout indicatorLayout;
    View emptyView;
    ImageView deleteButton;
    /**
     * Index of the card that onResume marks as replied; it is checked against the list size there
     * before use.
     */
    int currentIndex;
    /**
     * Scale that side cards start from in the removeLetter and showLetterAt animations.
     */
    float scaleFactor = 0.9f;
    int downY;
    boolean swiping;
    int touchSlop;
    Handler handler;
    Runnable longPressRunnable;
    int dragDy;
    int dragDx;
    int lastY;
    int lastX;
    private ViewPager pager;
    int downX;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_letter, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
        emptyView = rootView.findViewById(R.id.emptyLayout);
        deleteButton = (ImageView) rootView.findViewById(R.id.delete);
        // touchSlop is the system's minimum move distance for a gesture, read once here.
        touchSlop = ViewConfiguration.get(AppConfig.mainActivity).getScaledTouchSlop();
        handler = new Handler();

        // The list must exist before any reply arrives, because renderLetters clears it and
        // onResume reads its size.
        letterViews = new ArrayList<>();
        loadLetters();
        return rootView;
    }



    /**
     * When the fragment is shown again, it reloads if the activity set needsRefresh
     * (LetterLoadCallback clears that flag on success) and reopens a pending guide. When it is
     * hidden with the guide on screen, the guide is hidden and marked pending so it returns on the
     * next show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (AppConfig.mainActivity.needsRefresh) {
                loadLetters();
            }
            if (AppConfig.mainActivity.letterGuidePending) {
                AppConfig.mainActivity.showGuideTip(1);
            }
        } else {
            if (AppConfig.mainActivity.letterGuideView != null && AppConfig.mainActivity.letterGuideView.getVisibility() == View.VISIBLE) {
                AppConfig.mainActivity.letterGuideView.setVisibility(View.GONE);
                AppConfig.mainActivity.letterGuidePending = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after use so the badge is set only once; the size check guards
        // against an empty or shorter list.
        if (AppConfig.mainActivity.showReplied && letterViews.size() > currentIndex) {
            letterViews.get(currentIndex).findViewById(R.id.replied).setVisibility(View.VISIBLE);
            AppConfig.mainActivity.showReplied = false;
        }
    }

    private void loadLetters() {
        // The reply goes to LetterLoadCallback, which passes the "result" array to renderLetters.
        HttpHelper.get(AppConfig.mainActivity, AppConfig.getBaseUrl() + "letter", new LetterLoadCallback(this), false);
    }

    void renderLetters(final JSONArray lettersArray) {
        if (lettersArray.length() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Both collections are cleared first so that repeated loads do not add duplicate cards or
        // dots.
        letterViews.clear();
        indicatorLayout.removeAllViews();
        // Letter cards keep a 2:3 ratio and are centred vertically in the pager.
        pager.setPadding(0, (pager.getHeight() - (int) (pager.getWidth() * 1.5)) / 2, 0, 0);
        // lp is shared by every card. For example, a 600x1000 pager gives 600x900 cards and a top
        // padding of 50. Both need the pager to be laid out already, since getWidth returns 0
        // before layout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pager.getWidth(), (int) (pager.getWidth() * 1.5));
        int pagerWidth = pager.getWidth();

        try {
            // Text sizes scale from a 600 px base width. For example, a 900 px pager gives a ratio
            // of 1.5, so the author text is 54 px, the type 36 px and the sign 48 px.
            float ratio = pagerWidth / 600f;
            for (int i = 0; i < lettersArray.length(); i++) {
                final JSONObject letter = lettersArray.getJSONObject(i);
                JSONObject stampStyle = letter.getJSONObject("stampStyle");
                // The card is inflated without a parent, so its layout parameters are set
                // explicitly on the next lines.
                View view = AppConfig.mainActivity.getLayoutInflater().inflate(R.layout.fragment_letter_item, null);

                PercentRelativeLayout details = (PercentRelativeLayout) view.findViewById(R.id.letter);
                details.setLayoutParams(lp);
                ShadowBuilder.of(details)
                        .setShapeRadius(dpToPx(6))
                        .setShadowColor(Color.parseColor("#D6D6D6"))
                        .setShadowRadius(dpToPx(5))
                        .setOffsetX(0)
                        .setOffsetY(dpToPx(2))
                        .apply();

                final ImageView stampImage = (ImageView) view.findViewById(R.id.stamp);
                HttpHelper.loadImage(stampImage, stampStyle.getString("stampStyleImage") + "?s=200");
                ImageView postmark = (ImageView) view.findViewById(R.id.postmark);
                ImageView replied = (ImageView) view.findViewById(R.id.replied);
                // The replied badge shows for any nonzero "replyed" value.
                replied.setVisibility(letter.getInt("replyed") == 0 ? View.GONE : View.VISIBLE);

                // The postmark image is picked by the letter's creation date.
                String imgUrl;
                String date = letter.getString("createTime");
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // createTime must match "yyyy-MM-dd HH:mm:ss"; its day is reformatted as an
                    // eight-digit yyyyMMdd stamp inside the postmark file name.
                    imgUrl = "https://file.letterbox.example/image/postmark" + new SimpleDateFormat("yyyyMMdd").format(formatter.parse(date)) + ".png";
                } catch (ParseException e) {
                    e.printStackTrace();
                    // If parsing fails, a fixed postmark image is used instead of aborting the
                    // card.
                    imgUrl = "https://file.letterbox.example/image/postmark20170101.png";
                }
                HttpHelper.loadImage(postmark, imgUrl, 0);

                JSONObject user = letter.getJSONObject("fromUser");
                String name = user.getString("name");
                int gender = user.getInt("gender");

                Typeface typeface = Typeface.createFromAsset(AppConfig.mainActivity.getAssets(), "fonts/fzhkaishu.ttf");
                TextView author = (TextView) view.findViewById(R.id.author);
                author.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * ratio);
                author.setText(FontUtil.applyFontToThirdChar(AppConfig.mainActivity, NameFormatter.formatName(name)));
                TextView type = (TextView) view.findViewById(R.id.lettertype);
                type.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * ratio);
                type.setText(letter.getString("letterTypeName"));

                View authorLayout = view.findViewById(R.id.author_layout);
                View signLayout = view.findViewById(R.id.fate_layout);
                TextView signText = (TextView) view.findViewById(R.id.person_sign);
                signText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * ratio);
                signText.setTypeface(typeface);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                // Only genders 0 and 1 are coloured; any other value keeps the layout's default
                // look. mutate() gives this card its own drawable state, so the colour change does
                // not spread to other cards that share the drawable.
                if (gender == 0) {
                    GradientDrawable gd = (GradientDrawable) signLayout.getBackground().mutate();
                    gd.setColor(ContextCompat.getColor(AppConfig.mainActivity, R.color.color_male));
                    GradientDrawable gd2 = (GradientDrawable) authorLayout.getBackground().mutate();
                    gd2.setStroke(AppConfig.mainActivity.getResources().getDimensionPixelSize(R.dimen.dimens_0_5dp), ContextCompat.getColor(AppConfig.mainActivity, R.color.color_male));
                    signText.setTextColor(ContextCompat.getColor(AppConfig.mainActivity, R.color.color_male));
                    image.setImageResource(R.drawable.letter_male);
                } else if (gender == 1) {
                    GradientDrawable gd = (GradientDrawable) signLayout.getBackground().mutate();
                    gd.setColor(ContextCompat.getColor(AppConfig.mainActivity, R.color.color_female));
                    GradientDrawable gd2 = (GradientDrawable) authorLayout.getBackground().mutate();
                    gd2.setStroke(AppConfig.mainActivity.getResources().getDimensionPixelSize(R.dimen.dimens_0_5dp), ContextCompat.getColor(AppConfig.mainActivity, R.color.color_female));
                    signText.setTextColor(ContextCompat.getColor(AppConfig.mainActivity, R.color.color_female));
                    image.setImageResource(R.drawable.letter_female);
                }
                String sign = letter.getString("letterSign");
                signText.setGravity(Gravity.CENTER);
                signText.setText(FontUtil.buildFontSpans(AppConfig.mainActivity, sign));
                // The tag holds the letter id as a Long; deleteLetter reads it back from here.
                view.setTag(letter.getLong("lid"));
                letterViews.add(view);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // finally installs the pager and dots even after a JSON error, so the cards built so
            // far are still shown.
            setupPager();
            addIndicators();
        }
    }

    /**
     * Adds one 10dp dot per card with 7.5dp margins on each side; only the first dot is solid,
     * matching the pager's first page.
     */
    private void addIndicators() {
        for (int i = 0; i < letterViews.size(); i++) {
            ImageView indicator = new ImageView(AppConfig.mainActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppConfig.mainActivity.getResources().getDimensionPixelSize(R.dimen.dimens_10dp),
                    AppConfig.mainActivity.getResources().getDimensionPixelSize(R.dimen.dimens_10dp)
            );
            params.setMargins(AppConfig.mainActivity.getResources().getDimensionPixelSize(R.dimen.dimens_7_5dp), 0, AppConfig.mainActivity.getResources().getDimensionPixelSize(R.dimen.dimens_7_5dp), 0);
            indicator.setLayoutParams(params);
            if (i == 0) {
                indicator.setImageResource(R.drawable.point_solid);
            } else {
                indicator.setImageResource(R.drawable.point_stroke);
            }
            indicatorLayout.addView(indicator);
        }

    }

    private void setupPager() {
        // A new adapter is created on every render, built around this fragment.
        pagerAdapter = new LetterPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(AppConfig.mainActivity.getResources().getDimensionPixelSize(R.dimen.pager_margin));
        // Keeps two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);

        pager.setPageTransformer(true, new ScalePageTransformer(this));

        pager.setOnTouchListener(new CancelLongPressListener(this));


        pager.addOnPageChangeListener(new PointIndicatorListener(this));
        // The letter guide is shown only once, when there is at least one letter and the
        // "guideLetter" preference is still empty; storing "false" afterwards blocks it on later
        // loads.
        if (letterViews.size() > 0 && TextUtils.isEmpty(PrefsUtil.getString(AppConfig.mainActivity, "quatenor_static", "guideLetter", ""))) {
            AppConfig.mainActivity.showGuideTip(1);
            PrefsUtil.putString(AppConfig.mainActivity, "quatenor_static", "guideLetter", "false");
        }
    }

    /**
     * Attaches a LetterTouchListener tied to the card's position; the card is made clickable
     * first.
     */
    void setupDragToDelete(View targetView, final int position) {
        targetView.setClickable(true);
        targetView.setOnTouchListener(new LetterTouchListener(this, position));
    }

    /**
     * All three dialog listeners receive the same target view and position: the negative button
     * gets ReportConfirmListener, the positive button DeleteConfirmListener, and cancelling the
     * dialog DialogCancelListener.
     */
    void confirmDelete(final View target, final int position) {
        MessageDialog confirmDialog = new MessageDialog(AppConfig.mainActivity);
        confirmDialog.setMessage("确定删除这封信？");
        confirmDialog.setNegativeButton("取消", new ReportConfirmListener(this, confirmDialog, target, position));
        confirmDialog.setPositiveButton("确定", new DeleteConfirmListener(this, confirmDialog, target, position));
        confirmDialog.setOnCancelListener(new DialogCancelListener(this, target, position));
        confirmDialog.show();
    }

    /**
     * Animates the view's scaleX from scaleFactor back to 1. The parent's scroll offsets are
     * captured at the start and given to ScaleUpdateListener. The method also shows the dots,
     * makes both neighbours visible and hides the delete button.
     */
    final void showLetterAt(final View view, int position) {
        final ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", scaleFactor, 1);
        final int scrollX = ((View) view.getParent()).getScrollX();
        final int scrollY = ((View) view.getParent()).getScrollY();
        scaleAnimator.addUpdateListener(new ScaleUpdateListener(this, view, scrollX, scrollY));
        scaleAnimator.start();
        indicatorLayout.setVisibility(View.VISIBLE);
        if (position - 1 >= 0) {
            View letter = letterViews.get(position - 1);
            letter.setVisibility(View.VISIBLE);

        }
        if (position + 1 < letterViews.size()) {
            View letter = letterViews.get(position + 1);
            letter.setVisibility(View.VISIBLE);
        }
        deleteButton.setVisibility(View.GONE);
    }

    final void deleteLetter(View target, final int position) {
        // The tag holds a boxed Long set in renderLetters, and the cast unboxes it. The id is
        // captured before the request so the callback keeps it even if the list changes.
        final long lid = (long) letterViews.get(position).getTag();
        HttpHelper.delete(AppConfig.mainActivity, AppConfig.getBaseUrl() + "letter/" + lid, new LetterRequestCallback(this, lid, position, target), false);
    }

    void removeLetter(final int position) {
        // The card and its dot are removed at the same index, so the two must still be in step
        // when this runs.
        letterViews.remove(position);
        indicatorLayout.removeViewAt(position);
        indicatorLayout.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);

        // The adapter is notified before the neighbours are animated, so it sees the shortened
        // list.
        pagerAdapter.notifyDataSetChanged();
        if (letterViews.size() > 0) {
            // The last letter was removed: slide the previous one in from the left,
            // otherwise slide the following one in from the right.
            if (position == letterViews.size()) {
                letterViews.get(position - 1).setVisibility(View.VISIBLE);
                ((ImageView) indicatorLayout.getChildAt(position - 1)).setImageResource(R.drawable.point_solid);
                ObjectAnimator transition = ObjectAnimator.ofFloat(letterViews.get(position - 1), "translationX", -letterViews.get(position - 1).getWidth() - pager.getPageMargin(), 0);
                ObjectAnimator scale = ObjectAnimator.ofFloat(letterViews.get(position - 1), "scaleY", scaleFactor, 1);
                AnimatorSet set = new AnimatorSet();
                if (position - 2 >= 0) {
                    ObjectAnimator leftTransition = ObjectAnimator.ofFloat(letterViews.get(position - 2), "translationX", -letterViews.get(position - 2).getWidth() - pager.getPageMargin(), 0);
                    set.playTogether(transition, scale, leftTransition);
                } else {
                    set.playTogether(transition, scale);
                }
                set.start();
            } else {
                letterViews.get(position).setVisibility(View.VISIBLE);
                if (position - 1 >= 0) {
                    letterViews.get(position - 1).setVisibility(View.VISIBLE);
                    // A left neighbour at full height is set to scaleFactor, the same scale the
                    // incoming card starts from.
                    if (letterViews.get(position - 1).getScaleY() == 1) {
                        letterViews.get(position - 1).setScaleY(scaleFactor);
                    }
                }

                ((ImageView) indicatorLayout.getChildAt(position)).setImageResource(R.drawable.point_solid);
                ObjectAnimator transition = ObjectAnimator.ofFloat(letterViews.get(position), "translationX", letterViews.get(position).getWidth() + pager.getPageMargin(), 0);
                ObjectAnimator scale = ObjectAnimator.ofFloat(letterViews.get(position), "scaleY", scaleFactor, 1);
                AnimatorSet set = new AnimatorSet();
                if (position + 1 < letterViews.size()) {
                    ObjectAnimator rightTransition = ObjectAnimator.ofFloat(letterViews.get(position + 1), "translationX", letterViews.get(position + 1).getWidth() + pager.getPageMargin(), 0);
                    set.playTogether(transition, scale, rightTransition);
                } else {
                    set.playTogether(transition, scale);
                }
                set.start();
            }

        } else {
            // No letters remain, so the empty view is shown.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public int dpToPx(float dp) {
        float density = AppConfig.mainActivity.getResources().getDisplayMetrics().density;
        // Rounds half up; for example, 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of OK removes the card at the returned "position" extra, which defaults to 0.
        // Clearing showReplied first keeps the following onResume from marking the card that now
        // takes that index.
        if (resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("position", 0);
            AppConfig.mainActivity.showReplied = false;
            removeLetter(position);
        }
    }
}
