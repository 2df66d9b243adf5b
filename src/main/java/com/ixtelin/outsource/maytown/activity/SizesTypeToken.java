/*
 * Captures MsgBean<Sizes> as a Gson TypeToken, so SizeActivity can parse the wrapped size tables.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.Sizes;

class SizesTypeToken extends TypeToken<MsgBean<Sizes>> {
	final SizeActivity activity;

	SizesTypeToken(SizeActivity activity) {
		this.activity = activity;
	}
}
