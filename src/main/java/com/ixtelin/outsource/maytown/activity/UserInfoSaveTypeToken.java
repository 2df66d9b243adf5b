/*
 * Captures MsgBean<User> as a Gson TypeToken, so UserInfoActivity can parse the reply to saving
 * user info.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.User;

class UserInfoSaveTypeToken extends TypeToken<MsgBean<User>> {
	final UserInfoActivity activity;

	UserInfoSaveTypeToken(UserInfoActivity activity) {
		this.activity = activity;
	}
}
