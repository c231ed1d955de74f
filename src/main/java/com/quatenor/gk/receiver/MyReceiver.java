/*
 * Handles JPush broadcasts. It saves the registration id, buffers custom messages, records each
 * incoming notification in a per-user JSON array in preferences, and routes a tapped notification
 * to a screen. Custom messages and notifications are joined by msg id through the static
 * pendingMessages object: a message that arrived before its notification supplies the code and
 * params stored with that notice. When a notification is opened, the stored notice with the same
 * msg id is marked read, and its code picks the target activity and extras. With no stored uid,
 * the tap opens the splash screen instead.
 */
package com.quatenor.gk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.quatenor.gk.MainActivity;
import com.quatenor.gk.SplashActivity;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.LogoutHelper;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.user.NewStampsActivity;
import com.quatenor.gk.user.StampsCollectionActivity;
import com.quatenor.gk.web.WebActivity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	
	/**
	 * Maps msg id to the raw custom message text. It is static, so it lasts only as long as the
	 * process. An entry is removed when its notification is recorded, but not for code 9, which
	 * returns before removal.
	 */
	static JSONObject pendingMessages = new JSONObject();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			PrefsUtil.putString(context, "jpush", "regId", regId);
			
			
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

			Log.e("dbg", printBundle(bundle));
			
			// 自定义消息不会展示在通知栏，完全要开发者写代码去处理
			
			if (pendingMessages == null) {
				pendingMessages = new JSONObject();
			}
			try {
				// A repeated msg id overwrites the earlier message. The text stays a string and is
				// parsed only when the matching notification arrives.
				pendingMessages.put(bundle.getString(JPushInterface.EXTRA_MSG_ID), bundle.getString(JPushInterface.EXTRA_MESSAGE));
				Log.e("dbg json", pendingMessages.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.e("dbg notice", printBundle(bundle));

			JSONArray notices;
			try {
				// Notices are stored under the current uid, read from the "quatenor" preferences. An
				// empty uid still gets its own store.
				String uid = PrefsUtil.getString(context, "quatenor", "uid", "");
				String noticeList = PrefsUtil.getString(context, uid, "notices", "");
				// An empty store starts a new array. Otherwise the stored text is parsed, and a
				// parse failure jumps to the catch, so this notice is not saved.
				if (TextUtils.isEmpty(noticeList)) {
					notices = new JSONArray();
				} else {
					notices = new JSONArray(noticeList);
				}
				JSONObject notice = new JSONObject();
				notice.put("data", bundle.getString(JPushInterface.EXTRA_ALERT));
				String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
				notice.put("msgId", msgId);
				// Only a notification whose custom message arrived first gets a code and params.
				// Otherwise the notice holds just data, msgId, hasRead and time, and opening it
				// later falls to code 0.
				if (pendingMessages.has(msgId)) {
					JSONObject json = new JSONObject(pendingMessages.getString(msgId));
					// optInt gives 0 when messageCode is missing or not a number.
					int code = json.optInt("messageCode");
					notice.put("code", code);
					
					if (code == 1) {
						AppConfig.lastRefreshTime = 0L;
					}
					
					// Code 9 only raises the red-dot flag. It sets showRed for the user, shows
					// MainActivity's red point if that view exists, and returns without storing
					// the notice.
					if (code == 9) {
						PrefsUtil.putBoolean(context, uid, "showRed", true);
						
						if (AppConfig.mainActivity != null && AppConfig.mainActivity.redPoint != null) {
							AppConfig.mainActivity.redPoint.setVisibility(View.VISIBLE);
						}
						
						return;
					}
					
					// optJSONObject yields null when messageParams is missing or not an object,
					// and putting null leaves no "params" key.
					notice.put("params", json.optJSONObject("messageParams"));
					pendingMessages.remove(msgId);
					
					Log.e("dbg  jjjj", notice.toString());
				}
				
				// Notices are appended in arrival order, so the newest is last; NoticeActivity
				// shows them in reverse.
				notice.put("hasRead", false);
				notice.put("time", System.currentTimeMillis());
				notices.put(notice);
				PrefsUtil.putString(context, uid, "notices", notices.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			
			Log.e("dbg notice open", printBundle(bundle));
			
			Intent i;
			
			String uid =  PrefsUtil.getString(context, "quatenor", "uid", "");
			
			// Any login screen still open is finished so the splash screen starts the flow again.
			if (TextUtils.isEmpty(uid)) {
				i = new Intent(context, SplashActivity.class);
				
				if (LogoutHelper.loginActivity != null) {
					LogoutHelper.loginActivity.finish();
				}
			} else {
				i = new Intent(context, MainActivity.class);
				String noticeList = PrefsUtil.getString(context, uid, "notices", "");
				JSONObject params = new JSONObject();
				int code = 0;
				
				try {
					// An empty stored list makes this constructor throw. The catch then skips the
					// save, code stays 0, and MainActivity opens with no extra.
					JSONArray notices = new JSONArray(noticeList);
					// The search starts at the end, where the newest notices are. The first msg id
					// match is marked read, and the array is written back even if nothing matched.
					for (int j = notices.length() - 1; j >= 0; j--) {
						JSONObject notice = notices.getJSONObject(j);
						if (notice.getString("msgId").equals(bundle.getString(JPushInterface.EXTRA_MSG_ID))) {
							notice.put("hasRead", true);
							code = notice.optInt("code");
							// Keeps the empty object when the notice has no params, so optString
							// below returns "" instead of failing.
							params = notice.optJSONObject("params") != null ? notice.optJSONObject("params") : params;
							break;
						}
					}
					
					PrefsUtil.putString(context, uid, "notices", notices.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Codes 1 and 5 keep MainActivity and add a tab index. Codes 3, 4, 7, 8 and 10
				// replace the intent. Any other code, including 0, opens MainActivity with no
				// extra.
				switch (code) {
				case 1:
					//主页
					i.putExtra("index", 0);
					break;
				case 3:
					//印花
					i = new Intent(context, NewStampsActivity.class);
					break;
				case 4:
					//印花集
					i = new Intent(context, StampsCollectionActivity.class);
					break;
				case 5:
					//道具
					i.putExtra("index", 2);
					break;
				case 7:
					//帖子详情页
					i = new Intent(context, WebActivity.class);
					// The host gets a "test." prefix when AppConfig.isTest is set. A missing aid
					// leaves aid empty, and buildUrl receives the assembled URL.
					i.putExtra("url", AppConfig.buildUrl(context, 
							"https://" + 
							((AppConfig.isTest) ? "test." : "") +
							"bbs.sample.example/h5/article.html?aid=" + params.optString("aid")));
					break;
				case 8:
					//评论详情页
					i = new Intent(context, WebActivity.class);
					// Same page as code 7 with a "#cid_" fragment appended; aid 42 and cid 7 end
					// the URL in article.html?aid=42#cid_7.
					i.putExtra("url", AppConfig.buildUrl(context, 
							"https://" + 
							((AppConfig.isTest) ? "test." : "") +
							"bbs.sample.example/h5/article.html?aid=" + params.optString("aid") + 
							"#cid_" + params.optString("cid")));
					break;
				case 10:
					//跳转指定 URL 页面
					i = new Intent(context, WebActivity.class);
					// A fixed default page is used when params has no "url".
					i.putExtra("url", AppConfig.buildUrl(context, params.optString("url", "https://www.sample.example")));
					break;
				default:
					//主页
					break;
				}
			}
			// setFlags replaces any earlier flags. NEW_TASK is needed to start an activity from a
			// receiver's Context.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK
				.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
		} else {
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds a debug dump of every extra. The notification id is read as an int, the
		// connection change as a boolean, and the JSON extra is expanded into one line per inner
		// key; other keys are read with getString.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra is logged and skipped. Invalid JSON is logged and adds no lines.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Log.i("dbg", "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - "
								+ json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e("dbg", "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
