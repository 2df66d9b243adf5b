/*
 * Captures MsgBean<User> as a Gson TypeToken, so UserInfoActivity can parse a wrapped user from
 * JSON.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.User;

class UserInfoTypeToken extends TypeToken<MsgBean<User>> {
	final UserInfoActivity activity;

	UserInfoTypeToken(UserInfoActivity activity) {
		this.activity = activity;
	}
}
