/*
 * Starts LauncherActivity the way the launcher does and follows it to the guide or the main tabs,
 * checking how the ad, the version check, the countdown and the skip button decide when the splash
 * finishes. A version code saved by installedBefore sends a later run to MainTabActivity; without
 * it the splash ends on GuideActivity. Some tests raise the server's version or break the ad or
 * the base URL, and put the stock values back afterwards so the tests that follow see normal
 * answers.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.DES3;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start as a user meets it: splash with the ad, version check, countdown or skip, then guide or main tabs. */
public class LaunchTest extends AppTestBase {

    /**
     * Uses the MAIN and LAUNCHER intent the system starts the app with, and setup() takes the
     * splash through create, start and resume.
     */
    private LauncherActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }

    /**
     * Saving version code 1 marks the app as run before; commit writes synchronously, so the next
     * launch already reads it. The tests that raise the server's version to 2 compare it against
     * this 1.
     */
    private void installedBefore() {
        LotteryApp.getInst().getSharedPreferences().edit().putInt(LauncherActivity.KEY_VERSION_CODE, 1).commit();
    }

    @Test
    public void firstRunCountsDownToTheGuide() {
        LauncherActivity splash = launch();
        // The countdown ends by finishing the splash, so isFinishing is the signal to wait for.
        await("the countdown", splash::isFinishing);
        GuideActivity guide = follow(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Pages are zero-based, so with four pages the last one is index 3; false jumps there
        // without scrolling.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        // The condition never holds, so this only lets time pass, giving the pager a moment to
        // create the last page before it is looked up by tag.
        waitFor(() -> false, 100);
        View start = pager.findViewWithTag(last).findViewById(R.id.btn_guide_start);
        // A raw ACTION_DOWN at point (1, 1) is sent instead of a click, because the test expects
        // the start button to act on the touch itself.
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(guide.isFinishing());
        follow(MainTabActivity.class);
        // the pay key exchange of the start has filled the keys
        await("the pay keys", () -> !DES3.secretKey.isEmpty());
    }

    @Test
    public void laterRunOpensTheMainTabsOnLive() {
        installedBefore();
        LauncherActivity splash = launch();
        await("the countdown", splash::isFinishing);
        MainTabActivity main = follow(MainTabActivity.class);
        // Five tabs, and index 2, the live tab, is selected on a later run.
        assertEquals(5, main.mTabHost.getTabWidget().getTabCount());
        assertEquals(2, main.mTabHost.getCurrentTab());
        String tabs = visibleText(main.mTabHost.getTabWidget());
        // Each label is looked up by its string resource, so the test follows the translated text
        // rather than a fixed string.
        for (int id : new int[]{R.string.first, R.string.race, R.string.live, R.string.topic, R.string.personal}) {
            assertTrue(tabs, tabs.contains(main.getString(id)));
        }
    }

    @Test
    public void verticalGuideOpensTheMainTabsFromItsLastPageOnItsFirstShowing() {
        // The first showing of the vertical guide goes on from its last image to the main tabs;
        // the second build below shows that a later showing does not finish.
        GuideNewActivity guide = Robolectric.buildActivity(GuideNewActivity.class).setup().get();
        guide.findViewById(R.id.iv_4).performClick();
        follow(MainTabActivity.class);
        guide = Robolectric.buildActivity(GuideNewActivity.class).setup().get();
        guide.findViewById(R.id.iv_4).performClick();
        assertFalse(guide.isFinishing());
    }

    @Test
    public void skipLeavesAtOnce() {
        installedBefore();
        LauncherActivity splash = launch();
        View skip = splash.findViewById(R.id.go_main);
        // The countdown text appears once the ad answer has been handled, and only after that is
        // the skip view checked as visible.
        await("the ad and its countdown", () -> ((TextView) splash.findViewById(R.id.time_go)).length() > 0);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // The splash finishes at once, inside the click, without waiting for the countdown.
        assertTrue(splash.isFinishing());
        follow(MainTabActivity.class);
    }

    @Test
    public void anAdAnswerThatCannotBeReadOrAnAdImageThatFailsStillCountsDown() {
        installedBefore();
        // every answer an HTML page: no ad bean
        NetUtil.YBXC_URL = server.url() + "/file";
        LauncherActivity splash = launch();
        await("the countdown without an ad", splash::isFinishing);
        // The base URL is put back right after the wait, so the main tabs and the requests that
        // follow reach the real server paths.
        NetUtil.YBXC_URL = server.url();
        follow(MainTabActivity.class);
        JsonObject ad = server.data.getAsJsonArray("ads").get(0).getAsJsonObject();
        String image = ad.get("imgurl").getAsString();
        // The first ad's image is pointed at a path the server does not serve, so the image load
        // fails while the ad answer itself is still valid.
        ad.addProperty("imgurl", server.url() + "/gone/launch_ad.png");
        try {
            LauncherActivity withAd = launch();
            await("the countdown of an ad without its image", withAd::isFinishing);
        } finally {
            ad.addProperty("imgurl", image);
        }
    }

    @Test
    public void aVersionAnswerAfterTheSkipShowsNoDialog() {
        installedBefore();
        JsonObject version = server.data.getAsJsonObject("version");
        // Code 2 is newer than the stored 1, so the version answer offers an update.
        version.addProperty("code", 2);
        try {
            // the server answers nothing while it is held: the skip comes before the version answer
            synchronized (server) {
                LauncherActivity splash = launch();
                splash.findViewById(R.id.go_main).performClick();
                assertTrue(splash.isFinishing());
            }
            // Once the server is released, the late version answer must not open any dialog within
            // the limit, because the splash has already finished.
            assertFalse(waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000));
        } finally {
            version.addProperty("code", 1);
        }
    }

    @Test
    public void updateShowsTheDialogAndHoldsTheCountdown() {
        installedBefore();
        JsonObject version = server.data.getAsJsonObject("version");
        version.addProperty("code", 2);
        try {
            LauncherActivity splash = launch();
            await("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(visibleText(dialog.getWindow().getDecorView()), visibleText(dialog.getWindow().getDecorView()).contains("新版本"));
            // With the update dialog showing, the splash must not finish within 6000, which shows
            // the countdown is held.
            assertFalse(waitFor(splash::isFinishing, 6000));
        } finally {
            version.addProperty("code", 1);
        }
    }
}
