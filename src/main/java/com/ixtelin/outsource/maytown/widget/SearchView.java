/*
 * Inflates a search layout into itself and forwards the text of its one input field to a single
 * optional SearchListener. The listener gets the current text when the keyboard's search action
 * fires, and the whole new text after every change. Events that happen while no listener is set
 * are dropped, not queued.
 */
package com.ixtelin.outsource.maytown.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;

/**
 * 搜索框 (view_search). The keyboard's search key hands the text to onSearch; each edit hands it to
 * onKeywordChanged.
 */
public class SearchView extends LinearLayout implements TextWatcher,
		TextView.OnEditorActionListener {
	private EditText input;
	private SearchListener listener;

	public SearchView(Context context) {
		this(context, null);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this layout makes the inflated views its children, so the findViewById
		// below can find the input.
		LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
		input = (EditText) findViewById(R.id.search_et_input);
		input.addTextChangedListener(this);
		input.setOnEditorActionListener(this);
	}

	public void setSearchViewListener(SearchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any other action, or any action while no listener is set, returns false so the field's
		// default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
			listener.onSearch(input.getText().toString());
			return true;
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Fires for typing and for setText alike.
		if (listener != null) {
			listener.onKeywordChanged(s.toString());
		}
	}

	public interface SearchListener {
		void onSearch(String keywords);

		void onKeywordChanged(String keywords);
	}
}
