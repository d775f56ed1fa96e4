/*
 * Lists calorie-to-energy exchange options fetched from the server and performs an exchange when
 * an item's button is tapped. getData fills mPayBeanList, which backs MyAdapter, and both pull
 * directions reload the whole list. A tap builds a JSON order from the user id and the item's id,
 * encrypts it with DES3 and posts it. On success the returned calorie and energy balances go into
 * the cached user and the header, and the list redraws so each button's style is checked against
 * the new balance.
 */
package com.elnetec.chaoshengbo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.image.CircleImageView;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.PayBean;
import com.elnetec.chaoshengbo.entity.PayModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.DES3;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.PayRequest;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity {

    private TextView mTitleView;
    private LinearLayout mLeftView;
    private ImageView mLeftImage;
    private ImageView mRightView;
    private View view;
    private TextView pay_exchange_type;
    private TextView pay_exchange_count;

    private Button pay_commit;
    private int currentCount = 0;
    /**
     * Starts empty; getExchange sends a request only when this holds a non-empty encrypted order.
     */
    private String encryptText = "";
    private String userId = "";

    private Button layout1;
    private Button layout2;
    private Button layout3;
    private Button layout4;
    private Button layout5;
    private Button layout6;
    private Button layout7;

    private PullToRefreshListView mListView;

    /**
     * Backs both the adapter and the click handler. It is cleared and refilled in place on each
     * load, so the adapter keeps the same list reference.
     */
    public List<PayModel> mPayBeanList = new ArrayList<PayModel>();
    private PayBean mPayBean;
    private MyAdapter mMyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        // Read once at creation; every order built in this screen uses this id.
        userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
        getData();
        initTitle();
        initView();
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.live_list);
        ListView actualListView = mListView.getRefreshableView();
        view = LayoutInflater.from(this).inflate(R.layout.activity_pay_exchange_header, null);

        initTitle();

        pay_exchange_type = (TextView) view.findViewById(R.id.pay_exchange_type);

        pay_exchange_type.setText("卡路里");
        pay_exchange_count = (TextView) view.findViewById(R.id.pay_exchange_count);
        pay_exchange_count.setText(PayRequest.setEnergy(LotteryApp.getInst().mUserModel.getUser().getCalorie_balance(), ",", 3));
        // The header is added only when the list has exactly one header view, so a second call
        // does not add another copy.
        if (actualListView.getHeaderViewsCount() == 1) {
            actualListView.addHeaderView(view);
        }

        // Pulling in either direction calls getData, which reloads the whole list rather than
        // fetching another page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });

        mMyAdapter = new MyAdapter();
        actualListView.setAdapter(mMyAdapter);
    }

    /**
     * Sets the title bar and makes the back button finish the screen.
     */
    private void initTitle() {
        mTitleView = ((TextView) findViewById(R.id.title_bar_title));
        mTitleView.setText("兑换能量");
        mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
        mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
        mTitleView = ((TextView) findViewById(R.id.title_bar_title));
        mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);

        mLeftImage.setImageResource(R.drawable.back_icon);
        mLeftView.setVisibility(View.VISIBLE);
        findViewById(R.id.title_bar_left_text2).setVisibility(View.GONE);
        mRightView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        NetUtil.getExchangeData(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The refresh indicator is stopped before parsing, so it stops even if the
                // response cannot be read.
                mListView.onRefreshComplete();

                try {
                    String responseSting = new String(responseBody, "UTF-8");
                    klog.d("lqb", "getData__________" + responseSting.toString());
                    mPayBean = ParserJson.PayParser(responseSting);
                    klog.d("lqb", "getData__________" + mPayBean.getData().size());
                    klog.d("lqb", "getData__________" + mPayBean.toString());
                    if (!mPayBean.equals("")) {
                        // The old items are dropped and the server's list is copied in, so each
                        // load shows exactly the latest response.
                        mPayBeanList.clear();
                        List<PayModel> data = mPayBean.getData();
                        mPayBeanList.addAll(data);
                    }

                    mMyAdapter.notifyDataSetChanged();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                mListView.onRefreshComplete();
                // As in the other screens, only status code 10101 shows the warning dialog.
                if (statusCode == 10101) {
                    NetUtil.dialogWarn(ExchangeActivity.this);
                }
            }
        });
    }

    /**
     * Builds the order JSON by string concatenation. For example, userId "7" and exchange_id "3"
     * give {"user_id":"7","device_type":"2","exchange_id":"3"}.
     */
    private String getOrderInfo(String exchange_id) {

        String orderInfo = "{\"user_id\":\"" + userId + "\"";
        klog.d("zy", "-----—user_id\"———  _________" + userId);
        orderInfo += ",\"device_type\":\"" + "2" + "\"";
        orderInfo += ",\"exchange_id\":\"" + exchange_id + "\"}";
        klog.d("zy", "-----—exchange_id\"———  _________" + exchange_id);
        return orderInfo;
    }

    /**
     * Encrypts the order and posts it. A failed encoding is caught and logged, and the request is
     * skipped whenever encryptText is empty.
     */
    private void getExchange(String exchange_id) {

        String plainText = getOrderInfo(exchange_id);
        klog.d("zy", "-----—plainText\"———  _________" + plainText);
        try {
            // 编码
            encryptText = DES3.encode(plainText);
            klog.d("zy", "-----—encryptText\"———  _________" + encryptText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!encryptText.equals("")) {

            NetUtil.getExchange1(encryptText, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String responseSting = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(responseSting);
                        klog.d("lqb", "responseSting__________" + responseSting);
                        klog.d("lqb", "jsonObject__________" + jsonObject.toString());
                        // The response's "data" object must hold calorie_balance and
                        // energy_balance as strings. A missing key throws and is caught, so
                        // neither the header nor the cache changes.
                        JSONObject data = jsonObject.getJSONObject("data");
                        klog.d("lqb", "data__________" + data.toString());
                        pay_exchange_count.setText(PayRequest.setEnergy(data.getString("calorie_balance"), ",", 3));
                        LotteryApp.getInst().mUserModel.getUser().setCalorie_balance(data.getString("calorie_balance"));
                        LotteryApp.getInst().mUserModel.getUser().setEnergy_balance(data.getString("energy_balance"));

                        Toast.makeText(ExchangeActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                        // Redrawing makes getView compare each item's calorie cost with the new
                        // balance and restyle its button.
                        mMyAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (statusCode == 10101) {
                        NetUtil.dialogWarn(ExchangeActivity.this);
                    }
                }
            });
        }
    }

    // The button id holds the item's position in the list
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position must still be in mPayBeanList; the item's server id is sent as
            // exchange_id.
            getExchange(mPayBeanList.get(v.getId()).getId() + "");
        }
    };

    /**
     * Caches one row's views so a recycled row skips the lookups; getView fills tab1, pay_img,
     * pay_power1, pay_text and line.
     */
    class MyHodler {
        LinearLayout type_normal_image;
        TextView topic_title;
        TextView lyName;
        TextView create_date;
        ImageView topic_video_from_image;
        ImageView topic_image;
        ImageView islikes;
        RelativeLayout type_video;
        CircleImageView lyUser_image;
        TextView pay_power1;
        Button tab1;

        ImageView pay_img;
        LinearLayout pay_text;
        View line;
    }

    /**
     * One row per loaded exchange option, drawn from mPayBeanList.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPayBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyHodler myHodler;
            // A new row is inflated only when there is no recycled view; otherwise the holder is
            // taken from the view's tag.
            if (view == null) {
                myHodler = new MyHodler();
                view = LayoutInflater.from(ExchangeActivity.this).inflate(R.layout.activity_pay_exchange_detail, null);
                myHodler.tab1 = (Button) view.findViewById(R.id.tab1);

                myHodler.pay_img = (ImageView) view.findViewById(R.id.img);

                myHodler.pay_power1 = (TextView) view.findViewById(R.id.pay_power1);
                myHodler.pay_text = (LinearLayout) view.findViewById(R.id.pay_text);
                myHodler.line = view.findViewById(R.id.line);

                view.setTag(myHodler);
            } else {
                myHodler = (MyHodler) view.getTag();
            }
            // Both values are parsed as ints. With a balance of "500", an item costing "300" gets
            // the black-stroke style and one costing "800" gets the gray one. Only the style
            // differs; the click listener is attached either way.
            if (Integer.parseInt(LotteryApp.getInst().mUserModel.getUser().getCalorie_balance()) >= Integer.parseInt(mPayBeanList.get(i).getCalorie())) {
                myHodler.tab1.setBackgroundResource(R.drawable.bg_commit_btn_black_stroke);
            } else {
                myHodler.tab1.setBackgroundResource(R.drawable.bg_commit_btn_gray);
            }
            myHodler.pay_img.setBackgroundResource(R.drawable.img_power);

            // Hides the divider on the last row; with 4 items only i = 3 hides it.
            if (i >= mPayBeanList.size() - 1) {
                myHodler.line.setVisibility(View.GONE);
            } else {
                myHodler.line.setVisibility(View.VISIBLE);
            }

            // A recycled button gets its id overwritten on every bind, so the id always matches
            // the row now shown.
            myHodler.tab1.setId(i);
            myHodler.tab1.setOnClickListener(onClickListener);
            klog.d("lqb", "getData__________" + mPayBeanList.get(i).getCalorie());
            klog.d("lqb", "getData__________" + mPayBeanList.get(i).getEnergy());
            myHodler.tab1.setText(mPayBeanList.get(i).getEnergy() + " 能量");
            myHodler.pay_power1.setText(mPayBeanList.get(i).getCalorie() + " 卡路里");

            return view;
        }
    }

}
