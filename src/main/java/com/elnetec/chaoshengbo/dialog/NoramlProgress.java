/*
 * Adds only a constructor that passes the given theme to the themed ProgressDialog constructor.
 */
package com.elnetec.chaoshengbo.dialog;

import android.content.Context;

/**
 * 不带文字的加载对话框（BaseActivity.showProgress）
 */
public class NoramlProgress extends ProgressDialog {

	public NoramlProgress(Context context, int theme) {
		super(context, theme);
	}
}
