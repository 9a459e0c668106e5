/*
 * Stand-in for the app's backend (http://app.backend.example/appv2/...), which can't be had here:
 * a small working replacement on com.sun.net.httpserver. It holds its state in memory, seeded from
 * data.json beside it, and answers as the app parses: {"code":0,"info":...,"data":...}, a refusal
 * being a non-zero code with its reason in info. stubs/hosts points the host name at this machine.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Backend {

    private static final int PAGE_SIZE = 15;

    private final JSONObject data;

    /**
     * Login tokens to the users they were given to.
     */
    private final Map<String, JSONObject> sessions = new HashMap<>();

    private int nextUserId = 20001;

    Backend(JSONObject data) {
        this.data = data;
    }

    synchronized void handle(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
        if (path.equals("/appv2/version/apk")) {
            // The download answers with a short text naming the version code under the APK content
            // type, not an installable package.
            StandIns.send(exchange, 200, "application/vnd.android.package-archive",
                    ("stand-in apk, version " + data.getJSONObject("version").getIntValue("versionCode")).getBytes("UTF-8"));
            return;
        }
        JSONObject user = sessions.get(exchange.getRequestHeaders().getFirst("ys-db-token"));
        Object answer;
        switch (path) {
            case "/appv2/user/login":
                answer = login(params);
                break;
            case "/appv2/post/postlist":
                answer = articles(params);
                break;
            case "/appv2/post/banner":
                answer = banners(params);
                break;
            case "/appv2/version/new":
                answer = newVersion(params);
                break;
            case "/appv2/version/wxid":
                answer = ok(new JSONObject().fluentPut("wxid", data.getJSONObject("wechat").getString("appid")));
                break;
            case "/appv2/version/loginid":
                JSONObject wechat = data.getJSONObject("wechat");
                answer = ok(new JSONObject().fluentPut("wxid", wechat.getString("appid"))
                        .fluentPut("wx_secret", wechat.getString("secret")));
                break;
            case "/appv2/default/domains":
                StandIns.send(exchange, 200, "text/plain; charset=utf-8", data.getString("share_domains").getBytes("UTF-8"));
                return;
            case "/appv2/user/userindex":
            case "/appv2/user/level":
            case "/appv2/user/buff":
            case "/appv2/user/friends":
            case "/appv2/user/more":
                answer = user == null ? refuse(401, "请先登录") : userCall(path, user, params);
                break;
            default:
                StandIns.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                return;
        }
        StandIns.send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes("UTF-8"));
    }

    private Object userCall(String path, JSONObject user, Map<String, String> params) {
        switch (path) {
            case "/appv2/user/userindex":
                return ok(balance(user));
            case "/appv2/user/level":
                return ok(level(user));
            case "/appv2/user/buff":
                return upgrade(user, params);
            case "/appv2/user/friends":
                return ok(friends(user));
            default:
                JSONObject portal = data.getJSONObject("portal");
                return ok(new JSONObject().fluentPut("mobile", user.getString("mobile"))
                        .fluentPut("report_url", portal.getString("report_url")));
        }
    }

    private Object login(Map<String, String> params) throws Exception {
        String unionid = params.get("unionid");
        String check = md5(unionid + params.get("appid") + params.get("headimgurl"));
        if (unionid == null || unionid.isEmpty()) {
            return refuse(1001, "缺少微信用户信息");
        }
        if (!check.equals(params.get("check"))) {
            return refuse(1002, "校验失败");
        }
        JSONObject user = null;
        for (Object o : data.getJSONArray("users")) {
            if (unionid.equals(((JSONObject) o).getString("unionid"))) {
                user = (JSONObject) o;
            }
        }
        if (user == null) {
            user = new JSONObject().fluentPut("user_id", String.valueOf(nextUserId++)).fluentPut("unionid", unionid)
                    .fluentPut("nickname", params.get("nickname")).fluentPut("mobile", "").fluentPut("level", 0)
                    .fluentPut("use_money", 0).fluentPut("total_money", 0).fluentPut("today_sum", 0)
                    .fluentPut("partners", new JSONArray());
            data.getJSONArray("users").add(user);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return ok(new JSONObject().fluentPut("access_token", token));
    }

    private Object articles(Map<String, String> params) {
        int category = Integer.parseInt(params.get("category_id"));
        int page = Integer.parseInt(params.get("page"));
        // "up" pages (pull-to-refresh) and "down" pages (load-more) are two runs that never meet:
        // up page p is the category's block 2p of PAGE_SIZE articles, down page d its block 2d+1.
        int block = "down".equals(params.get("type")) ? 2 * page + 1 : 2 * page;
        JSONArray list = new JSONArray();
        int index = 0;
        for (Object o : data.getJSONArray("articles")) {
            JSONObject article = (JSONObject) o;
            if (category == 0 || article.getIntValue("category_id") == category) {
                if (index >= block * PAGE_SIZE && index < (block + 1) * PAGE_SIZE) {
                    list.add(article);
                }
                index++;
            }
        }
        return ok(list);
    }

    private Object banners(Map<String, String> params) {
        int category = Integer.parseInt(params.get("category_id"));
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("articles")) {
            JSONObject article = (JSONObject) o;
            if (article.getBooleanValue("banner") && (category == 0 || article.getIntValue("category_id") == category)) {
                list.add(new JSONObject().fluentPut("post_id", article.get("id")).fluentPut("post_title", article.get("title"))
                        .fluentPut("img", article.get("img")).fluentPut("url", article.get("url")));
            }
        }
        return ok(list);
    }

    private Object newVersion(Map<String, String> params) {
        JSONObject version = data.getJSONObject("version");
        if (version.getIntValue("versionCode") <= Integer.parseInt(params.get("code"))) {
            return refuse(2001, "已是最新版本");
        }
        return ok(version);
    }

    private JSONObject balance(JSONObject user) {
        JSONObject portal = data.getJSONObject("portal");
        return new JSONObject().fluentPut("user_id", user.get("user_id")).fluentPut("use_money", user.get("use_money"))
                .fluentPut("total_money", user.get("total_money")).fluentPut("today_sum", user.get("today_sum"))
                .fluentPut("invite_sum", inviteMoney(user)).fluentPut("tudiNum", user.getJSONArray("partners").size())
                .fluentPut("cash_url", portal.get("cash_url")).fluentPut("detail_url", portal.get("detail_url"))
                .fluentPut("sign_url", portal.get("sign_url")).fluentPut("login_url", portal.get("login_url"))
                .fluentPut("promotions", data.getJSONArray("promotions"));
    }

    private JSONObject level(JSONObject user) {
        return new JSONObject().fluentPut("current_level", user.getIntValue("level")).fluentPut("can_level", canLevel(user))
                .fluentPut("account", user.getString("total_money")).fluentPut("invite", user.getJSONArray("partners").size())
                .fluentPut("level_list", data.getJSONArray("levels"));
    }

    /**
     * The highest level whose rule the user's total money and invites meet.
     */
    private int canLevel(JSONObject user) {
        JSONArray levels = data.getJSONArray("levels");
        int can = 0;
        for (int i = 0; i < levels.size(); i++) {
            JSONObject rule = levels.getJSONObject(i);
            if (user.getBigDecimal("total_money").compareTo(rule.getBigDecimal("account")) >= 0
                    && user.getJSONArray("partners").size() >= rule.getIntValue("invite")) {
                can = i;
            }
        }
        return can;
    }

    private Object upgrade(JSONObject user, Map<String, String> params) {
        int level = Integer.parseInt(params.get("level"));
        if (level != canLevel(user)) {
            return refuse(3001, "未达到升级条件");
        }
        user.put("level", level);
        return ok(level(user));
    }

    private JSONObject friends(JSONObject user) {
        JSONObject portal = data.getJSONObject("portal");
        JSONArray partners = user.getJSONArray("partners");
        return new JSONObject().fluentPut("invite_num", partners.size())
                .fluentPut("invite_money", inviteMoney(user).toPlainString())
                .fluentPut("percent", data.getJSONArray("levels").getJSONObject(user.getIntValue("level")).getString("percent"))
                .fluentPut("invite_url", portal.get("invite_url")).fluentPut("invite_list_url", portal.get("invite_list_url"))
                .fluentPut("why_url", portal.get("why_url")).fluentPut("more_url", portal.get("more_url"))
                .fluentPut("invite_new_list", partners);
    }

    private static BigDecimal inviteMoney(JSONObject user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : user.getJSONArray("partners")) {
            sum = sum.add(((JSONObject) o).getBigDecimal("contribution"));
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    private static JSONObject ok(Object payload) {
        return new JSONObject().fluentPut("code", 0).fluentPut("info", "ok").fluentPut("data", payload);
    }

    private static JSONObject refuse(int code, String reason) {
        return new JSONObject().fluentPut("code", code).fluentPut("info", reason);
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
