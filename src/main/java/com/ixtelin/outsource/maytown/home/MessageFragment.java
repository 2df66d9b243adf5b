/*
 * Shows the user's messages in a pull-to-refresh list with system and private tabs. The radio
 * group picks the type, and page and messages hold paging state that MessageRefreshListener also
 * changes. loadPage requests the current page for the current type. onRequestResult appends each
 * page to messages and hands the list and type to the adapter. Row taps open a screen chosen by
 * message type and sub type.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.GoodsDetailActivity;
import com.ixtelin.outsource.maytown.activity.MainActivity;
import com.ixtelin.outsource.maytown.activity.MyBoughtActivity;
import com.ixtelin.outsource.maytown.activity.OrderConfirmActivity;
import com.ixtelin.outsource.maytown.activity.PersonalMsgActivity;
import com.ixtelin.outsource.maytown.activity.WebviewActivity;
import com.ixtelin.outsource.maytown.adapter.MessageListAdapter;
import com.ixtelin.outsource.maytown.data.MessageBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list with two tabs. TYPE_SYSTEM loads system messages under request 12288, and
 * TYPE_PRIVATE loads private messages under request 12289.
 */
public class MessageFragment extends BaseFragment
		implements OnItemClickListener, OnCheckedChangeListener {
	/**
	 * These values are also passed to the adapter, so rows are drawn according to the tab.
	 */
	public static final int TYPE_SYSTEM = 0;
	public static final int TYPE_PRIVATE = 1;
	private MainActivity activity;
	private RadioGroup tabGroup;
	private PullToRefreshListView listView;
	private MessageListAdapter adapter;
	/**
	 * The adapter is given this same list. The tab switch, visibility changes and a pull from the
	 * top clear it, and responses append to it.
	 */
	List<MessageBean> messages = new ArrayList<MessageBean>();
	/**
	 * One-based page number. It is rolled back by one when a later page comes back empty.
	 */
	int page = 1;
	private int messageType = TYPE_SYSTEM;

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// MainActivity supplies userId, the progress dialog and the message dot; the cast fails if
		// another activity hosts this fragment.
		activity = (MainActivity) getActivity();
	}

	@Override
	public void onUserVisible(boolean visibility) {
		super.onUserVisible(visibility);
		// Each time the fragment becomes visible it starts again from page 1, with a progress
		// dialog.
		if (visibility) {
			page = 1;
			if (messages != null)
				messages.clear();
			loadPage(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the activity's new-message dot whenever this fragment resumes.
		activity.hideMessageDot();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_message, null);
		tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_message);
		tabGroup.setOnCheckedChangeListener(this);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_message);
		bindRefresh();
		// The adapter starts with the current messageType, which is TYPE_SYSTEM on first creation.
		adapter = new MessageListAdapter(activity, messages, messageType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return rootView;
	}

	private void bindRefresh() {
		// Empty labels make the pull-to-refresh header show no text.
		listView.setPullLabel("");
		listView.setRefreshingLabel("");
		listView.setReleaseLabel("");
		listView.setOnRefreshListener(new MessageRefreshListener(this));
	}

	/**
	 * isShowPage decides whether a progress dialog is shown; a pull refresh passes false.
	 */
	void loadPage(boolean isShowPage) {
		if (messageType == TYPE_SYSTEM) {
			loadSystemPage(isShowPage);
		} else {
			loadPrivatePage(isShowPage);
		}
	}

	private void loadSystemPage(boolean isShowPage) {
		if (isShowPage)
			activity.showProgress(null);
		// A new client is built for each request, and page is read at call time.
		new MaytownApiClient(activity).loadSystemMessages(activity.userId, page,
				new HttpCallback(12288));
	}

	private void loadPrivatePage(boolean isShowPage) {
		if (isShowPage)
			activity.showProgress(null);
		new MaytownApiClient(activity).loadPrivateMessages(activity.userId, page,
				new HttpCallback(12289));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs resets paging and drops the old tab's rows before loading page 1 of the
		// new type.
		page = 1;
		messages.clear();
		switch (checkedId) {
		// rb_order_by_salory selects the system tab and rb_order_by_hot selects the private tab.
		case R.id.rb_order_by_salory:
			messageType = TYPE_SYSTEM;
			loadSystemPage(true);
			break;
		case R.id.rb_order_by_hot:
			messageType = TYPE_PRIVATE;
			loadPrivatePage(true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List position 0 is not a message, so position 1 maps to message index 0.
		MessageBean bean = adapter.getMessage(position - 1);
		if (messageType == TYPE_SYSTEM) {
			if (bean != null) {
				// The sub type picks the target: 1 opens the web view, 2 opens order confirmation
				// with obj_id as the order id, 3 opens the bought list, 4 opens goods detail with
				// obj_id, and anything else returns to MainActivity with come_from 6.
				int type = bean.getSub_type();
				if (type == 1) {
					Intent it = new Intent(activity, WebviewActivity.class);
					it.putExtra("webview_type", 10);
					it.putExtra("content", bean);
					startActivityFor(it);
				} else if (type == 2) {
					Intent it = new Intent(activity,
							OrderConfirmActivity.class);
					it.putExtra("order_id",
							bean.getObj_id());
					startActivityFor(it);
				} else if (type == 3) {
					startActivityFor(new Intent(activity,
							MyBoughtActivity.class));
				} else if (type == 4) {
					Intent it = new Intent(activity,
							GoodsDetailActivity.class);
					it.putExtra("extra_goods_id",
							bean.getObj_id());
					startActivityFor(it);
				} else {
					Intent it = new Intent(activity, MainActivity.class);
					it.putExtra("come_from", 6);
					startActivityFor(it);
				}
			}
		} else {
			// Private messages open PersonalMsgActivity with the sender's nickname, member id and
			// message id.
			Intent it = new Intent(activity,
					PersonalMsgActivity.class);
			it.putExtra("name", bean.getNickname());
			it.putExtra("target_member_id", bean.getMember_id());
			it.putExtra("id", bean.getId());
			startActivityFor(it);
		}
	}

	@Override
	protected void onRequestResult(int requestCode, Object extra, String json){
		super.onRequestResult(requestCode, extra, json);
		// Progress and refresh state end on every response, even one that is then dropped.
		activity.dismissProgress();
		listView.onRefreshComplete();
		// A response whose code does not match the current tab is dropped. For example, a late
		// 12288 that arrives after switching to private adds nothing. && binds tighter than ||.
		if (requestCode == 12288 && messageType == TYPE_SYSTEM
				|| requestCode == 12289 && messageType == TYPE_PRIVATE) {
			ResultListBean<MessageBean> result = JsonUtils.fromJson(json,
					new MessageResultType(this));
			// A null parse result leaves both the list and page untouched.
			if (result != null) {
				List<MessageBean> list = result.getResults();
				if (list != null && list.size() > 0) {
					messages.addAll(list);
				} else if (page > 1) {
					page--;
					ToastUtil.show(activity,
							activity.getResources().getString(R.string.toast_no_more));
				}
				// Passes the current messageType along with the list, so the rows are drawn for the
				// tab active when the response arrives.
				adapter.setMessages(messages, messageType);
			}
		}
	}
}
