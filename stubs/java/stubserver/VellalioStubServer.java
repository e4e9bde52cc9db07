// Stand-in for the vellalio SDK's sign-in server (not rebuilt): it answers the requests of the SDK's jobs, each body
// signed and AES-encrypted as the SDK's EncryptInterceptor does, each reply {code,msg,time,data} encrypted as its
// converter reads it, with the keys of res/values/vellalio_settings.xml; accounts, sessions and roles live in memory.
package stubserver;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class VellalioStubServer extends Dispatcher {
    private static final ObjectMapper json = new ObjectMapper();
    private final SecretKeySpec aesKey;
    private final String appKey;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Map<String, Object>> roles = new HashMap<>();
    private final List<Object> startups = new ArrayList<>();

    private static class Account {
        final int id;
        final String username;
        String password;
        String mobile;
        String realname;
        String idcard;

        Account(int id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
        }
    }

    public VellalioStubServer(Context context) {
        aesKey = new SecretKeySpec(setting(context, "vellalio_aes_key").getBytes(StandardCharsets.UTF_8), "AES");
        appKey = setting(context, "vellalio_app_key");
    }

    static String setting(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    /** Opens an account, as the site's own sign-up would. */
    public synchronized void addUser(String username, String password) {
        accounts.put(username, new Account(10000 + accounts.size() + 1, username, password));
    }

    /** Channel ids of the start-up reports received. */
    public synchronized List<Object> startups() {
        return new ArrayList<>(startups);
    }

    public synchronized boolean hasSession(String token) {
        return sessions.containsKey(token);
    }

    /** The stored role, or null. */
    public synchronized Map<String, Object> role(String username, String serverId, String roleId) {
        return roles.get(username + "/" + serverId + "/" + roleId);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        Map<String, Object> req = decrypt(aesKey, request);
        if (req == null) {
            return new MockResponse().setResponseCode(400);
        }
        if (!sign(req, appKey).equals(req.get("sign"))) {
            return reply(0, "签名错误", "");
        }
        String path = request.getPath().replaceFirst("^/", "");
        switch (path) {
            case "v1.startup/index.html":
                startups.add(req.get("channel_id"));
                return reply(1, "ok", "");
            case "v2.config/getconfig":
                return reply(1, "ok", map("qqLogin", qqLogin ? 1 : 0, "wxLogin", 0, "wx_apppid", ""));
            case "v1.login/index.html":
                return login(req);
            case "v1.login/logout.html":
            case "v2.user/userinfo":
            case "v1.is_identity/isVerified.html":
            case "v1.Is_Identity/isLoginPopup.html":
            case "v2.user/personalIdentity":
            case "v1.is_identity/verifyInfo.html":
            case "v1.role/add.html":
            case "v1.role/update.html":
                Account account = sessions.get(String.valueOf(req.get("token")));
                return account == null ? reply(0, "登录已失效，请重新登录", "") : session(path, req, account);
            default:
                MockResponse login = loginScreens(path, req);
                return login != null ? login : floatCentre(path, req);
        }
    }

    // ---- vellalio start and login screens: notice, agreements, registration, SMS codes, forgotten password, bind
    // phone, token check, QQ login ----
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Account> resetTokens = new HashMap<>();
    private String[] notice;
    private boolean qqLogin;
    private boolean bindPhone;

    /** The game notice that the server hands out after start-up (none until set). */
    public synchronized void setNotice(String title, String content) {
        notice = new String[]{title, content};
    }

    /** Turns on QQ login in the client settings. */
    public synchronized void openQqLogin() {
        qqLogin = true;
    }

    /** Asks each account without a phone to bind one after login. */
    public synchronized void askToBindPhone() {
        bindPhone = true;
    }

    /** The last code texted to a phone, as its owner reads it. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Opens an account with its phone bound. */
    public synchronized void addUser(String username, String password, String mobile) {
        addUser(username, password);
        accounts.get(username).mobile = mobile;
    }

    public synchronized String mobile(String username) {
        Account account = accounts.get(username);
        return account == null ? null : account.mobile;
    }

    private MockResponse loginScreens(String path, Map<String, Object> req) {
        String phone = String.valueOf(req.containsKey("mobile") ? req.get("mobile") : req.get("phone"));
        Account session = sessions.get(String.valueOf(req.get("token")));
        switch (path) {
            case "v1.game_notify/index.html":
                return reply(1, "ok", notice == null ? map() : map("title", notice[0], "content", notice[1]));
            case "v2.privacy/privacy":
                return reply(1, "ok", map("userAgreement", "<b>用户协议</b><br />您注册即同意本协议。",
                        "privacyAgreement", "<b>隐私政策</b><br />我们只为登录保存您的账号。",
                        "preventing", "<b>防沉迷说明</b><br />未成年人每日游戏时间受限。"));
            case "v1.send_sms/index.html":
            case "v2.forget/resetPwdSendCode":
            case "v2.user/getBindPhoneCode":
                if (!phone.matches("1\\d{10}")) {
                    return reply(0, "手机号格式不正确", "");
                }
                List<Object> owners = new ArrayList<>();
                for (Account a : accounts.values()) {
                    if (phone.equals(a.mobile)) {
                        owners.add(map("id", String.valueOf(a.id), "username", a.username));
                    }
                }
                if (path.startsWith("v2.forget") && owners.isEmpty()) {
                    return reply(0, "该手机号未绑定账号", "");
                }
                if (!path.startsWith("v2.forget") && !owners.isEmpty()) {
                    return reply(0, "该手机号已绑定账号", "");
                }
                if (path.startsWith("v2.user") && session == null) {
                    return reply(0, "登录已失效，请重新登录", "");
                }
                smsCodes.put(phone, String.format(Locale.ROOT, "%06d", (int) (Math.random() * 1000000)));
                return reply(1, "短信已发送", path.startsWith("v2.forget") ? map("userEntity", owners) : "");
            case "v1.register/index.html":
                boolean byPhone = "mobile".equals(req.get("type"));
                String username = String.valueOf(req.get("username"));
                if (byPhone ? !codeMatches(username, req.get("smsCode")) : !username.matches("[A-Za-z0-9]{6,11}")) {
                    return reply(0, byPhone ? "验证码错误" : "账号须为6-11位字母或数字", "");
                }
                if (accounts.containsKey(username)) {
                    return reply(0, "该账号已被注册", "");
                }
                addUser(username, String.valueOf(req.get("password")), byPhone ? username : null);
                return login(req);
            case "v2.forget/resetPwdCheckCode":
                if (!codeMatches(phone, req.get("code"))) {
                    return reply(0, "验证码错误", "");
                }
                for (Account a : accounts.values()) {
                    if (phone.equals(a.mobile) && String.valueOf(a.id).equals(String.valueOf(req.get("userId")))) {
                        String checkToken = UUID.randomUUID().toString();
                        resetTokens.put(checkToken, a);
                        return reply(1, "ok", map("checkToken", checkToken));
                    }
                }
                return reply(0, "账号不存在", "");
            case "v2.forget/forgetPwdToReset":
                Account reset = resetTokens.get(String.valueOf(req.get("checkToken")));
                if (reset == null || !String.valueOf(req.get("password")).equals(req.get("rePassword"))) {
                    return reply(0, reset == null ? "验证已失效" : "两次密码不一致", "");
                }
                resetTokens.remove(String.valueOf(req.get("checkToken")));
                reset.password = String.valueOf(req.get("password"));
                return reply(1, "ok", "");
            case "v2.user/bindPhone":
                if (session == null || !codeMatches(phone, req.get("code"))) {
                    return reply(0, session == null ? "登录已失效，请重新登录" : "验证码错误", "");
                }
                session.mobile = phone;
                return reply(1, "绑定成功", "");
            case "v1.login/checkToken.html":
                return session == null ? reply(0, "登录已失效，请重新登录", "") : reply(1, "ok", "");
            case "v1.login/third":
                String qqUser = "qq_" + req.get("username");
                if (!accounts.containsKey(qqUser)) {
                    addUser(qqUser, UUID.randomUUID().toString());
                }
                req.put("password", accounts.get(qqUser).password);
                req.put("username", qqUser);
                return login(req);
            default:
                return null;
        }
    }

    /** A code is good once: for the phone it was texted to. */
    private boolean codeMatches(String phone, Object code) {
        boolean ok = code != null && String.valueOf(code).equals(smsCodes.get(phone));
        if (ok) {
            smsCodes.remove(phone);
        }
        return ok;
    }
    // ---- end of the start and login screens ----

    private MockResponse session(String path, Map<String, Object> req, Account account) {
        boolean verified = account.realname != null;
        switch (path) {
            case "v1.login/logout.html":
                sessions.remove(String.valueOf(req.get("token")));
                return reply(1, "ok", "");
            case "v2.user/userinfo":
                return reply(1, "ok", map("userInfo", map("mobile", account.mobile == null ? "" : account.mobile, "isVisitor", "0",
                        "realName", account.realname, "idCard", account.idcard), "bindMobile", bindPhone ? 1 : 0,
                        "systemMessageCount", MESSAGES - centre(account.username).read.size()));
            case "v1.is_identity/isVerified.html":
                return reply(1, "ok", map("isVerified", verified ? 1 : 0));
            case "v1.Is_Identity/isLoginPopup.html":
                return reply(1, "ok", map("isLoginPopup", verified ? 0 : 2));
            case "v2.user/personalIdentity":
                return certify(account, String.valueOf(req.get("realname")), String.valueOf(req.get("idcard")));
            case "v1.is_identity/verifyInfo.html":
                return verifyInfo(account);
            default:
                String key = account.username + "/" + req.get("serverId") + "/" + req.get("roleId");
                boolean add = path.endsWith("add.html");
                if (add == roles.containsKey(key)) {
                    return reply(0, add ? "角色已存在" : "角色不存在", "");
                }
                roles.put(key, req);
                return reply(1, "ok", "");
        }
    }

    // ---- vellalio float centre and pay: pay orders, coins, gifts, vouchers, orders, messages, service, password and
    // phone rebind; kept per user, lists paged by page number, every order unpaid until a test calls setPaid ----
    private static final String[][] GIFTS = {
            {"1", "新手礼包", "钻石x100，金币x5000", "角色创建即可领取", "2099-12-31 23:59:59", "1"},
            {"2", "VIP礼包", "钻石x500", "充值满30元可领取", "2099-12-31 23:59:59", "0"},
            {"3", "开服礼包", "金币x2000", "开服期间可领取", "2020-01-31 23:59:59", "1"}};
    /** id, name, money, minimum order, exchange code (coupons with a code are not listed in the voucher centre). */
    private static final Object[][] COUPONS = {
            {1, "满6减3", 3, 6, ""}, {2, "满30减10", 10, 30, ""}, {3, "无门槛2元", 2, 0, ""}, {4, "兑换专享8元", 8, 10, "WELCOME8"}};
    private static final String[][] ISSUES = {
            {"充值未到账怎么办？", "请在订单中查看状态，未支付的订单可以取消后重新下单。"},
            {"如何修改密码？", "在个人中心选择修改密码，输入原密码和新密码即可。"},
            {"如何换绑手机？", "在个人中心选择绑定手机，验证原手机后绑定新手机。"}};
    private static final int MESSAGES = 12;
    private final Map<String, Centre> centres = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> giftsLeft = new HashMap<>();
    private int lastOrder = 100000;
    private int lastVoucher;
    private double discount = 1;
    private final List<Object> offeredPayTypes = new ArrayList<>();

    private static class Order {
        String id;
        String username;
        String beneficiary;
        String type;
        double money;
        double coins;
        int voucher;
        String payType;
        int status;
        String time;
    }

    /** One user's coins, coin log, vouchers, gift codes, read messages and the codes of a phone rebind. */
    private static class Centre {
        double coins;
        final List<Object[]> coinLog = new ArrayList<>();
        final List<Object[]> vouchers = new ArrayList<>();
        final Map<String, String[]> gifts = new LinkedHashMap<>();
        final List<String> read = new ArrayList<>();
        String unbindToken;
    }

    private Centre centre(String username) {
        return centres.computeIfAbsent(username, u -> new Centre());
    }

    /** Sets a user's platform coin balance, as the site's back office would. */
    public synchronized void setCoins(String username, double coins) {
        centre(username).coins = coins;
    }

    public synchronized double coins(String username) {
        return centre(username).coins;
    }

    /** The platform's discount on game orders (0.9 = 10% off), taken after the voucher and before the coins. */
    public synchronized void setDiscount(double discount) {
        this.discount = discount;
    }

    /** Offers one more pay method on game orders, listed before the others (so the pay screen picks it first). */
    public synchronized void offerPayType(String payType, String payName) {
        offeredPayTypes.add(0, map("payType", payType, "payName", payName));
    }

    /** Grants a voucher of the catalogue (COUPONS id) to a user, as the site's back office would. */
    public synchronized void giveVoucher(String username, int couponId) {
        centre(username).vouchers.add(new Object[]{++lastVoucher, couponId, "1", now()});
    }

    public synchronized boolean hasPassword(String username, String password) {
        return accounts.get(username).password.equals(password);
    }

    /** The ids of the orders a user placed, oldest first. */
    public synchronized List<String> orders(String username) {
        List<String> ids = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.username.equals(username)) {
                ids.add(order.id);
            }
        }
        return ids;
    }

    /** What the order is paid by outside (its amount, voucher and coins left out), or null. */
    public synchronized String payType(String orderId) {
        return orders.containsKey(orderId) ? orders.get(orderId).payType : null;
    }

    /** The pay provider reports the order paid: coins and voucher are taken, a coin recharge is credited. */
    public synchronized void setPaid(String orderId) {
        settle(orders.get(orderId));
    }

    private void settle(Order order) {
        order.status = 1;
        Centre payer = centre(order.username);
        payer.coins -= order.coins;
        if (order.coins > 0) {
            payer.coinLog.add(new Object[]{order.id, "2", -order.coins, order.time});
        }
        for (Object[] voucher : payer.vouchers) {
            if (voucher[0].equals(order.voucher)) {
                voucher[2] = "2";
            }
        }
        if ("2".equals(order.type)) {
            centre(order.beneficiary).coins += order.money;
            centre(order.beneficiary).coinLog.add(new Object[]{order.id, "1", order.money, order.time});
        }
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new java.util.Date());
    }

    private static int number(Object value) {
        return (int) Double.parseDouble(String.valueOf(value));
    }

    /** Page page of items, ten or pageSize a page; lastPage is at least 1. */
    private static Map<String, Object> page(List<Object> items, Map<String, Object> req) {
        int size = req.get("pageSize") == null ? 10 : number(req.get("pageSize"));
        int page = Math.max(1, number(req.get("page")));
        int from = Math.min(items.size(), (page - 1) * size);
        return map("lastPage", Math.max(1, (items.size() + size - 1) / size),
                "data", items.subList(from, Math.min(items.size(), from + size)));
    }

    private MockResponse floatCentre(String path, Map<String, Object> req) {
        Account account = sessions.get(String.valueOf(req.get("token")));
        if (account == null) {
            return new MockResponse().setResponseCode(404);
        }
        Centre centre = centre(account.username);
        List<Object> items = new ArrayList<>();
        switch (path) {
            case "v1.Is_Identity/isPayPopup.html":
                return reply(1, "ok", map("isPayPopup", 0));
            case "v2.order/getPayInfo":
                for (Object[] v : centre.vouchers) {
                    if ("1".equals(v[2])) {
                        Object[] c = COUPONS[(int) v[1] - 1];
                        items.add(map("id", v[0], "money", c[2], "minMoney", c[3], "name", c[1], "gameName", "全部游戏",
                                "endTime", "2099-12-31"));
                    }
                }
                List<Object> payTypes = new ArrayList<>(List.of(map("payType", "coinpay", "payName", "平台币")));
                payTypes.addAll(offeredPayTypes);
                payTypes.addAll(List.of(map("payType", "wx-wap", "payName", "微信支付"), map("payType", "old-zfb-wap", "payName", "支付宝")));
                return reply(1, "ok", map("payTypeList", payTypes,
                        "platformEntity", map("amount", String.valueOf(centre.coins), "discount", String.valueOf(discount),
                                "discountStr", discount < 1 ? Math.round(discount * 100) / 10.0 + "折" : ""),
                        "payVoucherEntity", items));
            case "v1.pay/index.html":
            case "v2.coin/pay":
                return order(path, req, account, centre);
            case "v1.pay/querypay.html":
                Order order = orders.get(String.valueOf(req.get("orderId")));
                return order == null ? reply(0, "订单不存在", "") : reply(1, "ok", map("status", String.valueOf(order.status)));
            case "v1.member_coin/getCoin":
                return reply(1, "ok", map("amount", String.valueOf(centre.coins)));
            case "v2.coin/payType":
                return reply(1, "ok", List.of(map("payType", "wx-wap", "payName", "微信支付"),
                        map("payType", "old-zfb-wap", "payName", "支付宝")));
            case "v2.order/getMemberCoinList":
                String kind = String.valueOf(req.get("type"));
                for (int i = centre.coinLog.size() - 1; i >= 0; i--) {
                    Object[] e = centre.coinLog.get(i);
                    if (("0".equals(kind) || kind.equals(e[1])) && String.valueOf(e[3]).startsWith(String.valueOf(req.get("month")))) {
                        items.add(map("gameName", "示例游戏", "createTime", e[3], "amount", String.valueOf(e[2]), "orderId", e[0],
                                "typeStr", "1".equals(e[1]) ? "充值" : "消费", "logo", ""));
                    }
                }
                return reply(1, "ok", page(items, req));
            case "v2.order/orderList":
                for (Order o : orders.values()) {
                    if (o.username.equals(account.username) && o.type.equals(String.valueOf(req.get("type")))
                            && o.time.startsWith(String.valueOf(req.get("month")))) {
                        items.add(0, orderMap(o));
                    }
                }
                return reply(1, "ok", page(items, req));
            case "v2.order/orderInfo":
            case "v2.order/cancelOrder":
                Order mine = orders.get(String.valueOf(req.get("orderId")));
                if (mine == null || !mine.username.equals(account.username)) {
                    return reply(0, "订单不存在", "");
                }
                if (path.endsWith("orderInfo")) {
                    Map<String, Object> info = orderMap(mine);
                    info.put("cpStatusStr", mine.status == 1 ? "已发货" : "未发货");
                    return reply(1, "ok", info);
                }
                if (mine.status != 0) {
                    return reply(0, "只有未支付的订单可以取消", "");
                }
                mine.status = 2;
                return reply(1, "ok", "");
            case "v2.Gift/giftList":
                for (String[] g : GIFTS) {
                    int left = giftsLeft.getOrDefault(g[0], 100);
                    items.add(map("id", g[0], "title", g[1], "content", g[2], "description", g[3], "consumeStr", "",
                            "endTime", g[4], "percent", String.valueOf(left), "eligibility", Integer.parseInt(g[5]),
                            "status", centre.gifts.containsKey(g[0]) ? "2" : "1", "iconUrl", ""));
                }
                return reply(1, "ok", page(items, req));
            case "v2.Gift/giftPack":
                String giftId = String.valueOf(req.get("id"));
                for (String[] g : GIFTS) {
                    if (g[0].equals(giftId)) {
                        if (centre.gifts.containsKey(giftId) || "0".equals(g[5]) || g[4].compareTo(now()) < 0) {
                            return reply(0, centre.gifts.containsKey(giftId) ? "已领取过该礼包" : "暂不符合领取条件", "");
                        }
                        String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase(Locale.ROOT);
                        centre.gifts.put(giftId, new String[]{code, now()});
                        giftsLeft.put(giftId, giftsLeft.getOrDefault(giftId, 100) - 1);
                        return reply(1, "ok", map("code", code));
                    }
                }
                return reply(0, "礼包不存在", "");
            case "v2.Gift/getMyGiftList":
                for (String[] g : GIFTS) {
                    String[] got = centre.gifts.get(g[0]);
                    if (got != null && (g[4].compareTo(now()) >= 0) == "1".equals(String.valueOf(req.get("type")))) {
                        items.add(map("title", g[1], "content", g[2], "description", g[3], "endTime", g[4], "code", got[0],
                                "updateTime", got[1], "iconUrl", ""));
                    }
                }
                return reply(1, "ok", page(items, req));
            case "v2.coupon/getcoupon":
                for (Object[] c : COUPONS) {
                    if (String.valueOf(c[4]).isEmpty()) {
                        items.add(map("id", c[0], "name", c[1], "content", "全部游戏可用", "money", c[2], "min_money", c[3],
                                "type_id", 1, "start_time", "2024-01-01", "end_time", "2099-12-31", "coupon_end_time", "2099-12-31",
                                "percentage", 100, "game_name", "全部游戏", "receive", hasVoucher(centre, (int) c[0]) ? 2 : 1, "code", ""));
                    }
                }
                return reply(1, "ok", page(items, req));
            case "v2.coupon/receiveCoupon":
            case "v2.coupon/exchangeCoupon":
                boolean byCode = path.endsWith("exchangeCoupon");
                for (Object[] c : COUPONS) {
                    if (byCode ? !String.valueOf(c[4]).isEmpty() && c[4].equals(req.get("code"))
                            : String.valueOf(c[0]).equals(String.valueOf(req.get("id"))) && String.valueOf(c[4]).isEmpty()) {
                        if (hasVoucher(centre, (int) c[0])) {
                            return reply(0, "已领取过该代金券", "");
                        }
                        giveVoucher(account.username, (int) c[0]);
                        return reply(1, "领取成功", "");
                    }
                }
                return reply(0, byCode ? "兑换码无效" : "代金券不存在", "");
            case "v2.coupon/getMyCoupon":
                for (Object[] v : centre.vouchers) {
                    if (v[2].equals(String.valueOf(req.get("typeId")))) {
                        Object[] c = COUPONS[(int) v[1] - 1];
                        items.add(map("id", v[0], "coupon_id", c[0], "name", c[1], "content", "全部游戏可用", "money", c[2],
                                "min_money", c[3], "type_id", 1, "start_time", "2024-01-01", "end_time", "2099-12-31",
                                "coupon_end_time", "2099-12-31", "use_time", v[3], "game_name", "全部游戏", "code", ""));
                    }
                }
                return reply(1, "ok", page(items, req));
            case "v2.system_message/getMessageList":
                for (int i = MESSAGES; i >= 1; i--) {
                    items.add(map("id", String.valueOf(i), "title", "系统消息 " + i, "time", "2024-01-" + (10 + i),
                            "isRead", centre.read.contains(String.valueOf(i)) ? 1 : 0));
                }
                return reply(1, "ok", page(items, req));
            case "v2.system_message/getMessageDetail":
                String id = String.valueOf(req.get("id"));
                if (!centre.read.contains(id)) {
                    centre.read.add(id);
                }
                return reply(1, "ok", map("title", "系统消息 " + id, "content", "这是第 " + id + " 条系统消息。", "time", "2024-01-" + (10 + number(id))));
            case "v2.system_message/read":
                for (int i = 1; i <= MESSAGES; i++) {
                    if (!centre.read.contains(String.valueOf(i))) {
                        centre.read.add(String.valueOf(i));
                    }
                }
                return reply(1, "ok", "");
            case "v2.user/problem":
                for (String[] issue : ISSUES) {
                    items.add(map("title", issue[0], "content", issue[1]));
                }
                return reply(1, "ok", page(items, req));
            case "v2.user/updatePwd":
                if (!account.password.equals(req.get("oldPassword"))) {
                    return reply(0, "原密码错误", "");
                }
                if (!String.valueOf(req.get("newPassword")).equals(req.get("rePassword"))) {
                    return reply(0, "两次密码不一致", "");
                }
                account.password = String.valueOf(req.get("newPassword"));
                return reply(1, "修改成功", "");
            case "v2.user/unbindingPhoneCode":
                if (account.mobile == null) {
                    return reply(0, "未绑定手机", "");
                }
                smsCodes.put(account.mobile, String.format(Locale.ROOT, "%06d", (int) (Math.random() * 1000000)));
                return reply(1, "短信已发送", "");
            case "v2.user/checkUnbindingPhoneCode":
                if (account.mobile == null || !codeMatches(account.mobile, req.get("code"))) {
                    return reply(0, "验证码错误", "");
                }
                centre.unbindToken = UUID.randomUUID().toString();
                return reply(1, "ok", map("checkToken", centre.unbindToken));
            case "v2.user/unbindingPhone":
                String phone = String.valueOf(req.get("phone"));
                if (centre.unbindToken == null || !centre.unbindToken.equals(req.get("checkToken")) || !codeMatches(phone, req.get("code"))) {
                    return reply(0, "验证码错误", "");
                }
                centre.unbindToken = null;
                account.mobile = phone;
                return reply(1, "换绑成功", "");
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private static boolean hasVoucher(Centre centre, int couponId) {
        for (Object[] v : centre.vouchers) {
            if (v[1].equals(couponId)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> orderMap(Order o) {
        String[] states = {"未支付", "已支付", "已取消"};
        return map("amount", String.valueOf(o.money), "statusStr", states[o.status], "create_time", o.time,
                "paytype", o.payType, "payTypeStr", o.payType.contains("wx") ? "微信支付" : o.payType.contains("zfb") ? "支付宝" : "平台币",
                "game_name", "示例游戏", "logo_img", "", "orderid", o.id, "status", o.status, "gameid", 2001);
    }

    /**
     * A game order (money less the voucher, then the coins given) or a coin recharge (for this account, or by name for
     * another); paid at once when nothing is left to pay outside, else unpaid with the pay page of its pay type.
     */
    private MockResponse order(String path, Map<String, Object> req, Account account, Centre centre) {
        Order order = new Order();
        order.id = String.valueOf(++lastOrder);
        order.username = account.username;
        order.time = now();
        String payType = String.valueOf(req.get(path.startsWith("v1") ? "paytype" : "payType"));
        if (path.startsWith("v2")) {
            order.type = "2";
            order.money = Double.parseDouble(String.valueOf(req.get("amount")));
            order.beneficiary = "2".equals(String.valueOf(req.get("accountType"))) ? String.valueOf(req.get("username")) : account.username;
            if (!accounts.containsKey(order.beneficiary) || order.money <= 0) {
                return reply(0, order.money <= 0 ? "请输入充值金额" : "充值账号不存在", "");
            }
        } else {
            order.type = "1";
            order.money = Double.parseDouble(String.valueOf(req.get("money")));
            double rest = order.money;
            order.voucher = req.get("couponMemberId") == null ? 0 : number(req.get("couponMemberId"));
            for (Object[] v : centre.vouchers) {
                if (v[0].equals(order.voucher)) {
                    Object[] c = COUPONS[(int) v[1] - 1];
                    if (!"1".equals(v[2]) || rest < (int) c[3]) {
                        return reply(0, "代金券不可用", "");
                    }
                    rest = Math.max(0, rest - (int) c[2]);
                }
            }
            rest = Math.round(rest * discount * 100) / 100.0;
            order.coins = payType.startsWith("coin") ? Math.min(rest, centre.coins) : 0;
            rest -= order.coins;
            payType = rest > 0 ? payType.replaceFirst("^(coin|mix)-", "") : payType;
            if (rest > 0 && (payType.equals("coinpay") || payType.equals("coupon"))) {
                return reply(0, "余额不足", "");
            }
            order.payType = payType;
            orders.put(order.id, order);
            if (rest <= 0) {
                settle(order);
                return reply(1, "ok", map("orderId", order.id, "payStatus", 1));
            }
        }
        order.payType = payType;
        orders.put(order.id, order);
        Map<String, Object> page = map("mwebUrl", "http://127.0.0.1:18802/h5pay/" + order.id, "referer", "http://127.0.0.1:18802/");
        return reply(1, "ok", map("orderId", order.id, "payStatus", 0, "alipayParam", page, "wxpayh5", page, "mxwxxcx", page,
                "ybzfbh5Param", page));
    }

    private MockResponse login(Map<String, Object> req) {
        Account account = accounts.get(String.valueOf(req.get("username")));
        if (account == null || !account.password.equals(req.get("password"))) {
            return reply(0, "用户名或密码错误", "");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return reply(1, "ok", map("username", account.username, "subUsername", String.valueOf(account.id),
                "token", token, "offlinetime", 0));
    }

    /** Takes a name and an 18-digit resident id whose last character is its ISO 7064 check digit. */
    private MockResponse certify(Account account, String realname, String idcard) {
        if (realname.trim().isEmpty() || !idcard.matches("\\d{17}[\\dX]")) {
            return reply(0, "姓名或身份证号不正确", "");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if ("10X98765432".charAt(sum % 11) != idcard.charAt(17)) {
            return reply(0, "身份证号不正确", "");
        }
        account.realname = realname;
        account.idcard = idcard;
        return reply(1, "认证成功", "");
    }

    private MockResponse verifyInfo(Account account) {
        if (account.realname == null) {
            return reply(1, "ok", map("is_verified", "0"));
        }
        String id = account.idcard;
        LocalDate birthday = LocalDate.of(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)),
                Integer.parseInt(id.substring(12, 14)));
        return reply(1, "ok", map("age", String.valueOf(Period.between(birthday, LocalDate.now()).getYears()),
                "birthday", birthday.toString(), "idcard", id, "sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女",
                "is_verified", "1", "realname", account.realname));
    }

    /** The request's JSON, AES-decrypted from its Base64 body (sorted by key), or null if it is not that. */
    static Map<String, Object> decrypt(SecretKeySpec aesKey, RecordedRequest request) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            return json.readValue(cipher.doFinal(Base64.getDecoder().decode(request.getBody().readUtf8())), TreeMap.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 of the sorted key=value pairs (sign left out) and the app key, lower-cased. */
    static String sign(Map<String, Object> req, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : req.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    sb.append(appKey).toString().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private MockResponse reply(int code, String msg, Object data) {
        return reply(aesKey, code, msg, data);
    }

    /** {code, msg, time, data} as JSON, AES-encrypted, in Base64. */
    static MockResponse reply(SecretKeySpec aesKey, int code, String msg, Object data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] body = cipher.doFinal(json.writeValueAsBytes(map("code", code, "msg", msg,
                    "time", String.valueOf(System.currentTimeMillis() / 1000), "data", data)));
            return new MockResponse().setBody(Base64.getEncoder().encodeToString(body));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
