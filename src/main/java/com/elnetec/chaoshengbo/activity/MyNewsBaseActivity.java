/*
 * Base class for message-list screens. It fetches a user's messages of one type page by page from
 * the server, and it reads and updates a local SQLite table user_msg. onCreate reads the stored
 * delete time from shared preferences, defaulting to 0. That time goes to the server in seconds
 * and is also kept as a formatted string in the static DeleteTime. Subclasses implement
 * setNoNewlayout, which getData calls after every response: on success, after a parse error and on
 * failure. This lets the empty view reflect myNewsesList.
 */
package com.elnetec.chaoshengbo.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.entity.MyNews;
import com.elnetec.chaoshengbo.entity.MyNewsModel;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.RecordSQLiteOpenHelper;
import com.elnetec.chaoshengbo.utils.TimeUtils;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class MyNewsBaseActivity extends Activity{

	//消息类型
	//账号相关
	public static final int ACCOUNT_TAG=0;
	//系统相关
	public static final int SYSTEM_TAG = 1;
	//活动相关
	public static final int ACTIVITY_TAG=2;
	//平台公告
	public static final int NOTICE_TAG=3;
	//删除时间
	public static String DeleteTime="";
	/**
	 * Filled by getData: page 1 replaces its contents and any other page is appended.
	 */
	public List<MyNews> myNewsesList = new ArrayList<MyNews>();
	public MyNewsModel myNewsModel;
	public SQLiteDatabase db;
	/**
	 * Milliseconds since the epoch, read in onCreate, so getData must not be called before
	 * onCreate.
	 */
	private long deleteTime;
	protected Activity mContext;

	protected String userId = "";
	/**
	 * Created in a field initializer with this Activity as context. The database itself is opened
	 * later, by query and getRead.
	 */
	public RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(this);
	public boolean pushIntentFlg=false;// 默认false
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deleteTime=LotteryApp.getInst().getSharedPreferences().getLong("deleteTime", 0);
		//把获取的0时间long类型转换成yyyy-MM-dd HH:mm:ss格式
		DeleteTime=TimeUtils.getFormatDate(deleteTime,"yyyy-MM-dd HH:mm:ss");
		mContext=this;

	}
	/**
	 * 获取该用户所有的消息列表
	 * @param userId
	 * @param type
	 * @param pindex
	 */
	public void getData(String userId, int type, final int pindex) {
		// The delete time goes out in seconds. For example, 1500000000000 ms becomes 1500000000.
		NetUtil.getNewsItem(userId, type, pindex,(int)(deleteTime/1000),new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The response must hold a "data" object. Any failure while decoding or parsing is
				// logged, and setNoNewlayout is then still called.
				try {
					String responseSting = new String(responseBody,"utf-8");
					JSONObject rawData = new JSONObject(responseSting);
					// getJSONObject throws if "data" is missing. The catch below then logs the
					// error and still calls setNoNewlayout.
					JSONObject json_data = rawData.getJSONObject("data");
					// fastjson maps the "data" object onto MyNewsModel. Its getData list supplies
					// the rows for this page.
					myNewsModel = JSON.parseObject(json_data.toString(), MyNewsModel.class);
					if (myNewsModel != null) {
						if (pindex!=1) {
							myNewsesList.addAll(myNewsModel.getData());
						} else {
							myNewsesList.clear();
							myNewsesList.addAll(myNewsModel.getData());
						}
					}
					setNoNewlayout();
				}catch(Exception e){
					e.printStackTrace();
					setNoNewlayout();
				}  

			}


			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				setNoNewlayout();
			}
		});
	}

	/**
	 * 获取已读
	 * @param mg_type
	 * @param type
	 */
	public void getUserMsg(String mg_type, String type) {
		if (CommonUtils.isNetOk(mContext)) {
			// Sends the userId field, which stays "" unless a subclass assigns it, not a
			// parameter. The success response is only logged.
			NetUtil.getUserNews(userId, mg_type, type, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String responseSting = new String(responseBody, "UTF-8");
						klog.d("lqb","getUserMsg------------===============----" + responseSting.toString());

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Only this status code shows the warning dialog. Other failures do nothing.
					if (statusCode==10101) {
						NetUtil.dialogWarn(mContext);
					}
				}
			});
		} else {
			Toast.makeText(mContext, "网络无法连接，请重试", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 根据不同的类型类查询数据库中相关的内容

	 * @param tag
	 */
	public List<MyNews> query(int tag) {
		List<MyNews> myNewses = new ArrayList<MyNews>();
		// Stores a writable handle in the shared db field even when the filtered branch reads
		// through getReadableDatabase.
		db = helper.getWritableDatabase();
		Cursor cursor =null;

		if (tag > 0) {
			cursor = helper.getReadableDatabase().rawQuery("select * from user_msg where tag =?", new String[] { "" + tag });
		} else {
			cursor = db.query("user_msg", null, null, null, null, null, null);
		}

		klog.d("lqb", "getCount____.getCount_________" + cursor.getCount());
		// An empty result makes moveToFirst false, so the method returns an empty list.
		if (cursor != null && cursor.moveToFirst()) {

			do {
				if (cursor.getCount() >= 1) {
					klog.d("lqb", "getCount____.getCount_________" + cursor.getCount());
					cursor.getInt(0);
					klog.d("lqb","queryData__setId.getString(0)_________"+tag+"_______"+cursor.getInt(0));
					klog.d("lqb","queryData__set msg_id_________"+tag+"_______"+cursor.getInt(cursor.getColumnIndex("msg_id")));
					klog.d("lqb","queryData__setUser_id.getInt(1)_________"+tag+"_______"+cursor.getInt(cursor.getColumnIndex("user_id")));
					klog.d("lqb","queryData__setTitle.getString(2)_________"+tag+"_______"+cursor.getString(cursor.getColumnIndex("title")));
					klog.d("lqb","queryData__setContent.getString(3)_________"+tag+"_______"+cursor.getString(cursor.getColumnIndex("content")));
					klog.d("lqb","queryData__setUrl.getString(4)_________"+tag+"_______"+cursor.getString(cursor.getColumnIndex("url")));
					klog.d("lqb","queryData__setImg.getString(5)_________"+tag+"_______"+cursor.getString(cursor.getColumnIndex("img")));
					klog.d("lqb","queryData__setType.getString(6)_________"+tag+"_______"+cursor.getString(cursor.getColumnIndex("type")));
					klog.d("lqb","queryData__setDatetime.getString(7)_________"+tag+"_______"+cursor.getString(cursor.getColumnIndex("datetime")));
					klog.d("lqb","queryData__setIsread.getInt(8)_________"+tag+"_______"+cursor.getInt(cursor.getColumnIndex("isread")));
					klog.d("lqb","queryData__getIsexpired.getInt(9)_________"+tag+"_______"+cursor.getString(cursor.getColumnIndex("isexpired")));
					klog.d("lqb","queryData__setTag.getInt(10)_________"+tag+"_______"+cursor.getInt(cursor.getColumnIndex("tag")));
					MyNews news=new MyNews();
					// The server message id comes from msg_id, not from the row's first column.
					// isread and isexpired are read as strings.
					news.setId(cursor.getString(cursor.getColumnIndex("msg_id")));
					news.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
					news.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					news.setContent(cursor.getString(cursor.getColumnIndex("content")));
					news.setUrl(cursor.getString(cursor.getColumnIndex("url")));
					news.setImg(cursor.getString(cursor.getColumnIndex("img")));
					news.setType(cursor.getString(cursor.getColumnIndex("type")));
					news.setDatetime(cursor.getString(cursor.getColumnIndex("datetime")));
					news.setIsread(cursor.getString(cursor.getColumnIndex("isread")));
					news.setIsexpired(cursor.getString(cursor.getColumnIndex("isexpired")));
					news.setTag(cursor.getInt(cursor.getColumnIndex("tag")));
					myNewses.add(news);
				}
			} while (cursor.moveToNext());
		}
		// Closes the cursor but not db. getRead closes that handle.
		cursor.close();
		return myNewses;
	}
	/**根据不同的标签修改未读消息变为已读
	 */
	public void getRead(int tag) {
		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isread", "1");
		if (tag>0) {
			db.update("user_msg", values, "tag=?", new String[] { ""+tag });
		} else {
			db.update("user_msg", values, null, null);
		}
		klog.d("lqb","getRead_________修改数据库中未读消息，变成已读——————————————————————");
		// Closes the shared db field. The next query or getRead gets a new handle from helper.
		db.close();

	};
	/**
	 * 如果消息列表为空显示空页面
	 */
	public abstract void setNoNewlayout();

}
