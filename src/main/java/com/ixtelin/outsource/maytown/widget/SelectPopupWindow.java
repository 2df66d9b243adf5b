/*
 * A focusable popup, full width and as tall as its list, that shows a list of strings and passes
 * row clicks to a caller's listener. setItems, show and setOnItemClickListener may come in any
 * order, since each works on the same ListView found in the constructor.
 */
package com.ixtelin.outsource.maytown.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixtelin.outsource.maytown.R;

import java.util.ArrayList;

/**
 * A list of choices that pops up at the bottom of the screen (view_list_chooser).
 */
public class SelectPopupWindow extends PopupWindow {
	private final Activity activity;
	private final ListView listView;

	public SelectPopupWindow(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.view_list_chooser, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		listView = (ListView) getContentView().findViewById(R.id.lv_chooser);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setItems(ArrayList<String> items) {
		// Each call replaces the adapter, so the list shows only the latest items.
		listView.setAdapter(new ArrayAdapter<String>(activity,
				R.layout.view_list_chooser_item, R.id.tv_chooser_item, items));
	}

	public void show(View parent) {
		// Pinned to the bottom of parent's window with no offset.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
