/*
 * Search screen: a SearchView hands submitted keywords to SearchSubmitListener, and a list shows
 * earlier keywords. The history is stored as a JSON string list under preference_search_history in
 * the config_user_info preferences. saveSearchHistory puts a new keyword at the front and rewrites
 * the whole stored list. The cancel text closes the screen.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.adapter.AreaAdapter;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.PrefStore;
import com.ixtelin.outsource.maytown.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private SearchView searchView;
	private ListView historyListView;
	private AreaAdapter historyAdapter;
	List<String> historyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * historyList must exist before loadSearchHistory(), which replaces it only when stored history
	 * is non-empty. The adapter is built afterwards so it gets the loaded list.
	 */
	protected void initViews() {
		historyList = new ArrayList<String>();
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		searchView = (SearchView) findViewById(R.id.sv_search_goods);
		searchView.setSearchViewListener(new SearchSubmitListener(this));
		historyListView = (ListView) findViewById(R.id.lv_search_history);
		historyListView.setOnItemClickListener(new SearchHistoryClickListener(
				this));
		loadSearchHistory();
		historyAdapter = new AreaAdapter(this, historyList);
		historyListView.setAdapter(historyAdapter);

	}

	public void loadSearchHistory() {

		PrefStore pref = new PrefStore(getApplicationContext(),
				"config_user_info");
		String historyJson = pref
				.getString("preference_search_history");
		// Only a non-null, non-empty stored value is parsed. Otherwise historyList keeps its
		// current value, which on the initViews path is the new empty list.
		if (historyJson != null && historyJson.length() > 0) {
			historyList = JsonUtils.fromJson(historyJson,
					new SearchHistoryTypeToken(this));
		}
	}

	/**
	 * A keyword already in the list is ignored completely, so it neither moves to the front nor
	 * causes a write. For example, with history [b, a], saving "c" gives [c, b, a], while saving
	 * "a" leaves it as it is.
	 */
	void saveSearchHistory(String keyWord) {
		if (!historyList.contains(keyWord)) {
			historyList.add(0, keyWord);
			PrefStore pref = new PrefStore(getApplicationContext(),
					"config_user_info");
			pref.putString("preference_search_history",
					JsonUtils.toJson(historyList));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}
	}

}
