package com.quatenor.gk.login;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;
import com.quatenor.gk.user.PersonalInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTestBase {

    @Test
    public void registerOpensPersonalInfo() throws Exception {
        // Built first so the test can check that finishing registration also finishes the login
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = "13900050021";
        register.mobileInput.setText(phone);
        register.sendCodeButton.performClick();
        // The send button turns unclickable once the code request has gone out, so the server
        // holds a code for this phone by the time it is read below.
        waitFor(() -> !register.sendCodeButton.isClickable());
        register.verifyCodeInput.setText(server.lastCode(phone));
        // Five characters are refused. With six, the password check passes and the empty invite
        // code is the next refusal, so the password is checked first.
        register.passwordInput.setText("12345");
        register.registerButton.performClick();
        assertEquals(app.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        register.passwordInput.setText("123456");
        register.registerButton.performClick();
        assertEquals(app.getString(R.string.icode_empty), ShadowToast.getTextOfLatestToast());

        register.inviteCodeInput.setText("000000");
        register.registerButton.performClick();
        waitFor(register::isFinishing);
        assertEquals(PersonalInfoActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Registering leaves the new account logged in, so its profile reports the phone as login
        // name.
        assertEquals(phone, call("GET", "user/profile", null).getJSONObject("result").getString("loginName"));
    }
}
