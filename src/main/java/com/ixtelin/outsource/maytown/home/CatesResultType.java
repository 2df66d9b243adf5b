/*
 * Gson type token that keeps the generic type ResultListBean<Cates> at runtime, so JSON can parse
 * into typed category results.
 */
package com.ixtelin.outsource.maytown.home;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.Cates;
import com.ixtelin.outsource.maytown.data.ResultListBean;

class CatesResultType extends TypeToken<ResultListBean<Cates>> {
	final HomeFragment home;

	CatesResultType(HomeFragment home) {
		this.home = home;
	}
}
