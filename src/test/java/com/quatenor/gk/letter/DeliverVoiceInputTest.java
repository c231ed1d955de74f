package com.quatenor.gk.letter;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** DeliverActivity's voice input through the recognizer dialog. */
public class DeliverVoiceInputTest extends AppTestBase {

    @Test
    public void recognizedSpeechIsAppendedToTheText() throws Exception {
        DeliverActivity activity = Robolectric.buildActivity(DeliverActivity.class).setup().get();
        EditText text = (EditText) activity.findViewById(R.id.enter_text);
        text.setText("你好，");
        activity.findViewById(R.id.recognize).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content holds one group: the text field first, then the button that submits
        // it.
        ViewGroup speech = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) speech.getChildAt(0)).setText("今天天气很好");
        speech.getChildAt(1).performClick();
        // Recognized text is appended to the existing text, and the cursor moves to the end.
        assertEquals("你好，今天天气很好", text.getText().toString());
        assertEquals(text.length(), text.getSelectionStart());
    }
}
