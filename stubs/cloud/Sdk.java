/*
 * Part of the cloud stand-in (see CloudServer): the interface the vendor SDK stand-in talks to,
 * under "sdk/". A success is HTTP 200 with the data as the body; an error is HTTP 400 (401 when
 * not signed in) with {"error_code","error_msg"}. Passwords arrive as their MD5.
 */
package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Sdk {

    static final String EMAIL_TAKEN = "30101";
    static final String WRONG_LOGIN = "30110";
    static final String NOT_ACTIVATED = "30111";

    static CloudServer.Failure fail(String code, String message) {
        return new CloudServer.Failure(400, code, message);
    }

    static JSONObject datas(List<JSONObject> items) {
        return new JSONObject().fluentPut("datas", new JSONArray(new ArrayList<Object>(items)));
    }

    static JSONObject user(CloudServer c, CloudServer.Account a) {
        return new JSONObject().fluentPut("user_id", a.id).fluentPut("user_nickname", a.nickname)
                .fluentPut("avatar", a.avatar);
    }

    static JSONObject device(Device d) {
        return new JSONObject().fluentPut("id", d.id).fluentPut("title", d.title).fluentPut("type", Integer.parseInt(d.type))
                .fluentPut("online", d.online ? "1" : "0").fluentPut("company_id", "1").fluentPut("s00", d.status());
    }

    static JSONObject food(CloudServer.Account user, JSONObject f) {
        return new JSONObject().fluentPut("food_menu_id", f.getString("food_menu_id")).fluentPut("img_url", f.getString("img_url"))
                .fluentPut("food_menu_name", f.getString("food_menu_name")).fluentPut("description", f.getString("description"))
                .fluentPut("company_id", f.getString("company_id")).fluentPut("device_type", f.getString("device_type"))
                .fluentPut("share_url", f.getString("share_url")).fluentPut("run_time", f.getIntValue("run_time"))
                .fluentPut("isFavorite", user != null && user.foodFavorites.contains(f.getString("food_menu_id")) ? "1" : "0");
    }

    static JSONObject article(CloudServer.Account user, JSONObject a) {
        JSONObject o = (JSONObject) a.clone();
        o.put("action", user != null && user.articleFavorites.contains(a.getString("article_id")) ? "1" : "0");
        return o;
    }

    static Object handle(CloudServer c, String path, Map<String, String> p) {
        switch (path) {
            case "user/login": {
                CloudServer.Account a = c.accountByName(p.get("user"));
                if (a == null || !String.valueOf(p.get("password")).equalsIgnoreCase(a.passwordMd5)) {
                    return fail(WRONG_LOGIN, "用户名或密码错误");
                }
                if (!a.activated) {
                    return fail(NOT_ACTIVATED, "邮箱未激活");
                }
                return new JSONObject().fluentPut("token", c.login(a)).fluentPut("token_secret", c.randomHex(16))
                        .fluentPut("user_id", a.id);
            }
            case "user/register_email": {
                String email = p.get("email");
                if (email == null || !email.contains("@") || p.get("password") == null) {
                    return fail(CloudServer.BAD_PARAMS, "参数错误");
                }
                if (c.accountByName(email) != null) {
                    return fail(EMAIL_TAKEN, "该邮箱已注册");
                }
                CloudServer.Account a = c.newAccount(null, p.get("password").toUpperCase());
                a.email = email;
                a.nickname = email;
                a.activated = false;
                CloudServer.log("activation mail to " + email + ": " + c.sendCode(email, "activate"));
                return new JSONObject();
            }
            case "user/activate": {
                CloudServer.Account a = c.accountByName(p.get("email"));
                if (a == null || !String.valueOf(c.codeSentTo(p.get("email"))).equals(p.get("code"))) {
                    return fail(CloudServer.WRONG_CODE, "激活码错误");
                }
                a.activated = true;
                return new JSONObject();
            }
            case "user/sms_code": {
                String mobile = p.get("mobile");
                if (mobile == null || !mobile.matches("\\d{5,15}")) {
                    return fail(CloudServer.BAD_PARAMS, "手机号码错误");
                }
                if (c.accountByName(mobile) != null) {
                    return fail(CloudServer.PHONE_TAKEN, "该手机号已注册");
                }
                return new JSONObject().fluentPut("ticket", c.sendCode(mobile, p.get("type")));
            }
            case "user/register_mobile": {
                CloudServer.Code code = c.codes.get(String.valueOf(p.get("ticket")));
                if (code == null || !code.code.equals(p.get("code"))) {
                    return fail(CloudServer.WRONG_CODE, "验证码错误");
                }
                c.codes.remove(p.get("ticket"));
                if (c.accountByName(code.mobile) != null) {
                    return fail(CloudServer.PHONE_TAKEN, "该手机号已注册");
                }
                c.newAccount(code.mobile, p.get("password").toUpperCase());
                return new JSONObject();
            }
            case "user/reset_email": {
                CloudServer.Account a = c.accountByName(p.get("email"));
                if (a == null || a.email == null) {
                    return fail(CloudServer.NO_SUCH_USER, "用户不存在");
                }
                CloudServer.log("password reset mail to " + a.email + ": " + c.sendCode(a.email, "reset"));
                return new JSONObject();
            }
            case "user/reset_password": { // the reset mail's link: the cloud's page takes the new password
                CloudServer.Account a = c.accountByName(p.get("email"));
                if (a == null || !String.valueOf(c.codeSentTo(p.get("email"))).equals(p.get("code")) || p.get("password") == null) {
                    return fail(CloudServer.WRONG_CODE, "验证码错误");
                }
                a.passwordMd5 = CloudServer.md5(p.get("password"));
                return new JSONObject();
            }
            case "tool/suggestion": {
                String content = p.get("content");
                if (content == null || content.trim().isEmpty()) {
                    return fail(CloudServer.BAD_PARAMS, "反馈内容为空");
                }
                c.feedback.add(new JSONObject().fluentPut("type", p.get("type")).fluentPut("content", content)
                        .fluentPut("phone", p.get("phone")).fluentPut("email", p.get("email")));
                return new JSONObject();
            }
            default:
                break;
        }
        CloudServer.Account user = c.session(p);
        Object open = content(c, user, path, p);
        if (open != null) {
            return open;
        }
        if (user == null) {
            return new CloudServer.Failure(401, CloudServer.NOT_LOGGED_IN, "请先登录");
        }
        return account(c, user, path, p);
    }

    /** What anyone may read: recipes, categories, articles, products. */
    static Object content(CloudServer c, CloudServer.Account user, String path, Map<String, String> p) {
        switch (path) {
            case "food/list": {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject f : c.foods) {
                    if ((p.get("category_id") == null || p.get("category_id").equals(f.getString("category_id")))
                            && (p.get("device_type") == null || p.get("device_type").equals(f.getString("device_type")))) {
                        found.add(food(user, f));
                    }
                }
                return datas(page(found, p));
            }
            case "food/detail": {
                JSONObject f = c.food(p.get("food_menu_id"));
                if (f == null) {
                    return fail("3", "菜谱不存在");
                }
                JSONArray steps = new JSONArray();
                for (Object o : f.getJSONArray("steps")) {
                    JSONObject s = (JSONObject) o;
                    steps.add(new JSONObject().fluentPut("description", s.getString("title") + "<br/>" + s.getString("description"))
                            .fluentPut("img", s.getString("img")));
                }
                return food(user, f).fluentPut("material", f.getJSONArray("material")).fluentPut("steps", steps);
            }
            case "food/category/list":
                return datas(c.categories);
            case "article/marquee":
            case "article/list": {
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject a : c.articles) {
                    boolean inMarquee = !path.equals("article/marquee") || a.getBooleanValue("marquee");
                    if (inMarquee && (p.get("article_type") == null || p.get("article_type").equals(a.getString("article_type")))) {
                        found.add(article(user, a));
                    }
                }
                return datas(path.equals("article/list") ? page(found, p) : found);
            }
            case "article/share":
                return new JSONObject();
            case "product/list":
                return datas(page(c.products, p));
            default:
                return null;
        }
    }

    /** A page of the request's page_size, else of the app's (BaseListFragment.getPageSize): its lists take a short first page as the last. */
    static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : CloudServer.page(list, p, 1000)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    /** What needs a signed-in account. */
    static Object account(CloudServer c, CloudServer.Account user, String path, Map<String, String> p) {
        switch (path) {
            case "user/info":
                return user(c, user);
            case "user/update":
                if (p.get("user_nickname") != null) {
                    user.nickname = p.get("user_nickname");
                }
                return user(c, user);
            case "user/avatar": {
                String file = p.get("file#file");
                if (file == null) {
                    return fail(CloudServer.BAD_PARAMS, "没有头像");
                }
                synchronized (c.uploads) {
                    c.avatars.put(user.id + ".jpg", c.uploads.remove(file));
                }
                user.avatar = "http://127.0.0.1:" + c.port + "/avatar/" + user.id + ".jpg";
                if (p.get("user_nickname") != null && !p.get("user_nickname").isEmpty()) {
                    user.nickname = p.get("user_nickname");
                }
                return user(c, user);
            }
            case "user/password":
                if (!String.valueOf(p.get("old_password")).equalsIgnoreCase(user.passwordMd5)) {
                    return fail(CloudServer.WRONG_OLD_PASSWORD, "旧密码错误");
                }
                user.passwordMd5 = p.get("new_password").toUpperCase();
                return new JSONObject();
            case "food/favorite":
            case "article/favorite": {
                boolean food = path.startsWith("food");
                String id = p.get(food ? "food_menu_id" : "article_id");
                java.util.Set<String> favourites = food ? user.foodFavorites : user.articleFavorites;
                if ("1".equals(p.get("action"))) {
                    favourites.add(id);
                } else {
                    favourites.remove(id);
                }
                return new JSONObject().fluentPut("action", p.get("action"));
            }
            case "food/favorite/list": {
                List<JSONObject> favs = new ArrayList<JSONObject>();
                for (String id : user.foodFavorites) {
                    favs.add(food(user, c.food(id)));
                }
                return datas(page(favs, p));
            }
            case "article/favorite/list": {
                List<JSONObject> favs = new ArrayList<JSONObject>();
                for (JSONObject a : c.articles) {
                    if (user.articleFavorites.contains(a.getString("article_id"))) {
                        favs.add(article(user, a));
                    }
                }
                return datas(page(favs, p));
            }
            case "device/list": {
                Map<Integer, JSONArray> groups = new LinkedHashMap<Integer, JSONArray>();
                for (Device d : c.devicesOf(user)) {
                    int type = Integer.parseInt(d.type);
                    if (!groups.containsKey(type)) {
                        groups.put(type, new JSONArray());
                    }
                    groups.get(type).add(device(d));
                }
                JSONArray list = new JSONArray();
                for (Map.Entry<Integer, JSONArray> g : groups.entrySet()) {
                    list.add(new JSONObject().fluentPut("type", g.getKey()).fluentPut("devices", g.getValue()));
                }
                return list;
            }
            case "device/bind": {
                Device d = c.device(p.get("device_id"));
                if (d == null || !d.paired) {
                    return fail(CloudServer.DEVICE_NOT_PAIRED, "设备未配网");
                }
                synchronized (c.devices) {
                    if (d.owner != null) {
                        return fail(CloudServer.DEVICE_BOUND, "设备已被添加");
                    }
                    d.owner = user.id;
                }
                return device(d);
            }
            default:
                break;
        }
        Device d = c.device(p.get("device_id"));
        if (d == null || !user.id.equals(d.owner)) {
            return fail(CloudServer.BAD_PARAMS, "设备不存在");
        }
        switch (path) {
            case "device/delete":
                d.owner = null;
                return new JSONObject();
            case "device/rename":
                d.title = p.get("title");
                return device(d);
            case "device/status":
                return new JSONObject().fluentPut("value", d.status());
            case "device/history":
                return new JSONArray(new ArrayList<Object>(d.history));
            case "timer/list":
                return new JSONArray(new ArrayList<Object>(d.timers.values()));
            case "timer/save":
                d.timers.put(p.get("timer_id"), new JSONObject().fluentPut("timer_id", p.get("timer_id"))
                        .fluentPut("title", p.get("title")).fluentPut("timer_data", p.get("timer_data")));
                return new JSONObject();
            case "timer/delete":
                d.timers.remove(p.get("timer_id"));
                return new JSONObject();
            case "device/command":
            case "device/switch":
            case "food/control": {
                String error;
                synchronized (c.devices) {
                    error = path.equals("food/control") ? d.cook(c, p) : d.command(p.get(path.equals("device/switch") ? "switch_id" : "sensor_id"),
                            p.get(path.equals("device/switch") ? "state" : "value"));
                }
                if (error != null) {
                    return fail("5", error);
                }
                c.publish(d);
                return new JSONObject();
            }
            default:
                return null;
        }
    }
}
