// Stand-in for the ixtero SDK's own backend (sign-in, config and billing service; not rebuilt): a mockwebserver
// Dispatcher that speaks its batch protocol and computes each reply from the request. It keeps apps (id, key and
// back-office config), signed-in sessions, the commands it accepted (logs, roles, real names) and paid orders; an
// order is unpaid unless a test calls setPaid. Its RSA private key is the stand-in's own; the setting
// ixtero_rsa_public_key holds the public half.
package stubserver;

import android.util.Base64;

import com.ixtero.framework.utils.MD5Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class IxteroStubServer extends Dispatcher {
    public static final int OK = 1;
    public static final int BAD_SIGN = 10001;
    public static final int UNKNOWN_APP = 10002;
    public static final int NOT_SIGNED_IN = 10003;
    public static final int UNKNOWN_CMD = 10004;
    public static final int BAD_PARAMS = 10005;

    private static final String PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQC8mSj/udJq9PRqV7OMXS0azvLSdVxCnVbt5tCoUFy1MIC6E83G5S1Nloy2dWqE//7wmIrqRmSoOeSKj7ULhuCKkY+xjmLHIcymVHKfXQqyu6cYaWlUcD+sevO/H7slE3hHLT9qKUUOlirL84ImwJ+WJ3YaB0ivuMCjZiUK36hqzaENE5msUxWmZT96dPXpJz3lI/C1cROxW7dsYANm/LsXmASCBoL3BQu7jN0fBl6am3jeu+XMSgNgSChZ0mvMGxZIBcO6zmk7bz+1bREYKUT5fOSIcky3sgVYaBuIEmynEe+QwB3A7qykhmXj7ch0wxjmZxFjMu9UkGhDRada6gjjAgMBAAECggEAUTp8LIwZowRmosisJcfZzeKVNezjNDO1BZj0hJG8JDPENaCi78e0N+cgKtOucaMaaACjUBzKbKQmmUEk3laUrkncREKJq6+Uh4z2o0m8+lcVNE/uVDZWTlDUW5xsi57znmBQIEavHgWyYA48n7k14sOTO8moVjqyCY5MZP8IeBriQMaFzl1Xkm5KzytQVzSxbYwUfai/mrLr2ocGO5JgO+/UbCmVLaqshwLwVlXVuOyZkjxZAL9AgIQZtegeAczExTZ+/Cqdo3dFQsumA/Aj13Zk+3eY/fm8lQdXAI3JnJdh/8S5+g002UmjAek0g8l6Rqg4SV0uL6dEAtjGVC1QTQKBgQD963Br0V6TT27eLsJQBH4dETNgwal9onLbytdDuCZU6Bncj3+44cvImLuQRvH2RbyO+6S2PoF3ggiOZXTFni1jLPd9uIbjbPszlsDUwqYezUELvnMu42p0BDpzBaeXFCqC42OJBrMyk8XC7mwe/Zrb7VVyCFYo7KvuYp4Q/I0zFwKBgQC+JLfykIQTQjVHgvBiSyeYtx8OhPY95OnANI+REJ1c5movsVplSpgtYGnQaaXlMFl6kKnJkjKqjWbt3rWda0WlVp8rn9DHELPFpjZvC5lcv12x1jsGgaCQ6xTwZlS9TzyQRN/gtYqvpeaA6Dxjzqs0od7IsWK59shi6Z8sgDjoFQKBgQCo6BO5dOWvojhCzeHuLn7hwQ5nP4wKiaRT9sNpRbch5d9GK6KvjmvrfUXPfJH523vJtTVlEYE3yST97BlYV5cjkMb1N2lrIZScRZzyKqUseibZtA+U0ix/Dkz/NHS99+krdi1A+lb7vvbfa5A6sUJxJ5geKdN+l6jrA2jYLdeTcwKBgBOZ7WyQAU2K8bshgG5hmP9hQU5Z3pia1I3/3RzzPYWqKyAnhE4U1oM3ATF+8p8h0NeVuisRay+xy/6Rit9jg5Z7y4TPwNIEosOpUss3wuOQxrPihcsx6b+GvG3b3rh1RqUItJuRm25oB88aIb+YOoX+edzujGLnUdkAhGwt+6/RAoGBAMuV2UEEXuioeNrte0No+4rJG6muHEVrsTlzh/X92UjwUT1sHw7AxykgT5FDgh+DFV1g1VTlglGk2rfkKX75pHc67nWoGiLVnbfDg86pOYIUT/Kyze+UVBriJWKMslndfKKvVY2z/ZWzvJ0LVRfLl4b/ozmAwJNQ4h7RytrobnpU";

    /** An app of the back office: its id, its key for signing, and the settings its config (802) carries. */
    public static class App {
        public final long id;
        public final String key;
        public String serviceQq = "800800";
        public String servicePhone = "400-800-8000";
        public int fcmState;
        /** Pay: the pay types its config offers, the rate of every order (10 = full price), the pay type the server
         * answers for each one the SDK asks for (the same if none is set), and the trade type of the wallet pay data
         * (torvovio, pay types 23/24): "1" H5 page, "2" wallet link, "3" SDK. */
        public int[] payTypes = {2, 13, 108, 109};
        public double payRate = 10;
        public final Map<Integer, Integer> payTypeAnswers = new ConcurrentHashMap<>();
        public String walletPayType = "3";
        public int redEnvelopeOpen;
        /** union: the game is not open yet (appopentimeclose 1) and opens at openTime; SEM reports (850) are
         * taken only while isReportLog is 1. */
        public int openTimeClose;
        public String openTime = "";
        public int isReportLog;
        /** login: the login pages in their order (1 box app, 2 password, 3 sms), the guest account offered to a
         * device without a session, real name asked after sign-in (1 or 2), the one-click business id. */
        public String loginModeSort = "2,3,1";
        public int openAutoReg;
        public int realNameAfterLogin;
        public String netEaseBusinessId = "ixtero-quick";
        /** login: the panel offers registering an account ("1"; on for the example game's app). */
        public String accountRegister = "1";

        public App(long id, String key) {
            this.id = id;
            this.key = key;
        }
    }

    /** One command as it arrived: the command's own parameters and the request's common ones. */
    public static class Call {
        public final JSONObject command;
        public final Map<String, String> common;

        Call(JSONObject command, Map<String, String> common) {
            this.command = command;
            this.common = common;
        }
    }

    private final Map<Long, App> apps = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    /** Every command answered with code 1, in arrival order. */
    public final List<Call> calls = new CopyOnWriteArrayList<>();

    public IxteroStubServer addApp(App app) {
        apps.put(app.id, app);
        return this;
    }

    /** Signs a user in as the sign-in commands do, and returns the session token. */
    public String openSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(userId, token);
        return token;
    }

    /** Marks an order paid; only a test's own call does this. */
    public void setPaid(String orderId) {
        paidOrders.add(orderId);
        creditRecharge(orderId);
    }

    /** The commands with this cmd that were answered with code 1. */
    public List<Call> callsOf(int cmd) {
        List<Call> found = new CopyOnWriteArrayList<>();
        for (Call call : calls) {
            if (call.command.optInt("cmd") == cmd) {
                found.add(call);
            }
        }
        return found;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().startsWith("/pay/")) {
            return payPage(request);
        }
        String form = "POST".equals(request.getMethod()) ? request.getBody().readUtf8()
                : request.getRequestUrl().encodedQuery();
        Map<String, String> params = parseForm(form);
        JSONArray replies = new JSONArray();
        try {
            JSONArray commands = new JSONArray(params.containsKey("params") ? params.get("params") : "[]");
            // a command that carries its own appid (the pay orders) takes it out of the common parameters
            App app = apps.get(parseLong(params.containsKey("appid") || commands.length() == 0 ? params.get("appid")
                    : commands.getJSONObject(0).optString("appid")));
            int refusal = app == null ? UNKNOWN_APP : signOf(app, params).equals(params.get("sign")) ? OK : BAD_SIGN;
            for (int i = 0; i < commands.length(); i++) {
                JSONObject command = commands.getJSONObject(i);
                JSONObject reply = new JSONObject().put("cmd", command.optInt("cmd"));
                if (refusal != OK) {
                    answer(reply, refusal, refusal == BAD_SIGN ? "bad sign" : "unknown app", null);
                } else {
                    handle(app, command, params, request.getHeader("Host"), reply);
                    if (reply.optInt("code") == OK) {
                        calls.add(new Call(command, params));
                    }
                }
                replies.put(reply);
            }
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400).setBody("{\"message\":\"bad params\"}");
        }
        return new MockResponse().setBody(replies.toString());
    }

    private void handle(App app, JSONObject command, Map<String, String> params, String host, JSONObject reply)
            throws JSONException {
        if (isLogin(command.optInt("cmd"), command, params)) { // login
            handleLogin(app, command, params, reply);
            return;
        }
        switch (command.optInt("cmd")) {
            case 802:
                answer(reply, OK, "", configOf(app, host));
                break;
            case 901:
                boolean complete = command.has("id") && command.has("dataid") && command.has("errorlog");
                answer(reply, complete ? OK : BAD_PARAMS, complete ? "" : "id, dataid and errorlog are needed", null);
                break;
            case 902:
                boolean signedIn = isSession(command.optString("userid"), command.optString("token"));
                boolean named = !command.optString("roleid").isEmpty() || !command.optString("rolename").isEmpty();
                if (!signedIn) {
                    answer(reply, NOT_SIGNED_IN, "please sign in", null);
                } else {
                    answer(reply, named ? OK : BAD_PARAMS, named ? "" : "roleid or rolename is needed", null);
                }
                break;
            case 113:
                boolean verified = command.optString("idcard").matches("[0-9]{17}[0-9Xx]")
                        && !command.optString("name").isEmpty();
                if (!isSession(command.optString("username"), command.optString("token"))) {
                    answer(reply, NOT_SIGNED_IN, "please sign in", null);
                } else {
                    answer(reply, verified ? OK : BAD_PARAMS, verified ? "" : "name and an 18-character id card needed",
                            verified ? new JSONObject().put("state", 1).put("tip", "") : null);
                }
                break;
            case 202:
                String orderId = command.optString("orderid");
                answer(reply, OK, "", new JSONObject().put("state", paidOrders.contains(orderId) ? 1 : 0)
                        .put("money", 0).put("timestring", ""));
                break;
            case 305:
            case 206:
            case 201:
            case 2401:
            case 203:
            case 209:
            case 117:
            case 852:
                handlePay(app, command, params, host, reply);
                break;
            // union: SEM reports of the union plug-in (event_type reg, login or order, with orderid and money).
            case 850:
                boolean taken = app.isReportLog == 1 && !command.optString("event_type").isEmpty();
                answer(reply, taken ? OK : BAD_PARAMS, taken ? "" : "reports are off or event_type is missing", null);
                break;
            case 801: case 812: case 803: case 811: case 126: case 1303: case 128: // home panel and rewards
            case 10702: case 10703: case 10704: case 10705: case 10706: case 602: case 603: case 813: case 10303:
            case 10601: case 10511: case 1304: case 2402: case 2403: case 2404: case 2405: case 2406: case 2407:
            case 2408: case 2409: case 2410:
                handleHome(app, command, params, host, reply);
                break;
            default:
                answer(reply, UNKNOWN_CMD, "unknown cmd " + command.optInt("cmd"), null);
                break;
        }
    }

    /** Whether the RSA-encrypted token is the session token of that user. */
    private boolean isSession(String userId, String encryptedToken) {
        return !userId.isEmpty() && decrypt(encryptedToken).equals(sessions.get(userId));
    }

    private static void answer(JSONObject reply, int code, String message, JSONObject data) throws JSONException {
        reply.put("code", code).put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
    }

    /** The app's back-office config (802); its pages live on this server. */
    private static JSONObject configOf(App app, String host) throws JSONException {
        String pages = "http://" + host + "/pages/" + app.id + "/";
        return new JSONObject()
                .put("serviceinfo", new JSONObject().put("qq", app.serviceQq).put("phone", app.servicePhone))
                .put("idconf", new JSONObject().put("fcmstate", app.fcmState).put("fcminterval", 60) // login: real name
                        .put("realnameauth_loginafter", app.realNameAfterLogin))
                .put("license", pages + "license.html")
                .put("privacy", pages + "privacy.html")
                .put("wx_bind_user_url", pages + "wxbind.html")
                .put("red_activity_pact", pages + "redpact.html")
                .put("red_fuli_tips", 0)
                .put("redenvelopeopen", app.redEnvelopeOpen)
                .put("iscancelaccount", 1)
                .put("red_withdraw", new JSONArray().put("1").put("5").put("10"))
                .put("appboxinfo", new JSONObject().put("appboxpackagename", "com.ixtero.box").put("appboxtitle", "游戏盒子")
                        .put("appboxurl", pages + "box.apk"))
                .put("paytypes", payTypesOf(app))
                .put("appopentimeclose", app.openTimeClose).put("appopentime", app.openTime) // union
                .put("isreportlog", app.isReportLog) // union
                .put("loginmodesort", app.loginModeSort).put("isopenautoreg", app.openAutoReg) // login
                .put("loginagree", 1).put("sdkbusinessId", app.netEaseBusinessId)
                .put("is_account_register", app.accountRegister); // login
    }

    // ---- pay (ix-pay): vouchers (305), price preview (206), orders (201, 2401), platform-coin and bind-coin pay
    // (203, 209), the user's balances (117), order report flags (852), and the pay server's pages under /pay/ (the
    // order query of the torvovio pay pages). Amounts are in fen; an order is unpaid unless a test calls setPaid,
    // except one that vouchers and the app's rate bring to 0; a paid recharge order (target 2) credits its user.
    public static final int NOT_ENOUGH = 10006;

    private static class Voucher {
        final String coupon;
        final String name;
        final int value;
        final int minMoney;

        Voucher(String coupon, String name, int value, int minMoney) {
            this.coupon = coupon;
            this.name = name;
            this.value = value;
            this.minMoney = minMoney;
        }
    }

    private static class Order {
        final String userId;
        final int money;
        final int target;

        Order(String userId, int money, int target) {
            this.userId = userId;
            this.money = money;
            this.target = target;
        }
    }

    private final Map<String, List<Voucher>> vouchers = new ConcurrentHashMap<>();
    private final Map<String, int[]> balances = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    /** Gives the user a voucher worth value fen on orders of at least minMoney fen. */
    public IxteroStubServer addVoucher(String userId, String coupon, String name, int value, int minMoney) {
        vouchers.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(new Voucher(coupon, name, value,
                minMoney));
        return this;
    }

    /** The app's back-office settings, for a test to change. */
    public App app(long id) {
        return apps.get(id);
    }

    /** Sets the user's platform-coin and bind-coin balances, in fen. */
    public IxteroStubServer setBalance(String userId, int coin, int bindCoin) {
        balances.put(userId, new int[]{coin, bindCoin});
        return this;
    }

    private void creditRecharge(String orderId) {
        Order order = orders.get(orderId);
        if (order != null && order.target == 2) {
            balanceOf(order.userId)[0] += order.money;
        }
    }

    private int[] balanceOf(String userId) {
        return balances.computeIfAbsent(userId, k -> new int[2]);
    }

    private static JSONArray payTypesOf(App app) throws JSONException {
        JSONArray types = new JSONArray();
        for (int type : app.payTypes) {
            types.put(new JSONObject().put("paytype", type).put("state", 1));
        }
        return types;
    }

    /** What the user pays for money fen with that coupon: the voucher's value (if the order reaches its
     * minimum) and the app's rate are taken off. */
    private int priceOf(App app, String userId, int money, String coupon) {
        return Math.max(0, money - voucherOf(userId, coupon, money) - rateOff(app, money));
    }

    private int voucherOf(String userId, String coupon, int money) {
        for (Voucher voucher : vouchers.getOrDefault(userId, new CopyOnWriteArrayList<>())) {
            if (voucher.coupon.equals(coupon) && money >= voucher.minMoney) {
                return voucher.value;
            }
        }
        return 0;
    }

    private static int rateOff(App app, int money) {
        return (int) Math.round(money * (10 - app.payRate) / 10);
    }

    private static String yuan(int fen) {
        return new java.math.BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    private String newOrder(String userId, int money, int target) {
        String orderId = "IX" + (1000001 + orders.size());
        orders.put(orderId, new Order(userId, money, target));
        if (money == 0) {
            paidOrders.add(orderId);
        }
        return orderId;
    }

    private void handlePay(App app, JSONObject command, Map<String, String> params, String host, JSONObject reply)
            throws JSONException {
        int cmd = command.optInt("cmd");
        String userId = command.optString("userid", params.containsKey("userid") ? params.get("userid") : "");
        if (!isSession(userId, params.containsKey("token") ? params.get("token") : "")) {
            answer(reply, NOT_SIGNED_IN, "please sign in", null);
            return;
        }
        int money = command.optInt("money");
        String coupon = command.optString("coupon");
        int[] balance = balanceOf(userId);
        switch (cmd) {
            case 305:
                JSONArray list = new JSONArray();
                for (Voucher voucher : vouchers.getOrDefault(userId, new CopyOnWriteArrayList<>())) {
                    list.put(new JSONObject().put("id", list.length() + 1).put("coupon", voucher.coupon)
                            .put("couponname", voucher.name).put("describe", voucher.name)
                            .put("money", yuan(voucher.value)).put("starttime", "2026-12-01").put("endtime", "2026-12-31")
                            .put("canuse", money >= voucher.minMoney ? 1 : 0));
                }
                answer(reply, OK, "", new JSONObject().put("list", list).put("hasnext", 0).put("lastid", ""));
                break;
            case 206:
                int off = rateOff(app, money);
                int voucherOff = voucherOf(userId, coupon, money);
                answer(reply, OK, "", new JSONObject().put("money", String.valueOf(priceOf(app, userId, money, coupon)))
                        .put("total_money", String.valueOf(off + voucherOff)).put("coupon_money", String.valueOf(voucherOff))
                        .put("discount_money", String.valueOf(off)).put("discount", app.payRate).put("islimit", "0"));
                break;
            case 201:
                String orderId = newOrder(userId, priceOf(app, userId, money, coupon), command.optInt("target"));
                int asked = command.optInt("paytype");
                int payType = app.payTypeAnswers.containsKey(asked) ? app.payTypeAnswers.get(asked) : asked;
                answer(reply, OK, "", new JSONObject().put("orderid", orderId).put("paytype", payType)
                        .put("channelorderid", "CH" + orderId)
                        .put("paydata", payDataOf(app, payType, orderId, orders.get(orderId).money, host)));
                break;
            case 2401:
                String urlOrder = newOrder(userId, money, command.optInt("target"));
                answer(reply, OK, "", new JSONObject().put("url", "http://" + host + "/pay/page/" + urlOrder));
                break;
            case 203:
            case 209:
                int slot = cmd == 203 ? 0 : 1;
                int pay = priceOf(app, userId, money, coupon);
                if (balance[slot] < pay) {
                    answer(reply, NOT_ENOUGH, cmd == 203 ? "平台币余额不足" : "绑币余额不足", null);
                    break;
                }
                balance[slot] -= pay;
                String coinOrder = newOrder(userId, pay, 1);
                paidOrders.add(coinOrder);
                answer(reply, OK, "", new JSONObject().put(cmd == 203 ? "coin" : "bindcoin", yuan(balance[slot]))
                        .put("orderid", coinOrder));
                break;
            case 117:
                answer(reply, OK, "", new JSONObject().put("userid", userId).put("username", params.get("username"))
                        .put("token", sessions.get(userId)).put("coin", yuan(balance[0]))
                        .put("bindcoin", yuan(balance[1])));
                break;
            default: // 852
                String reported = command.optString("orderid");
                boolean paid = paidOrders.contains(reported);
                answer(reply, OK, "", new JSONObject().put("interval", 0).put("ispayreport", paid ? 1 : 0)
                        .put("isdelayreport", 0)
                        .put("reportmoney", paid && orders.containsKey(reported) ? orders.get(reported).money : 0));
                break;
        }
    }

    /** The pay data the SDK's presenter of that pay type reads. */
    private static String payDataOf(App app, int payType, String orderId, int money, String host) throws JSONException {
        String page = "http://" + host + "/pay/page/" + orderId;
        switch (payType) {
            case 2:
            case 41:
                return "out_trade_no=" + orderId + "&total_amount=" + yuan(money);
            case 12:
            case 13:
                return "mhtOrderNo=" + orderId + "&mhtOrderAmt=" + money;
            case 16:
            case 20:
                return new JSONObject().put("plugpackage", "com.ixtero.wxpayplugin").put("plugcode", 1)
                        .put("plugurl", "http://" + host + "/pay/plugin.apk").toString();
            case 21:
            case 42:
                return new JSONObject().put("mweb_url", page).put("host", "http://" + host).toString();
            case 23:
            case 24:
                return new JSONObject().put("order_no", orderId).put("resp_pay_type", app.walletPayType)
                        .put("pay_data", "3".equals(app.walletPayType) ? "out_trade_no=" + orderId : page).toString();
            default:
                return new JSONObject().put("url", page).toString();
        }
    }

    /** The pay server's order query (form orderNo → trade_status SUCCESS or NOTPAY) and its order pages. */
    private MockResponse payPage(RecordedRequest request) {
        String path = request.getPath();
        if (path.startsWith("/pay/query")) {
            String orderNo = parseForm(request.getBody().readUtf8()).get("orderNo");
            try {
                JSONObject answer = orders.containsKey(orderNo)
                        ? new JSONObject().put("resp_code", "0000").put("resp_msg", "").put("resp_data", new JSONObject()
                        .put("trade_status", paidOrders.contains(orderNo) ? "SUCCESS" : "NOTPAY").toString())
                        : new JSONObject().put("resp_code", "0001").put("resp_msg", "no such order");
                return new MockResponse().setBody(answer.toString());
            } catch (JSONException e) {
                return new MockResponse().setResponseCode(500);
            }
        }
        if (path.startsWith("/pay/page/")) {
            return new MockResponse().setBody("<html><body>order " + path.substring(10) + "</body></html>");
        }
        return new MockResponse().setResponseCode(404);
    }
    // ---- end of pay

    // ---- home panel and rewards (ix-home): red points (801) and feature entries (812), notices (803), activity
    // pop-ups (811), sub-account names (126), phone binding (1303), account deletion (128); welfare: coupons
    // (10702-10706), gifts (602, 603), the WeChat gift code (813), the gift box (10303), rebates (10601), coin
    // consumption (10511), members (1304); red envelopes (2402-2410) over the roles the user reported (902). Lists
    // are paged by page and pagesize; claims are kept per user and a second claim is refused.
    public static final int ALREADY = 10007;
    public static final int NOT_DONE = 10008;
    public final Map<Integer, String> redPoints = new ConcurrentHashMap<>();
    public final List<JSONObject> features = new CopyOnWriteArrayList<>();
    public final List<JSONObject> notices = new CopyOnWriteArrayList<>();
    public final List<JSONObject> coupons = new CopyOnWriteArrayList<>();
    public final List<JSONObject> gifts = new CopyOnWriteArrayList<>();
    public final List<JSONObject> rebates = new CopyOnWriteArrayList<>();
    public final List<JSONObject> redLevelTasks = new CopyOnWriteArrayList<>();
    public final List<String> redItems = new CopyOnWriteArrayList<>();
    public JSONObject enterEvent;
    public JSONObject exitEvent;
    public String redPeriod = "2026-12";
    public int createRoleMoney = 100;
    public final Set<String> deletedUsers = ConcurrentHashMap.newKeySet();
    public final Map<String, String> nicknames = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> claims = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> userLists = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> boundRoles = new ConcurrentHashMap<>();

    /** A mine-page feature that jumps by its type (actid: 2 opens the url, 8 the toolbox). */
    public IxteroStubServer addFeature(int modid, int type, String name, String url) throws JSONException {
        features.add(new JSONObject().put("modid", modid).put("name", name).put("desc", name)
                .put("actobj", new JSONObject().put("actid", type).put("url", url)));
        return this;
    }

    public IxteroStubServer addNotice(String title, String url) throws JSONException {
        notices.add(new JSONObject().put("fid", String.valueOf(notices.size() + 1)).put("title", title).put("type", 1)
                .put("time", "2026-12-01").put("url", url));
        return this;
    }

    /** kind 1 novice, 2 monthly, 3 per game; value in fen. */
    public IxteroStubServer addCoupon(int kind, int id, String name, int value) throws JSONException {
        coupons.add(new JSONObject().put("kind", kind).put("id", id).put("coupon", "c" + id).put("couponname", name)
                .put("money", yuan(value)).put("moneyleveldesc", "满" + yuan(value * 10) + "可用")
                .put("starttime", "2026-12-01").put("endtime", "2026-12-31"));
        return this;
    }

    public IxteroStubServer addGift(String gid, String name, int total) throws JSONException {
        gifts.add(new JSONObject().put("gid", gid).put("giftname", name).put("giftcontent", name + "×1")
                .put("totalnumber", total).put("leftnumber", total));
        return this;
    }

    public IxteroStubServer addRebate(String id, String name, String text) throws JSONException {
        rebates.add(new JSONObject().put("id", id).put("fanliname", name).put("fanlitxt", text));
        return this;
    }

    /** A record of the user's own: kind "consume" (10511), "member" (1304) or "withdraw" (2407, 2408). */
    public IxteroStubServer addRecord(String userId, String kind, JSONObject record) {
        listOf(userId, kind).add(record);
        return this;
    }

    /** A level task of the red-envelope activity: claimable once the bound role reaches the level. */
    public IxteroStubServer addRedLevelTask(int level, int value) throws JSONException {
        redLevelTasks.add(new JSONObject().put("type", 2).put("level", String.valueOf(level)).put("red_type", "0")
                .put("money", yuan(value)).put("money_start", yuan(value)).put("money_end", yuan(value))
                .put("desc", "角色达到" + level + "级").put("end_time", "2026-12-31"));
        return this;
    }

    public int redBalanceOf(String userId) {
        int sum = 0;
        for (JSONObject record : listOf(userId, "claim")) {
            sum += record.optInt("fen");
        }
        return sum;
    }

    private List<JSONObject> listOf(String userId, String kind) {
        return userLists.computeIfAbsent(userId + "/" + kind, k -> new CopyOnWriteArrayList<>());
    }

    /** Records the claim and answers whether it is the first. */
    private boolean claim(String userId, String what) {
        return claims.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(what);
    }

    private boolean claimed(String userId, String what) {
        return claims.containsKey(userId) && claims.get(userId).contains(what);
    }

    private static JSONObject page(List<JSONObject> all, JSONObject command) throws JSONException {
        int size = Math.max(1, command.optInt("pagesize", 10));
        int from = Math.max(0, command.optInt("page", 1) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            list.put(all.get(i));
        }
        boolean more = from + size < all.size();
        return new JSONObject().put("list", list).put("hasnext", more ? 1 : 0)
                .put("lastid", list.length() > 0 ? list.getJSONObject(list.length() - 1).optString("id") : "");
    }

    private JSONObject couponOf(String userId, JSONObject coupon) throws JSONException {
        boolean mine = claimed(userId, "coupon:" + coupon.optInt("id"));
        return new JSONObject(coupon.toString()).put("state", mine ? 1 : 0).put("statedesc", mine ? "已领取" : "领取");
    }

    /** The roles the user reported with cmd 902, newest report of each role id. */
    private List<JSONObject> rolesOf(String userId) throws JSONException {
        Map<String, JSONObject> roles = new java.util.LinkedHashMap<>();
        for (Call call : callsOf(902)) {
            JSONObject c = call.command;
            if (userId.equals(c.optString("userid"))) {
                roles.put(c.optString("roleid"), new JSONObject().put("userid", userId).put("role", c.optString("roleid"))
                        .put("rolename", c.optString("rolename")).put("rolelevel", c.optString("rolelevel"))
                        .put("serverid", c.optString("serverid")).put("servername", c.optString("servername"))
                        .put("altid", c.optString("altid")));
            }
        }
        return new java.util.ArrayList<>(roles.values());
    }

    /** State of a red task for the user: 2 claimed, 1 claimable, 0 not done. */
    private int redState(String userId, String task, int level) {
        JSONObject role = boundRoles.get(userId);
        if (claimed(userId, "red:" + task)) {
            return 2;
        }
        return role != null && role.optInt("rolelevel") >= level ? 1 : 0;
    }

    private void handleHome(App app, JSONObject command, Map<String, String> params, String host, JSONObject reply)
            throws JSONException {
        int cmd = command.optInt("cmd");
        String userId = params.containsKey("userid") ? params.get("userid") : "";
        if (cmd == 128) { // the token check names the session by its token alone
            String token = decrypt(command.optString("token"));
            for (Map.Entry<String, String> session : sessions.entrySet()) {
                userId = session.getValue().equals(token) ? session.getKey() : userId;
            }
        }
        if (!isSession(userId, cmd == 128 ? command.optString("token") : params.containsKey("token") ? params.get("token") : "")) {
            answer(reply, NOT_SIGNED_IN, "please sign in", null);
            return;
        }
        switch (cmd) {
            case 801:
                JSONArray points = new JSONArray();
                for (Map.Entry<Integer, String> point : redPoints.entrySet()) {
                    points.put(new JSONObject().put("modid", point.getKey()).put("state", 1).put("version", point.getValue()));
                }
                reply.put("code", OK).put("message", "").put("data", points);
                break;
            case 812:
                answer(reply, OK, "", page(features, new JSONObject().put("pagesize", 100)));
                break;
            case 803:
                answer(reply, OK, "", page(notices, command));
                break;
            case 811:
                JSONObject event = command.optInt("type") == 2 ? exitEvent : enterEvent;
                answer(reply, OK, "", event);
                break;
            case 126:
                String nickname = command.optString("nickname");
                boolean named = !nickname.trim().isEmpty();
                if (named) {
                    nicknames.put(command.optString("altid"), nickname);
                }
                answer(reply, named ? OK : BAD_PARAMS, named ? "" : "a name is needed", null);
                break;
            case 1303:
                boolean phone = command.optString("phone").matches("1[0-9]{10}");
                answer(reply, phone ? OK : BAD_PARAMS, phone ? "" : "a mobile number is needed", null);
                break;
            case 128:
                deletedUsers.add(userId);
                sessions.remove(userId);
                answer(reply, OK, "", new JSONObject().put("state", 1));
                break;
            case 10704:
                JSONArray gameCoupons = new JSONArray();
                JSONObject couponReply = new JSONObject();
                for (JSONObject coupon : coupons) {
                    int kind = coupon.optInt("kind");
                    if (kind == 3) {
                        gameCoupons.put(couponOf(userId, coupon));
                    } else {
                        couponReply.put(kind == 1 ? "novicecoupon" : "monthcoupon", couponOf(userId, coupon));
                    }
                }
                answer(reply, OK, "", couponReply.put("gamecoupon", gameCoupons));
                break;
            case 10702:
            case 10705:
            case 10706:
                JSONObject coupon = null;
                for (JSONObject c : coupons) {
                    if (String.valueOf(c.optInt("id")).equals(command.optString("id"))) {
                        coupon = c;
                    }
                }
                if (coupon == null) {
                    answer(reply, BAD_PARAMS, "no such coupon", null);
                } else if (!claim(userId, "coupon:" + coupon.optInt("id"))) {
                    answer(reply, ALREADY, "已领取过", null);
                } else {
                    answer(reply, OK, "", couponOf(userId, coupon));
                }
                break;
            case 10703:
                List<JSONObject> mine = new CopyOnWriteArrayList<>();
                for (JSONObject c : coupons) {
                    if (claimed(userId, "coupon:" + c.optInt("id")) && command.optInt("type") <= 1) {
                        mine.add(couponOf(userId, c));
                    }
                }
                answer(reply, OK, "", page(mine, command));
                break;
            case 603:
            case 10303:
                List<JSONObject> shown = new CopyOnWriteArrayList<>();
                for (JSONObject gift : gifts) {
                    String card = cardOf(userId, gift);
                    if (cmd == 603 || card != null) {
                        shown.add(new JSONObject(gift.toString()).put("id", gift.optString("gid"))
                                .put("state", card != null ? 2 : gift.optInt("leftnumber") > 0 ? 1 : 3)
                                .put("card", card != null ? card : ""));
                    }
                }
                answer(reply, OK, "", page(shown, command));
                break;
            case 602:
                JSONObject gift = null;
                for (JSONObject g : gifts) {
                    if (g.optString("gid").equals(command.optString("gid"))) {
                        gift = g;
                    }
                }
                if (gift == null || gift.optInt("leftnumber") <= 0) {
                    answer(reply, BAD_PARAMS, gift == null ? "no such gift" : "礼包已领完", null);
                } else if (!claim(userId, "gift:" + gift.optString("gid"))) {
                    answer(reply, ALREADY, "已领取过", null);
                } else {
                    gift.put("leftnumber", gift.optInt("leftnumber") - 1);
                    answer(reply, OK, "", new JSONObject(gift.toString()).put("id", gift.optString("gid")).put("state", 2)
                            .put("card", cardOf(userId, gift)));
                }
                break;
            case 813:
                answer(reply, OK, "", new JSONObject().put("qrcode", "http://" + host + "/pages/" + app.id + "/wechat.png")
                        .put("giftcodetext", "关注公众号回复“礼包”领取").put("accountname", "ixtero" + app.id));
                break;
            case 10601:
                answer(reply, OK, "", page(rebates, command));
                break;
            case 10511:
                answer(reply, OK, "", page(listOf(userId, "consume"), command));
                break;
            case 1304:
                answer(reply, OK, "", page(listOf(userId, "member"), command));
                break;
            case 2402:
                JSONArray bound = new JSONArray();
                if (boundRoles.containsKey(userId)) {
                    bound.put(boundRoles.get(userId));
                }
                answer(reply, OK, "", new JSONObject().put("bindrole", bound).put("rolelist", new JSONArray(rolesOf(userId))));
                break;
            case 2403:
                if (command.optInt("type") != 1) {
                    boundRoles.remove(userId);
                    answer(reply, OK, "", new JSONObject().put("state", 0));
                    break;
                }
                JSONObject role = null;
                for (JSONObject r : rolesOf(userId)) {
                    String wanted = command.optString("role"), server = command.optString("serverid");
                    if ((wanted.equals(r.optString("role")) || wanted.equals(r.optString("rolename")))
                            && (server.equals(r.optString("serverid")) || server.equals(r.optString("servername")))) {
                        role = r;
                    }
                }
                if (role == null) {
                    answer(reply, BAD_PARAMS, "no such role", null);
                } else {
                    boundRoles.put(userId, new JSONObject(role.toString()).put("uid", userId).put("period", redPeriod)
                            .put("bind_roleid", role.optString("role")).put("bind_serverid", role.optString("serverid"))
                            .put("bind_altid", command.optString("bind_altid", role.optString("altid"))));
                    answer(reply, OK, "", new JSONObject().put("state", 1));
                }
                break;
            case 2404:
                JSONArray levels = new JSONArray();
                for (JSONObject task : redLevelTasks) {
                    levels.put(new JSONObject(task.toString())
                            .put("state", redState(userId, "2:" + task.optString("level"), task.optInt("level"))));
                }
                JSONObject createRole = new JSONObject().put("type", 1).put("money", yuan(createRoleMoney))
                        .put("desc", "绑定角色即可领取").put("state", redState(userId, "1:", 0));
                answer(reply, OK, "", new JSONObject().put("red_balance", yuan(redBalanceOf(userId)))
                        .put("activity", new JSONObject().put("name", "红包活动").put("period", redPeriod)
                                .put("start_time", "2026-12-01").put("end_time", "2026-12-31").put("withdraw_frequency", 1))
                        .put("task", new JSONArray().put(createRole).put(levels).put(new JSONArray()).put(new JSONArray()).toString()));
                break;
            case 2405:
                int type = command.optInt("type");
                String level = type == 2 ? command.optString("rolelevel") : "";
                int value = -1;
                if (type == 1) {
                    value = createRoleMoney;
                }
                for (JSONObject task : redLevelTasks) {
                    if (type == 2 && task.optString("level").equals(level)) {
                        value = Math.round(Float.parseFloat(task.optString("money")) * 100);
                    }
                }
                int state = redState(userId, type + ":" + level, type == 2 ? Integer.parseInt("0" + level) : 0);
                if (value < 0 || state == 0) {
                    answer(reply, NOT_DONE, value < 0 ? "no such task" : "任务未完成", null);
                } else if (!claim(userId, "red:" + type + ":" + level)) {
                    answer(reply, ALREADY, "已领取过", null);
                } else {
                    JSONObject record = new JSONObject().put("id", String.valueOf(listOf(userId, "claim").size() + 1))
                            .put("type", String.valueOf(type)).put("level", level).put("money", yuan(value)).put("fen", value)
                            .put("inserttime", "2026-12-13 12:00").put("desc", type == 1 ? "创角红包" : "等级红包 " + level + "级");
                    listOf(userId, "claim").add(record);
                    answer(reply, OK, "", new JSONObject().put("money", yuan(value)));
                }
                break;
            case 2406:
                answer(reply, OK, "", page(listOf(userId, "claim"), command));
                break;
            case 2407:
            case 2408:
                answer(reply, OK, "", page(listOf(userId, "withdraw"), command));
                break;
            case 2409:
                reply.put("code", OK).put("message", "").put("data", new JSONArray(redItems));
                break;
            default: // 2410
                answer(reply, OK, "", new JSONObject().put("url", "http://" + host + "/pages/" + app.id + "/withdraw/"
                        + command.optString("orderid")));
                break;
        }
    }

    /** The code of a gift the user claimed, else null. */
    private String cardOf(String userId, JSONObject gift) {
        return claimed(userId, "gift:" + gift.optString("gid")) ? gift.optString("gid").toUpperCase() + "-" + userId : null;
    }
    // ---- end of home panel and rewards

    // ---- login (ix-found): accounts with their passwords, phones, real names and sub-accounts. Sign-up (101),
    // password sign-in (102), an account's phone (106), password change (107), new password by sms (108), sms
    // sign-in (109, a new phone gets an account), sms codes sent (110, kept in smsCodes: what the player's phone
    // receives) and checked (111), a first password (112), the guest account of a device without a session (117),
    // identity check (121), a sub-account picked (123) or added (126 without altid), sign-in with the token of an
    // earlier one or of the box app (129), one-click sign-in (130, 208 rides along), play-time state (1501). Each
    // sign-in answers the user with its session (opened by the first); every new account has one sub-account.
    public static final int WRONG_PASSWORD = 10011;
    public static final int WRONG_CODE = 10012;
    public static final int TAKEN = 10013;
    public static final int NO_ACCOUNT = 10014;

    public static class Account {
        public final String userId;
        public final String username;
        public String password;
        public String phone = "";
        public String realName = "";
        public String idCard = "";
        public final List<JSONObject> subAccounts = new CopyOnWriteArrayList<>();

        Account(String userId, String username, String password) {
            this.userId = userId;
            this.username = username;
            this.password = password;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Play-time state (1501) of every signed-in user: fcmstate, fcminterval, fcmtype, fcmtip. */
    public JSONObject fcmInfo = new JSONObject();

    /** Makes an account (with its first sub-account), as sign-up does. */
    public Account addAccount(String username, String password) throws JSONException {
        Account account = new Account(String.valueOf(100000 + accounts.size() + 1), username, password);
        accounts.put(account.userId, account);
        addSubAccount(account, "小号1");
        return account;
    }

    private JSONObject addSubAccount(Account account, String nickname) throws JSONException {
        String altId = account.userId + "-" + (account.subAccounts.size() + 1);
        JSONObject sub = new JSONObject().put("altid", altId).put("cpuid", "cp" + altId).put("nickname", nickname)
                .put("status", 1);
        account.subAccounts.add(sub);
        return sub;
    }

    private Account accountNamed(String name) {
        for (Account account : accounts.values()) {
            if (account.username.equals(name) || (!name.isEmpty() && account.phone.equals(name))) {
                return account;
            }
        }
        return null;
    }

    /** The user as a sign-in answers it, with the session it has (a new one if none). */
    private JSONObject signIn(Account account) throws JSONException {
        String token = sessions.containsKey(account.userId) ? sessions.get(account.userId) : openSession(account.userId);
        return new JSONObject().put("userid", account.userId).put("username", account.username)
                .put("nickname", account.username).put("token", token)
                .put("phone", account.phone).put("ispassword", account.password.isEmpty() ? 0 : 1)
                .put("isreg", account.realName.isEmpty() ? 0 : 1).put("name", account.realName)
                .put("idcard", account.idCard).put("altlist", new JSONArray(account.subAccounts.toString()));
    }

    /** Whether a code sent to the phone arrived as the RSA-encrypted code; a code serves once. */
    private boolean codeMatches(String phone, String encryptedCode) {
        String sent = smsCodes.get(phone);
        return sent != null && sent.equals(decrypt(encryptedCode)) && smsCodes.remove(phone) != null;
    }

    private boolean isLogin(int cmd, JSONObject command, Map<String, String> params) {
        switch (cmd) {
            case 101: case 102: case 106: case 107: case 108: case 109: case 110: case 111: case 112: case 121:
            case 123: case 129: case 130: case 208: case 1501:
                return true;
            case 126:
                return !command.has("altid");
            case 117:
                return !params.containsKey("userid") || params.get("userid").isEmpty();
            default:
                return false;
        }
    }

    private void handleLogin(App app, JSONObject command, Map<String, String> params, JSONObject reply)
            throws JSONException {
        int cmd = command.optInt("cmd");
        String userId = params.containsKey("userid") ? params.get("userid") : "";
        Account me = isSession(userId, params.containsKey("token") ? params.get("token") : "")
                ? accounts.get(userId) : null;
        String phone = command.optString("phone");
        Account account;
        switch (cmd) {
            case 101: // sign-up
                String name = command.optString("username");
                String password = decrypt(command.optString("password"));
                if (accountNamed(name) != null) {
                    answer(reply, TAKEN, "账号已存在", null);
                } else if (!name.matches("[A-Za-z0-9]{6,20}") || !password.matches("[A-Za-z0-9]{6,20}")) {
                    answer(reply, BAD_PARAMS, "账号和密码为6-20位字母或数字", null);
                } else {
                    account = addAccount(name, password);
                    account.realName = command.optString("realname");
                    account.idCard = command.optString("idcard");
                    answer(reply, OK, "注册成功", signIn(account));
                }
                break;
            case 102: // password sign-in
                account = accountNamed(command.optString("username"));
                if (account == null) {
                    answer(reply, NO_ACCOUNT, "账号不存在", null);
                } else if (account.password.isEmpty() || !account.password.equals(decrypt(command.optString("password")))) {
                    answer(reply, WRONG_PASSWORD, "密码错误", null);
                } else {
                    answer(reply, OK, "", signIn(account));
                }
                break;
            case 106:
                account = accountNamed(command.optString("username"));
                answer(reply, account == null ? NO_ACCOUNT : OK, account == null ? "账号不存在" : "",
                        account == null ? null : new JSONObject().put("phone", account.phone));
                break;
            case 107: // password change
                account = accountNamed(command.optString("username"));
                String newPassword = decrypt(command.optString("newpassword"));
                if (account == null || !account.password.equals(decrypt(command.optString("password")))) {
                    answer(reply, WRONG_PASSWORD, "原密码错误", null);
                } else if (!newPassword.matches("[A-Za-z0-9]{6,20}")) {
                    answer(reply, BAD_PARAMS, "密码为6-20位字母或数字", null);
                } else {
                    account.password = newPassword;
                    answer(reply, OK, "", signIn(account).put("password", newPassword));
                }
                break;
            case 108: // a new password by sms
                account = accountNamed(phone);
                if (account == null || !codeMatches(phone, command.optString("smscode"))) {
                    answer(reply, WRONG_CODE, "验证码错误", null);
                } else {
                    account.password = decrypt(command.optString("password"));
                    answer(reply, OK, "", signIn(account));
                }
                break;
            case 109: // sms sign-in
            case 111: // sms check
                if (!codeMatches(phone, command.optString("smscode"))) {
                    answer(reply, WRONG_CODE, "验证码错误", null);
                    break;
                }
                account = accountNamed(phone);
                if (account == null) {
                    account = addAccount("u" + phone, "");
                    account.phone = phone;
                }
                answer(reply, OK, "", signIn(account));
                break;
            case 110: // an sms code to the phone
                boolean mobile = phone.matches("1[0-9]{10}");
                if (mobile) {
                    smsCodes.put(phone, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
                }
                answer(reply, mobile ? OK : BAD_PARAMS, mobile ? "验证码已发送" : "手机号格式不正确", null);
                break;
            case 117: // the guest account of this device
                account = addAccount("g" + (accounts.size() + 100001), UUID.randomUUID().toString().substring(0, 8));
                answer(reply, OK, "", signIn(account).put("password", account.password));
                break;
            case 208: // rides along with the one-click sign-in; nothing is asked
                answer(reply, OK, "", null);
                break;
            case 1501:
                answer(reply, me == null ? NOT_SIGNED_IN : OK, me == null ? "please sign in" : "", me == null ? null : fcmInfo);
                break;
            case 129: // the token of an earlier sign-in or of the box app
                account = accounts.get(command.optString("remoteid"));
                boolean known = account != null && command.optString("deviceid").equals(sessions.get(account.userId));
                answer(reply, known ? OK : NOT_SIGNED_IN, known ? "" : "登录已失效，请重新登录", known ? signIn(account) : null);
                break;
            case 130: // one-click: the carrier's access token is the number
                String number = command.optString("oneclickAccessToken");
                if (command.optString("oneclickToken").isEmpty() || !number.matches("1[0-9]{10}")) {
                    answer(reply, BAD_PARAMS, "一键登录校验失败", null);
                    break;
                }
                account = accountNamed(number);
                if (account == null) {
                    account = addAccount("u" + number, "");
                    account.phone = number;
                }
                answer(reply, OK, "", signIn(account));
                break;
            default: // 112, 121, 123, 126 need a session
                if (me == null) {
                    answer(reply, NOT_SIGNED_IN, "please sign in", null);
                } else if (cmd == 112) {
                    me.password = decrypt(command.optString("password"));
                    answer(reply, OK, "", signIn(me));
                } else if (cmd == 121) {
                    boolean verified = command.optString("idcard").matches("[0-9]{17}[0-9Xx]")
                            && !command.optString("name").isEmpty();
                    if (verified) {
                        me.realName = command.optString("name");
                        me.idCard = command.optString("idcard");
                    }
                    answer(reply, OK, verified ? "" : "身份信息有误", new JSONObject().put("state", verified ? 1 : 0));
                } else if (cmd == 126) {
                    String nickname = command.optString("nickname");
                    boolean named = !nickname.trim().isEmpty();
                    answer(reply, named ? OK : BAD_PARAMS, named ? "" : "a name of 1 to 16 characters is needed",
                            named ? addSubAccount(me, nickname) : null);
                } else { // 123
                    JSONObject picked = null;
                    for (JSONObject sub : me.subAccounts) {
                        picked = sub.optString("altid").equals(command.optString("altid")) ? sub : picked;
                    }
                    answer(reply, picked == null ? BAD_PARAMS : OK, picked == null ? "小号不存在" : "", picked == null ? null
                            : new JSONObject(picked.toString()).put("apptoken", UUID.randomUUID().toString()));
                }
                break;
        }
    }
    // ---- end of login

    /** md5(appKey + appId + channelId + params), as the SDK signs. */
    private static String signOf(App app, Map<String, String> params) {
        String json = params.containsKey("params") ? params.get("params") : "";
        return MD5Util.getMd5(app.key + app.id + params.get("channelid") + json);
    }

    private static String decrypt(String base64) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The query or form fields, decoded; the SDK's form body starts with "?". */
    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null) {
            return fields;
        }
        for (String pair : form.replaceFirst("^\\?", "").split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
        return fields;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
