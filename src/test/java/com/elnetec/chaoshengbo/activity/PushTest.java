/*
 * Tests what the app does when a push notification is opened, and how the push alias follows
 * sign-in and sign-out. Each push test goes through `open`, which broadcasts the
 * notification-opened action with a JSON extra and runs the main looper. If that starts the main
 * tabs flagged as a push, `open` lets them route it and returns the page they start next. The
 * alias tests advance the main looper's clock with `wait` and read the alias recorded on
 * `JPushInterface`. `fresh` resets the static fields that these tests read or set.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push opened from the notification bar (CsbReceiver → MainTabActivity.processPush → PushUtil), and the push alias. */
public class PushTest extends AppTestBase {
    /**
     * The Robolectric application, which receives the broadcasts and records every activity
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the first push that reaches the main tabs, then reused within the test so later
     * pushes arrive as new intents.
     */
    private ActivityController<MainTabActivity> main;

    @Before
    public void fresh() {
        // These fields are static and outlive a test, so each is reset to keep one test's
        // instance, alias or timeout count from reaching the next.
        MainTabActivity.mInstance = null;
        JPushInterface.alias = null;
        JPushInterface.standInTimeouts = 0;
    }

    /** The user opens a notification carrying extra; returns what the app then starts, past the main tabs. */
    private Intent open(String extra) {
        // The extra is the push's JSON text, so `open("{\"path\":\"14001\"}")` reads as a
        // notification carrying path 14001.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Runs the queued broadcast, so the receiver has started its activity before the check
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Only a main-tabs start flagged `is_push` is routed on; any other start, such as the
        // plain main tabs for `{}`, is returned as it is.
        if (next != null && next.getBooleanExtra("is_push", false)) {
            // The first push builds and sets up the main tabs with the push intent; later ones go
            // through `newIntent` on the same controller.
            main = main == null ? Robolectric.buildActivity(MainTabActivity.class, next).setup() : main.newIntent(next);
            next = shadowOf(app).getNextStartedActivity();
        }
        // Null when nothing was started.
        return next;
    }

    private static void is(Class<?> page, Intent started) {
        assertEquals(page.getName(), started.getComponent().getClassName());
    }

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void openedRoomPushShowsTheLiveRoom() {
        Intent room = open("{\"path\":\"13001\",\"live_id\":\"3001\",\"anchor_id\":\"2001\",\"horizontal\":\"0\",\"snapshot\":\"\"}");
        is(LivingActivity.class, room);
        LivingActivity living = Robolectric.buildActivity(LivingActivity.class, room).setup().get();
        String anchor = null;
        // Looks up the anchor's display name in the server's seed data by user id 2001, so the
        // check below does not hard-code it.
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            if ("2001".equals(u.getAsJsonObject().get("user_id").getAsString())) {
                anchor = u.getAsJsonObject().get("user_name").getAsString();
            }
        }
        String name = anchor;
        await("the room of live 3001", () -> visibleText(living.getWindow().getDecorView()).contains(name));
        // Proves the room loaded its details for live 3001 from the server, not only from the
        // push's extra.
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("/live/getLiveInfo") && l.contains("live_id=3001")));
    }

    @Test
    public void eachPushPathOpensItsPage() {
        Intent anchor = open("{\"path\":\"13002\",\"anchor_id\":\"2001\",\"anchor_name\":\"a\"}");
        is(AnchorActivity.class, anchor);
        assertEquals("2001", anchor.getStringExtra("uid"));
        // The same path as above but with `horizontal` "1", which opens `PclivingActivity` instead
        // of `LivingActivity` and carries the live id as `room_id`.
        Intent pc = open("{\"path\":\"13001\",\"live_id\":\"3002\",\"anchor_id\":\"2002\",\"horizontal\":\"1\",\"snapshot\":\"/img/s.png\"}");
        is(PclivingActivity.class, pc);
        assertEquals("3002", pc.getStringExtra("room_id"));
        Intent notice = open("{\"path\":\"14001\"}");
        is(NoticeMsgActivity.class, notice);
        assertTrue(notice.getBooleanExtra("push_intent", false));
        Intent home = open("{}");
        is(MainTabActivity.class, home);
        // The default of true makes this pass only when `is_push` is present and false.
        assertFalse(home.getBooleanExtra("is_push", true));

        // a system message needs a user: the login screen first, then the page
        Intent login = open("{\"path\":\"10001\"}");
        is(LoginActivity.class, login);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((CheckBox) screen.findViewById(R.id.login_checkbox_protocol)).setChecked(true);
        // Signs in through the QQ button once the protocol box is ticked.
        screen.findViewById(R.id.tvQq).performClick();
        await("sign-in", () -> LotteryApp.getInst().mUserModel.getUser() != null);
        is(SystemMsgActivity.class, shadowOf(app).getNextStartedActivity()); // the last started: over the main tabs
        is(MainTabActivity.class, shadowOf(app).getNextStartedActivity());
        // signed in, an account message opens at once
        is(AccountMsgActivity.class, open("{\"path\":\"12003\"}"));
    }

    private void signOut() {
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), "确定");
        assertTrue(LotteryApp.getInst().mUserModel.getUser() == null);
    }

    /**
     * Depth-first search from v that clicks the first `TextView` whose text equals text and
     * reports the click's result. If that click returns false, the search goes on through later
     * siblings. Returns false when no view matches.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aliasIsSetOnSignInAndReleasedOnSignOut() {
        wait(3); // the start, signed out, releases any alias
        assertEquals("", JPushInterface.alias);
        MyNewsTest.signIn();
        wait(3);
        assertEquals("chaoshengbo1001", JPushInterface.alias);
        signOut();
        wait(3);
        assertEquals("", JPushInterface.alias);
    }

    @Test
    public void aliasRetriesAfterTimeouts() {
        wait(3);
        // With one timeout, the first alias request fails and the alias stays empty. The test
        // expects the retry within the next 10 seconds to set it.
        JPushInterface.standInTimeouts = 1;
        MyNewsTest.signIn();
        wait(3);
        assertEquals("", JPushInterface.alias);
        wait(10);
        assertEquals("chaoshengbo1001", JPushInterface.alias);

        // With two timeouts on release, the old alias is still present 13 seconds after sign-out
        // and gone 10 seconds later.
        JPushInterface.standInTimeouts = 2;
        signOut();
        wait(13);
        assertEquals("chaoshengbo1001", JPushInterface.alias);
        wait(10);
        assertEquals("", JPushInterface.alias);
        wait(30); // and the released alias stays released
        assertEquals("", JPushInterface.alias);
    }
}
