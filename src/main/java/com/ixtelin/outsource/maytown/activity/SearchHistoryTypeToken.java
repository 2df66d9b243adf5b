/*
 * Gson type token capturing List<String>, so a JSON array parses into a typed list of strings.
 */
package com.ixtelin.outsource.maytown.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SearchHistoryTypeToken extends TypeToken<List<String>> {
    final SearchActivity activity;

    SearchHistoryTypeToken(SearchActivity activity) {
        super();
        this.activity = activity;
    }
}
