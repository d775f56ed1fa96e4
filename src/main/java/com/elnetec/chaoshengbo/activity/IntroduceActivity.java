/*
 * Lets the logged-in user edit a short personal introduction passed in as the "introduce" extra.
 * initTitle wires the back arrow and a "保存" text button, initView fills the edit field, a "/25"
 * character counter and a clear button, and EditViewListener keeps the counter in step with
 * typing. Saving hides the keyboard and goes on only when the text is non-empty and differs from
 * the original. Back, by arrow or hardware key, finishes with result code 100 and the
 * mVideoLeavMsgList list. The class also holds helpers for swapping an emoji panel and keyboard
 * icons in reply to KeyBroadEvent, and for collapsing blank text.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lottery.widget.viewpager.CirclePageIndicator;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.adapter.EmojiAdapter;
import com.elnetec.chaoshengbo.event.KeyBroadEvent;
import com.elnetec.chaoshengbo.model.MyVideoListBean;
import com.elnetec.chaoshengbo.model.VideoCountModel;
import com.elnetec.chaoshengbo.model.VideoLeavMsgBean;
import com.elnetec.chaoshengbo.model.VideoLeavMsgModel;
import com.elnetec.chaoshengbo.pull.PullToRefreshGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人介绍
 */
public class IntroduceActivity extends BaseActivity {

	/**
	 * Original text from the launching intent; it must be present, because initView trims it and
	 * the save check compares against it.
	 */
	private String introduce;


	private RelativeLayout mLLemojis;
	private String userId = "0";
	private ViewPager mVpEmojiView;
	private MyVideoListBean myVideoModelList;
	private CirclePageIndicator mIndicator;
	private ImageView mLeftImage;
	private LinearLayout mLeftView;
	private ImageView mRightView;
	private ImageView mKeyBoardView;
	private ImageView mEmojiView;
	private EditText mInputView;
	private Button mSendView;
	private PullToRefreshGridView mGridView;
	private ArrayList<View> pageViews;
	private InputMethodManager mImm;
	private TextView mTitleView;
	private TextView mRightText;
	private EditText mEditText;
	private TextView mEditView;
	private ImageView mDel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		introduce = getIntent().getStringExtra("introduce");
		// getUser() is dereferenced directly, so a logged-in user is required before this screen
		// opens.
		userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
		initTitle();
		initView();

	}

	public void initView() {
		mEditText = (EditText) findViewById(R.id.editText);
		mEditView = (TextView) findViewById(R.id.editTv);
		mDel = (ImageView) findViewById(R.id.del_btn);
		mImm = (InputMethodManager) mEditText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		mEditText.setText(introduce);
		// The first count uses the trimmed length while later counts use the raw length: " hi "
		// shows 2/25 here and 4/25 after any edit.
		mEditView.setText(introduce.trim().length() + "/25");
		// Places the cursor after the existing text instead of at the start.
		mEditText.setSelection(mEditText.getText().length());

		mEditText.addTextChangedListener(new EditViewListener(mEditText));
		mDel.setOnClickListener(onClickListener);

	}

	public View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.del_btn:
				// Clearing goes through the text watcher, so the counter drops to 0/25.
				mEditText.setText("");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Set by onEvent from each KeyBroadEvent: true after a keyboard-hidden event.
	 */
	private boolean isKeyBroadHide = true;// 监听键盘

	/**
	 * When true, the next keyboard-hidden event opens or closes the emoji panel; emojiClick clears
	 * it again.
	 */
	private boolean isEomjiClick = false;// 监听表情框
	private InputMethodManager inputKeyBoard;// 监听键盘



	void initTitle() {
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mRightText = (TextView) findViewById(R.id.title_bar_right_text);
		mRightView = (ImageView) findViewById(R.id.title_bar_right_tv);
		mRightView.setVisibility(View.GONE);
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setText("保存");
		mTitleView.setText("个人介绍");

		mLeftImage.setImageResource(R.drawable.back_icon);
		mLeftView.setVisibility(View.VISIBLE);
		mLeftView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onMyBack();
			}
		});
		mRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard for the edit field; does nothing if it is already hidden.
				mImm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
				mEditText.setFocusable(false);
				// Input that is unchanged or empty is never saved, so clearing the field and
				// saving leaves the stored introduction as it was.
				if (!mEditText.getText().toString().equals(introduce)
						&& !mEditText.getText().toString().equals("")) {
					modifyIntroduce();
				}
			}
		});

	}

	/**
	 * Watches one EditText and rewrites the counter after every change; only the field with id
	 * editText updates it.
	 */
	class EditViewListener implements TextWatcher {
		EditText et;

		public EditViewListener(EditText et) {
			this.et = et;
		}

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
			switch (et.getId()) {
			case R.id.editText:
				mEditView.setText(et.getText().length() + "/25");
				break;
			}

		}

	}

	private void onMyBack() {
		Intent intent = new Intent();
		intent.putExtra("mVideoLeavMsgList",
				(Serializable) mVideoLeavMsgList);
		// Result code 100 with the list under "mVideoLeavMsgList"; the ArrayList is cast to
		// Serializable so it can travel as an extra.
		setResult(100, intent);

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through onMyBack and returns true, so the default back handling never runs and
		// the result is always set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onMyBack();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/* 编辑个人简介 */
	private void modifyIntroduce() {

	}

	private List<TextView> mTextList = new ArrayList<TextView>();
	private List<RelativeLayout> mLinearLayoutList = new ArrayList<RelativeLayout>();
	private int current = 0;
	private int pindex = 0;
	private List<VideoLeavMsgModel> mVideoLeavMsgList = new ArrayList<VideoLeavMsgModel>();

	private String countLikes;
	/**
	 * Maps true to "1" and false to "0"; a null argument fails when it is unboxed for the first
	 * comparison.
	 */
	private String opState(Boolean islikeflag) {
		String islikeflag_string = "0";
		if (islikeflag == true) {
			islikeflag_string = "1";
		} else if (islikeflag == false) {
			islikeflag_string = "0";
		}
		return islikeflag_string;
	}

	private Boolean islikeflag;
	private List<List<String>> emojis;
	private List<EmojiAdapter> emojiAdapters;

	private VideoCountModel mVideoCountModel;
	/* LeavMsg Model */
	private VideoLeavMsgBean mVideoLeavMsgBean;
	private int location;
	private LinearLayout leavMesView;

	/**
	 * Flips the emoji panel, and swaps the icons only when they are in the opposite state, so
	 * repeated calls cannot leave both icons showing.
	 */
	private void emojiClick() {
		if (mLLemojis.getVisibility() == View.GONE) {
			mLLemojis.setVisibility(View.VISIBLE);
			if (mEmojiView.getVisibility() == View.VISIBLE
					&& mKeyBoardView.getVisibility() == View.INVISIBLE) {
				mEmojiView.setVisibility(View.INVISIBLE);
				mKeyBoardView.setVisibility(View.VISIBLE);
			}

		} else {
			mLLemojis.setVisibility(View.GONE);
			if (mEmojiView.getVisibility() == View.INVISIBLE
					&& mKeyBoardView.getVisibility() == View.VISIBLE) {
				mEmojiView.setVisibility(View.VISIBLE);
				mKeyBoardView.setVisibility(View.INVISIBLE);
			}

		}
		// Cleared on every call so a single pending emoji tap is handled once.
		isEomjiClick = false;
	}

	private void hideMsgIputKeyboard() {
		// Skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or nothing has
		// focus, since there is no window token to hide from.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				if (this != null && !this.isFinishing()) {
					boolean isHide = inputKeyBoard.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// If the first hide call returns false, the same call is made once more and
					// its result is not checked.
					if (!isHide) {
						inputKeyBoard.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		}
	}

	public void onEvent(KeyBroadEvent keyBroadEvent) {
		if (keyBroadEvent.isKeyBroadHide()) {

			isKeyBroadHide = true;
			if (isEomjiClick) {
				// Waits 100 ms before toggling so the panel change comes after the keyboard has
				// gone.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						emojiClick();
					}
				}, 100);
			} else {
				// Without a pending emoji tap, a hidden keyboard only brings back the emoji icon
				// if the keyboard icon is showing.
				if (mEmojiView.getVisibility() == View.INVISIBLE
						&& mKeyBoardView.getVisibility() == View.VISIBLE) {
					mEmojiView.setVisibility(View.VISIBLE);
					mKeyBoardView.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			// A shown keyboard always leaves the emoji icon visible and the keyboard icon
			// invisible.
			isKeyBroadHide = false;
			if (mEmojiView.getVisibility() == View.INVISIBLE
					&& mKeyBoardView.getVisibility() == View.VISIBLE) {
				mEmojiView.setVisibility(View.VISIBLE);
				mKeyBoardView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private String replaceBlank(String str) {
		String newStr = null;
		// Collapses each run of newlines into one, so "a\n\n\nb \n" becomes "a\nb \n".
		Pattern r = Pattern.compile("(\\n+)");
		Matcher mc = r.matcher(str);
		newStr = mc.replaceAll("\n");

		// Then replaces the whitespace run at the end with one space: "a\nb \n" becomes "a\nb ". A
		// null str fails in matcher.
		Pattern t = Pattern.compile("(\\s+$)");
		mc = t.matcher(newStr);
		newStr = mc.replaceAll(" ");
		return newStr;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
