package com.quatenor.gk.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.quatenor.gk.AppTestBase;
import com.quatenor.gk.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.quatenor.gk.user.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checks the stamp collection, pack scan and new-stamps screens against the server's own answers.
 */
public class StampsTest extends AppTestBase {

    /**
     * Gives the user's packs as the server lists them. The tests compare the screens against this
     * list.
     */
    JSONArray packs() throws Exception {
        return call("GET", "stamp/collect/package", null).getJSONObject("result").getJSONArray("items");
    }

    /** The server's packs as "owned / total", empty layout only without packs; a pack and the new-stamps icon open. */
    @Test
    public void collectionListsPacks() throws Exception {
        login("13910000021");
        JSONArray packs = packs();
        StampsCollectionActivity activity = Robolectric.buildActivity(StampsCollectionActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.stamps_collection);
        // The grid fills asynchronously, so the test waits for its first item.
        waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(packs.length(), grid.getAdapter().getCount());
        for (int i = 0; i < packs.length(); i++) {
            JSONObject pack = packs.getJSONObject(i);
            View row = grid.getAdapter().getView(i, null, grid);
            assertEquals(pack.getString("stampPackageTitle"), text(row, R.id.title));
            // For example, 3 owned of 12 shows as "3 / 12".
            assertEquals(pack.getInt("stampPackageCount") + " / " + pack.getInt("stampPackageTotal"), text(row, R.id.count));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.emptyLayout).getVisibility());

        // Clicking the first pack opens the scan screen with that pack's spid.
        grid.performItemClick(null, 0, 0);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(StampsScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(packs.getJSONObject(0).getLong("spid"), scan.getLongExtra("spid", 0));
        activity.rightView.performClick();
        assertEquals(NewStampsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An empty list must switch the screen to the empty layout.
        activity.fillStamps(new JSONArray());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyLayout).getVisibility());
    }

    /** A pack's slots: owned ones with the server's image and a dialog, the others blank; then the detail screen. */
    @Test
    public void scanShowsOwnedStamps() throws Exception {
        login("13910000022");
        JSONArray packs = packs();
        JSONObject pack = packs.getJSONObject(0);
        for (int i = 1; i < packs.length(); i++) {
            // The pack with fewest owned styles, so most likely both kinds of slot show.
            if (packs.getJSONObject(i).getInt("stampPackageCount") < pack.getInt("stampPackageCount")) pack = packs.getJSONObject(i);
        }
        long spid = pack.getLong("spid");
        JSONArray owned = call("GET", "stamp/collect/package/" + spid, null).getJSONObject("result").getJSONArray("stampStyles");
        StampsScanActivity activity = Robolectric.buildActivity(StampsScanActivity.class,
                new Intent(app, StampsScanActivity.class).putExtra("spid", spid)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.stamps_scan);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(pack.getString("stampPackageTitle"), text(activity.getWindow().getDecorView(), R.id.title_text));
        int total = pack.getInt("stampPackageTotal");
        assertEquals(total, grid.getAdapter().getCount());
        int[] counts = new int[total];
        JSONObject[] styles = new JSONObject[total];
        for (int i = 0; i < owned.length(); i++) {
            // stampStyleIndex is 1-based, so index 1 goes to slot 0. Owned entries can repeat an
            // index: counts tallies the repeats and styles keeps the last one.
            int slot = owned.getJSONObject(i).getInt("stampStyleIndex") - 1;
            counts[slot]++;
            styles[slot] = owned.getJSONObject(i);
        }
        for (int i = 0; i < total; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            ImageView image = (ImageView) row.findViewById(R.id.image);
            // Slot names are "total-position", for example "12-3" for the third of 12.
            assertEquals(total + "-" + (i + 1), text(row, R.id.name));
            // Remembers the latest dialog, so an empty slot can be shown to open none.
            Dialog before = ShadowDialog.getLatestDialog();
            grid.performItemClick(row, i, i);
            if (counts[i] == 0) {
                assertEquals(R.drawable.unknow_stamp, shadowOf(image.getDrawable()).getCreatedFromResId());
                assertSame(before, ShadowDialog.getLatestDialog());
                continue;
            }
            // The owned image loads over the network, so the test waits until a bitmap replaces
            // the placeholder.
            waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View content = dialog.getWindow().getDecorView();
            assertEquals(styles[i].getString("stampStyleName"), text(content, R.id.name));
            // The dialog's count is the number of owned entries with that index.
            assertEquals("" + counts[i], text(content, R.id.count));
            assertEquals(styles[i].getString("stampStyleDetail"), text(content, R.id.detail));
            dialog.findViewById(R.id.close).performClick();
            assertFalse(dialog.isShowing());
        }

        activity.rightView.performClick();
        // Builds the detail screen from the intent the scan screen started.
        View detail = Robolectric.buildActivity(StampsDetailActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        assertEquals(pack.getString("stampPackageTitle"), text(detail, R.id.name));
        assertEquals(pack.getString("stampPackageDetail"), text(detail, R.id.detail));
    }

    /** The server's unused stamps counted per level (a new account has 3 normal, 2 fast, 1 instant). */
    @Test
    public void newStampsCountsPerLevel() throws Exception {
        login("13910000023");
        View root = Robolectric.buildActivity(NewStampsActivity.class).setup().get().getWindow().getDecorView();
        // The counts arrive from the server, so the test waits until the first one has text.
        waitFor(() -> text(root, R.id.normal_count).length() > 0);
        assertEquals("3", text(root, R.id.normal_count));
        assertEquals("2", text(root, R.id.fast_count));
        assertEquals("1", text(root, R.id.instant_count));
    }
}
