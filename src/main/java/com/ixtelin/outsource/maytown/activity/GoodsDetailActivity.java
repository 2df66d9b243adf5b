/*
 * Shows one goods item: its seller, brand and size, description, like and comment counts, a row of
 * lollipop icons, avatars of users who liked it, a picture slider and a comment list. initViews
 * reads extra_goods_id and at once sends the detail request (8201) and the first comment page
 * (8224). onRequestResult handles each reply by request code: it renders the item through
 * showGoods, refills the comment list, or updates only the views that one request concerns. Clicks
 * on the seller, follow, like, comment, share and buy views start further requests or open other
 * screens.
 */
package com.ixtelin.outsource.maytown.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.adapter.CommentAdapter;
import com.ixtelin.outsource.maytown.data.CommentBean;
import com.ixtelin.outsource.maytown.data.ConcernUser;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.MsgBean;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.data.SimpleBean;
import com.ixtelin.outsource.maytown.data.SlideAdBean;
import com.ixtelin.outsource.maytown.image.ImageOptions;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.CustomScrollView;
import com.ixtelin.outsource.maytown.widget.MyListView;
import com.ixtelin.outsource.maytown.widget.slideimage.SliderLayout;
import com.ixtelin.outsource.maytown.widget.slideimage.SlideImageListeners;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends ShareActivity implements View.OnClickListener {

    /**
     * Set only in the 8201 case. It stays null if that reply does not parse.
     */
    GoodsBean goods;
    private List<SlideAdBean> slideList;
    /**
     * Flattened list handed to commentAdapter through setComments: each top-level comment followed
     * by its replies. The 8224 case appends to it, and it is cleared before the reload that
     * follows a post.
     */
    List<CommentBean> comments;

    /* 宝贝 */
    private ImageView userIcon;
    private TextView nickName;
    private TextView goodsInfo;
    private TextView concernButton;
    private TextView goodsDesc;
    private TextView collectionCount;
    private TextView commentCount;
    private TextView buyButton;
    private LinearLayout tagLayout;
    private LinearLayout likedUsersLayout;

 
    private SliderLayout picSlider;
    private MyListView commentListView;
    private CommentAdapter commentAdapter;
    private DisplayImageOptions imageOptions;

    /**
     * Page sent by loadCommentList. The 8225 case sets it back to 1 so the reload after posting
     * starts from the first page.
     */
    private int pageIndex = 1;
    /**
     * Read from extra_goods_id, defaulting to 0 when absent. Comment loading and sharing use it,
     * so they work before goods is set.
     */
    int goodsId;
    private CustomScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        setTitleWithLeft(getString(R.string.goods_detail), R.drawable.icon_nav_back);
        initViews();
    }

    private void initViews() {
        loadUserInfo();
        goodsId = getIntent().getIntExtra("extra_goods_id", 0);

        imageOptions = ImageOptions.getDisplayOptions(R.drawable.ic_headshow_default);

        // Both requests go out before the views are looked up. loadGoodsDetail opens no progress
        // dialog of its own; only loadCommentList does.
        loadGoodsDetail(goodsId, userId);
        loadCommentList(goodsId);

        buyButton = (TextView) findViewById(R.id.tv_buy_btn);
        buyButton.setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        userIcon = (ImageView) findViewById(R.id.iv_user_icon);
        scrollView = (CustomScrollView) findViewById(R.id.sv_content);
        userIcon.setOnClickListener(this);
        nickName = (TextView) findViewById(R.id.tv_nick_name);
        nickName.setOnClickListener(this);
        goodsInfo = (TextView) findViewById(R.id.tv_goods_info);
        concernButton = (TextView) findViewById(R.id.tv_concern);
        concernButton.setOnClickListener(this);
        goodsDesc = (TextView) findViewById(R.id.tv_goods_des);
        collectionCount = (TextView) findViewById(R.id.tv_collection_count);
        collectionCount.setOnClickListener(this);
        commentCount = (TextView) findViewById(R.id.tv_comment_count);
        commentCount.setOnClickListener(this);
        tagLayout = (LinearLayout) findViewById(R.id.llay_worth_level);
        likedUsersLayout = (LinearLayout) findViewById(R.id.llay_collected_user);
        picSlider = (SliderLayout) findViewById(R.id.goods_pics_slider);

        commentListView = (MyListView) findViewById(R.id.lv_comments);

        commentAdapter = new CommentAdapter(this, comments);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(new CommentItemClickListener(this));

        slideList = new ArrayList<SlideAdBean>();
        comments = new ArrayList<CommentBean>();
    }

    public void loadGoodsDetail(int goodsId, int memberId) {
        new MaytownApiClient(this).loadGoodsDetail(goodsId, memberId, new HttpCallback(8201));
    }

    @SuppressWarnings("deprecation")
    private void showGoods() {
        /* 宝贝 */
        ImageLoader.getInstance().displayImage(toFullUrl(goods.getAvatar()), userIcon, imageOptions);
        nickName.setText(goods.getNickname());
        // The size is appended after " | " only when it is non-null. For example, brand "A" with
        // size "M" gives "A | M", and with no size just "A".
        goodsInfo.setText(goods.getBrand_name() + (goods.getSize() != null ? " | " + goods.getSize() : ""));
        goodsDesc.setText(goods.getBrief());
        // Appending "" turns the int count into text. The 12307 case later parses this text back
        // to change it by one.
        collectionCount.setText(goods.getLikes() + "");
        if (goods.isIs_like()) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_collected);
            // setCompoundDrawables draws nothing without bounds, so each drawable first gets its
            // minimum width and height as bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectionCount.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collectionCount.setCompoundDrawables(drawable, null, null, null);
        }

        commentCount.setText(goods.getComments() + "");
        // Only the followed state is applied here. If the flag is false, the button keeps the look
        // and enabled state it already has.
        if (goods.isIs_attention()) {
            concernButton.setText("已关注");
            concernButton.setBackgroundResource(R.drawable.gray_round_normal_corner);
            concernButton.setEnabled(false);
        }

        // The row is cleared first so rendering again does not stack icons. One lollipop icon is
        // added per unit of getPrice, so a value of 3 gives three icons.
        tagLayout.removeAllViews();
        for (int i = 0; i < goods.getPrice(); i++) {

            ImageView pop = new ImageView(this);
            pop.setBackgroundResource(R.drawable.ic_lollipop_single);
            tagLayout.addView(pop);
        }

        likedUsersLayout.removeAllViews();
        // A single listener covers the whole avatar row rather than each avatar.
        likedUsersLayout.setOnClickListener(new ConcernClickListener(this));

        if (goods.getLikes_list() != null && goods.getLikes_list().size() > 0) {
            for (ConcernUser user : goods.getLikes_list()) {
                ImageView image = new ImageView(this);
                // Each avatar is a dimen_40 square with 20 px of right padding as spacing.
                image.setPadding(0, 0, 20, 0);
                image.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(
                        R.dimen.dimen_40), getResources().getDimensionPixelOffset(R.dimen.dimen_40)));
                ImageLoader.getInstance().displayImage(toFullUrl(user.getAvatar()), image, imageOptions);
                likedUsersLayout.addView(image);
            }
            // A trailing full-width text view with only a right-arrow drawable follows the
            // avatars.
            TextView viewMore = new TextView(this);
            viewMore.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewMore.setCompoundDrawables(null, null, drawable, null);
            likedUsersLayout.addView(viewMore);
        } else {
            // The row is hidden when the like list is null or empty.
            likedUsersLayout.setVisibility(View.GONE);
        }

        // order states 0 and 5 mean the goods can still be bought
        if (goods.getOrder_state() == 0 || goods.getOrder_state() == 5) {
            // A seller viewing their own buyable item gets a disabled grey button. onClick also
            // checks this before opening AddressActivity.
            if (goods.getMember_id() == userId) {
                buyButton.setEnabled(false);
                buyButton.setBackgroundResource(R.drawable.gray_round_normal_corner);
            }
        } else {
            // Any order state other than 0 or 5 disables the button and replaces its label.
            buyButton.setText("宝贝已售");
            buyButton.setBackgroundResource(R.drawable.gray_round_normal_corner);
            buyButton.setEnabled(false);
        }

        slideList.clear();
        // Picture paths arrive as one comma-separated string, with one slide per piece;
        // "a.jpg,b.jpg" gives two slides. A string made only of commas splits into zero pieces,
        // and the length check then skips the slider setup.
        String[] pics = goods.getPic_url().split(",");
        if (pics.length > 0) {
            for (int i = 0; i < pics.length; i++) {

                SlideAdBean slide = new SlideAdBean();
                // Each piece is stored as it is; unlike the avatars, no toFullUrl conversion is
                // applied here.
                slide.setPic_path_s(pics[i]);
                slideList.add(slide);
            }
            picSlider.setSlides(slideList, slideListener);
            picSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            picSlider.setPresetIndicator(SliderLayout.IndicatorPosition.Center_Bottom);
        }

    }

    @Override
    public void onClick(View v) {
        // Until the detail reply sets goods, only comment and share, which go by goodsId, act.
        if (goods == null && v.getId() != R.id.tv_comment_count && v.getId() != R.id.tv_share) {
            return;
        }
        switch (v.getId()) {

        // The avatar and the nickname both open the seller's personal page and need no login
        // check.
        case R.id.iv_user_icon: {
            Intent intent = new Intent(this, PersonalPageActivity.class);
            intent.putExtra("extra_member_id", goods.getMember_id());
            startActivity(intent);
            break;
        }
        case R.id.tv_nick_name: {
            Intent intent = new Intent(this, PersonalPageActivity.class);
            intent.putExtra("extra_member_id", goods.getMember_id());
            startActivity(intent);
            break;
        }
        // checkLogin gates every action in this switch except opening the seller's page.
        case R.id.tv_concern: {
            if (checkLogin())
                followUser(goods.getMember_id(), userId);
            break;
        }
        case R.id.tv_collection_count: {
            if (checkLogin())
                collectGoods(goods.getId());
            break;
        }
        case R.id.tv_comment_count: {
            if (checkLogin())
                DialogUtil.showInputDialog(this, "评论", "填写评论内容", getString(R.string.common_confirm),
                        getString(R.string.common_cancel), true, new GoodsCommentCallback(this));
            break;
        }
        case R.id.tv_share: {
            if (checkLogin())
                showShareDialog(1, goodsId);
            break;
        }
        case R.id.tv_buy_btn: {
            // Ownership is checked before checkLogin, so checkLogin is never called when the
            // seller presses buy on their own item.
            if (goods.getMember_id() != userId && checkLogin()) {
                Intent intent = new Intent(this, AddressActivity.class);
                // The whole GoodsBean travels as an intent extra, so it must stay Parcelable or
                // Serializable.
                intent.putExtra("extra_goods_detail", goods);
                startActivity(intent);
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * This field initializer runs when the activity is constructed, before onCreate, so the
     * listener exists before showGoods hands it to picSlider.
     */
    private SlideImageListeners.SlideClickListener slideListener = new GoodsSlideClickListener(this);

    private void collectGoods(int goodsId) {
        showProgress(null);
        // The same request is sent whether or not the item is already liked. The code in the 12307
        // reply decides whether the count goes up or down.
        new MaytownApiClient(this).loadLikedGoods(userId, goodsId, new HttpCallback(12307));
    }

    public void followUser(int targetId, int memberId) {
        showProgress(null);
        // The code in the 12308 reply decides which label the follow button shows.
        new MaytownApiClient(this).loadAttentions(targetId, memberId, new HttpCallback(12308));
    }

    public void deleteGoods(int goodsId, int memberId) {
        showProgress(null);
        // Its 12320 reply closes this screen.
        new MaytownApiClient(this).deleteGoods(goodsId, memberId, new HttpCallback(12320));
    }

    public void loadCommentList(int goodsId) {
        showProgress(null);
        // The 8224 reply appends to comments, so any caller reloading from the start must clear
        // the list first, as the 8225 case does.
        new MaytownApiClient(this).loadGoodsComments(goodsId, pageIndex, new HttpCallback(8224));
    }

    public void postComment(int goodsId, int replyTo, String content) {
        showProgress(null);
        // replyTo is sent along with goodsId and userId. Its 8225 reply triggers a full reload
        // from page 1.
        new MaytownApiClient(this).postGoodsComment(goodsId, replyTo, userId, content, new HttpCallback(8225));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onRequestResult(int requestCode, Object result, String rawData) {
        super.onRequestResult(requestCode, result, rawData);
        switch (requestCode) {
        case 8201: {
            dismissProgress();
            // A null parse result renders nothing. A parsed reply with null results sets goods to
            // null and also skips showGoods.
            MsgBean msg = JsonUtils.fromJson(rawData, new GoodsTypeToken(this));
            if (msg != null) {
                goods = (GoodsBean) msg.getResults();
                if (goods != null) {
                    showGoods();
                }

            }
            break;
        }
        case 8225: {
            dismissProgress();
            // After a successful post the list restarts at page 1 and is emptied, because the 8224
            // case only appends.
            pageIndex = 1;
            comments.clear();
            loadCommentList(goodsId);
            break;
        }
        case 12320: {
            dismissProgress();
            finish();
            break;
        }
        case 12308: {
            dismissProgress();
            // Parse and code errors are caught and printed, so a bad reply only hides the dialog.
            try {
                SimpleBean msg = JsonUtils.fromJson(rawData, SimpleBean.class);
                if (msg != null) {
                    // Code 1011 puts the button into the same disabled grey state showGoods uses
                    // for a followed seller. Code 1012 only changes its text and leaves its
                    // background and enabled state as they were.
                    if (msg.getCode().equals("1011")) {
                        concernButton.setText("已关注");
                        concernButton.setBackgroundResource(R.drawable.gray_round_normal_corner);
                        concernButton.setEnabled(false);
                    }

                    if (msg.getCode().equals("1012")) {
                        concernButton.setText("关注");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        case 8224: {
            dismissProgress();
            try {
                ResultListBean msg = JsonUtils.fromJson(rawData, new CommentListTypeToken(this));
                if (msg != null) {
                    List<CommentBean> results = msg.getResults();
                    // replies are listed right after the comment they answer
                    for (CommentBean bean : results) {
                        comments.add(bean);
                        // getReplys must return a list. A null would throw, and the catch would
                        // then skip setComments for the whole page.
                        for(CommentBean subComment : bean.getReplys()){
                            comments.add(subComment);
                        }
                    }
                    commentAdapter.setComments(comments);
                    // Scrolls back to the top after every comment load, including the reload after
                    // posting.
                    scrollView.smoothScrollTo(0, 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        case 12307: {
            dismissProgress();
            try {
                SimpleBean msg = JsonUtils.fromJson(rawData, SimpleBean.class);
                if (msg != null) {
                    if (msg.getCode().equals("1009")) {
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_collected);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        collectionCount.setCompoundDrawables(drawable, null, null, null);
                        // The count is parsed back from the TextView's text, so "12" becomes "13".
                        // Text that is not a number throws NumberFormatException, which the catch
                        // below handles.
                        collectionCount.setText(Integer.parseInt(collectionCount.getText().toString()) + 1 + "");
                    }
                    if (msg.getCode().equals("1010")) {
                        goods.setLikes(goods.getLikes() - 1);
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_collect);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        collectionCount.setCompoundDrawables(drawable, null, null, null);
                        collectionCount.setText(Integer.parseInt(collectionCount.getText().toString()) - 1 + "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs loadUserInfo again on every resume, on top of the call in initViews, so later
        // clicks use the current user info.
        loadUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void doNothing(int requestCode) {
    }
}
