/*
 * Sets up a screen where speech recognition adds text to an input field. onCreate finds the field,
 * builds a recognizer dialog and its listeners, and sets a click handler on the recognize view,
 * giving each listener this activity. appendRecognizedText turns a raw recognizer result into
 * text.
 */
package com.quatenor.gk.letter;

import android.os.Bundle;
import android.widget.EditText;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.util.SpeechTextParser;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.ui.RecognizerDialog;

public class DeliverActivity extends BaseActivity {

    EditText inputText;

    RecognizerDialog recognizerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputText = (EditText) findViewById(R.id.enter_text);
        recognizerDialog = new RecognizerDialog(this, new RecognizerInitListener(this));
        recognizerDialog.setListener(new RecognizerResultListener(this));
        findViewById(R.id.recognize).setOnClickListener(new RecognizeClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deliver;
    }

    void appendRecognizedText(RecognizerResult results) {
        String text = SpeechTextParser.parse(results.getResultString());
        inputText.append(text);
        // Moving the caret to the new end keeps it after the appended text, so the user can keep
        // typing from there.
        inputText.setSelection(inputText.length());
    }

}
