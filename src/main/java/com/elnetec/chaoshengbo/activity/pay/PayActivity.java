/*
 * Shows the user's energy balance above a list of recharge items and handles the outcome of a
 * recharge. onCreate inflates the header that holds the balance, initTitle and initView set up the
 * title bar and the pull-to-refresh list, and getData fills mPayBeanList from the server. Tapping
 * an item's price button opens ConfirmPayActivity for that item. The result it relays arrives in
 * onActivityResult. On success, that method reports the order to the server and, when the server
 * accepts it, stores and shows the new balance. The static pay_exchange_count is the header's
 * balance view; it is refreshed in onResume, after each list load and after a confirmed payment.
 */
package com.elnetec.chaoshengbo.activity.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

import com.google.gson.Gson;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.activity.BaseActivity;
import com.elnetec.chaoshengbo.activity.PayRecordActivity;
import com.elnetec.chaoshengbo.entity.PayBean;
import com.elnetec.chaoshengbo.entity.PayModel;
import com.elnetec.chaoshengbo.model.ResultModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.pull.PullToRefreshBase;
import com.elnetec.chaoshengbo.pull.PullToRefreshListView;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.DES3;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.PayRequest;
import com.elnetec.chaoshengbo.utils.ToastUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 直播能量（充值Activity）
 */
public class PayActivity extends BaseActivity
{

	private Button  layout1, layout2, layout3, layout4, layout5, layout6;
	private ImageView mLeftImage;// 返回键
	private LinearLayout mLeftView;// 左侧布局
	private TextView mTitleView;// 标题view
	private ImageView mRightView;// 右侧图标
	private TextView mRightText;// 右侧充值记录
	private TextView pay_exchange_type;
	private PullToRefreshListView mListView;
	private MyAdapter mMyAdapter;
	private PayBean mPayBean;
	private LinearLayout no_result,connection_faile;//无数据，网络中断view
	private View view;// 标题头部
	/**
	 * Balance text view inside the list header; assigned in onCreate, before onResume first reads
	 * it.
	 */
	public static TextView pay_exchange_count;
	public static Boolean isShow = false;
	public static String msg = "";

	private int currentCount = 0;
	/**
	 * Rows shown by MyAdapter; getData replaces its contents, and both the adapter and the
	 * price-button listener index it by row position.
	 */
	public List<PayModel> mPayBeanList = new ArrayList<PayModel>();

	private String userId = "0";

	private String encryptText = "";
	private String data = "";
	//点击充值条目监听
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v)
		{
			// The button's id was set to its row position in getView, so v.getId() indexes
			// mPayBeanList. For example, the third row has id 2, and ConfirmPayActivity gets that
			// item's energy, price and id 2. onActivityResult does not check request code 0.
			Intent intent = new Intent (PayActivity.this,ConfirmPayActivity.class);
	        intent.putExtra("energy", mPayBeanList.get(v.getId()).getEnergy());
	        intent.putExtra("money", mPayBeanList.get(v.getId()).getPrice());
	        intent.putExtra("id", v.getId());
	        startActivityForResult(intent,0);
		}
		
	};
	
	
	@Override
	protected void onResume()
	{
		// Re-shows the balance held in the user model each time the screen returns, for example
		// after a confirmed payment updated it; PayRequest.setEnergy formats it with "," and 3 as
		// arguments.
		klog.d("lqb","onResume__________"+LotteryApp.getInst().mUserModel.getUser().getEnergy_balance());
		pay_exchange_count.setText(PayRequest.setEnergy(LotteryApp.getInst().mUserModel.getUser().getEnergy_balance(), ",", 3));
		super.onResume();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
		klog.d("lqb","getData__________"+LotteryApp.getInst().mUserModel.getUser());
		klog.d("lqb","getData__________"+LotteryApp.getInst().mUserModel.getUser().getUserId());
		// The header is inflated here, before initView, which adds it to the list and reads
		// pay_exchange_type from it.
		view = LayoutInflater.from(this).inflate(R.layout.activity_pay_exchange_header, null);
		pay_exchange_count = (TextView) view.findViewById(R.id.pay_exchange_count);
		initTitle();

		// Loads the DES3 key and iv when either is still unset, before the payment flow started
		// from this screen needs them.
		if (DES3.secretKey.equals("") || DES3.iv.equals("")) {
			PayRequest.getKeyValue();
		}
		initView();
		
		getData();
	}
	
	private void initView()
	{
		mListView = (PullToRefreshListView) this.findViewById(R.id.live_list);
		ListView actualListView = mListView.getRefreshableView();
		// 无数据时展示内容
		no_result=(LinearLayout)findViewById(R.id.no_result);
		// 网络任使不可用时的展示内容
		connection_faile=(LinearLayout)findViewById(R.id.connection_faile);

		pay_exchange_type = (TextView) view.findViewById(R.id.pay_exchange_type);
		pay_exchange_type.setText("能量");
		
		
		// Adds the header only when the list view reports exactly one header already, so this
		// header is added once.
		if (actualListView.getHeaderViewsCount() == 1)
		{
			actualListView.addHeaderView(view);
		}
		// Both pull directions call getData, which reloads the whole list rather than appending a
		// page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				getData();
			}
		});
		mMyAdapter = new MyAdapter();
		actualListView.setAdapter(mMyAdapter);
	}
	
	private void initTitle()
	{

		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mTitleView.setText("我的能量");
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		mRightText=(TextView)findViewById(R.id.title_bar_right_text);
		mRightText.setText("充值记录");

		mRightText.setTextColor(Color.parseColor("#989898"));

		mLeftImage.setImageResource(R.drawable.back_icon);
		// 有无返回键值
		mLeftView.setVisibility(View.VISIBLE);
		mRightText.setVisibility(View.VISIBLE);

		mLeftView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// 充值记录界面的跳转
				mRightText.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(PayActivity.this, PayRecordActivity.class);
						startActivity(intent);
					}
				});

	}
	
	private void getData()
	{
		// Connectivity is checked first; when offline, the error view is shown with a toast and no
		// request is sent.
		if (CommonUtils.isNetOk(PayActivity.this))
		{
			connection_faile.setVisibility(View.GONE);
			NetUtil.getPayData(new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					// Ends the refresh indicator before anything else; onFailure does the same, so
					// a pull always finishes even when the request fails.
					mListView.onRefreshComplete();
					String responseSting = "";
					try
					{
						responseSting = new String(responseBody, "UTF-8");
						klog.d("lqb", "getData__________" + responseSting.toString());
						mPayBean = ParserJson.PayParser(responseSting);
						pay_exchange_count
								.setText(PayRequest.setEnergy(LotteryApp.getInst().mUserModel.getUser().getEnergy_balance(), ",", 3));
						klog.d("lqb", "getData__________" + mPayBean.getData().size());
						klog.d("lqb", "getData__________" + mPayBean.toString());
						if (!(mPayBean.equals("")))
						{
							// Cleared and then refilled from the parsed data, so repeated loads do
							// not duplicate items.
							mPayBeanList.clear();
							mPayBeanList.addAll(mPayBean.getData());
						}
						//判断列表数据是否为空，隐藏无消息时布局
						if(mPayBeanList.size()==0){
							// The empty view is shown only when the loaded list has no items.
							no_result.setVisibility(View.VISIBLE);
						}else{
							no_result.setVisibility(View.GONE);
						}
						mMyAdapter.notifyDataSetChanged();
					} catch (UnsupportedEncodingException e)
					{

						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
					mListView.onRefreshComplete();
				}

			});
		}else{
			connection_faile.setVisibility(View.VISIBLE);
			Toast.makeText(PayActivity.this, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Holds one row's views and is stored as the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class MyHodler
	{
		ImageView pay_img;// 金币图片
		Button tab1;// 价格按钮
		RelativeLayout payactivity_layout;//	Listview内布局
		TextView pay_power1;// 能量数额
		LinearLayout pay_text;
		View line;
	}

	class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mPayBeanList.size();
		}

		@Override
		public Object getItem(int i)
		{
			// getItem returns the position itself and getItemId always returns 0; rows read their
			// data directly from mPayBeanList.
			return i;
		}

		@Override
		public long getItemId(int i)
		{
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup parent)
		{
			MyHodler mHodler;
			if (view == null)
			{
				mHodler = new MyHodler();
				view = LayoutInflater.from(PayActivity.this).inflate(R.layout.activity_pay_exchange_detail, null);
				mHodler.payactivity_layout=(RelativeLayout)view.findViewById(R.id.payactivity_layout);
				mHodler.pay_img = (ImageView) view.findViewById(R.id.img);
				mHodler.line = view.findViewById(R.id.line);
				mHodler.tab1 = (Button) view.findViewById(R.id.tab1);
				mHodler.pay_power1 = (TextView) view.findViewById(R.id.pay_power1);
				mHodler.pay_text = (LinearLayout) view.findViewById(R.id.pay_text);

				view.setTag(mHodler);
			} else
			{
				mHodler = (MyHodler) view.getTag();
			}
			
			// 最后一个视图下下隐藏线条
			if (i >= mPayBeanList.size() - 1)
			{
				// Divider hidden for the last row: with 3 items, rows 0 and 1 keep it and row 2
				// hides it.
				mHodler.line.setVisibility(View.GONE);
			} else
			{
				mHodler.line.setVisibility(View.VISIBLE);
			}
			mHodler.pay_img.setBackgroundResource(R.drawable.pay_coin);
			// 设置点击连接
			mHodler.tab1.setId(i);//点击条目id
			// The row position was stored as the button id just above, and it is reset on every
			// bind, so a recycled button always carries its current row for the shared
			// onClickListener.
			mHodler.tab1.setOnClickListener(onClickListener);
			mHodler.tab1.setText("￥ " + mPayBeanList.get(i).getPrice());

			mHodler.pay_power1.setText(mPayBeanList.get(i).getEnergy()+" 能量");
			// pay_text is shown only under the last row.
			if (i == mPayBeanList.size() - 1)
			{
				mHodler.pay_text.setVisibility(View.VISIBLE);
			} else
			{
				mHodler.pay_text.setVisibility(View.GONE);
			}

			return view;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {//如果有数据返回
		// Handles only data carrying pay_result. On "success" with result_data present, the order
		// is reported to the server; "fail" and "cancel" only show a toast, and other values are
		// ignored.
		String str = data.getExtras().getString("pay_result");//得到新Activity 关闭后返回的数据
		if (str.equalsIgnoreCase("success")) {
		if (data.hasExtra("result_data")) {
		String result = data.getExtras().getString("result_data");
		
		String re = "";
		// Transaction code and order number come from PayRequest's static fields; they are
		// encrypted with flag false, an empty code and 0 as the item number.
		String t_id = PayRequest.code_num;
		String orderId = PayRequest.order_num;
		 
		     String encryptTexts = PayRequest.getEncryptText(false, re, 0, t_id, orderId);
		     
			NetUtil.afterPay(encryptTexts, new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					try {
					    String  json = new String(responseBody, "utf-8");
					    Log.e("----输出银联支付成功，接口返回值", "==="+json);
				             
				             // Response code "30000" counts as success. The server's balance is
				             // written into the user model and shown in the header, so onResume
				             // later shows the same number; any other code shows the failure
				             // toast.
				             ResultModel mResultModel= new Gson().fromJson(json, ResultModel.class);
				              
				             if (mResultModel.getCode().equals("30000")){
				            	 LotteryApp.getInst().mUserModel.getUser().setEnergy_balance(mResultModel.getData().getEnergy_balance());
				            	 pay_exchange_count
									.setText(PayRequest.setEnergy(mResultModel.getData().getEnergy_balance(), ",", 3));
				            	 ToastUtil.disPlayOnlyMesShort(PayActivity.this, "支付成功");
				             }else{
				            	 ToastUtil.disPlayOnlyMesShort(PayActivity.this, "支付失败");
				             }
									
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
				}
				
				
			});
					}
					} else if (str.equalsIgnoreCase("fail")) {
					ToastUtil.disPlayOnlyMesShort(PayActivity.this, "支付失败");
					} else if (str.equalsIgnoreCase("cancel")) {
					ToastUtil.disPlayOnlyMesShort(PayActivity.this, " 你已取消了本次订单的支付");
					}
					}
								
		
	}
}
