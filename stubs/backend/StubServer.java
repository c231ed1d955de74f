/*
 * Stand-in for the app's backend server, used by the start command and the tests. A small
 * in-memory HTTP server (the JDK's com.sun.net.httpserver) answering the API calls the app makes:
 * accounts by phone number, letters between users, stamps, points, props and support.
 * Every answer is {"status", "errorCode", "message", "result", "data"}; the payload is under both
 * "result" and "data" (HttpHelper.SessionCallback users read "data").
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {

    /** What support/version answers; a client below minVersionCode is told the upgrade is forced. */
    public int currentVersionCode = 1;
    public String versionName = "1.0.0";
    public String versionDesc = "修复已知问题";
    public String downloadUrl = "";
    public int versionSize = 0;
    public int minVersionCode = 0;

    /** The invite code the app sends when the user skips it. */
    static final String SKIP_ICODE = "000000";
    static final String[] PUSH_KEYS = {"normal", "receive", "stamp", "prop", "article", "comment"};
    static final String[] LEVEL_NAMES = {"平信", "快信", "即时信"};

    /** Stamp packs (spid 1..) and styles (style number 1.., each in one pack at an index from 1). */
    static final String[] PACK_TITLES = {"", "四季", "花信"};
    static final String[] PACK_DETAILS = {"", "春夏秋冬，四时之景", "梅兰竹菊，四君子"};
    static final int[] STYLE_PACK = {0, 1, 1, 1, 1, 2, 2, 2, 2};
    static final int[] STYLE_INDEX = {0, 1, 2, 3, 4, 1, 2, 3, 4};
    static final String[] STYLE_NAMES = {"", "春", "夏", "秋", "冬", "梅", "兰", "竹", "菊"};

    /** Props (id 1..): name, price in points, and the theme a letter with it carries (null: a clue). */
    static final String[] PROP_NAMES = {"", "主题信", "线索信"};
    static final int[] PROP_PRICES = {0, 10, 20};
    static final String[] PROP_THEMES = {"", "写给一年后的自己", null};

    static class User {
        long uid;
        String phone, password = "", token, name, sign = "", gender = "", target = "", uuid, icode;
        String imei = "", jpushId = "";
        int points, shares;
        /** When the user last logged in (login order; 0 never). */
        long lastLogin;
        Map<String, Object> push = new LinkedHashMap<String, Object>();
        List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
        List<Stamp> stamps = new ArrayList<Stamp>();
        Map<Integer, Integer> props = new HashMap<Integer, Integer>();
    }

    static class Stamp {
        long sid;
        int level, style;
        boolean used;
    }

    static class Letter {
        long lid, rid, from, to, replyTo;
        int templateId, level, style, propId, replyed;
        /** 0 waiting in the receiver's "receive" list, 1 accepted, -1 rejected, 2 deleted. */
        int state;
        String content;
        long time;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final Map<Long, Letter> letters = new LinkedHashMap<Long, Letter>();
    private final Map<String, String> pendingCodes = new HashMap<String, String>();
    private final Map<String, String> issuedCodes = new HashMap<String, String>();
    private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    private final Map<Integer, byte[]> images = new HashMap<Integer, byte[]>();
    private long nextUid = 10001, nextLid = 1, nextRid = 1, nextSid = 1;
    private long loginCount;
    private HttpServer server;
    private ExecutorService executor;
    private String base;
    private int httpStatus;

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static StubServer start() {
        StubServer s = new StubServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        s.base = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
        s.executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Daemon threads, so a run that forgets stop() still exits.
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    /** The API base, ending in "/". */
    public String baseUrl() {
        return base;
    }

    /** The last verification code issued to the phone (the SMS gateway's part), or null. */
    public synchronized String lastCode(String phone) {
        return issuedCodes.get(phone);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/image/stamp/") && path.endsWith(".png")) {
                byte[] png = stampImage(path.substring(13, path.length() - 4));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            Map<String, String> p = new HashMap<String, String>();
            try {
                parseForm(ex.getRequestURI().getRawQuery(), p);
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            } catch (IllegalArgumentException e) {
                send(ex, 400, "application/json; charset=utf-8", toJson(fail(0, "参数格式错误")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Map<String, Object> env;
            synchronized (this) {
                httpStatus = 200;
                try {
                    env = route(ex.getRequestMethod(), path.substring(1).split("/"), p, auth);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    httpStatus = 500;
                    env = fail(0, "服务器错误");
                }
            }
            send(ex, httpStatus, "application/json; charset=utf-8",
                    toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> route(String method, String[] s, Map<String, String> p, String auth) {
        String a = s[0], b = s.length > 1 ? s[1] : null, c = s.length > 2 ? s[2] : null;
        if (a.equals("auth") && "vcode".equals(b)) return vcode(p.get("phoneNum"));
        if (a.equals("auth") && "login".equals(b)) return login(p);
        if (a.equals("auth") && "register".equals(b)) return register(p);
        if (a.equals("auth") && "password".equals(b)) return password(p);
        if (a.equals("support") && "version".equals(b)) return version(c);
        User u = authorize(auth);
        if (u == null) {
            httpStatus = 401;
            return fail(0, "请先登录");
        }
        boolean get = method.equals("GET");
        if (a.equals("auth") && "logout".equals(b)) {
            u.token = null;
            return ok("已退出登录", m());
        }
        if (a.equals("auth") && "jpush".equals(b) && c != null) {
            u.jpushId = c;
            return ok("", m("registrationId", c));
        }
        if (a.equals("user")) return user(b, c, get, p, u);
        if (a.equals("support") && "share".equals(b)) {
            u.shares++;
            addPoints(u, 5, "分享奖励");
            return ok("分享成功", m("shareCount", u.shares, "point", u.points));
        }
        if (a.equals("stamp")) return stamps(b, c, s.length > 3 ? s[3] : null, u);
        if (a.equals("point")) {
            int begin = "detail".equals(b) ? toInt(p.get("begin"), 0) : 0;
            int count = "detail".equals(b) ? toInt(p.get("count"), 5) : 5;
            List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
            for (int i = Math.max(begin, 0); i < u.details.size() && page.size() < count; i++) {
                page.add(u.details.get(i));
            }
            return ok("", m("point", u.points, "total", u.details.size(), "details", page));
        }
        if (a.equals("tips")) return tips(u);
        if (a.equals("receive")) return receive(b, get, p, u);
        if (a.equals("letter")) return letter(b, c, method, p, u);
        if (a.equals("report")) {
            reports.add(m("uid", u.uid, "reportType", p.get("reportType"), "reportId", p.get("reportId"),
                    "createTime", System.currentTimeMillis()));
            return ok("举报成功", m("reportId", p.get("reportId")));
        }
        if (a.equals("prop") && b != null) return useProp(toInt(b, 0), u);
        httpStatus = 404;
        return fail(0, "接口不存在");
    }

    // ---- accounts ----

    private Map<String, Object> vcode(String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) return fail(0, "手机号码有误");
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(phone, code);
        issuedCodes.put(phone, code);
        System.out.println("[stub backend] verification code for " + phone + ": " + code);
        if (byPhone(phone) == null) return fail(1, "该手机号尚未注册，请先输入邀请码");
        return ok("验证码已发送", m());
    }

    private boolean useCode(String phone, String code) {
        if (code == null || !code.equals(pendingCodes.get(phone))) return false;
        pendingCodes.remove(phone);
        return true;
    }

    private Map<String, Object> login(Map<String, String> p) {
        String phone = p.get("phoneNum");
        User u = byPhone(phone);
        if (u == null) return fail(1, "该手机号尚未注册");
        if (!useCode(phone, p.get("vCode"))) return fail(0, "验证码错误");
        if (p.get("imei") != null) u.imei = p.get("imei");
        return ok("登录成功", m("uid", u.uid, "token", newToken(u)));
    }

    /** ICodeActivity sends phoneNum + iCode; RegisterActivity sends loginName, password, vCode, iCode. */
    private Map<String, Object> register(Map<String, String> p) {
        String phone = p.containsKey("loginName") ? p.get("loginName") : p.get("phoneNum");
        if (phone == null || !phone.matches("\\d{5,15}")) return fail(0, "手机号码有误");
        if (byPhone(phone) != null) return fail(0, "该手机号已注册");
        String iCode = p.get("iCode");
        User inviter = null;
        if (!SKIP_ICODE.equals(iCode)) {
            for (User o : users.values()) {
                if (o.icode.equalsIgnoreCase(String.valueOf(iCode))) inviter = o;
            }
            if (inviter == null) return fail(0, "邀请码无效");
        }
        boolean withCode = p.containsKey("vCode");
        if (withCode && !useCode(phone, p.get("vCode"))) return fail(0, "验证码错误");
        User u = newUser(phone);
        if (p.get("password") != null) u.password = p.get("password");
        if (p.get("imei") != null) u.imei = p.get("imei");
        if (inviter != null) {
            addPoints(inviter, 20, "邀请好友奖励");
            addPoints(u, 20, "受邀注册奖励");
        }
        Map<String, Object> r = m("uid", u.uid);
        if (withCode) r.put("token", newToken(u));
        return ok("注册成功", r);
    }

    private Map<String, Object> password(Map<String, String> p) {
        String phone = p.get("loginName");
        User u = byPhone(phone);
        if (u == null) return fail(1, "该手机号尚未注册");
        if (p.get("password") == null || p.get("password").isEmpty()) return fail(0, "密码不能为空");
        if (!useCode(phone, p.get("vCode"))) return fail(0, "验证码错误");
        u.password = p.get("password");
        return ok("密码修改成功", m());
    }

    private User newUser(String phone) {
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone;
        u.name = "过客" + phone.substring(Math.max(0, phone.length() - 4));
        u.uuid = UUID.randomUUID().toString().replace("-", "");
        do {
            // Six base-36 characters: 36^5 + [0, 2e9) stays below 36^6.
            u.icode = Long.toString(60466176L + random.nextInt(2000000000), 36).toUpperCase();
        } while (u.icode.equals(SKIP_ICODE) || byIcode(u.icode) != null);
        for (String k : PUSH_KEYS) u.push.put(k, 1);
        // Starting stamps: three normal, two fast, one instant, in random styles.
        int[] levels = {0, 0, 0, 1, 1, 2};
        for (int level : levels) addStamp(u, level, 1 + random.nextInt(STYLE_NAMES.length - 1), false);
        addPoints(u, 100, "注册奖励");
        users.put(u.uid, u);
        return u;
    }

    private String newToken(User u) {
        u.lastLogin = ++loginCount;
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return u.token;
    }

    /** Reads "Basic base64(uid:token)". */
    private User authorize(String header) {
        if (header == null || !header.trim().startsWith("Basic ")) return null;
        try {
            String pair = new String(Base64.getMimeDecoder().decode(header.trim().substring(6)),
                    StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            User u = users.get(Long.parseLong(pair.substring(0, colon)));
            return u != null && u.token != null && u.token.equals(pair.substring(colon + 1)) ? u : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) return u;
        }
        return null;
    }

    private User byIcode(String icode) {
        for (User u : users.values()) {
            if (u.icode.equals(icode)) return u;
        }
        return null;
    }

    private Map<String, Object> profile(User u) {
        return m("uid", u.uid, "uidUUID", u.uuid, "loginName", u.phone, "name", u.name, "sign", u.sign,
                "gender", u.gender, "profileGender", u.gender, "target", u.target, "icode", u.icode);
    }

    private Map<String, Object> user(String b, String c, boolean get, Map<String, String> p, User u) {
        if ("profile".equals(b) && c == null) return ok("", profile(u));
        if ("profile".equals(b) && "name".equals(c)) {
            String name = p.get("name") == null ? "" : p.get("name").trim();
            if (name.isEmpty()) return fail(0, "落款不能为空");
            u.name = name;
            return ok("默认落款修改成功", profile(u));
        }
        if ("profile".equals(b) && "sign".equals(c)) {
            String sign = p.get("sign") == null ? "" : p.get("sign");
            if (sign.length() > 25) return fail(0, "签名不得超过25个字");
            u.sign = sign;
            return ok("签名修改成功", profile(u));
        }
        if ("profile".equals(b) && "fix".equals(c)) {
            String gender = p.get("gender");
            if (!"0".equals(gender) && !"1".equals(gender)) return fail(0, "请选择性别");
            u.gender = gender;
            if (p.get("target") != null) u.target = p.get("target");
            return ok("完善信息成功", profile(u));
        }
        if ("push".equals(b) && "config".equals(c)) {
            if (!get) {
                Object config;
                try {
                    config = parseJson(p.get("config"));
                } catch (RuntimeException e) {
                    return fail(0, "配置格式错误");
                }
                if (!(config instanceof Map)) return fail(0, "配置格式错误");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) config).entrySet()) {
                    if (u.push.containsKey(e.getKey()) && e.getValue() instanceof Number) {
                        u.push.put((String) e.getKey(), ((Number) e.getValue()).intValue() == 0 ? 0 : 1);
                    }
                }
            }
            Map<String, Object> r = new LinkedHashMap<String, Object>(u.push);
            r.put("config", new LinkedHashMap<String, Object>(u.push));
            return ok(get ? "" : "设置成功", r);
        }
        if ("icode".equals(b)) return ok("", m("icode", u.icode));
        httpStatus = 404;
        return fail(0, "接口不存在");
    }

    private Map<String, Object> version(String clientCode) {
        int client = toInt(clientCode, 0);
        return ok("", m("versionCode", currentVersionCode, "versionName", versionName, "versionDesc", versionDesc,
                "forcedUpgrade", client < minVersionCode ? 1 : 0, "downloadUrl", downloadUrl,
                "versionSize", versionSize));
    }

    private void addPoints(User u, int point, String content) {
        u.points += point;
        u.details.add(0, m("content", content, "point", point, "createTime", System.currentTimeMillis()));
    }

    // ---- stamps and props ----

    private void addStamp(User u, int level, int style, boolean used) {
        Stamp st = new Stamp();
        st.sid = nextSid++;
        st.level = level;
        st.style = style;
        st.used = used;
        u.stamps.add(st);
    }

    private Map<String, Object> style(int n, int level) {
        int pack = STYLE_PACK[n];
        return m("spid", pack, "stampStyleIndex", STYLE_INDEX[n], "stampStyleImage", base + "image/stamp/" + n + ".png",
                "stampStyleName", STYLE_NAMES[n], "stampStyleDetail",
                "「" + PACK_TITLES[pack] + "」之" + STYLE_NAMES[n] + "，" + PACK_DETAILS[pack], "stampLevel", level);
    }

    private Map<String, Object> stamps(String b, String c, String d, User u) {
        if ("new".equals(b)) {
            List<Object> list = new ArrayList<Object>();
            for (Stamp st : u.stamps) {
                if (st.used) continue;
                Map<String, Object> item = style(st.style, st.level);
                item.put("sid", st.sid);
                item.put("stampLevelName", LEVEL_NAMES[st.level]);
                list.add(item);
            }
            return ok("", list);
        }
        if ("collect".equals(b) && "package".equals(c)) {
            List<Object> items = new ArrayList<Object>();
            for (int pack = 1; pack < PACK_TITLES.length; pack++) {
                if (d != null && toInt(d, 0) != pack) continue;
                List<Object> owned = new ArrayList<Object>();
                boolean[] seen = new boolean[STYLE_NAMES.length];
                for (Stamp st : u.stamps) {
                    if (STYLE_PACK[st.style] != pack) continue;
                    seen[st.style] = true;
                    owned.add(style(st.style, st.level));
                }
                int count = 0, total = 0;
                for (int n = 1; n < STYLE_NAMES.length; n++) {
                    if (STYLE_PACK[n] == pack) total++;
                    if (seen[n]) count++;
                }
                Map<String, Object> item = m("spid", pack, "stampPackageTitle", PACK_TITLES[pack],
                        "stampPackageDetail", PACK_DETAILS[pack], "stampPackageCount", count, "stampPackageTotal", total);
                if (d != null) {
                    item.put("stampStyles", owned);
                    return ok("", item);
                }
                if (count > 0) items.add(item);
            }
            if (d != null) return fail(0, "邮票册不存在");
            return ok("", m("items", items));
        }
        httpStatus = 404;
        return fail(0, "接口不存在");
    }

    private Map<String, Object> useProp(int id, User u) {
        if (id < 1 || id >= PROP_NAMES.length) return fail(0, "道具不存在");
        if (u.points < PROP_PRICES[id]) return fail(0, "金币不足");
        addPoints(u, -PROP_PRICES[id], "使用道具：" + PROP_NAMES[id]);
        Integer had = u.props.get(id);
        u.props.put(id, had == null ? 1 : had + 1);
        return ok("道具使用成功", m("propId", id, "propName", PROP_NAMES[id], "point", u.points));
    }

    // ---- letters ----

    private Map<String, Object> tips(User u) {
        int onTheWay = 0;
        for (Letter l : letters.values()) {
            if (l.from == u.uid && l.state == 0) onTheWay++;
        }
        String text = onTheWay > 0 ? "你有" + onTheWay + "封信正在路上，耐心等待回音吧"
                : "信箱空空如也，给陌生的过客写一封信吧";
        return ok("", m("content", text, "count", onTheWay));
    }

    private Map<String, Object> letterView(Letter l, boolean withContent) {
        User w = users.get(l.from);
        String type = l.replyTo != 0 ? "回信" : l.propId != 0 ? PROP_NAMES[l.propId] : "陌生来信";
        Map<String, Object> v = m("lid", l.lid, "rid", l.rid, "templateId", l.templateId,
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(l.time)),
                "replyed", l.replyed, "letterTypeName", type, "letterSign", w.sign, "propId", l.propId,
                "fromUser", m("uid", w.uid, "uidUUID", w.uuid, "name", w.name,
                        "gender", w.gender.isEmpty() ? -1 : Integer.parseInt(w.gender), "sign", w.sign),
                "stampStyle", style(l.style, l.level));
        if (withContent) {
            v.put("letterContent", l.content);
            v.put("letterContentObj", parseJson(l.content));
        }
        return v;
    }

    private Letter byRid(long rid, User to) {
        for (Letter l : letters.values()) {
            if (l.rid == rid && l.to == to.uid && l.state == 0) return l;
        }
        return null;
    }

    private Map<String, Object> receive(String b, boolean get, Map<String, String> p, User u) {
        if (b == null && get) {
            List<Object> list = new ArrayList<Object>();
            for (Letter l : letters.values()) {
                if (l.to == u.uid && l.state == 0) {
                    list.add(m("rid", l.rid, "createTime", letterView(l, false).get("createTime"),
                            "receiveData", letterView(l, false)));
                }
            }
            return ok("", list);
        }
        Letter l = byRid(toLong(b), u);
        if (l == null) return fail(0, "信件不存在");
        if (get) {
            return ok("", m("rid", l.rid, "createTime", letterView(l, false).get("createTime"),
                    "receiveData", letterView(l, true)));
        }
        String action = p.get("action");
        if ("1".equals(action)) {
            l.state = 1;
            // The receiver keeps the stamp of an accepted letter in the collection.
            addStamp(u, l.level, l.style, true);
            return ok("已收取", m("lid", l.lid));
        }
        if ("-1".equals(action)) {
            l.state = -1;
            return ok("已拒收", m("lid", l.lid));
        }
        return fail(0, "未知操作");
    }

    private Map<String, Object> letter(String b, String c, String method, Map<String, String> p, User u) {
        if (b == null && method.equals("POST")) return sendLetter(p, u);
        if (b == null) {
            List<Object> list = new ArrayList<Object>();
            for (Letter l : letters.values()) {
                if (l.to == u.uid && l.state == 1) list.add(0, letterView(l, true));
            }
            return ok("", list);
        }
        boolean prop = "prop".equals(b);
        Letter l = letters.get(toLong(prop ? c : b));
        boolean mine = l != null && (l.to == u.uid && l.state == 1 || l.from == u.uid && !prop);
        if (!mine) return fail(0, "信件不存在");
        if (prop) {
            if (l.propId == 0) return ok("", m());
            if (PROP_THEMES[l.propId] != null) return ok("", m("title", PROP_NAMES[l.propId], "content", PROP_THEMES[l.propId]));
            User w = users.get(l.from);
            String who = "0".equals(w.gender) ? "一位先生" : "1".equals(w.gender) ? "一位女士" : "一位过客";
            return ok("", m("clue", "写信的是" + who + (w.sign.isEmpty() ? "" : "，TA的签名是：" + w.sign)));
        }
        if (method.equals("DELETE")) {
            if (l.to != u.uid) return fail(0, "只能删除收到的信");
            l.state = 2;
            return ok("删除成功", m("lid", l.lid));
        }
        return ok("", letterView(l, true));
    }

    private Map<String, Object> sendLetter(Map<String, String> p, User u) {
        Object content;
        try {
            content = parseJson(p.get("content"));
        } catch (RuntimeException e) {
            return fail(0, "信件内容格式错误");
        }
        if (!(content instanceof Map) || !(((Map<?, ?>) content).get("body") instanceof String)
                || ((String) ((Map<?, ?>) content).get("body")).trim().isEmpty()) {
            return fail(0, "信件内容不能为空");
        }
        Stamp stamp = null;
        for (Stamp st : u.stamps) {
            if (!st.used && String.valueOf(st.sid).equals(p.get("stampId"))) stamp = st;
        }
        if (stamp == null) return fail(0, "请选择邮票");
        int propId = toInt(p.get("propId"), 0);
        if (propId != 0 && (u.props.get(propId) == null || u.props.get(propId) == 0)) return fail(0, "没有可用的道具");
        User to = null;
        Letter replied = null;
        String lid = p.get("lid"), toUuid = p.get("toUidUUID");
        if (lid != null && !lid.isEmpty()) {
            replied = letters.get(toLong(lid));
            if (replied == null || replied.to != u.uid || replied.state != 1) return fail(0, "原信不存在");
            to = users.get(replied.from);
        } else if (toUuid != null && !toUuid.isEmpty()) {
            for (User o : users.values()) {
                if (o != u && (o.uuid.equals(toUuid) || String.valueOf(o.uid).equals(toUuid))) to = o;
            }
            if (to == null) return fail(0, "收信人不存在");
        } else {
            // A new letter goes to the other passer-by who logged in last, so a run can tell who gets it.
            for (User o : users.values()) {
                if (o != u && (to == null || o.lastLogin > to.lastLogin)) to = o;
            }
            if (to == null) return fail(0, "暂时没有可以收信的过客");
        }
        stamp.used = true;
        if (propId != 0) u.props.put(propId, u.props.get(propId) - 1);
        if (replied != null) replied.replyed = 1;
        Letter l = new Letter();
        l.lid = nextLid++;
        l.rid = nextRid++;
        l.from = u.uid;
        l.to = to.uid;
        l.replyTo = replied == null ? 0 : replied.lid;
        l.templateId = toInt(p.get("templateId"), 0);
        l.level = stamp.level;
        l.style = stamp.style;
        l.propId = propId;
        l.content = toJson(content);
        l.time = System.currentTimeMillis();
        letters.put(l.lid, l);
        return ok("投递成功", m("lid", l.lid));
    }

    // ---- stamp images ----

    private byte[] stampImage(String name) throws IOException {
        int n = toInt(name, 0);
        if (n < 1 || n >= STYLE_NAMES.length) return null;
        synchronized (images) {
            if (!images.containsKey(n)) {
                System.setProperty("java.awt.headless", "true");
                BufferedImage img = new BufferedImage(60, 72, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.getHSBColor(n * 0.12f, 0.55f, 0.9f));
                g.fillRect(0, 0, 60, 72);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                images.put(n, out.toByteArray());
            }
            return images.get(n);
        }
    }

    // ---- HTTP and JSON helpers ----

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static Map<String, Object> ok(String message, Object payload) {
        return m("status", 1, "errorCode", 0, "message", message, "result", payload, "data", payload);
    }

    private static Map<String, Object> fail(int errorCode, String message) {
        return m("status", 0, "errorCode", errorCode, "message", message);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String toJson(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(o, sb);
        return sb.toString();
    }

    private static void writeJson(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
                writeJson(String.valueOf(e.getKey()), sb);
                sb.append(':');
                writeJson(e.getValue(), sb);
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            for (Object v : (List<?>) o) {
                if (sb.charAt(sb.length() - 1) != '[') sb.append(',');
                writeJson(v, sb);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char ch : o.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
                else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                else sb.append(ch);
            }
            sb.append('"');
        }
    }

    /** Parses JSON text into maps, lists, strings, numbers, booleans and null. */
    static Object parseJson(String text) {
        int[] pos = {0};
        Object v = readValue(text, pos);
        skipSpace(text, pos);
        if (pos[0] != text.length()) throw new IllegalArgumentException("trailing text");
        return v;
    }

    private static void skipSpace(String t, int[] pos) {
        while (pos[0] < t.length() && Character.isWhitespace(t.charAt(pos[0]))) pos[0]++;
    }

    private static Object readValue(String t, int[] pos) {
        skipSpace(t, pos);
        char ch = t.charAt(pos[0]);
        if (ch == '{' || ch == '[') {
            boolean obj = ch == '{';
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            List<Object> list = new ArrayList<Object>();
            pos[0]++;
            skipSpace(t, pos);
            if (t.charAt(pos[0]) == (obj ? '}' : ']')) {
                pos[0]++;
                return obj ? map : list;
            }
            while (true) {
                if (obj) {
                    Object key = readValue(t, pos);
                    if (!(key instanceof String)) throw new IllegalArgumentException("bad key");
                    skipSpace(t, pos);
                    if (t.charAt(pos[0]++) != ':') throw new IllegalArgumentException("':' expected");
                    map.put((String) key, readValue(t, pos));
                } else {
                    list.add(readValue(t, pos));
                }
                skipSpace(t, pos);
                char next = t.charAt(pos[0]++);
                if (next == (obj ? '}' : ']')) return obj ? map : list;
                if (next != ',') throw new IllegalArgumentException("',' expected");
            }
        }
        if (ch == '"') {
            StringBuilder sb = new StringBuilder();
            for (pos[0]++; (ch = t.charAt(pos[0]++)) != '"'; ) {
                if (ch != '\\') {
                    sb.append(ch);
                    continue;
                }
                ch = t.charAt(pos[0]++);
                if (ch == 'u') {
                    sb.append((char) Integer.parseInt(t.substring(pos[0], pos[0] + 4), 16));
                    pos[0] += 4;
                } else {
                    int i = "bfnrt".indexOf(ch);
                    sb.append(i < 0 ? ch : "\b\f\n\r\t".charAt(i));
                }
            }
            return sb.toString();
        }
        int start = pos[0];
        while (pos[0] < t.length() && "+-.eE0123456789truefalsn".indexOf(t.charAt(pos[0])) >= 0) pos[0]++;
        String word = t.substring(start, pos[0]);
        if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
        if (word.equals("null")) return null;
        if (word.matches("-?\\d+")) return Long.valueOf(word);
        return Double.valueOf(word);
    }
}
