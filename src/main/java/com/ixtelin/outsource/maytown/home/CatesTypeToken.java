/*
 * Gson type token that keeps List<Cates> at runtime, so a JSON array parses into category objects.
 */
package com.ixtelin.outsource.maytown.home;

import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.data.Cates;

import java.util.List;

class CatesTypeToken extends TypeToken<List<Cates>> {
	final HomeFragment home;

	CatesTypeToken(HomeFragment home) {
		this.home = home;
	}
}
