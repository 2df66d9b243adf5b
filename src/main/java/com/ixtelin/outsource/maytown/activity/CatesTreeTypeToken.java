/*
 * Subclassing TypeToken keeps List<Cates> available to Gson at run time; the activity reference is
 * only stored.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.Cates;

import java.util.List;

/**
 * A bare List<Cates>, not wrapped in a result bean.
 */
class CatesTreeTypeToken extends TypeToken<List<Cates>> {
	final CatesActivity activity;

	CatesTreeTypeToken(CatesActivity activity) {
		this.activity = activity;
	}
}
