package com.talvefen.facecook.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TabHost;

import com.talvefen.facecook.CloudTestBase;
import com.talvefen.facecook.HomeActivity_;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.ACache;
import com.talvefen.facecook.base.BaseApiServices;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Generation A's account screens, from the launcher's mine tab, against the cloud stand-in. */
public class GenerationAAccountTest extends CloudTestBase {

    private LoginActivity_ login() throws Exception {
        HomeActivity_ home = launchHome(false);
        ((TabHost) home.findViewById(R.id.tabHost)).setCurrentTabByTag(app.getString(R.string.mine));
        MineActivity_ mine = (MineActivity_) home.getLocalActivityManager().getActivity(app.getString(R.string.mine));
        mine.avaterOnClick(null);
        return next(mine, LoginActivity_.class);
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void toast(int message) throws Exception {
        waitFor(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerByPhoneRemembersTheAccountForLogin() throws Exception {
        LoginActivity_ login = login();
        login.registerOnClick(null);
        RegisterActivity_ register = next(login, RegisterActivity_.class);
        type(register, R.id.et_phone, "1390000");
        register.validOnClick(register.findViewById(R.id.et_phone));
        assertEquals(app.getString(R.string.enter_mobile_number_first), ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_phone, "13900000001");
        register.validOnClick(register.findViewById(R.id.et_phone));
        toast(R.string.validate_has_been_sent);
        type(register, R.id.et_validcode, cloud.codeSentTo("13900000001"));
        type(register, R.id.et_pw, "abc12");
        register.registerOnClick(register.findViewById(R.id.et_pw));
        assertEquals(app.getString(R.string.enter_password_six), ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_pw, "abc123");
        type(register, R.id.et_pw_again, "abc124");
        register.registerOnClick(register.findViewById(R.id.et_pw));
        assertEquals(app.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_pw_again, "abc123");
        register.registerOnClick(register.findViewById(R.id.et_pw));
        waitFor(register::isFinishing);
        assertEquals("13900000001", ACache.get(app).getAsString("userId"));
        assertEquals("abc123", ACache.get(app).getAsString("passwd"));
        assertEquals("true", ACache.get(app).getAsString("rmpw"));
    }

    @Test
    public void loginStoresTheSessionAndAWrongPasswordSaysSo() throws Exception {
        LoginActivity_ login = login();
        type(login, R.id.et_username, "13800000000");
        type(login, R.id.et_pw, "wrong1");
        login.loginOnClick(login.findViewById(R.id.et_pw));
        toast(R.string.password_enter);
        assertEquals(null, BaseApiServices.token);

        type(login, R.id.et_pw, "123456");
        login.loginOnClick(login.findViewById(R.id.et_pw));
        waitFor(login::isFinishing);
        assertTrue(BaseApiServices.token != null);
        assertEquals("true", ACache.get(app).getAsString("isLogin"));
        assertEquals("13800000000", ACache.get(app).getAsString("userId"));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        LoginActivity_ login = login();
        login.forgotOnClick(null);
        ForgotPWActivity_ forgot = next(login, ForgotPWActivity_.class);
        type(forgot, R.id.et_phone, "13800000000");
        forgot.validOnClick(forgot.findViewById(R.id.et_phone));
        toast(R.string.validate_has_been_sent);
        type(forgot, R.id.et_validcode, cloud.codeSentTo("13800000000"));
        type(forgot, R.id.et_pw, "654321");
        type(forgot, R.id.et_pw_again, "654321");
        forgot.comfirmOnClick(forgot.findViewById(R.id.et_pw));
        waitFor(forgot::isFinishing);

        LoginActivity_ again = login();
        type(again, R.id.et_username, "13800000000");
        type(again, R.id.et_pw, "654321");
        again.loginOnClick(again.findViewById(R.id.et_pw));
        waitFor(() -> BaseApiServices.token != null);
    }
}
