/*
 * Shows users in a pull-to-refresh list. If the intent carries a positive extra_goods_id, the list
 * comes from loadGoodsLikes for that item; otherwise it comes from loadPersons for the member.
 * Both loads share request code 12295, and that reply replaces the adapter's user list.
 * updateConcern sends a request under code 12308, and its reply reloads whichever list is showing.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.adapter.MyConcernAdapter;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.data.User;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;

import java.util.List;

public class GoodsConcernActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

    MyConcernAdapter adapter;
    private List<User> users;
    /**
     * Zero, the default when the extra is absent, or a negative value selects the member-wide
     * list. A positive id selects that goods item's list.
     */
    private int goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithLeft(getString(R.string.mine_concern), R.drawable.icon_nav_back);
        // Only pulling from the top is enabled, and every refresh reloads the full list; no paging
        // is done.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        goodsId = getIntent().getIntExtra("extra_goods_id", 0);

        if (goodsId > 0) {
            loadConcernByGoods(goodsId);
        } else {
            loadConcernList(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The 12295 reply later passes the parsed list to setUsers, replacing whatever the
        // constructor received here.
        adapter = new MyConcernAdapter(this, users);
        listView.setAdapter(adapter);
        adapter.setOnUnfollowListener(new GoodsConcernCallback(this));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPullRefresh(PullToRefreshBase.Mode mode) {
        super.onPullRefresh(mode);
        if (goodsId > 0) {
            loadConcernByGoods(goodsId);
        } else {
            loadConcernList(false);
        }
    }

    private void loadConcernList(boolean dialog) {
        // The first load passes true to show the dialog; pull refreshes pass false and rely on the
        // list's own refresh header.
        if (dialog)
            showProgress(null);
        new MaytownApiClient(this).loadPersons(userId, new HttpCallback(12295));
    }

    private void loadConcernByGoods(int goodsId) {
        // Unlike loadConcernList, this always shows the progress dialog, including on pull refresh
        // and after a follow change.
        showProgress(null);
        new MaytownApiClient(this).loadGoodsLikes(userId, goodsId, new HttpCallback(12295));
    }

    void updateConcern(int targetId) {
        showProgress(null);
        new MaytownApiClient(this).loadAttentions(targetId, userId, new HttpCallback(12308));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onRequestResult(int requestCode, Object result, String rawData) {
        super.onRequestResult(requestCode, result, rawData);
        switch (requestCode) {
        case 12295: {
            dismissProgress();
            // Runs for every 12295 reply, so a pull refresh stops spinning even when parsing
            // yields null.
            listView.onRefreshComplete();
            ResultListBean msg = JsonUtils.fromJson(rawData, new GoodsConcernUserTypeToken(this));
            if (msg != null) {
                users = msg.getResults();
                adapter.setUsers(users);
            }
            break;
        }
        case 12308: {
            // The dialog opened by updateConcern is not dismissed here. It stays up through the
            // reload until the 12295 case dismisses it.
            if (goodsId > 0) {
                loadConcernByGoods(goodsId);
            } else {
                loadConcernList(false);
            }
            break;
        }
        }
    }

    @Override
    protected void onHttpFailure(int requestCode) {
        super.onHttpFailure(requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PersonalPageActivity.class);
        // the list's first row is the pull-to-refresh header
        intent.putExtra("extra_member_id", adapter.getTargetMemberId(position - 1));
        startActivity(intent);
    }
}
