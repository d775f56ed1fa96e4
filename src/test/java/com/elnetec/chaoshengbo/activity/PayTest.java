/*
 * Drives the recharge flow against the shared test server. signIn clones user 1001 into a new user
 * with the given balances, then signs it in by fetching that user's info through NetUtil and
 * storing it in UserModel. The tests open the package list, pick a package, choose a pay way on
 * the confirm screen and hand the confirm screen's result back to the pay screen. They then check
 * the stored order, the toast and the balance on both the server and the screen.
 * UPPayAssistEx.standInPaid decides whether the UnionPay step reports payment, and it is reset
 * after every test. The record test pages a list of records by ten, then pulls back to page one.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.pay.ConfirmPayActivity;
import com.elnetec.chaoshengbo.activity.pay.PayActivity;
import com.elnetec.chaoshengbo.activity.pay.PayDemoActivity;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.DES3;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.unionpay.UPPayAssistEx;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge: the energy packages, the order through ConfirmPayActivity or PayDemoActivity, and the recharge record. */
public class PayTest extends AppTestBase {

    @After
    public void unpaid() {
        // This flag is static. Left true, it would make every later test's UnionPay order succeed.
        UPPayAssistEx.standInPaid = false;
    }

    /** A user of the test's own (user 1001's record under a new id), signed in as LoginActivity keeps it: the user view in UserModel. */
    static JsonObject signIn(String energy, String calorie, String phone) {
        JsonObject u = null;
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            // The loop keeps the last matching copy, so the server data must contain user 1001, or
            // u stays null and the next lines throw.
            u = "1001".equals(e.getAsJsonObject().get("user_id").getAsString()) ? e.getAsJsonObject().deepCopy() : u;
        }
        // The users array grows by one on each call, so ids never repeat within a run. For
        // example, 20 users give "1520" and the next call gives "1521".
        String id = String.valueOf(1500 + server.data.getAsJsonArray("users").size());
        u.addProperty("user_id", id);
        u.addProperty("user_name", "钱包" + id);
        u.addProperty("energy_balance", energy);
        u.addProperty("calorie_balance", calorie);
        u.addProperty("phone", phone);
        server.data.getAsJsonArray("users").add(u);
        // Success parses the body as LoginActivity does and replaces the user in UserModel.
        // Failure does nothing, so the await below is then never satisfied.
        NetUtil.getLiveOneselfInfor(id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                LotteryApp.getInst().mUserModel.setUser(ParserJson.editPersonalInfo(new String(body)).getData());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            }
        });
        // Checking the id, not just non-null, keeps an earlier signed-in user from satisfying the
        // wait.
        await("the sign-in", () -> user() != null && id.equals(user().getUser_id()));
        // The returned object is the one added to the server data, so later reads of it see the
        // balance as the server changes it.
        return u;
    }

    static UserInfo user() {
        return LotteryApp.getInst().mUserModel.getUser();
    }

    static void record(JsonObject user, String kind, String time, Object... kv) {
        JsonObject r = new JsonObject();
        r.addProperty("kind", kind);
        r.addProperty("user_id", user.get("user_id").getAsString());
        r.addProperty("create_time", time);
        // kv holds key, value pairs, and each value is stored as a string. For example,
        // "deal_refer_energy", 980 adds deal_refer_energy "980". An odd length throws on the
        // missing value.
        for (int i = 0; i < kv.length; i += 2) {
            r.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        server.data.getAsJsonArray("records").add(r);
    }

    static String energyOf(JsonObject user) {
        return user.get("energy_balance").getAsString();
    }

    /** Lets the paused looper lay out and draw what changed. */
    static String shown(View v) {
        // The main looper is paused, so queued layout, bind and draw tasks only run when it is
        // idled. 100 ms lets them run before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return visibleText(v);
    }

    /** Taps the button of row i (an adapter's own row view, built and bound as the list would). */
    static void tapRow(ListView list, int i) {
        // Adapter positions count the list's headers, so i is shifted by the header count. A null
        // convertView makes the adapter build a fresh, unattached row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
        // Walks down from the row, level by level. At each level it clicks the first Button child;
        // otherwise it descends into the last child that is a ViewGroup, or into child 0 when none
        // is. A row without a Button ends in an exception rather than a return.
        for (ViewGroup g = (ViewGroup) row; ; ) {
            View c = g.getChildAt(0);
            for (int k = 0; k < g.getChildCount(); k++) {
                if (g.getChildAt(k) instanceof Button) {
                    g.getChildAt(k).performClick();
                    return;
                }
                c = g.getChildAt(k) instanceof ViewGroup ? g.getChildAt(k) : c;
            }
            g = (ViewGroup) c;
        }
    }

    static int rows(ListView list) {
        // Excludes header and footer views. For example, 4 packages with one header and one footer
        // give getCount 6 but rows 4.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The pay screen as the personal tab's balance row opens it, with its packages loaded. */
    private PayActivity openPay() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) pay.findViewById(R.id.live_list)).getRefreshableView();
        // Orders are only placed once the four packages are listed and DES3.secretKey has been
        // filled.
        await("the packages and the pay key", () -> rows(list) == 4 && !DES3.secretKey.isEmpty());
        return pay;
    }

    /** Picks package i (300 energy for 1) on the pay screen and a way on the confirm screen, and pays. */
    private ConfirmPayActivity order(PayActivity pay, int i, int way) {
        tapRow(((PullToRefreshListView) pay.findViewById(R.id.live_list)).getRefreshableView(), i);
        ConfirmPayActivity confirm = follow(ConfirmPayActivity.class);
        // way is the id of one pay-way layout on the confirm screen. Clicking it selects that way
        // before the confirm button sends the order.
        confirm.findViewById(way).performClick();
        confirm.findViewById(R.id.confirmpay_button).performClick();
        return confirm;
    }

    /** The system hands the confirm screen's result back to the pay screen that asked for it. */
    private static void back(PayActivity pay, ConfirmPayActivity confirm) {
        await("the pay result", confirm::isFinishing);
        // Robolectric does not deliver activity results on its own. Once the confirm screen is
        // finishing, its result code and data are handed to the pay screen with the confirm
        // screen's intent as the request.
        shadowOf(pay).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
    }

    private static JsonObject lastOrder() {
        // Orders are appended, so the last element is the one the latest tap created.
        return server.data.getAsJsonArray("orders").get(server.data.getAsJsonArray("orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void packagesAndBalanceAndTheRecordEntry() {
        JsonObject u = signIn("12500", "0", "");
        record(u, "pay", "2024-04-01 12:00:00", "deal_refer_energy", 980);
        PayActivity pay = openPay();
        String text = shown(pay.getWindow().getDecorView());
        // The balance 12500 is expected with a thousands separator, next to a package line and its
        // price.
        assertTrue(text, text.contains("我的能量") && text.contains("12,500") && text.contains("60 能量") && text.contains("￥ 6"));
        pay.findViewById(R.id.title_bar_right_text).performClick();
        PayRecordActivity record = follow(PayRecordActivity.class);
        // The 980 record seeded above must appear in the record list opened from the title bar's
        // right text.
        await("the record", () -> shown(record.getWindow().getDecorView()).contains("充值 980 个能量"));
    }

    @Test
    public void confirmPayOrdersUnpaidUntilTheStandInPaysThenTheBalanceRises() {
        JsonObject u = signIn("500", "0", "");
        PayActivity pay = openPay();
        // WeChat (the way chosen at first): the order is made, the stand-in client pays nothing
        ConfirmPayActivity confirm = order(pay, 1, R.id.confirmpay_layout3);
        await("the WeChat order", confirm::isFinishing);
        // layout3 is the way the comment calls WeChat; its order is stored with pay_type 5. The
        // confirm screen finishing is the only result awaited here.
        assertEquals("5", lastOrder().get("pay_type").getAsString());
        // UnionPay answers "fail": the app says so and the balance stays
        back(pay, order(pay, 1, R.id.confirmpay_layout5));
        // layout5 stores pay_type 4. With the paid flag false, the result back on the pay screen
        // gives a failure toast, the order stays unpaid, and the shown balance stays 500.
        assertEquals("4", lastOrder().get("pay_type").getAsString());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0", lastOrder().get("paid").getAsString());
        assertTrue(shown(pay.getWindow().getDecorView()).contains("500"));
        // paid: afterPay confirms the order, the balance rises on both sides
        UPPayAssistEx.standInPaid = true;
        confirm = order(pay, 1, R.id.confirmpay_layout5);
        back(pay, confirm);
        // Package 1 adds 300, so 500 becomes 800 on the server copy first and then on the pay
        // screen.
        await("the confirmed order", () -> "800".equals(energyOf(u)));
        await("the new balance", () -> shown(pay.getWindow().getDecorView()).contains("800"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // the same result again: the order is used up (30001), nothing more is added
        shadowOf(pay).receiveResult(confirm.getIntent(), 1, shadowOf(confirm).getResultIntent());
        await("the refusal", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("800", energyOf(u));
    }

    @Test
    public void alipayOrderGoesOnToPayDemoWhichPaysByUnionPay() {
        JsonObject u = signIn("500", "0", "");
        PayActivity pay = openPay();
        // Package 2 at 98 yuan carries 980 energy. The layout4 way sends the order on to
        // PayDemoActivity instead of returning to the pay screen.
        ConfirmPayActivity confirm = order(pay, 2, R.id.confirmpay_layout4);
        await("the order", confirm::isFinishing);
        PayDemoActivity demo = follow(PayDemoActivity.class);
        assertTrue(shown(demo.getWindow().getDecorView()).contains("98元"));
        demo.findViewById(R.id.pay_demo_yinlian).performClick();
        demo.findViewById(R.id.pay_demo_button).performClick();
        // The first UnionPay attempt reports unpaid, so the order is stored with pay_type 4 and
        // energy 980, and the balance stays 500.
        await("the unpaid answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", lastOrder().get("pay_type").getAsString());
        assertEquals("980", lastOrder().get("energy").getAsString());
        assertEquals("500", energyOf(u));
        UPPayAssistEx.standInPaid = true;
        demo.findViewById(R.id.pay_demo_button).performClick();
        // Paid this time: 500 + 980 = 1480 on the server, the demo screen finishes, and the pay
        // screen shows the new balance.
        await("the confirmed order", () -> "1480".equals(energyOf(u)) && demo.isFinishing());
        await("the new balance", () -> shown(pay.getWindow().getDecorView()).contains("1480"));
    }

    @Test
    public void recordPagesUpAndBackDownAndShowsNoneForANewUser() {
        signIn("0", "0", "");
        // A user with no records gets the no_result view instead of rows.
        PayRecordActivity none = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        await("the empty view", () -> none.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);

        JsonObject u = signIn("0", "0", "");
        // Eleven records of 100 to 1100 energy, one per day, fill one full page of ten plus one
        // more.
        for (int i = 1; i <= 11; i++) {
            record(u, "pay", String.format("2024-04-%02d 12:00:00", i), "deal_refer_energy", i * 100);
        }
        PayRecordActivity record = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        View pull = record.findViewById(R.id.live_list);
        ListView list = ((PullToRefreshListView) pull).getRefreshableView();
        await("page 1", () -> rows(list) == 10);
        // The last record added, 1100, shows on page one.
        assertTrue(shown(list).contains("充值 1100 个能量"));
        // Selecting past the last row scrolls to the bottom, so the upward drag of 600 px that
        // follows pulls up for the next page.
        list.setSelection(rows(list));
        shown(list);
        drag(pull, -600);
        await("page 2 appended", () -> rows(list) == 11);
        // Scrolls up in 300 px steps, at most 20 times, until position 0 sits at the top. The sum
        // is zero only when the first visible position is 0 and its top is 0, and only then can a
        // downward drag refresh.
        for (int i = 0; i < 20 && list.getFirstVisiblePosition() + list.getChildAt(0).getTop() != 0; i++) {
            list.scrollListBy(-300);
            shown(list);
        }
        drag(pull, 600);
        // The downward drag reloads from page one. The list drops back to 10 rows, and the
        // server's last logged request asks for page=1.
        await("back to page 1", () -> rows(list) == 10 && server.log.get(server.log.size() - 1).contains("page=1"));
    }
}
