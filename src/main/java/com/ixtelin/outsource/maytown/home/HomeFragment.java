/*
 * Builds the home screen: a pull-to-refresh goods list with a banner slider as its header,
 * category buttons that open popups of second-level names, a search box and a gift button.
 * createView wires the views and listener helpers, then starts three loads (banners, the first
 * goods page, categories) and may show a guide dialog. Each network request carries a numeric
 * type, and onRequestResult branches on that type to parse the JSON reply and update goodsList,
 * categories, slideAds or the slider. The helper listener classes hold a back reference to this
 * fragment and call its methods and package-private fields.
 */
package com.ixtelin.outsource.maytown.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.MainActivity;
import com.ixtelin.outsource.maytown.adapter.GoodsListAdapter;
import com.ixtelin.outsource.maytown.data.Cates;
import com.ixtelin.outsource.maytown.data.GoodsBean;
import com.ixtelin.outsource.maytown.data.IndexData;
import com.ixtelin.outsource.maytown.data.ResultListBean;
import com.ixtelin.outsource.maytown.data.SecondCate;
import com.ixtelin.outsource.maytown.data.SimpleBean;
import com.ixtelin.outsource.maytown.data.SlideAdBean;
import com.ixtelin.outsource.maytown.image.ImageOptions;
import com.ixtelin.outsource.maytown.util.DialogUtil;
import com.ixtelin.outsource.maytown.util.JsonUtils;
import com.ixtelin.outsource.maytown.util.MaytownApiClient;
import com.ixtelin.outsource.maytown.util.PrefStore;
import com.ixtelin.outsource.maytown.util.ToastUtil;
import com.ixtelin.outsource.maytown.widget.SearchView;
import com.ixtelin.outsource.maytown.widget.slideimage.SliderLayout;
import com.ixtelin.outsource.maytown.widget.slideimage.SlideImageListeners;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView headImage;
    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private PullToRefreshListView refreshList;
    private ListView listView;
    private DisplayImageOptions imageOptions;
    /**
     * Page number handed to the first requestGoodsPage call in createView.
     */
    int page = 1;
    /**
     * Created once in createView and passed to goodsAdapter; 8193 replies append to this same
     * instance, so it grows page by page and is the list onLikeClick indexes by position.
     */
    List<GoodsBean> goodsList;
    GoodsListAdapter goodsAdapter;
    /**
     * Set in initData from getActivity(); the cast requires the host to be a MainActivity, and
     * every request method dereferences it.
     */
    MainActivity activity;
    /**
     * Starts empty so onClick can loop over it before any data exists; the cache read and each
     * 8197 reply replace it as a whole rather than merging.
     */
    private List<Cates> categories = new ArrayList<Cates>();
    private SliderLayout slider;
    /**
     * Replaced by each banner reply and handed to the slider there.
     */
    private List<SlideAdBean> slideAds;
    private PrefStore prefs;
    private SearchView searchView;
    /**
     * Taken from the latest goods-page reply and passed to the share dialog when the gift button
     * is clicked; it stays 0 until a page has parsed.
     */
    private int inviteFriends;

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle arguments) {
        imageOptions = ImageOptions.getDisplayOptions(R.drawable.ic_headshow_default);
        activity = (MainActivity) getActivity();
        prefs = new PrefStore(activity, "preference_first_start_app");
    }

    @Override
    public void onUserVisible(boolean isVisibleToUser) {
        super.onUserVisible(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads user info on every resume, not only when the view is first created.
        activity.loadUserInfo();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                                Bundle data) {
        activity.loadUserInfo();
        View view = inflater.inflate(R.layout.fragment_home, null);

        // The top view holds the slider and becomes a list header, so the banners scroll together
        // with the goods.
        View topView = inflater.inflate(R.layout.view_home_top, null);
        slider = (SliderLayout) topView.findViewById(R.id.slider);
        refreshList = (PullToRefreshListView) view
                .findViewById(R.id.lv_published_goods);
        searchView = (SearchView) view.findViewById(R.id.sv_search_goods);

        // All six buttons route to onClick below, which picks the action by view id.
        view.findViewById(R.id.tv_cate_clothes).setOnClickListener(this);
        view.findViewById(R.id.tv_cate_bags).setOnClickListener(this);
        view.findViewById(R.id.tv_cate_jewelry).setOnClickListener(this);
        view.findViewById(R.id.tv_cate_life).setOnClickListener(this);
        view.findViewById(R.id.tv_cate_other).setOnClickListener(this);
        view.findViewById(R.id.tv_gift).setOnClickListener(this);
        // The plain ListView inside the pull-to-refresh wrapper; the header and the adapter go on
        // it, while the item click listener is set on the wrapper.
        listView = refreshList.getRefreshableView();
        slideAds = new ArrayList<SlideAdBean>();
        searchView.setSearchViewListener(new KeywordSearchListener(HomeFragment.this));
        // The header is added before setAdapter, the order older platform versions require for
        // addHeaderView.
        listView.addHeaderView(topView);
        setupPullToRefresh();

        // goodsList must exist before the adapter is built, because the adapter is given this same
        // list.
        goodsList = new ArrayList<GoodsBean>();
        goodsAdapter = new GoodsListAdapter(activity, goodsList, handler, refreshList);
        goodsAdapter.setItemListener(new GoodsItemActionListener(HomeFragment.this));
        listView.setAdapter(goodsAdapter);
        refreshList.setOnItemClickListener(new GoodsItemClickListener(HomeFragment.this));
        // Banners, goods page 1 and categories are requested one after another; since
        // onRequestResult handles each reply by its own type, no branch depends on another reply
        // having arrived first.
        requestBanners();
        requestGoodsPage(page);
        loadCategories();
        // Runs last, so the guide dialog opens over the fully built screen.
        showGuideIfNeeded();
        return view;
    }


    /**
     * Opens the guide dialog whenever getBoolean returns false for preference_show_guide in the
     * config_user_info store; GuideDismissListener receives its dismissal.
     */
    private void showGuideIfNeeded() {
        PrefStore prefs = new PrefStore(activity, "config_user_info");
        boolean showed = prefs.getBoolean("preference_show_guide");
        if (!showed) {
            DialogUtil.showGuideDialog(activity, new GuideDismissListener(HomeFragment.this));
        }
    }

    /**
     * Blank labels hide the library's pull, refreshing and release texts; GoodsRefreshListener
     * reacts to the gesture.
     */
    private void setupPullToRefresh() {
        refreshList.setPullLabel("");
        refreshList.setRefreshingLabel("");
        refreshList.setReleaseLabel("");
        refreshList.setOnRefreshListener(new GoodsRefreshListener(
                HomeFragment.this));

    }

    /**
     * Dispatches on the type set by the request method. The branches are independent ifs, and each
     * parses its own JSON inside a try that only prints the stack trace, so a reply that fails to
     * parse leaves the lists as they were.
     */
    @Override
    protected void onRequestResult(int type, Object tag, String content) {
        super.onRequestResult(type, tag, content);
        if (type == 8193) {// 获取首页的请求结果
            // The progress dialog and the refresh spinner are stopped before parsing, so they end
            // even when the reply is bad.
            activity.dismissProgress();
            refreshList.onRefreshComplete();
            try {
                IndexData result = JsonUtils.fromJson(content, IndexData.class);
                if (result != null) {
                    List<GoodsBean> results = result.getResults();
                    inviteFriends = result.getInvite_friends();
                    // New goods are appended after the existing ones: a 10-item page 1 followed by
                    // a 10-item page 2 leaves 20 rows. An empty or missing result only shows the
                    // toast and leaves the list unchanged.
                    if (results != null && results.size() > 0) {
                        for (GoodsBean good : results) {
                            goodsList.add(good);
                        }
                    } else {
                        ToastUtil.show(activity,
                                "只有这么多了");
                    }
                    // Pushed even after an empty page, with the same list instance the adapter
                    // already holds.
                    goodsAdapter.setGoods(goodsList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (type == 8197) {// 获取一级分类的请求结果
            try {
                // CatesResultType supplies the generic ResultListBean<Cates> type for parsing.
                ResultListBean<Cates> result = JsonUtils.fromJson(content,
                        new CatesResultType(this));
                if (result != null) {
                    categories = result.getResults();
                    // The new list is saved as JSON under preference_cates, which loadCategories
                    // reads first the next time it runs, so the popups have names before the
                    // network replies.
                    PrefStore prefs = new PrefStore(context,
                            "config_user_info");
                    prefs.putString("preference_cates",
                            JsonUtils.toJson(categories));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (type == 8208) {// 兑换请求结果
            // Reply to requestAttention.
            activity.dismissProgress();
            try {
                SimpleBean result = JsonUtils.fromJson(content, SimpleBean.class);
                if (result != null) {
                    // Codes 1011 and 1012 both re-push goodsList to the adapter; every parsed
                    // reply, whatever its code, ends with the server's message as a toast.
                    if (result.getCode().equals("1011")) {
                        goodsAdapter.setGoods(goodsList);
                    } else if (result.getCode().equals("1012")) {
                        goodsAdapter.setGoods(goodsList);
                    }
                    ToastUtil.show(activity, result.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reply to requestInviteReward; a reply that parses to a non-null bean shows a fixed toast
        // rather than the server's message, and here the try encloses the type check as well.
        try {
            if (type == 8214) {
                activity.dismissProgress();
                SimpleBean result = JsonUtils.fromJson(content, SimpleBean.class);
                if (result != null) {
                    ToastUtil.show(activity, "恭喜你，兑换成功！");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == 12307) {// 喜欢状态的请求结果
            activity.dismissProgress();
            try {
                SimpleBean result = JsonUtils.fromJson(content, SimpleBean.class);
                if (result != null) {
                    if (result.getCode().equals("1009")
                            || result.getCode().equals("1010")) {
                        // The tag is the list position that requestLikeStatus attached, unboxed
                        // from Integer.
                        int position = (Integer) tag;
                        if (goodsList != null && goodsList.size() > position) {
                        }
                    }
                    // The server's message is shown for every parsed reply, not only for codes
                    // 1009 and 1010.
                    ToastUtil.show(activity, result.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (type == 8209) {
            // Reply to requestBanners.
            activity.dismissProgress();
            try {
                ResultListBean<SlideAdBean> result = JsonUtils.fromJson(content, new SlideAdResultType(this));
                if (result != null) {
                    slideAds = result.getResults();
                    // Old slides are removed before the new ads are set, so a repeated reply does
                    // not stack banners.
                    slider.removeAllSliders();
                    slider.setSlides(slideAds, bannerListener);
                    slider.setPresetIndicator(SliderLayout.IndicatorPosition.Center_Bottom);
                    slider.setDuration(4000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the like state of goodsList[position] locally and redraws the given view, which must
     * be a TextView. The count never goes below zero: liked with 3 likes becomes unliked with 2
     * and the ic_collect icon, and unliked with 0 becomes liked with 1 and the ic_collected icon.
     */
    public void onLikeClick(int position, View view) {
        TextView likeText = (TextView) view;
        GoodsBean info = goodsList.get(position);
        boolean like = info.isIs_like();
        info.setIs_like(!like);
        if (like) {
            if (info.getLikes() > 0) {
                info.setLikes(info.getLikes() - 1);
            }
        } else {
            info.setLikes(info.getLikes() + 1);
        }

        if (info.isIs_like()) {
            // setCompoundDrawables does not size the drawable, so its bounds are set to the
            // minimum size first; without bounds the icon would not be drawn.
            Drawable likeIcon = getResources().getDrawable(
                    R.drawable.ic_collected);
            likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(),
                    likeIcon.getMinimumHeight());

            likeText.setCompoundDrawables(likeIcon, null, null, null);
            likeText.setText(info.getLikes() + "");
        } else {
            Drawable likeIcon = getResources()
                    .getDrawable(R.drawable.ic_collect);
            likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(),
                    likeIcon.getMinimumHeight());

            likeText.setCompoundDrawables(likeIcon, null, null, null);
            likeText.setText(info.getLikes() + "");
        }
    }

    /**
     * Asks loadIndexPage for one page for the current user; the 8193 branch appends the reply. The
     * parameter shadows the field, so the caller's value is sent, not this.page.
     */
    public void requestGoodsPage(int page) {
        activity.showProgress(null);
        MaytownApiClient maytownApi = new MaytownApiClient(activity);
        maytownApi.loadIndexPage(activity.userId, page, new HttpCallback(
                8193));
    }

    /**
     * Sends the like change for goodsId and attaches the row position to the callback, so the
     * 12307 branch receives it as tag.
     */
    void requestLikeStatus(int goodsId, int position) {
        activity.showProgress(null);
        MaytownApiClient maytown = new MaytownApiClient(activity);
        maytown.loadLikedGoods(activity.userId, goodsId, new HttpCallback(
                12307, position));
    }

    /**
     * Follows or unfollows a member through loadAttentions with the member id and user id; the
     * reply arrives as type 8208.
     */
    public void requestAttention(int memberId, int userId) {
        activity.showProgress(null);
        MaytownApiClient maytown = new MaytownApiClient(activity);
        maytown.loadAttentions(memberId, userId, new HttpCallback(8208));
    }

    /**
     * The reply, type 8209, rebuilds the slider.
     */
    public void requestBanners() {
        activity.showProgress(null);
        MaytownApiClient maytown = new MaytownApiClient(activity);
        maytown.loadAds(new HttpCallback(8209));
    }

    /**
     * Calls exchangeMember for the current user; the reply is handled as type 8214.
     */
    public void requestInviteReward() {
        activity.showProgress(null);
        MaytownApiClient maytown = new MaytownApiClient(activity);
        maytown.exchangeMember(activity.userId, new HttpCallback(8214));
    }

    /**
     * A field initialiser, so it already exists when the 8209 branch hands it to the slider.
     */
    private SlideImageListeners.SlideClickListener bannerListener = new SlideAdClickListener(HomeFragment.this);

    /**
     * A cached category list is used first, then refreshed from the network. Until one of them
     * arrives, categories is empty and the popups open empty.
     */
    public void loadCategories() {
        PrefStore prefs = new PrefStore(activity, "config_user_info");
        String cache = prefs.getString("preference_cates");
        // A missing or empty cache string is skipped; otherwise the cached JSON replaces
        // categories before the network call goes out.
        if (cache != null && cache.length() > 0) {
            categories = JsonUtils.fromJson(cache, new CatesTypeToken(this));
        }
        MaytownApiClient maytownApi = new MaytownApiClient(activity);
        // Unlike the other requests, this one shows no progress dialog; the 8197 branch replaces
        // categories again and rewrites the cache.
        maytownApi.loadFirstCategories(new HttpCallback(
                8197));
    }

    @Override
    public void onClick(View v) {
        // Each category button collects the second-level names of every top-level category whose
        // name equals its literal and opens a popup with them. The list is rebuilt on each click,
        // so it reflects the latest categories, and it is empty when nothing matches.
        switch (v.getId()) {
            case R.id.tv_cate_clothes:
                ArrayList<String> clothes = new ArrayList<String>();
                for (Cates c : categories) {
                    if (c.getName().equals("衣服")) {
                        for (SecondCate s : c.getSeconds()) {
                            clothes.add(s.getName());
                        }
                    }
                }
                DialogUtil.showSelectPopup(activity, v, clothes,
                        new SearchCateClothesListener(HomeFragment.this));
                break;
            case R.id.tv_cate_bags:
                ArrayList<String> bags = new ArrayList<String>();
                for (Cates c : categories) {
                    if (c.getName().equals("鞋包")) {
                        for (SecondCate s : c.getSeconds()) {
                            bags.add(s.getName());
                        }
                    }
                }
                DialogUtil.showSelectPopup(activity, v, bags,
                        new SearchCateBagsListener(HomeFragment.this));
                break;
            // Matches the same top-level name as the tv_cate_jewelry case, but hands the pick to
            // SearchCateListener.
            case R.id.tv_cate_shoes:
                ArrayList<String> shoes = new ArrayList<String>();
                for (Cates c : categories) {
                    if (c.getName().equals("配饰")) {
                        for (SecondCate s : c.getSeconds()) {
                            shoes.add(s.getName());
                        }
                    }
                }
                DialogUtil.showSelectPopup(activity, v, shoes,
                        new SearchCateListener(HomeFragment.this));
                break;
            case R.id.tv_cate_jewelry:
                ArrayList<String> jewelry = new ArrayList<String>();
                for (Cates c : categories) {
                    if (c.getName().equals("配饰")) {
                        for (SecondCate s : c.getSeconds()) {
                            jewelry.add(s.getName());
                        }
                    }
                }
                DialogUtil.showSelectPopup(activity, v, jewelry,
                        new SearchCateJewelryListener(HomeFragment.this));
                break;
            case R.id.tv_cate_life:
                ArrayList<String> life = new ArrayList<String>();
                for (Cates c : categories) {
                    if (c.getName().equals("美妆")) {
                        for (SecondCate s : c.getSeconds()) {
                            life.add(s.getName());
                        }
                    }
                }
                DialogUtil.showSelectPopup(activity, v, life,
                        new SearchCateLifeListener(HomeFragment.this));
                break;
            case R.id.tv_cate_other:
                ArrayList<String> otherCates = new ArrayList<String>();
                for (Cates c : categories) {
                    if (c.getName().equals("生活")) {
                        for (SecondCate s : c.getSeconds()) {
                            otherCates.add(s.getName());
                        }
                    }
                }
                DialogUtil.showSelectPopup(activity, v, otherCates,
                        new SearchCateOtherListener(HomeFragment.this));
                break;
            case R.id.tv_gift:
                // Passes the inviteFriends count from the latest goods-page reply;
                // ExchangeShareListener receives the dialog's result.
                DialogUtil.showShareDialog(activity,inviteFriends ,new ExchangeShareListener(HomeFragment.this));
                break;
        }

    }

    /**
     * Starts the given activity class with a plain intent from the host activity.
     */
    private void startActivityFor(Class<?> cls) {
        Intent i = new Intent(activity, cls);
        startActivity(i);
    }


    /**
     * Built at construction and handed to GoodsListAdapter in createView.
     */
    private Handler handler = new GoodsMessageHandler(HomeFragment.this);

}
