/*
 * Gson type token for ResultListBean<SlideAdBean>, giving the parser the banner element type at
 * runtime.
 */
package com.ixtelin.outsource.maytown.home;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.data.SlideAdBean;

class SlideAdResultType extends TypeToken<ResultListBean<SlideAdBean>> {
	final HomeFragment home;

	SlideAdResultType(HomeFragment home) {
		this.home = home;
	}
}
