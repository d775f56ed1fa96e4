package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.Info_meta;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (HomeInfoActivity) and an article (HomeInfoDetailActivity). */
@Config(shadows = HomeInfoTest.LoadingWebView.class)
public class HomeInfoTest extends AppTestBase {

    /** A WebView whose pages finish loading (progress 100, title) and go into its history, as a device's would. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url) {
            // The success callbacks and the history entry are recorded before the shadow's own
            // loadUrl stores the URL that getLastLoadedUrl reports.
            performSuccessfulPageLoadClientCallbacks();
            pushEntryToHistory(url);
            super.loadUrl(url);
        }
    }

    @After
    public void signOut() {
        // Each test signs in its own user; clearing it keeps one test's user out of the next.
        LotteryApp.getInst().mUserModel.setUser(null);
    }

    static void pull(PullToRefreshListView list, boolean up) {
        // The mode set first picks the end the refresh starts from: the end for the next page, the
        // start for page 1, as the tests below use it. BOTH is set back after setRefreshing so the
        // list returns to its usual mode.
        list.setMode(up ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.PULL_FROM_START);
        list.setRefreshing(false);
        list.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private HomeInfoActivity homeTab() {
        // An explicit intent to MainTabActivity; tab 0 is the home tab, whose activity the tab
        // host starts.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
        main.mTabHost.setCurrentTab(0);
        HomeInfoActivity home = (HomeInfoActivity) main.getCurrentActivity();
        // The adapter counts two rows besides the items, which is why the tests subtract 2; more
        // than 3 means the first answer has filled the list.
        await("the articles", () -> list(home).getAdapter().getCount() > 3);
        return home;
    }

    private static ListView list(HomeInfoActivity home) {
        return ((PullToRefreshListView) home.findViewById(R.id.home_info_list)).getRefreshableView();
    }

    /** Row i of the list as the user taps it (the list has one header). */
    private static void tap(ListView list, int i) {
        // Position i + 1 skips the header; i is passed as the id.
        list.performItemClick(null, i + 1, i);
    }

    private HomeInfoDetailActivity openArticle(int i) {
        HomeInfoActivity home = homeTab();
        tap(list(home), i);
        return follow(HomeInfoDetailActivity.class);
    }

    private static String text(HomeInfoDetailActivity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    @Test
    public void homeTabListsArticlesAndReplaysAndOpensThem() {
        signIn("1001");
        HomeInfoActivity home = homeTab();
        ListView list = list(home);
        // The 8 seeded items plus the 2 extra rows the adapter counts.
        assertEquals(8, list.getAdapter().getCount() - 2);
        // Position 0 is the header, so getItem(1) is the first article.
        Info_meta first = (Info_meta) list.getAdapter().getItem(1);
        assertEquals("曼城主帅赛前发布会：全力争胜", first.getTitle());
        // a replay opens the phone replay of its live
        tap(list, 6);
        Intent replay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), replay.getComponent().getClassName());
        // an article opens its page with the bean
        tap(list, 0);
        HomeInfoDetailActivity detail = follow(HomeInfoDetailActivity.class);
        assertEquals("6001", ((Info_meta) detail.getIntent().getSerializableExtra("bean")).getId());
        assertEquals(server.url() + "/file/info6001.html", shadowOf((WebView) detail.findViewById(R.id.homeinfo_webview)).getLastLoadedUrl());
        await("the comments", () -> text(detail).contains("支持曼城！"));
    }

    @Test
    public void homeTabPagesAndRoutesReplaysByOrientation() {
        signIn("1001");
        JsonArray infos = server.data.getAsJsonArray("infos");
        JsonObject live = null;
        for (com.google.gson.JsonElement e : server.data.getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("id").getAsString().equals("3009")) {
                live = e.getAsJsonObject();
            }
        }
        for (int i = 0; i < 15; i++) {
            JsonObject more = infos.get(0).getAsJsonObject().deepCopy();
            more.addProperty("id", "69" + i);
            infos.add(more);
        }
        // Marking live 3009 horizontal sends its replay to PcPlaybackActivity instead of
        // PlaybackActivity.
        live.addProperty("horizontal", "1");
        try {
            HomeInfoActivity home = homeTab();
            ListView list = list(home);
            // The first page holds 21 of the 23. The next page adds the last 2, a further pull
            // only toasts that all is loaded, and pulling from the start goes back to 21.
            assertEquals(21, list.getAdapter().getCount() - 2);
            PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.home_info_list);
            pull(ptr, true);
            await("page 2", () -> list.getAdapter().getCount() - 2 == 23);
            pull(ptr, true);
            await("the end", () -> "已全部加载完毕".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(23, list.getAdapter().getCount() - 2);
            pull(ptr, false);
            await("page 1 again", () -> list.getAdapter().getCount() - 2 == 21);
            // a replay shot horizontally opens the PC replay
            tap(list, 6);
            Intent replay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PcPlaybackActivity.class.getName(), replay.getComponent().getClassName());
        } finally {
            // The shared data is put back: every row past the original 8 is removed, and 3009 is
            // no longer horizontal.
            while (infos.size() > 8) {
                infos.remove(8);
            }
            live.addProperty("horizontal", "0");
        }
    }

    @Test
    public void aFailedPageUpStopsItsSpinnerAndIsAskedForAgain() {
        signIn("1001");
        JsonArray infos = server.data.getAsJsonArray("infos");
        for (int i = 0; i < 15; i++) {
            JsonObject more = infos.get(0).getAsJsonObject().deepCopy();
            more.addProperty("id", "69" + i);
            infos.add(more);
        }
        try {
            HomeInfoActivity home = homeTab();
            ListView list = list(home);
            PullToRefreshListView ptr = (PullToRefreshListView) home.findViewById(R.id.home_info_list);
            // Page 2 is asked for under /offline, which fails; the spinner must stop and the 21
            // rows stay.
            NetUtil.YBXC_URL = server.url() + "/offline";
            pull(ptr, true);
            await("the failed page 2", () -> !ptr.isRefreshing());
            assertEquals(21, list.getAdapter().getCount() - 2);
            NetUtil.YBXC_URL = server.url();
            // Back on the working URL, the same pull brings page 2, so the failed request did not
            // move the page on.
            pull(ptr, true);
            await("page 2", () -> list.getAdapter().getCount() - 2 == 23);
        } finally {
            while (infos.size() > 8) {
                infos.remove(8);
            }
        }
    }

    @Test
    public void articleCommentsLikesAndShares() {
        signIn("1001");
        JsonArray stored = server.data.getAsJsonArray("comments"), seeded = new JsonArray();
        // 22 comments for article 6002, ids 900 to 921, more than the 20 that page 1 shows.
        for (int i = 0; i < 22; i++) {
            JsonObject c = stored.get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", String.valueOf(900 + i));
            c.addProperty("info_id", "6002");
            c.addProperty("content", "评论" + i);
            seeded.add(c);
        }
        stored.addAll(seeded);
        HomeInfoDetailActivity detail = openArticle(1);
        // The article's page counts as the second header once it has loaded.
        await("the page as the list header", () -> comments(detail).getHeaderViewsCount() == 2);
        // 8 is View.GONE: the progress layout is hidden once the page has loaded.
        assertEquals(8, detail.findViewById(R.id.homeinfo_progress_layout).getVisibility());
        // Counts are 2 headers, the comments and 1 more row; page 1 shows 20 comments and page 2
        // all 22.
        await("page 1", () -> comments(detail).getAdapter().getCount() == 2 + 20 + 1);
        pull((PullToRefreshListView) detail.findViewById(R.id.homeinfo_detail_listview), true);
        await("page 2", () -> comments(detail).getAdapter().getCount() == 2 + 22 + 1);
        // post a comment: page 1 again, the new one on top, no row twice
        detail.findViewById(R.id.homeinfo_edittext).performClick();
        ((TextView) detail.findViewById(R.id.homeinfo_comment_content)).setText("新援表现不错");
        // Sending reloads page 1, so the count drops back to 20 comments with the new one among
        // them.
        detail.findViewById(R.id.homeinfo_send).performClick();
        await("the comment taken", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        await("the comment in the list", () -> text(detail).contains("新援表现不错") && comments(detail).getAdapter().getCount() == 2 + 20 + 1);
        for (com.google.gson.JsonElement c : seeded) {
            stored.remove(c);
        }
        assertTrue(server.data.getAsJsonArray("comments").toString().contains("6002"));
        // like
        detail.findViewById(R.id.homeinfo_comment_like).performClick();
        await("the like", () -> server.log.toString().contains("/info/like"));
        await("the like counted", () -> infoOf("6002").get("likes").getAsString().equals("14"));
        // share through QQ
        detail.findViewById(R.id.title_bar_right_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.qqsharebtn).performClick();
        // idle runs what is queued and idleFor moves the paused looper's clock 250 ms ahead, so
        // the share's posted and delayed work runs before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        await("the share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup.isShowing());
        await("the share posted", () -> server.log.toString().contains("/live/share?{user_id=1001}"));
    }

    private static ListView comments(HomeInfoDetailActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.homeinfo_detail_listview)).getRefreshableView();
    }

    private static void send(HomeInfoDetailActivity a, String text) {
        // The same three steps a user takes: open the input, type, send.
        a.findViewById(R.id.homeinfo_edittext).performClick();
        ((TextView) a.findViewById(R.id.homeinfo_comment_content)).setText(text);
        a.findViewById(R.id.homeinfo_send).performClick();
    }

    @Test
    public void articleRefusesEmptyOrLongCommentsShowsErrorsAndTogglesTheLike() {
        // a frozen user, as the app keeps one signed in before the server freezes it
        LotteryApp.getInst().mUserModel.setUser(new Gson().fromJson(LoginTest.user("1009"), UserInfo.class));
        HomeInfoDetailActivity detail = openArticle(0);
        // Article 0 has 2 comments: 2 headers, 2 rows and 1 more.
        await("two comments", () -> comments(detail).getAdapter().getCount() == 2 + 2 + 1);
        // the last page: nothing more, the list stays
        PullToRefreshListView commentPull = (PullToRefreshListView) detail.findViewById(R.id.homeinfo_detail_listview);
        pull(commentPull, true);
        // The last logged request must be the page 2 one, and the refresh over, before the count
        // is read; with nothing more to load, the count stays 5.
        await("page 2's answer", () -> server.log.get(server.log.size() - 1).contains("page=2") && !commentPull.isRefreshing());
        assertEquals(5, comments(detail).getAdapter().getCount());
        // Snapshots that let the test show the local refusals below send nothing and store
        // nothing.
        int before = server.log.size(), stored = server.data.getAsJsonArray("comments").size();
        send(detail, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // 141 copies of 好, one over the 140 the toast names.
        send(detail, new String(new char[141]).replace('\0', '好'));
        assertEquals("评论字数不能超过140字", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.log.size());
        // a frozen user's comment is refused by the server, with its message
        send(detail, "好球");
        await("the refusal", () -> "该账号已被冻结".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stored, server.data.getAsJsonArray("comments").size());
        // like, then unlike: only the like goes to the server
        detail.findViewById(R.id.homeinfo_comment_like).performClick();
        detail.findViewById(R.id.homeinfo_comment_like).performClick();
        // Two clicks toggle like, then unlike; the likes reach 4.
        await("the like counted", () -> infoOf("6001").get("likes").getAsString().equals("4"));
        // Another 300 ms of idling gives any request from the second click time to land; the count
        // still being 4 shows that the unlike added nothing.
        waitFor(() -> false, 300);
        assertEquals("4", infoOf("6001").get("likes").getAsString());
    }

    private static JsonObject infoOf(String id) {
        for (com.google.gson.JsonElement e : server.data.getAsJsonArray("infos")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
