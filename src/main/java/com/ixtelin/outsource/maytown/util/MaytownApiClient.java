/*
 * Builds and sends every HTTP call the app makes to its backend, on top of the xUtils HttpUtils
 * base class, and hands each raw string response to the caller's RequestCallBack. The constructor
 * reads the saved user JSON from preferences once and keeps its token, and both shared send paths
 * attach that token as a "token" body parameter whenever it is non-null. Read-style calls go
 * through getWithParam as GETs whose arguments are joined with "-" into one extra path segment.
 * Write-style calls collect form fields and go through postWithToken as POSTs. Two methods skip
 * both helpers and call send directly on other hosts without the token.
 */
package com.ixtelin.outsource.maytown.util;

import android.content.Context;
import android.net.Uri;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixtelin.outsource.maytown.AppConfig;
import com.ixtelin.outsource.maytown.data.Consignee;
import com.ixtelin.outsource.maytown.data.User;

/**
 * Extends HttpUtils so the inherited send and cache settings serve every request; each public
 * method only builds a URL and parameters and then hands off to send.
 */
public class MaytownApiClient extends HttpUtils {

    /**
     * Set only in the constructor and never refreshed, so a token saved after this instance was
     * built is not sent until a new instance is created; null when no user was stored.
     */
    private String token;

    public MaytownApiClient(Context context) {
        super();
        // HttpUtils keeps GET responses in a cache for this many milliseconds, so 100 means an
        // identical GET repeated a moment later still reaches the server.
        configDefaultHttpCacheExpiry(100L);
        PrefStore store = new PrefStore(context, "config_user_info");

        // A missing or empty stored string means no one is logged in, and the token then stays
        // null.
        String userInfo = store.getString("config_user");
        LogUtil.debug("getUserInfo hasUserInfo = " + (userInfo != null && userInfo.length() > 0));

        if (userInfo != null && userInfo.length() > 0) {
            // The parsed user may still carry a null token, and in that case both send paths leave
            // the token parameter out.
            User user = JsonUtils.fromJson(userInfo, User.class);
            token = user.getToken();
        }
    }

    // Adds the stored login token, if any, and POSTs to the API.
    private void postWithToken(String cmd, RequestParams params, RequestCallBack<String> callBack) {
        // With no token, the caller's params are sent unchanged, and a null params reaches send as
        // null; every caller in this class passes a non-null params.
        if (token != null) {
            if (params == null) {
                params = new RequestParams();
            }
            params.addBodyParameter("token", token);
        }
        // cmd is appended to baseUrl exactly as given, so callers that start cmd with "/" (such as
        // "/user/updpwd") and callers that do not (such as "members/login") put different
        // separators after baseUrl.
        send(HttpRequest.HttpMethod.POST, AppConfig.baseUrl + cmd, params, callBack);
        
    }

    /**
     * Passing an empty param makes getWithParam add no path segment, so the URL is just baseUrl +
     * cmd.
     */
    private void getByPath(String cmd, RequestCallBack<String> callBack){
        getWithParam(cmd, "", callBack);
    }


    /**
     * Public GET builder that most read methods use: the URL is baseUrl + cmd, plus "/" + param
     * when param holds non-whitespace text; for example cmd "goods/detail" and param "12-7" give
     * baseUrl + "goods/detail/12-7".
     */
    public void getWithParam(String cmd, String param, RequestCallBack<String> callBack) {
        String url = AppConfig.baseUrl + cmd;
        // The trim is used only for the test, so "   " adds nothing, while " 5" is appended with
        // its leading space.
        if (param != null && param.trim().length() > 0)
            url += "/" + param;
        LogUtil.debug("httpGet url = " + url);

        RequestParams params = null;
        // The token travels as a body parameter even on a GET, under the same name the POST path
        // uses; without a token, params stays null and send gets no parameters.
        if (token != null) {
            params = new RequestParams();
            params.addBodyParameter("token", token);
        }

        send(HttpRequest.HttpMethod.GET, url, params, callBack);

    }


    /**
     * The path puts page before pageCount, the reverse of the argument order: loadIndexPage(20, 3,
     * cb) requests "index/3-20".
     */
    public void loadIndexPage(int pageCount, int page, RequestCallBack<String> callBack) {
        getWithParam("index", page + "-" + pageCount, callBack);
    }


    public void loadBeauties(RequestCallBack<String> callBack){
        getByPath("members/beauty", callBack);
    }


    /**
     * The goods id is turned into the lone path segment, e.g. 42 gives "goods/publishNew/42";
     * exchangeGoods below builds "goods/exchange/42" the same way.
     */
    public void publishGoods(int goodsId, RequestCallBack<String> callBack){
        getWithParam("goods/publishNew", "" + goodsId, callBack);
    }

    public void exchangeGoods(int goodsId, RequestCallBack<String> callBack){
        getWithParam("goods/exchange", "" + goodsId, callBack);
    }

    public void loadFirstCategories(RequestCallBack<String> callBack){
        getByPath("index/queryFirstCate", callBack);
    }

    public void loadBrands(RequestCallBack<String> callBack){
        getByPath("goods/queryBrand", callBack);
    }

    public void loadClothesSizes(RequestCallBack<String> callBack){
        getByPath("goods/queryClothesSize", callBack);
    }

    /**
     * Same path as loadGoodsInfo apart from the leading slash on that method's cmd; both send
     * goodsId first, then userId.
     */
    public void loadGoodsDetail(int goodsId, int userId, RequestCallBack<String> callBack){
        getWithParam("goods/detail", goodsId + "-" + userId, callBack);
    }

    public void loadGoodsComments(int goodsId, int page, RequestCallBack<String> callBack){
        getWithParam("goods/queryComment", goodsId + "-" + page, callBack);
    }

    public void loadAttentions(int userId, int page, RequestCallBack<String> callBack){
        getWithParam("members/attentions", userId + "-" + page, callBack);
    }

    /**
     * userId comes first in the path even though goodsId is the first argument: deleteGoods(5, 9,
     * cb) requests "goods/delete/9-5".
     */
    public void deleteGoods(int goodsId, int userId, RequestCallBack<String> callBack){
        getWithParam("goods/delete", userId + "-" + goodsId, callBack);
    }

    public void loadAds(RequestCallBack<String> callBack){
        getByPath("index/queryAd", callBack);
    }

    /**
     * Three values joined in argument order: category 3, page 2, page size 20 give
     * "goods/queryGoodsByCateId/3-2-20".
     */
    public void loadGoodsByCategory(int cateId, int page, int pageSize, RequestCallBack<String> callBack){
        getWithParam("goods/queryGoodsByCateId", cateId + "-" + page + "-" + pageSize, callBack);
    }

    public void exchangeMember(int userId, RequestCallBack<String> callBack){
        getWithParam("members/exchange", "" + userId, callBack);
    }


    /**
     * Goes through postWithToken like other writes, so an instance that already holds a token also
     * sends it along with the username and password.
     */
    public void login(String username, String psd, RequestCallBack<String> callBack) {
        LogUtil.debug("postLogin phone = " + username);
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", psd);
        postWithToken("members/login", params, callBack);
    }

    /**
     * Numbers become strings by concatenation with ""; parentId is passed through as given.
     */
    public void postGoodsComment(int goodsId, int parentId, int memberId, String content, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("goods_id", goodsId + "");
        params.addBodyParameter("member_id", memberId + "");
        params.addBodyParameter("parent_id", parentId + "");
        params.addBodyParameter("content", content);
        postWithToken("goods/comment", params, callBack);
    }

    public void addBrand(String name, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", name);
        postWithToken("goods/addBrand", params, callBack);
    }

    /**
     * Creates an address with the owner under "member_id"; updateConsignee below sends the same
     * getter's value under "user_id" and adds the record "id".
     */
    public void saveAddress(Consignee consignee, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", consignee.getPhone());
        params.addBodyParameter("name", consignee.getName());
        params.addBodyParameter("area", consignee.getArea());
        params.addBodyParameter("address", consignee.getAddress());
        params.addBodyParameter("member_id", consignee.getMember_id() + "");
        postWithToken("address/save", params, callBack);
    }

    /**
     * Search runs as a POST with the filters in the form body instead of in the path, so the name
     * text needs no URL encoding here.
     */
    public void searchGoods(int memberId, int page, String name, int cateId, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id", memberId + "");
        params.addBodyParameter("name", name);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("cate_id", cateId + "");
        postWithToken("goods/searchGoods", params, callBack);
    }


    /**
     * The argument order (memberId, payWay, addressId, goodsId) differs from the order the fields
     * are added in; each value is sent under its own key, so only the names matter to the server.
     */
    public void saveOrder(int memberId, int payWay, int addressId, int goodsId, String remark, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id", memberId + "");
        params.addBodyParameter("address_id", addressId + "");
        params.addBodyParameter("pay_way", payWay + "");
        params.addBodyParameter("goods_id", goodsId + "");
        params.addBodyParameter("remark", remark);
        postWithToken("order/save", params, callBack);
    }

    /**
     * Path order is user then address: deleteAddress(8, 2, cb) requests "address/delete/2-8".
     */
    public void deleteAddress(int addressId, int userId, RequestCallBack<String> callBack){
        getWithParam("address/delete", userId + "-" + addressId, callBack);
    }

    public void loadAddress(int userId, RequestCallBack<String> callBack){
        getWithParam("address", "" + userId, callBack);
    }

    /**
     * The int type and sex are sent as decimal text under "thirdtype" and "sex"; string fields are
     * added as given.
     */
    public void thirdPartyLogin(String thirdId, int type, String nickname, String avatar, int sex, String address, String channelName, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("thirdid", thirdId);
        params.addBodyParameter("thirdtype", type + "");
        params.addBodyParameter("nickname", nickname);
        params.addBodyParameter("avatar", avatar);
        params.addBodyParameter("sex", sex + "");
        params.addBodyParameter("address", address);
        params.addBodyParameter("channel_name", channelName);
        postWithToken("members/thirdlogin", params, callBack);
    }

    /**
     * Updates an existing record, so the consignee's id must be set; it is sent as the "id" field.
     */
    public void updateConsignee(Consignee consignee, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", consignee.getId() + "");
        params.addBodyParameter("phone", consignee.getPhone());
        params.addBodyParameter("name", consignee.getName());
        params.addBodyParameter("area", consignee.getArea());
        params.addBodyParameter("address", consignee.getAddress());
        params.addBodyParameter("user_id", consignee.getMember_id() + "");
        postWithToken("/consignee/update", params, callBack);
    }

    public void register(String phone, String password, String code, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("invite_code", code);
        postWithToken("members/reg", params, callBack);
    }

    /**
     * Posts to "/user/updpwd" with the user under "id"; updatePassword further down posts to
     * "members/updpwd" with the user under "member_id".
     */
    public void changePassword(int userId, String oldPwd, String newPwd, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", userId + "");
        params.addBodyParameter("oldpwd", oldPwd);
        params.addBodyParameter("newpwd", newPwd);
        postWithToken("/user/updpwd", params, callBack);
    }

    public void loadShoppingCart(int userId, RequestCallBack<String> callBack){
        getWithParam("/shoppingcart", "" + userId, callBack);
    }

    public void deleteShoppingCartItem(int id, int userId, RequestCallBack<String> callBack){
        // Item id first, then user: deleteShoppingCartItem(15, 3, cb) requests
        // "/shoppingcart/delete/15-3".
        getWithParam("/shoppingcart/delete", id + "-" + userId, callBack);
    }

    public void updateShoppingCartItem(int id, int userId, int count, RequestCallBack<String> callBack){
        // Joins item, user and new count, e.g. (15, 3, 2) gives "/shoppingcart/update/15-3-2".
        getWithParam("/shoppingcart/update", id + "-" + userId + "-" + count, callBack);
    }

    /**
     * price is formatted with Java's double-to-string rules, so 25 becomes "25.0" and 19.9 becomes
     * "19.9" in "total_price".
     */
    public void addToShoppingCart(int userId, int goodsId, int count, double price, String goodsAttrs,  RequestCallBack<String> callBack){
        LogUtil.debug("addShoppingCart goods_id = " + goodsId + " userId = " + userId + " count = " + count + " total_price = " + price + " goodsattrs = " + goodsAttrs);
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userId + "");
        params.addBodyParameter("goods_id", goodsId + "");
        params.addBodyParameter("count", count + "");
        params.addBodyParameter("total_price", price + "");
        params.addBodyParameter("goodsattrs", goodsAttrs);
        postWithToken("/shoppingcart/add", params, callBack);
    }

    public void loadOrder(int userId, RequestCallBack<String> callBack){
        getWithParam("/order", "" + userId, callBack);
    }

    public void deleteOrder(int id, int userId, RequestCallBack<String> callBack){
        getWithParam("/order/delete", id + "-" + userId, callBack);
    }

    /**
     * Single goods id segment, e.g. 42 gives "/goods/oneprice_his/42"; loadCutPriceHistory below
     * builds its path the same way.
     */
    public void loadOnePriceHistory(int goodsId, RequestCallBack<String> callBack){
        getWithParam("/goods/oneprice_his", "" + goodsId, callBack);
    }

    public void loadCutPriceHistory(int goodsId, RequestCallBack<String> callBack){
        getWithParam("/goods/cutprice_his", "" + goodsId, callBack);
    }

    public void loadCutPriceDetail(int goodsId, int userId, RequestCallBack<String> callBack){
        getWithParam("/goods/cutprice_detail", goodsId + "-" + userId, callBack);
    }

    /**
     * The type argument is sent under "goods_type", not "type".
     */
    public void applyGoods(int userId, int goodsId, int type, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userId + "");
        params.addBodyParameter("goods_id", goodsId + "");
        params.addBodyParameter("goods_type", type + "");
        postWithToken("/goods/apply", params, callBack);
    }

    /**
     * Posts to "/user/addfeedback" with "user_id"; addMemberFeedback posts to
     * "members/addfeedback" with "member_id".
     */
    public void addFeedback(int userId, String content, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userId + "");
        params.addBodyParameter("content", content);
        postWithToken("/user/addfeedback", params, callBack);
    }

    /**
     * The join_user_id argument is sent as "user_id" beside the device id.
     */
    public void joinOnePrice(int join_user_id, String deviceId, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", join_user_id + "");
        params.addBodyParameter("device_id", deviceId);
        postWithToken("/goods/oneprice", params, callBack);
    }

    public void loadCutPriceDescription(int cutprice_id, String deviceId, int goodsId, int type, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", cutprice_id + "");
        params.addBodyParameter("device_id", deviceId);
        params.addBodyParameter("goods_id", goodsId + "");
        params.addBodyParameter("type", type + "");
        postWithToken("/goods/cutprice_des", params, callBack);
    }

    public void loadUserCutPrice(int userId, int goodsId, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("u", userId + "");
        params.addBodyParameter("t", userId + "");
        params.addBodyParameter("g", goodsId + "");
        postWithToken("/goods/userCutprice", params, callBack);
    }

    /**
     * Sends only the user and goods ids; the token is added by postWithToken when one is held.
     */
    public void claimFreeGoods(int userId, int goodsId, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userId + "");
        params.addBodyParameter("goods_id", goodsId + "");
        postWithToken("/goods/free", params, callBack);
    }

    /**
     * Contact details are added as given, and the field order in the form is user, goods, phone,
     * name, address.
     */
    public void joinGoods(int userId, int goodsId, String name, String phone, String address, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", userId + "");
        params.addBodyParameter("goods_id", goodsId + "");
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("name", name);
        params.addBodyParameter("address", address);
        postWithToken("/goods/join", params, callBack);
    }

    /**
     * Order first, then user, e.g. (100, 3) gives "/order/detail/100-3"; loadOrderDetailSimple
     * uses "order/detail" with the order id alone.
     */
    public void loadOrderDetail(int orderId, int userId, RequestCallBack<String> callBack){
        getWithParam("/order/detail", orderId + "-" + userId, callBack);
    }

    public void loadFeedback(int userId, RequestCallBack<String> callBack){
        getWithParam("/user/feedback", userId + "", callBack);
    }

    /**
     * Sends neither the token nor any parameters.
     */
    public void loadCourierInfo(String type, String postId, RequestCallBack<String> callBack) {
        // type and postId are appended as given, with no encoding, to the courier base URL; ("a",
        // "123") adds "type=a&postid=123".
        String url = AppConfig.courierInfoUrl + "type=" + type + "&postid=" + postId;
        LogUtil.debug("getCourierInfo url = " + url);
        send(HttpRequest.HttpMethod.GET, url, null, callBack);
    }

    /**
     * Every argument becomes a form field; ids is passed through as one preformatted string, and
     * total_price follows Java's double formatting, so 99 is sent as "99.0".
     */
    public void updateOrder(String ids, int userId, int pay_way, int consignee_id, double total_price, int order_id, int coupon_code_id, int goods_id, String remark, String deviceId, RequestCallBack<String> callBack){
        LogUtil.debug("updateOrder ids = "
                        + ids
                        + " userId = " + userId
                        + " pay_way = " + pay_way
                        + " consignee_id = " + consignee_id
                        + " order_id = " + order_id
                        + " total_price = " + total_price
                        + " coupon_code_id = " + coupon_code_id
                        + " goods_id = " + goods_id
                        + " remark = " + remark
                        + " deviceId = " + deviceId
        );
        RequestParams params = new RequestParams();
        params.addBodyParameter("ids", ids);
        params.addBodyParameter("user_id", userId + "");
        params.addBodyParameter("pay_way", pay_way + "");
        params.addBodyParameter("consignee_id", consignee_id + "");
        params.addBodyParameter("total_price", total_price + "");
        params.addBodyParameter("order_id", order_id + "");
        params.addBodyParameter("coupon_code_id", coupon_code_id + "");
        params.addBodyParameter("goods_id", goods_id + "");
        params.addBodyParameter("remark", remark);
        params.addBodyParameter("device_id", deviceId);
        postWithToken("/order/update", params, callBack);
    }

    /**
     * goods_id is taken as a string here, unlike the int goods ids elsewhere, and is sent
     * unchanged.
     */
    public void checkCouponCode(String goods_id, String code, RequestCallBack<String> callBack){
        LogUtil.debug("chkCouponCode ids = " + goods_id + " code = " + code);
        RequestParams params = new RequestParams();
        params.addBodyParameter("goods_id", goods_id);
        params.addBodyParameter("code", code);
        postWithToken("/order/chkcode", params, callBack);
    }

    /**
     * An empty param adds no path segment, so this requests baseUrl + "/home/category".
     */
    public void loadCategories(RequestCallBack<String> callBack){
        getWithParam("/home/category", "", callBack);
    }

    /**
     * Sends the same two fields as confirmOrder; the two calls differ only in their endpoint.
     */
    public void cancelOrder(int orderId, int userId, RequestCallBack<String> callBack){
        LogUtil.debug("cancelOrder orderId = " + orderId +  " user_id = " + userId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", orderId + "");
        params.addBodyParameter("member_id", userId + "");
        postWithToken("order/cancel", params, callBack);
    }


    public void confirmOrder(int orderId, int userId, RequestCallBack<String> callBack){
        LogUtil.debug("cancelOrder orderId = " + orderId +  " user_id = " + userId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", orderId + "");
        params.addBodyParameter("member_id", userId + "");
        postWithToken("order/confirm", params, callBack);
    }



    public void searchHome(String keyword, RequestCallBack<String> callBack){
        // Same endpoint as loadHomeQuery with time 0, so searchHome("hat") and loadHomeQuery(0,
        // "hat") build the same URL. The keyword is percent-encoded into the path, and a null
        // keyword becomes the text "0-null".
        getWithParam("/home/query", "0-" + Uri.encode(keyword), callBack);
    }


    /**
     * The time goes into the path unencoded and the keyword percent-encoded: (1500, "red hat")
     * gives "/home/query/1500-red%20hat".
     */
    public void loadHomeQuery(long time, String keyword, RequestCallBack<String> callBack){
        getWithParam("/home/query", time + "-" + Uri.encode(keyword), callBack);
    }

    /**
     * Category then page, e.g. (4, 1) gives "/goods/4-1".
     */
    public void loadGoodsList(int cate_id, int page, RequestCallBack<String> callBack){
        getWithParam("/goods", cate_id + "-" + page, callBack);
    }

    public void loadSubject(int subject_id, RequestCallBack<String> callBack){
        getWithParam("/subject", subject_id + "", callBack);
    }

    public void loadTags(RequestCallBack<String> callBack){
        getByPath("/home/tags", callBack);
    }

    /**
     * The page goes into the POST path and the keyword into the body, e.g. page 2 posts to
     * "/home/search/2".
     */
    public void searchByKeyword(String keyword, int page, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("keyword", keyword);
        postWithToken("/home/search/" + page, params, callBack);
    }

    public void loadHomeAd(int ad_id, RequestCallBack<String> callBack){
        getWithParam("/home/ad", ad_id + "" , callBack);
    }

    public void loadGoodsInfo(int goodsId, int userId, RequestCallBack<String> callBack){
        getWithParam("/goods/detail", goodsId + "-" + userId, callBack);
    }

    public void loadSubjectDetail(int id, RequestCallBack<String> callBack){
        getWithParam("/subject/detail", id + "", callBack);
    }

    /**
     * Sends goods, user and type as decimal strings under "goods_id", "user_id" and "type".
     */
    public void likeGoods(int goods_id, int userId, int type, RequestCallBack<String> callBack){
        LogUtil.debug("likeGoods goods_id = " + goods_id + " userId = " + userId + " type = " + type);
        RequestParams params = new RequestParams();
        params.addBodyParameter("goods_id", goods_id + "");
        params.addBodyParameter("user_id", userId + "");
        params.addBodyParameter("type", type + "");
        postWithToken("/goods/like", params, callBack);
    }

    /**
     * Posts to "/praises" with the object id, user and type.
     */
    public void praise(int type, int obj_id, int userId, RequestCallBack<String> callBack){
        LogUtil.debug("goPraises objId = " + obj_id + " userId = " + userId + " type = " + type);
        RequestParams params = new RequestParams();
        params.addBodyParameter("obj_id", obj_id + "");
        params.addBodyParameter("user_id", userId + "");
        params.addBodyParameter("type", type + "");
        postWithToken("/praises", params, callBack);
    }

    /**
     * Path order is type, object, page, which is not the argument order: loadComments(30, 1, 2,
     * cb) requests "/comment/1-30-2".
     */
    public void loadComments(int obj_id, int type, int page, RequestCallBack<String> callBack){
        getWithParam("/comment", type + "-" + obj_id + "-" + page, callBack);
    }

    /**
     * The float rating goes out as "level" in Java float text, so 4 becomes "4.0" and 4.5 stays
     * "4.5".
     */
    public void addComment(int obj_id, int userId, int type, String content, float rating, RequestCallBack<String> callBack){
        LogUtil.debug("addComment objId = " + obj_id + " userId = " + userId + " type = " + type + " content = " + content + " level = " + rating);
        RequestParams params = new RequestParams();
        params.addBodyParameter("obj_id", obj_id + "");
        params.addBodyParameter("user_id", userId + "");
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("content", content);
        params.addBodyParameter("level", rating + "");
        postWithToken("/comment/add", params, callBack);
    }

    public void loadTodayGoods(int id, RequestCallBack<String> callBack){
        getWithParam("/goods/today", id + "", callBack);
    }

    /**
     * Posts the object and user ids under "obj_id" and "user_id".
     */
    public void addCollect(int objId, int userId, RequestCallBack<String> callBack){
        LogUtil.debug("addCollect objId = " + objId + " userId = " + userId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("obj_id", objId + "");
        params.addBodyParameter("user_id", userId + "");
        postWithToken("/collect/add", params, callBack);
    }

    public void loadCollects(int userId, RequestCallBack<String> callBack){
        getWithParam("/collect", userId + "", callBack);
    }

    /**
     * Collect id first, then user: (6, 3) gives "/collect/delete/6-3".
     */
    public void deleteCollect(int id, int userId, RequestCallBack<String> callBack){
        getWithParam("/collect/delete", id + "-" + userId, callBack);
    }

    /**
     * Empty param, so the URL is baseUrl + "/home/contactus" with no trailing segment.
     */
    public void loadContactUs(RequestCallBack<String> callBack){
        getWithParam("/home/contactus", "", callBack);
    }

    /**
     * width is used as the path segment as given; a null or blank width leaves the URL as baseUrl
     * + "/home/startpage".
     */
    public void loadStartPage(String width, RequestCallBack<String> callBack){
        getWithParam("/home/startpage", width, callBack);
    }

    /**
     * The token argument hides the field of the same name, so this sends the caller's value in the
     * query string to a fixed third-party URL, and the stored login token is not sent.
     */
    public void loadFlymeUser(String token, RequestCallBack<String> callBack) {
        send(HttpRequest.HttpMethod.GET, "https://open-api.flyme.cn/v2/me?access_token=" + token, null, callBack);
    }

    /**
     * The first segment is always 0, so id 12 gives "/comment/list/0-12".
     */
    public void loadCommentList(int id, RequestCallBack<String> callBack){
        getWithParam("/comment/list", "0-" + id, callBack);
    }

    public void loadSubscribe(int userId, RequestCallBack<String> callBack){
        getWithParam("/subscribe", userId + "", callBack);
    }

    /**
     * shopIds is sent as one preformatted string under "ids".
     */
    public void deleteSubscribe(String shopIds, int userId, RequestCallBack<String> callBack){
        LogUtil.debug("delSubscribe ids = " + shopIds + " userId = " + userId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("ids", shopIds);
        params.addBodyParameter("user_id", userId + "");
        postWithToken("/subscribe/delete", params, callBack);
    }

    public void loadShops(RequestCallBack<String> callBack){
        getWithParam("/shop", "", callBack);
    }

    public void loadShopGoods(int shop_id, int page, RequestCallBack<String> callBack){
        getWithParam("/shop/goods", shop_id + "-" + page, callBack);
    }

    /**
     * Posts the shop id as "obj_id" to the subscribe endpoint, the same endpoint family that
     * loadSubscribe and deleteSubscribe use.
     */
    public void addShop(int shopId, int userId, RequestCallBack<String> callBack){
        LogUtil.debug("addShop obj_id = " + shopId + " userId = " + userId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("obj_id", shopId + "");
        params.addBodyParameter("user_id", userId + "");
        postWithToken("/subscribe/add", params, callBack);
    }

    /**
     * Shop then user, e.g. (5, 3) gives "/shopinfo/detail/5-3".
     */
    public void loadShopInfo(int shop_id, int user_id, RequestCallBack<String> callBack){
        getWithParam("/shopinfo/detail", shop_id + "-" + user_id, callBack);
    }

    public void loadCutPriceList(int goods_id, RequestCallBack<String> callBack){
        getWithParam("/goods/cutprice_list", goods_id + "", callBack);
    }

    public void loadShopDetail(int id, int userId, RequestCallBack<String> callBack){
        getWithParam("/shop/detail", id + "-" + userId, callBack);
    }

    /**
     * User then page, e.g. (3, 1) gives "message/querySysMsg/3-1"; loadPrivateMessages builds its
     * path the same way.
     */
    public void loadSystemMessages(int userId, int page, RequestCallBack<String> callBack){
        getWithParam("message/querySysMsg", userId + "-" + page, callBack);
    }

    public void loadPrivateMessages(int userId, int page, RequestCallBack<String> callBack){
        getWithParam("message/queryPrivateMsg", userId + "-" + page, callBack);
    }

    /**
     * Three segments in argument order: (3, 1, 20) gives "members/publish/3-1-20".
     */
    public void loadPublished(int userId, int page, int pageSize, RequestCallBack<String> callBack){
        getWithParam("members/publish", userId + "-" + page + "-" + pageSize, callBack);
    }


    public void loadOrders(int userId, int page, RequestCallBack<String> callBack){
        getWithParam("order", userId + "-" + page, callBack);
    }

    public void loadSellerOrders(int userId, int page, RequestCallBack<String> callBack){
        getWithParam("order/seller", userId + "-" + page, callBack);
    }

    public void loadMemberCollects(int userId, int page, RequestCallBack<String> callBack){
        getWithParam("members/collect", userId + "-" + page, callBack);
    }


    public void loadFans(int userId, RequestCallBack<String> callBack){
        getWithParam("members/fans", userId + "", callBack);
    }

    public void loadPersons(int userId, RequestCallBack<String> callBack){
        getWithParam("members/persons", userId + "", callBack);
    }

    /**
     * Page comes before user in the path: loadGoodsLikes(3, 2, cb) requests
     * "goods/queryLikes/2-3"; loadLikedGoods below orders its values the same way.
     */
    public void loadGoodsLikes(int userId, int page, RequestCallBack<String> callBack){
        getWithParam("goods/queryLikes", page + "-" + userId, callBack);
    }

    public void loadPushSettings(int userId, RequestCallBack<String> callBack){
        getWithParam("members/push", userId + "", callBack);
    }

    /**
     * type and status are sent as decimal strings with the member id.
     */
    public void updatePushSettings(int memberId, int type, int status, RequestCallBack<String> callBack){
        LogUtil.debug("updateMyPush type = " + type +  " userId = " + memberId + " status = " + status);
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id", memberId + "");
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("status", status + "");
        postWithToken("members/updPush", params, callBack);
    }

    /**
     * Logs only the user id while sending both passwords in the body.
     */
    public void updatePassword(int userId, String oldPassword, String newPassword, RequestCallBack<String> callBack){
        LogUtil.debug("updpwd userId = " + userId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id", userId + "");
        params.addBodyParameter("oldpwd", oldPassword);
        params.addBodyParameter("newpwd", newPassword);
        postWithToken("members/updpwd", params, callBack);
    }

    public void addMemberFeedback(int userId, String content, RequestCallBack<String> callBack){
        LogUtil.debug("addfeedback content = " + content + " userId = " + userId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id", userId + "");
        params.addBodyParameter("content", content);
        postWithToken("members/addfeedback", params, callBack);
    }

    public void loadMemberProfile(int userId, RequestCallBack<String> callBack){
        getWithParam("members/me", userId + "", callBack);
    }

    public void loadLikedGoods(int userId, int page, RequestCallBack<String> callBack){
        getWithParam("goods/likes", page + "-" + userId, callBack);
    }

    /**
     * The express number is sent as given under "express_no".
     */
    public void deliverOrder(int orderId, int userId, String expressNo, RequestCallBack<String> callBack){
        LogUtil.debug("deliverOrder order_id = " + orderId + " userId = " + userId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", orderId + "");
        params.addBodyParameter("member_id", userId + "");
        params.addBodyParameter("express_no", expressNo);
        postWithToken("order/deliver", params, callBack);
    }

    public void checkPhone(String phone, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        postWithToken("members/chkphone", params, callBack);
    }



    public void loadOrderDetailSimple(int orderId, RequestCallBack<String> callBack){
        getWithParam("order/detail", orderId + "", callBack);
    }


    /**
     * Three segments, user then target then parent: (3, 8, 0) gives
     * "message/queryPrivateMsgDetail/3-8-0".
     */
    public void loadPrivateMessageDetail(int userId, int targetId, int parentId, RequestCallBack<String> callBack){
        getWithParam("message/queryPrivateMsgDetail", userId + "-" + targetId + "-" + parentId, callBack);
    }

    /**
     * Field values are sent as given, and the content text goes out unchanged as "content".
     */
    public void sendMessage(int userId, int targetId, int parentId, String content, RequestCallBack<String> callBack){
        LogUtil.debug("http saveMsg memberId = " + userId + " target_member_id = " + targetId + " content = " + content + " parent_id = " + parentId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id", userId + "");
        params.addBodyParameter("target_member_id", targetId + "");
        params.addBodyParameter("parent_id", parentId + "");
        params.addBodyParameter("content", content);
        postWithToken("message/save", params, callBack);
    }

    public void checkVerifyCode(String phone, String code, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", code);
        postWithToken("members/chkcode", params, callBack);
    }

    public void loadMember(int memberId, RequestCallBack<String> callBack){
        getWithParam("members", memberId + "", callBack);
    }

    /**
     * Sends the member id as "id" with the avatar and nickname strings.
     */
    public void updateMember(int memberId, String avatar, String nickname, RequestCallBack<String> callBack){
        LogUtil.debug("http updateMember memberId = " + memberId + " avatar = " + avatar + " nickname = " + nickname);
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", memberId + "");
        params.addBodyParameter("avatar", avatar);
        params.addBodyParameter("nickname", nickname);
        postWithToken("members/update", params, callBack);
    }

    /**
     * The type is sent as decimal text and sId is sent as "obj_id".
     */
    public void addShare(String target, int userId, int type, int sId, RequestCallBack<String> callBack){
        LogUtil.debug("http addShare platform = " + target + " userId = " + userId + " type = " + type + " id = " + sId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("target", target);
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("member_id", userId + "");
        params.addBodyParameter("obj_id", sId + "");
        postWithToken("share/add", params, callBack);
    }

    /**
     * Sends the phone and the new password to "members/findpwd".
     */
    public void findPassword(String phone, String password, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        postWithToken("members/findpwd", params, callBack);
    }

    /**
     * cmd ends in "/", so the POST goes to baseUrl + "index/version/" with that trailing slash
     * kept.
     */
    public void checkVersion(String channelName, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("channel_name", channelName);
        postWithToken("index/version/", params, callBack);
    }

    /**
     * Two user identifiers are sent: the string userId as "user_id" and the int memberId as
     * "member_id".
     */
    public void bindAccount(String requestId, String channelId, String userId, int memberId, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        params.addBodyParameter("request_id", requestId);
        params.addBodyParameter("channel_id", channelId);
        params.addBodyParameter("user_id", userId);
        params.addBodyParameter("member_id", memberId + "");
        postWithToken("members/bind", params, callBack);
    }

}
