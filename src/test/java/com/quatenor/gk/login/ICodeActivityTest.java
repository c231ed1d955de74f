package com.quatenor.gk.login;

import android.app.Activity;
import android.content.Intent;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ICodeActivityTest extends AppTestBase {

    private ICodeActivity open(String phone) {
        Intent intent = new Intent(app, ICodeActivity.class).putExtra("phoneNum", phone);
        return Robolectric.buildActivity(ICodeActivity.class, intent).setup().get();
    }

    @Test
    public void skipRegistersTheNumber() throws Exception {
        ICodeActivity icode = open("13900050011");
        // Skip registers the number without an invite code; auth/vcode then reports status 1 for
        // it.
        icode.findViewById(R.id.skip).performClick();
        waitFor(icode::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(icode).getResultCode());
        assertEquals(1, call("GET", "auth/vcode?phoneNum=13900050011", null).getInt("status"));
    }

    @Test
    public void refusedCodeShowsTheServersMessage() throws Exception {
        ICodeActivity icode = open("13900050012");
        // The stub server has no such code, and its message is toasted as it stands.
        icode.codeInput.setText("ZZZZZZ");
        icode.confirmButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the screen open.
        assertFalse(icode.isFinishing());
    }

    @Test
    public void forumLinkAndClose() {
        ICodeActivity icode = open("13900050013");
        icode.findViewById(R.id.bbs).performClick();
        Intent forum = shadowOf(icode).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("https://bbs.forum.example", forum.getDataString());
        icode.closeButton.performClick();
        assertTrue(icode.isFinishing());
        // Close returns RESULT_CANCELED, unlike skip and a confirmed code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(icode).getResultCode());
    }
}
