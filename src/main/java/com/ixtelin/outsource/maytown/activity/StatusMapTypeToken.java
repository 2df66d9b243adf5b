/*
 * Gson type token capturing HashMap<String, Integer>, so a reply's "status" field can be read as
 * an Integer.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StatusMapTypeToken extends TypeToken<HashMap<String, Integer>> {
    final SmsVerifyActivity activity;

    StatusMapTypeToken(SmsVerifyActivity activity) {
        super();
        this.activity = activity;
    }
}
