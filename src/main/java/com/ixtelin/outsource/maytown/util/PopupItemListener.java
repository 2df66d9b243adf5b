/*
 * Item-click handler for SelectPopupWindow: it casts the items entry at the clicked position to
 * String, reports it with haveSelect true, then dismisses the popup.
 */
package com.ixtelin.outsource.maytown.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixtelin.outsource.maytown.util.DialogUtil.ItemSelectListener;
import com.ixtelin.outsource.maytown.widget.SelectPopupWindow;

import java.util.ArrayList;

class PopupItemListener implements OnItemClickListener {
	private final ItemSelectListener callback;
	private final ArrayList items;
	private final SelectPopupWindow popup;
	
	PopupItemListener(ItemSelectListener callback,ArrayList items,SelectPopupWindow popup) {
		this.callback = callback;
		this.items = items;
		this.popup = popup;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes items directly, so items must be the same list that was set on the
		// popup.
		callback.onItemSelected(true, (String)items.get(position));
		popup.dismiss();
	}

}
