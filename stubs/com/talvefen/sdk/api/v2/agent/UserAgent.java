/*
 * Stand-in for the vendor SDK's UserAgent: account requests to the cloud. Passwords go as their
 * MD5. Option codes: 2102 e-mail registration, 2103 mobile registration, 2104 password change,
 * 2105 profile change, 2106 avatar upload, 2111 password reset by e-mail, 2701 SMS code.
 */
package com.talvefen.sdk.api.v2.agent;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvefen.sdk.api.v2.base.BaseHelper;
import com.talvefen.sdk.callback.LoginCallback;
import com.talvefen.sdk.callback.UploadCallback;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class UserAgent extends BaseHelper {

    public UserAgent(Context context) {
        super(context);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    public void login(String user, String password, LoginCallback callback) {
        login(user, null, password, callback);
    }

    public void login(String user, String countryCode, String password, final LoginCallback callback) {
        request(mContext, "user/login", params("user", user, "country_code", countryCode, "password", md5(password)),
                null, new Reply() {
                    @Override
                    public void done(int status, String body, IOException error) {
                        if (status == 200) {
                            JSONObject o = JSON.parseObject(body);
                            callback.onLoginSuccess(o.getString("token"), o.getString("token_secret"), o.getString("user_id"));
                        } else {
                            callback.onLoginError(body != null && status > 0 ? body : "{\"error_code\":-1}");
                        }
                    }
                });
    }

    public void register(String email, String password, String appName) {
        post("user/register_email", params("email", email, "password", md5(password), "app_name", appName), 2102);
    }

    public void sendMobileVerifyCode(String mobile, String areaCode, String type) {
        post("user/sms_code", params("mobile", mobile, "area_code", areaCode, "type", type), 2701);
    }

    public void registerMobile(String password, String ticket, String code) {
        post("user/register_mobile", params("password", md5(password), "ticket", ticket, "code", code), 2103);
    }

    public void changePasswd(String oldPassword, String newPassword) {
        post("user/password", params("old_password", md5(oldPassword), "new_password", md5(newPassword)), 2104);
    }

    public void resetPwdByEmail(String email) {
        post("user/reset_email", params("email", email), 2111);
    }

    public void changeBasicInfo(String gender, String birthday, String nickname) {
        post("user/update", params("gender", gender, "birthday", birthday, "user_nickname", nickname), 2105);
    }

    public void uploadAvatar(File avatar, String nickname, final UploadCallback callback) {
        request(mContext, "user/avatar", params("user_nickname", nickname), avatar, new Reply() {
            @Override
            public void done(int status, String body, IOException error) {
                if (status == 200) {
                    callback.onUploadSuccess(body);
                } else {
                    callback.onUploadFailed(body);
                }
                deliver(2106, status, body, error);
            }
        });
    }
}
