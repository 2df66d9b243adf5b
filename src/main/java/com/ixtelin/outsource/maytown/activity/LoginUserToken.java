/*
 * Gson type token that keeps the full generic type MsgBean<User> at runtime for parsing a user
 * reply.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.User;

class LoginUserToken extends TypeToken<MsgBean<User>> {

	final LoginActivity activity;

	LoginUserToken(LoginActivity activity) {
		this.activity = activity;
	}
}
