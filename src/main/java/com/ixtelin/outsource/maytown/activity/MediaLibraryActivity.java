/*
 * A multi-step picker for photos on the device: it opens on a grid of all images, lets the title
 * switch to an album list, opens an album's grid, previews the chosen items in a pager, and
 * returns their file paths to the caller. currentStep records which screen is up, and switchStep
 * hides every step layout before showing the one for the new step. Each load calls mediaProvider
 * with a callback and queues a delayed start message on loadingHandler; while the loading flag is
 * set, back navigation on the grid and list steps does nothing. selectedMedia is shared by the
 * grid, the preview strip, the pager and the result, and each item's enabled flag marks whether it
 * still counts.
 */
package com.ixtelin.outsource.maytown.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.image.ImageOptions;
import com.ixtelin.outsource.maytown.media.Album;
import com.ixtelin.outsource.maytown.media.MediaItem;
import com.ixtelin.outsource.maytown.media.MediaLoader;
import com.ixtelin.outsource.maytown.util.LogUtil;
import com.ixtelin.outsource.maytown.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaLibraryActivity extends
		com.ixtelin.outsource.maytown.actionbar.BaseActivity implements
		View.OnClickListener {

	/**
	 * Chooses which branch of the selection, count and preview logic runs; the video branches
	 * limit the selection to a single item.
	 */
	private static enum MediaType{
		IMAGE,AUDIO,VIDEO
	}

	class DirectoryViewHolder {
		public LinearLayout layout;
		public ImageView cover;
		public TextView name;
		public TextView count;
	}

	/**
	 * position indexes mediaItems; toggleItemSelection flips selected whenever it adds the item to
	 * selectedMedia or removes it, and updateItemView draws both check boxes from that flag.
	 */
	class MediaItemViewHolder {
		ImageView thumbnail;
		CheckBox checkBox;
		CheckBox badge;
		int position;
		boolean selected = false;
	}

	/**
	 * switchStep shows directoryList for SELECT_DIRECTORY, step2Layout for SELECT_ALL_IMAGE and
	 * SHOW_LIST, and step3Layout for PHOTO_PREVIEW.
	 */
	enum Step {
		SELECT_ALL_IMAGE, SELECT_DIRECTORY, SHOW_LIST, PHOTO_PREVIEW, VIDEO_PREVIEW
	}

	LayoutInflater inflater;
	private LinearLayout step2Layout;
	private LinearLayout selectedImagesLayout;
	private FrameLayout step4Layout;
	private ListView directoryList;
	private GridView mediaGrid;
	private GridView previewGrid;
	private Button previewButton;
	private HorizontalScrollView selectedScrollView;
	private VideoView videoView;
	private MediaController mediaController;
	private ImageView vdPreviewImage;
	private CheckBox pagerCheckBox;
	private LinearLayout step3Layout;
	private ViewPager imagePager;
	DisplayImageOptions blankImageOptions;
	ImageLoader imageLoader;

	List<Album> directories = new ArrayList<Album>();
	List<MediaItem> selectedMedia = new ArrayList<MediaItem>();
	/**
	 * resetMediaList replaces this list with a new instance, so holder positions from an earlier
	 * load are checked against its size before use.
	 */
	List<MediaItem> mediaItems = new ArrayList<MediaItem>();

	private MediaLoader mediaProvider;
	/**
	 * Holds null while all images are shown and the open album's bucket id otherwise; it is handed
	 * straight to loadItems.
	 */
	private String bucketId = "";
	Step currentStep = Step.SELECT_ALL_IMAGE;
	private Album currentAlbum;
	/**
	 * Index into selectedMedia of the page the pager shows; it stays -1 until switchStep sets it
	 * to 0 on entering PHOTO_PREVIEW.
	 */
	private int previewIndex = -1;

	/**
	 * Default cap on selected items, replaced by the "MAX_COUNT" extra in initMediaProvider.
	 */
	private int maxCount = 9;
	private MediaType mediaType = MediaType.IMAGE;
	private boolean showImagePreview = true;
	boolean loading = false;

	private final int msgStart = 1;
	private final int msgFinish = 2;
	/**
	 * Each load queues msgStart this many milliseconds ahead; finishLoading and onDestroy remove
	 * it, so a load that ends within one second leaves no message to handle.
	 */
	private final int loadDelayMillis = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_library);

		setTitleWithLeft(getString(R.string.media_library_default_title),
				R.drawable.icon_nav_back);
		setTitleDrawableRight(com.ixtelin.outsource.maytown.R.drawable.ic_down_white);

		// Order matters: initMediaProvider creates mediaProvider, which initViews needs for its
		// first load.
		initMediaProvider();
		// A null provider means initMediaProvider has already called finish(), so no views are
		// wired and no load starts.
		if (mediaProvider != null) {
			initViews();
		}
	}

	/**
	 * Returns true, with a toast unless the screen is closing, while the provider reports a load
	 * in progress; loadAllImages and openDirectory return early on true so they don't start a
	 * second load on top of the first.
	 */
	private boolean checkBusy() {
		boolean result = false;
		if (mediaProvider.isLoading()) {
			if (!isFinishing()) {
				ToastUtil.show(this,
						getString(R.string.media_library_tips_busy));
			}
			result = true;
		}
		return result;
	}

	/**
	 * Pending loadingHandler messages are dropped first, so a late start message cannot fire after
	 * the load. Only the failure branch clears loading and dismisses the progress view.
	 */
	void finishLoading(boolean success) {
		if (!isFinishing()) {
			loadingHandler.removeCallbacksAndMessages(null);
			if (success) {
				showProgress(null);
			} else if (!success) {
				loading = false;
				dismissProgress();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued messages are removed and the provider is told to cancel, so nothing queued here
		// runs against the destroyed screen.
		loadingHandler.removeCallbacksAndMessages(null);
		if (mediaProvider != null) {
			mediaProvider.cancel();
		}
	}

	@Override
	public boolean beforeHandleMessage(Message message) {
		return false;
	}

	@Override
	public boolean afterHandleMessage(Message message) {
		return false;
	}

	@Override
	public boolean onMessage(Message message) {
		return false;
	}

	/**
	 * Reads the intent extras. Only "MEDIA_TYPE_PHOTO" creates mediaProvider; any other value
	 * leaves it null and closes the screen.
	 */
	protected void initMediaProvider() {

		Intent intent = getIntent();
		String mediaType = intent.getStringExtra("MEDIA_TYPE");
		// Any other value, null included, fails this equals check and closes the screen; for
		// example, a missing "MEDIA_TYPE" extra logs "unsupported media type:null".
		if ("MEDIA_TYPE_PHOTO".equals(mediaType)) {
			showImagePreview = intent.getBooleanExtra("SHOW_IMAGE_PREVIEW",
					true);
			this.mediaType = MediaType.IMAGE;
			mediaProvider = new com.ixtelin.outsource.maytown.media.ImageLoader(
					getApplicationContext().getContentResolver());
		} else {
			com.nostra13.universalimageloader.utils.L.d("AbstractFragmentActivity", "unsupported media type:"
					+ mediaType);
			finish();
			return;
		}
		imageLoader = ImageOptions.getImageLoader(this);
		blankImageOptions = ImageOptions.getDisplayOptions(R.drawable.icon_image_blank);

		// Without the "MAX_COUNT" extra the cap stays 9.
		maxCount = intent.getIntExtra("MAX_COUNT", 9);

		// Gives the provider display names for the "Screenshots" and "Camera" buckets, taken from
		// string resources.
		mediaProvider.addBucketAlias(new Pair<String, String>(
				"Screenshots",
				getString(R.string.meia_library_screenshot_nickname)));
		mediaProvider.addBucketAlias(new Pair<String, String>("Camera",
				getString(R.string.meia_library_camera_nickname)));
	}

	/**
	 * The adapters and handler are field initializers and exist before this runs; loadAllImages at
	 * the end starts the first load, so mediaProvider must already be set.
	 */
	protected void initViews() {
		inflater = LayoutInflater.from(this);
		directoryList = (ListView) findViewById(R.id.lv_directorys);
		directoryList.setAdapter(directoryAdapter);
		directoryList.setOnItemClickListener(new DirectoryItemClickListener(
				this));

		step2Layout = (LinearLayout) findViewById(R.id.layout_media_library_step2);
		selectedImagesLayout = (LinearLayout) findViewById(R.id.layout_media_library_step2_selectedImages);

		mediaGrid = (GridView) findViewById(R.id.grid_media_library);
		previewGrid = (GridView) findViewById(R.id.grid_media_library_selected);
		mediaGrid.setAdapter(mediaAdapter);
		previewGrid.setAdapter(selectedAdapter);

		selectedScrollView = (HorizontalScrollView) findViewById(R.id.scrollViewSelectedMedia);
		selectedScrollView.setVisibility(View.INVISIBLE);

		previewButton = (Button) findViewById(R.id.media_library_preview_btn);

		step3Layout = (LinearLayout) findViewById(R.id.layout_media_library_step3);
		pagerCheckBox = (CheckBox) findViewById(R.id.cb_media_library_icon_pager);
		imagePager = (ViewPager) findViewById(R.id.pager_media_library);
		imagePager.setAdapter(previewPagerAdapter);

		step4Layout = (FrameLayout) findViewById(R.id.layout_media_library_step4);
		videoView = (VideoView) findViewById(R.id.vv_media_library);
		vdPreviewImage = (ImageView) findViewById(R.id.iv_media_library_video_preview);
		videoView
				.setOnCompletionListener(new MediaCompletionListener(this));

		imagePager
				.setOnPageChangeListener(new PhotoPageChangeListener(this));

		previewButton.setOnClickListener(this);
		pagerCheckBox.setOnClickListener(this);

		loadAllImages();
	}

	/**
	 * Unlike the item loads, this path does not call checkBusy. It shows the album list, flips the
	 * title arrow upward and asks the provider for albums.
	 */
	private void showDirectories() {
		switchStep(Step.SELECT_DIRECTORY);
		loading = true;
		setActionBarTitle(getString(R.string.media_library_default_title));
		setTitleDrawableRight(com.ixtelin.outsource.maytown.R.drawable.ic_up_white);
		loadingHandler.sendEmptyMessageDelayed(msgStart, loadDelayMillis);
		mediaProvider.loadAlbums(new MediaLoadCallback(this) );
	}

	@SuppressLint("HandlerLeak")
	private Handler loadingHandler = new MediaLibraryHandler(this);

	private BaseAdapter selectedAdapter = new MediaLibraryPreviewAdapter(this);

	BaseAdapter mediaAdapter = new MediaLibraryGridAdapter(this);

	/**
	 * Only enabled items are counted, so unchecking one in the pager lowers the number before
	 * onBackPressed removes it. Example: three selected, one unchecked, gives the complete label
	 * plus " (2)". The right button is always shown for images and, for video, only in
	 * VIDEO_PREVIEW.
	 */
	private void updateSelectCount() {
		LogUtil.log("AbstractFragmentActivity",
				"updateSelectCountOnButton mCurrentStep = " + currentStep);
		int selectedNum = 0;

		for (int i = 0; i < selectedMedia.size(); i++) {
			if (selectedMedia.get(i).enabled) {
				selectedNum++;
			}
		}

		if (selectedNum > 0) {
			if (mediaType == MediaType.IMAGE) {
				setRightText(getString(com.ixtelin.outsource.maytown.R.string.complete)
						+ String.format(" (%d)",
								selectedNum));
			}
		} else {
			setRightText(getString(com.ixtelin.outsource.maytown.R.string.complete));
		}

		if (mediaType == MediaType.IMAGE) {
			setRightVisibility(View.VISIBLE);
		} else if (mediaType == MediaType.VIDEO) {
			if (currentStep == Step.VIDEO_PREVIEW) {
				setRightVisibility(View.VISIBLE);
			} else {
				setRightVisibility(View.GONE);
			}
		} else {
			setRightVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		LogUtil.log("AbstractFragmentActivity",
				"onBackPressed updateSelectCountOnButton mCurrentStep = "
						+ currentStep);

		// On the first two steps the screen closes only when no load is running.
		if (currentStep == Step.SELECT_ALL_IMAGE) {
			if (!loading) {
				super.onBackPressed();
			}
		} else if (currentStep == Step.SELECT_DIRECTORY) {
			if (!loading) {
				super.onBackPressed();
			}
		} else if (currentStep == Step.SHOW_LIST) {
			// Leaving an album empties its grid and returns to the album list; the selection is
			// kept.
			if (!loading) {
				resetMediaList();
				refreshSelectedViews();
				switchStep(Step.SELECT_DIRECTORY);
				setActionBarTitle(getResources()
						.getString(
								com.ixtelin.outsource.maytown.R.string.media_library_default_title));
			}
		} else if (currentStep == Step.PHOTO_PREVIEW) {
			// Leaving the preview always returns to SHOW_LIST, and any item unchecked in the pager
			// is removed from the selection.
			switchStep(Step.SHOW_LIST);

			// The adapter is detached here and reattached by onClick when the preview opens again.
			imagePager.setAdapter(null);
			imagePager.removeAllViews();

			boolean hasDeleted = false;

			// items unchecked in the preview are dropped from the selection
			for (Iterator<MediaItem> iterator = selectedMedia.iterator(); iterator
					.hasNext();) {
				MediaItem mediaItem = iterator.next();
				if (!mediaItem.enabled) {
					// The flag is restored before removal, so the item counts again if the user
					// picks it later.
					mediaItem.enabled = true;
					iterator.remove();
					hasDeleted = true;
				}
			}

			if (hasDeleted) {
				refreshSelectedViews();
				previewGrid.scrollTo(0, 0);
				mediaAdapter.notifyDataSetChanged();
			}
		} else if (currentStep == Step.VIDEO_PREVIEW) {
			// Leaving a video preview drops the single selected video.
			selectedMedia.clear();

			updateSelectCount();

			stopVideo();
			switchStep(Step.SHOW_LIST);
		}
	}

	/**
	 * Runs only when the selection strip is in use; the preview button is enabled only while at
	 * least one item is selected.
	 */
	private void refreshSelectedViews() {
		if (mediaType == MediaType.IMAGE && showImagePreview) {
			selectedAdapter.notifyDataSetChanged();
			previewButton.setEnabled(selectedMedia.size() > 0);
		}
	}

	/**
	 * For images both check boxes follow viewHolder.selected and the badge is hidden when
	 * unselected; for video the box is forced on.
	 */
	void updateItemView(MediaItemViewHolder viewHolder) {
		if (mediaType == MediaType.IMAGE) {
			if (viewHolder.selected) {
				viewHolder.checkBox.setChecked(true);
				viewHolder.badge.setChecked(true);
				viewHolder.badge.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkBox.setChecked(false);
				viewHolder.badge.setChecked(false);
				viewHolder.badge.setVisibility(View.GONE);
			}
		} else if (mediaType == MediaType.VIDEO) {
			viewHolder.checkBox.setChecked(true);// 默认不让改变选择状态
		}
	}

	/**
	 * Taps count only on a loaded grid step. With maxCount 9 and 9 items selected, tapping an
	 * unselected item shows a toast and redraws the cell unchanged, while tapping a selected one
	 * still removes it. Removal matches by id and stops at the first match.
	 */
	void toggleItemSelection(MediaItemViewHolder viewHolder) {
		if (mediaItems.size() > 0
				&& (currentStep == Step.SHOW_LIST || currentStep == Step.SELECT_ALL_IMAGE)) {
			if (mediaType == MediaType.IMAGE) {
				if (!viewHolder.selected && selectedMedia.size() >= maxCount) {
					ToastUtil.show(this,
							String.format(
									getString(R.string.media_library_reach_max),
									maxCount));
					updateItemView(viewHolder);
				} else if (viewHolder.position < mediaItems.size()) {
					MediaItem mediaItem = mediaItems.get(viewHolder.position);
					viewHolder.selected = !viewHolder.selected;
					if (viewHolder.selected) {
						selectedMedia.add(mediaItem);
					} else if (!viewHolder.selected) {
						for (int i = 0; i < selectedMedia.size(); i++) {
							if (selectedMedia.get(i).id == mediaItem.id) {
								selectedMedia.remove(selectedMedia.get(i));
								break;
							}
						}
					}

					updateItemView(viewHolder);

					refreshSelectedViews();

					updateSelectCount();
				}
			} else if (mediaType == MediaType.VIDEO) {
				// 默认为选择状态
				viewHolder.checkBox.setChecked(true);
				selectVideo(viewHolder);
			}
		}
	}

	/**
	 * Replaces any earlier selection with this one video and opens its preview.
	 */
	private void selectVideo(MediaItemViewHolder viewHolder) {
		if (viewHolder.position < mediaItems.size()) {
			MediaItem mediaItem = mediaItems.get(viewHolder.position);
			mediaItem.enabled = true;
			selectedMedia.clear();
			selectedMedia.add(mediaItem);

			showSingleVideo();
		}
	}

	/**
	 * Does nothing unless exactly one item is selected; the preview image is loaded from
	 * getDisplayPath.
	 */
	final void showSingleVideo() {
		if (selectedMedia.size() == 1) {
			MediaItem mediaItem = selectedMedia.get(0);
			updateSelectCount();

			switchStep(Step.VIDEO_PREVIEW);

			imageLoader.displayImage(getDisplayPath(mediaItem),
					vdPreviewImage, blankImageOptions);
		}
	}

	/**
	 * setZOrderOnTop(false) undoes the setting made in playVideo, so the video surface no longer
	 * draws over other views once hidden.
	 */
	final void stopVideo() {
		if (mediaType == MediaType.VIDEO) {
			if (videoView.isPlaying()) {
				videoView.stopPlayback();
			}
			videoView.setZOrderOnTop(false);
			videoView.setVisibility(View.GONE);
		}
	}

	/**
	 * The MediaController is created once and reused for later plays; the still preview image is
	 * hidden while the video surface is shown on top.
	 */
	private void playVideo() {
		if (selectedMedia.size() == 1) {
			MediaItem mediaItem = selectedMedia.get(0);

			videoView.setZOrderOnTop(true);
			videoView.setVisibility(View.VISIBLE);
			vdPreviewImage.setVisibility(View.GONE);

			if (mediaController == null) {
				mediaController = new MediaController(this);
				videoView.setMediaController(mediaController);
			}

			videoView.setVideoURI(Uri.parse(mediaItem.path));
			videoView.start();
		}
	}

	String getDisplayPath(MediaItem mediaItem) {
		String path = mediaItem.thumbnailPath;
		if (mediaType == MediaType.IMAGE && TextUtils.isEmpty(path)) {
			path = mediaItem.path;
		}

		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			return "file://" + path;
		} else {
			return "";
		}
	}

	private void resetMediaList() {
		mediaItems = new ArrayList<MediaItem>();
		mediaAdapter.notifyDataSetChanged();
		refreshSelectedViews();
	}

	// 0: back, 2: finish with the selection, other: switch between all images and directories
	@Override
	public void onTitleClicked(int button) {
		if (button == 0) {

			onBackPressed();

		} else if (button == 2) {

			// Images return an ArrayList of enabled items' paths under "MEDIA_LIST"; a video
			// returns a single path string plus its thumbnail under "video_image_url", both empty
			// when the item is disabled. With nothing selected only a toast is shown.
			if (selectedMedia != null && selectedMedia.size() > 0) {
				if (mediaType != MediaType.VIDEO) {
					Intent data = new Intent();
					ArrayList<String> paths = new ArrayList<String>();

					for (MediaItem mediaItem : selectedMedia) {
						if (mediaItem.enabled) {
							paths.add(mediaItem.path);
						}
					}

					data.putExtra("MEDIA_LIST", paths);

					setResult(Activity.RESULT_OK, data);
					finish();
				} else {
					stopVideo();

					Intent data = new Intent();
					MediaItem mediaItem = selectedMedia.get(0);
					String path = "";
					String thumbnailPath = "";
					if (mediaItem.enabled) {
						path = mediaItem.path;

						thumbnailPath = mediaItem.thumbnailPath;
					}

					data.putExtra("MEDIA_LIST", path);
					data.putExtra("video_image_url", thumbnailPath);

					setResult(Activity.RESULT_OK, data);
					finish();
				}
			} else {
				ToastUtil
						.show(this, getString(R.string.tips_selete_file));

			}
		} else {
			// Any other button toggles between the all-images grid and the album list.
			if (currentStep == Step.SELECT_ALL_IMAGE) {
				currentStep = Step.SELECT_DIRECTORY;
				showDirectories();
			} else {
				currentStep = Step.SELECT_ALL_IMAGE;
				loadAllImages();
			}
		}
	}

	/**
	 * Clears the grid before starting the load, so items from a previously opened album are not
	 * shown meanwhile; bucketId is set to null before being passed to loadItems.
	 */
	private void loadAllImages() {
		if (checkBusy()) {
			return;
		}

		loading = true;
		setActionBarTitle(getString(R.string.media_library_default_title));
		setTitleDrawableRight(com.ixtelin.outsource.maytown.R.drawable.ic_down_white);
		bucketId = null;

		switchStep(Step.SELECT_ALL_IMAGE);
		resetMediaList();
		selectedScrollView.scrollTo(0, 0);

		loadingHandler.sendEmptyMessageDelayed(msgStart, loadDelayMillis);
		mediaProvider.loadItems(bucketId,
				new MediaLibraryAllImagesCallback(this));
	}

	/**
	 * Like loadAllImages, but filtered by the album's bucketId and shown in SHOW_LIST under the
	 * album's name.
	 */
	void openDirectory(Album currentDirectory) {
		if (checkBusy()) {
			return;
		}

		loading = true;
		currentAlbum = currentDirectory;
		setActionBarTitle(currentAlbum.name);
		bucketId = currentDirectory.bucketId;

		switchStep(Step.SHOW_LIST);
		resetMediaList();
		selectedScrollView.scrollTo(0, 0);

		loadingHandler.sendEmptyMessageDelayed(msgStart, loadDelayMillis);
		mediaProvider.loadItems(bucketId,
				new MediaLibraryAlbumImagesCallback(this));

	}

	/**
	 * Every step layout is hidden first, so only the case for the new step decides what is
	 * visible.
	 */
	private void switchStep(Step toStep) {
		currentStep = toStep;

		directoryList.setVisibility(View.GONE);
		step2Layout.setVisibility(View.GONE);
		selectedImagesLayout.setVisibility(View.GONE);
		step3Layout.setVisibility(View.GONE);
		step4Layout.setVisibility(View.GONE);

		switch (toStep) {
		case SELECT_ALL_IMAGE:
			step2Layout.setVisibility(View.VISIBLE);
			if (mediaType == MediaType.IMAGE && showImagePreview) {
				selectedImagesLayout.setVisibility(View.VISIBLE);
			}
			updateSelectCount();
			break;
		case SELECT_DIRECTORY:
			directoryList.setVisibility(View.VISIBLE);
			if (directories != null && directories.size() > 0) {
				updateSelectCount();
			}
			break;
		case SHOW_LIST:
			step2Layout.setVisibility(View.VISIBLE);

			if (mediaType == MediaType.IMAGE && showImagePreview) {
				selectedImagesLayout.setVisibility(View.VISIBLE);
			}

			if (currentAlbum != null) {
				setActionBarTitle(currentAlbum.name);
			}

			updateSelectCount();
			break;
		case PHOTO_PREVIEW:
			step3Layout.setVisibility(View.VISIBLE);
			// refreshPreviewCheckbox reads selectedMedia.get(0), so entering this step needs at
			// least one selected item, which the preview button's enabled state provides.
			setPreviewIndex(0);
			setActionBarTitle("图片预览");
			updateSelectCount();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.ixtelin.outsource.maytown.R.id.media_library_preview_btn) {

			switchStep(Step.PHOTO_PREVIEW);
			mediaAdapter.notifyDataSetChanged();
			selectedAdapter.notifyDataSetChanged();
			imagePager.setAdapter(previewPagerAdapter);

			if (selectedMedia.size() > 0)
				imagePager.setCurrentItem(0);

		} else if (v.getId() == com.ixtelin.outsource.maytown.R.id.cb_media_library_icon_pager) {
			selectedMedia.get(previewIndex).enabled = !selectedMedia
					.get(previewIndex).enabled;
			refreshPreviewCheckbox();
		}
	}

	/**
	 * Syncs the pager check box with the current item and refreshes the count on the complete
	 * button.
	 */
	private void refreshPreviewCheckbox() {
		boolean enabled = selectedMedia.get(previewIndex).enabled;

		pagerCheckBox.setChecked(enabled);

		updateSelectCount();
	}

	void setPreviewIndex(int index) {
		this.previewIndex = index;

		refreshPreviewCheckbox();
	}

	BaseAdapter directoryAdapter = new MediaLibraryDirectoryAdapter(this);
	private PagerAdapter previewPagerAdapter = new MediaLibraryPhotoPagerAdapter(
			this);

}
