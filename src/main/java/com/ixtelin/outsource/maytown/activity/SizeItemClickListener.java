/*
 * Returns the chosen size to whoever started SizeActivity. When the category's f_name equals the
 * compared literal, the position indexes jackets; otherwise it indexes shoes. The picked SizeBean
 * goes back as extra_size with RESULT_OK, and the activity then finishes.
 */
package com.ixtelin.outsource.maytown.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixtelin.outsource.maytown.data.SizeBean;

class SizeItemClickListener implements AdapterView.OnItemClickListener {
	final SizeActivity activity;

	SizeItemClickListener(SizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SizeBean size = activity.cate.getF_name().equals("衣服") ? activity.jackets.get(position) : activity.shoes.get(position);
		
		Intent data = new Intent();
		data.putExtra("extra_size", size);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
		
	}
}
