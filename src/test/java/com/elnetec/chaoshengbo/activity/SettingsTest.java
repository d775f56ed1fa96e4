/*
 * Tests the personal tab, which sits at tab index 4 of the main tabs, and the screens it opens.
 * Each test signs a seeded user in, or stays signed out, then clicks views and checks the
 * activities started, the toasts shown and the server's recorded data. Child screens started for a
 * result are driven as separate activities, and `returnResult` carries what the child sets back to
 * its parent. `before` and `after` wrap each test around `LoginTest`'s keep and restore of server
 * state. Several tests check both the server record and the app's cached user after an edit.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.pay.PayActivity;
import com.elnetec.chaoshengbo.dialog.NormalAlertDialog;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;
import com.elnetec.chaoshengbo.utils.Constants;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static com.elnetec.chaoshengbo.activity.LoginTest.mainTabs;
import static com.elnetec.chaoshengbo.activity.LoginTest.toast;
import static com.elnetec.chaoshengbo.activity.LoginTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab (SettingsActivity), its settings, profile editing, follows, feedback and report screens. */
public class SettingsTest extends AppTestBase {

    @Before
    public void before() {
        // Tests here change users, follows and feedbacks on the server, so the state is kept
        // before each test and restored after it.
        LoginTest.keepServerState();
    }

    @After
    public void after() {
        LoginTest.restoreServerState();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The class of the activity started last, or null. */
    private static String started() {
        // Each call consumes one recorded start, so two calls never return the same start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Drops what was started so far (the tab's own start). */
    private static void forgetStarted() {
        // Loops until the queue of started activities is empty.
        while (started() != null) {
            // dropped
        }
    }

    /** Hands the result the child set back to the activity that started it, as the system does. */
    private static void returnResult(Activity parent, Activity child) {
        // The parent must have started the child for a result, since the request intent is taken
        // from the parent's queue of such starts. Its result code and intent then reach the
        // parent's `onActivityResult`.
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static SettingsActivity personalTab(MainTabActivity main) {
        // Index 4 is the personal tab, so the current activity is cast to `SettingsActivity`.
        main.mTabHost.setCurrentTab(4);
        return (SettingsActivity) main.getCurrentActivity();
    }

    @Test
    public void personalTabShowsTheProfileAndOpensEachEntry() throws Exception {
        signIn("1001");
        server.follows.add("1001>2002"); // known only to the stand-in until the tab asks
        SettingsActivity tab = personalTab(mainTabs());
        View content = tab.findViewById(R.id.setting_pullrefresh);
        // The follow count reads "2" only after the tab has fetched counts that include the follow
        // added above.
        await("the counts from the stand-in", () -> "2".equals(((TextView) content.findViewById(R.id.tv_attention)).getText().toString()));
        String shown = visibleText(content);
        assertTrue(shown, shown.contains("球迷小王") && shown.contains("爱看球") && shown.contains("500") && shown.contains("120"));
        assertEquals("上海", ((TextView) content.findViewById(R.id.tv_local)).getText().toString());
        // a viewer: no live or video entries
        assertEquals(View.GONE, content.findViewById(R.id.rl_strat).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.layout_my_video).getVisibility());
        // Clears the tab's own starts so that each click below is matched against only the start
        // it causes.
        forgetStarted();
        // Each row pairs an entry's view id with the activity that clicking it should start.
        Object[][] entries = {{R.id.layout_follow, MyFollowListActivity.class}, {R.id.iv_edit_personal, EditPersonalActivity.class},
                {R.id.rl_setting, PersonalSettingActivity.class}, {R.id.layout_message, MyNewsActivity.class},
                {R.id.rl_amount, PayActivity.class}, {R.id.rl_kll, MyCalorieActivity.class}, {R.id.rl_bill, BillActivity.class},
                {R.id.rl_question, MyBrowserActivity.class}, {R.id.rl_Feedback, FeedbackActivity.class}};
        for (Object[] e : entries) {
            content.findViewById((Integer) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), started());
        }
    }

    @Test
    public void anAnchorGetsTheLiveAndVideoEntries() throws Exception {
        signIn("2001");
        SettingsActivity tab = personalTab(mainTabs());
        View content = tab.findViewById(R.id.setting_pullrefresh);
        // Waits for the anchor's name, since the live and video entries are decided from the
        // loaded profile.
        await("the anchor's profile", () -> "主播阿强".equals(((TextView) content.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(View.VISIBLE, content.findViewById(R.id.rl_strat).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.layout_my_video).getVisibility());
        forgetStarted();
        content.findViewById(R.id.layout_my_video).performClick();
        Intent videos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewMyVideoActivity.class.getName(), videos.getComponent().getClassName());
        // The anchor's praise count is passed to the video screen as a string extra.
        assertEquals("100", videos.getStringExtra("PraisedNum"));
    }

    @Test
    public void signedOutTheTabAndItsEntriesLeadToSignIn() {
        MainTabActivity main = mainTabs();
        // Clicks the tab's button rather than setting the tab, so the signed-out tab takes its
        // sign-in route.
        main.mTabHost.getTabWidget().getChildAt(4).performClick();
        SettingsActivity tab = (SettingsActivity) main.getCurrentActivity();
        // one sign-in screen; backing out of it resumes the tab, which opens none
        assertEquals(LoginActivity.class.getName(), started());
        // Calls `onResume` again to act as a return from the sign-in screen. No second sign-in
        // screen may follow.
        ReflectionHelpers.callInstanceMethod(tab, "onResume");
        assertNull(started());
        View content = tab.findViewById(R.id.setting_pullrefresh);
        assertTrue(visibleText(content).contains(tab.getString(R.string.click_login)));
        forgetStarted();
        // Each of these entries, clicked while signed out, must start the sign-in screen once.
        for (int entry : new int[]{R.id.tv_name, R.id.layout_follow, R.id.iv_edit_personal, R.id.rl_amount, R.id.rl_kll, R.id.layout_my_video}) {
            content.findViewById(entry).performClick();
            assertEquals(LoginActivity.class.getName(), started());
        }
    }

    @Test
    public void signedOutTheRankingEntryLeadsToSignIn() {
        MainTabActivity main = mainTabs();
        main.mTabHost.getTabWidget().getChildAt(4).performClick();
        SettingsActivity tab = (SettingsActivity) main.getCurrentActivity();
        forgetStarted();
        tab.findViewById(R.id.setting_pullrefresh).findViewById(R.id.layout_fans_ranking_list).performClick();
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void personalSettingsClearTheCacheAndOpenTheGuideAndFeedback() throws Exception {
        signIn("1001");
        File cached = new File(Constants.CACHE_PATH, "page.html");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 2 MiB of zeros, so the cache reads at least 2 MB.
            out.write(new byte[2 * 1024 * 1024]);
        }
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        // the size of everything under the cache folder (the image loader keeps files there too)
        await("the cache size", () -> text(settings, R.id.tv_cache).matches("([2-9]|\\d\\d+)\\.\\d\\dM"));
        settings.findViewById(R.id.rl_cache).performClick();
        // Clearing empties the folder itself, and the label then drops to "0M" with no decimals.
        assertEquals(0, new File(Constants.CACHE_PATH).listFiles().length);
        assertEquals("0M", text(settings, R.id.tv_cache));
        assertEquals("清除成功", toast());

        settings.findViewById(R.id.rl_about).performClick();
        Intent guide = shadowOf(settings).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is told it was opened from the personal settings by the extra `from` =
        // "geren".
        assertEquals("geren", guide.getStringExtra("from"));
        settings.findViewById(R.id.rl_opinion).performClick();
        assertEquals(FeedbackActivity.class.getName(), started());
    }

    @Test
    public void signOutClearsTheUserAndReleasesTheAlias() throws Exception {
        signIn("1001");
        LotteryApp.getInst().registerAlias();
        // The stored alias is "chaoshengbo" followed by the user id, here 1001.
        assertEquals("chaoshengbo1001", LotteryApp.getInst().getSharedPreferences().getString("alias", ""));
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_exit).performClick();
        // The exit button opens a `NormalAlertDialog`, read back as the latest dialog shown.
        NormalAlertDialog confirm = (NormalAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleText(confirm.getWindow().getDecorView()).contains("您确定退出吗？"));
        View root = confirm.getWindow().getDecorView();
        clickText(root, "确定");
        assertNull(LotteryApp.getInst().mUserModel.getUser());
        // Sign-out removes the alias key entirely rather than storing an empty value.
        assertFalse(LotteryApp.getInst().getSharedPreferences().contains("alias"));
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The sign-in screen is asked to go on to the main tabs afterwards.
        assertTrue(login.getBooleanExtra(LoginActivity.KEY_TO_MAIN, false));
    }

    /**
     * Same search as `PushTest.click`: depth-first, it clicks the first `TextView` with exactly
     * this text and returns false if none matches.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachProfileEditIsShownAndUploaded() throws Exception {
        signIn("1001");
        SettingsActivity tab = personalTab(mainTabs());
        forgetStarted();
        tab.findViewById(R.id.iv_edit_personal).performClick();
        EditPersonalActivity edit = follow(EditPersonalActivity.class);
        assertEquals("球迷小王", text(edit, R.id.tv_name));
        assertEquals("男", text(edit, R.id.tv_sex));

        edit.findViewById(R.id.rl_nickname).performClick();
        EditNickNameActivity nick = follow(EditNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("看球的老王");
        nick.findViewById(R.id.layout_right).performClick();
        // The new nickname is shown on the edit screen only once the child's result is handed
        // back.
        returnResult(edit, nick);
        assertEquals("看球的老王", text(edit, R.id.tv_name));
        // Checks both the server's record and the app's cached user, so the upload and the local
        // update are both proven.
        await("the nickname upload", () -> "看球的老王".equals(user("1001").get("user_name").getAsString())
                && "看球的老王".equals(LotteryApp.getInst().mUserModel.getUser().getUser_name()));

        edit.findViewById(R.id.rl_sex).performClick();
        MyDialogActivity sex = follow(MyDialogActivity.class);
        sex.findViewById(R.id.tv_woman).performClick();
        returnResult(edit, sex);
        assertEquals("女", text(edit, R.id.tv_sex));
        // The server stores sex as a code; choosing 女 stores "2", while the cached user keeps the
        // word.
        await("the sex upload", () -> "2".equals(user("1001").get("user_sex").getAsString()) && "女".equals(LotteryApp.getInst().mUserModel.getUser().getUser_sex()));

        edit.findViewById(R.id.rl_introduction).performClick();
        EditIntroduceActivity intro = follow(EditIntroduceActivity.class);
        ((EditText) intro.findViewById(R.id.et_introduce)).setText("只看英超");
        intro.findViewById(R.id.layout_right).performClick();
        returnResult(edit, intro);
        assertEquals("只看英超", text(edit, R.id.tv_introduction));
        await("the introduction upload", () -> "只看英超".equals(user("1001").get("introduce").getAsString())
                && "只看英超".equals(LotteryApp.getInst().mUserModel.getUser().getIntroduce()));

        edit.findViewById(R.id.rl_address).performClick();
        follow(SelectAddressDialogActivity.class);
        // the dialog's answer as it returns it (province, city)
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("provice", "广东").putExtra("city", "深圳"));
        // The edit screen joins province and city with no separator, so 广东 and 深圳 show as "广东深圳".
        assertEquals("广东深圳", text(edit, R.id.tv_address));
        await("the address upload", () -> "广东深圳".equals(user("1001").get("user_location").getAsString())
                && "广东深圳".equals(LotteryApp.getInst().mUserModel.getUser().getUser_location()));

        edit.findViewById(R.id.rl_avatar).performClick();
        ModifyAvatarMenuActivity menu = follow(ModifyAvatarMenuActivity.class);
        clickText(menu.getWindow().getDecorView(), "从相册选择");
        // Choosing from the album starts a pick for a result on the avatar menu, checked by its
        // action.
        Intent pick = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(menu.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40×30 PNG image is written to the cache directory and returned as a file `Uri`, as
            // if the user had picked it.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        CropImageActivity crop = follow(CropImageActivity.class);
        crop.findViewById(R.id.crop_ok).performClick();
        // The results pass back in order, from the crop screen to the menu and then from the menu
        // to the edit screen.
        returnResult(menu, crop);
        returnResult(edit, menu);
        // The uploaded avatar's address carries the user id, as in "/img/upload_1001_".
        await("the avatar upload", () -> LotteryApp.getInst().mUserModel.getUser().getUser_avatar().contains("/img/upload_1001_"));
        String stored = user("1001").get("user_avatar").getAsString();
        // The cached avatar ends with the server's stored value, which may lack the prefix that
        // the app's address carries.
        assertTrue(LotteryApp.getInst().mUserModel.getUser().getUser_avatar().endsWith(stored));
        assertTrue(stored, stored.endsWith(".png")); // the cropped file's extension
    }

    @Test
    public void profileEditRefusals() throws Exception {
        signIn("1001");
        EditPersonalActivity edit = Robolectric.buildActivity(EditPersonalActivity.class).setup().get();
        // Counts the logged requests now, so the end of the test can prove that none of the
        // refused edits reached the server.
        int requests = server.log.size();
        // a nickname under 4 bytes is refused; back then returns without saving
        edit.findViewById(R.id.rl_nickname).performClick();
        EditNickNameActivity nick = follow(EditNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("王");
        nick.findViewById(R.id.layout_right).performClick();
        assertEquals("昵称最少4个字符", toast());
        assertFalse(nick.isFinishing());
        nick.findViewById(R.id.title_bar_left_iv).performClick();
        returnResult(edit, nick);
        // an introduction over 25 characters is refused; back then returns without saving
        edit.findViewById(R.id.rl_introduction).performClick();
        EditIntroduceActivity intro = follow(EditIntroduceActivity.class);
        ((EditText) intro.findViewById(R.id.et_introduce)).setText("12345678901234567890123456");
        intro.findViewById(R.id.layout_right).performClick();
        assertEquals("您输入的长度不能超过25个字符!", toast());
        assertFalse(intro.isFinishing());
        intro.findViewById(R.id.title_bar_left_iv).performClick();
        returnResult(edit, intro);
        // The original introduction stays, so backing out did not change the shown value.
        assertEquals("爱看球", text(edit, R.id.tv_introduction));
        // the sex dialog cancelled
        edit.findViewById(R.id.rl_sex).performClick();
        MyDialogActivity sex = follow(MyDialogActivity.class);
        sex.findViewById(R.id.tv_cancel).performClick();
        returnResult(edit, sex);

        // False means the log did not grow within the wait, so nothing was uploaded.
        assertFalse(waitFor(() -> server.log.size() > requests, 300));
        assertEquals("球迷小王", text(edit, R.id.tv_name));
        assertEquals("球迷小王", user("1001").get("user_name").getAsString());
    }

    private static int rows(MyFollowListActivity list) {
        // Counts every item in the follow grid's adapter, whether anchor or topic.
        return ((PullToRefreshGridView) list.findViewById(R.id.video_list)).getRefreshableView().getAdapter().getCount();
    }

    @Test
    public void followsOpenAnAnchorToUnfollowAndATopic() throws Exception {
        signIn("1001");
        SettingsActivity tab = personalTab(mainTabs());
        forgetStarted();
        tab.findViewById(R.id.layout_follow).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MyFollowListActivity> controller = Robolectric.buildActivity(MyFollowListActivity.class, open).setup();
        MyFollowListActivity list = controller.get();
        // User 1001's list holds the followed anchor and a followed topic.
        await("the followed anchor and topic", () -> rows(list) == 2);
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.video_list)).getRefreshableView();
        String shown = visibleText(grid);
        assertTrue(shown, shown.contains("主播阿强") && shown.contains("NBA季后赛"));

        grid.performItemClick(null, 1, 1);
        Intent topic = shadowOf(list).getNextStartedActivity();
        assertEquals(NewTopicItemActivity.class.getName(), topic.getComponent().getClassName());
        // The topic row at position 1 passes its id as `fid`.
        assertEquals("7002", topic.getStringExtra("fid"));

        grid.performItemClick(null, 0, 0);
        AnchorActivity anchor = follow(AnchorActivity.class);
        TextView followText = anchor.findViewById(R.id.anchor_follow_text);
        await("the anchor page", () -> "已关注".equals(followText.getText().toString()));
        followText.performClick();
        await("the unfollow", () -> "关注".equals(followText.getText().toString()));
        assertFalse(server.follows.contains("1001>2001"));
        // back on the list, it loads again without the anchor
        controller.pause().stop().restart().start().resume();
        await("the list without the anchor", () -> rows(list) == 1);
        assertFalse(visibleText(grid).contains("主播阿强"));
    }

    @Test
    public void followsPageToTheEndAndShowTheEmptyState() throws Exception {
        signIn("1001");
        // Adds follows of anchors 2002 through 2008 and two topic marks, which the test expects to
        // make 11 rows in all.
        for (int id = 2002; id <= 2008; id++) {
            server.follows.add("1001>" + id);
        }
        server.marks.add("topic:1001>7001");
        server.marks.add("topic:1001>7003");
        ActivityController<MyFollowListActivity> controller = Robolectric.buildActivity(MyFollowListActivity.class).setup();
        MyFollowListActivity list = controller.get();
        // Ten rows show on the first page, so the eleventh comes with the pull-up.
        await("the first page", () -> rows(list) == 10);
        PullToRefreshGridView grid = list.findViewById(R.id.video_list);
        // The grid's own refresh listener, read by reflection so the pulls run without touch
        // gestures.
        PullToRefreshBase.OnRefreshListener2<GridView> pull = ReflectionHelpers.getField(grid, "mOnRefreshListener2");
        pull.onPullUpToRefresh(grid);
        await("the second page", () -> rows(list) == 11);
        pull.onPullUpToRefresh(grid);
        Object footer = ReflectionHelpers.getField(grid, "mFooterLayout");
        // The footer label changes to "已全部加载完毕" once a pull-up returns nothing more.
        await("the end of the list", () -> "已全部加载完毕".equals(String.valueOf((Object) ReflectionHelpers.getField(footer, "mPullLabel"))));
        assertEquals(11, rows(list));
        // The empty-state view stays hidden while there are rows.
        assertEquals(View.GONE, list.findViewById(R.id.no_follow).getVisibility());
        pull.onPullDownToRefresh(grid);
        await("page 1 again", () -> rows(list) == 10);
        // paged up, an anchor unfollowed elsewhere: back on the list, page 1 alone without it
        pull.onPullUpToRefresh(grid);
        await("the second page again", () -> rows(list) == 11);
        server.follows.remove("1001>2008");
        controller.pause().stop().restart().start().resume();
        // After paging to page 2 and losing a follow on the server, returning shows only page 1,
        // so 10 rows and not 10 plus a second page.
        await("page 1 on return", () -> rows(list) == 10);

        // a user who follows nothing
        signIn("2003");
        MyFollowListActivity empty = Robolectric.buildActivity(MyFollowListActivity.class).setup().get();
        await("the empty state", () -> empty.findViewById(R.id.no_follow).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(empty));
    }

    @Test
    public void feedbackIsStoredAndEmptyTextRefused() throws Exception {
        signIn("1001");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The feedback array may not exist yet, and then the count starts at 0.
        int before = server.data.getAsJsonArray("feedbacks") == null ? 0 : server.data.getAsJsonArray("feedbacks").size();
        feedback.findViewById(R.id.commit_btn).performClick();
        assertEquals("意见反馈内容不能为空", toast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.editText)).setText("直播卡顿");
        ((EditText) feedback.findViewById(R.id.email_tel)).setText("13800001001");
        // The counter shows characters typed out of 300; "直播卡顿" is 4 characters.
        assertEquals("4/300", text(feedback, R.id.editTv));
        feedback.findViewById(R.id.commit_btn).performClick();
        await("the feedback", feedback::isFinishing);
        assertEquals("提交成功", toast());
        // The new feedback is the entry at the old count, the first one after those already
        // stored.
        JsonObject stored = server.data.getAsJsonArray("feedbacks").get(before).getAsJsonObject();
        assertEquals("1001", stored.get("user_id").getAsString());
        assertEquals("直播卡顿", stored.get("content").getAsString());
        assertEquals("13800001001", stored.get("contact").getAsString());
    }

    @Test
    public void reportNeedsAReasonAndNotOneself() throws Exception {
        signIn("1001");
        // The reported anchor is the signed-in user, so the report is refused.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("anthorId", "1001");
        ReportActivity self = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        self.findViewById(R.id.report_btn).performClick();
        assertEquals("不能举报自己", toast());

        // Reuses the same intent with the anchor id replaced by 2001, another user.
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent.putExtra("anthorId", "2001")).setup().get();
        report.findViewById(R.id.checkBox1).performClick(); // unticks the preselected reason
        report.findViewById(R.id.report_btn).performClick();
        assertEquals("请选择举报原因", toast());
        assertFalse(report.isFinishing());
        report.findViewById(R.id.checkBox3).performClick();
        report.findViewById(R.id.report_btn).performClick();
        await("the report's answer", () -> "举报成功".equals(toast()) && report.isFinishing());
    }
}
