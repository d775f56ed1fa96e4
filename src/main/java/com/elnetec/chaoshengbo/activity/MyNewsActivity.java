package com.elnetec.chaoshengbo.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.entity.MyNews;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.TabsUtil;
import com.elnetec.chaoshengbo.utils.klog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息：账户、系统、活动、公告四类消息的入口，某类有未读消息时显示小红点。
 * 每类的第一页从服务器取来后存进本地 user_msg 表（已存的 msg_id 不再存），未读以 user_msg 的 isread 为准；
 * 点开一类即把该类标为已读。
 */
public class MyNewsActivity extends MyNewsBaseActivity implements View.OnClickListener {

	/** 我的消息里有未读消息（设置页和底部"我的"标签的小红点） */
	public static boolean SETING_IS_SHOW = false;

	private static final int[] TAGS = {ACCOUNT_TAG, SYSTEM_TAG, ACTIVITY_TAG, NOTICE_TAG};
	private static final int[] ROWS = {R.id.layout_account_msg, R.id.layout_system_msg, R.id.layout_activity_msg, R.id.layout_notice_msg};
	private static final int[] DOTS = {R.id.iv_account_dot, R.id.iv_system_dot, R.id.iv_activity_dot, R.id.iv_notice_dot};
	private static final Class<?>[] LISTS = {AccountMsgActivity.class, SystemMsgActivity.class, AcitvityMsgActivity.class, NoticeMsgActivity.class};

	private final View[] dots = new View[TAGS.length];
	/** 正在同步的 TAGS 下标；等于 TAGS.length 时没有同步在进行 */
	private int syncIndex = TAGS.length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_news);
		((ImageView) findViewById(R.id.title_bar_left_image)).setImageResource(R.drawable.back_icon);
		((TextView) findViewById(R.id.title_bar_title)).setText("我的消息");
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		for (int i = 0; i < TAGS.length; i++) {
			findViewById(ROWS[i]).setOnClickListener(this);
			dots[i] = findViewById(DOTS[i]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		userId = LotteryApp.getInst().mUserModel.getUser() == null ? "" : LotteryApp.getInst().mUserModel.getUser().getUser_id();
		showDots();
		if (syncIndex == TAGS.length && CommonUtils.isNetOkNoToast(this)) {
			syncIndex = 0;
			syncNext();
		}
	}

	/** 账户、系统消息要登录；活动、公告和它们的列表一样用空 user_id 取 */
	private static boolean needLogin(int tag) {
		return tag == ACCOUNT_TAG || tag == SYSTEM_TAG;
	}

	private void syncNext() {
		while (syncIndex < TAGS.length && needLogin(TAGS[syncIndex]) && userId.isEmpty()) {
			syncIndex++;
		}
		if (syncIndex == TAGS.length) {
			showDots();
			return;
		}
		int tag = TAGS[syncIndex];
		// 失败时 setNoNewlayout 也会被调用，先清空，免得把上一类的消息存到这一类
		myNewsesList.clear();
		getData(needLogin(tag) ? userId : "", tag, 1);
	}

	/** getData 的回调：把这一类取到的消息存进 user_msg，再取下一类 */
	@Override
	public void setNoNewlayout() {
		if (syncIndex == TAGS.length) {
			return;
		}
		int tag = TAGS[syncIndex];
		List<MyNews> local = ofTag(tag);
		SQLiteDatabase db = helper.getWritableDatabase();
		for (MyNews news : myNewsesList) {
			if (news == null || news.id == null || contains(local, news.id)) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("msg_id", news.id);
			values.put("tag", "" + tag);
			values.put("user_id", news.user_id);
			values.put("title", news.getTitle());
			values.put("content", news.getContent());
			values.put("url", news.getUrl());
			values.put("img", news.getImg());
			values.put("type", news.type);
			values.put("datetime", news.getDatetime());
			values.put("isread", "1".equals(news.isread) ? "1" : "0");
			values.put("isexpired", news.getIsexpired());
			db.insert("user_msg", null, values);
		}
		klog.d("lqb", "MyNewsActivity 同步消息 tag=" + tag + " 服务器 " + myNewsesList.size() + " 本地 " + local.size());
		syncIndex++;
		syncNext();
	}

	private static boolean contains(List<MyNews> list, String msgId) {
		for (MyNews news : list) {
			if (msgId.equals(news.id)) {
				return true;
			}
		}
		return false;
	}

	/** query(ACCOUNT_TAG) 返回全部行，所以这里再按 tag 筛一遍 */
	private List<MyNews> ofTag(int tag) {
		List<MyNews> list = new ArrayList<MyNews>();
		for (MyNews news : query(tag)) {
			if (news.tag == tag) {
				list.add(news);
			}
		}
		return list;
	}

	private void showDots() {
		boolean any = false;
		for (int i = 0; i < TAGS.length; i++) {
			boolean unread = false;
			for (MyNews news : ofTag(TAGS[i])) {
				if (!"1".equals(news.isread)) {
					unread = true;
					break;
				}
			}
			dots[i].setVisibility(unread ? View.VISIBLE : View.GONE);
			any |= unread;
		}
		SETING_IS_SHOW = any;
	}

	/** 本地和服务器都标为已读。getRead(ACCOUNT_TAG) 会把所有类都标为已读，所以账户消息单独按 tag 更新 */
	private void markRead(int tag) {
		getUserMsg("", "" + tag);
		if (tag > 0) {
			getRead(tag);
		} else {
			ContentValues values = new ContentValues();
			values.put("isread", "1");
			helper.getWritableDatabase().update("user_msg", values, "tag=?", new String[] { "" + tag });
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_left_iv) {
			finish();
			return;
		}
		for (int i = 0; i < TAGS.length; i++) {
			if (v.getId() == ROWS[i]) {
				if (needLogin(TAGS[i]) && LotteryApp.getInst().mUserModel.getUser() == null) {
					TabsUtil.toLogin(this);
					return;
				}
				markRead(TAGS[i]);
				showDots();
				startActivity(new Intent(this, LISTS[i]));
				return;
			}
		}
	}
}
