/*
 * TypeToken subclass that keeps MsgBean<User> intact for Gson; the activity is only stored.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.User;

/**
 * Gson type MsgBean<User> for PersonalMsgActivity's replies.
 */
class PersonalMsgUserType extends TypeToken<MsgBean<User>> {
	final PersonalMsgActivity activity;

	PersonalMsgUserType(PersonalMsgActivity activity) {
		this.activity = activity;
	}
}
