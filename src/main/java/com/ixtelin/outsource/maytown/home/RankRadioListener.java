package com.ixtelin.outsource.maytown.home;

import android.widget.RadioGroup;

import com.ixtelin.outsource.maytown.R;

/**
 * Each tab clears the list of the other kind and pushes the empty list to its adapter, then
 * requests its own rank. The null checks cover a user list set to null by an empty server reply.
 */
class RankRadioListener implements RadioGroup.OnCheckedChangeListener {
	final RankFragment rankFragment;

	RankRadioListener(RankFragment rankFragment) {
		this.rankFragment = rankFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_rank_beauty:
			if (rankFragment.goodsList != null) {
				rankFragment.goodsList.clear();
				rankFragment.goodsAdapter.setGoods(rankFragment.goodsList);
			}
			rankFragment.requestBeautyRank();
			break;
		case R.id.rb_rank_new:
			if (rankFragment.userList != null) {
				rankFragment.userList.clear();
				rankFragment.userAdapter.setConcernUsers(rankFragment.userList);
			}
			rankFragment. requestNewRank();
			break;
		case R.id.rb_rank_worth:
			if (rankFragment.userList != null) {
				rankFragment.userList.clear();
				rankFragment.userAdapter.setConcernUsers(rankFragment.userList);
			}
			rankFragment. requestWorthRank();
			break;
		}
	}
}
