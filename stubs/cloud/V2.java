/*
 * Part of the cloud stand-in (see CloudServer): the V2 interface. Parameters come signed ("sign"
 * is the MD5 of the others as "k1=v1&k2=v2..." in key order); replies are
 * {"resultCode","resultMessage","resultData"}, resultCode "0" for success.
 */
package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class V2 {

    static JSONObject ok(Object data) {
        return new JSONObject().fluentPut("resultCode", "0").fluentPut("resultMessage", "").fluentPut("resultData", data);
    }

    static JSONObject fail(String code, String message) {
        return new JSONObject().fluentPut("resultCode", code).fluentPut("resultMessage", message)
                .fluentPut("resultData", new JSONObject());
    }

    static boolean signed(Map<String, String> p) {
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equals("sign")) {
                continue;
            }
            if (plain.length() > 0) {
                plain.append('&');
            }
            plain.append(e.getKey()).append('=').append(e.getValue());
        }
        return CloudServer.md5(plain.toString()).equalsIgnoreCase(p.get("sign"));
    }

    static JSONObject datas(JSONArray items) {
        return new JSONObject().fluentPut("datas", items);
    }

    static Object handle(CloudServer c, String path, Map<String, String> p) {
        if (!signed(p)) {
            return fail("-1", "签名错误");
        }
        CloudServer.Account user = c.session(p);
        switch (path) {
            case "oauth2/authorize_app": {
                CloudServer.Account a = c.accountByName(p.get("userId"));
                if (a == null) {
                    return fail("2", "用户不存在");
                }
                String passwd = p.get("passwd");
                if (passwd == null || !CloudServer.md5(passwd).equalsIgnoreCase(a.passwordMd5)) {
                    return fail("1", "密码错误");
                }
                return ok(new JSONObject().fluentPut("access_token", c.login(a)).fluentPut("user_id", a.id));
            }
            case "food/marquee": {
                JSONArray items = new JSONArray();
                for (JSONObject f : c.foods) {
                    if (f.getBooleanValue("marquee")) {
                        items.add(summary(f));
                    }
                }
                return ok(datas(items));
            }
            case "food/list": {
                String name = p.get("food_menu_name");
                List<JSONObject> found = new ArrayList<JSONObject>();
                for (JSONObject f : c.foods) {
                    if (name == null || f.getString("food_menu_name").contains(name)) {
                        found.add(summary(f));
                    }
                }
                return ok(datas(CloudServer.page(found, p, CloudServer.PAGE_SIZE)));
            }
            case "food/category/list":
                return ok(datas(CloudServer.page(c.categories, p, CloudServer.PAGE_SIZE)));
            case "food/detail": {
                JSONObject f = c.food(p.get("food_menu_id"));
                if (f == null) {
                    return fail("3", "菜谱不存在");
                }
                JSONObject detail = (JSONObject) f.clone();
                detail.put("favorite", user != null && user.foodFavorites.contains(f.getString("food_menu_id")) ? "1" : "0");
                return ok(detail);
            }
            case "food/favorite": {
                if (user == null) {
                    return fail(CloudServer.NOT_LOGGED_IN, "请先登录");
                }
                String id = p.get("food_menu_id");
                if (c.food(id) == null) {
                    return fail("3", "菜谱不存在");
                }
                if ("1".equals(p.get("action"))) {
                    user.foodFavorites.add(id);
                } else {
                    user.foodFavorites.remove(id);
                }
                return ok(new JSONObject().fluentPut("favorite", p.get("action")));
            }
            case "food/favorite/list": {
                if (user == null) {
                    return fail(CloudServer.NOT_LOGGED_IN, "请先登录");
                }
                List<JSONObject> favs = new ArrayList<JSONObject>();
                for (String id : user.foodFavorites) {
                    favs.add(summary(c.food(id)));
                }
                return ok(datas(CloudServer.page(favs, p, CloudServer.PAGE_SIZE)));
            }
            case "food/share": {
                JSONObject f = c.food(p.get("food_menu_id"));
                if (f == null) {
                    return fail("3", "菜谱不存在");
                }
                f.put("shares", f.getIntValue("shares") + 1);
                return ok(new JSONObject().fluentPut("shares", f.getIntValue("shares")));
            }
            case "food/control": {
                Device d = c.device(p.get("device_id"));
                JSONObject f = c.food(p.get("food_menu_id"));
                if (user == null || d == null || !user.id.equals(d.owner) || f == null || !(d instanceof Device.TwoPot)) {
                    return fail("4", "无法控制该设备");
                }
                int pot = "S02".equalsIgnoreCase(p.get("sensor_id")) || "02".equals(p.get("sensor_id")) ? 1 : 0;
                Device.TwoPot pots = (Device.TwoPot) d;
                synchronized (c.devices) {
                    if (pots.busy(pot)) {
                        return fail("5", "设备正在工作");
                    }
                    pots.start(pot, 8, Integer.parseInt(f.getString("food_menu_id")), f.getIntValue("run_time"),
                            CloudServer.md5(p.get("imei") + p.get("access_token")).toLowerCase());
                }
                c.publish(d);
                return ok(new JSONObject());
            }
            default:
                return null;
        }
    }

    static JSONObject summary(JSONObject f) {
        return new JSONObject().fluentPut("food_menu_id", f.getString("food_menu_id"))
                .fluentPut("food_menu_name", f.getString("food_menu_name"))
                .fluentPut("description", f.getString("description"))
                .fluentPut("img_url", f.getString("img_url"));
    }
}
