/*
 * Edits two kinds of notification settings. Sound, vibrate and no-disturb apply at once: each
 * toggle flips its field, swaps the lock icon, saves the flag and passes the change to
 * PushNotificationUtil. The six category switches come from the server. onCreate requests the
 * config through PushConfigLoadCallback. Each category click sends only that key, as a one-entry
 * JSON "config" parameter, and PushConfigSaveCallback handles the reply.
 */
package com.quatenor.gk.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatenor.gk.R;
import com.quatenor.gk.base.BaseActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.HttpHelper;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.util.PushNotificationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 通知设置
public class NoticeSettingsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Sound, vibrate and no-disturb are local preferences in "quatenor_static". The six category
	 * states belong to the server push config.
	 */
	boolean noDisturbOn;
	boolean soundOn;
	boolean vibrateOn;
	ImageView soundSwitch;
	ImageView vibrateSwitch;
	ImageView noDisturbSwitch;

	
	/**
	 * The fields start at 0 and savePushConfig does not change them. A click made before they are
	 * updated therefore sends 1, and repeated clicks keep sending the same value.
	 */
	int normalState;
	int stampState;
	int articleState;
	int receiveState;
	int propState;
	int commentState;
	
	ImageView normalSwitch;
	ImageView receiveSwitch;
	ImageView stampSwitch;
	ImageView propSwitch;
	ImageView articleSwitch;
	ImageView commentSwitch;
	LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//获取推送配置信息
		requestPushConfig();
		
		showTitle("通知设置");
		
		// With nothing saved, sound and vibrate default to on and no-disturb to off.
		soundOn = PrefsUtil.getBoolean(this, "quatenor_static", "openSound", true);
		vibrateOn = PrefsUtil.getBoolean(this, "quatenor_static", "openVibrate", true);
		noDisturbOn = PrefsUtil.getBoolean(this, "quatenor_static", "openNoDisturb", false);
		
		container = (LinearLayout)findViewById(R.id.layout);
		soundSwitch = (ImageView)findViewById(R.id.soundswitch);
		vibrateSwitch = (ImageView)findViewById(R.id.vibrateswitch);
		noDisturbSwitch = (ImageView)findViewById(R.id.nodisturbswitch);
		
		normalSwitch = (ImageView)findViewById(R.id.normalswitch);
		receiveSwitch = (ImageView)findViewById(R.id.receiveswitch);
		stampSwitch = (ImageView)findViewById(R.id.stampswitch);
		propSwitch = (ImageView)findViewById(R.id.propswitch);
		articleSwitch = (ImageView)findViewById(R.id.articleswitch);
		commentSwitch = (ImageView)findViewById(R.id.commentswitch);
		
		findViewById(R.id.sound).setOnClickListener(this);
		findViewById(R.id.vibrate).setOnClickListener(this);
		findViewById(R.id.nodisturb).setOnClickListener(this);
		
		findViewById(R.id.normal).setOnClickListener(this);
		findViewById(R.id.receive).setOnClickListener(this);
		findViewById(R.id.stamp).setOnClickListener(this);
		findViewById(R.id.prop).setOnClickListener(this);
		findViewById(R.id.article).setOnClickListener(this);
		findViewById(R.id.comment).setOnClickListener(this);
		
		// lock_open marks an enabled switch and lock_close a disabled one.
		soundSwitch.setImageResource((soundOn ? R.drawable.lock_open : R.drawable.lock_close));
		vibrateSwitch.setImageResource((vibrateOn ? R.drawable.lock_open : R.drawable.lock_close));
		noDisturbSwitch.setImageResource(noDisturbOn ? R.drawable.lock_open : R.drawable.lock_close);
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_notice_settings;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sound:
			toggleSound();
			break;
		case R.id.vibrate:
			toggleVibrate();
			break;
		case R.id.nodisturb:
			toggleNoDisturb();
			break;
			
		case R.id.normal:
			// Sends the opposite state: 0 becomes 1, and any non-zero value becomes 0.
			savePushConfig("normal", ((normalState == 0) ? 1 : 0));
			break;
		case R.id.receive:
			savePushConfig("receive", ((receiveState == 0) ? 1 : 0));
			break;
		case R.id.stamp:
			savePushConfig("stamp", (stampState == 0) ? 1 : 0);
			break;
		case R.id.prop:
			savePushConfig("prop", (propState == 0) ? 1 : 0);
			break;
		case R.id.article:
			savePushConfig("article", (articleState == 0) ? 1 : 0);
			break;
		case R.id.comment:
			savePushConfig("comment", (commentState == 0) ? 1 : 0);
			break;
		}
	}
	
	private void toggleSound(){
		soundOn = !soundOn;
		soundSwitch.setImageResource((soundOn ? R.drawable.lock_open : R.drawable.lock_close));
		PrefsUtil.putBoolean(this, "quatenor_static", "openSound", soundOn);
		// Both current flags are passed, so changing sound also re-applies the stored vibrate
		// choice; toggleVibrate does the same the other way.
		PushNotificationUtil.setNotifyPreference(this, soundOn, vibrateOn);
	}
	private void toggleVibrate(){
		vibrateOn = !vibrateOn;
		vibrateSwitch.setImageResource((vibrateOn ? R.drawable.lock_open : R.drawable.lock_close));
		PrefsUtil.putBoolean(this, "quatenor_static", "openVibrate", vibrateOn);
		PushNotificationUtil.setNotifyPreference(this, soundOn, vibrateOn);
	}
	private void toggleNoDisturb(){
		noDisturbOn = !noDisturbOn;
		noDisturbSwitch.setImageResource((noDisturbOn ? R.drawable.lock_open : R.drawable.lock_close));
		PrefsUtil.putBoolean(this, "quatenor_static", "openNoDisturb", noDisturbOn);
		// The no-disturb flag decides the push time window, separately from the sound and vibrate
		// preference.
		PushNotificationUtil.setPushTimeWindow(this, noDisturbOn);
	}
	
	final void requestPushConfig(){
		// Fetches the six category states with a GET on the same path that savePushConfig updates.
		HttpHelper.get(this, AppConfig.getBaseUrl() + "user/push/config", new PushConfigLoadCallback(this), false);
	}
	/**
	 * savePushConfig("stamp", 1) sends config={"stamp":1}, so the other five categories are not
	 * included in the request.
	 */
	private void savePushConfig(String key, int state) {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		try {
			json.put(key, state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("config", json.toString());
		HttpHelper.update(this, AppConfig.getBaseUrl() + "user/push/config", params, new PushConfigSaveCallback(this), false);
	}
}
