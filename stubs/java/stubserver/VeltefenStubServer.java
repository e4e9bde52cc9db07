// Stand-in for the cloud-game message and report server of com.veltefen.messagesdk: registers a game instance (act 106)
// and answers its message link on this server, takes the game's messages on that link and keeps the SDK's reports.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A registration needs cid, serviceId, packageName and mtoken; its sign opens the message link of that cid, other
 * links are refused. Open links, messages and reports are kept in the order of receipt.
 */
public class VeltefenStubServer extends Dispatcher {
    /** registered cid -> sign */
    private final Map<String, String> signs = new ConcurrentHashMap<>();
    public final List<JSONObject> registrations = new CopyOnWriteArrayList<>();
    /** cids whose message link is open */
    public final List<String> links = new CopyOnWriteArrayList<>();
    public final List<String> messages = new CopyOnWriteArrayList<>();
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        try {
            switch (url.encodedPath()) {
                case "/auth":
                    return register(new JSONObject(request.getBody().readUtf8()), url);
                case "/report":
                    reports.add(new JSONObject(request.getBody().readUtf8()));
                    return new MockResponse().setBody("{\"code\":0}");
                case "/websocket":
                    String cid = url.queryParameter("cid").substring(2);
                    if (url.queryParameter("sign").equals(signs.get(cid))) {
                        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                            @Override
                            public void onOpen(WebSocket webSocket, okhttp3.Response response) {
                                links.add(cid);
                            }

                            @Override
                            public void onMessage(WebSocket webSocket, String text) {
                                messages.add(text);
                            }
                        });
                    }
                    return new MockResponse().setResponseCode(403);
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (JSONException | RuntimeException e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
        }
    }

    private MockResponse register(JSONObject body, HttpUrl url) throws JSONException {
        JSONObject data = body.getJSONObject("data");
        String cid = data.optString("cid");
        String pkg = data.optString("packageName");
        if (body.getJSONObject("action").optInt("actId") != 106 || cid.isEmpty() || pkg.isEmpty()
                || data.optString("serviceId").isEmpty() || data.optString("mtoken").isEmpty()) {
            return new MockResponse().setBody(new JSONObject().put("code", 1).put("msg", "bad registration").toString());
        }
        registrations.add(body);
        String sign = Integer.toHexString((cid + pkg + data.optString("mtoken")).hashCode());
        signs.put(cid, sign);
        JSONObject server = new JSONObject().put("bid", pkg).put("serverIp", url.host()).put("serverPort", url.port());
        JSONObject reply = new JSONObject().put("sign", sign).put("msgServInfo", server);
        return new MockResponse().setBody(new JSONObject().put("code", 0).put("data", reply).toString());
    }
}
