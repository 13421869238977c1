/*
 * Drives MainActivity under Robolectric and checks the storage permission request, page switching,
 * the two list pages and the pack install. Helpers open the activity, read the fragment in
 * content_frame, click a view and advance the main looper, and read list rows back through the
 * adapter. Tasks posted to the main looper run only when a test idles it, so every check that
 * depends on an animation or a timed step advances the looper first. The install tests use real
 * files under Robolectric's external storage directory.
 */
package pe.belvarel.levitanov.protectiveturretsmcpeaddon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built like the Instructions path, "/" + Download + "/Minecraft packs/" + app label, with the
     * label expected to be "Addon Pack".
     */
    static final String FOLDER = "/Download/Minecraft packs/Addon Pack";

    MainActivity open() {
        // setup runs create, start and resume, and idle then runs whatever those steps posted to
        // the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Clicks a button and lets the click animation end. */
    Fragment click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // idleFor moves the looper clock forward one second and runs the tasks that fall due, so a
        // page swap that waits on the animation has happened before page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page(activity);
    }

    String[] rows(MainActivity activity) {
        ListView list = page(activity).getView().findViewById(R.id.listview_any_app_faq);
        String[] rows = new String[list.getCount()];
        for (int i = 0; i < rows.length; i++) {
            // Rows come straight from the adapter, so the result doesn't depend on the list having
            // laid out its children.
            View row = list.getAdapter().getView(i, null, list);
            rows[i] = ((TextView) row.findViewById(R.id.Itemname)).getText().toString();
        }
        return rows;
    }

    /** The counter takes about 20 seconds; its steps reach the views through the main looper. */
    void waitForTheBar(TextView folder) throws InterruptedException {
        // Polls in real time for up to a minute, idling the looper on each pass. The folder view
        // turning visible marks the end of the install, and the deadline keeps a stuck run from
        // hanging, so the assertions that follow fail instead.
        long deadline = System.currentTimeMillis() + 60_000;
        while (folder.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensOnHomeAndAsksForStorageOnlyWhileNotGranted() {
        MainActivity activity = open();
        assertTrue(page(activity) instanceof PageFragments.Home);
        // Without the permission, the first launch must request exactly WRITE_EXTERNAL_STORAGE.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once it is granted, a fresh activity must request nothing.
        assertNull(shadowOf(open()).getLastRequestedPermission());
    }

    @Test
    public void eachPageButtonSwapsItsPageInOnceTheAnimationEnds() {
        MainActivity activity = open();
        activity.findViewById(R.id.mlevitscr).performClick();
        // Straight after the click the old page is still shown, because the swap waits for the
        // animation.
        assertTrue(page(activity) instanceof PageFragments.Home);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page(activity) instanceof PageFragments.Screenshots);
        assertTrue(click(activity, R.id.mlevitin) instanceof PageFragments.Intro);
        assertTrue(click(activity, R.id.mlevitins) instanceof PageFragments.Instructions);
        assertTrue(click(activity, R.id.mlevitdesc) instanceof PageFragments.Description);
        assertTrue(click(activity, R.id.mlevitgh) instanceof PageFragments.Home);
    }

    @Test
    public void listPagesShowTheirEntries() {
        MainActivity activity = open();
        click(activity, R.id.mlevitins);
        String[] steps = rows(activity);
        assertEquals(activity.getResources().getStringArray(R.array.mlevitins).length,
                steps.length);
        // Entry 1 is expected to carry the placeholder, now replaced by FOLDER, and the loop
        // checks that no entry kept the literal placeholder.
        assertTrue(steps[1].contains(FOLDER));
        for (String step : steps) {
            assertFalse(step.contains("{mlevitap_n}"));
        }

        click(activity, R.id.mlevitdesc);
        // Description rows must equal mlevitf unchanged and in order.
        assertArrayEquals(activity.getResources().getStringArray(R.array.mlevitf),
                rows(activity));
    }

    @Test
    public void installUnzipsThePackDeletesTheCopyAndReportsTheFolder() throws Exception {
        MainActivity activity = open();
        File packs = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_DOWNLOADS + "/Minecraft packs");
        View bar = activity.findViewById(R.id.mlevitbar);
        TextView text = activity.findViewById(R.id.mlevitp_t);
        TextView folder = activity.findViewById(R.id.mlevitp_r_p);

        activity.findViewById(R.id.mlevitinst).performClick();
        // With no idling after the click, the test expects the copied archive to be deleted
        // already, manifest.json to be unpacked under the app-label folder and the bar to be
        // showing.
        assertFalse(new File(packs, activity.getString(R.string.mlevitar_n)).exists());
        assertTrue(new File(packs, "Addon Pack/manifest.json").isFile());
        assertEquals(View.VISIBLE, bar.getVisibility());

        waitForTheBar(folder);
        // When the counter ends, the bar is gone and the text shows the completion message and the
        // folder.
        assertEquals(activity.getString(R.string.mlevitinscom), text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(FOLDER, folder.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void installReportsAFailureWhenThePacksFolderCantBeWritten() throws Exception {
        MainActivity activity = open();
        File packs = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_DOWNLOADS + "/Minecraft packs");
        // A plain file named "Minecraft packs" blocks every path under it, so folder creation and
        // the copy both fail, createFile returns null, unzip is skipped, and the failure text must
        // show.
        assertTrue(packs.getParentFile().mkdirs() && packs.createNewFile());
        TextView folder = activity.findViewById(R.id.mlevitp_r_p);

        activity.findViewById(R.id.mlevitinst).performClick();
        waitForTheBar(folder);
        assertEquals(activity.getString(R.string.mlevitinsfail),
                ((TextView) activity.findViewById(R.id.mlevitp_t)).getText().toString());
    }
}
