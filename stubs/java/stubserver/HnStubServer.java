// Stand-in for the HN SDK's own servers (device activation, login check, orders, pay state, reports): a mockwebserver dispatcher that computes each reply from the request; an order answers unpaid unless a test sets it paid.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class HnStubServer extends Dispatcher {
    private final AtomicInteger orders = new AtomicInteger();
    private final Set<String> paid = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /** Only a test calls this. */
    public void setPaid(String orderID) {
        paid.add(orderID);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Map<String, String> p = params(request);
        String path = request.getRequestUrl().encodedPath();
        try {
            JSONObject data = new JSONObject();
            if (path.endsWith("/api/deviceActive.html")) {
                String model = (p.get("model") + "").toLowerCase();
                data.put("isSimulator", model.contains("sdk") || model.contains("emulator") ? 1 : 0);
            } else if (path.endsWith("/api/checkLogin.html")) {
                if (empty(p.get("uid")) || empty(p.get("token"))) {
                    return reply(0, "login not confirmed", null);
                }
                data.put("suid", "hn" + p.get("uid")).put("userID", p.get("userid")).put("username", p.get("username"))
                        .put("flag", p.get("flag"));
            } else if (path.contains("/pay/getOrder")) {
                if (empty(p.get("productId"))) {
                    return reply(0, "no product", null);
                }
                String order = "HN" + orders.incrementAndGet();
                data.put("orderID", order).put("extension", p.get("extension")).put("productId", p.get("productId"));
                if (path.endsWith("/getOrderNo.html")) {
                    data.put("IDStatus", empty(p.get("uid")) ? 1 : 0)
                            .put("bindUrl", request.getRequestUrl().resolve("/user/bind.html?appID=" + p.get("appID")).toString());
                } else if (path.endsWith("/getOrderUrl.html")) {
                    data.put("others", request.getRequestUrl().resolve("/pay/web.html?price=" + p.get("price") + "&ext=" + order).toString());
                }
            } else if (path.endsWith("/pay/status.html")) {
                data.put("status", paid.contains(p.get("orderID")) ? 1 : 0);
            } else if (path.contains("/log/levelFlow/") || path.endsWith("/game/reportInfo")) {
                return reported(!empty(p.get("dataType")) && !empty(p.get("roleID")));
            } else if (path.endsWith("/reportDuration")) {
                return reported(!empty(p.get("time")) && !empty(p.get("uid")));
            } else if (path.endsWith("/reportLog")) {
                return reported(!empty(p.get("infoTx")));
            } else {
                return new MockResponse().setResponseCode(404);
            }
            return reply(1, "ok", data);
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    private static MockResponse reported(boolean complete) throws JSONException {
        return complete ? reply(1, "ok", null) : reply(0, "incomplete report", null);
    }

    private static MockResponse reply(int code, String msg, JSONObject data) throws JSONException {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(new JSONObject().put("code", code).put("msg", msg).putOpt("data", data).toString());
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    /** The query's parameters and, for a form POST, the body's. */
    public static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<String, String>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String body = request.getBody().clone().readUtf8();
        if (!body.isEmpty()) {
            HttpUrl form = HttpUrl.get("http://form/?" + body);
            for (String name : form.queryParameterNames()) {
                params.put(name, form.queryParameter(name));
            }
        }
        return params;
    }
}
