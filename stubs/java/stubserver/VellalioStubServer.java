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
    private final ObjectMapper json = new ObjectMapper();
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

    private static String setting(Context context, String name) {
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
        Map<String, Object> req;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(request.getBody().readUtf8()));
            req = json.readValue(plain, TreeMap.class);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400);
        }
        if (!sign(req).equals(req.get("sign"))) {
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
                return login != null ? login : new MockResponse().setResponseCode(404);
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
                addUser(username, String.valueOf(req.get("password")));
                accounts.get(username).mobile = byPhone ? username : null;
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
                        "systemMessageCount", 0));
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

    /** MD5 of the sorted key=value pairs (sign left out) and the app key, lower-cased. */
    private String sign(Map<String, Object> req) {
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

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
