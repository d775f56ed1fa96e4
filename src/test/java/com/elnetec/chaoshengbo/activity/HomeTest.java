/*
 * Drives HomeActivity, MyBrowserActivity, WelcomeActivity, BrowserActivity and MyDialogActivity
 * under Robolectric against the test server from AppTestBase. The tests read the server's JSON
 * data to get their expected counters, and they edit it in place to make edge cases. Home tests
 * build the screen through home(), which waits until the list has rows, and then read rows through
 * rows() and row(), which unwrap the header adapter. A click is checked through the next started
 * intent and, for a counted click, by polling the server record until its counter has grown by
 * one. Each data edit is undone in a finally block, and signOut clears the user after every test.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older home screen (HomeActivity) and the web pages: MyBrowserActivity, BrowserActivity, WelcomeActivity, MyDialogActivity. */
@Config(shadows = HomeInfoTest.LoadingWebView.class)
public class HomeTest extends AppTestBase {

    /**
     * Runs after every test, so a sign-in made by one test does not carry into the next; the guest
     * test needs no user to be signed in.
     */
    @After
    public void signOut() {
        LotteryApp.getInst().mUserModel.setUser(null);
    }

    /**
     * Each call removes one intent from the shadow application's queue of started activities, so
     * tests call it once per click to pair each click with its intent; it gives null when no
     * intent is queued.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Scans one server list in order and returns the first object whose key field, read as a
     * string, equals id, or null when none matches; a record that lacks the key throws on
     * getAsString.
     */
    private static JsonObject record(String list, String key, String id) {
        for (com.google.gson.JsonElement e : server.data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A record without the counter counts as 0, so the first counted click is expected to raise it
     * to 1; the record itself must exist, or r.has throws on null.
     */
    private static int clicks(String list, String id, String key) {
        JsonObject r = record(list, "id", id);
        return r.has(key) ? r.get(key).getAsInt() : 0;
    }

    /**
     * setup() takes the activity through create, start and resume, but the rows come later from
     * the server, so home() waits until the adapter exists and is not empty; callers may rely on
     * rows(home) being non-null.
     */
    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        await("the rows", () -> rows(home) != null && rows(home).getCount() > 0);
        return home;
    }

    /**
     * The cast relies on the list view having wrapped its adapter in a HeaderViewListAdapter;
     * unwrapping it gives counts and positions of data rows only, without headers or footers. The
     * result is null until the first adapter is set.
     */
    private static ListAdapter rows(HomeActivity home) {
        ListAdapter a = ((PullToRefreshListView) home.findViewById(R.id.home_list)).getRefreshableView().getAdapter();
        return a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter();
    }

    /**
     * Builds a fresh view for row i with no convertView, so it need not be the view on screen; the
     * clicks on it rely on the adapter binding its listeners in getView.
     */
    private static View row(HomeActivity home, int i) {
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.home_list)).getRefreshableView();
        return rows(home).getView(i, null, list);
    }

    @Test
    public void homeShowsCarouselTopicsLivesAndArticlesAndOpensThem() {
        // Signed in as 1001 so that a topic click opens NewTopicItemActivity; a guest is sent to
        // LoginActivity instead, as the guest test checks.
        signIn("1001");
        HomeActivity home = home();
        // three topics, the live row, eight articles
        assertEquals(12, rows(home).getCount());
        // Row order follows that count: topics at 0 to 2, the live row at 3 and articles from 4,
        // so row 4 is the first article and rows 10 and 11 are the replay and the ad.
        assertEquals("英超争冠", ((TextView) row(home, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("主播阿强", ((TextView) row(home, 3).findViewById(R.id.live_recommend_1).findViewById(R.id.live_info)).getText().toString());
        assertEquals("曼城主帅赛前发布会：全力争胜", ((TextView) row(home, 4).findViewById(R.id.title)).getText().toString());
        // The carousel lives in the pager outside the list, so its caption is searched in the text
        // of the whole window.
        assertTrue(visibleText(home.getWindow().getDecorView()).contains("今晚焦点：曼城vs利物浦"));
        // an article opens in the app's browser and its read is counted
        int read = clicks("infos", "6001", "click");
        row(home, 4).findViewById(R.id.item_body).performClick();
        MyBrowserActivity page = follow(MyBrowserActivity.class);
        assertEquals("资讯", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        // Polled rather than asserted at once, because the count has to reach the server after
        // performClick returns.
        await("the read counted", () -> clicks("infos", "6001", "click") == read + 1);
        // a topic, the live room, a replay
        row(home, 0).findViewById(R.id.item_body).performClick();
        // A topic opens with its id in the fid extra; record 7001 is the first topic in the stock
        // data.
        Intent topic = started();
        assertEquals(NewTopicItemActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("7001", topic.getStringExtra("fid"));
        row(home, 3).findViewById(R.id.live_recommend_1).performClick();
        assertEquals("3001", started().getStringExtra("roomId"));
        // The replay row opens PlaybackActivity, not the live room, even though both come from the
        // same area of the list.
        row(home, 10).findViewById(R.id.item_body).performClick();
        assertEquals(PlaybackActivity.class.getName(), started().getComponent().getClassName());
        // the ad is counted and opened
        int ad = clicks("ads", "2", "clicks");
        row(home, 11).findViewById(R.id.layout_big_advertisement).performClick();
        // The ad's link is carried as the intent's data URI, so the test compares getDataString
        // with the ad's url field.
        assertEquals("https://www.example.com/ad", started().getDataString());
        await("the ad counted", () -> clicks("ads", "2", "clicks") == ad + 1);
        // the carousel: its live, counted
        int loop = clicks("carousel", "1", "click");
        View pager = home.findViewById(R.id.viewpager);
        // The test relies on the carousel pages being tagged with their position, so tag 0 is the
        // first page, whose target is live room 3001.
        pager.findViewWithTag(0).performClick();
        assertEquals("3001", started().getStringExtra("roomId"));
        await("the carousel click counted", () -> clicks("carousel", "1", "click") == loop + 1);
    }

    @Test
    public void homeOpensWithAnEmptyCarousel() {
        // The list is emptied in place rather than replaced, because the server keeps serving this
        // same array object; the deep copy is what the finally block puts back.
        JsonArray carousel = server.data.getAsJsonArray("carousel");
        JsonArray kept = carousel.deepCopy();
        while (carousel.size() > 0) {
            carousel.remove(0);
        }
        try {
            HomeActivity home = home();
            // Still 12 rows: the carousel does not take a list row, so an empty carousel changes
            // nothing below it.
            assertEquals(12, rows(home).getCount());
            assertEquals("英超争冠", ((TextView) row(home, 0).findViewById(R.id.title)).getText().toString());
        } finally {
            carousel.addAll(kept);
        }
    }

    @Test
    public void homeGuestIsSentToSignInAndTheLastPageSaysSo() {
        // No sign-in here, so the user is the guest left by the @After step.
        HomeActivity home = home();
        row(home, 0).findViewById(R.id.item_body).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.home_list);
        // Passing true asks for the next page, as the awaited page=2 request shows; false
        // refreshes from page 1.
        HomeInfoTest.pull(list, true);
        // Waiting for both the request and the end of refreshing makes sure the answer has been
        // handled and not only sent.
        await("page 2's answer", () -> server.log.get(server.log.size() - 1).contains("page=2") && !list.isRefreshing());
        // Still 12: the last page adds no rows.
        assertEquals(12, rows(home).getCount());
        HomeInfoTest.pull(list, false);
        await("page 1's answer", () -> server.log.get(server.log.size() - 1).contains("page=1") && !list.isRefreshing());
        // Still 12 after page 1 comes again, so a refresh replaces the rows instead of appending
        // to them.
        assertEquals(12, rows(home).getCount());
    }

    @Test
    public void homeWithFewerThanThreeRowsAboveTheLivesShowsThemAll() {
        // With no topics and one article there are fewer than three rows before the lives, so the
        // live row follows at index 1 instead of index 3.
        JsonArray topics = server.data.getAsJsonArray("topics");
        JsonArray infos = server.data.getAsJsonArray("infos");
        JsonArray oneInfo = new JsonArray();
        oneInfo.add(infos.get(0));
        // JsonObject.add replaces the member, so the original arrays are held in locals and added
        // back in the finally block.
        server.data.add("topics", new JsonArray());
        server.data.add("infos", oneInfo);
        try {
            HomeActivity home = home();
            // one article, then the live row
            assertEquals(2, rows(home).getCount());
            assertEquals("主播阿强", ((TextView) row(home, 1).findViewById(R.id.live_recommend_1).findViewById(R.id.live_info)).getText().toString());
        } finally {
            server.data.add("topics", topics);
            server.data.add("infos", infos);
        }
    }

    @Test
    public void browserPagesWalkBackThroughTheirHistory() {
        // the app's browser, as the personal tab opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBrowserActivity.class)
                .putExtra("path", server.url() + "/file/question.html").putExtra("title", "常见问题");
        // The path extra is the URL the page loads and title is the text shown in the title bar,
        // which is how the personal tab opens it.
        MyBrowserActivity page = Robolectric.buildActivity(MyBrowserActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.my_webview);
        assertEquals(server.url() + "/file/question.html", shadowOf(web).getLastLoadedUrl());
        // The progress view turns GONE once loading has finished, so this wait marks the end of
        // the first load.
        await("the page loaded", () -> page.findViewById(R.id.webview_progress).getVisibility() == View.GONE);
        // Calls the WebViewClient hook directly, as a tap on a link would; the page then loads
        // answer.html itself, which the next line checks.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/file/answer.html");
        assertEquals(server.url() + "/file/answer.html", shadowOf(web).getLastLoadedUrl());
        // With a history entry to go back to, back steps the WebView back instead of finishing the
        // activity; afterwards the page stays open and no earlier entry is left.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        assertFalse(web.canGoBack());
        // the web page with share, as a topic video opens it
        Intent welcomeIntent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("uid", "1001").putExtra("actid", "9").putExtra("title", "活动").putExtra("url", server.url() + "/file/act9.html");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        WebView wv = welcome.findViewById(R.id.wv);
        // The uid and actid extras are appended to the url as a query string: act9.html becomes
        // act9.html?uid=1001&actid=9.
        assertEquals(server.url() + "/file/act9.html?uid=1001&actid=9", shadowOf(wv).getLastLoadedUrl());
        await("the title", () -> "活动".equals(((TextView) welcome.findViewById(R.id.title_bar_title)).getText().toString()));
        welcome.findViewById(R.id.title_bar_right_tv).performClick();
        // getLatestDialog returns the dialog created most recently, here the share sheet opened by
        // the title bar's right text.
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.qqsharebtn).performClick();
        await("the share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike MyBrowserActivity above, no navigation happened here, so back finishes
        // WelcomeActivity.
        welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(welcome.isFinishing());
        // a bare browser page
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.buildIntent(RuntimeEnvironment.getApplication(), server.url() + "/file/info6001.html")).setup().get();
        ViewGroup frame = browser.findViewById(R.id.frame_container);
        // BrowserActivity adds its WebView as the first child of frame_container, so child 0 is
        // the page loaded from buildIntent.
        assertEquals(server.url() + "/file/info6001.html", shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void welcomeRefusesMissingOrBadLinksAndTheSexDialogAnswers() {
        // The first url is the four-letter string null, not a Java null, and still gets the
        // empty-link toast; the ftp link is refused as invalid. In both cases the activity
        // finishes during setup.
        for (String url : new String[]{"null", "ftp://127.0.0.1/a"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtra("url", url);
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
            assertTrue(welcome.isFinishing());
            assertEquals(url.equals("null") ? "链接为空" : "链接无效", ShadowToast.getTextOfLatestToast());
        }
        // ids and results are parallel arrays: male gives 1, woman gives 2 and cancel gives
        // cancel, and every choice, cancel included, returns RESULT_OK.
        int[] ids = {R.id.tv_male, R.id.tv_woman, R.id.tv_cancel};
        String[] results = {"1", "2", "cancel"};
        for (int i = 0; i < 3; i++) {
            // A fresh dialog is built on each pass, because each click finishes the dialog it was
            // made on.
            MyDialogActivity dialog = Robolectric.buildActivity(MyDialogActivity.class).setup().get();
            dialog.findViewById(ids[i]).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
            assertEquals(results[i], shadowOf(dialog).getResultIntent().getStringExtra("result"));
            assertTrue(dialog.isFinishing());
        }
    }
}
