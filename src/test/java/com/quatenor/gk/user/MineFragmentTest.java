package com.quatenor.gk.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.MainActivity;
import com.quatenor.gk.R;
import com.quatenor.gk.util.PrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.quatenor.gk.user.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestBase {

    MainActivity mineTab() {
        // Index 3 selects the mine tab.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("index", 3)).setup().get();
    }

    /** Tab 3 shows the saved gender, name, sign and unread count; its rows open their screens. */
    @Test
    public void mineTabShowsProfileAndOpensRows() throws Exception {
        String uid = login("13910000001");
        // Gender "1" shows the female icon.
        PrefsUtil.putString(app, "quatenor", "gender", "1");
        PrefsUtil.putString(app, "quatenor", "name", "阿远");
        PrefsUtil.putString(app, "quatenor", "sign", "见字如面");
        // Two of the three notices are unread, so the count reads "2".
        PrefsUtil.putString(app, uid, "notices", "[{\"data\":\"a\",\"hasRead\":false,\"time\":1},"
                + "{\"data\":\"b\",\"hasRead\":true,\"time\":2},{\"data\":\"c\",\"hasRead\":false,\"time\":3}]");
        MainActivity main = mineTab();
        View root = main.getWindow().getDecorView();
        while (shadowOf(main).getNextStartedActivity() != null) ;

        // The loop above drains activities started during setup, so each row click below is
        // matched to the intent it starts.
        assertEquals("阿远", text(root, R.id.name));
        assertEquals("见字如面", text(root, R.id.person_sign));
        assertEquals(View.VISIBLE, main.findViewById(R.id.count).getVisibility());
        assertEquals("2", text(root, R.id.count));
        assertEquals(R.drawable.mine_female, shadowOf(((ImageView) main.findViewById(R.id.gender)).getDrawable()).getCreatedFromResId());

        int[] rows = {R.id.personinfo, R.id.stamps_collection, R.id.community, R.id.settings,
                R.id.invite_code, R.id.points, R.id.gift, R.id.notice};
        String[] opens = {"PersonInfoActivity", "StampsCollectionActivity", "WebActivity https://bbs.appsite.example",
                "SettingsActivity", "PropsWebActivity https://page.appsite.example/icode",
                "PropsWebActivity https://page.appsite.example/point", "GiftActivity", "NoticeActivity"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            String url = next.hasExtra("url") ? " " + next.getStringExtra("url") : "";
            // Compares the simple class name plus URL, cut to the expected length, so only the
            // URL's prefix is checked. An actual value shorter than expected makes substring
            // throw.
            assertEquals(opens[i], (next.getComponent().getClassName().replaceAll(".*\\.", "") + url).substring(0, opens[i].length()));
        }
    }

    /** Without a saved name a prompt replaces the sign; with every notice read the count hides. */
    @Test
    public void mineTabWithoutNameOrUnread() throws Exception {
        String uid = login("13910000002");
        // A sign is saved, but with no name the prompt shows in its place.
        PrefsUtil.putString(app, "quatenor", "sign", "不显示");
        PrefsUtil.putString(app, uid, "notices", "[{\"data\":\"a\",\"hasRead\":true,\"time\":1}]");
        MainActivity main = mineTab();
        assertEquals(app.getString(R.string.unknown_quatenor), text(main.getWindow().getDecorView(), R.id.name));
        assertEquals("快完善你的个人信息吧～", text(main.getWindow().getDecorView(), R.id.person_sign));
        // With every notice read, the count is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.count).getVisibility());
    }
}
