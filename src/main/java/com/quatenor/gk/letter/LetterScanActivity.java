package com.quatenor.gk.letter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.FontUtil;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.NameFormatter;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.views.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The envelope of the letter: the sender as the recipient's card will show it, the stamp picked
 * from the user's new stamps, and the send button.
 */
public class LetterScanActivity extends BaseActivity {

    View letterLayout;
    TextView stampView, authorView, letterTypeView, signView;
    View deliverView;
    CheckBox checkBox;
    String letterJson, templateId, replyLid, fromUser;
    String propId, toUidUUID;
    /**
     * Empty until a stamp is picked; the letter is not sent without one.
     */
    String stampId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_letter_scan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("信封");

        letterJson = getIntent().getStringExtra("content");
        templateId = getIntent().getStringExtra("templateId");
        replyLid = getIntent().getStringExtra("lid");
        fromUser = getIntent().getStringExtra("fromUser");
        // Only prop letters carry these; the others send them empty.
        propId = getIntent().hasExtra("propId") ? getIntent().getStringExtra("propId") : "";
        toUidUUID = getIntent().hasExtra("toUidUUID") ? getIntent().getStringExtra("toUidUUID") : "";

        letterLayout = findViewById(R.id.letter);
        stampView = (TextView) findViewById(R.id.stamp);
        authorView = (TextView) findViewById(R.id.author);
        letterTypeView = (TextView) findViewById(R.id.lettertype);
        signView = (TextView) findViewById(R.id.person_sign);
        deliverView = findViewById(R.id.deliver);
        checkBox = (CheckBox) findViewById(R.id.keep_draft);

        // If no name is stored, the unknown_quatenor string is used.
        String name = PrefsUtil.getString(this, "quatenor", "name", getString(R.string.unknown_quatenor));
        authorView.setText(FontUtil.applyFontToThirdChar(this, NameFormatter.formatName(name)));
        signView.setText(FontUtil.buildFontSpans(this, PrefsUtil.getString(this, "quatenor", "sign", "")));
        if (!TextUtils.isEmpty(propId)) {
            letterTypeView.setText("道具信");
        } else {
            // An empty or missing lid means a letter to a stranger. Otherwise the letter answers
            // fromUser.
            letterTypeView.setText(TextUtils.isEmpty(replyLid) ? "陌生信" : "回信给" + fromUser);
        }

        // Posted, so it runs after the layout pass, when letterLayout has its size.
        letterLayout.post(new LayoutResizeRunnable(this));
        stampView.setOnClickListener(new OpenStampsClickListener(this));
        deliverView.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NewStampsActivity returns the stamp's id and its delivery time in hours (0 for instant).
        if (requestCode == 100 && resultCode == RESULT_OK) {
            stampId = data.getStringExtra("stampId");
            int time = data.getIntExtra("time", 0);
            stampView.setText(time == 0 ? "即时送达" : time + "小时后送达");
            // The send button takes its active colour once a stamp is chosen.
            deliverView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_6B3155));
        }
    }

    /**
     * Posts the letter (head/body/foot JSON) with its paper, stamp, the letter it answers and the
     * prop fields; SendLetterCallback handles the answer.
     */
    void sendLetter() {
        // The dialog is handed to SendLetterCallback together with propId.
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", letterJson);
        params.put("templateId", templateId);
        params.put("stampId", stampId);
        // replyLid is null when the extra is missing, so it is sent as "" instead.
        params.put("lid", TextUtils.isEmpty(replyLid) ? "" : replyLid);
        params.put("propId", propId);
        params.put("toUidUUID", toUidUUID);
        HttpHelper.post(this, AppConfig.getBaseUrl() + "letter", params, new SendLetterCallback(this, dialog, propId), false);
    }
}
