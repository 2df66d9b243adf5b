/*
 * Keyword submission for the search screen: a non-blank keyword is saved to history and passed to
 * SearchResultActivity, and the search screen closes; a null or whitespace-only one only shows a
 * prompt toast.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;

import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.SearchView;

class SearchSubmitListener implements SearchView.SearchListener {
    final SearchActivity activity;

    SearchSubmitListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String s) {
        // Trimming applies only to this check; the saved and forwarded keyword keeps its spaces,
        // so " shoes " stays as typed.
        if (s != null && s.trim().length() > 0) {
            activity.saveSearchHistory(s);
            Intent intent = new Intent(activity, SearchResultActivity.class);
            intent.putExtra("extra_search_key_words", s);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        ToastUtil.show(activity, "请输入关键字");
    }

    @Override
    public void onKeywordChanged(String s) {

    }
}
