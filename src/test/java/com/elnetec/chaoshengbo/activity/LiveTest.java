/*
 * Tests the live tab, LiveActivity inside MainTabActivity, with its five fragment pages, then
 * LiveActivityOld and RecommendActivity, then SearchActivity with its user results and history.
 * Helpers reach fragments through the pager's FragmentAdapter and lists through their
 * pull-to-refresh wrappers; count, last, pull, started and endLabel are shared from RaceTest.
 * Before a click, a test calls started() once to drain older intents, so the next started()
 * belongs to that click. Private fields are read through ReflectionHelpers to tell when an answer
 * has replaced the data shown. Data edits are undone in finally blocks.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.fragment.FragmentAdapter;
import com.elnetec.chaoshengbo.fragment.HotShowFragment;
import com.elnetec.chaoshengbo.fragment.LiveLabelPageActivityFragment;
import com.elnetec.chaoshengbo.fragment.RecommendAnchorFragment;
import com.elnetec.chaoshengbo.fragment.RecommendFragment;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static com.elnetec.chaoshengbo.activity.RaceTest.count;
import static com.elnetec.chaoshengbo.activity.RaceTest.last;
import static com.elnetec.chaoshengbo.activity.RaceTest.pull;
import static com.elnetec.chaoshengbo.activity.RaceTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live tab and its pages, the old live tab with its lists, and search. */
public class LiveTest extends AppTestBase {

    /**
     * Index 2 is the live tab, and the tab host runs it as a child activity. The five label pages
     * come from a server answer, so the helper waits until the pager has all of them.
     */
    private LiveActivity liveTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.mTabHost.setCurrentTab(2);
        LiveActivity live = (LiveActivity) main.getCurrentActivity();
        PagerAdapter pages = ((ViewPager) live.findViewById(R.id.live_viewPager)).getAdapter();
        await("the label pages", () -> pages.getCount() == 5);
        return live;
    }

    /**
     * The test relies on getItem returning the same fragment the pager shows, since it reads that
     * fragment's views.
     */
    private static Fragment page(LiveActivity live, int i) {
        return ((FragmentAdapter) ((ViewPager) live.findViewById(R.id.live_viewPager)).getAdapter()).getItem(i);
    }

    /**
     * The fragment's view must already exist; the id names the pull-to-refresh wrapper, and the
     * list inside it is returned.
     */
    private static AdapterView<?> list(Fragment f, int id) {
        return (AdapterView<?>) ((PullToRefreshBase<?>) f.getView().findViewById(id)).getRefreshableView();
    }

    /** The text of every row the list's adapter gives, headers included, laid out or not. */
    static String rowsText(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        // Every row is built from position 0 to count(list), so rows that are off screen or not
        // laid out are included as well.
        for (int i = 0; i < count(list); i++) {
            sb.append(visibleText(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    /**
     * Only intents with an explicit component can be passed here; an intent that carries just a
     * data URI has none.
     */
    private static String component(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void liveTabBuildsItsPagesAndOpensSearch() {
        signIn("1001");
        LiveActivity live = liveTab();
        Class<?>[] kinds = {RecommendFragment.class, HotShowFragment.class, RecommendAnchorFragment.class,
                LiveLabelPageActivityFragment.class, LiveLabelPageActivityFragment.class};
        // Page order: recommend, hot, anchors, then one label page each for 足球 and 篮球.
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], page(live, i).getClass());
        }
        AdapterView<?> labels = live.findViewById(R.id.live_hlistView);
        String strip = visibleText(labels);
        // The whole strip must match, so an extra, missing or reordered label fails the test.
        assertTrue(strip, strip.matches("(?s)精选\n热门\n主播\n足球\n篮球\n"));
        // the 足球 label: its lives flat, two a row, each opening its room
        labels.performItemClick(null, 3, 3);
        assertEquals(3, ((ViewPager) live.findViewById(R.id.live_viewPager)).getCurrentItem());
        AdapterView<?> grid = list(page(live, 3), R.id.follow_list);
        await("football lives", () -> count(grid) == 7);
        // Drains the intents started so far, so the next started() is the room opened by this
        // click.
        started();
        grid.performItemClick(null, 0, 0);
        Intent room = started();
        assertEquals(LivingActivity.class.getName(), component(room));
        assertEquals("3003", room.getStringExtra("roomId")); // newest first
        // the 热门 page: the schedule from now on
        AdapterView<?> hot = list(page(live, 1), R.id.follow_list);
        await("the schedule", () -> count(hot) > 0);
        // booking the first upcoming match, then cancelling it
        TextView book = hot.getAdapter().getView(1, null, hot).findViewById(R.id.match_state_text);
        ((View) book.getParent()).performClick();
        await("booked", () -> "已预约".equals(book.getText().toString()));
        // The server stores a booking as user id, then '>', then match id, so 1001>5003 is user
        // 1001 booking match 5003.
        assertTrue(server.bookings.contains("1001>5003"));
        ((View) book.getParent()).performClick();
        await("cancelled", () -> "预约".equals(book.getText().toString()));
        assertTrue(!server.bookings.contains("1001>5003"));
        live.findViewById(R.id.search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), component(started()));
    }

    /** Pulls the recommend list down and waits until the answer has replaced the shown one. */
    private static void reload(RecommendFragment recommend) {
        // Only log entries added after this point are searched, so an older getRecommend request
        // cannot satisfy the wait.
        int before = server.log.size();
        Object shown = ReflectionHelpers.getField(recommend, "liveRecommendResultModel");
        pull((PullToRefreshBase) recommend.getView().findViewById(R.id.recommend_list), false);
        // Besides the request, the field must point to a new object, which shows that the answer
        // has been applied and not only fetched.
        await("the reload's answer", () -> server.log.subList(before, server.log.size()).toString().contains("getRecommend")
                && ReflectionHelpers.getField(recommend, "liveRecommendResultModel") != shown);
    }

    @Test
    public void recommendShowsItsBlocksAndOneAdRow() {
        signIn("1001");
        LiveActivity live = liveTab();
        RecommendFragment recommend = (RecommendFragment) page(live, 0);
        ListView labels = ((PullToRefreshListView) recommend.getView().findViewById(R.id.recommend_list)).getRefreshableView();
        String text = rowsText(labels);
        // hot block: the first four lives on; anchor block: the first four anchors
        assertEquals(2, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(recommend, "mHeaderView"), "mTotalCount"));
        assertTrue(text, text.contains("英超：曼城vs利物浦") && text.contains("意甲：米兰德比") && text.contains("主播") && text.contains("球评小张"));
        // 足球, 篮球, then the ad appended at index 2
        assertEquals(3, labels.getAdapter().getCount() - labels.getHeaderViewsCount() - labels.getFooterViewsCount());
        JsonArray ads = server.data.getAsJsonArray("ads");
        // A second ad of type 2; after the reload the count is still 3, so only one ad row is
        // shown.
        ads.add(JsonParser.parseString("{\"id\":3,\"type\":\"2\",\"imgurl\":\"/img/ad3.png\",\"url\":\"\"}"));
        try {
            reload(recommend);
            assertEquals(3, labels.getAdapter().getCount() - labels.getHeaderViewsCount() - labels.getFooterViewsCount());
        } finally {
            ads.remove(ads.size() - 1);
        }
        // a label with fewer than four lives (篮球 with three) gets no row: 足球 and the ad
        JsonObject moved = server.data.getAsJsonArray("lives").get(7).getAsJsonObject();
        assertEquals("3008", moved.get("id").getAsString());
        // Moving 3008 from label 2 to label 1 leaves 篮球 with three lives, below four, so its row
        // is dropped and 足球 and the ad remain: 2 rows.
        moved.addProperty("label_id", "1");
        try {
            reload(recommend);
            assertEquals(2, labels.getAdapter().getCount() - labels.getHeaderViewsCount() - labels.getFooterViewsCount());
        } finally {
            moved.addProperty("label_id", "2");
        }
        // a hot live opens its room; "more" of the anchor block turns to the anchor page
        started();
        // The block's views are private fields, so they are read by reflection to click them.
        ReflectionHelpers.<View>getField(recommend, "rl_hot_live_1").performClick();
        Intent room = started();
        assertEquals(LivingActivity.class.getName(), component(room));
        assertEquals("3001", room.getStringExtra("roomId"));
        ReflectionHelpers.<View>getField(recommend, "tv_more").performClick();
        // The more link switches the pager to index 2, the anchor page, rather than starting an
        // activity.
        assertEquals(2, ((ViewPager) live.findViewById(R.id.live_viewPager)).getCurrentItem());
    }

    @Test
    public void anchorsTwoARowPagedAndReloadedOnResume() {
        signIn("1001");
        LiveActivity live = liveTab();
        ((ViewPager) live.findViewById(R.id.live_viewPager)).setCurrentItem(2);
        RecommendAnchorFragment anchors = (RecommendAnchorFragment) page(live, 2);
        AdapterView<?> grid = list(anchors, R.id.follow_list);
        await("the anchors", () -> count(grid) == 8);
        // Eight anchors in two columns, so four rows.
        assertEquals(2, ((android.widget.GridView) grid).getNumColumns());
        String text = rowsText(grid);
        assertTrue(text, text.startsWith("主播阿强\n") && text.contains("人正在看") && text.endsWith("主播大熊\n"));
        // page 2 is past the end: nothing is added and the footer says so
        PullToRefreshBase<?> anchorsPull = (PullToRefreshBase<?>) anchors.getView().findViewById(R.id.follow_list);
        pull(anchorsPull, true);
        // Passing true asks for page 2, which is past the end: the footer label changes and the
        // count stays at 8.
        await("the empty page 2 handled", () -> last("/live/getLiveList").contains("page=2") && "已全部加载完毕".equals(RaceTest.endLabel(anchorsPull)));
        assertEquals(8, count(grid));
        // resumed, it asks again from page 1
        int before = server.log.size();
        // Detaching and attaching with commitNow tears down and rebuilds the fragment's view at
        // once, which makes it request page 1 again.
        live.getSupportFragmentManager().beginTransaction().detach(anchors).commitNow();
        live.getSupportFragmentManager().beginTransaction().attach(anchors).commitNow();
        await("the reload", () -> server.log.subList(before, server.log.size()).toString().contains("/live/getLiveList") && last("/live/getLiveList").contains("page=1"));
        // a live anchor opens the room, 2008 (a replay only) the anchor page
        AdapterView<?> again = list(anchors, R.id.follow_list);
        await("the anchors again", () -> count(again) == 8);
        started();
        again.performItemClick(null, 0, 0);
        assertEquals("3001", started().getStringExtra("roomId"));
        // Position 7, the last of the eight, is 2008, whose only content is a replay, so it opens
        // AnchorActivity with uid 2008 instead of a room.
        again.performItemClick(null, 7, 7);
        Intent anchor = started();
        assertEquals(AnchorActivity.class.getName(), component(anchor));
        assertEquals("2008", anchor.getStringExtra("uid"));
    }

    /** LiveActivityOld as the live tab it was: a child of MainTabActivity. */
    private static LiveActivityOld oldTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The parent is set on the shadow before setup(), so the child activity already has
        // MainTabActivity as its parent during create.
        ActivityController<LiveActivityOld> c = Robolectric.buildActivity(LiveActivityOld.class, new Intent(main, LiveActivityOld.class));
        shadowOf(c.get()).setParent(main);
        return c.setup().get();
    }

    @Test
    public void oldLiveTabListsHotFollowedAndRecommended() {
        LiveActivityOld old = oldTab();
        ViewPager pager = old.findViewById(R.id.id_page_vp);
        Fragment hot = ((FragmentAdapter) pager.getAdapter()).getItem(0);
        // the list's own headers (mode switch, banner, anchor strip) count too: wait for rows of lives
        await("all lives on", () -> {
            ListView lives = (ListView) list(hot, R.id.live_list);
            return count(lives) - lives.getHeaderViewsCount() - lives.getFooterViewsCount() > 0;
        });
        String text = rowsText(list(hot, R.id.live_list));
        // The two live titles must be there and the replay title must not, so only lives that are
        // on air are listed.
        assertTrue(text, text.contains("英超：曼城vs利物浦") && text.contains("NBA：凯尔特人vs热火") && !text.contains("欧冠精彩回顾"));
        // signed out, the follow tab asks for a login
        started();
        old.findViewById(R.id.id_tab_follow_ll).performClick();
        assertEquals(LoginActivity.class.getName(), component(started()));
        // "more" opens the recommended anchors, 10 a page
        ReflectionHelpers.<View>getField(hot, "more").performClick();
        Intent more = started();
        assertEquals(RecommendActivity.class.getName(), component(more));
        RecommendActivity rec = Robolectric.buildActivity(RecommendActivity.class, more).setup().get();
        PullToRefreshBase<?> recPull = rec.findViewById(R.id.recommend_list);
        AdapterView<?> recGrid = (AdapterView<?>) recPull.getRefreshableView();
        await("the anchors", () -> count(recGrid) == 8);
        // RecommendActivity asks for 10 anchors a page; the server has 8, so page 1 already holds
        // them all.
        assertTrue(last("/live/getLiveListNew").contains("size=10"));
        // Page 1's bean is kept, so that a change of object shows page 2's answer has been
        // handled; the count stays at 8, so page 2 added nothing.
        Object page1 = ReflectionHelpers.getField(rec, "mRecomliveBean");
        pull(recPull, true);
        await("page 2's answer", () -> last("/live/getLiveListNew").contains("page=2") && ReflectionHelpers.getField(rec, "mRecomliveBean") != page1);
        assertEquals(8, count(recGrid));
        // signed in (the tabs are built anew), the follow tab lists the lives of the anchors 1001 follows (2001)
        signIn("1001");
        LiveActivityOld in = oldTab();
        in.findViewById(R.id.id_tab_follow_ll).performClick();
        ViewPager inPager = in.findViewById(R.id.id_page_vp);
        // Tapping the follow tab selects pager index 1.
        assertEquals(1, inPager.getCurrentItem());
        Fragment follow = ((FragmentAdapter) inPager.getAdapter()).getItem(1);
        AdapterView<?> followed = list(follow, R.id.follow_list);
        // 1001 follows anchor 2001 only, and 2001 has one live, so one row.
        await("followed lives", () -> count(followed) == 1);
        started();
        followed.performItemClick(null, 0, 0);
        assertEquals("3001", started().getStringExtra("roomId"));
    }

    /** The field the user typed into has the focus (Robolectric's activity keeps its own). */
    private static void focus(SearchActivity search, View field) {
        // requestFocus alone is not enough here, so the shadow's current focus is set as well.
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field);
    }

    private static void search(SearchActivity search, String keyword) {
        EditText field = search.findViewById(R.id.et_search);
        focus(search, field);
        field.setText(keyword);
        // Only the key-down of Enter is sent; the search is expected to start on it, with the text
        // already set.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static SearchActivity openSearch() {
        // A new activity on each call; the history test shows that the terms survive from one
        // instance to the next.
        return Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
    }

    @Test
    public void searchFindsUsersAndKeepsItsHistory() {
        SearchActivity search = openSearch();
        ListView found = search.findViewById(R.id.user_listView);
        search(search, "主播");
        // 主播阿强, 主播小美, 主播甜甜, 主播大熊
        await("the anchors found", () -> count(found) == 4);
        // The keyword is sent as a request parameter of /user/search.
        assertTrue(last("/user/search").contains("keyword=主播"));
        assertTrue(rowsText(found), rowsText(found).contains("主播阿强\n"));
        started();
        // Signed out, opening a found user leads to the login screen.
        found.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), component(started()));
        // the follow icon (its id is the row's position): signed out, the sign-in; signed in, follow then unfollow
        ImageView icon = found.getChildAt(0).findViewById(0);
        icon.performClick();
        assertEquals(LoginActivity.class.getName(), component(started()));
        signIn("2003");
        icon.performClick();
        // Following turns the icon gray and unfollowing turns it back to yellow; the server
        // records 2003>2001 for follower 2003 and followed 2001.
        await("the follow", () -> icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.gray_solid_shape);
        assertTrue(server.follows.contains("2003>2001"));
        icon.performClick();
        await("the unfollow", () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.yellow_solid_shape);
        assertFalse(server.follows.contains("2003>2001"));
        // A numeric keyword finds the user with that id: 2005 gives the single row 篮球阿杰.
        search(search, "2005");
        await("by id", () -> count(found) == 1 && rowsText(found).contains("篮球阿杰\n"));
        // opened again: the history, newest first, and a term from it searched again
        SearchActivity again = openSearch();
        ListView history = again.findViewById(R.id.listView);
        // Newest first: 2005 was searched last, so it comes before 主播.
        assertEquals("2005\n主播\n", rowsText(history));
        View row = history.getAdapter().getView(1, null, history);
        // The field is given focus before the history click as well, as search() does before a
        // typed search.
        focus(again, again.findViewById(R.id.et_search));
        history.performItemClick(row, 1, 1);
        ListView foundAgain = again.findViewById(R.id.user_listView);
        await("主播 again", () -> count(foundAgain) == 4);
        // Searching 主播 again from the history moves it to the front rather than adding a second
        // entry, so the history is still two terms.
        assertEquals("主播\n2005\n", rowsText(history));
        // an empty keyword finds nothing; clearing empties the history
        search(again, "");
        // The empty search shows the no-result view instead of a list.
        await("no result", () -> again.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        assertEquals("啊哦，没有搜到对应信息~", ((TextView) again.findViewById(R.id.no_result_text)).getText().toString());
        again.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, count(history));
        // A newly opened SearchActivity also shows an empty history, so clearing outlasts the
        // activity.
        assertEquals("", rowsText(((ListView) openSearch().findViewById(R.id.listView))));
    }
}
