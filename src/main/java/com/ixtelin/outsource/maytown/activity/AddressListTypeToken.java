/*
 * Gson type token that captures ResultListBean<Consignee> as a full generic type, so JSON can be
 * parsed into that list wrapper despite erasure.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.Consignee;
import com.ixtelin.outsource.maytown.data.ResultListBean;

class AddressListTypeToken extends TypeToken<ResultListBean<Consignee>> {
    final AddressActivity activity;

    AddressListTypeToken(AddressActivity activity) {
        super();
        this.activity = activity;
    }
}
