/*
 * Lets the user view and edit the profile: avatar, nickname and invite code. A picked image
 * (request 104) or a camera shot (request 790) goes to the system crop (request 71), whose output
 * lands in a temp file that becomes avatarPath. Saving sends the user id, edited nickname and
 * avatarPath through MembersUpdateTask; the reply is handled in onMessage under code 554766642,
 * written back with saveUserInfo, and then avatarPath is cleared. The temp file is deleted when
 * the activity is destroyed.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.User;
import com.ixtelin.outsource.maytown.image.ImageOptions;
import com.ixtelin.outsource.maytown.util.ClipboardUtil;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.FileCleaner;
import com.ixtelin.outsource.maytown.util.FileUtil;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.MembersUpdateTask;
import com.ixtelin.outsource.maytown.util.PrefStore;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.ChangeIconDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置个人信息.
 * 
 */
public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holders for the views found in initViews. They stay null until initViews has run.
	 */
	TextView nicknameView;
	private ImageView avatarView;
	private LinearLayout rootLayout;
	private TextView inviteCodeView;

	/**
	 * Absolute path of the cropped avatar, set only after a crop is read back; null means no new
	 * avatar, and resetAfterUpdate clears it after a successful save.
	 */
	public String avatarPath;
	/**
	 * Last saved nickname; fillUserInfo sets it from user and resetAfterUpdate sets it from
	 * editedNickname.
	 */
	public String nickname;
	public String editedNickname;        // 编辑昵称

	/**
	 * Shared by crop output and the re-encoded JPEG; null when FileUtil returns no file, and then
	 * cropOutputUri stays null.
	 */
	private File tempFile;
	private PrefStore userHelper;
	private DisplayImageOptions avatarOptions;
	Uri cropOutputUri; // 头像裁剪输出文件
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		
		this.setTitleWithRightExtra(this.getString(R.string.setup_user_info), R.drawable.icon_nav_back, R.drawable.none, R.string.save);
		// Kept ahead of initViews, because fillUserInfo at the end of initViews reads user.
		loadUserInfo();
		initViews();
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void initViews() {
		this.avatarView = (ImageView) super.findViewById(R.id.iv_user_icon);
		this.nicknameView = (TextView) super.findViewById(R.id.tv_mine_vote_right);
		this.inviteCodeView = (TextView) this.findViewById(R.id.tv_user_info_invite_code_right);
		this.inviteCodeView.setOnClickListener(this);
		
		this.findViewById(R.id.rlay_user_info_address).setOnClickListener(this);
		this.findViewById(R.id.rlay_user_info_icon).setOnClickListener(this);
		this.findViewById(R.id.rlay_user_info_nickname).setOnClickListener(this);
		
		// One temp file per activity instance, so a second crop overwrites the first.
		this.tempFile = FileUtil.getTempImageFile();
		// 裁剪后的文件路径
		if (tempFile != null)
			this.cropOutputUri = Uri.fromFile(tempFile);

		this.avatarOptions = ImageOptions
				.getDisplayOptions(R.drawable.ic_headshow_default);

		this.fillUserInfo();

	}

	private void fillUserInfo() {

		// With no user loaded, every view keeps its layout default and nickname stays null.
		if (user != null) {

			ImageLoader.getInstance().displayImage(toFullUrl(user.getAvatar()), avatarView,
					avatarOptions);

			this.nickname = user.getNickname();
			this.editedNickname = nickname;
			this.nicknameView.setText(nickname);
			this.inviteCodeView.setText(user.getShare_invite_code());
		}
	}

	@Override
	public void onTitleClicked(int right) {
		super.onTitleClicked(right);

		switch (right) {
		case 2:
			this.submitNickname();
			break;

		default:
			break;
		}
	}

	/**
	 * Starts a member load for userId; the reply arrives in onRequestResult as code 12313, which
	 * dismisses the progress shown here.
	 */
	private void requestUserInfo() {

		this.showProgress(null);

		MaytownApiClient client = new MaytownApiClient(this);
		client.loadMember(userId, new HttpCallback(12313));
	}
	
	private void submitNickname(){
		
		// If isBlank rejects editedNickname the user is prompted and nothing is sent.
		if (isBlank(editedNickname)) {
			ToastUtil.show(this, "请输入昵称");
			return;
		}
		
		// 显示等待框
		this.showProgress(null, -1);
		Map<String, String> params = new HashMap<String, String>();

		params.put("id", String.valueOf(userId));
		params.put("nickname", editedNickname);				

		// 另起线程提交头像和昵称
		new MembersUpdateTask(this, "members/update", avatarPath,
				params, 554766642).execute();
	}
	
	
	

	@Override
	protected void onRequestResult(int what, Object extra, String response) {
		super.onRequestResult(what, extra, response);

		switch (what) {
		
		
		// The reply is parsed with a MsgBean<User> token; a null parse result is skipped.
		case 12313: {
			
			this.dismissProgress();

			TypeToken<MsgBean<User>> token = new UserInfoTypeToken(this);
			MsgBean<User> msgBean = JsonUtils.fromJson(response, token);
			
			if (msgBean != null){
				User result = msgBean.getResults();
			}		
		}
			break;
		}
	}

	@Override
	public boolean onMessage(Message msg) {
		switch (msg.what) {

		case 554766642: {
			handleUpdateResult(msg);
		}
			break;
		}
		return super.onMessage(msg);
	}
	/**
	 * msg.obj is cast to String as the raw JSON; a null parse counts as a failed save and leaves
	 * avatarPath and nickname as they were, so the next save sends the same values.
	 */
	private void handleUpdateResult(Message msg) {
		// 关闭进度条
		this.dismissProgress();

		TypeToken<MsgBean<User>> token = new UserInfoSaveTypeToken(this);

		MsgBean<User> msgBean = JsonUtils.fromJson((String) msg.obj, token);

		// 更新成功
		if (msgBean != null) {
			
			ToastUtil.show(this, "修改成功~~");
			//用最新的user数据更新sp
			this.saveUserInfo(msgBean.getResults());
			
			// Runs only after a successful save, so a failed save keeps the pending avatar.
			resetAfterUpdate();
		} else {
			ToastUtil.show(this, "提交服务器失败，请稍后再试~~");
		}
	}

	/**
	 * With avatarPath cleared, a later save sends no avatar unless a new one is cropped.
	 */
	private void resetAfterUpdate() {
		// 置空avatar path
		this.avatarPath = null;

		// 更新nickname
		this.nickname = this.editedNickname;		
	}


	

	/**
	 * 昵称
	 * 
	 */
	private void showNicknameDialog() {
		// The entered text is handed to UserInfoTextCallback.
		DialogUtil.showInputPriceDialog(this, "填写昵称", "请填写昵称", this
				.getResources().getString(R.string.common_confirm),
				this.getResources().getString(R.string.common_cancel),
				true, new UserInfoTextCallback(this));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlay_user_info_icon://修改头像
			showChangeIconDialog();
			break;
		case R.id.rlay_user_info_nickname://修改昵称
			showNicknameDialog();
			break;
		case R.id.rlay_user_info_address://修改地址
			this.openActivity(AddressActivity.class);
			break;
		case R.id.tv_user_info_invite_code_right://复制邀请码
			// Copies the text currently shown, which fillUserInfo set from user.
			ClipboardUtil.copy(inviteCodeView.getText().toString(), UserInfoActivity.this);
			ToastUtil.show(this, "已复制");
			break;
		}
	}
	private void openActivity(Class<?> pClass) {
		startActivity(new Intent(this, pClass));
	}
	
	/**
	 * Opens the avatar source dialog. The cancel view dismisses it, tv_camare opens the album
	 * picker and tv_take_photo the camera; the layout labels them so.
	 */
	public void showChangeIconDialog() {
		ChangeIconDialog changeIconDialog = new ChangeIconDialog(this);
		View v = LayoutInflater.from(this).inflate(R.layout.pop_change_icon,
				null);
		changeIconDialog.setContent(v, R.style.bg_transparent_dialog);
		changeIconDialog.show();

		View tv_cancel = v.findViewById(R.id.tv_cancel); // 取消
		View tv_camare = v.findViewById(R.id.tv_camare);// 相册
		View tv_take_photo = v.findViewById(R.id.tv_take_photo);// 拍照

		tv_cancel.setOnClickListener(new DismissDialogClickListener(this,
				changeIconDialog));// 取消dismiss
		tv_camare.setOnClickListener(new PickImageClickListener(this,
				changeIconDialog));
		tv_take_photo.setOnClickListener(new SdCardClickListener(this,
				changeIconDialog));
	}
	
	/**
	 * maxCount must be 1 to 9; e.g. 0 or 10 throws IllegalArgumentException before any intent is
	 * built.
	 */
	public Intent createMediaLibraryIntent(Context context, int maxCount) {
		if (maxCount > 9 || maxCount <= 0)
			throw new IllegalArgumentException("maxCount is illegal");
		Intent intent = new Intent(context, MediaLibraryActivity.class);
		intent.putExtra("MEDIA_TYPE", "MEDIA_TYPE_PHOTO");
		intent.putExtra("MAX_COUNT", maxCount);
		return intent;
	}
	
	private File takePictureFile;
	/**
	 * Where the camera writes its shot; request 790 in onActivityResult crops this URI.
	 */
	private Uri takePictureUri;
	/**
	 * Without a temp file the camera starts with no EXTRA_OUTPUT and takePictureUri keeps its
	 * previous value (null on first use); any exception, such as no camera app, is only logged.
	 */
	final void takePicture() {
		try {
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureFile = FileUtil.getTempImageFile();
			LogUtil.log("AbstractFragmentActivity", "zhangsan takePicture takepicfile = "+takePictureFile);
			if (takePictureFile != null) {
				takePictureUri = Uri.fromFile(takePictureFile);
				LogUtil.log("AbstractFragmentActivity", "zhangsan takePicture takepicUrl = "+takePictureUri);

				if (takePictureUri != null) {
					takePictureIntent
							.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
				}
			}
			startActivityForResult(takePictureIntent,
					790);
		} catch (Exception e) {
			LogUtil.log("AbstractFragmentActivity", "zhangsan takePicture e = "+e);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are dropped for every request code.
		if (resultCode != RESULT_OK)
			return;
		// 选择图片后获取选择列表，并裁剪
		if (requestCode == 104) {
			if (data != null) {
				ArrayList<String> list = data.getStringArrayListExtra("MEDIA_LIST");

				if (list != null && list.size() > 0) {
					
					String localpath = list.get(0);
					File file = new File(localpath);
					cropImage(Uri.fromFile(file));
				}
			} else {
				com.nostra13.universalimageloader.utils.L.d("AbstractFragmentActivity", "get photo failed");
			}
		} else if (requestCode == 790) {// 拍照完成
			cropImage(takePictureUri);
		}else if (requestCode == 71) {
			try {
				System.out.println("tempFile = " + tempFile);
				Bitmap bitmap = FileUtil
						.loadBitmap(this, cropOutputUri);
				if (bitmap != null) {
					FileOutputStream out = new FileOutputStream(tempFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					ImageLoader.getInstance().displayImage("file://"+tempFile, avatarView,
							avatarOptions);
					
					avatarPath = tempFile.getAbsolutePath();
				}
			} catch (IOException e) {
			}

		}
	}
	
	/**
	 * Asks the system crop action for a square 400x400 result (aspect 4:4), written as JPEG to
	 * cropOutputUri when one exists; if no app handles the action the exception is printed and
	 * nothing opens.
	 */
	private void cropImage(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");// 跳转到系统裁剪

			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 4);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", 400);
			intent.putExtra("outputY", 400);
			if (cropOutputUri != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
			}
			intent.putExtra("noFaceDetection", false);
			startActivityForResult(intent, 71);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 删除缓存在sdcard的图片
		if (tempFile != null) {
			FileCleaner.delete(tempFile);
		}
	}

}
