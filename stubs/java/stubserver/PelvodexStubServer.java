// Stand-in for the pelvodex payment server (gift bags, coupons, logout): keeps one game's gift bags and coupons and computes each reply from the request.
package stubserver;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Serves the game named by its app key; other app keys have no gift bags and no coupons. A gift bag
 * hands each user one code of its batch, numbered in the order of receipt; a coupon is received once
 * per user. A logout without a user name is refused.
 */
public class PelvodexStubServer extends Dispatcher {

    private final String appkey;
    /** id, name, content, code batch */
    private final List<String[]> gifts = new ArrayList<String[]>();
    private final Map<String, Map<String, String>> giftCodes = new HashMap<String, Map<String, String>>();
    /** id, name, content */
    private final List<String[]> coupons = new ArrayList<String[]>();
    private final Map<String, Set<String>> couponUsers = new HashMap<String, Set<String>>();

    public PelvodexStubServer(String appkey) {
        this.appkey = appkey;
        gifts.add(new String[]{"1", "新手礼包", "金币 x1000，体力 x50", "NEW"});
        gifts.add(new String[]{"2", "每日礼包", "金币 x200", "DAY"});
        gifts.add(new String[]{"3", "充值礼包", "钻石 x60", "PAY"});
        for (int i = 1; i <= 25; i++) {
            coupons.add(new String[]{"c" + i, "满" + (i * 10) + "减" + i + "元", "单笔充值满" + (i * 10) + "元可用"});
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        Map<String, String> form = form(request.getBody().readUtf8());
        String uid = form.get("uid");
        boolean ours = appkey.equals(form.get("appkey"));
        String path = request.getPath();
        if (path.equals("/user/loginout")) {
            return logout(form.get("username"));
        }
        if (uid == null || uid.isEmpty()) {
            return reply(map("xsta", 0, "msg", "缺少参数 uid"));
        }
        if (path.equals("/user/game/gameinfolist")) {
            List<Object> data = new ArrayList<Object>();
            for (String[] gift : ours ? gifts : new ArrayList<String[]>()) {
                String code = codesOf(gift[0]).get(uid);
                data.add(map("id", gift[0], "name", gift[1], "content", gift[2], "codeid", gift[3],
                        "url", code == null ? "" : code));
            }
            return reply(map("xsta", 1, "data", data));
        }
        if (path.equals("/user/game/amountreport")) {
            String[] gift = ours ? find(gifts, form.get("gbid")) : null;
            if (gift == null || !gift[3].equals(form.get("gbcodeid"))) {
                return reply(map("xsta", 0, "type", 0, "title", "领取失败", "content", "礼包不存在"));
            }
            Map<String, String> codes = codesOf(gift[0]);
            if (codes.containsKey(uid)) {
                return reply(map("xsta", 1, "type", 1, "title", "您已领取过礼包码", "content", codes.get(uid)));
            }
            String code = String.format("%s-%04d", gift[3], codes.size() + 1);
            codes.put(uid, code);
            return reply(map("xsta", 1, "type", 1, "title", "领取成功", "content", code));
        }
        if (path.equals("/payment/coupons/lists")) {
            int page = number(form.get("page"), 1);
            int size = number(form.get("pagesize"), 20);
            List<Object> data = new ArrayList<Object>();
            List<String[]> all = ours ? coupons : new ArrayList<String[]>();
            for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
                String[] coupon = all.get(i);
                data.add(map("id", coupon[0], "name", coupon[1], "content", coupon[2],
                        "received", usersOf(coupon[0]).contains(uid) ? 1 : 0));
            }
            return reply(map("xsta", 1, "data", data));
        }
        if (path.equals("/payment/coupons/receive")) {
            String[] coupon = ours ? find(coupons, form.get("campaign_id")) : null;
            if (coupon == null) {
                return reply(map("xsta", 0, "msg", "优惠券不存在"));
            }
            if (!usersOf(coupon[0]).add(uid)) {
                return reply(map("xsta", 0, "msg", "您已领取过该优惠券"));
            }
            return reply(map("xsta", 1, "msg", "领取成功：" + coupon[1]));
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse logout(String username) {
        if (username == null || username.trim().isEmpty()) {
            return reply(map("loginOutCode", "fail", "message", "用户名不能为空",
                    "data", map("message", "用户名不能为空")));
        }
        return reply(map("loginOutCode", "success", "message", username + " 已注销"));
    }

    private Map<String, String> codesOf(String giftId) {
        if (!giftCodes.containsKey(giftId)) {
            giftCodes.put(giftId, new HashMap<String, String>());
        }
        return giftCodes.get(giftId);
    }

    private Set<String> usersOf(String couponId) {
        if (!couponUsers.containsKey(couponId)) {
            couponUsers.put(couponId, new HashSet<String>());
        }
        return couponUsers.get(couponId);
    }

    private static String[] find(List<String[]> rows, String id) {
        for (String[] row : rows) {
            if (row[0].equals(id)) {
                return row;
            }
        }
        return null;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static MockResponse reply(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Gson().toJson(body));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<String, String>();
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }
}
