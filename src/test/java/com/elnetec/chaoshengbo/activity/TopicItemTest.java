/*
 * Opens the topic detail screens, NewTopicItemActivity and the older TopicItemActivity, against
 * the shared test server and checks them. It covers the header text, visit counting, following and
 * unfollowing, sharing, paged item loading, opening items in the browser and load failures. Tests
 * read the server's JSON data, request log and follow marks before an action to set the expected
 * numbers, then read them again to confirm the change. The settle and scroll helpers move the
 * paused main looper forward so layout and pull gestures can complete. Failures are forced by
 * pointing the static NetUtil.YBXC_URL at an "/offline" path on the server.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.TopicModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic's page (NewTopicItemActivity, and the older TopicItemActivity): header, follow, share, paged items. */
public class TopicItemTest extends AppTestBase {

    /**
     * Searches the server's "topics" array linearly by string id and returns that element itself,
     * not a copy. Later reads therefore see server-side changes such as the incremented view
     * count. An unknown id fails the test with an AssertionError that carries the id.
     */
    private static JsonObject topic(String id) {
        for (com.google.gson.JsonElement t : server.data.getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                return t.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** The intent TopicActivity builds for a tapped topic. */
    private static Intent open(Class<?> page, String fid) {
        // Deserialises the server's topic into a TopicModel with Gson and adds it beside the fid.
        // The page class is a parameter, so both the new and the older activity are opened with
        // the same extras.
        return new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("mTopicModel", new Gson().fromJson(topic(fid), TopicModel.class)).putExtra("fid", fid);
    }

    private static int followers(String fid) {
        // Counts follow marks of the form "topic:<user>><fid>"; for example, "topic:1001>7001"
        // counts for fid 7001. The leading ">" keeps a mark for "17001" from matching "7001".
        return (int) server.marks.stream().filter(m -> m.startsWith("topic:") && m.endsWith(">" + fid)).count();
    }

    /** Lets frames (layout, animations) and delayed posts run: 300 ms of the main looper's clock. */
    static void settle() {
        // idleFor moves the paused looper's clock forward and runs every task that falls due
        // within those 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Scrolls the list to its end (dir 1) or its top (dir -1) and lets it settle. */
    static void scroll(ListView list, int dir) {
        // Settles first, so the list has laid out its rows from the latest adapter data before it
        // moves.
        settle();
        if (dir > 0) {
            // Jumps near the end first, two rows short of the count, so that the fine scrolls
            // below only have the last stretch to cover.
            list.setSelection(list.getCount() - 2);
            settle();
        }
        // Twenty steps of 300 px each move the list 6000 px in the given direction, which pushes
        // it against its first or last row before a drag.
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(dir * 300);
        }
        settle();
    }

    private static void shareOnQQ() {
        // The share icon was tapped moments earlier, so the double-tap guard would swallow the QQ
        // button's tap unless it is reset.
        TopicTest.freshTap();
        await("the share dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Once a dialog is showing, the latest dialog is the share dialog opened by the caller's
        // tap.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.qqsharebtn).performClick();
        // The only sign of a finished share is the success toast's text.
        await("the share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void headerCountsTheVisitFollowsTogglesAndShares() {
        // Follow needs a signed-in user, so the test signs in through the login screen before
        // opening the page.
        TopicTest.signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // Views and followers are read before the page opens, so the single visit and each follow
        // can be checked as exact deltas.
        int views = Integer.parseInt(topic("7001").get("views").getAsString());
        int followers = followers("7001");
        NewTopicItemActivity page = Robolectric.buildActivity(NewTopicItemActivity.class, open(NewTopicItemActivity.class, "7001")).setup().get();
        TextView follow = page.findViewById(R.id.topic_follow_text);
        // The follow label holds its unfollowed text once the header data has arrived, so this
        // wait gates every header check.
        await("the header", () -> "关注".equals(follow.getText().toString()));
        String header = visibleText(page.findViewById(R.id.headview_title).getRootView());
        assertTrue(header, header.contains("英超争冠\n") && header.contains("英超争冠专题：赛程、战报与分析"));
        // Opening the page counts exactly one visit on the server: views becomes views + 1.
        await("the visit counted", () -> topic("7001").get("views").getAsInt() == views + 1);
        TextView count = page.findViewById(R.id.topic_follow_);
        assertEquals(String.valueOf(followers), count.getText().toString());
        await("the blurred background", () -> page.findViewById(R.id.headview_bg).getBackground() != null);

        // The first tap adds the mark "topic:1001>7001" and raises the count by one. The second
        // tap removes the mark and brings the count back to where it started.
        follow.performClick();
        await("the follow", () -> "已关注".equals(follow.getText().toString()));
        assertTrue(server.marks.contains("topic:1001>7001"));
        assertEquals(String.valueOf(followers + 1), count.getText().toString());
        follow.performClick();
        await("the unfollow", () -> "关注".equals(follow.getText().toString()));
        assertFalse(server.marks.contains("topic:1001>7001"));
        assertEquals(String.valueOf(followers), count.getText().toString());

        page.findViewById(R.id.topdetail_share_img).performClick();
        shareOnQQ();
    }

    @Test
    public void itemsPageUpZoomReloadsAndOpenInTheBrowser() {
        // No user is signed in here, so each item request carries user_id=0.
        NewTopicItemActivity page = Robolectric.buildActivity(NewTopicItemActivity.class, open(NewTopicItemActivity.class, "7001")).setup().get();
        PullToRefreshListView pull = page.findViewById(R.id.topicitem_list);
        ListView list = pull.getRefreshableView();
        // header rows: the list's own loading row and the topic header; one footer row
        await("page 1", () -> list.getCount() == 2 + 10 + 1);
        // Taking the log size first means the wait searches only the requests made after this
        // point.
        int before = server.log.size();
        settle();
        // A downward drag of 600 on the page's header starts the zoom reload of page 1. The wait
        // needs both the request and the spinner hidden again.
        drag(pull, 600);
        View spinner = page.findViewById(R.id.topic_progress);
        await("the zoom reload", () -> server.log.subList(before, server.log.size()).toString().contains("/topic/getItems?{fid=7001, user_id=0, page=1}")
                && spinner.getVisibility() == View.GONE);
        // 13 is 2 header rows + 10 items + 1 footer, the same as before, so the reload replaces
        // page 1 rather than appending it.
        assertEquals(13, list.getCount());

        scroll(list, 1);
        drag(pull, -600);
        // Pulling up at the end fetches page 2, which adds 2 items: 2 + 12 + 1 = 15 rows.
        await("page 2", () -> list.getCount() == 2 + 12 + 1);
        scroll(list, 1);
        drag(pull, -600);
        // Page 3 adds no rows, so the wait relies on the logged request and the refresh ending
        // rather than on the count.
        await("page 3's answer", () -> server.log.toString().contains("/topic/getItems?{fid=7001, user_id=0, page=3}") && !pull.isRefreshing());
        settle();
        assertEquals(15, list.getCount());

        // Position 13 is 2 header rows + item index 11, the twelfth item, whose page is
        // topic_item12.html.
        list.performItemClick(null, 2 + 11, 0);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/file/topic_item12.html", browser.getDataString());
        // the zoom pull-down after paging up: page 1 replaces the list
        int reached = server.log.size();
        scroll(list, -1);
        drag(pull, 600);
        // The reload is confirmed by a page=1 request after the snapshot and the list back at 13
        // rows.
        await("the zoom reload of page 1", () -> server.log.subList(reached, server.log.size()).toString().contains("page=1}") && list.getCount() == 13);
    }

    @Test
    public void olderPageLoadsPagesSharesAndOpensItems() {
        // The older page is opened with only the fid and no TopicModel extra, so its header text
        // must come from the server.
        signIn("1001");
        int views = Integer.parseInt(topic("7001").get("views").getAsString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicItemActivity.class).putExtra("fid", "7001");
        ActivityController<TopicItemActivity> controller = Robolectric.buildActivity(TopicItemActivity.class, intent).setup();
        TopicItemActivity page = controller.get();
        PullToRefreshListView pull = page.findViewById(R.id.live_list);
        ListView list = pull.getRefreshableView();
        await("page 1", () -> list.getCount() == 2 + 10 + 1);
        String header = visibleText(page.findViewById(R.id.topic_name).getRootView());
        assertTrue(header, header.contains("英超争冠\n") && header.contains("英超争冠专题：赛程、战报与分析") && header.contains("关注"));
        await("the visit counted", () -> topic("7001").get("views").getAsInt() == views + 1);
        TextView follow = page.findViewById(R.id.topic_follow_text), count = page.findViewById(R.id.topic_follow_);
        // Followers are counted only after page 1 has loaded, just before the first tap.
        int followers = followers("7001");
        follow.performClick();
        await("the follow", () -> "已关注".equals(follow.getText().toString()) && server.marks.contains("topic:1001>7001"));
        assertEquals(String.valueOf(followers + 1), count.getText().toString());
        follow.performClick();
        await("the unfollow", () -> "关注".equals(follow.getText().toString()) && !server.marks.contains("topic:1001>7001"));

        scroll(list, 1);
        drag(pull, -600);
        await("page 2", () -> list.getCount() == 2 + 12 + 1);
        // Position 12 is 2 header rows + item index 10, the eleventh item, so topic_item11.html
        // opens.
        list.performItemClick(null, 2 + 10, 0);
        assertEquals(server.url() + "/file/topic_item11.html", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // back from the browser: page 1 again, no row twice
        int reached = server.log.size();
        // Cycling the lifecycle acts as returning from the browser. The page must ask for page 1
        // again and come back to 13 rows, not 25.
        controller.pause().stop().restart().start().resume();
        await("page 1 on return", () -> server.log.subList(reached, server.log.size()).toString().contains("page=1}") && list.getCount() == 2 + 10 + 1);
        scroll(list, 1);
        drag(pull, -600);
        await("page 2", () -> list.getCount() == 2 + 12 + 1);
        // Scrolling back to the top and pulling down reloads page 1, dropping page 2's two extra
        // rows.
        scroll(list, -1);
        drag(pull, 600);
        await("page 1 again", () -> list.getCount() == 2 + 10 + 1);

        // The older page's share control is the title bar's right-hand text.
        page.findViewById(R.id.title_bar_right_tv).performClick();
        shareOnQQ();
    }

    @Test
    public void olderPageAsksAgainForAPageThatFailed() {
        TopicItemActivity page = Robolectric.buildActivity(TopicItemActivity.class, open(TopicItemActivity.class, "7001")).setup().get();
        PullToRefreshListView pull = page.findViewById(R.id.live_list);
        ListView list = pull.getRefreshableView();
        await("page 1", () -> list.getCount() == 2 + 10 + 1);
        // While the base URL is offline, the pull-up for page 2 fails. The wait needs the failure
        // toast and the refresh to have ended.
        NetUtil.YBXC_URL = server.url() + "/offline";
        scroll(list, 1);
        drag(pull, -600);
        await("the failed page 2", () -> "请求数据失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing());
        // With the server reachable again, the next pull-up asks for page 2 once more and the list
        // grows to 15. So a failed page number is not skipped.
        NetUtil.YBXC_URL = server.url();
        scroll(list, 1);
        drag(pull, -600);
        await("page 2 on the next pull-up", () -> list.getCount() == 2 + 12 + 1);
    }

    @Test
    public void olderPageFollowsAfterAFailedFollow() {
        signIn("1001");
        TopicItemActivity page = Robolectric.buildActivity(TopicItemActivity.class, open(TopicItemActivity.class, "7001")).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.live_list)).getRefreshableView();
        await("page 1", () -> list.getCount() == 2 + 10 + 1);
        TextView follow = page.findViewById(R.id.topic_follow_text);
        // The follow request goes to the offline path and fails. After settling, the label still
        // reads unfollowed.
        NetUtil.YBXC_URL = server.url() + "/offline";
        follow.performClick();
        await("the failed follow", () -> server.log.toString().contains("/offline/topic/follow"));
        settle();
        assertEquals("关注", follow.getText().toString());
        NetUtil.YBXC_URL = server.url();
        follow.performClick();
        await("the follow", () -> "已关注".equals(follow.getText().toString()) && server.marks.contains("topic:1001>7001"));
        // Removes the mark this test added, so the follow marks end as they began.
        server.marks.remove("topic:1001>7001");
    }

    @Test
    public void failedLoadsSayTheNetworkFailed() {
        // Both activities are built while the base URL is offline, and each must show the network
        // failure toast on its first load.
        NetUtil.YBXC_URL = server.url() + "/offline";
        Robolectric.buildActivity(NewTopicItemActivity.class, open(NewTopicItemActivity.class, "7001")).setup();
        await("the failure toast", () -> "请求数据失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the first page's toast, so the second wait cannot pass on a toast that page
        // already showed.
        ShadowToast.reset();
        Robolectric.buildActivity(TopicItemActivity.class, open(TopicItemActivity.class, "7001")).setup();
        await("the failure toast", () -> "请求数据失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theFailureRowOfAnOfflinePageOpensNothing() {
        NetUtil.YBXC_URL = server.url() + "/offline";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info as well as an offline URL, the new page shows a single
        // failure row in place of items.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewTopicItemActivity page = Robolectric.buildActivity(NewTopicItemActivity.class, open(NewTopicItemActivity.class, "7001")).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.topicitem_list)).getRefreshableView();
        await("the failure", () -> ShadowToast.showedToast("请求数据失败，请检查网络"));
        settle();
        // header rows, the one failure row, the footer row
        assertEquals(2 + 1 + 1, list.getCount());
        // Position 2 is that failure row, and tapping it starts no activity.
        list.performItemClick(null, 2, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
