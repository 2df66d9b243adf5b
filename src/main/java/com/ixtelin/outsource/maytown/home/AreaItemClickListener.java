/*
 * Handles a tap on an AreaFragment row. It reads the row's name and index from the fragment's
 * adapter, then uses the fragment's mode to record the name on the host activity as province, city
 * or district. Levels 1 and 2 open a new AreaFragment one level deeper, with the tapped index as
 * its parent id; level 3 ends the selection.
 */
package com.ixtelin.outsource.maytown.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class AreaItemClickListener implements OnItemClickListener {
	final AreaFragment fragment;

	AreaItemClickListener(AreaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String cityName = fragment.adapter.getCityName(position);
		int index = fragment.adapter.getIndex(position);
		if (fragment.mode == 1) {
			fragment.activity.setProvince(cityName);
			// This local shadows the field, so the next line uses this.fragment to reach the
			// current fragment's activity.
			AreaFragment fragment = new AreaFragment();
			fragment.setArgs(2, index);
			this.fragment.activity.startAreaFragment(fragment);
		} else if (fragment.mode == 2) {
			fragment.activity.setCity(cityName);
			AreaFragment fragment = new AreaFragment();
			fragment.setArgs(3, index);
			this.fragment.activity.startAreaFragment(fragment);
		} else if (fragment.mode == 3) {
			fragment.activity.setDistrict(cityName);
			fragment.activity.finishAreaSelect();
		}
	}
}
