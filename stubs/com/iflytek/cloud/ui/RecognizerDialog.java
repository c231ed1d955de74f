// Stand-in for the iFlytek speech SDK (not served by any registry): there is no speech engine here, so the dialog
// takes typed text instead; OK hands it to the listener as one last result of the form
// {"ws":[{"cw":[{"w":text}]}]}, and closing the dialog otherwise hands nothing.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, final InitListener initListener) {
        super(context);
        final EditText input = new EditText(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String json = "{\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(input.getText().toString()) + "}]}]}";
                input.setText("");
                // Here onError is never called and every result comes with isLast true, unlike the
                // SDK, which reports failures through onError.
                listener.onResult(new RecognizerResult(json), true);
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
        // Ready at once, but told after the constructor returns, as an engine would be.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initListener.onInit(0);
            }
        });
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }
}
