/*
 * TypeToken subclass that keeps the User argument of ResultListBean for Gson at run time.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.data.User;

/**
 * Gson type ResultListBean<User> for MyFansActivity's replies.
 */
class MyFansUserListType extends TypeToken<ResultListBean<User>> {
	final MyFansActivity activity;

	MyFansUserListType(MyFansActivity activity) {
		this.activity = activity;
	}
}
