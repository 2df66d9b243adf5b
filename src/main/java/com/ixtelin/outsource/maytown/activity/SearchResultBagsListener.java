/*
 * Category picker listener for SearchResultActivity that stores the chosen name and hands off to
 * the activity's resolveCateId after clearing earlier search state.
 */
package com.ixtelin.outsource.maytown.activity;

import com.ixtelin.outsource.maytown.util.DialogUtil;

class SearchResultBagsListener implements DialogUtil.ItemSelectListener {
    final SearchResultActivity activity;

    SearchResultBagsListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(boolean manual, String cateName) {
        // Any selection restarts at page 1 with an emptied list and no keywords. The manual flag
        // is ignored.
        activity.page = 1;
        activity.cateName = cateName;
        activity.goodsList.clear();
        activity.keyWords = null;
        // Called last, so it sees the new name and the cleared state.
        activity.resolveCateId();
    }
}
