package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's backend server, which is not here. It answers every call the app makes
 * (connect and checklogin in RSA, wxlogin, getInfoCrypt and the CommonParams calls in the AES
 * frames of {@link Frames}, the version check, the framework's user/SignIn) from per-user state
 * kept in memory, and serves the game pages. Configs, accounts, the game page and its own RSA
 * private key are the files in data/. Run: main(port), or start(0) in a test.
 */
public final class StandInServer {
    public static final int DEFAULT_PORT = 7072;
    private static final String REQUEST_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String[] CONFIGS = {"DailyTaskCfg", "GlobalCfg", "HaveFunCfg", "LuckyDrawCfg", "CashCfg"};
    private static final int MAX_BUBBLES = 5;
    private static final long RED_PACK_WAIT = 30 * 60;

    /** Draws prizes and the amounts of red packets and bubbles; a test may seed it. */
    public Random random = new Random();
    /** How long a session key (psk or session_key) lasts. */
    public long sessionLifetimeMillis = TimeUnit.DAYS.toMillis(30);
    /** Added to the clock, so a test can move the server to another day. */
    public long clockShiftMillis;
    /** The newest version the version check announces; a test may change it. */
    public final JsonObject version;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final PrivateKey privateKey;
    private final Map<String, String> configs = new HashMap<>();
    private final JsonObject global;
    private final Map<String, Player> players = new HashMap<>();
    private int lastUin = 10000000;

    private StandInServer(int port) throws Exception {
        for (String name : CONFIGS) configs.put(name, data(name + ".json"));
        global = JsonParser.parseString(configs.get("GlobalCfg")).getAsJsonObject();
        version = JsonParser.parseString(data("VersionInfo.json")).getAsJsonObject();
        String pem = data("private-key.pem").replaceAll("-----[A-Z ]+-----", "");
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    public static StandInServer start(int port) throws Exception {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server listening at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Lets every session key of uin run out, so its next call gets code 6. */
    public synchronized void expireSessions(String uin) {
        players.get(uin).keys.replaceAll((key, expires) -> 0L);
    }

    /** The ad_type of each ad log that uin sent, in order. */
    public synchronized List<Integer> adLogs(String uin) {
        return new ArrayList<>(players.get(uin).adLogs);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String type = "application/json; charset=utf-8";
        String text;
        if (path.startsWith("game/")) {
            text = gamePage(path);
            status = text == null ? 404 : 200;
            type = "text/html; charset=utf-8";
        } else {
            Object reply;
            try {
                synchronized (this) {
                    reply = route(path, body, base);
                }
            } catch (Refusal refusal) {
                reply = envelope(refusal.code, refusal.getMessage(), null, null);
            } catch (Exception e) {
                reply = envelope(3, "请求格式错误", null, null);
            }
            text = gson.toJson(reply);
        }
        byte[] out = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object route(String path, String body, String base) throws Exception {
        switch (path) {
            case "connect":
                return connect(rsa(body));
            case "checklogin":
                return checkLogin(rsa(body));
            case "wxlogin":
                return wxLogin(JsonParser.parseString(body).getAsJsonObject());
            case "sv-app/user/getAppVersionInfo":
                return envelope(0, "", version, null);
            case "user/SignIn":
                return accountSignIn(JsonParser.parseString(body).getAsJsonObject());
        }
        JsonObject outer = JsonParser.parseString(body).getAsJsonObject();
        Player p = player(outer.get("uin"));
        Opened request = open(p, REQUEST_APP_ID, outer.get("encrypt").getAsString());
        if (path.equals("getInfoCrypt")) return sealed(request.key, WX_APP_ID, info(p));
        return envelope(0, "", call(path, p, request.json, base), null);
    }

    /** The CommonParams calls: the reply's data, or a Refusal. */
    private Object call(String path, Player p, JsonObject in, String base) {
        switch (path) {
            case "user":
                if (!Objects.equals(p.ticket, str(in, "login_ticket"))) throw new Refusal(1, "登录凭证无效");
                return map("openid", p.openId, "nickname", nickname(p), "sex", 0, "country", "中国", "province", "",
                        "headimgurl", "", "privilege", new ArrayList<>(), "unionid", p.openId);
            case "user/machine":
                p.machine = in;
                return true;
            case "configinfo/getConfigInfo":
                return config(str(in, "key"), base);
            case "redpack/receiveRedPack":
                if (seconds() < p.redEnd) throw new Refusal(1, "红包还未到领取时间");
                p.cash += p.redMoney;
                p.redIndex++;
                p.redMoney = 10 + random.nextInt(41);
                p.redEnd = seconds() + RED_PACK_WAIT;
                return map("redMoney", p.cash, "redMoneyInfo", redPack(p));
            case "redpack/reduceRedPack": {
                if (p.redSpeedUps >= global.get("speedUpLimit").getAsInt()) throw new Refusal(1, "今日加速次数已用完");
                long cut = Math.min(global.get("speedUpCoefficient").getAsLong() * 60, p.redEnd - seconds());
                if (cut <= 0) throw new Refusal(1, "红包已可领取");
                p.redEnd -= cut;
                p.redSpeedUps++;
                return map("speedUpTime", p.redEnd, "redMoneyInfo", redPack(p));
            }
            case "cash/getCashRecord":
                return p.cashRecords;
            case "cash/cash":
                return cashOut(p, in.get("index").getAsInt());
            case "signin/signIn": {
                long today = today().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                if (p.signInfo.contains(today)) throw new Refusal(1, "今天已经签到过了");
                if (p.signInfo.size() >= global.get("signLimitDays").getAsInt()) p.signInfo.clear();
                p.signInfo.add(today);
                advance(p, 1, 1);
                return map("signin", p.signInfo);
            }
            case "video/updateVideo":
                p.videoTimes++;
                advance(p, 3, 1);
                return true;
            case "video/updateADLog":
                p.adLogs.add(in.get(in.has("ad_type") ? "ad_type" : "adType").getAsInt());
                return true;
            case "fission/myRecruitMembers":
                return recruits(p);
            case "fission/bindRelation":
                return bind(p, str(in, "inviteUin"));
            case "fission/drawFissionIncome": {
                int income = p.fissionPending;
                if (income <= 0) throw new Refusal(1, "暂无可领取的收益");
                p.gold += income;
                p.fissionPending = 0;
                return map("gold", p.gold, "rewardGold", income);
            }
            case "luckydraw/updateLuckyDrawTimes":
                return luckyDraw(p, in.get("luckyDrawType").getAsInt());
            case "luckydraw/receiveLuckyDrawReward": {
                if (p.prize == null) throw new Refusal(1, "没有可领取的奖励");
                int reward = p.prize * times(in);
                p.prize = null;
                earn(p, reward);
                return map("gold", p.gold, "rewardGold", reward);
            }
            case "havefun/updateGameOnLineTime":
                p.gameSeconds += Math.max(0, in.get("sessionDuration").getAsInt());
                advance(p, 4, 0);
                return map("dailyTaskRecordList", taskRecords(p));
            case "gold/updateNetFlowProgress":
                return netFlow(p, in);
            case "gold/getRewardGoldGas":
                return map("gold", p.gold, "rewardGold", bubble(p, str(in, "index")).gold, "goldGas", bubbles(p));
            case "gold/receiveRewardGoldGas": {
                Bubble bubble = bubble(p, str(in, "index"));
                p.bubbles.remove(bubble);
                int reward = bubble.gold * times(in);
                earn(p, reward);
                return map("gold", p.gold, "rewardGold", reward, "goldGas", bubbles(p));
            }
            case "dailytask/getDailyTaskReward":
                return dailyTask(p, in, false);
            case "dailytask/receiveDailyTaskReward":
                return dailyTask(p, in, true);
            default:
                throw new Refusal(404, "接口不存在");
        }
    }

    private Object connect(JsonObject in) throws Exception {
        String psk = keyOf(in, "psk");
        Player p = new Player(String.valueOf(++lastUin), seconds());
        p.keys.put(psk, now() + sessionLifetimeMillis);
        p.speedUpRandom = 3 + random.nextInt(6);
        players.put(p.uin, p);
        roll(p);
        return sealed(psk, "", map("tmp_uin", p.uin));
    }

    private Object checkLogin(JsonObject in) throws Exception {
        Player p = player(in.get("uin"));
        if (p.ticket == null || !p.ticket.equals(str(in, "login_ticket"))) throw new Refusal(1, "登录凭证无效，请重新登录");
        String tmpKey = keyOf(in, "tmp_key");
        String sessionKey = hex();
        long expires = now() + sessionLifetimeMillis;
        p.keys.put(sessionKey, expires);
        if (!today().equals(p.loginDay)) p.loginDays++;
        p.loginDay = today();
        p.lastTime = seconds();
        return sealed(tmpKey, WX_APP_ID, map("session_key", sessionKey, "expire_time", expires / 1000, "appId", WX_APP_ID));
    }

    /** Code "" logs in as a guest; a WeChat code binds "o_" + code, or returns the user it is bound to. */
    private Object wxLogin(JsonObject body) throws Exception {
        Player p = player(body.get("uin"));
        Opened request = open(p, WX_APP_ID, body.get("encrypt").getAsString());
        String code = str(request.json, "code");
        Player who = p;
        if (code != null && !code.isEmpty()) {
            String openId = "o_" + code;
            for (Player other : players.values()) if (openId.equals(other.openId)) who = other;
            if (who == p && p.openId.isEmpty()) p.openId = openId;
        }
        boolean isNew = who.ticket == null;
        if (isNew) who.ticket = hex();
        return sealed(request.key, WX_APP_ID, map("uin", who.uin, "login_ticket", who.ticket, "open_id", who.openId, "isNew", isNew));
    }

    private Object accountSignIn(JsonObject in) throws IOException {
        for (JsonElement e : JsonParser.parseString(data("accounts.json")).getAsJsonArray()) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("account").getAsString().equals(str(in, "account"))
                    && account.get("password").getAsString().equals(str(in, "password"))) {
                return envelope(0, "", map("account", str(in, "account"), "nickName", account.get("nickName").getAsString(),
                        "usersGuid", "guid-" + str(in, "account"), "token", hex()), null);
            }
        }
        throw new Refusal(1, "账号或密码错误");
    }

    private Map<String, Object> info(Player p) {
        return map("accountCreateTime", p.created, "currentTime", seconds(), "lastTime", p.lastTime, "gold", p.gold,
                "redMoney", p.cash, "speedUpTimes", p.speedUpTimes, "speedUpRandom", p.speedUpRandom, "luckyTimes", p.luckyTimes,
                "videoTimes", p.videoTimes, "netFlowProgress", p.progress, "loginDays", p.loginDays,
                "luckyDrawTimesTotal", p.luckyTotal, "childNumTotal", p.recruits.size(), "applyCashTotalTimes", p.cashTimes,
                "sumWithdrawalAmount", p.cashSum, "redMoneyInfo", redPack(p), "signInfo", p.signInfo,
                "goldGasInfoList", bubbles(p), "dailyTaskRecordList", taskRecords(p), "cashDailyRecordList", cashDaily(p));
    }

    private String config(String key, String base) {
        String text = configs.get(key);
        if (text == null) throw new Refusal(1, "配置不存在");
        if (!key.equals("HaveFunCfg")) return text;
        JsonArray games = JsonParser.parseString(text).getAsJsonArray();
        for (JsonElement game : games) {
            JsonObject g = game.getAsJsonObject();
            g.addProperty("url", base + g.get("url").getAsString());
        }
        return games.toString();
    }

    private String gamePage(String path) throws IOException {
        for (JsonElement game : cfg("HaveFunCfg")) {
            if (path.equals(game.getAsJsonObject().get("url").getAsString())) {
                return data("game.html").replace("{name}", game.getAsJsonObject().get("name").getAsString());
            }
        }
        return null;
    }

    private Object cashOut(Player p, int index) {
        JsonObject amount = find("CashCfg", index, "提现档位不存在");
        int money = amount.get("money").getAsInt();
        int videos = amount.get("videoTimes").getAsInt();
        if (p.openId.isEmpty()) throw new Refusal(1, "提现前请绑定个人微信账号");
        if (p.cashToday.containsKey(index)) throw new Refusal(1, "今日已提现过该档位");
        if (p.videoTimes < videos) throw new Refusal(1, "观看" + videos + "个视频可提现(" + p.videoTimes + "/" + videos + ")");
        if (p.cash * 100 + p.gold < money * 100) throw new Refusal(1, "余额不足");
        int fromCash = Math.min(p.cash, money);
        p.cash -= fromCash;
        p.gold -= (money - fromCash) * 100;
        p.cashTimes++;
        p.cashSum += money;
        p.cashToday.put(index, now());
        p.cashRecords.add(0, map("applyTime", now(), "amount", money));
        return map("gold", p.gold, "redMoney", p.cash, "cashDailyRecordList", cashDaily(p),
                "ApplyCashTotalTimes", p.cashTimes, "SumWithdrawalAmount", p.cashSum);
    }

    private Object recruits(Player p) {
        List<Object> members = new ArrayList<>();
        for (String uin : p.recruits) {
            Player r = players.get(uin);
            roll(r);
            members.add(map("SolicitDate", r.boundAt, "dailyRevenue", r.revenueToday, "settlementDate", today().toString(),
                    "uin", r.uin, "avatar", "", "nickname", nickname(r)));
        }
        return map("Members", members, "Num", members.size(), "sumFissionRevenue", p.fissionPending);
    }

    private Object bind(Player p, String inviteUin) {
        Player inviter = players.get(inviteUin);
        if (inviter == null) throw new Refusal(1, "邀请人不存在");
        if (inviter == p) throw new Refusal(1, "不能邀请自己");
        if (p.parent != null) throw new Refusal(1, "已经绑定过邀请人");
        if (inviter.recruits.size() >= global.get("fissionNumLimit").getAsInt()) throw new Refusal(1, "邀请人数已达上限");
        p.parent = inviter;
        p.boundAt = now();
        inviter.recruits.add(p.uin);
        return true;
    }

    /** Free draws (type 1) spend luckyTimes; draws after a video (type 2) don't. Every slot is as likely. */
    private Object luckyDraw(Player p, int type) {
        if (type == 1 && p.luckyTimes <= 0) throw new Refusal(1, "今日免费抽奖次数已用完");
        if (type == 1) p.luckyTimes--;
        JsonArray slots = cfg("LuckyDrawCfg");
        JsonObject slot = slots.get(random.nextInt(slots.size())).getAsJsonObject();
        int num = slot.get("num").getAsInt();
        int drawType = slot.get("drawType").getAsInt();
        p.prize = drawType == 1 ? null : drawType == 3 ? num + random.nextInt(4 * num + 1) : num;
        p.luckyTotal++;
        return map("prizeIndex", slot.get("index").getAsInt(), "rewardGold", p.prize == null ? 0 : p.prize,
                "LuckyTimes", p.luckyTimes, "luckyDrawTimesTotal", p.luckyTotal);
    }

    /**
     * Traffic since the last report (KB, own at netFlowProportion and others' at
     * netFlowOutProportion points a MB) and, for updateType 2 (a video), 5 to 15 points more fill
     * the progress; each netFlowProgress points make a bubble (at most 5).
     */
    private Object netFlow(Player p, JsonObject in) {
        int own = in.get("netFlow").getAsInt();
        int other = in.get("noWifiNetFlow").getAsInt();
        int add = (int) (grown(p.ownKb, own) / 1024.0 * global.get("netFlowProportion").getAsDouble()
                + grown(p.otherKb, other) / 1024.0 * global.get("netFlowOutProportion").getAsDouble());
        p.ownKb = own;
        p.otherKb = other;
        if (in.get("updateType").getAsInt() == 2) {
            add += 5 + random.nextInt(11);
            p.speedUpTimes++;
        }
        p.speedUpRandom = 3 + random.nextInt(6);
        int full = global.get("netFlowProgress").getAsInt();
        p.progress += add;
        while (p.progress >= full && bubbles(p).size() < MAX_BUBBLES) {
            p.progress -= full;
            addBubble(p);
        }
        p.progress = Math.min(p.progress, full);
        if (in.get("gasType").getAsInt() == 1 && bubbles(p).isEmpty()) addBubble(p);
        return map("netFlowProgress", p.progress, "goldGas", bubbles(p), "speedUpRandom", p.speedUpRandom,
                "speedUpTimes", p.speedUpTimes, "addNetFlowProgress", add);
    }

    private static int grown(int last, int now) {
        return last < 0 || now < last ? 0 : now - last;
    }

    private void addBubble(Player p) {
        p.bubbles.add(new Bubble(String.valueOf(++p.bubbleSeq), seconds() + global.get("goldGasTime").getAsLong(), 50 + random.nextInt(251)));
    }

    private List<Bubble> bubbles(Player p) {
        p.bubbles.removeIf(bubble -> bubble.endTime <= seconds());
        return p.bubbles;
    }

    private Bubble bubble(Player p, String index) {
        for (Bubble bubble : bubbles(p)) if (bubble.index.equals(index)) return bubble;
        throw new Refusal(1, "气泡不存在或已过期");
    }

    private Object dailyTask(Player p, JsonObject in, boolean claim) {
        int index = in.get("index").getAsInt();
        JsonObject task = find("DailyTaskCfg", index, "任务不存在");
        int[] state = task(p, index);
        if (state[1] == 1) throw new Refusal(1, "该任务奖励已领取");
        if (state[0] < task.get("taskValue").getAsInt()) throw new Refusal(1, "任务还未完成");
        int reward = task.get("rewardGold").getAsInt();
        if (claim) {
            reward *= times(in);
            earn(p, reward);
            state[1] = 1;
        }
        return map("gold", p.gold, "rewardGold", reward, "dailyTaskRecordList", taskRecords(p));
    }

    /** Moves the tasks of a type on: by steps, or for games (type 4) to the minutes played today. */
    private void advance(Player p, int taskType, int by) {
        for (JsonElement e : cfg("DailyTaskCfg")) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("taskType").getAsInt() != taskType) continue;
            int[] state = task(p, task.get("index").getAsInt());
            state[0] = Math.min(task.get("taskValue").getAsInt(), taskType == 4 ? p.gameSeconds / 60 : state[0] + by);
        }
    }

    private int[] task(Player p, int index) {
        return p.tasks.computeIfAbsent(index, i -> new int[2]);
    }

    private List<Object> taskRecords(Player p) {
        List<Object> records = new ArrayList<>();
        for (JsonElement e : cfg("DailyTaskCfg")) {
            JsonObject task = e.getAsJsonObject();
            int[] state = task(p, task.get("index").getAsInt());
            records.add(map("index", task.get("index").getAsInt(), "receiveState", state[1],
                    "taskType", task.get("taskType").getAsInt(), "taskValue", state[0]));
        }
        return records;
    }

    private List<Object> cashDaily(Player p) {
        List<Object> records = new ArrayList<>();
        p.cashToday.forEach((index, time) -> records.add(map("index", index, "CreateTime", time)));
        return records;
    }

    private Map<String, Object> redPack(Player p) {
        return map("index", p.redIndex, "endTime", p.redEnd, "redMoneyType", 1, "redMoney", p.redMoney, "receiveState", 0);
    }

    /** Gold earned; the inviter, if any, gets fissionCoefficient of it as income to draw. */
    private void earn(Player p, int gold) {
        p.gold += gold;
        if (p.parent == null) return;
        int share = (int) (gold * global.get("fissionCoefficient").getAsDouble());
        p.parent.fissionPending += share;
        p.revenueToday += share;
    }

    private static int times(JsonObject in) {
        return in.get("goldReceiveType").getAsInt() == 2 ? 2 : 1;
    }

    private static String nickname(Player p) {
        return p.openId.isEmpty() ? "" : "微信用户" + p.uin.substring(p.uin.length() - 4);
    }

    private Player player(JsonElement uin) {
        Player p = uin == null || uin.isJsonNull() ? null : players.get(uin.getAsString());
        if (p == null) throw new Refusal(2, "用户不存在");
        roll(p);
        return p;
    }

    /** A new day resets the daily counts. */
    private void roll(Player p) {
        if (today().equals(p.day)) return;
        p.day = today();
        p.luckyTimes = global.get("luckDrawLimitTimes").getAsInt();
        p.speedUpTimes = 0;
        p.redSpeedUps = 0;
        p.gameSeconds = 0;
        p.revenueToday = 0;
        p.tasks.clear();
        p.cashToday.clear();
    }

    /** Opens a request frame with the newest of the user's keys whose HMAC matches. */
    private Opened open(Player p, String appId, String frame) {
        List<String> keys = new ArrayList<>(p.keys.keySet());
        Collections.reverse(keys);
        for (String key : keys) {
            String json;
            try {
                json = Frames.openRequest(key, appId, frame);
            } catch (Exception wrongKey) {
                continue;
            }
            if (p.keys.get(key) < now()) throw new Refusal(6, "登录已过期，请重新登录");
            return new Opened(key, JsonParser.parseString(json).getAsJsonObject());
        }
        throw new Refusal(3, "会话密钥无效");
    }

    private JsonObject rsa(String body) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(body.trim()));
        return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A client key must be an AES key: 16, 24 or 32 characters. */
    private static String keyOf(JsonObject in, String name) {
        String key = str(in, name);
        if (key == null || (key.length() != 16 && key.length() != 24 && key.length() != 32)) throw new Refusal(3, "密钥格式错误");
        return key;
    }

    private Map<String, Object> sealed(String key, String appId, Object inner) throws Exception {
        return envelope(0, "", null, Frames.sealReply(key, appId, gson.toJson(inner)));
    }

    private static Map<String, Object> envelope(int code, String message, Object data, String encrypt) {
        return map("code", code, "status", 0, "message", message, "data", data, "encrypt", encrypt);
    }

    private JsonObject find(String config, int index, String missing) {
        for (JsonElement e : cfg(config)) if (e.getAsJsonObject().get("index").getAsInt() == index) return e.getAsJsonObject();
        throw new Refusal(1, missing);
    }

    private JsonArray cfg(String name) {
        return JsonParser.parseString(configs.get(name)).getAsJsonArray();
    }

    private static String str(JsonObject in, String name) {
        JsonElement e = in.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String data(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("data/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private long now() {
        return System.currentTimeMillis() + clockShiftMillis;
    }

    private long seconds() {
        return now() / 1000;
    }

    private LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** One user's state. Times in seconds, except the ones the app reads as milliseconds. */
    private static final class Player {
        final String uin;
        final long created;
        final LinkedHashMap<String, Long> keys = new LinkedHashMap<>();
        String ticket;
        String openId = "";
        Player parent;
        long boundAt;
        final List<String> recruits = new ArrayList<>();
        int fissionPending;
        int revenueToday;
        LocalDate day;
        LocalDate loginDay;
        long lastTime;
        int loginDays;
        int gold;
        int cash;
        int redIndex = 1;
        int redMoney = 100;
        long redEnd;
        int redSpeedUps;
        int speedUpTimes;
        int speedUpRandom;
        int progress;
        int ownKb = -1;
        int otherKb = -1;
        final List<Bubble> bubbles = new ArrayList<>();
        int bubbleSeq;
        int luckyTimes;
        int luckyTotal;
        Integer prize;
        int videoTimes;
        final List<Integer> adLogs = new ArrayList<>();
        int gameSeconds;
        final List<Long> signInfo = new ArrayList<>();
        final Map<Integer, int[]> tasks = new HashMap<>();
        int cashTimes;
        int cashSum;
        final Map<Integer, Long> cashToday = new LinkedHashMap<>();
        final List<Object> cashRecords = new ArrayList<>();
        JsonObject machine;

        Player(String uin, long created) {
            this.uin = uin;
            this.created = created;
            this.lastTime = created;
            this.redEnd = created;
        }
    }

    /** A gold-gas bubble; only index and endTime are sent. */
    private static final class Bubble {
        final String index;
        final long endTime;
        final transient int gold;

        Bubble(String index, long endTime, int gold) {
            this.index = index;
            this.endTime = endTime;
            this.gold = gold;
        }
    }

    private static final class Opened {
        final String key;
        final JsonObject json;

        Opened(String key, JsonObject json) {
            this.key = key;
            this.json = json;
        }
    }

    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
