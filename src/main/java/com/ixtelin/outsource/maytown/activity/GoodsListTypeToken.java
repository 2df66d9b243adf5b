/*
 * Gson type token capturing ResultListBean<GoodsBean>, so a JSON reply can be deserialized into
 * the list wrapper with GoodsBean elements.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;

class GoodsListTypeToken extends TypeToken<ResultListBean<GoodsBean>> {
    final SearchResultActivity activity;

    GoodsListTypeToken(SearchResultActivity activity) {
        super();
        this.activity = activity;
    }
}
