/*
 * Tests signing in through LoginActivity with QQ, WeChat and Weibo accounts, and binding a phone
 * number through BindingPhone, against the shared test server. The server lives for the whole run,
 * so keepServerState snapshots its data, follows and marks before each test and restoreServerState
 * puts back the user-related tables and both sets afterwards, keeping new users, accounts and
 * phone numbers from leaking into later tests. Each test checks both sides: the app's user model,
 * shared preferences and toasts, and the server's tables, request log and issued codes.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.dialog.NormalAlertDialog;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in (LoginActivity, third-party accounts) and the phone binding (BindingPhone) against the stand-in. */
public class LoginTest extends AppTestBase {
    /**
     * A deep copy of server.data taken before each test; only some of its tables are put back.
     */
    private static JsonObject saved;
    private static final Set<String> savedFollows = new HashSet<>(), savedMarks = new HashSet<>();

    /** The stand-in's state as it was, put back after each test (the server lives for the whole run). */
    @Before
    public void before() {
        keepServerState();
    }

    @After
    public void after() {
        restoreServerState();
    }

    static void keepServerState() {
        // A deep copy, so the addProperty calls tests make on live rows do not also change the
        // snapshot.
        saved = server.data.deepCopy();
        savedFollows.clear();
        savedFollows.addAll(server.follows);
        savedMarks.clear();
        savedMarks.addAll(server.marks);
    }

    static void restoreServerState() {
        // Only these four tables are replaced by their saved copies; a table missing from the
        // snapshot is left as it is.
        for (String table : new String[]{"users", "accounts", "feedbacks", "reports"}) {
            JsonElement t = saved.get(table);
            if (t != null) {
                server.data.add(table, t);
            }
        }
        // retainAll then addAll brings each set back to exactly its saved contents while keeping
        // the same set object the server uses.
        server.follows.retainAll(savedFollows);
        server.follows.addAll(savedFollows);
        server.marks.retainAll(savedMarks);
        server.marks.addAll(savedMarks);
    }

    public static MainTabActivity mainTabs() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
        // Drains the activities the tabs started on their own, so a later follow sees only what
        // the test's taps start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the test's actions start is followed
        }
        return main;
    }

    static JsonObject user(String id) {
        // Linear search of the users table by id; null when no row matches.
        for (JsonElement u : server.data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("user_id").getAsString().equals(id)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    static String toast() {
        // String.valueOf gives "null" when no toast has been shown, so comparisons with equals
        // never meet a null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqSignInFromThePersonalTab() {
        MainTabActivity main = mainTabs();
        // Tapping the personal tab while signed out opens the sign-in screen.
        main.mTabHost.getTabWidget().getChildAt(4).performClick();
        LoginActivity login = follow(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.login_checkbox_protocol)).setChecked(true);
        login.findViewById(R.id.tvQq).performClick();
        await("the sign-in", login::isFinishing);

        UserInfo user = LotteryApp.getInst().mUserModel.getUser();
        assertEquals("1001", user.getUser_id());
        assertEquals("球迷小王", user.getUser_name());
        assertEquals(LoginActivity.TYPE_QQ, user.getPlatformType());
        // The server's token for user 1001 is "t-1001", and the alias stored is "chaoshengbo"
        // followed by the user id.
        assertEquals("t-1001", LotteryApp.getInst().getSharedPreferences().getString(LoginActivity.TOKEN, ""));
        assertEquals("chaoshengbo1001", LotteryApp.getInst().getSharedPreferences().getString("alias", ""));
        // The QQ sign-in request must carry the QQ account's open id.
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("/user/app/getQQUser2_1") && l.contains("standin-QQ")));
        // opened from the tab (isToMain false): back to the live tab
        follow(MainTabActivity.class);
        // Opened from a tab, a successful sign-in returns to MainTabActivity on tab 2.
        assertEquals(2, main.mTabHost.getCurrentTab());
    }

    @Test
    public void signInRules() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra(LoginActivity.KEY_TO_MAIN, false)).setup().get();
        // The request log's size before the taps, to prove the refused tap sent nothing.
        int requests = server.log.size();
        // the agreement is not ticked: refused before any request
        login.findViewById(R.id.tvWeixin).performClick();
        assertEquals("请勾选用户协议", toast());
        // 300 ms in which the screen must not finish.
        assertFalse(waitFor(login::isFinishing, 300));
        assertEquals(requests, server.log.size());

        // a WeChat account the stand-in does not know yet: a new user is made for it
        ((CheckBox) login.findViewById(R.id.login_checkbox_protocol)).setChecked(true);
        login.findViewById(R.id.tvWeixin).performClick();
        await("the WeChat sign-in", login::isFinishing);
        UserInfo user = LotteryApp.getInst().mUserModel.getUser();
        // An unknown WeChat account gets a new user named 微信用户 plus its new id, in the app and in
        // the users table alike.
        assertEquals("微信用户" + user.getUser_id(), user.getUser_name());
        assertEquals(user.getUser_name(), user(user.getUser_id()).get("user_name").getAsString());
        assertEquals(LoginActivity.TYPE_WECHAR, user.getPlatformType());

        // a Weibo account of a frozen user: the warning, nobody signed in
        LotteryApp.getInst().mUserModel.clearObject();
        JsonObject frozen = new JsonObject();
        frozen.addProperty("platform", "weibo");
        frozen.addProperty("open_id", "standin-SinaWeibo");
        frozen.addProperty("user_id", "1009");
        // Links the Weibo account's open id to user 1009, the frozen user the warning is for.
        server.data.getAsJsonArray("accounts").add(frozen);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((CheckBox) again.findViewById(R.id.login_checkbox_protocol)).setChecked(true);
        waitFor(() -> false, 1100); // NoDoubleClickUtils: a second tap within 1 s is dropped
        again.findViewById(R.id.tvWeibo).performClick();
        // A frozen account is answered with a NormalAlertDialog, not a toast.
        await("the frozen warning", () -> ShadowDialog.getLatestDialog() instanceof NormalAlertDialog);
        String warning = visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(warning, warning.contains(again.getString(R.string.Freeze_warn)));
        assertFalse(again.isFinishing());
        // The screen stays open and no user is set.
        assertNull(LotteryApp.getInst().mUserModel.getUser());
    }

    private static void type(BindingPhone screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Asks for a code for the number in the field and enters the one the stand-in issued. */
    private static void enterIssuedCode(BindingPhone screen, String phone) {
        // Any earlier code for the number is dropped first, so the wait sees a newly issued one
        // and not an old entry.
        server.codes.remove(phone);
        screen.findViewById(R.id.bindphone_getverificationNumber).performClick();
        // Both the server storing a code and the app's toast are needed before the code is typed.
        await("the code", () -> server.codes.containsKey(phone) && "验证码已发送".equals(toast()));
        type(screen, R.id.bindphone_password, server.codes.get(phone));
    }

    @Test
    public void bindAFirstNumberFromTheSettings() throws Exception {
        UserInfo user = signIn("2001");
        // The phone is cleared on the server and locally, so the settings screen offers a first
        // binding.
        user(user.getUser_id()).addProperty("phone", "");
        user.setPhone("");
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        assertEquals("绑定手机", ((android.widget.TextView) settings.findViewById(R.id.phone_text)).getText().toString());
        settings.findViewById(R.id.rl_phone).performClick();
        BindingPhone bind = follow(BindingPhone.class);
        assertTrue(visibleText(bind.getWindow().getDecorView()).contains("绑定手机"));
        type(bind, R.id.bindphone_number, "13900002001");
        enterIssuedCode(bind, "13900002001");
        bind.findViewById(R.id.bindphone_bindbtn).performClick();
        await("the binding", bind::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals("13900002001", user(user.getUser_id()).get("phone").getAsString());
        // The number is stored both on the server and in the app's user model.
        assertEquals("13900002001", LotteryApp.getInst().mUserModel.getUser().getPhone());
    }

    @Test
    public void changeTheNumberVerifiesTheOldOneFirst() throws Exception {
        signIn("1001");
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        String shown = visibleText(settings.getWindow().getDecorView());
        // The bound number shows masked, its middle four digits as asterisks.
        assertTrue(shown, shown.contains("换绑手机") && shown.contains("138****1001"));
        settings.findViewById(R.id.rl_phone).performClick();
        BindingPhone verify = follow(BindingPhone.class);
        assertTrue(visibleText(verify.getWindow().getDecorView()).contains("138****1001"));
        // The code for the old number is asked for and entered, then checked before any new number
        // can be bound.
        enterIssuedCode(verify, "13800001001");
        verify.findViewById(R.id.bindphone_bindbtn).performClick();
        await("the check of the old number", verify::isFinishing);
        assertEquals("解绑成功", toast());

        // A successful check opens a second BindingPhone for the new number.
        BindingPhone rebind = follow(BindingPhone.class);
        type(rebind, R.id.bindphone_number, "13900001001");
        enterIssuedCode(rebind, "13900001001");
        rebind.findViewById(R.id.bindphone_bindbtn).performClick();
        await("the new binding", rebind::isFinishing);
        assertEquals("13900001001", user("1001").get("phone").getAsString());
    }

    @Test
    public void bindingRefusals() throws Exception {
        signIn("1001");
        // Opened directly with bindFlag 2.
        BindingPhone bind = Robolectric.buildActivity(BindingPhone.class,
                new Intent(RuntimeEnvironment.getApplication(), BindingPhone.class).putExtra("bindFlag", 2)).setup().get();
        // a number that is not a mobile number
        type(bind, R.id.bindphone_number, "12345678901");
        bind.findViewById(R.id.bindphone_getverificationNumber).performClick();
        // The app refuses this number itself, so the toast is there at once without a request.
        assertEquals("请检查您的手机号是否正确", toast());
        // a number another user has bound: the stand-in refuses to send a code
        type(bind, R.id.bindphone_number, "13800002001");
        bind.findViewById(R.id.bindphone_getverificationNumber).performClick();
        // The number already belongs to another user, so the server refuses it and stores no code
        // for it.
        await("the refusal", () -> "该手机号已被绑定".equals(toast()));
        assertFalse(server.codes.containsKey("13800002001"));
        // an empty code
        type(bind, R.id.bindphone_number, "13900001001");
        type(bind, R.id.bindphone_password, "");
        bind.findViewById(R.id.bindphone_bindbtn).performClick();
        assertEquals("验证码不能为空", toast());
        // a code under 4 characters
        type(bind, R.id.bindphone_password, "123");
        // Three characters fail the app's minimum of four before any request.
        bind.findViewById(R.id.bindphone_bindbtn).performClick();
        assertEquals("验证码格式不正确", toast());
        // a wrong code: refused by the stand-in, the screen stays and the number is not bound
        enterIssuedCode(bind, "13900001001");
        String issued = server.codes.get("13900001001");
        // A code sure to differ from the issued one: 000000, or 111111 when 000000 was issued.
        type(bind, R.id.bindphone_password, issued.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.bindphone_bindbtn).performClick();
        await("the wrong code answer", () -> "验证码错误".equals(toast()));
        assertFalse(bind.isFinishing());
        // User 1001 keeps the number bound before the test.
        assertEquals("13800001001", user("1001").get("phone").getAsString());
    }
}
