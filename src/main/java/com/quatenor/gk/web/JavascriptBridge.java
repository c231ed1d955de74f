/*
 * Receives JSON messages that pages post through the WebView's JavaScript interface and turns each
 * into native UI: snackbars, dialogs, input and text popups, share calls, new activities, title
 * and toolbar changes, and a drag-and-drop mood card picker. postMessage first moves to the main
 * thread, then parses the message's type, data and callback names and hands them to one private
 * handler. Callback names are passed on to helper runnables and listeners, such as
 * CallbackClickListener, that call back into the page. The mood card picker keeps its drag and
 * selection state in package fields that its adapter, touch and click listener classes read and
 * write.
 */
package com.quatenor.gk.web;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.ShareHelper;
import com.quatenor.gk.base.ShareActivity;
import com.quatenor.gk.letter.ReplyActivity;
import com.quatenor.gk.views.MessageDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptBridge {

    /**
     * Used as the context for dialogs, inflaters and intents, and as the source of the share APIs
     * and listeners.
     */
    ShareActivity activity;
    WebView webView;
    /**
     * The most recently parsed message, kept so the catch block in postMessage can look for an
     * errorCallback.
     */
    JSONObject lastMessage;

    /**
     * moodCardShowing is set to true when showMoodCard begins.
     */
    boolean isDragging, moodCardShowing;
    /**
     * Text of the content box in the popup most recently built by showPopup.
     */
    String popupContent;

    /**
     * Coordinates and offsets shared with the mood card's drag and layout helpers; animateMoodView
     * moves animatedView to offsetX and offsetY.
     */
    int dragOffsetX, centerCellX, centerCellY, inputHeight;
    int selectedIndex, offsetX, offsetY, dropTranslationY;
    // the mood chosen in the colour grid
    int cardType;
    int cardCenterX, cardCenterY, dropTranslationX, dragOffsetY;

    /**
     * animatedView is moved by animateMoodView and restyled by MoodItemClickListener,
     * selectedItemView is the highlighted cell of the colour grid, and AnimationUpdateListener
     * reveals the name label inside moodCardView.
     */
    View moodCardView, animatedView, selectedItemView;

    public JavascriptBridge(ShareActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Expects a JSON string with a type and a data field that is itself a JSON string, plus
     * callback names for some types; any missing required key throws and ends in the catch block.
     */
    @JavascriptInterface
    public void postMessage(final String message) {
        // A page calls in on the WebView's bridge thread; the dialogs and popups below need the
        // UI thread, so the message is handled there, in the order it came.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    postMessage(message);
                }
            });
            return;
        }
        try {
            Log.e("JsBridge", message);

            lastMessage = new JSONObject(message);
            String type = lastMessage.getString("type");
            // data is stored as a string inside the message, so it is parsed a second time, e.g.
            // {"type":"title","data":"{\"title\":\"Hi\"}"} yields a data object with title Hi.
            JSONObject data = new JSONObject(lastMessage.getString("data"));
            switch (type) {
                case "toast":
                    // getString throws when successCallback is absent, so toast, input, moodcard,
                    // version, gkalert, gkconfirm, gkprompt and submit messages need one, while
                    // share, popup, letter, title and webview messages do not.
                    showSnackbar(data.getString("message"), lastMessage.getString("successCallback"));
                    break;
                case "input":
                    showInputPopup(data, lastMessage.getString("successCallback"));
                    break;
                case "share":
                    share(data);
                    break;
                case "popup":
                    showPopup(data);
                    break;
                case "moodcard":
                    showMoodCard(data, lastMessage.getString("successCallback"));
                    break;
                case "version":
                    sendVersionInfo(lastMessage.getString("successCallback"));
                    break;
                case "gkalert":
                    showAlert(data, lastMessage.getString("successCallback"));
                    break;
                case "gkconfirm":
                    showConfirm(data, lastMessage.getString("successCallback"));
                    break;
                case "gkprompt":
                    showPrompt(data, lastMessage.getString("successCallback"));
                    break;
                case "letter":
                    openReply(data);
                    break;
                case "title":
                    setPageTitle(data);
                    break;
                case "submit":
                    handleSubmit(data, lastMessage.getString("successCallback"));
                    break;
                case "webview":
                    openPropsPage(data);
                    break;
                default:
                    // A type not listed above is handed to VersionTooLowTask on the WebView's
                    // queue instead of being ignored.
                    webView.post(new VersionTooLowTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is passed back to the page only when lastMessage carries an
            // errorCallback; CallFailedTask receives the exception.
            if (lastMessage != null && lastMessage.has("errorCallback"))
                webView.post(new CallFailedTask(this, e));
        }
    }

    /**
     * AppConfig.buildUrl turns the page-supplied url into the one PropsWebActivity opens; a
     * missing url arrives as an empty string through optString.
     */
    private void openPropsPage(JSONObject data) {
        String url = data.optString("url");

        Intent intent = new Intent(activity, PropsWebActivity.class);
        intent.putExtra("url", AppConfig.buildUrl(activity, url));
        activity.startActivity(intent);
    }

    private void setPageTitle(JSONObject data) {
        String title = data.optString("title");
        // Posted to the WebView's queue, so the title changes after the current message has been
        // handled.
        webView.post(new SetTitleRunnable(this, title));
    }

    /**
     * Text wins over icon: a non-empty text becomes a right-side button whose click calls
     * successCallback, icon is used only when text is empty, and when both are empty nothing is
     * shown.
     */
    private void handleSubmit(JSONObject data, String successCallback) {
        String text = data.optString("text");
        if (!TextUtils.isEmpty(text)) {
            webView.post(new ShowRightTextRunnable(this, text, successCallback));
        } else {
            String icon = data.optString("icon");
            if (!TextUtils.isEmpty(icon)) {
                webView.post(new ShowRetryTask(this, icon, successCallback));
            }
        }
    }

    /**
     * Sends {versionType:"0", versionName, versionCode} from AppConfig to the named callback
     * through JsonCallbackTask.
     */
    private void sendVersionInfo(String callbackName) {
        JSONObject object = new JSONObject();
        try {
            object.put("versionType", "0");
            object.put("versionName", AppConfig.versionName);
            object.put("versionCode", AppConfig.versionCode);
            webView.post(new JsonCallbackTask(this, callbackName, object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One-button dialog that cannot be dismissed by back or outside taps; title and button text
     * fall back to built-in labels, and the button's listener receives callbackName.
     */
    private void showAlert(JSONObject data, String callbackName) {
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setTitleText(data.optString("title", "提示"));
        messageDialog.setMessage(data.optString("message"));
        messageDialog.setCancelable(false);
        messageDialog.setPositiveButton(data.optString("confirm", "确定"), new DialogConfirmClickListener(this, messageDialog, callbackName));
        messageDialog.show();
    }

    /**
     * Only the confirm button's listener receives callbackName; the cancel button's
     * DismissDialogClickListener gets just the dialog.
     */
    private void showConfirm(JSONObject data, String callbackName) {
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setTitleText(data.optString("title", "提示"));
        messageDialog.setMessage(data.optString("message"));
        messageDialog.setCancelable(false);
        messageDialog.setNegativeButton(data.optString("cancel", "取消"), new DismissDialogClickListener(this, messageDialog));
        messageDialog.setPositiveButton(data.optString("confirm", "确定"), new DialogCallbackClickListener(this, messageDialog, callbackName));
        messageDialog.show();
    }

    /**
     * The message goes through setInputText rather than setMessage, and the confirm listener gets
     * both the dialog and callbackName.
     */
    private void showPrompt(JSONObject data, String callbackName) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleText(data.optString("title", "提示"));
        dialog.setInputText(data.optString("message"));
        dialog.setCancelable(false);
        dialog.setNegativeButton(data.optString("cancel", "取消"), new CancelDialogClickListener(this, dialog));
        dialog.setPositiveButton(data.optString("confirm", "确定"), new EncodedCallbackClickListener(this, dialog, callbackName));
        dialog.show();
    }

    /**
     * Passes toUidUUID and propId to ReplyActivity; keys absent from data are sent as empty
     * strings.
     */
    private void openReply(JSONObject data) {
        Intent reply = new Intent(activity, ReplyActivity.class);
        reply.putExtra("toUidUUID", data.optString("toUidUUID"));
        reply.putExtra("propId", data.optString("propId"));
        activity.startActivity(reply);
    }

    private void showSnackbar(String message, String callback) {
        Snackbar snackbar = Snackbar.make(webView, message, Snackbar.LENGTH_SHORT);
        // The dismiss callback is given both the callback name and the shown message.
        snackbar.setCallback(new SnackbarDismissCallback(this, callback, message));
        snackbar.show();
    }

    /**
     * Builds a dialog from the pop_input layout, with a title, a submit label and an edit box
     * styled from data; each key absent from data falls back to a built-in value.
     */
    private void showInputPopup(JSONObject data, String callbackName) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_input, null);
        //申明dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.mydialog);
        final AlertDialog dialog = builder.create();

        dialog.setView(popupView);

        TextView title, submit;
        final EditText edit;
        title = (TextView) popupView.findViewById(R.id.title);
        submit = (TextView) popupView.findViewById(R.id.right_text);
        edit = (EditText) popupView.findViewById(R.id.edittext);

        // Posted with a 100 ms delay, so it runs after dialog.show() at the end of this method.
        edit.postDelayed(new ShowKeyboardTask(this, edit), 100);

        try {
            title.setText(data.has("title") ? data.getString("title") : "标题");
            submit.setText(data.has("rightBarName") ? data.getString("rightBarName") : "保存");
            edit.setHint(data.has("placeholder") ? data.getString("placeholder") : "请输入内容");
            edit.setHintTextColor(ContextCompat.getColor(activity, R.color.color_9A9A9A));
            // Color.parseColor throws IllegalArgumentException on a malformed colour string; this
            // catch only takes JSONException, so that error reaches postMessage's catch.
            edit.setBackgroundColor(Color.parseColor(data.has("backgroundColor") ? data.getString("backgroundColor") : "#FBF7EC"));
            edit.setTextColor(Color.parseColor(data.has("textColor") ? data.getString("textColor") : "#3A3A3A"));
            // textFont is read as an int and applied through setTextSize(float), whose unit is sp.
            edit.setTextSize(data.has("textFont") ? data.getInt("textFont") : 16);

            edit.setText(data.has("content") ? data.getString("content") : "");
            // Puts the cursor after any preset content.
            edit.setSelection(edit.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        popupView.findViewById(R.id.back).setOnClickListener(new AlertDismissClickListener(this, dialog));

        // The submit listener gets the edit box, the callback name and the dialog, so it can read
        // the text and close the dialog.
        submit.setOnClickListener(new InputSubmitClickListener(this, edit, callbackName, dialog));

        dialog.show();
    }

    /**
     * platformType, title, descr and webpageUrl are all required; a missing key aborts the share
     * and is only printed.
     */
    private void share(JSONObject data) {
        try {
            String shareType = data.getString("platformType");
            String title = data.getString("title");
            String text = data.getString("descr");
            String url = data.getString("webpageUrl");
            // Relative urls get the base url prepended, e.g. "/a.html" becomes
            // AppConfig.getBaseUrl() + "/a.html"; anything starting with http is left as is.
            if (!url.startsWith("http")) {
                url = AppConfig.getBaseUrl() + url;
            }

            // Platform names map to 0 to 3; an unknown name leaves -1, and then the second switch
            // matches no case and nothing is shared.
            int type = -1;
            switch (shareType) {
                case "wechatSession":
                    type = 1;
                    break;
                case "wechatTimeLine":
                    type = 2;
                    break;
                case "QQ":
                    type = 3;
                    break;
                case "sina":
                    type = 0;
                    break;
            }
            switch (type) {
                case 0:
                    ShareHelper.shareToWeibo(activity, url, title, text, activity.weiboApi);
                    break;
                case 1:
                    ShareHelper.shareToWeChat(activity, url, title, text, SendMessageToWX.Req.WXSceneSession);
                    break;
                case 2:
                    ShareHelper.shareToWeChat(activity, url, title, text, SendMessageToWX.Req.WXSceneTimeline);
                    break;
                case 3:
                    ShareHelper.shareToQQ(activity, url, title, text, activity.tencentApi, activity.tencentListener);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with a title and an editable content box; text and colours take built-in
     * values when data omits them.
     */
    private void showPopup(JSONObject data) {
        //申明对象
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View popupView = activity.getLayoutInflater().inflate(R.layout.web_pop, null);
        builder.setView(popupView);
        AlertDialog dialog = builder.create();
        //找到对象
        TextView title = (TextView) popupView.findViewById(R.id.title);
        EditText content = (EditText) popupView.findViewById(R.id.content);
        try {
            title.setText(data.has("title") ? data.getString("title") : "弹出框");
            title.setTextColor(Color.parseColor(data.has("titleColor") ? data.getString("titleColor") : "#3A3A3A"));
            title.setBackgroundColor(Color.parseColor(data.has("titleBackgroundColor") ? data.getString("titleBackgroundColor") : "#FFFFFF"));
            popupContent = data.has("content") ? data.getString("content") : "";
            content.setText(popupContent);
            content.setTextColor(Color.parseColor(data.has("contentColor") ? data.getString("contentColor") : "#3A3A3A"));
            content.setBackgroundColor(Color.parseColor(data.has("contentBackgroundColor") ? data.getString("contentBackgroundColor") : "#FFFFFF"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The watcher is attached after setText, so the initial content does not trigger it.
        content.addTextChangedListener(new PopupTextWatcher(this, content));
        // A click on the popup's root view goes to AlertCloseClickListener with this dialog.
        popupView.setOnClickListener(new AlertCloseClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Opens a full-screen, focusable PopupWindow with a card grid filled from typeArr and a colour
     * grid of eight moods; dismissing it goes to PopupDismissListener with callbackName.
     */
    private void showMoodCard(JSONObject data, String callbackName) {
        try {
            moodCardShowing = true;
            // The two arrays are index-aligned, so one grid position picks both a name and a
            // colour, e.g. position 2 gives 忧伤 and #FFD803.
            String[] moodNames = {"喜悦", "成长", "忧伤", "有趣", "只为你", "秘密", "备忘", "愤怒"};
            String[] moodColors = {"#FF5871", "#FF9655", "#FFD803", "#5C7AF9", "#72EBCA", "#F874B8", "#BC87FB", "#88D9F8"};

            JSONArray typeArr = data.getJSONArray("typeArr");

            View view = LayoutInflater.from(activity).inflate(R.layout.moodcard, null);
            PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setAnimationStyle(R.style.pop_input_anim);

            popup.setOnDismissListener(new PopupDismissListener(this, callbackName));

            View moodBar = view.findViewById(R.id.mood);
            GridView gridView = (GridView) view.findViewById(R.id.gridview);
            GridView moodGrid = (GridView) view.findViewById(R.id.gridview2);

            view.findViewById(R.id.back).setOnClickListener(new PopupCloseClickListener(this, popup));

            MoodCardAdapter adapter = new MoodCardAdapter(this, moodColors, typeArr, moodNames);
            gridView.setAdapter(adapter);

            // Both layout tasks are posted, so they run only after this method returns and
            // showAtLocation has added the popup's view.
            gridView.post(new CardLayoutTask(this, gridView));

            MoodColorAdapter moodAdapter = new MoodColorAdapter(this, moodColors);
            moodGrid.setAdapter(moodAdapter);

            moodGrid.post(new FirstChildHighlightTask(this, moodGrid));

            // CardDragListener handles touches on the card grid and gets the popup and callback
            // name.
            gridView.setOnTouchListener(new CardDragListener(this, gridView, callbackName, popup));

            moodGrid.setOnItemClickListener(new MoodItemClickListener(this, moodBar, moodColors, moodNames));

            moodBar.setOnClickListener(new MoodPopupClickListener(this));

            // Placed at 0,0 in the WebView's window; with MATCH_PARENT size it covers the page.
            popup.showAtLocation(webView, Gravity.NO_GRAVITY, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves animatedView from its current translation to (offsetX, offsetY), with both axes
     * running together; animatedView and the offsets must be set before the call.
     */
    final void animateMoodView() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(animatedView, "translationX", animatedView.getTranslationX(), offsetX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(animatedView, "translationY", animatedView.getTranslationY(), offsetY);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.start();

        // Only the X animator reports updates, so AnimationUpdateListener checks the horizontal
        // position alone.
        animatorX.addUpdateListener(new AnimationUpdateListener(this));
    }

}
