/*
 * Drives the live-room screens end to end under Robolectric against the test server from
 * AppTestBase, whose JSON tables (server.data), WebSocket relay (server.chat) and request log
 * (server.log) each test reads to check the app's effects. A test signs in, usually starts the
 * real ChatService with runChatService, opens a room, then awaits screen text, relay messages or
 * table changes. Extra plain WebSocket clients made by member play other people in a room and
 * record everything the relay sends them. The app's startService intents only queue up in
 * Robolectric: they reach the service when a test calls deliverStarts, which it does once the room
 * has loaded, and stopChat delivers what is left before destroying the service.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.service.ChatService;
import com.elnetec.chaoshengbo.utils.UserInfoPopupUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.EditText;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live rooms: watching (phone and PC), chat over the relay, gifts, the room's actions, going live. */
public class LivingTest extends AppTestBase {
    /**
     * The ChatService made by runChatService; it stays null in tests that never call it, and
     * stopChat then does nothing.
     */
    private ServiceController<ChatService> chat;

    /** The real ChatService, bound and started the way the app asks (the system's part). */
    private void runChatService() {
        Application app = RuntimeEnvironment.getApplication();
        chat = Robolectric.buildService(ChatService.class).create();
        // Registering this instance's binder for the service's component makes every bindService
        // of the app get the binder of this one live service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChatService.class), chat.get().onBind(null));
    }

    /** Hands the service the intents the app started it with (Robolectric lists bindService's intent too: no action). */
    private void deliverStarts() {
        Intent next;
        // Drains Robolectric's queue of started-service intents, so each is handed to
        // onStartCommand at most once, even if deliverStarts runs again later.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getAction() != null) {
                // The flags are 0 and the start id is always 1, since the service is driven by
                // hand here.
                chat.get().onStartCommand(next, 0, 1);
            }
        }
    }

    @After
    public void stopChat() {
        if (chat != null) {
            // Starts still queued when the test ends are delivered first, so the service handles
            // them before it is destroyed.
            deliverStarts();
            chat.destroy();
        }
    }

    private Activity caller() {
        // A plain, set-up activity used only as the context that starts the room screens; follow
        // then picks up the activity it started.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Another member of a room: a plain WebSocket client on the relay; keeps what it hears. */
    private WebSocket member(String room, String uid, List<String> heard) throws Exception {
        return new WebSocketFactory().createSocket("ws://127.0.0.1:" + server.chat.getPort() + "/room/" + room + "?user_id=" + uid)
                .addListener(new WebSocketAdapter() {
                    @Override
                    public void onTextMessage(WebSocket websocket, String text) {
                        // Runs on the socket's reader thread, so callers pass a
                        // CopyOnWriteArrayList that the test thread can read while it grows.
                        heard.add(text);
                    }
                }).connect();
    }

    /**
     * Linear search of one table in server.data, comparing the key's value as a string; the first
     * match wins and null means no row.
     */
    private static JsonObject row(String table, String key, String value) {
        for (JsonElement r : server.data.getAsJsonArray(table)) {
            if (r.getAsJsonObject().get(key).getAsString().equals(value)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private static int count(String uid, String key) {
        JsonObject u = row("users", "user_id", uid);
        // A user without the counter yet reads as 0, so a first comment or gift still gives a
        // baseline to compare with.
        return u.has(key) ? u.get(key).getAsInt() : 0;
    }

    /** The texts a ChatAnimationView has flown across (its rows hide again when their animation ends). */
    private static String flying(View chatAnim) {
        StringBuilder sb = new StringBuilder();
        // getChildCount counts the hidden rows too, so a comment whose animation has already ended
        // is still found.
        for (int i = 0; i < ((ViewGroup) chatAnim).getChildCount(); i++) {
            sb.append(((TextView) ((ViewGroup) chatAnim).getChildAt(i).findViewById(R.id.tv_content)).getText()).append('\n');
        }
        return sb.toString();
    }

    private static String screen(Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    private LivingActivity openPhoneRoom(String live, String anchorName) {
        // No anchor id is passed; the cover image comes from the test server under
        // /img/live<id>.png.
        LivingActivity.startWatching(caller(), live, "", server.url() + "/img/live" + live + ".png");
        LivingActivity room = follow(LivingActivity.class);
        // The anchor's name shows only once getLiveInfo has answered, and the room asks the
        // service to join only after that, so the starts are delivered after this wait.
        await("the room", () -> screen(room).contains(anchorName));
        deliverStarts();
        return room;
    }

    @Test
    public void watchPhoneRoomAndChat() throws Exception {
        signIn("1001");
        runChatService();
        List<String> heard = new CopyOnWriteArrayList<>();
        WebSocket other = member("3001", "1002", heard);
        // Baselines are read before entering: the user's bullet-comment count and the room's
        // watcher count.
        int danmu = count("1001", "danmu_count"), watched = row("lives", "id", "3001").get("live_user_count").getAsInt();
        LivingActivity room = openPhoneRoom("3001", "主播阿强");
        // the room from getLiveInfo: anchor, online count (the watch was counted), the stream playing
        String online = String.valueOf(watched + 1);
        assertEquals(online, row("lives", "id", "3001").get("live_user_count").getAsString());
        assertEquals(online, ((TextView) room.findViewById(R.id.tv_watch_num)).getText().toString());
        assertEquals(View.GONE, room.findViewById(R.id.screen_cover).getVisibility());
        // 球迷小王 is user 1001; the "来了" line means this user's join went through the relay.
        await("joining the chat", () -> screen(room).contains("球迷小王") && screen(room).contains("来了"));
        // a bullet comment: a chat line and a flying comment here, heard by the other member
        room.findViewById(R.id.et_live_msg_input).performClick();
        ((EditText) room.findViewById(R.id.et_live_msg_send)).setText("好球！");
        ((CheckBox) room.findViewById(R.id.cb_live_danmu)).setChecked(true);
        // With the bullet box ticked, the comment also flies across the chat animation view and
        // adds one to danmu_count.
        room.findViewById(R.id.tv_live_send_msg).performClick();
        await("the comment", () -> screen(room).contains("好球！") && heard.stream().anyMatch(t -> t.contains("好球！")));
        assertTrue(flying(room.findViewById(R.id.play_chatAnimationView)).contains("好球！"));
        assertEquals(danmu + 1, count("1001", "danmu_count"));
        // what the other member says shows here
        other.sendText(heard.get(heard.size() - 1).replace("好球！", "漂亮").replace("\"1001\"", "\"1002\""));
        await("the other's comment", () -> screen(room).contains("漂亮"));
        // an empty comment is not sent
        int said = heard.size();
        room.findViewById(R.id.et_live_msg_input).performClick();
        room.findViewById(R.id.tv_live_send_msg).performClick();
        // The send is tapped with no new text typed; for a full second nothing more may reach the
        // other member.
        assertTrue(!waitFor(() -> heard.size() > said, 1000));
        // the anchor ends the live (the relay's end message): the end screen with the anchor
        server.chat.send("3001", "{\"message_type\":\"ended\",\"message_content\":{}}");
        await("the end", room::isFinishing);
        WatchPeopleEndActivity end = follow(WatchPeopleEndActivity.class);
        assertTrue(screen(end), screen(end).contains("主播阿强"));
        // The end screen shows the anchor's name but keeps its attention button invisible.
        assertEquals(View.INVISIBLE, end.findViewById(R.id.attentionbtn).getVisibility());
        other.disconnect();
    }

    /** The relay's open connections of a member of a room. */
    private static List<org.java_websocket.WebSocket> joinedAs(String room, String uid) {
        List<org.java_websocket.WebSocket> found = new java.util.ArrayList<>();
        for (org.java_websocket.WebSocket c : server.chat.getConnections()) {
            // The relay attaches [room, user id] to each connection; closed connections and those
            // without an attachment are skipped.
            String[] who = c.getAttachment();
            if (c.isOpen() && who != null && who[0].equals(room) && who[1].equals(uid)) {
                found.add(c);
            }
        }
        return found;
    }

    @Test
    public void chatGoesOnAfterTheRelayDropsTheRoom() throws Exception {
        signIn("1001");
        runChatService();
        List<String> heard = new CopyOnWriteArrayList<>();
        WebSocket other = member("3001", "1002", heard);
        // Connections of user 1001 in room 3001 that already exist are noted first, so the room's
        // own connection is found by difference.
        List<org.java_websocket.WebSocket> earlier = joinedAs("3001", "1001");
        LivingActivity room = openPhoneRoom("3001", "主播阿强");
        await("joining the chat", () -> joinedAs("3001", "1001").size() == earlier.size() + 1);
        // the relay drops the room's connection: the service joins again on its own
        List<org.java_websocket.WebSocket> joined = joinedAs("3001", "1001");
        joined.removeAll(earlier);
        // The await above proved exactly one new connection, so the first left after removing the
        // earlier ones is the room's.
        org.java_websocket.WebSocket dropped = joined.get(0);
        // Closed from the relay's side, as if the server dropped it.
        dropped.close();
        // The count must be back to one more than before while the dropped connection is gone, so
        // a new connection has replaced it.
        await("joining again", () -> joinedAs("3001", "1001").size() == earlier.size() + 1 && !joinedAs("3001", "1001").contains(dropped));
        // what is said then reaches the room
        room.findViewById(R.id.et_live_msg_input).performClick();
        ((EditText) room.findViewById(R.id.et_live_msg_send)).setText("还在吗");
        room.findViewById(R.id.tv_live_send_msg).performClick();
        await("the comment after the drop", () -> heard.stream().anyMatch(t -> t.contains("还在吗")));
        // Leaves the room's chat explicitly, so no connection of this test lingers on the relay.
        ChatService.disConnect(room);
        other.disconnect();
    }

    /** Like waitFor, but the app's timers run on: the main looper's clock moves on with real time. */
    private static boolean passing(BooleanSupplier cond) {
        // At most 200 rounds: each moves the main looper's clock 50 ms, so up to 10 s of app time
        // pass, with 20 ms of real sleep for the network threads; an interrupt ends it with false.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private View giftPanel(Activity room, int gift) {
        // The gift panel is the latest popup window; its grid item is clicked with the view the
        // adapter makes for that position, and the send button is returned without a tap.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) panel.getContentView().findViewById(R.id.gv_live_gift);
        grid.performItemClick(grid.getAdapter().getView(gift, null, grid), gift, gift);
        return panel.getContentView().findViewById(R.id.tv_live_send_gift);
    }

    @Test
    public void giftDebitsEnergyAndShowsTheCombo() {
        signIn("1001");
        runChatService();
        LivingActivity room = openPhoneRoom("3001", "主播阿强");
        await("joining the chat", () -> screen(room).contains("来了"));
        // Baselines: the viewer's energy and the anchor's (2001) calories.
        int energy = count("1001", "energy_balance"), calorie = count("2001", "calorie_balance");
        room.findViewById(R.id.tv_live_gift).performClick();
        await("the gift panel", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View send = giftPanel(room, 1);
        send.performClick();
        // the next one counts as a combo once the app has handled this one's answer (and told the room)
        await("the first gift", () -> count("1001", "energy_balance") == energy - 10 && screen(room).contains("送了一个足球"));
        // the chat list recycles the gift's row for the "来了" row: that shows no gift image
        ListView chat = room.findViewById(R.id.lv_play_msg);
        View row = null;
        int joined = -1;
        // Over all adapter positions, the last gift row's view and the last join row's index are
        // kept.
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            View v = chat.getAdapter().getView(i, null, chat);
            row = visibleText(v).contains("送了一个足球") ? v : row;
            joined = visibleText(v).contains("来了") ? i : joined;
        }
        assertNotNull(((ImageView) row.findViewById(R.id.iv_live_gift)).getDrawable());
        // The gift row is passed back as convertView for the join line; the assertion below checks
        // that reusing it clears the gift image.
        row = chat.getAdapter().getView(joined, row, chat);
        assertNull(((ImageView) row.findViewById(R.id.iv_live_gift)).getDrawable());
        send.performClick();
        View combo = room.findViewById(R.id.play_giftComboView);
        // The combo view's count runs on main-looper timers, so it is waited for with passing
        // rather than waitFor.
        assertTrue("the combo", passing(() -> visibleText(combo).toLowerCase().contains("x2")));
        // Two footballs give the anchor 10 calories each, so 20 in all.
        assertEquals(calorie + 20, count("2001", "calorie_balance"));
        assertTrue(screen(room).contains("送了一个足球"));
        // too little energy: refused by the server, the app says so and nothing is debited
        row("users", "user_id", "1001").addProperty("energy_balance", "5");
        giftPanel(room, 2).performClick();
        await("the refusal", () -> "能量不足，送礼失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, count("1001", "energy_balance"));
        // The energy is put back so later tests see the balance they expect.
        row("users", "user_id", "1001").addProperty("energy_balance", String.valueOf(energy));
    }

    private static int tableSize(String name) {
        // A table that does not exist yet counts as 0 rows.
        return server.data.has(name) ? server.data.getAsJsonArray(name).size() : 0;
    }

    /**
     * The user card ignores a tap within a second of its last one, by uptime. Its singleton outlives a test here
     * while the test clock starts again near 0 (a device's uptime is long past): set it as a second ago.
     */
    private static void cardReady() {
        // Two seconds before now lies past the one-second window whatever the test clock shows, so
        // the next tap opens the card.
        ReflectionHelpers.setField(UserInfoPopupUtil.getInstance(), "lastClickTime", android.os.SystemClock.uptimeMillis() - 2000);
    }

    private static PopupWindow popup() {
        // May still be an earlier popup, so callers also check its contents.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pcRoomFollowLikeRankCardShareLeave() {
        signIn("1001");
        runChatService();
        // The PC room is entered by live id 3002 and its cover image, with no anchor id.
        PclivingActivity.into(caller(), "3002", server.url() + "/img/live3002.png");
        PclivingActivity room = follow(PclivingActivity.class);
        await("the room", () -> screen(room).contains("主播小美"));
        deliverStarts();
        await("joining the chat", () -> screen(room).contains("来了"));
        assertEquals(View.GONE, room.findViewById(R.id.screen_cover_full).getVisibility());
        // follow the anchor, and again to unfollow
        TextView follow = (TextView) room.findViewById(R.id.pcliving_guanzhu);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The server records a follow as "follower>anchor", here 1001 following 2002.
        await("following", () -> "已关注".equals(follow.getText().toString()) && server.follows.contains("1001>2002"));
        follow.performClick();
        await("unfollowing", () -> "关注".equals(follow.getText().toString()) && !server.follows.contains("1001>2002"));
        // a heart: the anchor's likes go up and show
        int likes = count("2002", "likes");
        room.findViewById(R.id.pcliving_like).performClick();
        // A heart adds one to the anchor's likes, both on screen and in the users table.
        await("the like", () -> ((TextView) room.findViewById(R.id.tv_like_num)).getText().toString().equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, count("2002", "likes"));
        // a gift, then the contribution list names the giver
        room.findViewById(R.id.pcliving_gift).performClick();
        await("the gift panel", () -> popup() != null);
        giftPanel(room, 0).performClick();
        await("the gift in the chat", () -> screen(room).contains("送了一个鲜花"));
        room.findViewById(R.id.gongxianbangtv).performClick();
        ((com.elnetec.chaoshengbo.pull.PullToRefreshBase<?>) room.findViewById(R.id.pcliving_anchorgiftlist)).setRefreshing();
        await("the contribution list", () -> visibleText(room.findViewById(R.id.pcliving_anchorgiftlist)).contains("球迷小王"));
        // the anchor card, and a report
        cardReady();
        room.findViewById(R.id.rl_live_anchor).performClick();
        await("the anchor card", () -> popup() != null && visibleText(popup().getContentView()).contains("广州"));
        int reports = tableSize("reports");
        popup().getContentView().findViewById(R.id.userinfo_report).performClick();
        await("the report", () -> "已举报".equals(ShadowToast.getTextOfLatestToast()));
        // A report adds exactly one row to the reports table.
        assertEquals(reports + 1, tableSize("reports"));
        popup().getContentView().findViewById(R.id.close).performClick();
        // share: counted by the server, told to the room
        int shares = row("lives", "id", "3002").get("share_count").getAsInt();
        room.findViewById(R.id.pcliving_share).performClick();
        await("the share panel", () -> popup() != null && popup().getContentView().findViewById(R.id.qqsharebtn) != null);
        popup().getContentView().findViewById(R.id.qqsharebtn).performClick();
        // The share's room message and counter update need the main looper's timers, hence
        // passing.
        assertTrue("the share", passing(() -> screen(room).contains("分享了直播")
                && row("lives", "id", "3002").get("share_count").getAsInt() == shares + 1));
        // leave: the chat is let go
        room.findViewById(R.id.iv_close).performClick();
        // Closing finishes the room at once, without waiting for any answer.
        assertTrue(room.isFinishing());
    }

    @Test
    public void goLiveFromThePersonalTabThenEnd() throws Exception {
        // User 2008 is the anchor 大熊, who goes live in this test.
        signIn("2008");
        runChatService();
        Application app = RuntimeEnvironment.getApplication();
        // Camera and microphone permissions are granted up front, so the prepare screen does not
        // stop to ask.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Tab 4 is the personal tab; its button lives in the LocalActivityManager's current
        // activity, not in MainTabActivity itself.
        main.mTabHost.setCurrentTab(4);
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.rl_strat).performClick();
        LivePrepareActivity prepare = follow(LivePrepareActivity.class);
        // The prepare screen asks the server for its watermark setting first; the live is started
        // only after that request.
        await("the watermark setting", () -> server.log.stream().anyMatch(l -> l.startsWith("/app/getWatermark")));
        ((EditText) prepare.findViewById(R.id.edit_title)).setText("今晚看球");
        prepare.findViewById(R.id.btn_start_live).performClick();
        await("the prepared live", prepare::isFinishing);
        LivingActivity room = follow(LivingActivity.class);
        // The new live is found by its title; type "0" while live, turned to "1" when it ends.
        JsonObject made = row("lives", "title", "今晚看球");
        String live = made.get("id").getAsString();
        assertEquals("0", made.get("type").getAsString());
        // The anchor's user row now points at the new live.
        assertEquals(live, row("users", "user_id", "2008").get("live_id").getAsString());
        assertTrue(screen(room), screen(room).contains("主播大熊"));
        // the stream is going: the grey cover over the anchor's controls goes
        await("the stream going", () -> room.findViewById(R.id.screen_cover).getVisibility() == View.GONE);
        deliverStarts();
        await("the anchor in the chat", () -> screen(room).contains("来了"));
        // a viewer comes in and speaks; the anchor sees both
        List<String> heard = new CopyOnWriteArrayList<>();
        // The viewer joins over the relay as user 1001, 球迷小王.
        WebSocket viewer = member(live, "1001", heard);
        await("the viewer", () -> screen(room).contains("球迷小王"));
        // the anchor taps the viewer's line: the user card, with silence
        cardReady();
        ListView lines = (ListView) room.findViewById(R.id.lv_live_msg);
        // Only the list's visible child rows are checked; each row naming the viewer is tapped on
        // its ll_live.
        for (int i = 0; i < lines.getChildCount(); i++) {
            if (visibleText(lines.getChildAt(i)).contains("球迷小王")) {
                assertNull("the room shows through the white line", lines.getChildAt(i).getBackground());
                lines.getChildAt(i).findViewById(R.id.ll_live).performClick();
            }
        }
        await("the user card", () -> popup() != null && popup().isShowing() && visibleText(popup().getContentView()).contains("上海"));
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.iv_live_boy).getVisibility());
        TextView gag = (TextView) popup().getContentView().findViewById(R.id.userinfo_gag);
        assertEquals("禁言", gag.getText().toString());
        gag.performClick();
        // The server keeps a silence as "silence:<live>>user" in its marks set.
        await("the silence", () -> "取消禁言".equals(gag.getText().toString()) && server.marks.contains("silence:" + live + ">1001"));
        // silenced, the viewer's line reaches no one (the viewer included); lifted, it reaches the anchor
        String line = "{\"message_type\":\"comment\",\"message_content\":{\"type\":\"normal\",\"user_id\":\"1001\",\"username\":\"球迷小王\",\"content\":\"%s\"}}";
        viewer.sendText(String.format(line, "禁言中"));
        // While silenced, the relay passes the line to no one, so even its sender hears nothing
        // within a second.
        assertFalse(waitFor(() -> heard.stream().anyMatch(t -> t.contains("禁言中")), 1000));
        gag.performClick();
        await("the silence lifted", () -> "禁言".equals(gag.getText().toString()) && !server.marks.contains("silence:" + live + ">1001"));
        viewer.sendText(String.format(line, "解禁了"));
        await("the viewer's line", () -> screen(room).contains("解禁了"));
        // The line sent while silenced never reached the anchor, even after the silence was
        // lifted.
        assertFalse(screen(room).contains("禁言中"));
        // the anchor ends the live: a replay now, and the room hears the end
        room.findViewById(R.id.iv_live_close).performClick();
        assertTrue(room.isFinishing());
        // Closing sends an ended message over the relay, which the viewer hears.
        await("the end", () -> heard.stream().anyMatch(t -> t.contains("ended")));
        viewer.disconnect();
        // The live's row now has type "1".
        assertEquals("1", made.get("type").getAsString());
    }

    /** A finger moved sideways across v, from x0 to x1. */
    private static void swipe(View v, float x0, float x1) {
        // A down at x0 and an up at x1 100 ms later, both at half the view's height, with no move
        // events between.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
    }

    @Test
    public void swipingTheRoomHidesAndShowsTheAnchorBar() {
        signIn("1001");
        runChatService();
        LivingActivity room = openPhoneRoom("3001", "主播阿强");
        View frame = room.findViewById(R.id.frame_container);
        // A swipe to the left hides the anchor bar and shows the hidden-state control; one back to
        // the right shows the bar again.
        swipe(frame, 300, 50);
        assertEquals(View.INVISIBLE, room.findViewById(R.id.rl_play_base_infor).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_play_hinde).getVisibility());
        swipe(frame, 50, 300);
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_play_base_infor).getVisibility());
    }

    @Test
    public void aDoubleTapOnTheCardUnfollowsOnce() {
        signIn("1001");
        runChatService();
        // Here the anchor id 2001 is passed, and 1001 already follows that anchor.
        LivingActivity.startWatching(caller(), "3001", "2001", server.url() + "/img/live3001.png");
        LivingActivity room = follow(LivingActivity.class);
        await("the room", () -> screen(room).contains("主播阿强"));
        deliverStarts();
        cardReady();
        room.findViewById(R.id.ll_play_user_infor).performClick();
        await("the anchor card", () -> popup() != null && popup().isShowing() && visibleText(popup().getContentView()).contains("主播阿强"));
        TextView follow = (TextView) popup().getContentView().findViewById(R.id.userinfo_attention);
        TextView fans = (TextView) popup().getContentView().findViewById(R.id.uesrinfo_fanscount);
        // The expected fan count after one unfollow, e.g. "12" gives "11".
        String fewer = String.valueOf(Integer.parseInt(fans.getText().toString()) - 1);
        assertEquals("已关注", follow.getText().toString());
        // Follow requests counted so far, so the two taps' requests can be counted.
        long asked = server.log.stream().filter(l -> l.startsWith("/user/follow")).count();
        // the second tap goes out before the first answer is back: both ask to unfollow
        follow.performClick();
        follow.performClick();
        await("both requests", () -> server.log.stream().filter(l -> l.startsWith("/user/follow")).count() == asked + 2);
        // Half a second for both answers to be handled before the end state is checked.
        waitFor(() -> false, 500);
        assertTrue(!server.follows.contains("1001>2001"));
        assertEquals("关注", follow.getText().toString());
        // The fans went down by exactly one, not two, although two unfollow requests were sent.
        assertEquals(fewer, fans.getText().toString());
        popup().getContentView().findViewById(R.id.close).performClick();
        // The follow is put back so later tests see 1001 following 2001 again.
        server.follows.add("1001>2001");
    }

    private ActivityController<LivingActivity> watch(String live) {
        LivingActivity.startWatching(caller(), live, "", "");
        // The activity is built from the intent startWatching queued, and its controller is
        // returned so the test can drive pause, stop and destroy itself.
        return Robolectric.buildActivity(LivingActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    @Test
    public void aRoomLeftBeforeItsAnswerIsNotJoined() {
        signIn("1001");
        ActivityController<LivingActivity> room;
        // the server answers nothing while it is held: the room is left before its information comes
        synchronized (server) {
            room = watch("3001");
            room.get().findViewById(R.id.iv_play_close).performClick();
            room.pause().stop().destroy();
        }
        await("the room's information", () -> server.log.stream().anyMatch(l -> l.startsWith("/live/getLiveInfo")));
        // A second for the late answer to reach the destroyed room.
        waitFor(() -> false, 1000);
        Intent started;
        // Every queued service intent must lack an action, that is be a bind, so no join was asked
        // for.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertNull(started.getAction());
        }
    }

    @Test
    public void leavingTheRoomStopsItsGiftShows() {
        signIn("1001");
        runChatService();
        ActivityController<LivingActivity> room = watch("3001");
        await("the room", () -> screen(room.get()).contains("主播阿强"));
        deliverStarts();
        // The room object and the handlers of its two gift queues are read by reflection, by field
        // name.
        Object joined = ReflectionHelpers.getField(room.get(), "room");
        android.os.Handler combo = ReflectionHelpers.getField(ReflectionHelpers.getField(joined, "comboGifts"), "handler");
        android.os.Handler effects = ReflectionHelpers.getField(ReflectionHelpers.getField(joined, "effectGifts"), "handler");
        room.pause().stop().destroy();
        // Two seconds of main-looper time let any pending delayed message run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the polls for the next gift (message 0) have ended
        assertFalse(combo.hasMessages(0));
        assertFalse(effects.hasMessages(0));
    }

    @Test
    public void aSignedOutViewerIsSentToSignInToChat() {
        // No one is signed in here, so sending a comment must open LoginActivity, which follow
        // checks.
        LivingActivity room = watch("3001").get();
        await("the room", () -> screen(room).contains("主播阿强"));
        room.findViewById(R.id.et_live_msg_input).performClick();
        ((EditText) room.findViewById(R.id.et_live_msg_send)).setText("好球！");
        room.findViewById(R.id.tv_live_send_msg).performClick();
        follow(LoginActivity.class);
    }

    @Test
    public void endedLiveIsNotEntered() {
        signIn("1001");
        // Live 3008 has ended on the server, so the room finishes with a toast instead of opening.
        LivingActivity.startWatching(caller(), "3008", "2008", "");
        LivingActivity room = follow(LivingActivity.class);
        await("the refusal", room::isFinishing);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
    }
}
