/*
 * Styled progress dialog whose content is set in the constructor, so setMessage works before or
 * after show. The message view is looked up once and kept.
 */
package com.ixtelin.outsource.maytown.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;

/**
 * 加载对话框: a spinner with a message (view_loading_dialog).
 */
public class LoadingDialog extends Dialog {
	private TextView message;

	public LoadingDialog(Context context) {
		super(context, R.style.Theme_Dialog_Progress);
		setContentView(R.layout.view_loading_dialog);
		message = (TextView) findViewById(R.id.tv_dialog_hint);
	}

	public void setMessage(String text) {
		message.setText(text);
	}
}
