package com.quatenor.gk.web;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.letter.ReplyActivity;
import com.quatenor.gk.wxapi.WBEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JavascriptBridgeTest extends AppTestBase {
    ActivityController<WebActivity> controller;
    WebActivity web;
    WebView view;

    @Before
    public void openPage() {
        // Every test starts on the test page, and view is that page's WebView.
        controller = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", WebActivityTest.PAGE)).setup();
        web = controller.get();
        view = WebActivityTest.page(web, 0);
    }

    /** Calls NativeMethod.postMessage the way a page does, on a bridge thread, with data a JSON text. */
    private void post(String type, String data) throws Exception {
        // The callbacks are named ok and fail, so answers load as "javascript:ok(...)" or
        // "javascript:fail(...)".
        JSONObject message = new JSONObject().put("type", type).put("successCallback", "ok").put("errorCallback", "fail");
        if (data != null) {
            // data goes in as a JSON string inside the message, not as a nested object. Parsing it
            // first turns the tests' single quotes into double quotes.
            message.put("data", new JSONObject(data).toString());
        }
        JavascriptBridge bridge = (JavascriptBridge) shadowOf(view).getJavascriptInterface("NativeMethod");
        // Calls from a separate thread the way the page does. The join plus idle runs the work
        // posted to the main thread before the checks.
        Thread page = new Thread(() -> bridge.postMessage(message.toString()));
        page.start();
        page.join();
        shadowOf(app.getMainLooper()).idle();
    }

    private String answer() {
        // The answer is the last URL loaded, which is still the page URL if nothing has answered
        // yet.
        return shadowOf(view).getLastLoadedUrl();
    }

    private static String base64(String text) {
        // NO_WRAP keeps line breaks out of the answer.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void toastAnswersAfterTheSnackbarCloses() throws Exception {
        post("toast", "{'message':'已收藏'}");
        // No answer comes until the snackbar closes. After 5000 ms the message is sent back in
        // double quotes.
        assertEquals(WebActivityTest.PAGE, answer());
        pass(5000);
        assertEquals("javascript:ok(\"已收藏\")", answer());
    }

    @Test
    public void inputRefusesEmptyTextAndAnswersBase64() throws Exception {
        // Empty content is refused with a toast and the dialog stays open.
        post("input", "{'title':'签名','content':''}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("签名", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        WebActivityTest.click(dialog, R.id.right_text);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edittext)).setText("见字如面'");
        WebActivityTest.click(dialog, R.id.right_text);
        shadowOf(app.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The text, including its quote, is answered in Base64, so the quote cannot end the script
        // string early.
        assertEquals("javascript:ok('" + base64("见字如面'") + "')", answer());
    }

    /** Weibo answers the page with a new intent, which WBEntryActivity shows and, on success, reports. */
    private void weiboAnswers(Intent answer, String toast) {
        controller.newIntent(answer);
        Intent entry = shadowOf(web).getNextStartedActivity();
        assertEquals(WBEntryActivity.class.getName(), entry.getComponent().getClassName());
        // WBEntryActivity finishes right after showing the result.
        assertTrue(Robolectric.buildActivity(WBEntryActivity.class, entry).setup().get().isFinishing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareReachesTheSdks() throws Exception {
        login("13960000041");
        // A successful Weibo share adds 5 points.
        int before = points();
        String share = "{'title':'纸短情长','descr':'来写信','webpageUrl':'h5/share','platformType':'";
        post("share", share + "QQ'}");
        // The QQ share answers cancel straight away.
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        post("share", share + "sina'}");
        // Feeding back the intent the page sent to Weibo, which has no errCode, reads as a cancel.
        // errCode 0 reads as success.
        weiboAnswers(shadowOf(web).getNextStartedActivity(), "分享取消");
        weiboAnswers(new Intent(app, WebActivity.class).putExtra("com.sina.weibo.sdk.errCode", 0), "分享成功");
        waitFor(() -> points() == before + 5);
        post("share", share + "wechatSession'}");
        // A WeChat session share sends no answer to the page.
        assertEquals(WebActivityTest.PAGE, answer());
    }

    @Test
    public void popupKeepsThePageText() throws Exception {
        post("popup", "{'title':'规则','content':'每天一封'}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("规则", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        EditText content = (EditText) dialog.findViewById(R.id.content);
        content.setText("改过");
        // The popup's text cannot be edited: setText leaves the page's content.
        assertEquals("每天一封", content.getText().toString());
    }

    @Test
    public void moodcardAnswersTheDroppedCellAndChosenMood() throws Exception {
        post("moodcard", "{'typeArr':[1,2,3,4,5,6,7,8]}");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View card = popup.getContentView();
        // Lays out the grids so their children have positions before the click and the drag.
        shadowOf(app.getMainLooper()).idle();
        GridView moods = (GridView) card.findViewById(R.id.gridview2);
        // Position 2 of typeArr is type 3, the type in the answer.
        moods.performItemClick(moods.getChildAt(2), 2, 2);
        GridView grid = (GridView) card.findViewById(R.id.gridview);
        // Drops from child 4 onto child 0, which the answer gives as index 1.
        View center = grid.getChildAt(4), target = grid.getChildAt(0);
        drag(grid, MotionEvent.ACTION_DOWN, center.getLeft() + center.getWidth() / 2, center.getTop() + center.getHeight() / 2);
        drag(grid, MotionEvent.ACTION_UP, target.getLeft() + target.getWidth() / 2, target.getTop() + target.getHeight() / 2);
        WebActivityTest.click(ShadowDialog.getLatestDialog(), R.id.dialog_positive);
        shadowOf(app.getMainLooper()).idle();
        assertEquals("javascript:ok('{\"index\":1,\"type\":3}')", answer());
        assertFalse(popup.isShowing());
    }

    private static void drag(View grid, int action, float x, float y) {
        // Down and up both use time 0, because only the coordinates matter here.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void versionAnswersTheAppVersion() throws Exception {
        post("version", "{}");
        JSONObject version = new JSONObject().put("versionType", "0").put("versionName", AppConfig.versionName)
                .put("versionCode", AppConfig.versionCode);
        // quote turns the version JSON into one script string literal.
        assertEquals("javascript:ok(" + JSONObject.quote(version.toString()) + ")", answer());
    }

    @Test
    public void gkalertAnswersOnConfirm() throws Exception {
        post("gkalert", "{'message':'已寄出','confirm':'好'}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button shows the page's confirm text.
        assertEquals("好", ((TextView) WebActivityTest.click(dialog, R.id.dialog_positive)).getText().toString());
        shadowOf(app.getMainLooper()).idle();
        assertEquals("javascript:ok('')", answer());
    }

    @Test
    public void gkconfirmAnswersOnlyOnConfirm() throws Exception {
        post("gkconfirm", "{'message':'确定购买？'}");
        WebActivityTest.click(ShadowDialog.getLatestDialog(), R.id.dialog_negative);
        shadowOf(app.getMainLooper()).idle();
        // Cancel sends no answer, so the last URL is still the page.
        assertEquals(WebActivityTest.PAGE, answer());
        post("gkconfirm", "{'message':'确定购买？'}");
        WebActivityTest.click(ShadowDialog.getLatestDialog(), R.id.dialog_positive);
        shadowOf(app.getMainLooper()).idle();
        assertEquals("javascript:ok('')", answer());
    }

    @Test
    public void gkpromptAnswersTheTextInBase64() throws Exception {
        post("gkprompt", "{'title':'昵称','message':'小明'}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText("小红");
        WebActivityTest.click(dialog, R.id.dialog_positive);
        shadowOf(app.getMainLooper()).idle();
        assertEquals("javascript:ok('" + base64("小红") + "')", answer());
    }

    @Test
    public void letterOpensTheReply() throws Exception {
        post("letter", "{'propId':'2','toUidUUID':'u-42'}");
        Intent reply = shadowOf(web).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("2", reply.getStringExtra("propId"));
        assertEquals("u-42", reply.getStringExtra("toUidUUID"));
    }

    @Test
    public void titleSetsTheTitle() throws Exception {
        post("title", "{'title':'道具商店'}");
        assertEquals("道具商店", WebActivityTest.title(web));
    }

    @Test
    public void submitShowsTextOrIconThatAnswers() throws Exception {
        post("submit", "{'text':'发布'}");
        TextView text = (TextView) web.findViewById(R.id.right_text);
        assertEquals("发布", text.getText().toString());
        text.performClick();
        assertEquals("javascript:ok('')", answer());

        // Reopens the page so the text button does not mix with the icon one.
        openPage();
        post("submit", "{'icon':'" + server.baseUrl() + "image/stamp/1.png'}");
        assertEquals(View.VISIBLE, web.rightView.getVisibility());
        web.rightView.performClick();
        assertEquals("javascript:ok('')", answer());
    }

    @Test
    public void webviewOpensThePropsPage() throws Exception {
        post("webview", "{'url':'https://page.letterbox.example/h5/prop/1'}");
        Intent props = shadowOf(web).getNextStartedActivity();
        assertEquals(PropsWebActivity.class.getName(), props.getComponent().getClassName());
        // The address passes through AppConfig.buildUrl before being handed on.
        assertEquals(AppConfig.buildUrl(web, "https://page.letterbox.example/h5/prop/1"), props.getStringExtra("url"));
    }

    @Test
    public void unknownTypeAndFailureAnswerTheErrorCallback() throws Exception {
        post("moodlist", "{}");
        // An unknown type answers the error callback with a fixed text.
        assertEquals("javascript:fail('示例APP版本过低')", answer());
        // With no data the handler fails, and the error text begins "调用失败, Error: ".
        post("toast", null);
        assertTrue(answer(), answer().startsWith("javascript:fail(\"调用失败, Error: "));
    }
}
