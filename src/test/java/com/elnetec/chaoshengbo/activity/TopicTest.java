/*
 * Opens the topic tab inside MainTabActivity against the test server and checks the banner, the
 * topic rows, the sign-in gate before a topic opens, and paging up and down. It also holds the
 * static helpers freshTap and signIn, which TopicItemTest uses too. When a page adds no rows, each
 * page's answer is detected by reading the activity's mTopicBean field by reflection and seeing it
 * replaced by a new object.
 */
package com.elnetec.chaoshengbo.activity;

import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.TopicModel;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.NoDoubleClickUtils;
import com.google.gson.JsonElement;
import com.lottery.widget.viewpager.AbstractViewPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The topic tab: banner over the paged topic list; a topic opens its page once signed in. */
public class TopicTest extends AppTestBase {

    /** Clears the app's double-tap guard (a static), which holds a platform tap for a second after the last one. */
    static void freshTap() {
        // A last-tap time of zero puts the next tap far enough after the previous one for the
        // guard to let it through.
        ReflectionHelpers.setStaticField(NoDoubleClickUtils.class, "lastClickTime", 0L);
    }

    /** Signs in on the login screen with the QQ stand-in account (user 1001). */
    static void signIn(LoginActivity login) {
        freshTap();
        ((CheckBox) login.findViewById(R.id.login_checkbox_protocol)).setChecked(true);
        login.findViewById(R.id.tvQq).performClick();
        await("the sign-in", () -> LotteryApp.getInst().mUserModel.getUser() != null);
    }

    private TopicActivity openTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Tab index 3 is the topic tab. Its TopicActivity is the current child of the tab
        // activity's LocalActivityManager.
        main.mTabHost.setCurrentTab(3);
        return (TopicActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    private static ListView list(TopicActivity topics) {
        return ((PullToRefreshListView) topics.findViewById(R.id.video_list)).getRefreshableView();
    }

    @Test
    public void tabShowsBannerAndTopicsAndOpensOneAfterSignIn() {
        TopicActivity topics = openTab();
        ListView list = list(topics);
        int count = server.data.getAsJsonArray("topics").size();
        // The adapter count is 2 header rows + one row per topic in the server data + 1 footer.
        await("the topics", () -> list.getAdapter().getCount() == 2 + count + 1);
        String row = visibleText(list.getAdapter().getView(2, null, list));
        assertEquals("英超争冠\n英超争冠专题：赛程、战报与分析\n", row);
        ViewPager banner = topics.findViewById(R.id.viewpager);
        await("the banner", () -> banner.getAdapter() != null);
        // Only carousel entries whose place is "0" are counted, to match the banner adapter's real
        // count.
        int places = 0;
        for (JsonElement c : server.data.getAsJsonArray("carousel")) {
            places += "0".equals(c.getAsJsonObject().get("place").getAsString()) ? 1 : 0;
        }
        assertEquals(places, ((AbstractViewPagerAdapter) banner.getAdapter()).getRealCount());

        // Signed out, tapping a topic leads to the login screen. After signing in, the
        // started-activity queue is cleared so the next follow finds the topic page and not the
        // login intent.
        list.performItemClick(null, 2, 0);
        signIn(follow(LoginActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.performItemClick(null, 2, 0);
        NewTopicItemActivity page = follow(NewTopicItemActivity.class);
        assertEquals("7001", page.getIntent().getStringExtra("fid"));
        // The intent carries the topic's model as well as its fid, and getShare_title returns the
        // topic's name.
        assertEquals("英超争冠", ((TopicModel) page.getIntent().getSerializableExtra("mTopicModel")).getShare_title());
        await("the topic's header", () -> visibleText(page.getWindow().getDecorView()).contains("英超争冠专题：赛程、战报与分析"));
        // the banner closed: the first topic comes right after the list's remaining header
        topics.findViewById(R.id.close).performClick();
        // With the banner closed, one header row is gone, so the first topic moves from position 2
        // to position 1.
        list.performItemClick(null, 1, 0);
        assertEquals("7001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("fid"));
    }

    @Test
    public void pullUpPastTheLastPageAndPullDownToPageOne() {
        TopicActivity topics = openTab();
        ListView list = list(topics);
        PullToRefreshListView pull = topics.findViewById(R.id.video_list);
        // More than 3 adapter rows means at least one topic has arrived beyond the header rows and
        // the footer.
        await("the topics", () -> list.getAdapter().getCount() > 3);
        int shown = list.getAdapter().getCount();
        TopicItemTest.scroll(list, 1);
        // the banner, asked again with each page, also closes the refresh: wait for the list's own answer
        Object page1 = ReflectionHelpers.getField(topics, "mTopicBean");
        drag(pull, -600);
        await("page 2's answer", () -> server.log.toString().contains("/topic/getList?{user_id=, page=2}")
                && ReflectionHelpers.getField(topics, "mTopicBean") != page1 && !pull.isRefreshing());
        // Page 2 adds no rows in this data, so the count stays where page 1 left it.
        assertEquals(shown, list.getAdapter().getCount());
        // the empty page marks the end: the next pull-up shows it
        Object page2 = ReflectionHelpers.getField(topics, "mTopicBean");
        drag(pull, -600);
        await("the end label", () -> visibleText(pull).contains("已全部加载完毕") && ReflectionHelpers.getField(topics, "mTopicBean") != page2
                && !pull.isRefreshing());

        int before = server.log.size();
        Object page3 = ReflectionHelpers.getField(topics, "mTopicBean");
        TopicItemTest.scroll(list, -1);
        drag(pull, 600);
        await("page 1's answer", () -> server.log.subList(before, server.log.size()).toString().contains("/topic/getList?{user_id=, page=1}")
                && ReflectionHelpers.getField(topics, "mTopicBean") != page3 && !pull.isRefreshing());
        // Pulling down reloads page 1 and the count returns to its first value, so page 1 replaces
        // the list rather than adding to it.
        assertEquals(shown, list.getAdapter().getCount());
    }
}
