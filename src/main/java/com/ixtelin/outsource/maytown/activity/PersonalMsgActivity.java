/*
 * Shows a private chat with one member and sends messages to it. onCreate reads the peer's name,
 * member id and chat id from the intent. initViews then wires the chat footer and the
 * pull-to-refresh list, requests the first page of messages, and requests the member's profile
 * only when no name was passed. Each server reply comes back through onRequestResult, keyed by the
 * number given to HttpCallback: 12311 merges a page into messages, 12312 (after a send) reloads
 * page 1, and 12313 sets the title from the member's nickname. pageIndex and messages are shared
 * by the loader and the reply handler.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.adapter.MessageAdapter;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.MessageBean;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.data.User;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.emotion.ChatFoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 私聊
 *
 */
public class PersonalMsgActivity extends BaseActivity implements
        View.OnClickListener, ChatFoot.OnChattingListener {

	private PullToRefreshListView listView;

	private MessageAdapter adapter;

	private ChatFoot chatFoot;

	private String userName;
	/**
	 * Stays null until the first non-empty page arrives in onRequestResult, which then hands it to
	 * the adapter through setMessages; kept oldest first.
	 */
	List<MessageBean> messages; // 所有聊天记录
	/**
	 * 1-based page of history to request; package-private, so other classes in this package can
	 * read and change it.
	 */
	int pageIndex = 1;
	private int targetMemberId;
	private int chatId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_msg);
		readExtras();
		// Must come after readExtras, which reads userName from the intent. A missing name is
		// filled in later by the member-info reply.
		setTitleWithLeft(userName, R.drawable.icon_nav_back);
		loadUserInfo();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A missing extra leaves the name null and both ids 0.
	 */
	private void readExtras() {
		userName = getIntent().getStringExtra("name");
		targetMemberId = getIntent().getIntExtra("target_member_id", 0);
		chatId = getIntent().getIntExtra("id", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initHandler() {
	}

	private void initViews() {
		chatFoot = (ChatFoot) findViewById(R.id.nav_footer);
		chatFoot.initFoot();
		chatFoot.initEmotion();
		chatFoot.setOnChattingLinstener(this);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
		findViewById(R.id.layout_root).setOnClickListener(this);
		adapter = new MessageAdapter(this, messages);
		listView.setAdapter(adapter);
		setupRefresh();

		// The profile request runs only when no name came in; its reply, 12313, fills in the
		// title.
		if (isBlank(userName)) {
			loadTargetMember();
		}
		loadMessages(true); // 默认加载第一页消息
	}

	/**
	 * Blank labels leave the pull header without text; refresh handling lives in
	 * PersonalMsgRefreshListener.
	 */
	private void setupRefresh() {
		listView.setPullLabel("");
		listView.setRefreshingLabel("");
		listView.setReleaseLabel("");
		listView.setOnRefreshListener(new PersonalMsgRefreshListener(this));
	}

	private void loadTargetMember() {
		MaytownApiClient client = new MaytownApiClient(this);
		client.loadMember(targetMemberId, new HttpCallback(12313));
	}

	/**
	 * Requests page pageIndex of the conversation between userId and targetMemberId; the reply,
	 * tagged 12311, is merged in onRequestResult.
	 */
	void loadMessages(boolean showDialog) {
		if (showDialog) {
			showProgress(null);
		}
		MaytownApiClient client = new MaytownApiClient(this);
		client.loadPrivateMessageDetail(userId, targetMemberId, pageIndex,
				new HttpCallback(12311));
	}

	/**
	 * Posts msg to targetMemberId under chatId; the 12312 reply clears the input and reloads from
	 * page 1.
	 */
	private void sendMessage(String msg) {
		MaytownApiClient client = new MaytownApiClient(this);
		client.sendMessage(userId, targetMemberId, chatId, msg, new HttpCallback(
				12312));
	}

	@Override
	protected void onRequestResult(int requestId, Object extra, String result) {
		super.onRequestResult(requestId, extra, result);
		// Runs for every reply, so a pending pull-to-refresh spinner stops whichever request
		// finished.
		listView.onRefreshComplete();
		if (requestId == 12312) {
			dismissProgress();
			chatFoot.setImEditText("");

			// Going back to page 1 makes the reload clear messages, so the list is rebuilt from
			// the newest page, which includes the message just sent.
			pageIndex = 1;
			loadMessages(true);
		} else if (requestId == 12311) {
			dismissProgress();
			ResultListBean mList = JsonUtils
					.fromJson(result, new PersonalMessageListType(this));
			if (mList != null) {
				List<MessageBean> list = mList.getResults();

				if (list != null && list.size() > 0) {
					// Each page is sorted oldest first and then inserted at index 0, so when page
					// 2 arrives after page 1, its older messages end up above the ones already
					// shown.
					Collections.sort(list, new CreateTimeComparator());
					if (messages == null) {
						messages = new ArrayList<MessageBean>();
					}
					if (pageIndex == 1) {
						messages.clear();
					}
					messages.addAll(0, list);
				} else {
					// An empty page after the first means no older history: pageIndex steps back
					// by one (3 becomes 2) and a toast says there is no more. An empty page 1 is
					// accepted without a toast.
					if (pageIndex > 1) {
						pageIndex--;
						ToastUtil.show(
								this,
								getResources().getString(R.string.toast_no_more));
					}
				}
				// Runs even when the page was empty, so the adapter is always handed the current
				// list, which may still be null.
				adapter.setMessages(messages);
			}

		} else if (requestId == 12313) {
			MsgBean mbean = JsonUtils.fromJson(result, new PersonalMsgUserType(
					this));
			if (mbean != null) {
				// The generic results value is cast to User; the title changes only when a member
				// came back.
				User member = (User) mbean.getResults();
				if (member != null) {
					userName = member.getNickname();
					setActionBarTitle(userName);
				}
			}
		}
	}

	@Override
	protected void onHttpFailure(int requestCode) {
		super.onHttpFailure(requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_root:
				System.out.println("onclick????????????????");
				InputMethodManager imm = (InputMethodManager)
		                 getSystemService(this.INPUT_METHOD_SERVICE);
				// Tapping the background hides the soft keyboard. Both checks are needed because
				// getCurrentFocus returns null when no view has focus.
				if (imm != null && getCurrentFocus() != null) {
		        // 如果不为空,则隐藏软键盘
					imm.hideSoftInputFromWindow(getCurrentFocus()
		                         .getWindowToken(), 0);
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Orders messages ascending by create_time, using that value's own compareTo; a null
	 * create_time on the first argument throws NullPointerException out of Collections.sort.
	 */
	public class CreateTimeComparator implements Comparator<Object> {
		@Override
		public int compare(Object a, Object b) {
			MessageBean one = (MessageBean) a;
			MessageBean two = (MessageBean) b;
			return compareCreateTime(one, two);
		}

		public int compareCreateTime(MessageBean bean1, MessageBean bean2) {
			return bean1.getCreate_time().compareTo(bean2.getCreate_time());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSendText(String text) {
		// Null and empty text are refused with a toast; any other text, even spaces only, is sent.
		if (text != null && text.length() > 0) {
			sendMessage(text);
		} else {
			ToastUtil.show(this, "说点什么吧");
		}

	}
}
