/*
 * Screen where the user enters a code for a phone number supplied by the caller, then posts it to
 * the registration endpoint. onCreate reads the phoneNum extra, binds the views and attaches
 * helper listeners that each hold this activity and read or change its package-private fields. The
 * confirm button and the skip view both go through submitCode, and ICodeSubmitCallback handles the
 * reply, setting RESULT_OK and finishing on success.
 */
package com.quatenor.gk.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class ICodeActivity extends BaseActivity {

	EditText codeInput;
	View codeDivider;
	TextView confirmButton;
	TextView closeButton;

	String phoneNum;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_icode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra returns null when the extra is absent, and that null is what submitCode
		// later puts into the request map.
		phoneNum = getIntent().getStringExtra("phoneNum");
		codeInput = (EditText) findViewById(R.id.icode);
		confirmButton = (TextView) findViewById(R.id.confirm);
		closeButton = (TextView) findViewById(R.id.close);
		codeDivider = findViewById(R.id.icode_divider);
		findViewById(R.id.bbs).setOnClickListener(new BbsClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		codeInput.setOnFocusChangeListener(new ICodeFocusListener(this));
		codeInput.addTextChangedListener(new ICodeTextWatcher(this));
		confirmButton.setOnClickListener(new ICodeResendClickListener(this));
		findViewById(R.id.skip).setOnClickListener(new ICodeSkipClickListener(this));
	}

	/**
	 * Builds a fresh form map on each call, so every tap sends an independent request with the
	 * current phone number, code and imei.
	 */
	void submitCode(String iCode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNum", phoneNum);
		params.put("iCode", iCode);
		params.put("imei", AppConfig.imei);
		HttpHelper.post(this, AppConfig.getBaseUrl() + "auth/register", params, new ICodeSubmitCallback(this),
				false);
	}
}
