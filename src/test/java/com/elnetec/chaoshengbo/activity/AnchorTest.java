package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.elnetec.chaoshengbo.activity.PlaybackTest.host;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor's page (AnchorActivity, ReportActivity) and my videos (NewMyVideoActivity), on a tall screen that shows every row. */
@Config(qualifiers = "h2400dp")
public class AnchorTest extends AppTestBase {

    /** A finger drags the list up from its end and lets go. */
    static void pullUp(View list) {
        // The finger goes down at y 1000 and rises in steps to 800, a 200-pixel pull upward at x
        // 100; every event is built at time 0.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 950}, {MotionEvent.ACTION_MOVE, 940}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}};
        for (int[] s : steps) {
            MotionEvent e = MotionEvent.obtain(0, 0, s[0], 100, s[1], 0);
            list.dispatchTouchEvent(e);
            // An obtained event comes from a shared pool, so it is handed back once the list has
            // dispatched it.
            e.recycle();
        }
    }

    @Test
    public void anchorPageListsFollowsOpensAReplayAndReports() {
        // Viewer 2004 is not anchor 2001, so the page shows the follow button and the report
        // entry.
        signIn("2004");
        AnchorActivity.into(host(), "2001");
        AnchorActivity a = follow(AnchorActivity.class);
        View root = a.getWindow().getDecorView();
        // A replay title on screen marks the page's answer as handled; the other texts are read
        // only after it.
        await("the page", () -> visibleText(root).contains("英超回放1"));
        String page = visibleText(root);
        assertTrue(page, page.contains("主播阿强") && page.contains("足球解说") && page.contains("英超回放3") && page.contains("英超：曼城vs利物浦"));
        assertEquals("北京", ((TextView) a.findViewById(R.id.anchor_local_text)).getText().toString());
        TextView followBtn = (TextView) a.findViewById(R.id.anchor_follow_text);
        TextView fans = (TextView) a.findViewById(R.id.tv_fans_anchor);
        // The fan count before following, so the click can be checked as adding exactly one.
        int before = Integer.parseInt(fans.getText().toString());
        // follow, then unfollow
        assertEquals("关注", followBtn.getText().toString());
        followBtn.performClick();
        await("the follow", () -> followBtn.getText().toString().equals("已关注"));
        assertTrue(server.follows.contains("2004>2001"));
        assertEquals(String.valueOf(before + 1), fans.getText().toString());
        followBtn.performClick();
        await("the unfollow", () -> followBtn.getText().toString().equals("关注"));
        assertFalse(server.follows.contains("2004>2001"));
        // a replay row opens the phone replay
        ListView list = ((com.elnetec.chaoshengbo.pull.PullZoomToRefreshListView) a.findViewById(R.id.live_list)).getRefreshableView();
        // Only laid-out children are searched, so the row must be on screen; its anchor_layout1 is
        // the part that takes the click.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains("英超回放1")) row = list.getChildAt(i).findViewById(R.id.anchor_layout1);
        }
        row.performClick();
        Intent replay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), replay.getComponent().getClassName());
        // The row titled 英超回放1 carries live id 3009 into PlaybackActivity.
        assertEquals("3009", replay.getStringExtra("liveId"));
        // report: no reason is refused, a reason is taken
        a.findViewById(R.id.anchor_report).performClick();
        ReportActivity report = follow(ReportActivity.class);
        // After this click the screen holds no reason to send, so the first send is refused with a
        // toast and the report page stays open.
        report.findViewById(R.id.checkBox1).performClick();
        report.findViewById(R.id.report_btn).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        report.findViewById(R.id.checkBox3).performClick();
        report.findViewById(R.id.report_btn).performClick();
        await("the report's answer", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()) && report.isFinishing());
        String reports = server.data.getAsJsonArray("reports").toString();
        // checkBox3 is stored as type 3, with the viewer as user_id and the anchor as to_user_id.
        assertTrue(reports, reports.contains("\"user_id\":\"2004\",\"to_user_id\":\"2001\",\"type\":\"3\""));
    }

    @Test
    public void ownPageHidesFollowAndReport() {
        // Signed in as the page's own anchor, so follow is hidden (INVISIBLE) and report removed
        // (GONE).
        signIn("2001");
        AnchorActivity.into(host(), "2001");
        // The controller is kept so a later intent can be delivered to this same instance with
        // newIntent.
        ActivityController<AnchorActivity> page = Robolectric.buildActivity(AnchorActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AnchorActivity a = page.get();
        await("the page", () -> visibleText(a.getWindow().getDecorView()).contains("英超回放1"));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.anchor_follow_text).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.anchor_report).getVisibility());
        // another anchor opened while this page is open brings it forward (REORDER_TO_FRONT) with the new uid
        AnchorActivity.into(a, "2002");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The flags are exactly REORDER_TO_FRONT and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());
        page.newIntent(next);
        TextView name = (TextView) a.findViewById(R.id.anchor_name);
        // The name of anchor 2002 shows the new uid was loaded; the report entry comes back
        // because 2002 is not the signed-in user, and 2001's replays are gone.
        await("the other anchor", () -> "主播小美".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.anchor_report).getVisibility());
        assertFalse(visibleText(a.getWindow().getDecorView()).contains("英超回放1"));
    }

    @Test
    public void anchorPageOnAFailedAnswerShowsTheConnectionRow() {
        signIn("2004");
        com.elnetec.chaoshengbo.net.NetUtil.YBXC_URL = server.url() + "/gone";
        AnchorActivity.into(host(), "2001");
        AnchorActivity a = follow(AnchorActivity.class);
        await("the failed row", () -> visibleText(a.getWindow().getDecorView()).contains("网络连接失败"));
        assertEquals("请求数据失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // share with no answer to share from leaves the page open
        a.findViewById(R.id.anchor_share).performClick();
        assertFalse(a.isFinishing());
    }

    @Test
    public void myVideosFromThePersonalTabPageToTheEnd() {
        signIn("2001");
        // Built with no intent; setting tab 4 starts the personal tab's activity through the tab
        // host, and getLocalActivityManager returns it.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.mTabHost.setCurrentTab(4);
        Activity personal = main.getLocalActivityManager().getCurrentActivity();
        // Both the view and its click listener are awaited, so the click is not made before the
        // tab has wired it.
        await("the personal tab", () -> personal.findViewById(R.id.layout_my_video) != null && personal.findViewById(R.id.layout_my_video).hasOnClickListeners());
        personal.findViewById(R.id.layout_my_video).performClick();
        NewMyVideoActivity v = follow(NewMyVideoActivity.class);
        View root = v.getWindow().getDecorView();
        await("my videos", () -> visibleText(root).contains("英超回放3"));
        assertEquals(View.GONE, v.findViewById(R.id.no_follow).getVisibility());
        // the next page is empty: the rows stay, the footer says all is loaded
        pullUp(v.findViewById(R.id.video_list));
        await("page 2's answer", () -> server.log.stream().anyMatch(l -> l.startsWith("/anchor/getPlayBack") && l.contains("page=2"))
                && !((PullToRefreshBase<?>) v.findViewById(R.id.video_list)).isRefreshing());
        pullUp(v.findViewById(R.id.video_list));
        await("the footer", () -> visibleText(root).contains("已全部加载完毕")
                && server.log.stream().anyMatch(l -> l.startsWith("/anchor/getPlayBack") && l.contains("page=3"))
                && !((PullToRefreshBase<?>) v.findViewById(R.id.video_list)).isRefreshing());
        // The earlier rows are still shown after the last page.
        assertTrue(visibleText(root).contains("英超回放3"));
        // a replay added meanwhile: back on the screen, page 1 alone with it
        JsonArray lives = server.data.getAsJsonArray("lives");
        // A copy of the last replay keeps every field the list reads; only id, owner, date and
        // title are changed.
        JsonObject added = lives.get(lives.size() - 1).getAsJsonObject().deepCopy();
        added.addProperty("id", "3099");
        added.addProperty("user_id", "2001");
        added.addProperty("date_create", "2024-06-01 20:00:00");
        added.addProperty("title", "英超回放4");
        lives.add(added);
        try {
            // Pausing and resuming the screen reloads page 1; the test waits for the added title
            // to appear.
            new Instrumentation().callActivityOnPause(v);
            new Instrumentation().callActivityOnResume(v);
            await("page 1 on return", () -> visibleText(root).contains("英超回放4"));
            // Splitting on 英超回放3 gives 2 parts when that title appears once, so page 1 replaced
            // the rows rather than being appended to them.
            assertEquals(2, visibleText(root).split("英超回放3").length);
        } finally {
            lives.remove(added);
        }
    }

    @Test
    public void myVideosOfAViewerWithNoneShowTheEmptyView() {
        signIn("1001");
        // Viewer 1001 has no replays of its own, so the list's empty view becomes visible.
        NewMyVideoActivity v = Robolectric.buildActivity(NewMyVideoActivity.class).setup().get();
        await("the empty view", () -> v.findViewById(R.id.no_follow).getVisibility() == View.VISIBLE);
    }
}
