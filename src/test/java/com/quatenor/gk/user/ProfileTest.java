package com.quatenor.gk.user;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;
import com.quatenor.gk.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTestBase {

    /** Types into the latest MessageDialog's input (when text is given) and confirms it. */
    static Dialog confirm(String text) {
        // Uses whichever dialog opened last. A null text leaves its input as it is.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.dialog_input)).setText(text);
        }
        dialog.findViewById(R.id.dialog_positive).performClick();
        return dialog;
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    JSONObject profile() throws Exception {
        return call("GET", "user/profile", null).getJSONObject("result");
    }

    /** The name goes to the server through the dialog; label and prefs follow; a refused name changes nothing. */
    @Test
    public void editName() throws Exception {
        login("13910000011");
        // The saved name fills the dialog's input.
        PrefsUtil.putString(app, "quatenor", "name", "旧名");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TextView name = (TextView) activity.findViewById(R.id.name);

        activity.findViewById(R.id.namelayout).performClick();
        assertEquals("旧名", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input)).getText().toString());
        // The dialog closes on a valid name. The label, the prefs and the server then all hold the
        // new name.
        assertFalse(confirm("新名").isShowing());
        waitFor(() -> name.getText().toString().equals("新名"));
        assertEquals("新名", PrefsUtil.getString(app, "quatenor", "name", ""));
        assertEquals("新名", profile().getString("name"));

        activity.findViewById(R.id.namelayout).performClick();
        // A name of only a space is refused with a toast, and the label and prefs keep the old
        // name.
        confirm(" ");
        waitFor(() -> "落款不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新名", name.getText().toString());
        assertEquals("新名", PrefsUtil.getString(app, "quatenor", "name", ""));
    }

    /** A sign over 25 characters is refused before any request; one of 25 is saved. */
    @Test
    public void editSign() throws Exception {
        login("13910000012");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TextView sign = (TextView) activity.findViewById(R.id.person_sign);
        // Exactly 25 characters, the longest sign allowed.
        String ok = "一二三四五六七八九十一二三四五六七八九十一二三四五";

        activity.findViewById(R.id.signlayout).performClick();
        // One character more is refused before any request is sent.
        confirm(ok + "六");
        assertEquals("签名不得超过25个字", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.signlayout).performClick();
        confirm(ok);
        waitFor(() -> sign.getText().toString().equals(ok));
        assertEquals("签名修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ok, PrefsUtil.getString(app, "quatenor", "sign", ""));
        assertEquals(ok, profile().getString("sign"));
    }

    /** Picking, putting back and picking again, then confirming posts the gender and closes the screen. */
    @Test
    public void chooseGender() throws Exception {
        login("13910000013");
        // An empty gender starts the screen with nothing picked, so enter stays disabled until a
        // pick.
        PrefsUtil.putString(app, "quatenor", "gender", "");
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        View enter = activity.findViewById(R.id.entergorkor);
        assertFalse(enter.isEnabled());

        // Picking female hides the male option. Tapping select_gender brings it back and disables
        // enter again.
        activity.findViewById(R.id.female).performClick();
        assertTrue(enter.isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.male_layout).getVisibility());
        activity.findViewById(R.id.select_gender).performClick();
        assertFalse(enter.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.male_layout).getVisibility());
        activity.findViewById(R.id.male).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.female_layout).getVisibility());

        enter.performClick();
        // The dialog warns that the choice is final.
        assertEquals("确认你是先生？选择后将无法更改！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        confirm(null);
        waitFor(activity::isFinishing);
        // Male is saved as "0", both locally and on the server.
        assertEquals("0", PrefsUtil.getString(app, "quatenor", "gender", ""));
        assertEquals("0", profile().getString("gender"));
    }
}
