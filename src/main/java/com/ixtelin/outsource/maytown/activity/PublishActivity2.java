/*
 * Collects the fields of a goods listing and uploads it. Images come from the media library
 * (result 104) or the camera (790) into selectedImages. Brand, category and size come back from
 * child screens on codes 105, 106 and 107, freight is entered in a dialog, and worth comes from
 * the rating bar. The publish button runs validateInput; submitGoods then compresses the images
 * into uploadImages and starts a MembersUpdateTask to goods/save, whose reply arrives in
 * handleMessage under request_id_goods_save. Both the back key and the action bar back button ask
 * before discarding.
 */
package com.ixtelin.outsource.maytown.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.adapter.ImageGridAdapter;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.BrandBean;
import com.ixtelin.outsource.maytown.data.SecondCate;
import com.ixtelin.outsource.maytown.data.SimpleBean;
import com.ixtelin.outsource.maytown.data.SizeBean;
import com.ixtelin.outsource.maytown.util.CallbackHolder;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.FileUtil;
import com.ixtelin.outsource.maytown.util.ImageCompressor;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.util.MembersUpdateTask;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.ChangeIconDialog;
import com.ixtelin.outsource.maytown.widget.ImEditText;
import com.ixtelin.outsource.maytown.widget.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishActivity2 extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Local paths of the chosen images. Starts null and is created by the first result that adds
	 * an image; public, so other classes can read and fill it.
	 */
	public ArrayList<String> selectedImages;// 筛选之后的图片
	/**
	 * Compressed copies built from selectedImages by compressImages, which replaces this list on
	 * every publish.
	 */
	public ArrayList<String> uploadImages;// 最终上传图片
	private MyGridView imageGrid;
	private ImageGridAdapter imageAdapter;

	private MembersUpdateTask publishTask;

	private File cameraFile;
	private Uri cameraUri;

	private BrandBean brand;
	private SecondCate cate;
	private SizeBean size;
	/**
	 * Freight text; package-private, so it can be set from other classes in this package.
	 * validateInput requires it to be non-empty.
	 */
	String freight;

	private TextView labelView;
	private TextView brandView;
	private TextView cateView;
	private TextView sizeView;
	TextView freightView;
	private RelativeLayout sizeLayout;
	private RatingBar worthRating;

	private int flag;

	ImEditText briefEdit;
	ImEditText noteEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish2);
		setTitleWithLeft(getString(R.string.main_tab_publish), R.drawable.icon_nav_back);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
	}

	private void initViews() {
		bindViews();
	}

	private void bindViews() {
		briefEdit = (ImEditText) findViewById(R.id.edit_content);
		imageGrid = (MyGridView) findViewById(R.id.gridview);
		// selectedImages may still be null here; refreshImages later hands the adapter the current
		// list.
		imageAdapter = new ImageGridAdapter(this, selectedImages);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(this);
		// 点击事件
		findViewById(R.id.rlay_goods_brand).setOnClickListener(this);
		findViewById(R.id.rlay_goods_cate).setOnClickListener(this);
		findViewById(R.id.tv_worth_question).setOnClickListener(this);
		findViewById(R.id.rlay_goods_freight).setOnClickListener(this);
		findViewById(R.id.bt_publish).setOnClickListener(this);

		brandView = (TextView) findViewById(R.id.tv_brand);
		cateView = (TextView) findViewById(R.id.tv_cate);
		freightView = (TextView) findViewById(R.id.tv_freight);
		sizeView = (TextView) findViewById(R.id.tv_size);

		worthRating = (RatingBar) findViewById(R.id.rb_worth);
		sizeLayout = (RelativeLayout) findViewById(R.id.rlay_goods_size);
		sizeLayout.setOnClickListener(this);

		briefEdit.setOnFocusChangeListener(new PublishFocusListener(this));

	}

	/**
	 * Assumes validateInput passed, so brand, cate and freight are set. Brand is sent as id_name,
	 * so id 7 named Foo gives "7_Foo". Price is the rating as float text, so 1.5 stars gives
	 * "1.5".
	 */
	private void submitGoods() {
		showProgress(null, -1);
		Map<String, String> params = new HashMap<String, String>();
		params.put("member_id", userId + "");
		params.put("brief", briefEdit.getText().toString());
		params.put("brand", brand.getId() + "_" + brand.getName());
		params.put("cate_id", cate.getId() + "");
		params.put("freight", freight);
		params.put("price", worthRating.getRating() + "");

		// Images are compressed before the task is built, because the task takes uploadImages,
		// which compressImages fills.
		compressImages(selectedImages);
		// Size is sent only when one was chosen.
		if (size != null) {
			params.put("size", size.getName());
		}

		// The upload runs in the task, and its reply comes back through handleMessage with what
		// set to request_id_goods_save.
		publishTask = new MembersUpdateTask(this, "goods/save",
				uploadImages, params, R.id.request_id_goods_save);
		publishTask.execute();
	}

	private boolean validateInput() {
		// Checks stop at the first failure, in this order: brief, then images, then brand,
		// category, a rating above zero, and freight. An empty brief is reported before missing
		// images; with a brief but no images, the last toast asks for pictures.
		if (briefEdit.getText().toString().length() <= 0) {
			ToastUtil.show(this, "描述一下你的宝贝吧");
			return false;
		} else if (selectedImages != null && selectedImages.size() > 0) {

			if (brand == null) {
				// 选择品牌
				ToastUtil.show(this, "请选择品牌");
				return false;
			}
			if (cate == null) {
				// 选择种类
				ToastUtil.show(this, "请选择种类");
				return false;
			}
			if (worthRating.getRating() <= 0f) {
				// 选择价值
				ToastUtil.show(this, "请选择价值");
				return false;
			}

			if (freight == null || freight.length() <= 0) {
				// 运费
				ToastUtil.show(this, "请填写运费");
				return false;
			}

			return true;
		}
		ToastUtil.show(this, "给宝贝添加些图片吧");
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.request_id_goods_save:
				dismissProgress();
				SimpleBean reply = JsonUtils.fromJson(
						(String) msg.obj, SimpleBean.class);
				// Only code "0" counts as success; it opens PublishSucceedActivity and closes this
				// screen. A null reply or any other code shows the failure toast.
				if (reply != null && reply.getCode().equals("0")) {
					ToastUtil.show(PublishActivity2.this, "发送成功");
					Intent act = new Intent(PublishActivity2.this,
							PublishSucceedActivity.class);
					startActivity(act);
					finish();
				} else {
					ToastUtil.show(PublishActivity2.this,
							"发送失败，请稍后再试");
				}
				break;

			default:
				break;
		}
		// The message is passed on to the base class in every case, whether handled or not.
		return super.handleMessage(msg);
	}

	private void notifyCallback() {
		Message msg = Message.obtain();
		msg.what = 554766633;
		Handler.Callback callback = CallbackHolder.getInstance()
				.getCallback();
		if (callback != null) {
			callback.handleMessage(msg);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the last grid cell adds images; other cells do nothing here. With 9 or more images
		// already chosen, a toast is shown instead of the picker.
		if (position == imageAdapter.getCount() - 1) {
			// 已选满9张图片时不能再添加图片
			if (selectedImages != null && selectedImages.size() >= 9) {
				ToastUtil.show(this,
						getString(R.string.toast_send_file_limit));
				return;
			}
			showImageSourceDialog();
		}

	}

	public void refreshImages() {
		imageAdapter.setImages(selectedImages);
	}

	/**
	 * Offers cancel and two image-source choices in a transparent dialog; each listener also
	 * receives the dialog.
	 */
	public void showImageSourceDialog() {
		ChangeIconDialog dialog = new ChangeIconDialog(this);

		View view = LayoutInflater.from(this).inflate(R.layout.pop_change_icon,
				null);
		dialog.setContent(view, R.style.bg_transparent_dialog);
		dialog.show();
		view.findViewById(R.id.tv_cancel).setOnClickListener(
				new PublishCancelClickListener(this, dialog));
		view.findViewById(R.id.tv_camare).setOnClickListener(
				new PublishPickPhotoClickListener(this, dialog));
		view.findViewById(R.id.tv_take_photo).setOnClickListener(
				new PublishSdCardClickListener(this, dialog));
	}

	/**
	 * 页面传参设置
	 * **/
	public Intent buildMediaPickIntent(Context from, int maxCount) {
		// maxCount must lie in 1..9: 0 or 10 throws IllegalArgumentException, and 9 is accepted.
		// The limit travels as the MAX_COUNT extra.
		if (maxCount > 9 || maxCount <= 0) {
			throw new IllegalArgumentException("maxCount is illegal");
		}
		Intent intent = new Intent(from, MediaLibraryActivity.class);
		intent.putExtra("MEDIA_TYPE",
				"MEDIA_TYPE_PHOTO");
		intent.putExtra("MAX_COUNT", maxCount);
		return intent;
	}

	/**
	 * Creates the target file first and, when that works, passes its Uri as EXTRA_OUTPUT so the
	 * camera writes the full image there; onActivityResult then adds that file's path for request
	 * 790. If no file could be made, the camera still starts, but its result is ignored because
	 * cameraFile is null. Any exception is only logged.
	 */
	final void takePicture() {
		try {
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			cameraFile = FileUtil.createImageFile();
			LogUtil.debug("AbstractFragmentActivity",
					"xiaoming takePicture takepicfile = " + cameraFile);
			if (cameraFile != null) {
				cameraUri = (Uri.fromFile(cameraFile));
				LogUtil.debug("AbstractFragmentActivity",
						"xiaoming takePicture takepicUrl = " + cameraUri);
				if (cameraUri != null) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				}
			}
			startActivityForResult(intent, 790);
		} catch (Exception ex) {
			LogUtil.debug("AbstractFragmentActivity",
					"xiaoming takePicture e = " + ex);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the discard confirmation, and the dialog's PublishFinishCallback handles the
		// outcome.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmDiscard();
		}
		return false;
	}

	@Override
	public void onTitleClicked(int button) {
		// The action bar's back button (0) also asks before discarding.
		if (button == 0) {
			confirmDiscard();
		}
	}

	private void confirmDiscard() {
		DialogUtil.showConfirmDialog(this, "是否放弃发布",
				getString(R.string.common_confirm),
				getString(R.string.common_cancel),
				new PublishFinishCallback(this));
	}

	/**
	 * 图片压缩
	 * **/
	private void compressImages(List<String> selectedImages) {
		// A null or empty list returns at once and leaves uploadImages as it was.
		if (selectedImages == null || selectedImages.size() <= 0) {
			return;
		}
		// A fresh list on every call, so a second publish does not upload earlier copies again.
		uploadImages = new ArrayList<String>();

		// 最后上传图片压缩
		for (String image : selectedImages) {
			if (image != null && image.length() > 0) {
				try {
					// File names carry the current time and the number compressed so far, so the
					// third image gets Maytown_<millis>_2.jpg and names within one run differ. An
					// image that throws FileNotFoundException is skipped, which leaves
					// uploadImages shorter than selectedImages.
					String uploadImage = ImageCompressor.compress(this,
							image, "Maytown_" + System.currentTimeMillis()
									+ "_" + uploadImages.size() + ".jpg", 30);
					uploadImages.add(uploadImage);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return;
	}

	/**
	 * 返回数据处理
	 ***/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled picker, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 104) {
				// 本地图片
				if (data != null) {
					ArrayList<String> imageLists = data
							.getStringArrayListExtra("MEDIA_LIST");
					// Library picks are appended to any images already chosen; the list is created
					// on first use.
					if (imageLists != null && imageLists.size() > 0) {
						if (selectedImages == null) {
							selectedImages = new ArrayList<String>();
						}
						selectedImages.addAll(imageLists);

						refreshImages();
					}
				} else {
					com.nostra13.universalimageloader.utils.L.d("AbstractFragmentActivity", "get photo failed");
				}
			} else if (requestCode == 790 && cameraFile != null) {
				String selectedImage = cameraFile.getAbsolutePath();
				if (selectedImages == null) {
					selectedImages = new ArrayList<String>();
				}
				selectedImages.add(selectedImage);
				refreshImages();
			} else if (requestCode == 105) {
				// 品牌
				brand = (BrandBean) data
						.getSerializableExtra("extra_brand");
				if (brand != null) {
					brandView.setText(brand.getName());
				}
			} else if (requestCode == 106) {
				cate = (SecondCate) data.getSerializableExtra("extra_cate");
				if (cate != null) {

					// The size row is shown only for these two category names. Hiding the row
					// clears size, so submitGoods sends none for the other categories.
					if (cate.getF_name().equals("衣服")
							|| cate.getF_name().equals("鞋")) {
						sizeLayout.setVisibility(View.VISIBLE);
					} else {
						sizeLayout.setVisibility(View.GONE);
						size = null;
						sizeView.setText("");
					}
					cateView.setText(cate.getName());
				}
			} else if (requestCode == 107) {
				size = (SizeBean) data
						.getSerializableExtra("extra_size");
				if (size != null) {
					sizeView.setText(size.getName());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_publish:
				// 发布
				if (validateInput()) {
					submitGoods();
				}
				break;

			case R.id.rlay_goods_brand:
				// 品牌
				Intent brandIntent = new Intent(this,
						BrandActivity.class);
				startActivityForResult(brandIntent, 105);
				break;
			case R.id.rlay_goods_cate:
				// 分类
				Intent act = new Intent(this,
						CatesActivity.class);
				startActivityForResult(act, 106);
				break;
			case R.id.rlay_goods_size:
				// 尺码
				Intent sizeIntent = new Intent(this,
						SizeActivity.class);
				// The current category goes to the size picker as extra_cate; it is null if no
				// category was picked yet.
				sizeIntent.putExtra("extra_cate", cate);
				startActivityForResult(sizeIntent, 107);

				break;
			case R.id.tv_worth_question:
				// 帮助信息
				DialogUtil.showPriceQuestionDialog(this,
						"请根据宝贝的原始价值及新旧程度定棒棒糖数量，一般是1-2颗",
						new PublishNoopCallback(this));
				break;
			// The entered freight is handled by PublishFreightCallback; validateInput later
			// requires freight to be non-empty.
			case R.id.rlay_goods_freight:
				// 填写运费
				DialogUtil.showInputPriceDialog(this, "填写运费",
						"建议填写10-15元", getResources()
								.getString(R.string.common_confirm),
						getResources().getString(R.string.common_cancel),
						false, new PublishFreightCallback(this));
				break;
			default:
				break;
		}
	}

}
