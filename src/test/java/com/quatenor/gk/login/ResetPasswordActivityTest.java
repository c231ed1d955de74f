package com.quatenor.gk.login;

import com.quatenor.gk.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ResetPasswordActivityTest extends AppTestBase {

    /** The password the server holds for the phone (the server has no call that shows it). */
    private String serverPassword(String phone) throws Exception {
        // StubServer's users are read through private fields, so each stored user must have
        // "phone" and "password" fields or getDeclaredField throws.
        Field users = StubServer.class.getDeclaredField("users");
        users.setAccessible(true);
        for (Object user : ((Map<?, ?>) users.get(server)).values()) {
            Field p = user.getClass().getDeclaredField("phone"), pw = user.getClass().getDeclaredField("password");
            p.setAccessible(true);
            pw.setAccessible(true);
            if (phone.equals(p.get(user))) {
                return (String) pw.get(user);
            }
        }
        // No user has this phone.
        return null;
    }

    @Test
    public void resetChangesThePasswordTheServerHolds() throws Exception {
        String phone = "13900050031";
        // Creates the account through the API, so the screen has a phone to reset.
        call("POST", "auth/register", params("phoneNum", phone, "iCode", "000000"));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        reset.mobileInput.setText(phone);
        reset.sendCodeButton.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.sendCodeButton.isClickable());
        // The resend lock lasts 120 s: still locked at 119000 ms, open again with the resend label
        // after 1000 ms more.
        pass(119000);
        assertFalse(reset.sendCodeButton.isClickable());
        pass(1000);
        assertEquals("重新发送", reset.sendCodeButton.getText().toString());
        assertTrue(reset.sendCodeButton.isClickable());

        // A fresh code was issued by the send click above.
        reset.verifyCodeInput.setText(server.lastCode(phone));
        reset.passwordInput.setText("secret99");
        reset.resetButton.performClick();
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret99", serverPassword(phone));
    }
}
