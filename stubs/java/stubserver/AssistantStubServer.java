// Stand-in for the toolbox's assistant server (shared auto-click plans): keeps the published plans, the plans
// waiting for review and the ratings, and answers each request from them; replies are encrypted with the key it is given.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * list and wait-list take {brand: "width*height" filter or "", buildNumber: page from 1} and give pages of 10;
 * use takes {brand: plan id, deviceLevel: 2 good or 3 bad} and rates a plan once, if this player has used it.
 * GET /guide is the click guide page.
 */
public class AssistantStubServer extends Dispatcher {
    public static final int PAGE_SIZE = 10;
    private final String responseKey;
    private final List<Map<String, Object>> published = new ArrayList<>();
    private final List<Map<String, Object>> waiting = new ArrayList<>();

    public AssistantStubServer(String responseKey) {
        this.responseKey = responseKey;
        for (int i = 1; i <= 12; i++) {
            published.add(plan("p" + i, "自动打怪方案 " + i, i % 2 == 0 ? "1080*2400" : "720*1280", i <= 3 ? 1 : 0));
        }
        for (int i = 1; i <= 3; i++) {
            waiting.add(plan("w" + i, "待审核方案 " + i, "1080*2400", 0));
        }
    }

    private static Map<String, Object> plan(String id, String title, String resolution, int useStatus) {
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("id", id);
        plan.put("title", title);
        plan.put("author", "玩家" + id);
        plan.put("described", "每隔 300 毫秒点击一次技能键");
        plan.put("cover", "");
        plan.put("resolution", resolution);
        plan.put("useNum", useStatus == 1 ? "1" : "0");
        plan.put("downUpNum", "0");
        plan.put("downVoteNum", "0");
        plan.put("useStatus", useStatus);
        return plan;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        if (path.equals("/guide")) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h3>连点器教程</h3><p>新建连点，拖动标记到技能键，点运行。</p></body></html>");
        }
        JsonObject body = new Gson().fromJson(request.getBody().readUtf8(), JsonObject.class);
        String brand = body != null && body.has("brand") ? body.get("brand").getAsString() : "";
        switch (path) {
            case "/business/assistant/list":
                return page(published, brand, body);
            case "/business/assistant/wait-list":
                return page(waiting, brand, body);
            case "/business/assistant/use":
                return rate(brand, body != null && body.has("deviceLevel") ? body.get("deviceLevel").getAsInt() : 0);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse page(List<Map<String, Object>> plans, String resolution, JsonObject body) {
        int page = Math.max(1, body != null && body.has("buildNumber") ? body.get("buildNumber").getAsInt() : 1);
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> plan : plans) {
            if (resolution.isEmpty() || resolution.equals(plan.get("resolution"))) {
                matching.add(plan);
            }
        }
        int from = Math.min(matching.size(), (page - 1) * PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", 0);
        // extra.whiteAudit is sent to reviewers only; this game's players are none
        data.put("extra", null);
        data.put("data", matching.subList(from, Math.min(matching.size(), from + PAGE_SIZE)));
        return reply(0, "ok", encrypt(new GsonBuilder().serializeNulls().create().toJson(data)));
    }

    private MockResponse rate(String id, int level) {
        for (Map<String, Object> plan : published) {
            if (plan.get("id").equals(id)) {
                if (!Integer.valueOf(1).equals(plan.get("useStatus")) || (level != 2 && level != 3)) {
                    return reply(1, "未使用或已评价", null);
                }
                String counter = level == 2 ? "downUpNum" : "downVoteNum";
                plan.put(counter, String.valueOf(Integer.parseInt((String) plan.get(counter)) + 1));
                plan.put("useStatus", level);
                return reply(0, "ok", null);
            }
        }
        return reply(1, "方案不存在", null);
    }

    /** A plan as the server holds it now (tests read ratings through this). */
    public synchronized Map<String, Object> plan(String id) {
        for (Map<String, Object> plan : published) {
            if (plan.get("id").equals(id)) {
                return new LinkedHashMap<>(plan);
            }
        }
        return null;
    }

    private MockResponse reply(int code, String msg, String data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(new Gson().toJson(reply));
    }

    private String encrypt(String text) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(responseKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(key, 16), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
