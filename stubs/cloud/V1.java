/*
 * Part of the cloud stand-in (see CloudServer): the V1 interface. Flat replies; an error is
 * {"error_code","error_msg"}. The session token comes as "access_token".
 */
package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class V1 {

    static JSONObject error(String code, String message) {
        return new JSONObject().fluentPut("error_code", code).fluentPut("error_msg", message);
    }

    static JSONObject result() {
        return new JSONObject().fluentPut("result", "true");
    }

    static Object handle(CloudServer c, String path, Map<String, String> p) {
        switch (path) {
            case "message_valid": {
                String mobile = p.get("mobile");
                if (mobile == null || mobile.length() < 11) {
                    return error(CloudServer.BAD_PARAMS, "手机号码错误");
                }
                boolean known = c.accountByName(mobile) != null;
                if ("1".equals(p.get("type")) && known) {
                    return error(CloudServer.PHONE_TAKEN, "该手机号已注册");
                }
                if ("2".equals(p.get("type")) && !known) {
                    return error(CloudServer.NO_SUCH_USER, "用户不存在");
                }
                return new JSONObject().fluentPut("valid_token", c.sendCode(mobile, p.get("type")));
            }
            case "user/register_m":
            case "user/changepassword_m": {
                CloudServer.Code code = c.codes.get(String.valueOf(p.get("valid_token")));
                if (code == null || !code.code.equals(p.get("valid_code"))) {
                    return error(CloudServer.WRONG_CODE, "验证码错误");
                }
                String password = p.get("password");
                if (password == null || password.length() == 0) {
                    return error(CloudServer.BAD_PARAMS, "密码为空");
                }
                c.codes.remove(p.get("valid_token"));
                if (path.equals("user/register_m")) {
                    if (c.accountByName(code.mobile) != null) {
                        return error(CloudServer.PHONE_TAKEN, "该手机号已注册");
                    }
                    return new JSONObject().fluentPut("user_digit", c.newAccount(code.mobile, password.toUpperCase()).id);
                }
                c.accountByName(code.mobile).passwordMd5 = password.toUpperCase();
                return result();
            }
            case "app/update":
                return new JSONObject().fluentPut("version", 1).fluentPut("need_update", false);
            default:
                break;
        }
        CloudServer.Account user = c.session(p);
        if (user == null) {
            return error(CloudServer.NOT_LOGGED_IN, "请先登录");
        }
        switch (path) {
            case "user/info":
                return new JSONObject().fluentPut("user_id", user.id).fluentPut("user_nickname", user.nickname)
                        .fluentPut("user_name", user.nickname).fluentPut("mobile", user.phone)
                        .fluentPut("img", user.avatar);
            case "user/changeinfo": {
                String name = p.get("name");
                if (name != null && name.length() > 0) {
                    user.nickname = name;
                }
                String file = p.get("img#file");
                if (file != null) {
                    synchronized (c.uploads) {
                        c.avatars.put(user.id + ".jpg", c.uploads.remove(file));
                    }
                    user.avatar = "http://127.0.0.1:" + c.port + "/avatar/" + user.id + ".jpg";
                }
                return result();
            }
            case "user/changepassword": {
                if (!String.valueOf(p.get("oldpassword")).equalsIgnoreCase(user.passwordMd5)) {
                    return error(CloudServer.WRONG_OLD_PASSWORD, "旧密码错误");
                }
                user.passwordMd5 = p.get("password").toUpperCase();
                return result();
            }
            case "feedback/add": {
                if (p.get("content") == null || p.get("content").trim().isEmpty()) {
                    return error(CloudServer.BAD_PARAMS, "反馈内容为空");
                }
                c.feedback.add(new JSONObject().fluentPut("user", user.id).fluentPut("content", p.get("content"))
                        .fluentPut("contact", p.get("contact")));
                return result();
            }
            case "devices/list": {
                JSONArray list = new JSONArray();
                for (Device d : c.devicesOf(user)) {
                    list.add(new JSONObject().fluentPut("id", d.id).fluentPut("title", d.title)
                            .fluentPut("type", d.type).fluentPut("online", d.online ? "1" : "0"));
                }
                return new JSONObject().fluentPut("devices", list);
            }
            case "devices/add": {
                Device d = c.device(p.get("device_id"));
                if (d == null || !d.paired) {
                    return error(CloudServer.DEVICE_NOT_PAIRED, "设备未配网");
                }
                synchronized (c.devices) {
                    if (d.owner != null) {
                        return error(CloudServer.DEVICE_BOUND, "设备已被添加");
                    }
                    d.owner = user.id;
                    if (p.get("title") != null) {
                        d.title = p.get("title");
                    }
                }
                return result();
            }
            case "data/": {
                Device d = owned(c, user, p);
                if (d == null) {
                    return error(CloudServer.BAD_PARAMS, "设备不存在");
                }
                return new JSONArray().fluentAdd(new JSONObject().fluentPut("value", d.status()));
            }
            case "sensors/control": {
                Device d = owned(c, user, p);
                if (d == null) {
                    return error(CloudServer.BAD_PARAMS, "设备不存在");
                }
                String refused;
                synchronized (c.devices) {
                    refused = d.command(p.get("sensor_id"), JSON.parseObject(p.get("control_data")).getString("value"));
                }
                if (refused != null) {
                    return error(CloudServer.BAD_PARAMS, refused);
                }
                c.publish(d);
                return result();
            }
            default:
                return null;
        }
    }

    private static Device owned(CloudServer c, CloudServer.Account user, Map<String, String> p) {
        Device d = c.device(p.get("device_id"));
        return d != null && user.id.equals(d.owner) ? d : null;
    }
}
