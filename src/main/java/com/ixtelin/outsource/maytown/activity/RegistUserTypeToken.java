/*
 * Gson type token that captures MsgBean<User>, so a JSON reply is parsed with its User payload
 * typed instead of raw.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.User;

class RegistUserTypeToken extends TypeToken<MsgBean<User>> {
    final RegistActivity activity;

    RegistUserTypeToken(RegistActivity activity) {
        super();
        this.activity = activity;
    }
}
