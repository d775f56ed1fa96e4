/*
 * Searches users by keyword over the network and keeps a local history of search terms in an
 * SQLite table named records. Enter in the search box, a tap on the retry text, or a tap on a
 * history row starts a request through getData. Its handler fills myUserInfoList, which MyAdapter
 * shows in user_listView. save stores each term in history, and queryData rebuilds the history
 * CursorAdapter with up to five of the highest-id matching rows. noResult and the request handlers
 * switch between the history list, the clear button, the result list and the empty-state view.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.lottery.widget.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.UserInfo;
import com.elnetec.chaoshengbo.model.UserInfoBean;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.ImageUtil;
import com.elnetec.chaoshengbo.utils.MyListView;
import com.elnetec.chaoshengbo.utils.ParserJson;
import com.elnetec.chaoshengbo.utils.RecordSQLiteOpenHelper;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class SearchActivity extends BaseActivity {

	private EditText et_search;
	private ImageView del_btn;
	/**
	 * Shared by MyAdapter, the result-row click handler and the follow listener, which all index
	 * it by row position, and by getData's handler, which refills it.
	 */
	private List<UserInfo> myUserInfoList = new ArrayList<UserInfo>();
	private MyAdapter myAdapter;
	private TextView tv_tip;
	private LinearLayout no_result;
	private ImageView no_result_image;
	private TextView no_result_text;
	private View line;
	private ListView user_listView;
	private MyListView listView;
	private TextView tv_clear;
	private TextView mOperationTv;
	private SQLiteDatabase db;
	private RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
	private UserInfoBean myUserInfoBeanList;
	/**
	 * Page number sent with each search. When it is 1, the response replaces the list; for any
	 * other value it is appended.
	 */
	private int pindex = 1;
	private int lastItem = 0;
	/**
	 * History adapter, replaced on every queryData call. changeCursor(null) closes the previous
	 * cursor before the replacement.
	 */
	private BaseAdapter adapter;
	private String fid;
	private Boolean isFollow;
	private String userId;
	/**
	 * Gates whether queryData may show tv_clear. search() sets it false, so the history refresh
	 * inside save does not bring the clear button back over the results.
	 */
	private Boolean isShow = true;
	private LinearLayout search_layout;
	private GridView hink;
	private Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		// Static field of the helper, set before the first queryData call below reads the
		// database.
		RecordSQLiteOpenHelper.Tag = 2;
		initView();
		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clearData hides tv_clear. queryData("") then rebinds the now-empty history.
				clearData();
				queryData("");
			}
		});

		no_result_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isNetOk(SearchActivity.this)) {
					search();
				} else {
					noResult();
					no_result_image.setImageResource(R.drawable.internet_null);
					no_result_text.setText("网络环境不佳，请点击重试");
				}
			}
		});

		et_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on the key-down half of Enter, so one press starts one search.
				// Returning false lets the key event continue to the EditText's default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// 处理事件
					if (CommonUtils.isNetOk(SearchActivity.this)) {
						// History is hidden at once; the response handler later shows either the
						// results or the empty state.
						tv_clear.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						search();
					} else {
						noResult();
						no_result_image.setImageResource(R.drawable.internet_null);
						no_result_text.setText("网络环境不佳，请点击重试");
					}
				}
				return false;
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty, so the delete button hides and the
				// operation text resets.
				if (s.toString().trim().length() == 0) {
					del_btn.setVisibility(View.GONE);
					mOperationTv.setText("取消");
				} else {
					del_btn.setVisibility(View.VISIBLE);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// History rows keep their term in pay_power (see createCursorAdapter). Unlike
				// search(), this path neither clears the list nor sets isShow. With pindex at 1,
				// the response handler clears the list anyway.
				TextView textView = (TextView) view.findViewById(R.id.pay_power);
				String name = textView.getText().toString();
				et_search.setText(name);

				if (CommonUtils.isNetOk(SearchActivity.this)) {
					getData();
					save();
				} else {
					noResult();
					no_result_image.setImageResource(R.drawable.internet_null);
					no_result_text.setText("网络环境不佳，请点击重试");
				}

			}
		});

		queryData("");
	}

	public static String userNamePattern = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";

	/**
	 * 昵称正则
	 */
	public static boolean isUserNameLegal(String userName) {
		Pattern p = Pattern.compile(userNamePattern);
		Matcher m = p.matcher(userName);
		return !m.find();
	}

	private void search() {
		isShow = false;
		myUserInfoList.clear();
		getData();
		save();
	}

	// 添加数据
	private void insertData(String tempName) {
		// Each write opens a writable database, binds the term as a parameter and closes the
		// database again.
		db = helper.getWritableDatabase();
		db.execSQL("insert into records(name) values(?)", new Object[] { tempName });
		db.close();
	}

	// 查询数据
	private void queryData(String tempName) {
		klog.d("zy", "queryData _________");
		// Matches names containing tempName, newest id first, at most 5 rows. An empty tempName
		// gives "%%", which matches every non-null name. The id is aliased to _id because
		// CursorAdapter requires a column with that name.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"select id as _id,name from records where name like ? order by id desc limit 5",
				new String[] { "%" + tempName + "%" });
		// 创建adapter适配器对象
		if (adapter != null) {
			((CursorAdapter) adapter).changeCursor(null);
		}
		createCursorAdapter(cursor);

		// When isShow is true, the clear button follows whether any history exists: 0 rows hide
		// it, 1 or more show it.
		if (isShow) {
			if (cursor.getCount() == 0) {
				tv_clear.setVisibility(View.GONE);
			} else {
				tv_clear.setVisibility(View.VISIBLE);
			}
		}

		// MyAdapter is recreated here as well. getData's handler notifies whichever instance the
		// field holds when the response arrives.
		myAdapter = new MyAdapter();
		user_listView.setAdapter(myAdapter);
		// 添加并且显示
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void createSimpleCursorAdapter(Cursor cursor) {
	}

	// 判断数据库中是否已经存在该搜索记录
	private boolean hasData(String tempName) {
		// Exact, case-sensitive match. moveToNext is true when at least one row exists, and the
		// cursor is closed before returning.
		Cursor cursor = helper
				.getReadableDatabase()
				.rawQuery(
						"select id as _id,name from records where name =?",
						new String[] { tempName });
		// 判断是否有下一个
		boolean exists = cursor.moveToNext();
		cursor.close();
		return exists;
	}

	// 清空数据
	private void clearData() {
		tv_clear.setVisibility(View.GONE);
		db = helper.getWritableDatabase();
		// Removes every history row, not just the ones currently shown.
		db.execSQL("delete from records");
		db.close();
	}

	// 删除单条记录
	private void deleteData(String name) {
		db = helper.getWritableDatabase();
		// Removes every row equal to name, then rebuilds the history list. It is called from a
		// row's delete icon and from save.
		db.execSQL("delete from records where name=?", new String[] { name });
		db.close();
		queryData("");
	}

	private void initView() {
		et_search = (EditText) findViewById(R.id.et_search);
		del_btn = (ImageView) findViewById(R.id.del_btn);
		del_btn.setVisibility(View.GONE);
		user_listView = (ListView) findViewById(R.id.user_listView);
		// Places the cursor after any existing text.
		et_search.setSelection(et_search.getText().length());
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		no_result = (LinearLayout) findViewById(R.id.no_result);
		no_result_image = (ImageView) findViewById(R.id.no_result_image);
		no_result_text = (TextView) findViewById(R.id.no_result_text);
		line = findViewById(R.id.line);
		mOperationTv = (TextView) findViewById(R.id.tab_bar_cancel_tv);
		listView = (MyListView) findViewById(R.id.listView);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		user_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Opening a user's page needs a logged-in user. Otherwise the tap goes to
						// the login screen.
						if (LotteryApp.getInst().mUserModel.getUser() != null) {
							AnchorActivity.into(SearchActivity.this,
									myUserInfoList.get(position).getUser_id());
						} else {
							TabsUtil.toLogin(SearchActivity.this);
						}
					}
				});
		mOperationTv.setText("取消");
		del_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_search.setText("");

			}
		});

		mOperationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel text simply closes the activity.
				finish();
			}
		});
	}

	// 保存搜索记录
	private void save() {

		// Hides the keyboard using the focused view's window token before saving.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		// The term is trimmed before lookup and storage, while getData sends the untrimmed text.
		// An existing term is deleted and inserted again as a new row. For example, with rows a(id
		// 1) and b(id 2), saving "a" removes id 1 and adds a fresh row. Whether that row then
		// sorts first under "order by id desc" depends on how ids are assigned.
		boolean hasData = hasData(et_search.getText().toString().trim());
		if (!hasData) {
			insertData(et_search.getText().toString().trim());
			queryData("");
		} else {
			deleteData(et_search.getText().toString().trim());
			insertData(et_search.getText().toString().trim());
			queryData("");
		}

	}

	private void getData() {

		NetUtil.getSearchData(et_search.getText().toString(), pindex, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseSting;
				try {
					// The body is decoded as UTF-8. UnsupportedEncodingException is caught here,
					// which skips every view update below.
					responseSting = new String(responseBody, "UTF-8");
					klog.d("lqb", "getData__________" + responseSting.toString());
					myUserInfoBeanList = ParserJson
							.UserInfoParser(responseSting);
					// A null parse result leaves the previous list untouched. The size check that
					// follows then decides the view from the old contents.
					if (myUserInfoBeanList != null) {
						if (pindex == 1) {
							myUserInfoList.clear();
							myUserInfoList.addAll(myUserInfoBeanList.getData());
						} else {
							myUserInfoList.addAll(myUserInfoBeanList.getData());
						}

					}
					klog.d("lqb", "type------------===============----"
							+ responseSting.toString());
					klog.d("lqb", "type------------===============----"
							+ myUserInfoList.size());
					// An empty list shows the "nothing found" image and text. A non-empty list
					// shows the results and hides both the history and the empty state.
					if (myUserInfoList.size() == 0) {
						no_result_image.setImageResource(R.drawable.search_null);
						no_result_text.setText("啊哦，没有搜到对应信息~");
						noResult();
					} else {
						no_result.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
						user_listView.setVisibility(View.VISIBLE);
						tv_clear.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
					}

					myAdapter.notifyDataSetChanged();

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				// Any failure, whatever the status code, shows the network-problem state.
				noResult();
				no_result_image.setImageResource(R.drawable.internet_null);
				no_result_text.setText("网络环境不佳，请点击重试");
			}

		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count tracks myUserInfoList directly, so notifyDataSetChanged must follow every
			// change to that list.
			return myUserInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							final ViewGroup parent) {
			UserInfo mUserInfo = myUserInfoList.get(position);
			MyHodler myHodler;
			// Views are inflated only when there is nothing to recycle. At that point the shared
			// follow listener is attached once and the holder is stored in the view's tag.
			if (convertView == null) {
				klog.d("lqb", "getView 1 " + position);

				myHodler = new MyHodler();
				// 创建列表项视图
				convertView = LayoutInflater.from(SearchActivity.this).inflate(
						R.layout.ly_listview, null);

				myHodler.live_type = (ImageView) convertView
						.findViewById(R.id.follow_image);
				myHodler.lyContent = (TextView) convertView
						.findViewById(R.id.video_lyuser_content_follow);
				myHodler.lyUser_image = (CircleImageView) convertView
						.findViewById(R.id.iv_avatar_follow);
				myHodler.lyName = (TextView) convertView
						.findViewById(R.id.video_lyuser_name_follow);
				myHodler.likes = (TextView) convertView.findViewById(R.id.likes);
				myHodler.leavmsg = (RelativeLayout) convertView
						.findViewById(R.id.leavmsg);
				myHodler.follow = (RelativeLayout) convertView
						.findViewById(R.id.follow);
				myHodler.my_follow = (LinearLayout) convertView
						.findViewById(R.id.my_follow);
				myHodler.follow.setVisibility(View.VISIBLE);
				myHodler.live_type.setOnClickListener(onClickListener);
				myHodler.leavmsg.setVisibility(View.GONE);
				convertView.setTag(myHodler);
			} else {

				myHodler = (MyHodler) convertView.getTag();
			}
			// 以位置作为关注按钮的id
			myHodler.live_type.setId(position);
			// The icon's id has to be reset on every bind because a recycled view still carries
			// its previous position. An is_follow of "1" shows the gray shape; any other value
			// shows the yellow one.
			myHodler.live_type.setImageResource("1".equals(mUserInfo.getIs_follow()) ? R.drawable.gray_solid_shape : R.drawable.yellow_solid_shape);

			ImageLoader.getInstance().displayImage(
					mUserInfo.getUser_avatar_s(),
					myHodler.lyUser_image,
					ImageUtil.getDisplayImageOptions(ImageUtil.getColorDraw(true)));

			myHodler.lyName.setText(mUserInfo.getUser_name());
			myHodler.lyContent.setText(mUserInfo.getIntroduce());
			// Fan count is formatted through CommonUtils.getFormaterNumber before display.
			myHodler.likes.setText("粉丝: "
					+ CommonUtils.getFormaterNumber(mUserInfo.getLikes()));
			return convertView;
		}

	}

	/**
	 * Holds the views of one history row.
	 */
	class ViewHolder {
		TextView item_tv_name;
		ImageView iv_delete;
	}

	/**
	 * Holds the views of one search-result row, so getView looks them up only once per inflated
	 * view.
	 */
	class MyHodler {

		TextView likes;
		ImageView live_type;
		TextView lyName;
		TextView lyContent;
		CircleImageView lyUser_image;
		RelativeLayout follow;
		LinearLayout my_follow;
		RelativeLayout leavmsg;
	}

	// 关注/取消关注：按钮的id即行的位置；图标显示应答给出的关注状态
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Following requires a logged-in user. Without one, the tap opens login and sends no
			// request.
			if (LotteryApp.getInst().mUserModel.getUser() == null) {
				TabsUtil.toLogin(SearchActivity.this);
				return;
			}
			final ImageView icon = (ImageView) v;
			// The icon's id was set to the row position in getView, so it indexes straight into
			// myUserInfoList.
			final UserInfo user = myUserInfoList.get(v.getId());
			// Requests the opposite of the current state: "1" sends "0", and anything else sends
			// "1".
			NetUtil.getFollow(LotteryApp.getInst().mUserModel.getUser().getUser_id(), user.getUser_id(),
					"1".equals(user.getIs_follow()) ? "0" : "1", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// The reply is parsed with fastjson into the javabean UserInfoBean. Its
					// is_follow is written back to the row's model so that later binds agree with
					// the icon.
					UserInfo answer = JSON.parseObject(new String(responseBody), com.elnetec.chaoshengbo.javabean.UserInfoBean.class).getData();
					if (answer != null) {
						user.setIs_follow(answer.getIs_follow());
						icon.setImageResource("1".equals(answer.getIs_follow()) ? R.drawable.gray_solid_shape : R.drawable.yellow_solid_shape);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Only status 10101 triggers a warning dialog. Other failures leave the icon
					// unchanged.
					if (statusCode == 10101) {
						NetUtil.dialogWarn(SearchActivity.this);
					}
				}
			});
		}
	};

	public void createCursorAdapter(Cursor cursor) {
		// The context-and-cursor constructor is used. Each newView inflates a row and tags it with
		// a ViewHolder that bindView reuses.
		adapter = new CursorAdapter(this, cursor) {

			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {

				ViewHolder holder = new ViewHolder();
				View inflate = getLayoutInflater().inflate(
						R.layout.activity_pay_record_detail, null);
				holder.item_tv_name = (TextView) inflate
						.findViewById(R.id.pay_power);
				holder.iv_delete = (ImageView) inflate
						.findViewById(R.id.iv_delete);

				inflate.setTag(holder);

				return inflate;
			}

			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				ViewHolder holder = (ViewHolder) view.getTag();
				// Reads the name column that queryData selected. name is final so the delete
				// listener can capture it.
				final String name = cursor.getString(cursor
						.getColumnIndex("name"));
				holder.item_tv_name.setText(name);
				holder.iv_delete.setVisibility(View.VISIBLE);
				holder.iv_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// deleteData also calls queryData, which replaces this adapter with a
						// fresh one.
						deleteData(name);
					}
				});
			}

		};
	}

	/**
	 * Shows only the empty-state view and its divider line, hiding both lists and the clear
	 * button. Callers set the image and text themselves.
	 */
	private void noResult() {
		line.setVisibility(View.VISIBLE);
		no_result.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		user_listView.setVisibility(View.GONE);
		tv_clear.setVisibility(View.GONE);
	}
}
