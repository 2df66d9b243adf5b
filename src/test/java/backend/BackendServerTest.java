package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The backend stand-in's rules, through HTTP as the app's client sends them (form bodies, on GET too). */
public class BackendServerTest {

    static BackendServer server;
    static String base;
    static int phones;
    static final HttpClient http = HttpClient.newHttpClient();

    @BeforeClass
    public static void start() throws Exception {
        server = new BackendServer();
        base = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static JsonObject call(String method, String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        HttpRequest r = HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/x-www-form-urlencoded")
                .method(method, HttpRequest.BodyPublishers.ofString(body.toString())).build();
        HttpResponse<String> res = http.send(r, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, res.statusCode());
        return JsonParser.parseString(res.body()).getAsJsonObject();
    }

    static JsonObject get(String path, JsonObject user) throws Exception {
        return call("GET", path, "token", tok(user));
    }

    static JsonObject post(String path, JsonObject user, String... form) throws Exception {
        String[] f = java.util.Arrays.copyOf(form, form.length + 2);
        f[form.length] = "token";
        f[form.length + 1] = tok(user);
        return call("POST", path, f);
    }

    static String code(JsonObject o) {
        return o.get("code").getAsString();
    }

    static JsonObject results(JsonObject o) {
        return o.getAsJsonObject("results");
    }

    /** Registers a new member and returns its user JSON (id, token, share_invite_code). */
    static JsonObject register() throws Exception {
        return results(call("POST", "members/reg", "phone", "1390000" + (1000 + ++phones), "password", "secret", "invite_code", ""));
    }

    static int publish(JsonObject seller, String brief) throws Exception {
        return results(post("goods/save", seller, "member_id", id(seller) + "", "brief", brief, "brand", "1_Nike",
                "cate_id", "1", "freight", "8", "price", "3.0", "size", "M")).get("id").getAsInt();
    }

    static String tok(JsonObject u) {
        return u.get("token").getAsString();
    }

    static int id(JsonObject u) {
        return u.get("id").getAsInt();
    }

    @Test
    public void accountsCheckPhoneCodeAndOldPassword() throws Exception {
        String phone = "13700001111";
        assertEquals("1006", code(call("POST", "members/chkphone", "phone", phone)));
        assertEquals("0", code(call("POST", "sms/send", "phone", phone, "country", "86")));
        assertEquals(468, call("POST", "members/chkcode", "phone", phone, "code", "x").get("status").getAsInt());
        assertEquals(200, call("POST", "members/chkcode", "phone", phone, "code", server.smsCodes.get(phone)).get("status").getAsInt());
        assertEquals("1", code(call("POST", "members/reg", "phone", phone, "password", "a", "invite_code", "NOSUCH")));
        JsonObject u = results(call("POST", "members/reg", "phone", phone, "password", "a", "invite_code", ""));
        assertEquals("2001", code(call("POST", "members/chkphone", "phone", phone)));
        assertEquals("1", code(post("members/updpwd", u, "member_id", id(u) + "", "oldpwd", "wrong", "newpwd", "b")));
        assertEquals("0", code(post("members/updpwd", u, "member_id", id(u) + "", "oldpwd", "a", "newpwd", "b")));
        assertEquals(tok(u), tok(results(call("POST", "members/login", "username", phone, "password", "b"))));
    }

    @Test
    public void likeAndFollowToggleAndNotifyTheOwner() throws Exception {
        JsonObject seller = register(), fan = register();
        int g = publish(seller, "like me");
        assertEquals("1009", code(get("goods/likes/" + g + "-" + id(fan), fan)));
        JsonObject d = results(get("goods/detail/" + g + "-" + id(fan), fan));
        assertTrue(d.get("is_like").getAsBoolean());
        assertEquals(1, d.get("likes").getAsInt());
        assertEquals(id(fan), d.getAsJsonArray("likes_list").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("1010", code(get("goods/likes/" + g + "-" + id(fan), fan)));
        assertEquals(0, results(call("GET", "goods/detail/" + g + "-" + id(fan))).get("likes").getAsInt());

        assertEquals("1011", code(get("members/attentions/" + id(seller) + "-" + id(fan), fan)));
        assertTrue(results(get("goods/detail/" + g + "-" + id(fan), fan)).get("is_attention").getAsBoolean());
        assertEquals("1012", code(get("members/attentions/" + id(seller) + "-" + id(fan), fan)));
        assertEquals("1", code(get("members/attentions/" + id(seller) + "-" + id(seller), seller)));

        // newest first: the follow (sub_type 1), then the like (sub_type 4 on the goods)
        var msgs = get("message/querySysMsg/" + id(seller) + "-1", seller).getAsJsonArray("results");
        assertEquals(1, msgs.get(0).getAsJsonObject().get("sub_type").getAsInt());
        assertEquals(4, msgs.get(1).getAsJsonObject().get("sub_type").getAsInt());
        assertEquals(g, msgs.get(1).getAsJsonObject().get("obj_id").getAsInt());
    }

    @Test
    public void orderStatesFollowTheTrade() throws Exception {
        JsonObject seller = register(), buyer = register(), other = register();
        int g = publish(seller, "for sale");
        int addr = results(post("address/save", buyer, "member_id", id(buyer) + "", "name", "Li", "phone", "13800000000",
                "area", "北京", "address", "1 Road")).get("id").getAsInt();
        JsonObject o = results(post("order/save", buyer, "member_id", id(buyer) + "", "address_id", addr + "", "pay_way", "1",
                "goods_id", g + "", "remark", ""));
        String first = o.get("id").getAsString();
        assertEquals(1, o.get("state").getAsInt());
        assertEquals(1, results(call("GET", "goods/detail/" + g + "-0")).get("order_state").getAsInt());
        assertEquals("1", code(post("order/save", other, "member_id", id(other) + "", "address_id", addr + "", "goods_id", g + "")));
        assertEquals("1", code(post("order/deliver", seller, "order_id", first, "express_no", "SF1")));
        assertEquals("0", code(post("order/cancel", buyer, "order_id", first)));
        assertEquals(5, results(call("GET", "goods/detail/" + g + "-0")).get("order_state").getAsInt());

        String second = results(post("order/save", buyer, "address_id", addr + "", "goods_id", g + "")).get("id").getAsString();
        assertEquals("0", code(post("order/pay", buyer, "order_id", second)));
        assertEquals("1", code(post("order/deliver", buyer, "order_id", second, "express_no", "SF1")));
        assertEquals("1", code(post("order/confirm", buyer, "order_id", second)));
        assertEquals("0", code(post("order/deliver", seller, "member_id", id(buyer) + "", "order_id", second, "express_no", "SF1")));
        assertEquals("0", code(post("order/confirm", buyer, "order_id", second)));

        JsonObject one = results(get("/order/" + second, seller));
        assertEquals(4, one.get("state").getAsInt());
        assertEquals(id(buyer), one.get("member_id").getAsInt());
        assertEquals(g, one.getAsJsonObject("goods").get("id").getAsInt());
        assertEquals(2, call("GET", "order/seller/" + id(seller) + "-1").getAsJsonArray("results").size());
        assertEquals(5, call("GET", "order/" + id(buyer) + "-1").getAsJsonArray("results").get(1).getAsJsonObject().get("state").getAsInt());
    }

    @Test
    public void sellerPageAndProfileCountFromTheData() throws Exception {
        JsonObject seller = register(), viewer = register();
        publish(seller, "one");
        int two = publish(seller, "two");
        get("members/attentions/" + id(seller) + "-" + id(viewer), viewer);
        get("goods/likes/" + two + "-" + id(viewer), viewer);

        JsonObject page = get("members/publish/" + id(viewer) + "-1-" + id(seller), viewer);
        assertEquals(2, page.getAsJsonArray("results").size());
        assertEquals(2, page.get("goods").getAsInt());
        assertEquals(1, page.get("fans").getAsInt());
        assertEquals(0, page.get("attentions").getAsInt());
        assertTrue(page.get("is_like").getAsBoolean());

        JsonObject me = results(get("members/me/" + id(viewer), viewer));
        assertEquals(1, me.get("attentions").getAsInt());
        assertEquals(1, me.get("collects").getAsInt());
        assertEquals(0, me.get("goods").getAsInt());
        assertEquals(2, results(call("GET", "members/me/" + id(seller))).get("goods").getAsInt());
    }

    @Test
    public void avatarUploadIsStoredAndServed() throws Exception {
        JsonObject u = register();
        byte[] pic = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String b = "XyZ";
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"nickname\"\r\n\r\n小明\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + tok(u) + "\r\n--" + b
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\nContent-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(pic);
        body.write(("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpRequest r = HttpRequest.newBuilder(URI.create(base + "members/update")).header("Content-Type", "multipart/form-data; boundary=" + b)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
        JsonObject saved = results(JsonParser.parseString(http.send(r, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject());
        assertEquals("小明", saved.get("nickname").getAsString());
        assertEquals(tok(u), tok(saved));
        JsonElement avatar = results(call("GET", "members/" + id(u))).get("avatar");
        byte[] served = http.send(HttpRequest.newBuilder(URI.create(avatar.getAsString())).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
        assertArrayEquals(pic, served);
    }
}
