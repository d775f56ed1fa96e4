/*
 * Collects a feedback message and a contact field and submits them through NetUtil. onCreate sets
 * up the title bar, reads the current user's id from the app's user model, then wires the views.
 * The commit button calls getDate, which posts both fields with the app's version name. A watcher
 * keeps a character counter under the message box up to date. On success the screen closes; on
 * failure the button is re-enabled so the user can try again.
 */
package com.elnetec.chaoshengbo.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lottery.sdk.http.AsyncHttpResponseHandler;
import com.elnetec.chaoshengbo.LotteryApp;
import com.elnetec.chaoshengbo.R;
import com.elnetec.chaoshengbo.net.NetUtil;
import com.elnetec.chaoshengbo.utils.CommonUtils;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private InputMethodManager mImm;  // 输入法管理器

	private TextView mTitleView;
	private ImageView mLeftImage;
	private LinearLayout mLeftView;
	private EditText mEditText;
	private EditText mEmail_tel;
	private TextView mEditView;
	private Button mCommitBtn;

	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
		initTitle();
		// Stored once at creation, so getDate always sends the id of the user who was signed in
		// when this screen opened.
		userId = LotteryApp.getInst().mUserModel.getUser().getUser_id();
		initView();
	}

	/**
	 * 初始化标题
	 */
	void initTitle() {
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mTitleView.setText("意见反馈");
		mLeftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		mLeftView = (LinearLayout) findViewById(R.id.title_bar_left_iv);
		mLeftImage.setImageResource(R.drawable.back_icon);
		mLeftView.setVisibility(View.VISIBLE);
		findViewById(R.id.title_bar_left_text2).setVisibility(View.GONE);
		// The back arrow in the title bar only closes this screen; nothing typed is kept.
		mLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FeedbackActivity.this.finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		mEditText = (EditText) findViewById(R.id.editText);
		mEmail_tel = (EditText) findViewById(R.id.email_tel);
		mEditView = (TextView) findViewById(R.id.editTv);
		mCommitBtn = (Button) findViewById(R.id.commit_btn);
		mCommitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In practice a tap submits whenever the message has at least one character. The
				// button is disabled before the request starts, so repeated taps cannot send
				// duplicates while one is pending.
				if (!mEditText.getText().equals("") && (mEditText.getText().length() > 0)) {
					mCommitBtn.setEnabled(false);
					getDate();
				} else {
					Toast.makeText(FeedbackActivity.this, "意见反馈内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});

        mImm = (InputMethodManager) mEditText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

		// Both fields share one watcher class, which tells them apart by view id.
		mEditText.addTextChangedListener(new EditViewListener(mEditText));
		mEmail_tel.addTextChangedListener(new EditViewListener(mEmail_tel));
	}

	/**
	 * Bound to a single EditText and reacts only after an edit is complete; the before and during
	 * callbacks do nothing.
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

			if (et.getId() == R.id.editText) {
				// Shows the current length over a fixed limit of 300, e.g. 12 typed characters
				// show "12/300". The text is only displayed here; it does not stop longer input.
				mEditView.setText(et.getText().length() + "/300");
			} else if (et.getId() == R.id.email_tel) {
			}
		}
	}

	/**
	 * 联网获取数据
	 */
	public void getDate() {
        // The arguments are, in order: user id, message text, contact text, version name, and the
        // fixed value "1". The result comes back only through the handler below.
        NetUtil.getFeedBack(userId, mEditText.getText().toString(), mEmail_tel.getText()
                .toString(), CommonUtils.getVersionName(this), "1",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        try {
                            // The body is decoded only for the debug log line; nothing in the
                            // response affects what the user sees.
                            String responseSting = new String(responseBody, "UTF-8");
                            Toast.makeText(FeedbackActivity.this, "提交成功",
                                    Toast.LENGTH_SHORT).show();
                            // The button stays disabled and both fields lose focus before finish,
                            // so nothing can be submitted again while the screen closes.
                            mCommitBtn.setEnabled(false);
                            mEditText.setFocusable(false);
                            mEmail_tel.setFocusable(false);
                            FeedbackActivity.this.finish();
                            klog.d("lqb", "FeedBack,success"
                                    + responseSting.toString());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        // Only this status code shows the warning dialog; any other failure shows
                        // a short message. The form stays editable for another try.
                        mCommitBtn.setEnabled(true);
                        if (statusCode == 10101) {
                            NetUtil.dialogWarn(FeedbackActivity.this);
                        } else {
                            Toast.makeText(FeedbackActivity.this, "提交失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                });
	}

	/**
	 * Collapses each run of newlines into one, then replaces whitespace at the end with a single
	 * space. For example "a\n\n\nb  " becomes "a\nb " after both steps.
	 */
	private String replaceBlank(String str) {
		String dest;
		Pattern p = Pattern.compile("(\\n+)");
		Matcher m = p.matcher(str);
		dest = m.replaceAll("\n");

		Pattern p2 = Pattern.compile("(\\s+$)");
		Matcher m2 = p2.matcher(dest);
		dest = m2.replaceAll(" ");

		return dest;
	}

	/**
	 * Maps true to "1" and false to "0"; a null argument throws on unboxing.
	 */
	private String opState(Boolean isOpen) {
		return isOpen ? "1" : "0";
	}

}
