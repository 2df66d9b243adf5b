/*
 * Opens a detail screen for the tapped grid cell, chosen by the checked radio button. With
 * rb_rank_beauty checked, the cell is a user and PersonalPageActivity gets userList[position]'s
 * id; otherwise it is a goods item and GoodsDetailActivity gets goodsList[position]'s id.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.GoodsDetailActivity;
import com.ixtelin.outsource.maytown.activity.PersonalPageActivity;

class RankItemClickListener implements AdapterView.OnItemClickListener {
	final RankFragment fragment;

	RankItemClickListener(RankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int checkedRadio = fragment.rankGroup.getCheckedRadioButtonId();
		if (checkedRadio == R.id.rb_rank_beauty) {
			Intent intent = new Intent(fragment.activity, PersonalPageActivity.class);
			intent.putExtra("extra_member_id", fragment.userList.get(position).getId());
			fragment.startActivity(intent);
		} else {
			Intent intent = new Intent(fragment.activity, GoodsDetailActivity.class);
			intent.putExtra("extra_goods_id", fragment.goodsList.get(position).getId());
			fragment.startActivity(intent);
		}
	}
}
