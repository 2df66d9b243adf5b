/*
 * Same generic type as NewGoodsListType; RankFragment uses it to parse the 8196 reply.
 */
package com.ixtelin.outsource.maytown.home;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;

class WorthGoodsListType extends TypeToken<ResultListBean<GoodsBean>> {
		WorthGoodsListType() {
		}
    }
