/*
 * Gson type token that captures the generic type MsgBean<Consignee>, so a JSON reply can be parsed
 * into that wrapper.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.Consignee;
import com.ixtelin.outsource.maytown.data.MsgBean;

class AddAddressConsigneeToken extends TypeToken<MsgBean<Consignee>> {

	final AddAddressActivity activity;

	AddAddressConsigneeToken(AddAddressActivity activity) {
		this.activity = activity;
	}
}
