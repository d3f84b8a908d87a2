package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class BackendStandInTest {

    private final HttpClient client = HttpClient.newHttpClient();
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = BackendStandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void sameOpenIdGetsSameUserAndToken() throws Exception {
        String first = login("open-a");
        String again = login("open-a");
        String other = login("open-b");
        assertEquals(first, again);
        assertNotEquals(first, other);
        assertNotEquals(userInfo(first).get("user_id"), userInfo(other).get("user_id"));
        assertEquals(401, call("POST", "index/index", null, "").get("code").getAsInt());
    }

    @Test
    public void changesAreReadBack() throws Exception {
        String token = login("reader");
        long species = species(token);
        assertOk(call("GET", "/user/reduceCoins?coin_number=1234", token, null));
        assertEquals(species - 1234, species(token));

        long dayOne = call("GET", "/agree/appConfigMap", null, null).getAsJsonObject("data")
                .get("code_qiandaoday1").getAsLong();
        assertOk(call("POST", "/user/signDeductGold", token, ""));
        assertOk(call("POST", "/user/signDeductGold", token, ""));
        JsonObject sign = data(call("POST", "/user/userSignData", token, ""));
        assertEquals(1, sign.get("total_sign").getAsInt());
        assertTrue(sign.get("today_is_sign").getAsBoolean());
        assertEquals(species - 1234 - dayOne, species(token));

        // The one capsule ticket of a new user is used up by the first draw; a draw without a ticket changes nothing.
        String prize = data(call("POST", "Turn/capsule_toys_draw_a_lottery_or_raffle", token, "")).get("prize_id").getAsString();
        assertTrue(call("POST", "Turn/capsule_toys_draw_a_lottery_or_raffle", token, "").get("data").isJsonNull());
        JsonObject turn = data(call("POST", "Turn/capsule_toys_list", token, ""));
        assertEquals(0, turn.get("capsule_toys_num").getAsInt());
        for (JsonElement toy : turn.getAsJsonArray("list")) {
            int have = toy.getAsJsonObject().get("have_num").getAsInt();
            assertEquals(toy.getAsJsonObject().get("id").getAsString().equals(prize) ? 1 : 0, have);
        }

        // Three videos fill the video task; its prize is paid once.
        assertEquals("1", videoTask(token).get("complete").getAsString());
        for (int i = 0; i < 3; i++) {
            assertOk(call("POST", "/Index/watching_videos", token, ""));
        }
        JsonObject task = videoTask(token);
        assertEquals("2", task.get("complete").getAsString());
        long before = species(token);
        assertOk(call("POST", "Task/daily_tasks_prize", token, "thread_id=" + task.get("thread_id").getAsString()));
        assertOk(call("POST", "Task/daily_tasks_prize", token, "thread_id=" + task.get("thread_id").getAsString()));
        assertEquals("3", videoTask(token).get("complete").getAsString());
        assertEquals(before - task.get("reward").getAsLong(), species(token));
    }

    @Test
    public void mysteryOrderRunsFromDepositToOwnedAndUnpaidOrdersLapseOnRefresh() throws Exception {
        String token = login("shopper");
        JsonArray epic = data(call("POST", "Mysteriousstore/mysterious_product_list", token, "")).getAsJsonArray("epic");
        JsonObject bought = epic.get(0).getAsJsonObject();
        String mid = bought.get("id").getAsString();
        String lapsing = epic.get(1).getAsJsonObject().get("id").getAsString();
        assertOk(call("GET", "Mysteriousstore/deposit?mid=" + mid, token, null));
        assertOk(call("GET", "Mysteriousstore/deposit?mid=" + lapsing, token, null));
        assertEquals("1", data(call("GET", "Mysteriousstore/payment?mid=" + mid, token, null)).get("state").getAsString());
        assertOk(call("GET", "Mysteriousstore/payment_countdown?mid=" + mid, token, null));
        assertOk(call("GET", "Mysteriousstore/produce_countdown?mid=" + mid, token, null));
        long species = species(token);
        assertEquals("4", data(call("GET", "Mysteriousstore/payment?mid=" + mid, token, null)).get("state").getAsString());
        assertEquals(species - bought.get("price").getAsLong(), species(token));

        assertOk(call("POST", "Mysteriousstore/refresh_mysterious_store", token, ""));
        JsonArray slots = data(call("POST", "Mysteriousstore/warehouse", token, "")).getAsJsonArray("warehouse");
        assertEquals(mid, slots.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("4", slots.get(0).getAsJsonObject().get("state").getAsString());
        assertEquals("0", slots.get(1).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void refusalsAnswer400WhereTheAppHandlesThem() throws Exception {
        String token = login("refused");
        JsonObject shop = data(call("POST", "Mysteriousstore/mysterious_product_list", token, ""));
        JsonArray items = new JsonArray();
        shop.getAsJsonArray("myth").forEach(items::add);
        shop.getAsJsonArray("legend").forEach(items::add);
        int slots = data(call("POST", "Mysteriousstore/warehouse", token, "")).getAsJsonArray("warehouse").size();
        for (int i = 0; i < slots; i++) {
            assertOk(call("GET", "Mysteriousstore/deposit?mid=" + id(items, i), token, null));
        }
        JsonObject full = call("GET", "Mysteriousstore/deposit?mid=" + id(items, slots), token, null);
        assertEquals(400, full.get("code").getAsInt());
        assertTrue(full.get("msg").getAsString().contains("仓库"));
        assertOk(call("POST", "Mysteriousstore/warehouse_unlocking", token, ""));
        assertOk(call("GET", "Mysteriousstore/deposit?mid=" + id(items, slots), token, null));

        assertOk(call("GET", "Shop/product_exchange?gid=101", token, null));
        assertEquals(400, call("GET", "Shop/product_exchange?gid=102", token, null).get("code").getAsInt());

        int left = Integer.parseInt(userInfo(token).get("contribution_num").getAsString());
        for (int i = 0; i < left; i++) {
            assertOk(call("GET", "Index/contribution", token, null));
        }
        JsonObject none = call("POST", "Index/contribution", token, "");
        assertEquals(400, none.get("code").getAsInt());
        assertEquals("今日剩余次数已用完", none.get("msg").getAsString());
    }

    @Test
    public void findUserRewardSumsAdEcpmByUserAndHour() throws Exception {
        event("reward_video_ad", "7", "2024-05-01 03:15:00", "120");
        event("reward_video_ad", "7", "2024-05-01 03:40:00", "30");
        event("reward_video_ad", "8", "2024-05-01 14:05:00", "50");
        event("hlgh_md_click", "8", "2024-05-01 14:06:00", "999");
        JsonObject stats = data(call("GET", "/mdApp/findUserReward", null, null));
        JsonArray users = stats.getAsJsonArray("userReward");
        assertEquals(2, users.size());
        assertEquals("7", users.get(0).getAsJsonObject().get("appUserId").getAsString());
        assertEquals("150", users.get(0).getAsJsonObject().get("adRewardEcpm").getAsString());
        assertEquals("50", users.get(1).getAsJsonObject().get("adRewardEcpm").getAsString());
        JsonObject hours = stats.getAsJsonObject("rewardByHourMap");
        assertEquals("150", hours.get("h3_4").getAsString());
        assertEquals("50", hours.get("h14_15").getAsString());
        assertEquals("0", hours.get("h4_5").getAsString());
        assertEquals("200", hours.get("hj").getAsString());
    }

    private void event(String eventId, String user, String startTime, String ecpm) throws Exception {
        JsonObject map = new JsonObject();
        map.addProperty("appUserId", user);
        map.addProperty("startTime", startTime);
        map.addProperty("adEcpm", Integer.parseInt(ecpm));
        JsonObject body = new JsonObject();
        body.addProperty("eventId", eventId);
        body.add("map", map);
        HttpRequest request = HttpRequest.newBuilder(URI.create(backend.getUrl() + "mdApp/saveMD"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        assertOk(JsonParser.parseString(client.send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject());
    }

    private JsonObject videoTask(String token) throws Exception {
        for (JsonElement task : call("POST", "Task/obtain_daily_tasks", token, "").getAsJsonArray("data")) {
            if ("1".equals(task.getAsJsonObject().get("type").getAsString())) {
                return task.getAsJsonObject();
            }
        }
        throw new AssertionError("no video task");
    }

    private static String id(JsonArray items, int i) {
        return items.get(i).getAsJsonObject().get("id").getAsString();
    }

    private String login(String openId) throws Exception {
        return data(call("POST", "Login/doLogin", null, "open_id=" + openId + "&platform=1")).get("token").getAsString();
    }

    private JsonObject userInfo(String token) throws Exception {
        return data(call("POST", "index/index", token, "")).getAsJsonObject("userInfo");
    }

    private long species(String token) throws Exception {
        return userInfo(token).get("species").getAsLong();
    }

    private static JsonObject data(JsonObject envelope) {
        assertOk(envelope);
        return envelope.getAsJsonObject("data");
    }

    private static void assertOk(JsonObject envelope) {
        assertEquals(envelope.toString(), 200, envelope.get("code").getAsInt());
    }

    /** A GET (form null) or a urlencoded POST, as the app's http layer sends them. */
    private JsonObject call(String method, String path, String token, String form) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(backend.getUrl() + path.replaceFirst("^/", "")));
        if (token != null) {
            request.header("token", token);
        }
        if ("POST".equals(method)) {
            request.header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString(form, StandardCharsets.UTF_8));
        }
        String body = client.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject();
    }
}
