/*
 * Names the type SimpleBean as a Gson TypeToken, so JSON can be parsed into it for
 * AddressActivity.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.SimpleBean;

class AddressSimpleTypeToken extends TypeToken<SimpleBean> {
	final AddressActivity activity;

	AddressSimpleTypeToken(AddressActivity activity) {
		this.activity = activity;
	}
}
