/*
 * Drives the goods detail, comments, likes, follows, likers list, personal page, search and search
 * result screens under Robolectric against a BackendServer started on a free local port for each
 * test. Fixtures are created by posting straight to that server through call and send, and login
 * writes the member JSON into the config_user_info preferences so a screen built afterwards treats
 * that member as signed in. Each test builds its activity, then uses await to run the main looper
 * until the asynchronous replies land, and next to check which activity a tap started. setUp
 * rewrites the AppConfig URLs, so every request depends on it having run first.
 */
package com.ixtelin.outsource.maytown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.util.PrefStore;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods detail, comments, likes, follows, likers, personal page and search against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {
    /**
     * Shared by all tests in the JVM and never reset, so every member registered through user gets
     * a distinct phone number even though each test has a fresh server.
     */
    static int phones;
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // start(0) returns the port the server bound. All three AppConfig URL fields point at it
        // because screens and helpers read different ones; send builds its URL from baseUrl.
        server = new BackendServer();
        AppConfig.baseUrl = AppConfig.BASE_URL = AppConfig.SERVER_URL = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp so its port is released before the next test starts
        // another.
        server.stop();
    }

    @Test
    public void detailShowsPicturesSellerGoodsWorthAndLikers() {
        JsonObject seller = user(), me = user();
        // publish sends brand Nike, size M and price 3, which come back as the "Nike | M" info
        // line and three worth-level children. The 2 pictures become two slider pages.
        int g = publish(seller, "旧外套", 1, 2);
        like(g, me);
        GoodsDetailActivity a = detail(g, me);
        assertEquals(seller.get("nickname").getAsString(), text(a, R.id.tv_nick_name));
        assertEquals("Nike | M", text(a, R.id.tv_goods_info));
        assertEquals("旧外套", text(a, R.id.tv_goods_des));
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.llay_worth_level)).getChildCount());
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.llay_collected_user)).getChildCount());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.daimajia_slider_viewpager)).getAdapter().getCount());
        assertTrue(a.findViewById(R.id.tv_buy_btn).isEnabled());
    }

    @Test
    public void commentsListRepliesUnderTheirCommentAndTakeNewOnes() {
        JsonObject other = user();
        int g = publish(user(), "包", 7, 0);
        // Posted directly with parent_id 0, which makes it a top-level comment, before the screen
        // is built, so it arrives with the first comment fetch.
        call("goods/comment", "token", tok(other), "goods_id", "" + g, "parent_id", "0", "content", "还在吗");
        GoodsDetailActivity a = detail(g, user());
        await(() -> a.comments.size() == 1);
        ((ListView) a.findViewById(R.id.lv_comments)).performItemClick(null, 0, 0);
        // Tapping row 0 opened the reply dialog. The reply must land at index 1 with the first
        // comment's id as its parent, so replies are listed right under their comment.
        confirmInput("在的");
        await(() -> a.comments.size() == 2);
        assertEquals("在的", a.comments.get(1).getContent());
        assertEquals(a.comments.get(0).getId(), a.comments.get(1).getParent_id());
        // Tapping the comment count opens a dialog for a new top-level comment, which is listed at
        // index 0, ahead of the older one.
        a.findViewById(R.id.tv_comment_count).performClick();
        confirmInput("多少钱");
        await(() -> a.comments.size() == 3);
        assertEquals("多少钱", a.comments.get(0).getContent());
    }

    @Test
    public void likeAndUnlikeMoveTheCountWithOneToast() {
        GoodsDetailActivity a = detail(publish(user(), "鞋", 11, 0), user());
        TextView count = a.findViewById(R.id.tv_collection_count);
        // The first tap likes the goods and shows exactly one toast. The second tap unlikes it and
        // is checked only by the count falling back to 0.
        count.performClick();
        await(() -> "1".equals(count.getText().toString()));
        assertEquals(1, ShadowToast.shownToastCount());
        count.performClick();
        await(() -> "0".equals(count.getText().toString()));
    }

    @Test
    public void followSellerFromDetailThenUnfollowFromPersonalPage() {
        GoodsDetailActivity a = detail(publish(user(), "表", 18, 0), user());
        TextView follow = a.findViewById(R.id.tv_concern);
        follow.performClick();
        // The follow button is disabled only once the follow reply is handled, so waiting on
        // isEnabled waits for the server.
        await(() -> !follow.isEnabled());
        assertEquals("已关注", follow.getText().toString());
        a.findViewById(R.id.iv_user_icon).performClick();
        // The fan count of 1 on the seller's page is the follow made above. Unfollowing there sets
        // the button text back and the count back to 0.
        PersonalPageActivity p = page(next(a, PersonalPageActivity.class));
        assertEquals("1", text(p, R.id.tv_fance_count));
        p.findViewById(R.id.tv_attention_btn).performClick();
        await(() -> "关注".equals(text(p, R.id.tv_attention_btn)));
        assertEquals("0", text(p, R.id.tv_fance_count));
    }

    @Test
    public void likersListRowOpensThatMember() {
        JsonObject last = user();
        int g = publish(user(), "帽子", 19, 0);
        like(g, user());
        like(g, last);
        GoodsDetailActivity a = detail(g, user());
        a.findViewById(R.id.llay_collected_user).performClick();
        // The intent the detail screen started is reused to build the likers screen, so the likers
        // screen gets exactly the extras that detail passed.
        GoodsConcernActivity c = Robolectric.buildActivity(GoodsConcernActivity.class, next(a, GoodsConcernActivity.class)).setup().get();
        await(() -> c.adapter.getCount() == 2);
        // Row 1 is the second liker, last. The started PersonalPageActivity intent must carry that
        // member's id.
        c.listView.getRefreshableView().performItemClick(null, 1, 0);
        assertEquals(id(last), next(c, PersonalPageActivity.class).getIntExtra("extra_member_id", 0));
    }

    @Test
    public void personalPagePagesGoodsShowsCountsLikesATileAndOpensIt() {
        JsonObject seller = user(), me = user();
        // Twelve goods against a first page of ten (the first assert) leave two for the load-more
        // pull to fetch.
        for (int i = 0; i < 12; i++) publish(seller, "书" + i, 23, 0);
        login(me);
        PersonalPageActivity p = page(new Intent().putExtra("extra_member_id", id(seller)));
        assertEquals(10, p.goodsList.size());
        assertEquals("12", text(p, R.id.tv_goods_count));
        // Calling the listener directly, with the grid switched to PULL_FROM_END, acts as a
        // pull-up. pull only sets the mode and returns the same view.
        new PersonalPageRefreshListener(p).onRefresh(pull(p.goodsGrid, Mode.PULL_FROM_END));
        await(() -> p.goodsList.size() == 12);
        int g = p.goodsList.get(0).getId();
        // getView builds a fresh tile for position 0. Its collect button sends the like, which is
        // checked on the server through liked rather than on screen.
        p.goodsAdapter.getView(0, null, null).findViewById(R.id.tv_collect).performClick();
        await(() -> liked(g, me));
        p.goodsGrid.getRefreshableView().performItemClick(null, 0, 0);
        assertEquals(g, next(p, GoodsDetailActivity.class).getIntExtra("extra_goods_id", 0));
    }

    @Test
    public void searchKeepsHistoryNewestFirstAndARowSearchesAgain() {
        // search types the keyword and fires IME_ACTION_SEARCH. The fresh SearchActivity built
        // below reads the stored history back, newest keyword first.
        search("外套");
        SearchActivity s = search("鞋");
        assertTrue(s.isFinishing());
        assertEquals("鞋", next(s, SearchResultActivity.class).getStringExtra("extra_search_key_words"));
        SearchActivity again = Robolectric.setupActivity(SearchActivity.class);
        assertEquals(Arrays.asList("鞋", "外套"), again.historyList);
        ((ListView) again.findViewById(R.id.lv_search_history)).performItemClick(null, 1, 1);
        // Tapping history row 1, the older keyword, searches it again.
        assertEquals("外套", next(again, SearchResultActivity.class).getStringExtra("extra_search_key_words"));
    }

    @Test
    public void resultsPageByKeywordAndCategoryLikeAndOpenATile() {
        JsonObject seller = user(), me = user();
        // Twelve coats in category 1 fill one page of ten plus two. The single bag in category 7
        // is what the category choice later narrows the list to.
        for (int i = 0; i < 12; i++) publish(seller, "外套" + i, 1, 0);
        publish(seller, "双肩背包", 7, 0);
        // Stores the category list from index/queryFirstCate under preference_cates, which gives
        // the result screen's category popups entries to choose from.
        new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").putString("preference_cates",
                call("index/queryFirstCate").get("results").toString());
        login(me);
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("extra_search_key_words", "外套")).setup().get();
        await(() -> r.goodsList.size() == 10);
        new SearchResultRefreshListener(r).onRefresh(pull(r.goodsGridView, Mode.PULL_FROM_END));
        await(() -> r.goodsList.size() == 12);
        // A pull-down reloads from the first page, so the list drops back from twelve to ten.
        new SearchResultRefreshListener(r).onRefresh(pull(r.goodsGridView, Mode.PULL_FROM_START));
        await(() -> r.goodsList.size() == 10);
        int g = r.goodsList.get(0).getId();
        r.goodsAdapter.getView(0, null, null).findViewById(R.id.tv_collect).performClick();
        await(() -> liked(g, me));
        r.goodsGridView.getRefreshableView().performItemClick(null, 0, 0);
        assertEquals(g, next(r, GoodsDetailActivity.class).getIntExtra("extra_goods_id", 0));
        // rb_bags opens a popup chooser. Choosing its row 0 leaves the list holding only the bag
        // published in category 7.
        r.findViewById(R.id.rb_bags).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_chooser)).performItemClick(null, 0, 0);
        await(() -> r.goodsList.size() == 1);
        assertEquals("双肩背包", r.goodsList.get(0).getBrief());
    }

    // The rules the jobs rest on.

    @Test
    public void buyIsGreyedOnOwnGoodsAndSoldGoodsSaySo() {
        JsonObject seller = user(), buyer = user();
        int g = publish(seller, "裙子", 4, 0);
        // A seller viewing their own goods gets a disabled buy button.
        assertFalse(detail(g, seller).findViewById(R.id.tv_buy_btn).isEnabled());
        // Saving an address and then an order for it marks the goods sold. The buyer then sees the
        // sold label on a disabled buy button.
        JsonObject address = call("address/save", "token", tok(buyer), "name", "王", "phone", "13800000000", "area", "北京", "address", "一号");
        call("order/save", "token", tok(buyer), "goods_id", "" + g, "address_id", "" + id(address.getAsJsonObject("results")));
        GoodsDetailActivity a = detail(g, buyer);
        assertEquals("宝贝已售", text(a, R.id.tv_buy_btn));
        assertFalse(a.findViewById(R.id.tv_buy_btn).isEnabled());
    }

    @Test
    public void tapsBeforeTheirDataAreThereDoNothing() {
        // Goods 999 was never published and setup does not wait for goods, so these taps run with
        // no goods loaded and must start nothing.
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("extra_goods_id", 999)).setup().get();
        for (int id : new int[] { R.id.iv_user_icon, R.id.tv_nick_name, R.id.tv_concern, R.id.tv_collection_count, R.id.tv_buy_btn })
            a.findViewById(id).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        SearchResultActivity r = Robolectric.setupActivity(SearchResultActivity.class);
        // No categories are stored in this test, so the clothes chooser popup still opens but
        // lists zero rows.
        r.findViewById(R.id.rb_clothes).performClick();
        assertEquals(0, ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_chooser)).getCount());
    }

    @Test
    public void blankKeywordIsRefusedAndARepeatedOneIsKeptOnce() {
        // A keyword of spaces only starts nothing and shows the prompt toast, so the blank check
        // looks past whitespace.
        assertNull(shadowOf(search("  ")).getNextStartedActivity());
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // The same keyword searched twice leaves a single history entry.
        search("裙");
        search("裙");
        assertEquals(Arrays.asList("裙"), Robolectric.setupActivity(SearchActivity.class).historyList);
    }

    @Test
    public void listPullDownReloadsThroughTheBaseListHook() {
        JsonObject me = user(), a = user(), b = user();
        // The first follow exists before the screen loads and the second is added after it. Only
        // the reload through onRefresh can show the second one.
        call("members/attentions/" + id(a) + "-0", "token", tok(me));
        login(me);
        GoodsConcernActivity c = Robolectric.setupActivity(GoodsConcernActivity.class);
        await(() -> c.adapter.getCount() == 1);
        call("members/attentions/" + id(b) + "-0", "token", tok(me));
        c.onRefresh(pull(c.refreshList, Mode.PULL_FROM_START));
        await(() -> c.adapter.getCount() == 2);
    }

    // helpers

    static JsonObject call(String path, String... form) {
        StringBuilder body = new StringBuilder();
        // form alternates name and value. Each value is URL-encoded as UTF-8, and the body keeps a
        // leading &, so call("x", "a", "1 2") sends "&a=1+2". An odd-length form throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < form.length; i += 2) body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        return send(path, "application/x-www-form-urlencoded", body.toString());
    }

    static JsonObject send(String path, String type, String body) {
        try {
            // setDoOutput makes every request a POST, even with an empty body. Any I/O or parse
            // failure is rethrown unchecked, so the test fails inside the helper.
            HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.baseUrl + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JsonObject user() {
        // Phones run 13900001001, 13900001002 and so on from the shared counter. The results
        // object carries the member's id and token, which the other helpers read.
        return call("members/reg", "phone", "1390000" + (1000 + ++phones), "password", "pw").getAsJsonObject("results");
    }

    /** goods/save (multipart, with pics files): Nike, size M, worth 3. */
    static int publish(JsonObject seller, String brief, int cateId, int pics) {
        // Each field becomes a multipart part delimited by the fixed boundary b0. Each picture
        // part holds the text png under the filename p.png, and --b0-- closes the body.
        String[] f = {"token", tok(seller), "brief", brief, "brand", "1_Nike", "cate_id", "" + cateId, "price", "3", "size", "M", "freight", "8"};
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < f.length; i += 2) b.append("--b0\r\nContent-Disposition: form-data; name=\"" + f[i] + "\"\r\n\r\n" + f[i + 1] + "\r\n");
        for (int i = 0; i < pics; i++) b.append("--b0\r\nContent-Disposition: form-data; name=\"p" + i + "\"; filename=\"p.png\"\r\n\r\npng\r\n");
        return id(send("goods/save", "multipart/form-data; boundary=b0", b + "--b0--\r\n").getAsJsonObject("results"));
    }

    static void like(int goodsId, JsonObject u) {
        // Records the member's like by token and ignores the reply.
        call("goods/likes/" + goodsId + "-0", "token", tok(u));
    }

    static boolean liked(int goodsId, JsonObject u) {
        // The member id in the path makes is_like report that member's like state.
        return call("goods/detail/" + goodsId + "-" + id(u)).getAsJsonObject("results").get("is_like").getAsBoolean();
    }

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    static String tok(JsonObject u) {
        return u.get("token").getAsString();
    }

    static void login(JsonObject u) {
        // Must run before the activity is built, since the member stored under config_user is what
        // the screen treats as signed in.
        new PrefStore(RuntimeEnvironment.getApplication(), "config_user_info").putString("config_user", u.toString());
    }

    static GoodsDetailActivity detail(int goodsId, JsonObject viewer) {
        login(viewer);
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("extra_goods_id", goodsId)).setup().get();
        // Waits until the detail request has filled goods, so callers can read its views straight
        // away.
        await(() -> a.goods != null);
        return a;
    }

    static PersonalPageActivity page(Intent intent) {
        PersonalPageActivity p = Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().get();
        // The page needs at least one goods of its own, or await fails.
        await(() -> p.goodsList.size() > 0);
        return p;
    }

    static SearchActivity search(String keyword) {
        SearchActivity s = Robolectric.setupActivity(SearchActivity.class);
        EditText input = s.findViewById(R.id.search_et_input);
        input.setText(keyword);
        // Fires the editor action directly instead of a key press. Callers check the started
        // activity or the toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return s;
    }

    static <V extends View> PullToRefreshBase<V> pull(PullToRefreshBase<V> view, Mode mode) {
        view.setMode(mode);
        return view;
    }

    static void confirmInput(String text) {
        // Fills the most recently shown dialog, so that dialog must already be open.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_input_content)).setText(text);
        d.findViewById(R.id.tv_dia_confirm).performClick();
    }

    static Intent next(Activity from, Class<?> to) {
        // Consumes the next started intent. If none was started, the null intent throws
        // NullPointerException instead of failing the assert.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void await(BooleanSupplier done) {
        // Polls up to 500 times, idling the main looper and then sleeping 10 ms, about 5 s in all,
        // so replies posted back from background threads get delivered. The final assert fails the
        // test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue(done.getAsBoolean());
    }
}
