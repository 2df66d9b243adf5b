/*
 * Gson type token capturing List<Cates> at runtime, so a JSON array is parsed into typed Cates
 * elements rather than raw maps.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.Cates;

import java.util.List;

class CatesListTypeToken extends TypeToken<List<Cates>> {
    final SearchResultActivity activity;

    CatesListTypeToken(SearchResultActivity activity) {
        super();
        this.activity = activity;
    }
}
