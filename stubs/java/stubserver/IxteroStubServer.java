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
        String form = "POST".equals(request.getMethod()) ? request.getBody().readUtf8()
                : request.getRequestUrl().encodedQuery();
        Map<String, String> params = parseForm(form);
        JSONArray replies = new JSONArray();
        try {
            JSONArray commands = new JSONArray(params.containsKey("params") ? params.get("params") : "[]");
            App app = apps.get(parseLong(params.get("appid")));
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
                .put("idconf", new JSONObject().put("fcmstate", app.fcmState))
                .put("license", pages + "license.html")
                .put("privacy", pages + "privacy.html")
                .put("wx_bind_user_url", pages + "wxbind.html")
                .put("red_activity_pact", pages + "redpact.html")
                .put("red_fuli_tips", 0)
                .put("redenvelopeopen", 0);
    }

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
