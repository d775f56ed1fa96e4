/*
 * Exercises the message centre end to end against the shared test server from AppTestBase. The
 * first test signs in through the login screen and opens the message screen from the personal tab.
 * It then checks that the per-kind unread dots, the personal tab's message dot, the main tab dot
 * and the server's read marks stay in step. The second test drives the notice list's paging by
 * ten, its reset to page one on resume, the empty state caused by a stored delete time, and the
 * empty state after a failed request.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import android.app.Instrumentation;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的消息 (personal tab) and the four message lists over MyNewsBaseActivity. */
public class MyNewsTest extends AppTestBase {

    @Before
    public void fresh() {
        // These statics outlive a single test in the same process. Resetting the flag and the
        // main-tab instance, and dropping every "read:" mark on the server, lets each test start
        // with all four message kinds unread.
        MyNewsActivity.SETING_IS_SHOW = false;
        MainTabActivity.mInstance = null;
        server.marks.removeIf(m -> m.startsWith("read:"));
    }

    /** Signs in as 1001 through the login screen (QQ stand-in account); returns the main tabs it opens. */
    static MainTabActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isToMain", true)).setup().get();
        ((CheckBox) login.findViewById(R.id.login_checkbox_protocol)).setChecked(true);
        // The QQ row performs the sign-in. The await holds until UserModel has a user, and follow
        // is given MainTabActivity as the screen expected next, because the isToMain extra asks
        // the login screen to go there.
        login.findViewById(R.id.tvQq).performClick();
        await("sign-in", () -> LotteryApp.getInst().mUserModel.getUser() != null);
        return follow(MainTabActivity.class);
    }

    private static int rows(MyNewsBaseActivity list) {
        // Counts the adapter's items, not the laid-out children, so rows that have not been drawn
        // still count. The grid sits inside the pull-to-refresh wrapper and is reached through
        // getRefreshableView.
        return ((PullToRefreshGridView) list.findViewById(R.id.video_list)).getRefreshableView().getAdapter().getCount();
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    @After
    public void restore() {
        // The first test switches this static off. Restoring it in @After runs even when an
        // assertion fails, so later tests see the default again.
        SettingsActivity.CSJDIsShow = true;
    }

    @Test
    public void personalTabSyncsMessagesAndReadingClearsTheirDots() {
        // With this off, the main tab dot depends on unread messages alone, so its state can be
        // asserted against them.
        SettingsActivity.CSJDIsShow = false; // 参赛建档 seen: the tab's dot is the messages' alone
        MainTabActivity main = signIn();
        // Child 4 is the fifth tab, whose current activity the next line casts to
        // SettingsActivity.
        main.mTabHost.getTabWidget().getChildAt(4).performClick();
        SettingsActivity settings = (SettingsActivity) main.getCurrentActivity();
        settings.findViewById(R.id.layout_message).performClick();
        MyNewsActivity news = follow(MyNewsActivity.class);
        int[] dots = {R.id.iv_account_dot, R.id.iv_system_dot, R.id.iv_activity_dot, R.id.iv_notice_dot};
        // Only the first and last dots are awaited. The assertion after it then checks that the
        // local store holds exactly four rows for query(-1).
        await("the four kinds synced", () -> shown(news.findViewById(dots[0])) && shown(news.findViewById(dots[3])));
        assertEquals(4, news.query(-1).size());

        // back on the personal tab: its message dot and the tab's dot show
        new Instrumentation().callActivityOnResume(settings);
        assertTrue(shown(settings.findViewById(R.id.iv_message)));
        assertTrue(shown(MainTabActivity.ivDot));

        news.findViewById(R.id.layout_account_msg).performClick();
        // Tapping the account row hides only its own dot at once, while the system dot stays. The
        // read mark reaches the server asynchronously, hence the await that follows.
        assertFalse(shown(news.findViewById(dots[0])));
        assertTrue(shown(news.findViewById(dots[1])));
        await("the server marks it read", () -> server.marks.contains("read:1001>4"));
        AccountMsgActivity account = follow(AccountMsgActivity.class);
        await("the account list", () -> rows(account) == 1);
        String text = visibleText(account.getWindow().getDecorView());
        // The collected text is passed as the failure message, so a failed check prints what was
        // actually on screen.
        assertTrue(text, text.contains("账户消息") && text.contains("充值到账") && text.contains("￥30"));
        assertFalse(shown(account.findViewById(R.id.no_news)));

        // The remaining three rows are tapped without following the screens they open; tapping
        // them is what marks those kinds read.
        for (int row : new int[]{R.id.layout_system_msg, R.id.layout_activity_msg, R.id.layout_notice_msg}) {
            news.findViewById(row).performClick();
        }
        // With all four kinds read, the flag stays false. After another onResume, both the
        // personal tab's message dot and the main tab dot are gone.
        assertFalse(MyNewsActivity.SETING_IS_SHOW);
        new Instrumentation().callActivityOnResume(settings);
        assertFalse(shown(settings.findViewById(R.id.iv_message)));
        assertFalse(shown(MainTabActivity.ivDot));
    }

    @Test
    public void listPagesByTenShowsEmptyStateAndSurvivesFailure() {
        JsonArray messages = server.data.getAsJsonArray("messages");
        int seeded = messages.size();
        try {
            for (int i = 1; i <= 11; i++) {
                // Each copy of element 2 keeps that message's kind, so all eleven land on the
                // notice list. Only the id, title and datetime change, and the datetime gives each
                // copy a different day. With the one notice the test expects among the seeded
                // data, that makes 12 notices: page 1 shows 10, page 2 adds 2, and page 3 adds
                // none.
                JsonObject m = messages.get(2).getAsJsonObject().deepCopy();
                m.addProperty("id", "90" + i);
                m.addProperty("title", "公告" + i);
                m.addProperty("datetime", String.format("2024-05-%02d 10:00:00", i));
                messages.add(m);
            }
            ActivityController<NoticeMsgActivity> controller = Robolectric.buildActivity(NoticeMsgActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), NoticeMsgActivity.class)).setup();
            NoticeMsgActivity notices = controller.get();
            await("page 1", () -> rows(notices) == 10);
            PullToRefreshGridView grid = notices.findViewById(R.id.video_list);
            // setRefreshing here loads the next page and appends it. It does not replace the list,
            // so the count goes from 10 to 12.
            grid.setRefreshing();
            await("page 2 appended", () -> rows(notices) == 12);
            grid.setRefreshing();
            // The count already stands at 12 before the third page's answer, so the test waits for
            // the server log to show the page=3 request and for refreshing to end.
            await("page 3's answer", () -> server.log.stream().anyMatch(l -> l.startsWith("/msg/getList") && l.contains("page=3"))
                    && !grid.isRefreshing());
            assertEquals(12, rows(notices));
            assertFalse(shown(notices.findViewById(R.id.no_news)));
            // back on the screen: page 1 alone
            controller.pause().resume();
            await("page 1 on return", () -> rows(notices) == 10);

            // messages older than the stored delete time are left out: the empty state
            LotteryApp.getInst().getSharedPreferences().edit().putLong("deleteTime", System.currentTimeMillis()).commit();
            NoticeMsgActivity empty = Robolectric.buildActivity(NoticeMsgActivity.class).setup().get();
            await("the empty state", () -> shown(empty.findViewById(R.id.no_news)));
            assertEquals(0, rows(empty));

            // a failed request shows the empty state too
            LotteryApp.getInst().getSharedPreferences().edit().remove("deleteTime").commit();
            com.elnetec.chaoshengbo.net.NetUtil.YBXC_URL = "http://127.0.0.1:1";
            AcitvityMsgActivity activities = Robolectric.buildActivity(AcitvityMsgActivity.class).setup().get();
            await("the empty state after a failure", () -> shown(activities.findViewById(R.id.no_news)));
        } finally {
            // The copies were appended at the end, so trimming back to the seeded size removes
            // exactly them. Doing this in finally keeps the shared server data intact for other
            // tests, even after a failure.
            while (messages.size() > seeded) {
                messages.remove(messages.size() - 1);
            }
        }
    }
}
