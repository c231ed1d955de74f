package com.quatenor.gk.views;

import android.app.Activity;
import android.content.Intent;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;
import com.quatenor.gk.letter.ReadLetterActivity;
import com.quatenor.gk.login.LoginActivity;
import com.quatenor.gk.user.SettingsActivity;
import com.quatenor.gk.util.HttpHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MessageDialogTest extends AppTestBase {

    /** Clicks the dialog's button and checks that the dialog closed. */
    private static void click(int button) {
        // Casting fails if the latest dialog is not a MessageDialog.
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsLogoutDialogRunsItsListeners() throws Exception {
        login("13900050071");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.login_out).performClick();
        // Cancels first, so logout must not happen until the confirm below.
        click(R.id.dialog_negative);
        settings.findViewById(R.id.login_out).performClick();
        click(R.id.dialog_positive);
        // peek leaves the intent in the queue for the next line to take.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(HttpHelper.headers.get("Authorization"));
    }

    @Test
    public void reportDialogRunsItsViewListeners() throws Exception {
        login("13900050072");
        ReadLetterActivity read = Robolectric.buildActivity(ReadLetterActivity.class,
                new Intent(app, ReadLetterActivity.class).putExtra("lid", 1L)).setup().get();
        read.rightView.performClick();
        // The inform item in the menu opens the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.inform).performClick();
        click(R.id.dialog_negative);
        read.rightView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.inform).performClick();
        click(R.id.dialog_positive);
        // The report is answered asynchronously, so the test waits for its toast.
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
