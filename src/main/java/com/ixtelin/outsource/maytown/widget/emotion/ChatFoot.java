/*
 * A chat input bar whose constructors inflate nothing: initFoot must run first to build the field
 * and the send button. Before that, setImEditText meets a null input and there is no send button.
 * A tap on send passes the field's current text to the listener set last.
 */
package com.ixtelin.outsource.maytown.widget.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixtelin.outsource.maytown.R;

/**
 * 聊天输入栏 (chat_footer): a text field and a send button that hands the text to the
 * OnChattingListener.
 */
public class ChatFoot extends LinearLayout implements View.OnClickListener {
	private EditText input;
	private OnChattingListener listener;

	public ChatFoot(Context context) {
		super(context);
	}

	public ChatFoot(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initFoot() {
		LayoutInflater.from(getContext()).inflate(R.layout.chat_footer, this, true);
		input = (EditText) findViewById(R.id.input_sms);
		findViewById(R.id.send_sms).setOnClickListener(this);
	}

	/** The emotion panel: the app's resources hold no emotion set, so there is none to lay out. */
	public void initEmotion() {
	}

	public void setOnChattingLinstener(OnChattingListener listener) {
		this.listener = listener;
	}

	public void setImEditText(String text) {
		input.setText(text);
	}

	@Override
	public void onClick(View v) {
		// Sends whatever is in the field, empty text included, and leaves the field as it is.
		if (listener != null) {
			listener.onSendText(input.getText().toString());
		}
	}

	public interface OnChattingListener {
		void onSendText(String text);
	}
}
