package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.fragment.MatchFragment;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The race tab: match labels paged, a label's lives by day; MatchFragment's type strip and live rows. */
public class RaceTest extends AppTestBase {

    /** A finished pull gesture: the list's own refresh listener, pulled down (false) or up (true). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(PullToRefreshBase view, boolean up) {
        PullToRefreshBase.OnRefreshListener2 l = ReflectionHelpers.getField(view, "mOnRefreshListener2");
        if (up) {
            l.onPullUpToRefresh(view);
        } else {
            l.onPullDownToRefresh(view);
        }
    }

    static Intent started() {
        Intent last = null, next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    /** The pull-up label of the list's footer: "已全部加载完毕" once an empty page has been handled. */
    static String endLabel(PullToRefreshBase<?> view) {
        Object footer = ReflectionHelpers.getField(view, "mFooterLayout");
        return String.valueOf((Object) ReflectionHelpers.getField(footer, "mPullLabel"));
    }

    /** The last request to path that the server has logged, or "". */
    static String last(String path) {
        for (int i = server.log.size() - 1; i >= 0; i--) {
            if (server.log.get(i).startsWith(path + "?")) {
                return server.log.get(i);
            }
        }
        return "";
    }

    static int count(AdapterView<?> v) {
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
    }

    private MatchListActivity raceTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.mTabHost.setCurrentTab(1);
        return (MatchListActivity) main.getCurrentActivity();
    }

    @Test
    public void aLabelOpensItsLivesByDay() {
        signIn("1001");
        MatchListActivity race = raceTab();
        GridView grid = ((PullToRefreshGridView) race.findViewById(R.id.match_list_gridview)).getRefreshableView();
        await("the labels", () -> count(grid) > 0);
        started();
        grid.performItemClick(null, 0, 0);
        Intent open = started();
        assertEquals("11", open.getStringExtra("label_id"));
        assertEquals("英超", open.getStringExtra("title"));
        MatchLableLiveActivity label = Robolectric.buildActivity(MatchLableLiveActivity.class, open).setup().get();
        ListView days = ((PullToRefreshListView) label.findViewById(R.id.label_page_list)).getRefreshableView();
        // 3001 on 5-01, 3009 and 3010 on 4-20, 3011 on 4-13, newest first
        await("the days", () -> days.getAdapter().getCount() == 3 + 2);
        String text = visibleText(label.getWindow().getDecorView());
        assertTrue(text, text.contains("英超") && text.contains("5月01日") && text.indexOf("英超：曼城vs利物浦") < text.indexOf("英超回放1"));
    }

    @Test
    public void labelsPageByTwentyOneAndNeedALogin() {
        MatchListActivity race = raceTab();
        PullToRefreshGridView pull = race.findViewById(R.id.match_list_gridview);
        GridView grid = pull.getRefreshableView();
        await("page 1", () -> count(grid) == 21);
        pull(pull, true);
        await("page 2 appended", () -> count(grid) == 23);
        pull(pull, true);
        await("the empty page 3 handled", () -> last("/match/getLabels").contains("page=3") && "已全部加载完毕".equals(endLabel(pull)));
        assertEquals(23, count(grid));
        pull(pull, false);
        await("page 1 again", () -> count(grid) == 21);
        // signed out, a label opens the login
        started();
        grid.performItemClick(null, 1, 1);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void matchScreenFiltersByTypeTwoARow() {
        MatchFragment match = Robolectric.buildActivity(MatchFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), MatchFragment.class)).setup().get();
        PullToRefreshListView pull = match.findViewById(R.id.match_list);
        ListView list = pull.getRefreshableView();
        // 7 lives on and 4 replays, all types: 10 on page 1 in 5 rows
        await("all lives", () -> match.mLiveItemModelList.size() == 10);
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        pull(pull, true);
        await("page 2", () -> match.mLiveItemModelList.size() == 11);
        AdapterView<?> strip = match.findViewById(R.id.hlistview);
        await("the three types", () -> count(strip) == 3); // their own request, beside the lives
        String text = visibleText(strip);
        assertTrue(text, text.contains("全部") && text.contains("足球") && text.contains("篮球"));
        strip.performItemClick(strip.getChildAt(2), 2, 2);
        // 篮球: 3005-3008
        await("basketball", () -> match.mLiveItemModelList.size() == 4);
        assertTrue(last("/match/getMatchLiveList"), last("/match/getMatchLiveList").contains("label=2"));
        // signed in, a live (its image's id is its index) opens its room from this screen; no old live tab was made
        LiveActivityOld.mContext = null;
        signIn("1001");
        started();
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(0).performClick();
        Intent room = started();
        assertEquals(LivingActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(match.mLiveItemModelList.get(0).getId(), room.getStringExtra("roomId"));
        // pulled down, the types come again and the chosen one reloads from page 1
        int before = server.log.size();
        pull(pull, false);
        await("types again, then basketball", () -> server.log.subList(before, server.log.size()).toString()
                .matches(".*getMatchType.*getMatchLiveList\\?\\{[^}]*page=1, label=2.*"));
    }
}
