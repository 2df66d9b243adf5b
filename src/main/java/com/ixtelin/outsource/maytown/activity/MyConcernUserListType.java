/*
 * Keeps ResultListBean<User> readable to Gson at run time through a TypeToken subclass; the
 * activity is only stored.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.data.User;

/**
 * Gson type ResultListBean<User> for MyConcernActivity's replies.
 */
class MyConcernUserListType extends TypeToken<ResultListBean<User>> {
	final MyConcernActivity activity;

	MyConcernUserListType(MyConcernActivity activity) {
		this.activity = activity;
	}
}
