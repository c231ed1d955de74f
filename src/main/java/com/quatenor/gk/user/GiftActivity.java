/*
 * Shows the gifts screen, with the gift layout and the gifts title and nothing further.
 */
package com.quatenor.gk.user;

import android.os.Bundle;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;

//礼物
public class GiftActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showTitle(getString(R.string.gifts));
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_gift;
	}
}
