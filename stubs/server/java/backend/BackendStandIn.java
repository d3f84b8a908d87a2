/*
 * Stand-in for the app's game backend, its event server (mdApp/saveMD), its config server
 * (/agree/appConfigMap) and its statistics server (/mdApp/findUserReward), none of which can be
 * had. One JDK HttpServer on 127.0.0.1 (free port) serves all of their paths. State lives in
 * memory per user; fixed data comes from backend-seed.json. Run alone: prints its URL and serves
 * until killed.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public final class BackendStandIn {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Playing-method keys of Index/playing_method_page, by the type of playing_method_donate (1..4). */
    private static final String[] PLAY_KEYS = {"mtl", "wxg", "sdgm", "ndj"};
    private static final String[] RARITIES = {"myth", "legend", "epic"};

    private final HttpServer server;
    private final String url;
    private final JsonObject seed;
    private final byte[] placeholderPng;
    private final Random random = new Random();
    private final Map<String, User> usersByOpenId = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<Event> events = new ArrayList<>();
    /** Who exchanged what, shown as the ticker of the capsule screen: seed entries, then real ones. */
    private final List<Map<String, Object>> exchangeFeed = new ArrayList<>();
    private int nextId = 10001;

    /** An answer with a code other than 200. */
    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Event {
        final JsonObject body;
        final int hour;

        Event(JsonObject body, int hour) {
            this.body = body;
            this.hour = hour;
        }
    }

    /** A mystery-shop item; serialised as WareHouseItem. state 0 open, 1 deposit paid, 2 producing, 3 balance due, 4 bought. */
    private static final class Item {
        int id;
        String name_cn, price, thumb, state = "0";
        long countdown;
    }

    private static final class Slot {
        final int id;
        Item item;

        Slot(int id) {
            this.id = id;
        }
    }

    /** The battle (PK) of a running exchange; serialised as ZjdzSelf. state 0 running, 1 ended. */
    private static final class Battle {
        int id, u_fraction, p_fraction, state;
        String uid, tid, pid = "0", view_state = "1", winner = "", u_nickname, u_head, thumb, p_nickname, p_head;
        long end_time;
        transient Map<String, Object> record;
        transient JsonObject product;
    }

    private static final class User {
        String id, token, nickname, day, signDay;
        long species;
        int experience, contributionLeft, scatterLeft, tickets, totalSign;
        final Map<Integer, Integer> toys = new HashMap<>();
        final Map<String, Integer> taskDone = new HashMap<>();
        final Set<Integer> taskClaimed = new HashSet<>();
        final Set<String> played = new HashSet<>();
        final Set<String> playClaimed = new HashSet<>();
        final List<Map<String, Object>> accounts = new ArrayList<>();
        final List<Map<String, Object>> exchanges = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final Map<String, List<Item>> store = new HashMap<>();
        long storeEnd;
        final List<Slot> slots = new ArrayList<>();
        Battle battle;
    }

    private BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try (InputStream in = BackendStandIn.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) {
                throw new IOException("backend-seed.json is not on the class path");
            }
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", url);
            seed = JsonParser.parseString(text).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("exchange_feed")) {
            exchangeFeed.add(map("nickname", str(e, "nickname"), "name", str(e, "name")));
        }
        placeholderPng = solidPng(0xFFF2A541);
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in on 127.0.0.1 with a free port. */
    public static BackendStandIn start() {
        try {
            BackendStandIn backend = new BackendStandIn();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String getUrl() {
        return url;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().getUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            // A request line "//Index/x" parses with "Index" as authority: put it back into the path.
            String authority = uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() : "";
            String path = (authority + uri.getPath()).replaceFirst("^/+", "").toLowerCase(Locale.ROOT);
            if (path.startsWith("img/")) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                send(ex, 200, placeholderPng);
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject json = null;
            if (type.contains("json") && !body.isBlank()) {
                json = JsonParser.parseString(body).getAsJsonObject();
            } else {
                parseForm(body, params);
            }
            String token = ex.getRequestHeaders().getFirst("token");
            int code = 200;
            String msg = "ok";
            Object data;
            try {
                data = answer(path, params, json, token);
            } catch (ApiError e) {
                code = e.code;
                msg = e.getMessage();
                data = null;
            }
            Map<String, Object> envelope = map("code", code, "msg", msg, "data", data, "time", now());
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- paths

    private synchronized Object answer(String path, Map<String, String> p, JsonObject json, String token) {
        long now = now();
        switch (path) {
            case "login/dologin":
                return map("token", login(p.get("open_id")).token);
            case "agree/appconfigmap":
                return seed.get("config");
            case "index/play_rule":
                return seed.get("rules");
            case "index/xinshouyindao": {
                List<Map<String, Object>> rules = new ArrayList<>();
                for (JsonElement name : seed.getAsJsonArray("guide")) {
                    rules.add(map("name", name.getAsString()));
                }
                return rules;
            }
            case "shop/product_type_list":
                return seed.get("product_types");
            case "shop/product_list":
                return products(p, "category_id", p.get("gid"));
            case "shop/product_search_list":
                return products(p, "name_cn", p.get("name"));
            case "thebigwheel/index":
                return map("the_big_wheel", str(seed.get("rules"), "the_big_wheel"), "list", seed.get("wheel"));
            case "user/get_exp_reduce_coin":
                return seed.get("exp_reduce_coin");
            case "mdapp/savemd":
                return saveEvent(json == null ? new JsonObject() : json);
            case "mdapp/finduserreward":
                return rewardStats();
            default:
                break;
        }
        User u = token == null ? null : usersByToken.get(token);
        if (u == null) {
            throw new ApiError(401, "请先登录");
        }
        rollDay(u);
        JsonObject newUser = seed.getAsJsonObject("new_user");
        switch (path) {
            case "index/index":
                return map("userInfo", userInfo(u), "unlimited_purchase_time", num(seed.get("unlimited_purchase"), "time"),
                        "unlimited_purchase_price", num(seed.get("unlimited_purchase"), "price"));
            case "index/set_level":
                return map("userInfo", userInfo(u), "list", seed.get("levels"));
            case "user/usersigndata":
                return map("total_sign", u.totalSign, "today_is_sign", today().equals(u.signDay));
            case "user/signdeductgold": {
                if (today().equals(u.signDay)) {
                    return map("species", 0, "multiple", false);
                }
                u.totalSign++;
                u.signDay = today();
                int day = (u.totalSign - 1) % 7 + 1;
                return map("species", spend(u, num(seed.get("config"), "code_qiandaoday" + day)), "multiple", false);
            }
            case "user/reducecoins":
                return map("coin_number", spend(u, intParam(p, "coin_number")), "species", u.species);
            case "user/addexperience": {
                int type = intParam(p, "type");
                if (type < 1 || type > 4) {
                    throw new ApiError(404, "no such type: " + type);
                }
                u.experience++;
                spend(u, num(seed.get("exp_reduce_coin"), new String[]{"one_coin", "two_coin", "three_coin", "four_coin"}[type - 1]));
                return String.valueOf(u.experience);
            }
            case "index/contribution": {
                if (u.contributionLeft <= 0) {
                    throw new ApiError(400, "今日剩余次数已用完");
                }
                u.contributionLeft--;
                progress(u, "6");
                return map("price", spend(u, between(num(newUser, "contribution_price_min"), num(newUser, "contribution_price_max"))));
            }
            case "index/donate":
                if (u.scatterLeft <= 0) {
                    return null;
                }
                u.scatterLeft--;
                return map("price", spend(u, num(newUser, "scatter_money_price")));
            case "index/watching_videos":
                progress(u, "1");
                return map("completed_num", u.taskDone.get("1"));
            case "index/playing_method_page": {
                Map<String, Object> info = new LinkedHashMap<>();
                for (String key : PLAY_KEYS) {
                    info.put(key + "_cishu", u.played.contains(key) ? 1 : 0);
                    info.put(key + "_lingqu", u.playClaimed.contains(key) ? 1 : 0);
                }
                return info;
            }
            case "index/playing_method_donate": {
                int type = intParam(p, "type");
                if (type < 1 || type > 4) {
                    throw new ApiError(404, "no such type: " + type);
                }
                String key = PLAY_KEYS[type - 1];
                if (!u.played.contains(key) || !u.playClaimed.add(key)) {
                    return map("price", 0);
                }
                return map("price", spend(u, seed.get("playing_method_price").getAsLong()));
            }
            case "index/wireless_purchasing": {
                long spent = spend(u, intParam(p, "price"));
                u.played.add("wxg");
                progress(u, "5");
                return map("wid", nextId++, "price", spent);
            }
            case "index/exchange_list": {
                List<Map<String, Object>> list = new ArrayList<>(u.exchanges);
                Collections.reverse(list);
                return list;
            }
            case "index/add_message":
            case "index/add_warehousing": {
                String kind = path.endsWith("message") ? "feedback" : "wish";
                u.messages.add(map("kind", kind, "content", p.getOrDefault("content", ""), "time", now));
                return p.getOrDefault("content", "");
            }
            case "task/obtain_daily_tasks":
                return tasks(u);
            case "task/daily_tasks_prize": {
                int threadId = intParam(p, "thread_id");
                for (Map<String, Object> task : tasks(u)) {
                    if (Integer.valueOf(threadId).equals(task.get("thread_id")) && "2".equals(task.get("complete"))) {
                        u.taskClaimed.add(threadId);
                        return map("num", spend(u, Long.parseLong((String) task.get("reward"))));
                    }
                }
                return null;
            }
            case "thebigwheel/draw_a_lottery_or_raffle": {
                JsonArray wheel = seed.getAsJsonArray("wheel");
                int slot = pick(wheel, "weight");
                JsonObject prize = wheel.get(slot).getAsJsonObject();
                if ("1".equals(str(prize, "pType"))) {
                    spend(u, num(prize, "price"));
                } else {
                    u.exchanges.add(record(u, str(prize, "name_cn"), str(prize, "thumb"), str(prize, "id"), "2"));
                }
                u.played.add("mtl");
                progress(u, "3");
                return map("prize_id", slot + 1);
            }
            case "turn/capsule_toys_list":
                return turn(u);
            case "turn/capsule_toys_number_of_times":
                u.tickets++;
                return map("capsule_toys_num", u.tickets);
            case "turn/capsule_toys_draw_a_lottery_or_raffle": {
                if (u.tickets <= 0) {
                    return null;
                }
                u.tickets--;
                JsonArray toys = seed.getAsJsonArray("capsule_toys");
                int toyId = num(toys.get(pick(toys, "v")), "id");
                u.toys.merge(toyId, 1, Integer::sum);
                u.played.add("ndj");
                progress(u, "2");
                return map("prize_id", String.valueOf(toyId));
            }
            case "turn/capsule_toys_exchange": {
                JsonObject toy = find(seed.getAsJsonArray("capsule_toys"), "id", p.get("tid"));
                int have = u.toys.getOrDefault(num(toy, "id"), 0);
                if (have >= num(toy, "synthesis_num")) {
                    u.toys.put(num(toy, "id"), have - num(toy, "synthesis_num"));
                }
                return null;
            }
            case "shop/product_exchange": {
                settle(u, now);
                if (u.battle != null) {
                    throw new ApiError(400, "您已经有商品在兑换中，留点机会给别人吧!");
                }
                return startBattle(u, find(seed.getAsJsonArray("products"), "id", p.get("gid")), now);
            }
            case "shop/pk_list":
                settle(u, now);
                return zjdz(u);
            case "shop/pk_fraction": {
                settle(u, now);
                JsonObject pk = seed.getAsJsonObject("pk");
                Battle b = u.battle;
                if (b != null && b.id == intParam(p, "pk_id") && b.state == 0) {
                    b.u_fraction += between(num(pk, "zjzz_pk_min"), num(pk, "zjzz_pk_max"));
                    b.p_fraction += between(0, num(pk, "zjzz_pk_max"));
                }
                return zjdz(u);
            }
            case "shop/view_state": {
                settle(u, now);
                if (u.battle != null && u.battle.id == intParam(p, "zid") && u.battle.state == 1) {
                    u.battle.view_state = "2";
                    u.battle = null;
                }
                return zjdz(u);
            }
            case "mysteriousstore/mysterious_product_list":
                if (u.store.isEmpty() || now > u.storeEnd) {
                    refreshStore(u, now);
                }
                return shop(u, now);
            case "mysteriousstore/refresh_mysterious_store":
                refreshStore(u, now);
                return shop(u, now);
            case "mysteriousstore/deposit": {
                Item item = storeItem(u, p.get("mid"), now);
                if ("0".equals(item.state)) {
                    Slot free = u.slots.stream().filter(s -> s.item == null).findFirst()
                            .orElseThrow(() -> new ApiError(400, "仓库已满，请先进入仓库解锁新仓位"));
                    free.item = item;
                    item.state = "1";
                    item.countdown = now + shopSeconds("deposit_seconds");
                }
                return map("countdown", item.countdown);
            }
            case "mysteriousstore/payment_countdown":
            case "mysteriousstore/produce_countdown": {
                Item item = storeItem(u, p.get("mid"), now);
                boolean payment = path.endsWith("payment_countdown");
                if (payment && "1".equals(item.state)) {
                    item.state = "2";
                    item.countdown = now + num(seed.get("shop"), "produce_seconds");
                } else if (!payment && "2".equals(item.state)) {
                    item.state = "3";
                    item.countdown = 0;
                }
                return item;
            }
            case "mysteriousstore/payment": {
                Item item = storeItem(u, p.get("mid"), now);
                if ("3".equals(item.state)) {
                    item.state = "4";
                    spend(u, Long.parseLong(item.price));
                    u.played.add("sdgm");
                    progress(u, "4");
                }
                return item;
            }
            case "mysteriousstore/warehouse": {
                List<Object> slots = new ArrayList<>();
                for (Slot slot : u.slots) {
                    if (slot.item != null) {
                        advance(slot.item, now);
                        slots.add(slot.item);
                    } else {
                        slots.add(map("id", slot.id, "name_cn", "", "thumb", "", "state", "0", "countdown", 0));
                    }
                }
                return map("warehouse", slots);
            }
            case "mysteriousstore/warehouse_unlocking":
                if (u.slots.size() < num(newUser, "max_warehouse_slots")) {
                    u.slots.add(new Slot(nextId++));
                }
                return map("slots", u.slots.size());
            case "address/address_list":
                return u.accounts;
            case "address/add_address": {
                Map<String, Object> account = map("id", nextId++, "uid", u.id, "addtime", String.valueOf(now));
                editAccount(account, p);
                u.accounts.add(account);
                return account;
            }
            case "address/edit_address":
                return editAccount(account(u, p.get("aid")), p);
            case "address/del_address":
                u.accounts.remove(account(u, p.get("aid")));
                return null;
            default:
                throw new ApiError(404, "no such path: " + path);
        }
    }

    // ---------------------------------------------------------------- users

    private User login(String openId) {
        if (openId == null || openId.isEmpty()) {
            throw new ApiError(404, "open_id is missing");
        }
        return usersByOpenId.computeIfAbsent(openId, id -> {
            JsonObject fresh = seed.getAsJsonObject("new_user");
            User u = new User();
            u.id = String.valueOf(nextId++);
            u.token = String.format("%016x%016x", random.nextLong(), random.nextLong());
            u.nickname = str(fresh, "nickname") + u.id;
            u.species = fresh.get("species").getAsLong();
            u.tickets = num(fresh, "capsule_toys_num");
            for (int i = 0; i < num(fresh, "warehouse_slots"); i++) {
                u.slots.add(new Slot(nextId++));
            }
            usersByToken.put(u.token, u);
            return u;
        });
    }

    private void rollDay(User u) {
        if (today().equals(u.day)) {
            return;
        }
        JsonObject fresh = seed.getAsJsonObject("new_user");
        u.day = today();
        u.contributionLeft = num(fresh, "contribution_num");
        u.scatterLeft = num(fresh, "scatter_money_num");
        u.taskDone.clear();
        u.taskClaimed.clear();
        u.played.clear();
        u.playClaimed.clear();
    }

    private Map<String, Object> userInfo(User u) {
        JsonObject fresh = seed.getAsJsonObject("new_user");
        int perLevel = num(fresh, "levels_number");
        JsonElement wealth = null;
        for (JsonElement level : seed.getAsJsonArray("levels")) {
            if (wealth == null || u.species >= num(level, "price_min")) {
                wealth = level;
            }
        }
        return map("user_id", u.id, "head", str(fresh, "head"), "nickname", u.nickname,
                "species", String.valueOf(u.species), "contribution_num", String.valueOf(u.contributionLeft),
                "scatter_money_num", String.valueOf(u.scatterLeft), "capsule_toys_num", String.valueOf(u.tickets),
                "clock_in_time", u.signDay, "clock_in_state", today().equals(u.signDay) ? "1" : "0",
                "nickname_state", "0", "log_off_state", "0",
                "scatter_money_price", str(fresh, "scatter_money_price"),
                "contribution_price_max", str(fresh, "contribution_price_max"),
                "user_levels", u.experience, "current_levels", u.experience / perLevel,
                "experience", String.valueOf(u.experience), "levels_number", perLevel, "set_level", wealth);
    }

    /** Coins only go down in this game; a spend never takes the balance below 0. */
    private static long spend(User u, long amount) {
        long spent = Math.min(Math.max(amount, 0), u.species);
        u.species -= spent;
        return spent;
    }

    private static void progress(User u, String taskType) {
        u.taskDone.merge(taskType, 1, Integer::sum);
    }

    /** Daily tasks with the user's progress: complete 1 to do, 2 to claim, 3 claimed. */
    private List<Map<String, Object>> tasks(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            int need = num(e, "type_num");
            int done = Math.min(u.taskDone.getOrDefault(str(e, "type"), 0), need);
            String complete = u.taskClaimed.contains(num(e, "thread_id")) ? "3" : done >= need ? "2" : "1";
            list.add(map("thread_id", num(e, "thread_id"), "name_cn", str(e, "name_cn"), "type", str(e, "type"),
                    "type_num", str(e, "type_num"), "reward", str(e, "reward"), "completed_num", String.valueOf(done),
                    "complete", complete, "status", complete));
        }
        return list;
    }

    private Map<String, Object> account(User u, String aid) {
        for (Map<String, Object> account : u.accounts) {
            if (String.valueOf(account.get("id")).equals(aid)) {
                return account;
            }
        }
        throw new ApiError(404, "no such account: " + aid);
    }

    private static Map<String, Object> editAccount(Map<String, Object> account, Map<String, String> p) {
        for (String field : new String[]{"nickanem", "mobile", "address", "details", "service", "type", "addressType"}) {
            if (p.containsKey(field)) {
                account.put(field, p.get(field));
            }
        }
        if (p.containsKey("category_id")) {
            account.put("category_id", intParam(p, "category_id"));
        }
        return account;
    }

    /** An exchange record (CashRecord). addtime is in milliseconds, as DateUtils.getYyyyMMDd reads it. */
    private Map<String, Object> record(User u, String name, String thumb, String tid, String state) {
        String game = u.accounts.isEmpty() ? "" : String.valueOf(u.accounts.get(0).get("nickanem"));
        return map("id", String.valueOf(nextId++), "uid", u.id, "nickname", u.nickname, "tid", tid, "name", name,
                "thumb", thumb, "state", state, "addtime", String.valueOf(System.currentTimeMillis()),
                "game_id_name", game);
    }

    // ---------------------------------------------------------------- catalogue, capsules

    private List<JsonElement> products(Map<String, String> p, String field, String value) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement product : seed.getAsJsonArray("products")) {
            String have = str(product, field);
            if (value == null || (field.equals("name_cn") ? have.contains(value) : have.equals(value))) {
                found.add(product);
            }
        }
        int page = Math.max(1, intParam(p, "p", 1));
        int size = Math.max(1, intParam(p, "p_num", 1000));
        int from = Math.min(found.size(), (page - 1) * size);
        return found.subList(from, Math.min(found.size(), from + size));
    }

    private Map<String, Object> turn(User u) {
        List<Map<String, Object>> toys = new ArrayList<>();
        for (JsonElement toy : seed.getAsJsonArray("capsule_toys")) {
            int have = u.toys.getOrDefault(num(toy, "id"), 0);
            Map<String, Object> entry = GSON.fromJson(toy, LinkedHashMap.class);
            entry.put("id", num(toy, "id"));
            entry.put("synthesis_num", num(toy, "synthesis_num"));
            entry.put("have_num", have);
            entry.put("synthesis_state", have >= num(toy, "synthesis_num") ? "1" : "0");
            toys.add(entry);
        }
        List<Map<String, Object>> feed = new ArrayList<>(exchangeFeed);
        Collections.reverse(feed);
        return map("capsule_toys_num", u.tickets, "egg_twisting_machine", str(seed.get("rules"), "egg_twisting_machine"),
                "exchange", feed, "list", toys);
    }

    // ---------------------------------------------------------------- exchange battle (PK)

    private Map<String, Object> startBattle(User u, JsonObject product, long now) {
        JsonObject pk = seed.getAsJsonObject("pk");
        JsonArray opponents = pk.getAsJsonArray("opponents");
        JsonElement opponent = opponents.get(random.nextInt(opponents.size()));
        Battle b = new Battle();
        b.id = nextId++;
        b.uid = u.id;
        b.tid = str(product, "id");
        b.u_nickname = u.nickname;
        b.u_head = str(seed.get("new_user"), "head");
        b.thumb = str(product, "thumb");
        b.p_nickname = str(opponent, "nickname");
        b.p_head = str(opponent, "head");
        b.end_time = now + between(num(pk, "zjzz_pk_time_min"), num(pk, "zjzz_pk_time_max"));
        b.product = product;
        b.record = record(u, str(product, "name_cn"), b.thumb, b.tid, "1");
        u.exchanges.add(b.record);
        u.battle = b;
        return zjdz(u);
    }

    /** Ends the battle once its time is up: the higher score wins (a tie goes to the user). */
    private void settle(User u, long now) {
        Battle b = u.battle;
        if (b == null || b.state != 0 || now < b.end_time) {
            return;
        }
        b.state = 1;
        boolean won = b.u_fraction >= b.p_fraction;
        b.winner = won ? b.uid : b.pid;
        b.record.put("state", won ? "2" : "3");
        if (won) {
            b.product.addProperty("exchange_quantity", String.valueOf(num(b.product, "exchange_quantity") + 1));
            exchangeFeed.add(map("nickname", u.nickname, "name", str(b.product, "name_cn")));
        }
    }

    private Map<String, Object> zjdz(User u) {
        Map<String, Object> zjdz = GSON.fromJson(seed.get("pk"), LinkedHashMap.class);
        zjdz.remove("opponents");
        zjdz.put("list", u.battle);
        return zjdz;
    }

    // ---------------------------------------------------------------- mystery shop, warehouse

    /** New goods for every rarity; orders not bought by now lapse and leave the warehouse. */
    private void refreshStore(User u, long now) {
        JsonObject shop = seed.getAsJsonObject("shop");
        for (Slot slot : u.slots) {
            if (slot.item != null && !"4".equals(slot.item.state)) {
                slot.item = null;
            }
        }
        for (String rarity : RARITIES) {
            List<JsonElement> goods = new ArrayList<>();
            shop.getAsJsonArray(rarity).forEach(goods::add);
            Collections.shuffle(goods, random);
            List<Item> items = new ArrayList<>();
            for (JsonElement e : goods.subList(0, Math.min(goods.size(), num(shop, "items_per_rarity")))) {
                Item item = new Item();
                item.id = nextId++;
                item.name_cn = str(e, "name_cn");
                item.price = str(e, "price");
                item.thumb = str(e, "thumb");
                items.add(item);
            }
            u.store.put(rarity, items);
        }
        u.storeEnd = now + shopSeconds("refresh_seconds");
    }

    /** A shop period from the seed, unless the system property backend.shop.KEY sets a shorter one (tests). */
    private int shopSeconds(String key) {
        return Integer.getInteger("backend.shop." + key, num(seed.get("shop"), key));
    }

    private Map<String, Object> shop(User u, long now) {
        Map<String, Object> shop = new LinkedHashMap<>();
        for (String rarity : RARITIES) {
            u.store.get(rarity).forEach(item -> advance(item, now));
            shop.put(rarity, u.store.get(rarity));
        }
        shop.put("mysterious_store_time", u.storeEnd);
        return shop;
    }

    private Item storeItem(User u, String mid, long now) {
        for (List<Item> items : u.store.values()) {
            for (Item item : items) {
                if (String.valueOf(item.id).equals(mid)) {
                    advance(item, now);
                    return item;
                }
            }
        }
        throw new ApiError(404, "no such item: " + mid);
    }

    /** A paid deposit turns into production when its countdown ends, production into balance due. */
    private void advance(Item item, long now) {
        if ("1".equals(item.state) && now >= item.countdown) {
            item.state = "2";
            item.countdown += num(seed.get("shop"), "produce_seconds");
        }
        if ("2".equals(item.state) && now >= item.countdown) {
            item.state = "3";
            item.countdown = 0;
        }
    }

    // ---------------------------------------------------------------- events, statistics

    private Map<String, Object> saveEvent(JsonObject body) {
        JsonElement start = body.get("map") instanceof JsonObject ? body.getAsJsonObject("map").get("startTime") : null;
        int hour = LocalTime.now().getHour();
        if (start != null && start.isJsonPrimitive() && start.getAsString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:.*")) {
            hour = Integer.parseInt(start.getAsString().substring(11, 13));
        }
        events.add(new Event(body, hour));
        return map("saved", events.size());
    }

    /** TJRewardAdEntity: adEcpm of the reward_video_ad events summed per appUserId, per hour of day and in all. */
    private Map<String, Object> rewardStats() {
        Map<String, BigDecimal> byUser = new TreeMap<>();
        BigDecimal[] byHour = new BigDecimal[24];
        BigDecimal total = BigDecimal.ZERO;
        for (Event event : events) {
            if (!"reward_video_ad".equals(str(event.body, "eventId")) || !(event.body.get("map") instanceof JsonObject)) {
                continue;
            }
            JsonObject m = event.body.getAsJsonObject("map");
            BigDecimal ecpm = decimal(m.get("adEcpm"));
            total = total.add(ecpm);
            byHour[event.hour] = ecpm.add(byHour[event.hour] == null ? BigDecimal.ZERO : byHour[event.hour]);
            if (m.has("appUserId") && !m.get("appUserId").isJsonNull()) {
                byUser.merge(m.get("appUserId").getAsString(), ecpm, BigDecimal::add);
            }
        }
        List<Map<String, Object>> users = new ArrayList<>();
        byUser.forEach((id, sum) -> users.add(map("appUserId", id, "adRewardEcpm", plain(sum))));
        Map<String, Object> hours = new LinkedHashMap<>();
        for (int h = 0; h < byHour.length; h++) {
            hours.put("h" + h + "_" + (h + 1), plain(byHour[h] == null ? BigDecimal.ZERO : byHour[h]));
        }
        hours.put("hj", plain(total));
        return map("userReward", users, "rewardByHourMap", hours);
    }

    private static BigDecimal decimal(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? BigDecimal.ZERO : new BigDecimal(e.getAsString());
        } catch (NumberFormatException | UnsupportedOperationException ex) {
            return BigDecimal.ZERO;
        }
    }

    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    // ---------------------------------------------------------------- helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static String str(JsonElement object, String key) {
        JsonElement e = object.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonElement object, String key) {
        return Integer.parseInt(str(object, key));
    }

    private static int intParam(Map<String, String> p, String key) {
        return intParam(p, key, 0);
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private int between(int min, int max) {
        return min + random.nextInt(Math.max(1, max - min + 1));
    }

    /** Index of an entry drawn with probability proportional to its weight field. */
    private int pick(JsonArray entries, String weightField) {
        int total = 0;
        for (JsonElement e : entries) {
            total += num(e, weightField);
        }
        int roll = random.nextInt(Math.max(1, total));
        for (int i = 0; i < entries.size(); i++) {
            roll -= num(entries.get(i), weightField);
            if (roll < 0) {
                return i;
            }
        }
        return entries.size() - 1;
    }

    private static JsonObject find(JsonArray entries, String field, String value) {
        for (JsonElement e : entries) {
            if (str(e, field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "no " + field + " " + value);
    }

    /** A small PNG of one colour, served for every item and guide image. */
    private static byte[] solidPng(int argb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
