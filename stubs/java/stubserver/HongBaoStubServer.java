// Stand-in for the red-envelope server of com.rennonix.hongbao (not rebuilt): it answers the calls of the module's
// Service, each body signed and AES-encrypted as its EncryptInterceptor does, each reply {code,msg,time,data}
// encrypted as its converter reads it, with the keys of res/values/hongbao_settings.xml (the AES key is the SDK's,
// vellalio_aes_key). Sessions, roles, task envelopes, balances, envelope history, invitees and withdrawals are kept
// per user in memory; a withdrawal is filed for review.
package stubserver;

import android.content.Context;


import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class HongBaoStubServer extends Dispatcher {
    /** The task envelopes: id, typeId (1 level, 2 recharge, 3 invite), isTimely, amount, what is needed. */
    private static final Object[][] TASKS = {
            {"L1", "1", 1, "0.3", "角色达到1级", 1},
            {"L2", "1", 2, "1", "角色达到10级", 10},
            {"L3", "1", 3, "5", "角色达到30级", 30},
            {"R1", "2", 1, "1", "累计充值6元", 6},
            {"R2", "2", 1, "5", "累计充值30元", 30},
            {"I1", "3", 1, "2", "邀请1位好友", 1},
            {"I2", "3", 1, "6", "邀请3位好友", 3},
    };
    private static final String[][] GEARS = {{"0.3", "1", "5", "10"}, {"1"}};
    private static final long LIGHTNING_SECONDS = 24 * 3600;

    private final SecretKeySpec aesKey;
    private final String appKey;
    private final String baseUrl;
    private final long activityEnd = now() + 7 * 24 * 3600;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final List<String> carousel = new ArrayList<>(java.util.Collections.singletonList("活动进行中，完成任务领现金红包"));

    private static class User {
        final String name;
        final String bindCode = UUID.randomUUID().toString().substring(0, 6).toUpperCase(Locale.ROOT);
        boolean wxBound;
        double recharged;
        final double[] balance = new double[2];
        Map<String, Object> role;
        long roleCreated;
        final Map<String, Long> claims = new HashMap<>();
        final Set<String> gearsToday = new HashSet<>();
        final List<Map<String, Object>> history = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        final List<Map<String, Object>> invitees = new ArrayList<>();

        User(String name) {
            this.name = name;
        }
    }

    public HongBaoStubServer(Context context) {
        aesKey = new SecretKeySpec(VellalioStubServer.setting(context, "vellalio_aes_key").getBytes(StandardCharsets.UTF_8), "AES");
        appKey = VellalioStubServer.setting(context, "hongbao_app_key");
        baseUrl = VellalioStubServer.setting(context, "hongbao_api_base_url");
    }

    /** The user binds WeChat by hand with the bind code, as the bind steps tell. */
    public synchronized void bindWx(String userName) {
        user(userName).wxBound = true;
    }

    /** The pay server tells of a recharge. */
    public synchronized void recharge(String userName, double amount) {
        user(userName).recharged += amount;
    }

    /** A friend signs up through the user's invite link. */
    public synchronized void invite(String userName, String friend, String roleLevel) {
        user(userName).invitees.add(map("userName", friend, "regTime", time(now()), "roleLevel", roleLevel));
    }

    /** The withdrawals filed by a user (type, amount, status, examine, statusStr…). */
    public synchronized List<Map<String, Object>> withdrawals(String userName) {
        return new ArrayList<>(user(userName).withdrawals);
    }

    /** The role last reported by a user, or null. */
    public synchronized Map<String, Object> role(String userName) {
        return user(userName).role;
    }

    private User user(String name) {
        User user = users.get(name);
        if (user == null) {
            users.put(name, user = new User(name));
        }
        return user;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        Map<String, Object> req = VellalioStubServer.decrypt(aesKey, request);
        if (req == null) {
            return new MockResponse().setResponseCode(400);
        }
        if (!VellalioStubServer.sign(req, appKey).equals(req.get("sign"))) {
            return reply(0, "签名错误", "");
        }
        String path = request.getPath().replaceFirst("^/", "");
        if (path.equals("hongbao/init")) {
            if (str(req, "userName").isEmpty() || str(req, "token").isEmpty()) {
                return reply(0, "请先登录", "");
            }
            String redToken = UUID.randomUUID().toString();
            sessions.put(redToken, user(str(req, "userName")));
            return reply(1, "ok", map("redToken", redToken));
        }
        User user = sessions.get(str(req, "redToken"));
        if (user == null) {
            return reply(0, "红包未初始化，请重新登录", "");
        }
        switch (path) {
            case "hongbao/role":
                if (user.role == null) {
                    user.roleCreated = req.get("createRoleTime") == null || str(req, "createRoleTime").isEmpty()
                            ? now() : Long.parseLong(str(req, "createRoleTime"));
                }
                user.role = req;
                return reply(1, "ok", map("serverId", req.get("serverId"), "roleId", req.get("roleId"),
                        "roleName", req.get("roleName"), "roleLevel", req.get("roleLevel"), "createdAngle", angle(user)));
            case "hongbao/withdraw_gear":
            case "hongbao/withdraw":
                return withdraw(path, req, user);
            case "hongbao/hongbao_list":
                return page(req, filter(user.history, str(req, "type")));
            case "hongbao/invite_list":
                return page(req, user.invitees);
            case "hongbao/withdraw_list":
                return page(req, filter(user.withdrawals, str(req, "type")));
        }
        if (user.role == null || !str(user.role, "roleId").equals(str(req, "roleId"))
                || !str(user.role, "serverId").equals(str(req, "serverId"))) {
            return reply(0, "请先上报角色", "");
        }
        switch (path) {
            case "hongbao/base_info":
                List<Object> titles = new ArrayList<>();
                for (String title : carousel.subList(Math.max(0, carousel.size() - 5), carousel.size())) {
                    titles.add(map("title", title));
                }
                double bonus = 0;
                for (Map<String, Object> h : user.history) {
                    bonus += Double.parseDouble(str(h, "amount"));
                }
                return reply(1, "ok", map("activity_rule", "活动期间完成任务即可领取现金红包，红包可提现至微信。",
                        "countdown", activityEnd, "carousel", titles, "bonus", bonus, "bind_code", user.bindCode,
                        "invite_url", baseUrl + "invite?code=" + user.bindCode, "invite_total", user.invitees.size(),
                        "is_bind_wx", user.wxBound ? "1" : "0", "invite_rule", "好友通过邀请链接注册并创建角色，即算邀请成功。",
                        "bind_wx_rule", "1、微信关注公众号 2、在公众号发送绑定码", "created_angle", angle(user)));
            case "hongbao/task_list":
                List<Object> tasks = new ArrayList<>();
                for (Object[] t : TASKS) {
                    if (t[1].equals(str(req, "typeId"))) {
                        tasks.add(task(user, t));
                    }
                }
                return reply(1, "ok", tasks);
            case "hongbao/task_receive":
                return claim(user, str(req, "taskId"));
            case "hongbao/my_hongbao":
                return reply(1, "ok", map("ordinaryRed", user.balance[0], "lightningRed", user.balance[1]));
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private Map<String, Object> task(User user, Object[] t) {
        Long claimed = user.claims.get((String) t[0]);
        int isReceive = 2;
        long countdown = 0;
        if (claimed != null && (int) t[2] == 2) {
            countdown = claimed + LIGHTNING_SECONDS;
            isReceive = countdown > now() ? 1 : 3;
        } else if (claimed != null) {
            isReceive = 4;
        }
        return map("title", t[3] + "元现金红包", "explain", t[4], "typeId", t[1], "taskId", t[0], "isTimely", t[2],
                "isReceive", isReceive, "goodsId", 1, "countdown", countdown, "amount", t[3]);
    }

    private MockResponse claim(User user, String taskId) {
        for (Object[] t : TASKS) {
            if (!t[0].equals(taskId)) {
                continue;
            }
            if (!user.wxBound) {
                return reply(0, "领取红包需先绑定微信", "");
            }
            if (user.claims.containsKey(taskId)) {
                return reply(0, "红包已领取", "");
            }
            double have = t[1].equals("1") ? Double.parseDouble(str(user.role, "roleLevel"))
                    : t[1].equals("2") ? user.recharged : user.invitees.size();
            if (have < ((Number) t[5]).doubleValue()) {
                return reply(0, "未达到领取条件：" + t[4], "");
            }
            user.claims.put(taskId, now());
            String amount = (String) t[3];
            if ((int) t[2] == 3) {
                // A limited-time envelope is withdrawn at once.
                user.withdrawals.add(withdrawal("1", amount));
            } else {
                int type = (int) t[2];
                user.balance[type - 1] += Double.parseDouble(amount);
                user.history.add(map("type", String.valueOf(type), "amount", amount, "receiveTime", time(now()),
                        "title", t[4]));
            }
            carousel.add("恭喜" + user.name + "领取了" + amount + "元红包");
            return reply(1, "ok", "");
        }
        return reply(0, "没有这个红包", "");
    }

    /** Each gear may be withdrawn once a day; the gears used today are left out of the list. */
    private MockResponse withdraw(String path, Map<String, Object> req, User user) {
        String type = str(req, "type");
        if (!type.equals("1") && !type.equals("2")) {
            return reply(0, "提现类型错误", "");
        }
        List<Object> gears = new ArrayList<>();
        for (String gear : GEARS[Integer.parseInt(type) - 1]) {
            if (!user.gearsToday.contains(type + "/" + gear)) {
                gears.add(map("amount", gear));
            }
        }
        if (path.equals("hongbao/withdraw_gear")) {
            return reply(1, "ok", gears);
        }
        String amount = str(req, "amount");
        if (!gears.contains(map("amount", amount))) {
            return reply(0, "该档位今日已提现", "");
        }
        if (!user.wxBound) {
            return reply(0, "提现需先绑定微信", "");
        }
        int i = Integer.parseInt(type) - 1;
        if (user.balance[i] + 1e-9 < Double.parseDouble(amount)) {
            return reply(0, "余额不足", "");
        }
        user.balance[i] = Math.round((user.balance[i] - Double.parseDouble(amount)) * 100) / 100.0;
        user.gearsToday.add(type + "/" + amount);
        user.withdrawals.add(withdrawal(type, amount));
        return reply(1, "ok", map("amount", String.valueOf(user.balance[i])));
    }

    private static Map<String, Object> withdrawal(String type, String amount) {
        return map("type", type, "amount", amount, "status", 1, "examine", 1, "createTime", time(now()),
                "msg", "", "statusStr", "审核中");
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (type.equals(row.get("type"))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Newest first, pageSize a page; lastPage is 1 for an empty list. */
    private MockResponse page(Map<String, Object> req, List<Map<String, Object>> rows) {
        int page = Integer.parseInt(str(req, "page"));
        int size = Integer.parseInt(str(req, "pageSize"));
        List<Map<String, Object>> newest = new ArrayList<>(rows);
        java.util.Collections.reverse(newest);
        int from = Math.min(newest.size(), (page - 1) * size);
        return reply(1, "ok", map("lastPage", Math.max(1, (newest.size() + size - 1) / size),
                "data", newest.subList(from, Math.min(newest.size(), from + size))));
    }

    private static String angle(User user) {
        return (now() - user.roleCreated) / (24 * 3600) + "天";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(seconds * 1000));
    }

    private static String str(Map<String, Object> map, String key) {
        return map.get(key) == null ? "" : String.valueOf(map.get(key));
    }

    private MockResponse reply(int code, String msg, Object data) {
        return VellalioStubServer.reply(aesKey, code, msg, data);
    }

    private static Map<String, Object> map(Object... pairs) {
        return VellalioStubServer.map(pairs);
    }
}
