package com.quatenor.gk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.quatenor.gk.R;

/**
 * Dialog with a title, a message or an input line, and up to two buttons.
 */
public class MessageDialog extends Dialog {
    public interface DialogClickListener {
        void onClick(MessageDialog dialog, View v);
    }

    /**
     * Only the title is set unconditionally; the message, the input line and each button are made
     * visible by their setters, and nothing here hides them again.
     */
    final TextView titleView, messageView, negativeView, positiveView;
    final EditText inputView;

    public MessageDialog(Context context) {
        super(context);
        // Must run before setContentView: the platform throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        inputView = (EditText) findViewById(R.id.dialog_input);
        negativeView = (TextView) findViewById(R.id.dialog_negative);
        positiveView = (TextView) findViewById(R.id.dialog_positive);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setInputText(String text) {
        inputView.setText(text);
        inputView.setVisibility(View.VISIBLE);
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        showButton(positiveView, text, listener);
    }

    public void setPositiveButton(String text, DialogClickListener listener) {
        showButton(positiveView, text, wrap(listener));
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        showButton(negativeView, text, listener);
    }

    public void setNegativeButton(String text, DialogClickListener listener) {
        showButton(negativeView, text, wrap(listener));
    }

    /**
     * The buttons never dismiss the dialog themselves; the listener has to. Setting a click
     * listener also makes the view clickable.
     */
    static void showButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Hands this dialog to the handler so it can read getInputText or dismiss. The listener is
     * only used when the button is clicked.
     */
    View.OnClickListener wrap(final DialogClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(MessageDialog.this, v);
            }
        };
    }
}
