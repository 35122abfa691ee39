/*
 * Stands in for the canteen server, which can't be had here. A plain HTTP server on 127.0.0.1
 * that answers the API in shared/api.md from in-memory state seeded from canteen.json. Runs and
 * tests point the JVM's http.proxyHost/http.proxyPort at it, so requests for the *.example hosts
 * arrive here with their full URL: paths under /api/v1/ are the API, anything else is a stored
 * image. Every API reply is HTTP 200 with JSON; its "status" ("200" or not) carries the outcome.
 */
package canteen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CanteenServer {
    private static final String MOBILE = "^1[3-9]\\d{9}$";

    private static class User {
        String name, real, pw, wid, card, mobile, avatar;
        TreeMap<LocalDate, String[]> days = new TreeMap<>(); // date -> {booked meals, eaten meals}, e.g. {"23","2"}

        int eaten() {
            int n = 0;
            for (String[] d : days.values()) n += d[1].length();
            return n;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject seed;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // mobile -> {code, code_id}
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random rnd = new SecureRandom();
    private int seq;

    public static CanteenServer start() throws IOException {
        return new CanteenServer();
    }

    private CanteenServer() throws IOException {
        try (InputStream in = CanteenServer.class.getResourceAsStream("canteen.json")) {
            seed = JSON.parseObject(new String(read(in), StandardCharsets.UTF_8));
        }
        LocalDate today = LocalDate.now();
        for (Object o : seed.getJSONArray("users")) {
            JSONObject j = (JSONObject) o;
            User u = new User();
            u.name = u.real = j.getString("name");
            u.pw = j.getString("pw");
            u.wid = j.getString("wid");
            u.card = j.getString("card");
            u.mobile = j.getString("mobile");
            u.avatar = seed.getString("avatar");
            for (Object h : j.getJSONArray("hist")) { // "from-to:booked:eaten", days before today
                String[] p = h.toString().split(":", -1), r = p[0].split("-");
                for (int d = Integer.parseInt(r[0]); d <= Integer.parseInt(r[r.length - 1]); d++)
                    u.days.put(today.minusDays(d), new String[]{p[1], p[2]});
            }
            users.add(u);
        }
        for (Map.Entry<String, Object> e : seed.getJSONObject("files").entrySet())
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().toString()));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "canteen-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized String lastCode(String mobile) {
        String[] c = codes.get(mobile);
        return c == null ? null : c[0];
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = read(ex.getRequestBody()), out;
            String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
            synchronized (this) {
                if (path.startsWith("/api/v1/")) {
                    Map<String, String> q = new HashMap<>();
                    form(ex.getRequestURI().getRawQuery(), q);
                    form(new String(body, StandardCharsets.UTF_8), q);
                    JSONObject r;
                    try {
                        r = api(path.substring(8), q, ex.getRequestHeaders().getFirst("Authorization"));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        r = fail("服务器错误");
                    }
                    out = r.toJSONString().getBytes(StandardCharsets.UTF_8);
                } else {
                    out = files.get(path.substring(1));
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                }
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> q) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            try {
                q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    private static JSONObject ok(String message) {
        JSONObject r = new JSONObject();
        r.put("status", "200");
        r.put("message", message);
        return r;
    }

    private static JSONObject fail(String message) {
        JSONObject r = ok(message);
        r.put("status", "400");
        return r;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String str(Map<String, String> q, String k) {
        String v = q.get(k);
        return v == null ? "" : v.trim();
    }

    private static LocalDate date(String s) { // yyyy-MM-dd, yyyy-M-d or 2026年12月7日
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(s);
        try {
            return m.find() ? LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String types(String meals) { // "23" -> "2,3"
        return String.join(",", meals.split("(?!^)"));
    }

    private static String state(String meals) {
        if (meals.isEmpty()) return "未预约";
        return "已预约：" + (meals.contains("2") ? meals.contains("3") ? "午餐,晚餐" : "午餐" : "晚餐");
    }

    private JSONObject menu(LocalDate d) {
        JSONArray m = seed.getJSONObject("menus").getJSONArray(String.valueOf(d.getDayOfWeek().getValue()));
        return m == null ? null : obj("id", d.getDayOfWeek().getValue(), "breakfast", m.get(0), "lunch", m.get(1),
                "dinner", m.get(2), "create_time", d.toString());
    }

    private User find(String name, String wid, String mobile) {
        for (User u : users)
            if ((name == null || u.name.equals(name)) && (wid == null || u.wid.equals(wid))
                    && (mobile == null || u.mobile.equals(mobile))) return u;
        return null;
    }

    private boolean codeOk(Map<String, String> q) {
        String[] c = codes.get(str(q, "mobile"));
        return c != null && c[0].equals(str(q, "code")) && c[1].equals(str(q, "code_id"));
    }

    private JSONObject list(String key, int cat, String words) {
        JSONArray a = new JSONArray();
        for (Object o : seed.getJSONArray(key)) {
            JSONObject n = (JSONObject) o;
            boolean hit = true;
            if (words != null)
                for (String w : words.split("\\s+"))
                    hit &= n.getString("title").contains(w) || n.getString("content").contains(w);
            if (hit) a.add(obj("id", n.getIntValue("id"), "title", n.getString("title"), "create_time", n.getString("create_time")));
        }
        if (a.isEmpty()) return fail("没有找到相关通知");
        JSONObject r = ok("获取成功");
        r.put("category_id", cat);
        r.put("data", a);
        return r;
    }

    private JSONObject detail(String key, int cat, String[] seg) {
        if (seg.length >= 6 && String.valueOf(cat).equals(seg[5]))
            for (Object o : seed.getJSONArray(key)) {
                JSONObject n = (JSONObject) o;
                if (n.getString("id").equals(seg[3])) {
                    JSONObject r = ok("获取成功");
                    r.put("data", obj("title", n.getString("title"), "create_time", n.getString("create_time"), "content", n.getString("content")));
                    return r;
                }
            }
        return fail("内容不存在");
    }

    private JSONObject records(User u, Map<String, String> q, boolean eat) {
        Matcher m = Pattern.compile("^(\\d{4})-(\\d{1,2})$").matcher(str(q, "time"));
        YearMonth ym;
        try {
            ym = m.find() ? YearMonth.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))) : null;
        } catch (RuntimeException e) {
            ym = null;
        }
        if (ym == null) return fail("日期格式错误");
        JSONArray a = new JSONArray();
        for (Map.Entry<LocalDate, String[]> e : u.days.subMap(ym.atDay(1), true, ym.atEndOfMonth(), true).descendingMap().entrySet()) {
            String b = e.getValue()[0], st = "";
            JSONObject o = obj("date", e.getKey().toString(), "type", types(b));
            for (char c : b.toCharArray()) st += (st.isEmpty() ? "" : ",") + (e.getValue()[1].indexOf(c) >= 0 ? "1" : "0");
            if (eat) o.put("status", st);
            a.add(o);
        }
        JSONObject r = ok("获取成功");
        r.put("data", a);
        return r;
    }

    private static int cmpVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private JSONObject api(String p, Map<String, String> q, String auth) {
        String[] seg = p.split("/");
        String route = seg.length > 1 ? seg[0] + "/" + seg[1] : p;
        User u = auth == null ? null : tokens.get(auth.trim());
        if ((p.startsWith("personal/") || p.startsWith("subscribe/")) && u == null) {
            JSONObject r = fail("请先登录");
            r.put("status", "401");
            return r;
        }
        String mobile = str(q, "mobile");
        JSONObject r;
        switch (route) {
            case "login/login": {
                User a = find(str(q, "username"), null, null);
                if (a == null || !a.pw.equals(q.get("password"))) return fail("用户名或密码错误");
                String t = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
                tokens.put(t, a);
                r = ok("登录成功");
                r.put("data", obj("access_token", t, "user", obj("username", a.real, "avtar", a.avatar)));
                return r;
            }
            case "login/getCode": {
                if (!mobile.matches(MOBILE)) return fail("手机号格式不正确");
                String code = String.format("%06d", rnd.nextInt(1000000)), id = String.valueOf(1000 + ++seq);
                codes.put(mobile, new String[]{code, id});
                System.out.println("SMS " + mobile + ": " + code);
                r = ok("验证码已发送");
                r.put("data", id);
                return r;
            }
            case "login/getdept":
                r = ok("获取成功");
                r.put("data", seed.getJSONArray("depts"));
                return r;
            case "login/register": {
                for (String k : new String[]{"name", "password", "workerid", "mobile", "dept_id", "card"})
                    if (str(q, k).isEmpty()) return fail("请填写完整的注册信息");
                if (!mobile.matches(MOBILE)) return fail("手机号格式不正确");
                if (!codeOk(q)) return fail("验证码错误");
                boolean dept = false;
                for (Object o : seed.getJSONArray("depts"))
                    dept |= ((JSONObject) o).getString("id").equals(str(q, "dept_id"));
                if (!dept) return fail("所选单位不存在");
                if (find(null, str(q, "workerid"), null) != null) return fail("该警号已注册");
                if (find(null, null, mobile) != null) return fail("该手机号已注册");
                if (find(str(q, "name"), null, null) != null) return fail("该用户名已存在");
                User a = new User();
                a.name = a.real = str(q, "name");
                a.pw = q.get("password");
                a.wid = str(q, "workerid");
                a.card = str(q, "card");
                a.mobile = mobile;
                a.avatar = seed.getString("avatar");
                users.add(a);
                return ok("注册成功");
            }
            case "login/getPassword": {
                if (!codeOk(q)) return fail("验证码错误");
                User a = find(str(q, "username"), str(q, "workerids"), mobile);
                if (a == null) return fail("用户名、警号与手机号不匹配");
                r = ok("找回成功");
                r.put("data", "您的密码是：" + a.pw);
                return r;
            }
            case "subscribe/index": {
                LocalDate d = q.containsKey("time") ? date(str(q, "time")) : LocalDate.now();
                if (d == null) return fail("日期格式错误");
                String b = u.days.containsKey(d) ? u.days.get(d)[0] : "";
                JSONObject m = menu(d);
                if (m == null) m = obj("breakfast", "暂无", "lunch", "暂无", "dinner", "暂无", "create_time", d.toString());
                m.put("type", types(b));
                JSONArray imgs = new JSONArray();
                for (Object o : seed.getJSONArray("banners")) imgs.add(obj("image", o));
                r = ok("获取成功");
                r.put("msg", state(b));
                r.put("menu", m);
                r.put("images", imgs);
                return r;
            }
            case "subscribe/dinners": {
                boolean l = "2".equals(str(q, "lunch")), n = "3".equals(str(q, "dinner"));
                if (!l && !n) return fail("请选择预约餐次");
                LocalDate d = LocalDate.now();
                String[] day = u.days.containsKey(d) ? u.days.get(d) : new String[]{"", ""};
                String b = (l || day[0].contains("2") ? "2" : "") + (n || day[0].contains("3") ? "3" : "");
                if (b.equals(day[0])) return fail("该餐次已预约");
                u.days.put(d, new String[]{b, day[1]});
                r = ok("预约成功");
                r.put("msg", state(b));
                return r;
            }
            case "subscribe/weeklyMenu": {
                LocalDate d = date(str(q, "time"));
                if (d == null) return fail("日期格式错误");
                JSONObject m = menu(d);
                if (m == null) return fail("暂无菜谱");
                r = ok("获取成功");
                r.put("menu", m);
                return r;
            }
            case "subscribe/rankingList": {
                int page;
                try {
                    page = Math.max(1, Integer.parseInt(str(q, "page")));
                } catch (NumberFormatException e) {
                    page = 1;
                }
                List<User> s = new ArrayList<>(users);
                s.sort((a, b) -> a.eaten() != b.eaten() ? b.eaten() - a.eaten() : a.wid.compareTo(b.wid));
                JSONArray a = new JSONArray();
                for (int i = (page - 1) * 10; i < Math.min(s.size(), page * 10); i++)
                    a.add(obj("avatar", s.get(i).avatar, "realname", s.get(i).real, "workerid", s.get(i).wid, "record", s.get(i).eaten()));
                r = ok("获取成功");
                r.put("data", obj("last_page", Math.max(1, (s.size() + 9) / 10), "data", a));
                return r;
            }
            case "personal/profile":
                r = ok("获取成功");
                r.put("data", obj("avatar", u.avatar, "realname", u.real, "workerid", u.wid, "card", u.card, "mobile", u.mobile));
                return r;
            case "personal/editphone": {
                String ph = str(q, "phone");
                if (!ph.matches(MOBILE)) return fail("请输入正确的11位手机号");
                User o = find(null, null, ph);
                if (o != null && o != u) return fail("该手机号已被使用");
                u.mobile = ph;
                return ok("修改成功");
            }
            case "personal/editname":
                if (str(q, "name").isEmpty()) return fail("姓名不能为空");
                u.real = str(q, "name");
                return ok("修改成功");
            case "personal/baseEditAvatar": {
                byte[] img;
                try {
                    img = Base64.getDecoder().decode(str(q, "avatar").replaceAll("\\s", ""));
                    if (img.length == 0 || ImageIO.read(new ByteArrayInputStream(img)) == null) img = null;
                } catch (IllegalArgumentException | IOException e) {
                    img = null;
                }
                if (img == null) return fail("上传的不是有效图片");
                u.avatar = "uploads/avatar/" + ++seq + ".jpg";
                files.put(u.avatar, img);
                r = ok("头像上传成功");
                r.put("avatar", u.avatar);
                return r;
            }
            case "personal/editpassword":
                if (!u.pw.equals(q.get("oldpassword"))) return fail("原密码错误");
                if (str(q, "password").isEmpty()) return fail("新密码不能为空");
                if (!q.get("password").equals(q.get("newpassword"))) return fail("两次密码输入不一样");
                u.pw = q.get("password");
                return ok("修改成功");
            case "personal/notice":
                return list("notices", 1, null);
            case "personal/helplist":
                return list("helps", 2, null);
            case "personal/ncontent":
                return detail("notices", 1, seg);
            case "personal/helpcontent":
                return detail("helps", 2, seg);
            case "personal/search":
                return str(q, "keywords").isEmpty() ? fail("请输入搜索关键字") : list("notices", 1, str(q, "keywords"));
            case "personal/orderRecord":
                return records(u, q, false);
            case "personal/eatRecord":
                return records(u, q, true);
            case "android_version/currentVersion": {
                String v = str(q, "version"), latest = seed.getString("version");
                if (!v.matches("\\d+(\\.\\d+)*")) return fail("版本号格式不正确");
                return ok(cmpVersion(latest, v) > 0 ? "发现新版本" + latest : "当前已是最新版本");
            }
            default:
                return fail("接口不存在");
        }
    }
}
