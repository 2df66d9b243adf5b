/*
 * Tapping a search-history entry opens SearchResultActivity with that keyword under
 * "extra_search_key_words" and closes the search screen.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchHistoryClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        // The position indexes activity.historyList directly, so the list and the adapter's items
        // must keep the same order.
        intent.putExtra("extra_search_key_words", activity.historyList.get(position));
        activity.startActivity(intent);
        activity.finish();
    }
}
