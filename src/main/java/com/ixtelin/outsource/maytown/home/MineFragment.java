/*
 * "Mine" tab shown inside MainActivity. On each resume it reloads the stored user through the
 * activity, shows the avatar and name, and requests the member counts, which arrive through
 * onRequestResult as request 12306. When logged out it shows the default avatar, the login label
 * and zero counts without a request. Each row opens its screen for a logged-in user, and the login
 * screen otherwise.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.LoginActivity;
import com.ixtelin.outsource.maytown.activity.MainActivity;
import com.ixtelin.outsource.maytown.activity.MyBoughtActivity;
import com.ixtelin.outsource.maytown.activity.MyCollectionActivity;
import com.ixtelin.outsource.maytown.activity.MyConcernActivity;
import com.ixtelin.outsource.maytown.activity.MyFansActivity;
import com.ixtelin.outsource.maytown.activity.MyPublishedActivity;
import com.ixtelin.outsource.maytown.activity.MySoldActivity;
import com.ixtelin.outsource.maytown.activity.SetupActivity;
import com.ixtelin.outsource.maytown.activity.UserInfoActivity;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.MyCountBean;
import com.ixtelin.outsource.maytown.image.ImageOptions;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.JsonUtils;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	private MainActivity mainActivity;
	private ImageView userIcon;
	private TextView userName, resumeRight;
	private TextView voteRight, walletRight, mineCollectionRight,
			creditRight, attentionRight, userAmount;
	private DisplayImageOptions avatarOptions;

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Missing or failed avatars fall back to the default headshot drawable.
		avatarOptions = ImageOptions.getDisplayOptions(R.drawable.ic_headshow_default);
		// The cast requires this fragment to be hosted by MainActivity; user state is read from
		// that activity's fields.
		mainActivity = ((MainActivity) getActivity());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user must be reloaded first, so the two calls below see the current login state,
		// including logouts made on other screens.
		mainActivity.loadUserInfo();
		updateUserInfo();
		loadUserCount();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so it is not attached to the container here.
		View rootView = inflater.inflate(R.layout.fragment_mine, null);

		userIcon = (ImageView) rootView.findViewById(R.id.user_icon);
		userName = (TextView) rootView.findViewById(R.id.user_name);

		resumeRight = (TextView) rootView.findViewById(R.id.tv_mine_resume_right);
		voteRight = (TextView) rootView.findViewById(R.id.tv_mine_vote_right);
		walletRight = (TextView) rootView.findViewById(R.id.tv_mine_wallet_right);
		mineCollectionRight = (TextView) rootView
				.findViewById(R.id.tv_mine_collection_right);
		creditRight = (TextView) rootView.findViewById(R.id.tv_mine_credit_right);
		attentionRight = (TextView) rootView
				.findViewById(R.id.tv_mine_attention_right);
		userAmount = (TextView) rootView.findViewById(R.id.user_maytown_num);

		rootView.findViewById(R.id.layout_user).setOnClickListener(this);
		rootView.findViewById(R.id.rlay_mine_published).setOnClickListener(
				this);
		rootView.findViewById(R.id.rlay_mine_bought).setOnClickListener(this);
		rootView.findViewById(R.id.rlay_mine_sold).setOnClickListener(this);
		rootView.findViewById(R.id.rlay_mine_collection).setOnClickListener(
				this);
		rootView.findViewById(R.id.rlay_mine_concern).setOnClickListener(this);
		rootView.findViewById(R.id.rlay_mine_fans).setOnClickListener(this);
		rootView.findViewById(R.id.rlay_mine_setting).setOnClickListener(this);

		return rootView;
	}

	private void updateUserInfo() {
		// The avatar path goes through toFullUrl, and the name falls back from nickname to phone,
		// then to "".
		if (mainActivity.user != null) {
			ImageLoader.getInstance().displayImage(
					mainActivity.toFullUrl(mainActivity.user.getAvatar()),
					userIcon, avatarOptions);
			userName.setText(mainActivity.pickNonBlank(
					mainActivity.user.getNickname(),
					mainActivity.user.getPhone()));
		} else {
			userIcon.setImageResource(R.drawable.ic_headshow_default);
			userName.setText(R.string.login);
		}
	}

	private void loadUserCount() {
		// Logged out means no request: counts are zeroed at once.
		if (mainActivity.user == null) {
			showUserCount(null);
		} else {
			new MaytownApiClient(mainActivity).loadMemberProfile(
					mainActivity.userId, new HttpCallback(12306));
		}
	}

	@Override
	protected void onRequestResult(int what, Object extra, String response) {
		super.onRequestResult(what, extra, response);

		// Counts arrive only for request 12306. The TypeToken keeps the generic
		// MsgBean<MyCountBean> type for parsing, and a missing body or results leaves the previous
		// counts on screen.
		if (what == 12306) {
			MsgBean<MyCountBean> msgRet = JsonUtils.fromJson(response,
					new TypeToken<MsgBean<MyCountBean>>() {
					});
			if (msgRet != null) {
				MyCountBean countBean = msgRet.getResults();
				if (countBean != null) {
					showUserCount(countBean);
				}
			}
		}
	}

	/**
	 * The mapping goes by getter, not view name: resume shows goods, wallet shows sells, vote
	 * shows orders and credit shows fans. The amount is blank when logged out.
	 */
	private void showUserCount(MyCountBean countBean) {
		if (countBean == null) {
			resumeRight.setText("0");
			walletRight.setText("0");
			voteRight.setText("0");
			creditRight.setText("0");
			attentionRight.setText("0");
			mineCollectionRight.setText("0");
			userAmount.setText("");
		} else {
			resumeRight.setText("" + countBean.getGoods());
			walletRight.setText("" + countBean.getSells());
			voteRight.setText("" + countBean.getOrders());
			creditRight.setText("" + countBean.getFans());
			attentionRight.setText("" + countBean.getAttentions());
			mineCollectionRight.setText("" + countBean.getCollects());
			userAmount.setText("" + countBean.getAmount());
		}
	}

	@Override
	public void onClick(View v) {
		// Each row checks only for a user object; without one it opens LoginActivity instead of
		// the target screen.
		switch (v.getId()) {
		case R.id.layout_user:
			if (mainActivity.user == null) {
				openActivity( LoginActivity.class);
			} else {
				openActivity( UserInfoActivity.class);
			}
			break;
		case R.id.rlay_mine_published:
			if (mainActivity.user == null) {
				openActivity( LoginActivity.class);
			} else {
				openActivity( MyPublishedActivity.class);
			}
			break;
		case R.id.rlay_mine_bought:
			if (mainActivity.user == null) {
				openActivity( LoginActivity.class);
			} else {
				openActivity( MyBoughtActivity.class);
			}
			break;
		case R.id.rlay_mine_sold:
			if (mainActivity.user == null) {
				openActivity( LoginActivity.class);
			} else {
				openActivity( MySoldActivity.class);
			}
			break;
		case R.id.rlay_mine_collection:
			if (mainActivity.user == null) {
				openActivity( LoginActivity.class);
			} else {
				openActivity( MyCollectionActivity.class);
			}
			break;
		case R.id.rlay_mine_fans:
			if (mainActivity.user == null) {
				openActivity( LoginActivity.class);
			} else {
				openActivity( MyFansActivity.class);
			}
			break;
		case R.id.rlay_mine_concern:
			if (mainActivity.user == null) {
				openActivity( LoginActivity.class);
			} else {
				openActivity( MyConcernActivity.class);
			}
			break;
		case R.id.rlay_mine_setting:
			if (mainActivity.user == null) {
				openActivity( LoginActivity.class);
			} else {
				openActivity( SetupActivity.class);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the screen with the host activity as the intent's context.
	 */
	private void openActivity(Class<?> cls) {
		startActivity(new Intent(mainActivity, cls));
	}

}
