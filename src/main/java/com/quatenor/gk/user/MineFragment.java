/*
 * Profile tab: shows the user's gender icon, name, signature and an unread-notice badge, all read
 * from preferences, and opens related screens when its rows are tapped. onCreateView binds the
 * views and registers the fragment as click listener for eight rows. onResume refreshes the
 * displayed data each time the tab returns, so edits made on other screens appear. onClick maps
 * each row id to an activity or a web page.
 */
package com.quatenor.gk.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenor.gk.R;
import com.quatenor.gk.config.AppConfig;
import com.quatenor.gk.util.PrefsUtil;
import com.quatenor.gk.web.PropsWebActivity;
import com.quatenor.gk.web.WebActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends android.support.v4.app.Fragment implements View.OnClickListener {
    TextView signText, nameText, countText;
    ImageView genderImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because a fragment returns its view and the framework adds
        // it to the container.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        signText = (TextView) view.findViewById(R.id.person_sign);
        nameText = (TextView) view.findViewById(R.id.name);
        countText = (TextView) view.findViewById(R.id.count);
        genderImage = (ImageView) view.findViewById(R.id.gender);
        // All eight rows share this fragment's onClick, which dispatches on the view id.
        view.findViewById(R.id.personinfo).setOnClickListener(this);
        view.findViewById(R.id.stamps_collection).setOnClickListener(this);
        view.findViewById(R.id.community).setOnClickListener(this);
        view.findViewById(R.id.settings).setOnClickListener(this);
        view.findViewById(R.id.invite_code).setOnClickListener(this);
        view.findViewById(R.id.gift).setOnClickListener(this);
        view.findViewById(R.id.notice).setOnClickListener(this);
        view.findViewById(R.id.points).setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gender "0" gives the male icon and "1" the female one; any other value, including the
        // empty default, leaves the icon as it was.
        String gender = PrefsUtil.getString(AppConfig.appContext, "quatenor", "gender", "");
        if (gender.equals("0")) {
            genderImage.setImageResource(R.drawable.male);
        } else if (gender.equals("1")) {
            genderImage.setImageResource(R.drawable.mine_female);
        }
        String name = PrefsUtil.getString(AppConfig.appContext, "quatenor", "name", getString(R.string.unknown_quatenor));
        nameText.setText(name);
        // Until a name is saved the placeholder name comes back, so a fixed prompt is shown in
        // place of the signature.
        if (!name.equals(getString(R.string.unknown_quatenor))) {
            String sign = PrefsUtil.getString(AppConfig.appContext, "quatenor", "sign", "");
            signText.setText(sign);
        } else {
            signText.setText("快完善你的个人信息吧～");
        }
        // Notices live in a preference file named after the uid, as a JSON array string; the "[]"
        // default makes the count zero when none are stored.
        String uid = PrefsUtil.getString(AppConfig.appContext, "quatenor", "uid", "");
        String notices = PrefsUtil.getString(AppConfig.appContext, uid, "notices", "[]");
        try {
            JSONArray narr = new JSONArray(notices);
            int count = 0;
            for (int i=0; i<narr.length(); i++) {
                JSONObject noti = narr.getJSONObject(i);
                // getBoolean throws when a notice lacks "hasRead"; the catch below then leaves the
                // badge in its previous state.
                boolean hasRead = noti.getBoolean("hasRead");
                if (!hasRead) {
                    count++;
                }
            }
            // The badge is made invisible rather than gone, so the layout keeps its space; e.g.
            // two unread notices out of five show "2".
            if (count == 0) {
                countText.setVisibility(View.INVISIBLE);
            } else {
                countText.setVisibility(View.VISIBLE);
                countText.setText("" + count);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personinfo:
                this.startActivity(new Intent(AppConfig.appContext, PersonInfoActivity.class));
                break;
            case R.id.stamps_collection:
                this.startActivity(new Intent(AppConfig.appContext, StampsCollectionActivity.class));
                break;
            case R.id.community:
                Intent intent = new Intent(AppConfig.appContext, WebActivity.class);
                // Web targets get a "test." host prefix when AppConfig.isTest is set, and
                // AppConfig.buildUrl finishes the address before it goes to the web activity as
                // the "url" extra.
                intent.putExtra("url", AppConfig.buildUrl(AppConfig.appContext, "https://" + (AppConfig.isTest ? "test." : "") + "bbs.appsite.example"));
                this.startActivity(intent);
                break;
            case R.id.settings:
                this.startActivity(new Intent(AppConfig.appContext, SettingsActivity.class));
                break;
            case R.id.invite_code:
                // The invite code and points pages open in PropsWebActivity, unlike the community
                // page, which uses WebActivity.
                Intent inviteIntent = new Intent(AppConfig.appContext, PropsWebActivity.class);
                inviteIntent.putExtra("url", AppConfig.buildUrl(AppConfig.appContext, "https://" + (AppConfig.isTest ? "test." : "") + "page.appsite.example/icode"));
                this.startActivity(inviteIntent);
                break;
            case R.id.gift:
                this.startActivity(new Intent(AppConfig.appContext, GiftActivity.class));
                break;
            case R.id.notice:
                this.startActivity(new Intent(AppConfig.appContext, NoticeActivity.class));
                break;
            case R.id.points:
                Intent pointsIntent = new Intent(AppConfig.appContext, PropsWebActivity.class);
                pointsIntent.putExtra("url", AppConfig.buildUrl(AppConfig.appContext, "https://" + (AppConfig.isTest ? "test." : "") + "page.appsite.example/point"));
                this.startActivity(pointsIntent);
                break;
        }
    }
}
