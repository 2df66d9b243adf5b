/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver with Gson) that keeps its data in memory and answers the endpoints the
 * app's MaytownApiClient, MembersUpdateTask and the SMS SDK stand-in call. Reference data
 * (categories, brands, sizes, banners, the version info) comes from stubs/backend/seed.json.
 * Replies are HTTP 200 with UTF-8 JSON that always has a "code"; the form token names the user.
 * Settings (system property, else the environment variable in capitals with '_' for '.'):
 * backend.port (8080), backend.seed, backend.files (upload dir, default a temp dir),
 * backend.apk (the file served at the version url), backend.version.name, backend.version.code.
 * In-process: int port = new BackendServer().start(0); ... stop().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String JSON = "application/json; charset=utf-8";
    static final int PAGE = 10;
    /** The last path segment when it holds values joined with "-" ("3-7", "3--1"). */
    static final Pattern TAIL = Pattern.compile("(?:^|/)(-?\\d+(?:--?\\d+)*)$");
    static final Pattern VALUE = Pattern.compile("(?:^|-)(-?\\d+)");

    static class Member { int id, invitedBy, exchanged; int[] push = {1, 1, 1, 1, 1, 1}; String phone, password, token, nickname, avatar, invite, channel; }
    static class Goods { int id, member_id, cate_id, brand_id, price; boolean deleted; String brand_name, size, brief, logo_url, pic_url, freight, create_time; }
    static class Comment { int id, goods_id, member_id, parent_id; String content, create_time; }
    static class Order { int id, goods_id, buyer, seller, address_id, state; double order_price; String order_no, name, phone, area, address, remark, express_no, create_time; }
    static class Consignee { int id, member_id, is_default; String name, phone, area, address; }
    static class Msg { int id, member_id, target, sub_type, obj_id, parent_id; String name, brief, content, create_time; }
    record Part(String name, String file, byte[] data) {}
    record Raw(int status, String type, byte[] data) {}

    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Consignee> addresses = new LinkedHashMap<>();
    final List<Msg> sysMsgs = new ArrayList<>(), chats = new ArrayList<>();
    final Map<Integer, Set<Integer>> likes = new HashMap<>(), follows = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<String> feedback = new ArrayList<>(), shares = new ArrayList<>();
    final List<Object> cates = new ArrayList<>(), brands = new ArrayList<>();
    final Map<String, Object> sizes = new LinkedHashMap<>();
    final List<JsonObject> ads = new ArrayList<>();
    final JsonObject version;
    final Path files;
    final Random random = new Random();
    HttpServer server;
    int nextId = 1;
    String base;
    Map<String, String> p;
    List<Part> parts;

    public BackendServer() throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of(setting("backend.seed", "stubs/backend/seed.json")))).getAsJsonObject();
        int second = 1;
        for (JsonElement c : seed.getAsJsonArray("cates")) {
            List<String> names = strings(c);
            List<Object> seconds = new ArrayList<>();
            for (String n : names.subList(1, names.size())) seconds.add(map("id", second++, "name", n, "f_name", names.get(0)));
            cates.add(map("id", cates.size() + 1, "name", names.get(0), "seconds", seconds));
        }
        for (String b : strings(seed.get("brands"))) brands.add(map("id", brands.size() + 1, "name", b));
        JsonObject s = seed.getAsJsonObject("sizes");
        for (String k : s.keySet()) {
            List<Object> l = new ArrayList<>();
            for (String n : strings(s.get(k))) l.add(map("code", l.size() + 1, "name", n));
            sizes.put(k, l);
        }
        seed.getAsJsonArray("ads").forEach(a -> ads.add(a.getAsJsonObject()));
        version = seed.getAsJsonObject("version");
        String dir = setting("backend.files", null);
        files = dir == null ? Files.createTempDirectory("backend-files") : Files.createDirectories(Path.of(dir));
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(Integer.parseInt(setting("backend.port", "8080")));
        System.out.println("backend listening on http://127.0.0.1:" + port + "/");
    }

    /** Binds 127.0.0.1 on the port (0 = any free one) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static String setting(String key, String def) {
        String v = System.getProperty(key);
        if (v == null) v = System.getenv(key.toUpperCase().replace('.', '_'));
        return v == null || v.isEmpty() ? def : v;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        // The raw target, since URI parsing reads "//order/7" as host "order" and path "/7".
        String[] target = ex.getRequestURI().toString().split("\\?", 2);
        String path = URLDecoder.decode(target[0].replace("+", "%2B"), UTF_8).replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
        Raw raw;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
            p = new HashMap<>();
            parts = new ArrayList<>();
            form(target.length > 1 ? target[1] : null);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) multipart(body, type);
            else form(new String(body, UTF_8));
            System.out.println(ex.getRequestMethod() + " /" + path + " " + p.keySet() + (parts.isEmpty() ? "" : " +" + parts.size() + " file(s)"));
            Object r = route(path);
            raw = r instanceof Raw ? (Raw) r : new Raw(200, JSON, GSON.toJson(r).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            raw = new Raw(200, JSON, GSON.toJson(reply("1", "服务器错误：" + e)).getBytes(UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", raw.type());
        ex.sendResponseHeaders(raw.status(), raw.data().length);
        ex.getResponseBody().write(raw.data());
        ex.close();
    }

    Object route(String path) throws IOException {
        if (path.startsWith("files/")) return file(path.substring(6).matches("[\\w.-]+") ? files.resolve(path.substring(6)) : null, null);
        if (path.startsWith("banner/")) return banner(Integer.parseInt(path.replaceAll("\\D", "")));
        if (path.equals(version.get("url").getAsString().replaceAll("^/+", ""))) {
            String apk = setting("backend.apk", null);
            return file(apk == null ? null : Path.of(apk), "application/vnd.android.package-archive");
        }
        String cmd = path;
        int[] v = {};
        Matcher m = TAIL.matcher(path);
        if (m.find()) {
            cmd = path.substring(0, m.start());
            v = VALUE.matcher(m.group(1)).results().mapToInt(r -> Integer.parseInt(r.group(1))).toArray();
        }
        Member me = token();
        switch (cmd) {
            // accounts
            case "sms/send" -> {
                if (s("phone").isEmpty()) return fail("手机号为空");
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(s("phone"), code);
                System.out.println("sms code for " + s("phone") + ": " + code);
                return reply("0", "验证码已发送");
            }
            case "members/chkphone" -> {
                if (s("phone").isEmpty()) return fail("请输入手机号");
                return byPhone(s("phone")) != null ? reply("2001", "该手机号已注册") : reply("1006", "该手机号未注册");
            }
            case "members/chkcode" -> {
                return map("code", 0, "status", s("code").equals(smsCodes.get(s("phone"))) ? 200 : 468);
            }
            case "members/reg" -> {
                String phone = s("phone"), invite = s("invite_code");
                if (phone.isEmpty() || s("password").isEmpty()) return fail("手机号和密码不能为空");
                if (byPhone(phone) != null) return reply("2001", "该手机号已注册");
                Member by = members.values().stream().filter(x -> x.invite.equalsIgnoreCase(invite)).findFirst().orElse(null);
                if (!invite.isEmpty() && by == null) return fail("邀请码无效");
                Member u = new Member();
                u.id = id();
                u.phone = phone;
                u.password = s("password");
                u.token = UUID.randomUUID().toString().replace("-", "");
                u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                u.invite = u.token.substring(0, 6).toUpperCase();
                u.invitedBy = by == null ? 0 : by.id;
                members.put(u.id, u);
                smsCodes.remove(phone);
                sys(u.id, 0, 1, 0, "系统消息", "注册成功，欢迎加入！");
                return ok(user(u, u, true));
            }
            case "members/login" -> {
                Member u = byPhone(s("username"));
                return u != null && u.password.equals(s("password")) ? ok(user(u, u, true)) : fail("用户名或密码错误");
            }
            case "members/findpwd" -> {
                Member u = byPhone(s("phone"));
                if (u == null) return fail("该手机号未注册");
                if (s("password").isEmpty()) return fail("密码不能为空");
                u.password = s("password");
                smsCodes.remove(u.phone);
                return reply("0", "密码已重置");
            }
            case "members/updpwd" -> {
                Member u = who(i("member_id"));
                if (u == null) return needLogin();
                if (!u.password.equals(s("oldpwd"))) return fail("原密码错误");
                if (s("newpwd").isEmpty()) return fail("新密码不能为空");
                u.password = s("newpwd");
                return reply("0", "密码修改成功");
            }
            case "members" -> {
                Member u = members.get(at(v, 0));
                return u == null ? fail("用户不存在") : ok(user(u, me, u == me));
            }
            case "members/me" -> {
                Member u = who(at(v, 0));
                if (u == null) return needLogin();
                return ok(map("goods", own(u.id).size(), "sells", sold(u.id).size(), "orders", bought(u.id).size(), "fans", fans(u.id).size(),
                        "attentions", following(u.id).size(), "collects", liked(u.id).size(), "amount", u.exchanged));
            }
            case "members/update" -> {
                Member u = who(i("id"));
                if (u == null) return needLogin();
                if (!s("nickname").isEmpty()) u.nickname = s("nickname");
                if (!parts.isEmpty() && parts.get(0).data().length > 0) u.avatar = save(parts.get(0));
                return ok(user(u, u, true));
            }
            case "members/exchange" -> {
                Member u = who(at(v, 0));
                if (u == null) return needLogin();
                if (invitable(u) < 3) return fail("邀请满3位好友才能兑换");
                u.exchanged++;
                return reply("0", "兑换成功");
            }
            case "members/push" -> {
                Member u = who(at(v, 0));
                if (u == null) return needLogin();
                return ok(map("switch1", u.push[1], "switch2", u.push[2], "switch4", u.push[4], "switch5", u.push[5]));
            }
            case "members/updPush" -> {
                Member u = who(i("member_id"));
                int type = i("type");
                if (u == null) return needLogin();
                if (type < 1 || type > 5 || type == 3) return fail("设置项不存在");
                u.push[type] = i("status") != 0 ? 1 : 0;
                return reply("0", "设置成功");
            }
            case "members/addfeedback" -> {
                Member u = who(i("member_id"));
                if (u == null) return needLogin();
                if (s("content").isEmpty()) return fail("反馈内容不能为空");
                feedback.add(u.id + ": " + s("content"));
                System.out.println("feedback from " + u.id + ": " + s("content"));
                return reply("0", "感谢您的反馈");
            }
            case "members/bind" -> {
                Member u = who(i("member_id"));
                if (u == null) return needLogin();
                u.channel = s("channel_id") + "/" + s("user_id");
                return reply("0", "绑定成功");
            }
            // follows
            case "members/attentions" -> {
                Member u = who(at(v, 1)), t = members.get(at(v, 0));
                if (u == null) return needLogin();
                if (t == null) return fail("用户不存在");
                if (t == u) return fail("不能关注自己");
                if (following(u.id).remove(t.id)) return reply("1012", "已取消关注");
                following(u.id).add(t.id);
                sys(t.id, u.id, 1, u.id, "新的关注", u.nickname + " 关注了你");
                return reply("1011", "关注成功");
            }
            case "members/fans" -> {
                Member u = who(at(v, 0));
                if (u == null) return needLogin();
                return ok(fans(u.id).stream().map(f -> person(f, f.id, u.id, u)).toList());
            }
            case "members/persons" -> {
                Member u = who(at(v, 0));
                if (u == null) return needLogin();
                return ok(rev(following(u.id)).stream().map(t -> person(members.get(t), u.id, t, u)).toList());
            }
            case "members/beauty" -> {
                return ok(members.values().stream().filter(x -> !own(x.id).isEmpty()).sorted(Comparator.comparingInt(x -> -own(x.id).size())).limit(20)
                        .map(x -> map("id", x.id, "nickname", x.nickname, "avatar", url(x.avatar), "goods", own(x.id).size())).toList());
            }
            case "members/publish" -> {
                Member viewer = who(at(v, 0)), seller = at(v, 2) > 0 ? members.get(at(v, 2)) : viewer;
                if (seller == null) return fail("用户不存在");
                Map<String, Object> r = ok(page(own(seller.id), at(v, 1)).stream().map(g -> goods(g, viewer)).toList());
                r.putAll(map("member", user(seller, viewer, false), "goods", own(seller.id).size(), "attentions", following(seller.id).size(),
                        "fans", fans(seller.id).size(), "is_like", viewer != null && following(viewer.id).contains(seller.id)));
                return r;
            }
            case "members/collect" -> {
                Member u = who(at(v, 0));
                if (u == null) return needLogin();
                return ok(page(liked(u.id), at(v, 1)).stream().map(g -> map("id", g.id, "goods_id", g.id, "brand_name", g.brand_name, "brief", g.brief,
                        "logo_url", url(g.logo_url), "price", g.price, "size", g.size, "state", state(g))).toList());
            }
            // goods
            case "index" -> {
                Member u = who(at(v, 1));
                Map<String, Object> r = ok(page(live().toList(), at(v, 0)).stream().map(g -> goods(g, u)).toList());
                r.put("invite_friends", u == null ? 0 : invitable(u));
                return r;
            }
            case "index/queryFirstCate" -> {
                return ok(cates);
            }
            case "index/queryAd" -> {
                List<Object> l = new ArrayList<>();
                for (JsonObject a : ads) l.add(map("id", l.size() + 1, "name", str(a, "name"), "url", str(a, "url"), "content", str(a, "content"),
                        "adType", a.get("adType").getAsInt(), "pic_path_s", base + "banner/" + (l.size() + 1) + ".png"));
                return ok(l);
            }
            case "index/version" -> {
                return ok(map("name", setting("backend.version.name", str(version, "name")),
                        "code", Integer.parseInt(setting("backend.version.code", str(version, "code"))), "url", str(version, "url"), "content", str(version, "content")));
            }
            case "goods/publishNew" -> {
                Member u = who(at(v, 0));
                return ok(live().filter(this::buyable).limit(20).map(g -> goods(g, u)).toList());
            }
            case "goods/exchange" -> {
                Member u = who(at(v, 0));
                return ok(live().filter(this::buyable).sorted(Comparator.comparingInt((Goods g) -> -g.price).thenComparingInt(g -> -likers(g.id).size()))
                        .limit(20).map(g -> goods(g, u)).toList());
            }
            case "goods/detail" -> {
                Goods g = goods.get(at(v, 0));
                return g == null || g.deleted ? fail("宝贝不存在") : ok(goods(g, who(at(v, 1))));
            }
            case "goods/delete" -> {
                Member u = who(at(v, 0));
                Goods g = goods.get(at(v, 1));
                if (u == null) return needLogin();
                if (g == null || g.deleted) return fail("宝贝不存在");
                if (g.member_id != u.id) return fail("只能删除自己的宝贝");
                if (!buyable(g)) return fail("宝贝正在交易中，不能删除");
                g.deleted = true;
                return reply("0", "删除成功");
            }
            case "goods/likes" -> {
                Member u = who(at(v, 1));
                Goods g = goods.get(at(v, 0));
                if (u == null) return needLogin();
                if (g == null || g.deleted) return fail("宝贝不存在");
                if (likers(g.id).remove(u.id)) return reply("1010", "已取消收藏");
                likers(g.id).add(u.id);
                sys(g.member_id, u.id, 4, g.id, "新的收藏", u.nickname + " 收藏了你的宝贝");
                return reply("1009", "收藏成功");
            }
            case "goods/queryLikes" -> {
                Member u = who(at(v, 1));
                return ok(rev(likers(at(v, 0))).stream().map(id -> person(members.get(id), id, id, u)).toList());
            }
            case "goods/searchGoods" -> {
                Member u = who(i("member_id"));
                String name = s("name");
                int cate = i("cate_id");
                return ok(page(live().filter(g -> (cate <= 0 || g.cate_id == cate) && (has(g.brief, name) || has(g.brand_name, name))).toList(), i("page"))
                        .stream().map(g -> goods(g, u)).toList());
            }
            case "goods/save" -> {
                Member u = who(i("member_id"));
                if (u == null) return needLogin();
                if (s("brief").isEmpty() && parts.isEmpty()) return fail("请填写宝贝描述");
                Goods g = new Goods();
                g.id = id();
                g.member_id = u.id;
                g.brief = s("brief");
                String[] brand = s("brand").split("_", 2);
                g.brand_id = num(brand[0]);
                g.brand_name = brand[brand.length - 1];
                g.cate_id = i("cate_id");
                g.freight = s("freight");
                g.price = i("price");
                g.size = s("size").isEmpty() ? null : s("size");
                List<String> pics = new ArrayList<>();
                for (Part f : parts) if (pics.size() < 9 && f.data().length > 0) pics.add(save(f));
                g.logo_url = pics.isEmpty() ? null : pics.get(0);
                g.pic_url = String.join(",", pics);
                g.create_time = now();
                goods.put(g.id, g);
                return ok(goods(g, u));
            }
            // comments
            case "goods/queryComment" -> {
                int goodsId = at(v, 0);
                List<Comment> all = comments.values().stream().filter(c -> c.goods_id == goodsId).toList();
                return ok(page(rev(all.stream().filter(c -> c.parent_id == 0).toList()), at(v, 1)).stream().map(c -> {
                    Map<String, Object> r = comment(c);
                    r.put("replys", all.stream().filter(x -> x.parent_id != 0 && root(x) == c.id).map(this::comment).toList());
                    return r;
                }).toList());
            }
            case "goods/comment" -> {
                Member u = who(i("member_id"));
                Goods g = goods.get(i("goods_id"));
                Comment parent = comments.get(i("parent_id"));
                if (u == null) return needLogin();
                if (g == null || g.deleted) return fail("宝贝不存在");
                if (s("content").isEmpty()) return fail("评论内容不能为空");
                if (i("parent_id") != 0 && (parent == null || parent.goods_id != g.id)) return fail("回复的评论不存在");
                Comment c = new Comment();
                c.id = id();
                c.goods_id = g.id;
                c.member_id = u.id;
                c.parent_id = parent == null ? 0 : parent.id;
                c.content = s("content");
                c.create_time = now();
                comments.put(c.id, c);
                sys(g.member_id, u.id, 4, g.id, "新的评论", u.nickname + " 评论了你的宝贝：" + c.content);
                if (parent != null && parent.member_id != g.member_id) sys(parent.member_id, u.id, 4, g.id, "新的回复", u.nickname + " 回复了你：" + c.content);
                return ok(comment(c));
            }
            // reference data
            case "goods/queryBrand" -> {
                return ok(brands);
            }
            case "goods/addBrand" -> {
                if (s("name").isEmpty()) return fail("品牌名不能为空");
                for (Object b : brands)
                    if (s("name").equalsIgnoreCase((String) ((Map<?, ?>) b).get("name"))) {
                        Map<String, Object> r = reply("1028", "品牌已存在");
                        r.put("results", b);
                        return r;
                    }
                Map<String, Object> b = map("id", brands.size() + 1, "name", s("name"));
                brands.add(b);
                return ok(b);
            }
            case "goods/queryClothesSize" -> {
                return ok(sizes);
            }
            // orders
            case "order/save" -> {
                Member u = who(i("member_id"));
                Goods g = goods.get(i("goods_id"));
                Consignee a = addresses.get(i("address_id"));
                if (u == null) return needLogin();
                if (g == null || g.deleted) return fail("宝贝不存在");
                if (g.member_id == u.id) return fail("不能购买自己的宝贝");
                if (!buyable(g)) return fail("宝贝已售");
                if (a == null || a.member_id != u.id) return fail("请选择收货地址");
                Order o = new Order();
                o.id = id();
                o.goods_id = g.id;
                o.buyer = u.id;
                o.seller = g.member_id;
                o.address_id = a.id;
                o.name = a.name;
                o.phone = a.phone;
                o.area = a.area;
                o.address = a.address;
                o.state = 1;
                o.order_price = g.freight.matches("\\d+(\\.\\d+)?") ? Double.parseDouble(g.freight) : 0;
                o.remark = s("remark");
                o.create_time = now();
                o.order_no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
                orders.put(o.id, o);
                sys(o.seller, u.id, 2, o.id, "新的订单", u.nickname + " 拍下了你的宝贝");
                return ok(order(o, u));
            }
            case "order", "order/detail" -> {
                if (v.length == 1) {
                    Order o = orders.get(v[0]);
                    return o == null ? fail("订单不存在") : ok(order(o, me));
                }
                Member u = who(at(v, 0));
                if (u == null) return needLogin();
                return ok(page(bought(u.id), at(v, 1)).stream().map(o -> order(o, u)).toList());
            }
            case "order/seller" -> {
                Member u = who(at(v, 0));
                if (u == null) return needLogin();
                return ok(page(sold(u.id), at(v, 1)).stream().map(o -> order(o, u)).toList());
            }
            case "order/cancel" -> {
                return step(1, 5, false, "取消了订单");
            }
            case "order/pay" -> {
                return step(1, 2, false, "已付款");
            }
            case "order/deliver" -> {
                return s("express_no").isEmpty() ? fail("请输入快递单号") : step(2, 3, true, "已发货，快递单号：" + s("express_no"));
            }
            case "order/confirm" -> {
                return step(3, 4, false, "已确认收货");
            }
            // addresses
            case "address" -> {
                Member u = who(at(v, 0));
                if (u == null) return needLogin();
                return ok(addresses(u.id));
            }
            case "address/save" -> {
                Member u = who(i("member_id"));
                if (u == null) return needLogin();
                if (Stream.of("name", "phone", "area", "address").anyMatch(k -> s(k).isEmpty())) return fail("请填写完整的收货信息");
                Consignee c = new Consignee();
                c.id = id();
                c.member_id = u.id;
                c.is_default = addresses(u.id).isEmpty() ? 1 : 0;
                fill(c);
                addresses.put(c.id, c);
                return ok(c);
            }
            case "consignee/update" -> {
                Member u = who(i("user_id"));
                Consignee c = addresses.get(i("id"));
                if (u == null) return needLogin();
                if (c == null || c.member_id != u.id) return fail("地址不存在");
                fill(c);
                return ok(c);
            }
            case "address/delete" -> {
                Member u = who(at(v, 0));
                Consignee c = addresses.get(at(v, 1));
                if (u == null) return needLogin();
                if (c == null || c.member_id != u.id) return fail("地址不存在");
                addresses.remove(c.id);
                if (c.is_default == 1) addresses(u.id).stream().findFirst().ifPresent(x -> x.is_default = 1);
                return reply("0", "删除成功");
            }
            // messages
            case "message/querySysMsg" -> {
                Member u = who(at(v, 0));
                if (u == null) return needLogin();
                return ok(page(rev(sysMsgs.stream().filter(x -> x.target == u.id).toList()), at(v, 1)).stream().map(x -> {
                    Member a = members.get(x.member_id);
                    return map("id", x.id, "sub_type", x.sub_type, "obj_id", x.obj_id, "name", x.name, "brief", x.brief, "content", x.content,
                            "create_time", x.create_time, "member_id", x.member_id, "nickname", a == null ? null : a.nickname, "avatar", a == null ? null : url(a.avatar));
                }).toList());
            }
            case "message/queryPrivateMsg" -> {
                Member u = who(at(v, 0));
                if (u == null) return needLogin();
                Set<Integer> seen = new HashSet<>();
                List<Object> rows = new ArrayList<>();
                for (Msg x : rev(chats)) {
                    int other = x.member_id == u.id ? x.target : x.member_id;
                    if ((x.member_id == u.id || x.target == u.id) && seen.add(other)) rows.add(chat(x, members.get(other)));
                }
                return ok(page(rows, at(v, 1)));
            }
            case "message/queryPrivateMsgDetail" -> {
                Member u = who(at(v, 0));
                int t = at(v, 1);
                if (u == null) return needLogin();
                return ok(page(rev(chats.stream().filter(x -> x.member_id == u.id && x.target == t || x.member_id == t && x.target == u.id).toList()), at(v, 2))
                        .stream().map(x -> chat(x, members.get(x.member_id))).toList());
            }
            case "message/save" -> {
                Member u = who(i("member_id")), t = members.get(i("target_member_id"));
                if (u == null) return needLogin();
                if (t == null || t == u) return fail("收信人不存在");
                if (s("content").isEmpty()) return fail("消息内容不能为空");
                Msg x = new Msg();
                x.id = id();
                x.member_id = u.id;
                x.target = t.id;
                x.parent_id = i("parent_id");
                x.content = s("content");
                x.create_time = now();
                chats.add(x);
                return ok(chat(x, u));
            }
            // share
            case "share/add" -> {
                Member u = who(i("member_id"));
                Goods g = goods.get(i("obj_id"));
                if (u == null) return needLogin();
                shares.add(u.id + " " + s("target") + " " + i("type") + "-" + i("obj_id"));
                if (i("type") != 1) return ok(map("type", 2, "target", s("target"), "url", "share/invite/" + u.id, "name", "邀请你来交换闲置", "brief", "我的邀请码：" + u.invite));
                if (g == null || g.deleted) return fail("宝贝不存在");
                return ok(map("type", 1, "target", s("target"), "url", "share/goods/" + g.id, "name", g.brand_name, "brief", g.brief, "logo_url", url(g.logo_url)));
            }
            case "share/goods" -> {
                Goods g = goods.get(at(v, 0));
                return g == null ? fail("宝贝不存在") : html("<h3>" + esc(g.brand_name) + "</h3><p>" + esc(g.brief) + "</p>" + (g.logo_url == null ? "" : "<img src=\"" + url(g.logo_url) + "\" width=\"100%\">"));
            }
            case "share/invite" -> {
                Member u = members.get(at(v, 0));
                return u == null ? fail("用户不存在") : html("<h3>" + esc(u.nickname) + " 邀请你加入</h3><p>注册时填写邀请码：" + u.invite + "</p>");
            }
            // the pages AppConfig's registUrl, problemUrl, weiboUrl and contactUrl open in the web view
            case "page/regist" -> {
                return html("<h3>用户协议</h3><p>注册即表示同意本协议。</p>");
            }
            case "page/problem" -> {
                return html("<h3>常见问题</h3><p>发布、交换与购买的常见问题。</p>");
            }
            case "page/weibo" -> {
                return html("<h3>官方微博</h3>");
            }
            case "page/contact" -> {
                return html("<h3>联系我们</h3>");
            }
            default -> {
                return reply("404", "未知的请求：" + path);
            }
        }
    }

    /** Moves an order from one state to the next; the buyer acts, or the seller when bySeller. */
    Object step(int from, int to, boolean bySeller, String what) {
        Member u = who(i("member_id"));
        Order o = orders.containsKey(i("order_id")) ? orders.get(i("order_id"))
                : orders.values().stream().filter(x -> x.order_no.equals(s("order_no"))).findFirst().orElse(null);
        if (u == null) return needLogin();
        if (o == null) return fail("订单不存在");
        if ((bySeller ? o.seller : o.buyer) != u.id) return fail("无权操作此订单");
        if (o.state != from) return fail("订单当前状态不能进行此操作");
        o.state = to;
        if (to == 3) o.express_no = s("express_no");
        sys(bySeller ? o.buyer : o.seller, u.id, bySeller ? 3 : 2, o.id, "订单状态更新", u.nickname + " " + what);
        return reply("0", "操作成功");
    }

    /** A system message to a member about an event (sub_type 1 page, 2 order, 3 bought list, 4 goods). */
    void sys(int to, int from, int subType, int objId, String name, String brief) {
        if (to == from) return;
        Msg x = new Msg();
        x.id = id();
        x.target = to;
        x.member_id = from;
        x.sub_type = subType;
        x.obj_id = objId;
        x.name = name;
        x.brief = brief;
        x.content = "<p>" + esc(brief) + "</p><p>" + now() + "</p>";
        x.create_time = now();
        sysMsgs.add(x);
    }

    // views

    Map<String, Object> user(Member u, Member viewer, boolean self) {
        Map<String, Object> r = map("id", u.id, "member_id", u.id, "target_member_id", u.id, "nickname", u.nickname, "avatar", url(u.avatar), "phone", u.phone,
                "share_invite_code", u.invite, "is_attention", viewer != null && following(viewer.id).contains(u.id));
        if (self) r.put("token", u.token);
        return r;
    }

    /** A user row in a list: fans (member_id = the fan), follows (target_member_id = the followed), likers. */
    Map<String, Object> person(Member u, int memberId, int targetId, Member viewer) {
        return map("id", u.id, "member_id", memberId, "target_member_id", targetId, "nickname", u.nickname, "avatar", url(u.avatar),
                "is_attention", viewer != null && following(viewer.id).contains(u.id));
    }

    Map<String, Object> goods(Goods g, Member viewer) {
        Member o = members.get(g.member_id);
        List<Object> likeList = rev(likers(g.id)).stream().limit(8).map(members::get).map(x -> (Object) map("id", x.id, "nickname", x.nickname, "avatar", url(x.avatar))).toList();
        int state = state(g);
        return map("id", g.id, "member_id", g.member_id, "nickname", o.nickname, "avatar", url(o.avatar), "cate_id", g.cate_id, "brand_name", g.brand_name, "size", g.size,
                "brief", g.brief, "logo_url", url(g.logo_url), "pic_url", g.pic_url.isEmpty() ? "" : Arrays.stream(g.pic_url.split(",")).map(this::url).collect(Collectors.joining(",")),
                "price", g.price, "freight", g.freight, "likes", likers(g.id).size(), "comments", (int) comments.values().stream().filter(c -> c.goods_id == g.id).count(),
                "is_like", viewer != null && likers(g.id).contains(viewer.id), "is_attention", viewer != null && following(viewer.id).contains(g.member_id),
                "order_state", state, "state", state == 5 ? 0 : state, "likes_list", likeList, "users", likeList, "create_time", g.create_time);
    }

    /** member_id, nickname and avatar are the other party's: the seller for the buyer, the buyer for the seller. */
    Map<String, Object> order(Order o, Member viewer) {
        Goods g = goods.get(o.goods_id);
        Member other = members.get(viewer != null && viewer.id == o.seller ? o.buyer : o.seller);
        return map("id", o.id, "order_no", o.order_no, "order_price", o.order_price, "goods_id", g.id, "member_id", other.id, "nickname", other.nickname,
                "avatar", url(other.avatar), "brand_name", g.brand_name, "brief", g.brief, "size", g.size, "logo_url", url(g.logo_url), "price", g.price,
                "freight", g.freight, "address_id", o.address_id, "name", o.name, "phone", o.phone, "area", o.area, "address", o.address, "state", o.state,
                "express_no", o.express_no, "remark", o.remark, "create_time", o.create_time, "goods", goods(g, viewer));
    }

    Map<String, Object> comment(Comment c) {
        Member u = members.get(c.member_id);
        return map("id", c.id, "goods_id", c.goods_id, "member_id", c.member_id, "parent_id", c.parent_id, "nickname", u.nickname, "avatar", url(u.avatar),
                "content", c.content, "create_time", c.create_time);
    }

    /** A private message shown with one member's name and avatar (the sender, or the other party of a conversation). */
    Map<String, Object> chat(Msg x, Member shown) {
        return map("id", x.id, "member_id", shown.id, "target_member_id", x.target, "parent_id", x.parent_id, "nickname", shown.nickname,
                "avatar", url(shown.avatar), "content", x.content, "create_time", x.create_time);
    }

    // queries

    Member token() {
        String t = p.get("token");
        return t == null ? null : members.values().stream().filter(x -> t.equals(x.token)).findFirst().orElse(null);
    }

    /** The acting member: the token's, else the one the request names. */
    Member who(int id) {
        Member t = token();
        return t != null ? t : members.get(id);
    }

    Member byPhone(String phone) {
        return members.values().stream().filter(x -> x.phone.equals(phone)).findFirst().orElse(null);
    }

    Set<Integer> following(int id) {
        return follows.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    Set<Integer> likers(int goodsId) {
        return likes.computeIfAbsent(goodsId, k -> new LinkedHashSet<>());
    }

    List<Member> fans(int id) {
        return members.values().stream().filter(x -> following(x.id).contains(id)).toList();
    }

    int invitable(Member u) {
        return (int) members.values().stream().filter(x -> x.invitedBy == u.id).count() - 3 * u.exchanged;
    }

    /** Goods not deleted, newest first. */
    Stream<Goods> live() {
        return rev(goods.values()).stream().filter(g -> !g.deleted);
    }

    List<Goods> own(int id) {
        return live().filter(g -> g.member_id == id).toList();
    }

    List<Goods> liked(int id) {
        return live().filter(g -> likers(g.id).contains(id)).toList();
    }

    List<Order> bought(int id) {
        return rev(orders.values().stream().filter(o -> o.buyer == id).toList());
    }

    List<Order> sold(int id) {
        return rev(orders.values().stream().filter(o -> o.seller == id).toList());
    }

    /** The state of the goods' latest order, 0 when it has none. */
    int state(Goods g) {
        return orders.values().stream().filter(o -> o.goods_id == g.id).reduce((a, b) -> b).map(o -> o.state).orElse(0);
    }

    boolean buyable(Goods g) {
        return state(g) == 0 || state(g) == 5;
    }

    int root(Comment c) {
        while (c.parent_id != 0) c = comments.get(c.parent_id);
        return c.id;
    }

    List<Consignee> addresses(int id) {
        return addresses.values().stream().filter(c -> c.member_id == id).sorted(Comparator.comparingInt(c -> -c.is_default)).toList();
    }

    void fill(Consignee c) {
        if (!s("name").isEmpty()) c.name = s("name");
        if (!s("phone").isEmpty()) c.phone = s("phone");
        if (!s("area").isEmpty()) c.area = s("area");
        if (!s("address").isEmpty()) c.address = s("address");
    }

    // request and reply helpers

    void form(String q) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e != 0) p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    /** multipart/form-data: text fields into p, file parts into parts. */
    void multipart(byte[] body, String type) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("(?<![\\w])name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
            byte[] data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(ISO_8859_1);
            if (file.find()) parts.add(new Part(name.group(1), file.group(1), data));
            else p.put(name.group(1), new String(data, UTF_8));
        }
    }

    String s(String key) {
        return p.getOrDefault(key, "").trim();
    }

    int i(String key) {
        return num(s(key));
    }

    static int num(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int at(int[] v, int i) {
        return i < v.length ? v[i] : 0;
    }

    static boolean has(String text, String word) {
        return word.isEmpty() || text != null && text.toLowerCase().contains(word.toLowerCase());
    }

    int id() {
        return nextId++;
    }

    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    String save(Part f) throws IOException {
        String name = id() + (f.file().matches(".*\\.[A-Za-z0-9]{1,5}") ? f.file().substring(f.file().lastIndexOf('.')) : ".jpg");
        Files.write(files.resolve(name), f.data());
        return "files/" + name;
    }

    Raw file(Path f, String type) throws IOException {
        if (f == null || !Files.isRegularFile(f)) return new Raw(404, JSON, GSON.toJson(reply("404", "文件不存在")).getBytes(UTF_8));
        String t = type != null ? type : URLConnection.guessContentTypeFromName(f.toString());
        return new Raw(200, t != null ? t : "application/octet-stream", Files.readAllBytes(f));
    }

    /** A banner picture: one solid colour from the ad's "color" in the seed. */
    Raw banner(int n) throws IOException {
        if (n < 1 || n > ads.size()) return file(null, null);
        int[] px = new int[640 * 240];
        Arrays.fill(px, Integer.parseInt(str(ads.get(n - 1), "color"), 16));
        BufferedImage im = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
        im.setRGB(0, 0, 640, 240, px, 0, 640);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }

    static Raw html(String body) {
        return new Raw(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<>();
        e.getAsJsonArray().forEach(x -> l.add(x.getAsString()));
        return l;
    }

    static <T> List<T> rev(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    static <T> List<T> page(List<T> l, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE;
        return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + PAGE));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> reply(String code, String msg) {
        return map("code", code, "msg", msg);
    }

    static Map<String, Object> ok(Object results) {
        Map<String, Object> r = reply("0", "成功");
        r.put("results", results);
        return r;
    }

    static Map<String, Object> fail(String msg) {
        return reply("1", msg);
    }

    static Map<String, Object> needLogin() {
        return fail("请先登录");
    }
}
