/*
 * Base activity that adds sharing through ShareSDK. A share runs through these steps:
 * showShareDialog opens a popup; a button calls shareTo, which checks login and connectivity;
 * doShare then asks the server for the share content. onRequestResult parses the reply and hands
 * it to whatever Handler.Callback CallbackHolder holds. When that reaches handleMessage here,
 * showShare builds the parameters and starts sharing, and ShareActionListener reports the outcome
 * back the same way.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixtelin.outsource.maytown.MyApplication;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.Share;
import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.util.CallbackHolder;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.ChangeIconDialog;

import java.util.HashMap;

public class ShareActivity extends BaseActivity {

	/**
	 * This is set in onPause and cleared in onResume. While it is true, handleMessage drops
	 * share messages, so no share sheet or toast starts on a screen that is not in front.
	 */
	protected boolean paused = false;
	/**
	 * The share popup now on screen, or null. onPause dismisses and clears it, and showShareDialog
	 * replaces it.
	 */
	ChangeIconDialog sharePopup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (sharePopup != null) {
			sharePopup.dismiss();
			sharePopup = null;
		}

		// Progress is closed here because handleMessage, the other place that closes it, ignores
		// messages while paused.
		dismissProgress();
		paused = true;
	}

	public void showShareDialog(int type, int objectId) {
		// A userId of zero or less leads to gotoLogin, so no popup opens.
		if (userId <= 0) {
			gotoLogin();
		} else {
			// Made anew each time, so the popup shares this call's type and objectId.
			if(sharePopup != null){
				sharePopup.dismiss();
			}
			sharePopup = DialogUtil.showSharePopup(this, new ShareClickListener(type, objectId));
		}
	}

	private class ShareClickListener implements View.OnClickListener {
		int type;
		int objectId;
		
		public ShareClickListener(int type, int objectId) {
			this.type = type;
			this.objectId = objectId;
		}

		@Override
		public void onClick(View v) {
			// Each share button id maps to one ShareSDK platform name; any other id does nothing.
			switch (v.getId()) {
			case R.id.tv_share_sina:
				shareTo(SinaWeibo.NAME, type, objectId);
				break;
			case R.id.tv_share_qq:
				shareTo(QQ.NAME, type, objectId);
				break;
			case R.id.tv_share_wechat_friend:
				shareTo(Wechat.NAME, type, objectId);
				break;
			case R.id.tv_share_wechat_friend_circle:
				shareTo(WechatMoments.NAME, type, objectId);
				break;
			case R.id.tv_share_Qzon:
				shareTo(QZone.NAME, type, objectId);
				break;
			}
		}

	}

	private void shareTo(String platformName, int type, int objectId) {
		// The popup closes before the checks, so it goes away even when sharing stops at login or
		// connectivity.
		if (sharePopup != null) {
			sharePopup.dismiss();
		}

		if (userId <= 0) {
			gotoLogin();
			return;
		}

		if (!MyApplication.getInstance().isReady()) {
			ToastUtil.show(this, getString(R.string.toast_http_not_connect2));
			return;
		}

		doShare(platformName, type, objectId);
	}

	private void doShare(String platformName, int type, int objectId) {
		// Progress stays up until handleMessage receives an outcome code, action 4164 arrives, or
		// onPause runs.
		showProgress(getString(R.string.msg_share_ing));
		MaytownApiClient api = new MaytownApiClient(this);
		// 4149 is the action type that onRequestResult matches to parse the Share sent back by the
		// server.
		api.addShare(platformName, userId, type, objectId, new HttpCallback(4149));
	}


	@Override
	protected void onRequestResult(int actionType, Object extra, String result) {
		super.onRequestResult(actionType, extra, result);

		switch (actionType) {
		case 4149: {
			// When the parse yields null, neither the message nor onShareFinished is sent.
			MsgBean msg = JsonUtils.fromJson(result, new ShareBeanTypeToken(this));
			if (msg != null) {
				postShareMessage(286331159, (Share) msg.getResults());

				// callback to subclass.
				onShareFinished(true);
			}
			break;
		}
		// No request in this class uses 4164. When it arrives, progress is closed and subclasses
		// are told through onSharingChanged.
		case 4164:
			dismissProgress();
			
			// callback to subclass.
			onSharingChanged(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Hook for subclasses.
	 */
	public void onSharingChanged(boolean started) {
		
	}

	/**
	 * Hook for subclasses, called after the share request returned a result.
	 */
	public void onShareFinished(boolean state) {
		
	}

	/**
	 * The message goes straight to the callback on the calling thread and is not queued on a
	 * Handler. When no callback is registered, it is dropped.
	 */
	private void postShareMessage(int type, Share ss) {
		Message message = Message.obtain();
		message.what = type;
		message.obj = ss;

		Handler.Callback sender = CallbackHolder.getInstance().getCallback();
		if(sender != null){
			sender.handleMessage(message);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if(paused){
			return false;
		}
		
		// Codes not listed here still go on to super.handleMessage.
		switch (msg.what) {
		case 286331159:
			Share ss = (Share) msg.obj;
			if (ss != null) {
				showShare(ss);
			}
			break;
		// The three outcome codes from ShareActionListener each close the progress and show the
		// matching success, cancel or failure toast.
		case 286331168:
			dismissProgress();
			ToastUtil.show(this, getString(R.string.toast_share_success));
			break;
		case 286331161:
			dismissProgress();
			ToastUtil.show(this, getString(R.string.toast_share_cancel));
			break;
		case 286331160:
			dismissProgress();
			ToastUtil.show(this, getString(R.string.toast_share_fail));
			break;
		}
		return super.handleMessage(msg);
	}

	private void showShare(Share ss) {
		// 初始化分享内容
		String title = getString(R.string.share_text);
		String platformTitle = getString(R.string.share_text);
		String platformText = getString(R.string.share_text);
		String platformGoodsUrl = null;
		int type = ss.getType();
		// 待分享的平台
		String name = ss.getTarget();
		String url = null;
		String goodsUrl = null;

		if (ss != null) {
			// The share link is SERVER_URL followed by the relative url from the Share, and it
			// serves as the title link, page link and site link.
			url = AppConfig.SERVER_URL+ss.getUrl();
			
			// Type 1 wraps the name in # marks and adds a fixed hash-tagged suffix to the brief,
			// and type 2 adds a fixed suffix after a comma. Any other type uses the name and brief
			// as they are; for example, type 1 with name X gives the title #X#.
			switch(type){
			case 1:
				title = "#"+ss.getName()+"#";
				platformText = ss.getBrief()+"#点击立即查看#";
				break;
			case 2:
				title = ss.getName();
				platformText = ss.getBrief()+"，点击立即查看";
				break;
			default:
				title = ss.getName();
				platformText = ss.getBrief();
				break;
			}
			platformTitle = title;
			platformGoodsUrl = toFullUrl(ss.getLogo_url());
		}

		goodsUrl = platformGoodsUrl;
		
		LogUtil.log("showShare url = "+url);
		LogUtil.log("showShare goodsUrl = "+goodsUrl);
		LogUtil.log("showShare subTitle = "+platformText);

		// The title stands in when the text is blank; for example, type 3 with an empty brief
		// shares the name as its text.
		String shareText = isBlank(platformText) ? platformTitle : platformText;

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitleUrl(url); // 标题的超链接
		sp.setImageUrl(goodsUrl);
		sp.setTitle(title);
		sp.setUrl(url);
		sp.setText(shareText);
		sp.setSite(getString(R.string.app_name));
		sp.setSiteUrl(url);

		LogUtil.log("showShare platform = "+name);
		// Only the two WeChat platforms get share type 4; the others keep the ShareSDK default.
		if (name.equals(Wechat.NAME) || name.equals(WechatMoments.NAME)) {
			sp.setShareType(4);
		}

		// 分享
		Platform platform = ShareSDK.getPlatform(name);
		// When ShareSDK has no platform by that name, nothing is shared and no outcome message is
		// sent.
		if(platform != null){
			platform.setPlatformActionListener(new ShareActionListener(ss));
			platform.share(sp);
		}
	}

	/**
	 * Turns ShareSDK callbacks into share messages that carry the same Share. Each outcome has its
	 * own code, which handleMessage uses to pick the toast.
	 */
	public class ShareActionListener implements PlatformActionListener {
		private Share ss;

		public ShareActionListener(Share ss) {
			this.ss = ss;
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			LogUtil.log("share  onComplete ????????" + paused);
			Log.d(getClass().getSimpleName(), res.toString());
			postShareMessage(286331168, ss);
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			LogUtil.log("share  onError ???????? action = " + action);
			LogUtil.log("share  onError ???????? t = " + t);
			postShareMessage(286331160, ss);
			t.printStackTrace();
		}

		@Override
		public void onCancel(Platform platform, int action) {
			LogUtil.log("share  onCancel ????????" + paused);
			postShareMessage(286331161, ss);
		}

	}
	
}
