/*
 * Captures ResultListBean<User> as a Gson TypeToken, so GoodsConcernActivity can parse a JSON list
 * of users.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.data.User;

class GoodsConcernUserTypeToken extends TypeToken<ResultListBean<User>> {
	final GoodsConcernActivity activity;

	GoodsConcernUserTypeToken(GoodsConcernActivity activity) {
		this.activity = activity;
	}
}
