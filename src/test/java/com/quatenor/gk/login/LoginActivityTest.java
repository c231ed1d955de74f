package com.quatenor.gk.login;

import android.app.Activity;
import android.content.Intent;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.Base64Util;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    private static final String SENT = "验证码已发送";

    @Test
    public void newNumberRegistersWithInviteCodeAndLandsOnMain() throws Exception {
        login("13900050001");
        // Reads a logged-in user's invite code before logging out.
        String invite = call("GET", "user/icode", null).getJSONObject("result").getString("icode");
        // Clears the login and the auth header, so the next number starts logged out.
        PrefsUtil.clearPrefs(app, "quatenor");
        HttpHelper.headers.clear();

        String phone = "13900050002";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mobileInput.setText(phone);
        // An 11-digit number enables all three controls.
        assertTrue(login.sendCodeButton.isEnabled() && login.verifyCodeInput.isEnabled() && login.loginButton.isEnabled());
        login.sendCodeButton.performClick();
        // An unregistered number opens the invite-code screen instead of getting a code.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toICode = shadowOf(login).getNextStartedActivity();
        assertEquals(ICodeActivity.class.getName(), toICode.getComponent().getClassName());

        ICodeActivity icode = Robolectric.buildActivity(ICodeActivity.class, toICode).setup().get();
        // One character short, the confirm button stays disabled.
        icode.codeInput.setText(invite.substring(1));
        assertFalse(icode.confirmButton.isEnabled());
        icode.codeInput.setText(invite);
        icode.confirmButton.performClick();
        waitFor(icode::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(icode).getResultCode());

        // Handing back RESULT_OK makes the login screen send the code.
        shadowOf(login).receiveResult(toICode, Activity.RESULT_OK, null);
        waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
        // The resend countdown lasts 60 seconds: after 59 s, 1 s remains, and at 60 s the button
        // is clickable again.
        pass(59000);
        assertEquals("重新发送(1s)", login.sendCodeButton.getText().toString());
        pass(1000);
        assertEquals("重新发送", login.sendCodeButton.getText().toString());
        assertTrue(login.sendCodeButton.isClickable());

        // The stub server keeps the last code sent to each number.
        login.verifyCodeInput.setText(server.lastCode(phone));
        login.loginButton.performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        String uid = PrefsUtil.getString(app, "quatenor", "uid", "");
        String token = PrefsUtil.getString(app, "quatenor", "token", "");
        // The Authorization header is "Basic " plus the base64 of "uid:token".
        assertEquals("Basic " + Base64Util.encode((uid + ":" + token).getBytes()), HttpHelper.headers.get("Authorization"));
        assertEquals(phone, PrefsUtil.getString(app, "quatenor", "loginName", ""));
        assertTrue(AppConfig.loggedIn);
        assertTrue(login.isFinishing());
    }

    @Test
    public void badNumberMissingOrWrongCodeStayOnLogin() throws Exception {
        String phone = "13900050003";
        call("POST", "auth/register", params("phoneNum", phone, "iCode", "000000"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A number starting with 2 instead of 1 is refused, and the send button stays clickable.
        login.mobileInput.setText("2" + phone.substring(1));
        login.sendCodeButton.performClick();
        assertEquals(app.getString(R.string.mobile_error), ShadowToast.getTextOfLatestToast());
        assertTrue(login.sendCodeButton.isClickable());
        // 10 digits disable all three controls.
        login.mobileInput.setText(phone.substring(1));
        assertFalse(login.sendCodeButton.isEnabled() || login.verifyCodeInput.isEnabled() || login.loginButton.isEnabled());

        login.mobileInput.setText(phone);
        login.loginButton.performClick();
        assertEquals(app.getString(R.string.vcode_empty), ShadowToast.getTextOfLatestToast());

        login.sendCodeButton.performClick();
        waitFor(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
        // Picks a code that surely differs from the one sent.
        login.verifyCodeInput.setText("000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        login.loginButton.performClick();
        // The button is disabled while the check runs and enabled again when it fails.
        assertFalse(login.loginButton.isEnabled());
        waitFor(login.loginButton::isEnabled);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", PrefsUtil.getString(app, "quatenor", "uid", ""));

        // A code refused with another error code gives the button back.
        login.sendCodeButton.setClickable(false);
        // The button was made unclickable first, so the callback's reset is what the assert sees.
        new VerifyCodeCallback(login, phone).onSuccess(new JSONObject("{\"status\":0,\"errorCode\":2,\"message\":\"稍后再试\"}"));
        assertTrue(login.sendCodeButton.isClickable());
    }
}
