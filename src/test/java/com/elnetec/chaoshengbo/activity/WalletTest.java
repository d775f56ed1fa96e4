/*
 * Tests the wallet screens against the test server: exchanging calories for energy, withdrawing
 * calories and viewing the withdrawal's detail, the input checks and limits that refuse a
 * withdrawal, and the four bill tabs. PayTest.signIn sets up a user from energy, calorie and phone
 * strings and returns that user's JsonObject on the server. After each action the assertions read
 * the new balances straight from it. The calls helper counts logged requests by path, to prove
 * whether a request went out. Several flows wait until DES3.secretKey is non-empty before acting.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.chaoshengbo.AppTestBase;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.DES3;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.elnetec.chaoshengbo.activity.PayTest.energyOf;
import static com.elnetec.chaoshengbo.activity.PayTest.record;
import static com.elnetec.chaoshengbo.activity.PayTest.rows;
import static com.elnetec.chaoshengbo.activity.PayTest.shown;
import static com.elnetec.chaoshengbo.activity.PayTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: calories (exchange into energy, withdrawal and its detail) and the bill's four tabs. */
public class WalletTest extends AppTestBase {

    private static String calorieOf(JsonObject user) {
        // The balance is read as a string, so it is compared with string literals such as "700".
        return user.get("calorie_balance").getAsString();
    }

    private static long calls(String path) {
        // Matching the path followed by "?" counts only that exact endpoint, not a longer path
        // that starts with the same text.
        return server.log.stream().filter(l -> l.startsWith(path + "?")).count();
    }

    /** My calories as the personal tab's calorie row opens it, with the pay key in hand. */
    private static ActivityController<MyCalorieActivity> openCalorie(String balance) {
        ActivityController<MyCalorieActivity> c = Robolectric.buildActivity(MyCalorieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCalorieActivity.class)).setup();
        // The balance is shown with a thousands separator, so 1200 appears as "1,200".
        await("the balance and the pay key", () -> shown(c.get().findViewById(R.id.calorie_balance)).contains(balance)
                && !DES3.secretKey.isEmpty());
        return c;
    }

    private static void postal(PostalActivity postal, String calories, String account, String name) {
        ((EditText) postal.findViewById(R.id.postal_calorie_count)).setText(calories);
        ((EditText) postal.findViewById(R.id.alipay_number)).setText(account);
        ((EditText) postal.findViewById(R.id.alipay_name)).setText(name);
        // The withdrawal form's submit button shares the id calorie_postal with the button on the
        // calories screen.
        postal.findViewById(R.id.calorie_postal).performClick();
    }

    @Test
    public void caloriesExchangeIntoEnergy() {
        JsonObject u = PayTest.signIn("500", "1200", "");
        ActivityController<MyCalorieActivity> calorie = openCalorie("1,200");
        calorie.get().findViewById(R.id.exchange_power).performClick();
        ExchangeActivity exchange = follow(ExchangeActivity.class);
        ListView list = ((PullToRefreshListView) exchange.findViewById(R.id.live_list)).getRefreshableView();
        // The exchange list holds three options.
        await("the exchanges", () -> rows(list) == 3);
        String text = shown(exchange.getWindow().getDecorView());
        assertTrue(text, text.contains("兑换能量") && text.contains("1,200") && text.contains("500 卡路里"));
        // The second option exchanges 500 calories for energy: calories go from 1200 to 1200 − 500
        // = 700 and energy from 500 to 500 + 500 = 1000.
        tapRow(list, 1);
        await("the exchange's answer", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("700", calorieOf(u));
        assertEquals("1000", energyOf(u));
        assertTrue(shown(exchange.getWindow().getDecorView()).contains("700"));
    }

    @Test
    public void caloriesWithdrawAndShowTheDetail() {
        // This user has 1200 calories and a bound phone, so the withdrawal can go through.
        JsonObject u = PayTest.signIn("0", "1200", "13900001234");
        ActivityController<MyCalorieActivity> calorie = openCalorie("1,200");
        calorie.get().findViewById(R.id.calorie_postal).performClick();
        PostalActivity postal = follow(PostalActivity.class);
        assertTrue(shown(postal.getWindow().getDecorView()).contains("1,200"));
        postal(postal, "200", "pay@example.com", "张三");
        // For 200 calories the form shows ￥ 18.00 before anything is sent.
        assertEquals("￥ 18.00", ((TextView) postal.findViewById(R.id.postal_money)).getText().toString());
        // The detail screen starting is the sign that the server answered. By then calories have
        // gone from 1200 to 1200 − 200 = 1000.
        await("the withdrawal's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("1000", calorieOf(u));
        // The newest record is the last one in the server's "records" array.
        JsonObject w = server.data.getAsJsonArray("records").get(server.data.getAsJsonArray("records").size() - 1).getAsJsonObject();
        assertEquals("200/18.00/已提交/pay@example.com", w.get("calorie_num").getAsString() + "/" + w.get("money").getAsString() + "/"
                + w.get("check").getAsString() + "/" + w.get("alipay_account").getAsString());
        PostalDetailActivity detail = follow(PostalDetailActivity.class);
        String text = shown(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("￥ 18.00") && text.contains("pay@example.com"));
        // The detail screen's button only shows the pending-review toast and closes the screen.
        detail.findViewById(R.id.calorie_postal).performClick();
        assertEquals("等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // back on my calories: the balance and the calories withdrawn, from the stand-in
        calorie.pause().resume();
        await("the new figures", () -> shown(calorie.get().findViewById(R.id.calorie_balance)).contains("1,000")
                && shown(calorie.get().findViewById(R.id.calorie_exchange)).contains("200"));
    }

    @Test
    public void refusals() {
        // too few calories for an exchange (30010): nothing changes
        JsonObject poor = PayTest.signIn("500", "50", "13900001234");
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) exchange.findViewById(R.id.live_list)).getRefreshableView();
        await("the exchanges and the pay key", () -> rows(list) == 3 && !DES3.secretKey.isEmpty());
        // The count is taken first, so the wait can require exactly one exchange request. The
        // balances afterwards show that the refusal changed nothing.
        long before = calls("/pay/exchange");
        tapRow(list, 0);
        await("the refusal", () -> calls("/pay/exchange") == before + 1);
        shown(exchange.getWindow().getDecorView());
        assertEquals("50", calorieOf(poor));
        assertEquals("500", energyOf(poor));

        // withdrawal: each field checked before anything is sent, then the daily limit (30022)
        JsonObject u = PayTest.signIn("0", "1200", "13900001234");
        // Today's date in the server's record format, so the three records below count toward
        // today's limit.
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        PostalActivity postal = Robolectric.buildActivity(PostalActivity.class).setup().get();
        // Each row lists calories, account, name and the expected toast. The rows cover empty
        // calories, fewer than 200, an empty account, a malformed account and an empty name.
        String[][] refused = {{"", "pay@example.com", "张三", "请输入提现的卡路里数量"}, {"100", "pay@example.com", "张三", "卡路里数量不能低于200"},
                {"200", "", "张三", "请输入支付宝账号"}, {"200", "pay", "张三", "请输入正确支付宝账号"}, {"200", "pay@example.com", "", "请输入支付宝姓名"}};
        long sent = calls("/pay/withdraw");
        for (String[] r : refused) {
            postal(postal, r[0], r[1], r[2]);
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the five refused inputs sent a withdrawal request.
        assertEquals(sent, calls("/pay/withdraw"));
        // Three successful withdrawals dated today reach the daily limit. A fourth valid request
        // is refused, and the balance stays at 1200.
        for (int i = 0; i < 3; i++) {
            record(u, "withdraw", today, "calorie_num", 200, "money", 20, "check", "成功");
        }
        postal(postal, "200", "pay@example.com", "张三");
        await("the daily limit", () -> "您今天的提现次数已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1200", calorieOf(u));

        // no bound phone: withdrawing leads to binding one
        PayTest.signIn("0", "1200", "");
        PostalActivity unbound = Robolectric.buildActivity(PostalActivity.class).setup().get();
        postal(unbound, "200", "pay@example.com", "张三");
        // Without a bound phone, submitting the form starts BindingPhone instead of a withdrawal.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindingPhone.class.getName(), next.getComponent().getClassName());
    }

    /** The bill's page i (its list and empty view), shown by tapping its tab. */
    private static View page(BillActivity bill, int tab, int i) {
        bill.findViewById(tab).performClick();
        ViewPager pager = (ViewPager) bill.findViewById(R.id.my_view_pager);
        // Tapping tab i must move the pager to page i.
        assertEquals(i, pager.getCurrentItem());
        shown(pager);
        for (int k = 0; k < pager.getChildCount(); k++) {
            View p = pager.getChildAt(k);
            // ViewPager places page i at left offset i × width, so the child is found by its
            // position rather than by its index among the children.
            if (p.getLeft() == i * pager.getWidth()) {
                return p;
            }
        }
        throw new AssertionError("page " + i + " is not shown");
    }

    @Test
    public void billTabsShowEachKindOfRecord() {
        JsonObject u = PayTest.signIn("0", "0", "");
        // A count of 2 feeds the gift tab's line for total messages sent.
        u.addProperty("danmu_count", 2);
        record(u, "pay", "2024-04-01 12:00:00", "deal_refer_energy", 300);
        record(u, "withdraw", "2024-04-02 12:00:00", "calorie_num", 200, "money", 20, "check", "成功");
        record(u, "exchange", "2024-04-03 12:00:00", "calorie", 100, "energy", 100);
        record(u, "gift", "2024-04-04 12:00:00", "to_user_id", 2001, "live_id", 3001, "gift_id", 2, "energy", 10);
        BillActivity bill = Robolectric.buildActivity(BillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillActivity.class)).setup().get();
        // Loading the gift tab's list and reading its text first means all four lists have
        // answered before each one is checked.
        await("the four lists", () -> calls("/bill/gift") > 0 && shown(page(bill, R.id.layout_give_gift, 3)).contains("送给"));
        View recharges = page(bill, R.id.layout_recharge, 0);
        await("the recharges", () -> shown(recharges).contains("充值300个能量"));
        View withdrawals = page(bill, R.id.layout_withdraw, 1);
        await("the withdrawals", () -> {
            String withdraw = shown(withdrawals);
            return withdraw.contains("提现200卡路里") && withdraw.contains("20元") && withdraw.contains("成功");
        });
        View exchanges = page(bill, R.id.layout_exchange, 2);
        await("the exchanges", () -> {
            String exchange = shown(exchanges);
            return exchange.contains("使用100卡路里兑换能量") && exchange.contains("100能量");
        });
        // The gift record's recipient and gift ids are shown on the page as names, next to its
        // cost of 10 energy.
        View gifts = page(bill, R.id.layout_give_gift, 3);
        await("the gifts", () -> {
            String gift = shown(gifts);
            return gift.contains("送给主播阿强一个足球") && gift.contains("10能量") && gift.contains("累计发送2条弹幕消息");
        });
    }

    @Test
    public void billOfANewUserShowsEveryTabEmpty() {
        PayTest.signIn("0", "0", "");
        BillActivity bill = Robolectric.buildActivity(BillActivity.class).setup().get();
        int[] tabs = {R.id.layout_recharge, R.id.layout_withdraw, R.id.layout_exchange, R.id.layout_give_gift};
        // For a user with no records, each tab shows its empty view and its list has zero rows.
        for (int i = 0; i < 4; i++) {
            View p = page(bill, tabs[i], i);
            await("the empty view of tab " + i, () -> p.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
            assertEquals(0, rows(((PullToRefreshListView) p.findViewById(R.id.viewpager_list)).getRefreshableView()));
        }
    }
}
