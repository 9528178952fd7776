/*
 * Robolectric tests of the second-generation account pages. They cover registering by phone and by
 * email, logging in, a refused password and a forgotten one, the mine tab with logout, nickname,
 * password, feedback, settings, about, avatar upload and sharing. openLogin walks from the start
 * screen to the login page. loggedInMine logs in and selects the mine tab, and openFromMine
 * presses one of its buttons and returns the page that opens. Mail links are followed by post,
 * which sends a form with the code the cloud recorded for that address straight to the cloud's sdk
 * path. AccountPreferences keeps the account between steps, and after each login the stored
 * password is the empty string.
 */
package com.talvefen.facecook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvefen.facecook.CloudTestBase;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.ForgetPasswordActivity;
import com.talvefen.facecook.activity.Login2Activity;
import com.talvefen.facecook.activity.MainActivity;
import com.talvefen.facecook.activity.RegisterActivity;
import com.talvefen.facecook.activity.SimpleBackActivity;
import com.talvefen.facecook.activity.UserAgreementActivity;
import com.talvefen.facecook.user.GenerationAAccountTest;
import com.talvefen.sdk.util.AccountPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Generation B's account pages, from the start, against the SDK and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GenerationBAccountTest extends CloudTestBase {

    private Login2Activity openLogin() {
        MainActivity main = launchGenerationB();
        main.findViewById(R.id.start_login_btn).performClick();
        // The start screen's login button opens Login2Activity, which is returned ready to use.
        return next(main, Login2Activity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void toast(int resId) throws Exception {
        // Only the latest toast is compared, so a check must follow the action whose toast it
        // expects before any later toast appears.
        waitFor(() -> app.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerByPhoneThenLogInWithTheNewAccount() throws Exception {
        Login2Activity login = openLogin();
        login.findViewById(R.id.btn_new_user).performClick();
        // The for-result request is only peeked, so next can still open it and the register page's
        // result can be handed back against it.
        Intent started = shadowOf(login).peekNextStartedActivityForResult().intent;
        RegisterActivity register = next(login, RegisterActivity.class);
        // The page shows the mobile number field rather than et_phone.
        assertFalse(register.findViewById(R.id.et_phone).isShown());

        // A seven-digit number is refused locally with no code sent; the eleven-digit one below is
        // accepted.
        type(register, R.id.mobileNumberEdit, "1380013");
        register.findViewById(R.id.btn_validate).performClick();
        toast(R.string.mobile_number_not_correct);

        type(register, R.id.mobileNumberEdit, "13900000001");
        register.findViewById(R.id.btn_validate).performClick();
        toast(R.string.validate_has_been_sent);
        // After a code is sent the validate button is disabled, so it cannot be pressed again at
        // once.
        assertFalse(register.findViewById(R.id.btn_validate).isEnabled());
        // The code the cloud recorded for the number is typed in, as a user would from the
        // message.
        type(register, R.id.validateMessageEdit, cloud.codeSentTo("13900000001"));
        type(register, R.id.registerPWEdit, "secret1");
        type(register, R.id.registerConfirmPW, "secret2");
        register.findViewById(R.id.btn_register).performClick();
        toast(R.string.password_not_match);

        type(register, R.id.registerConfirmPW, "secret1");
        register.findViewById(R.id.btn_register).performClick();
        waitFor(register::isFinishing);
        // The finished register page's result is delivered by hand, and the login page fills in
        // the new phone number from it.
        shadowOf(login).receiveResult(started, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13900000001", ((EditText) login.findViewById(R.id.usernameEdit)).getText().toString());

        login.findViewById(R.id.btn_login_phone).performClick();
        // Until the user agreement box is ticked, login is refused with a literal toast text
        // rather than a string resource.
        assertEquals("请勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.user_agreement_cb)).setChecked(true);
        login.findViewById(R.id.btn_login_phone).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000001", AccountPreferences.getAccount(app).getUserName());
        // After login the stored password is the empty string, not the one typed.
        assertEquals("", AccountPreferences.getAccount(app).getPasswd());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        // The agreement is ticked first so that the refusal comes from the cloud's answer rather
        // than the agreement check.
        Login2Activity login = openLogin();
        ((CheckBox) login.findViewById(R.id.user_agreement_cb)).setChecked(true);
        type(login, R.id.usernameEdit, "13800000000");
        type(login, R.id.passwdEdittext, "wrong1");
        login.findViewById(R.id.btn_login_phone).performClick();
        toast(R.string.username_or_password_error);
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordSendsTheMail() throws Exception {
        Login2Activity login = openLogin();
        login.findViewById(R.id.forgetTV).performClick();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        // A text with no mail address form is refused before any request.
        type(forget, R.id.emailEdittext, "not-an-address");
        forget.findViewById(R.id.btn_submit).performClick();
        toast(R.string.email_format_does_not);
        type(forget, R.id.emailEdittext, "demo@example.com");
        forget.findViewById(R.id.btn_submit).performClick();
        toast(R.string.email_has_been_sent);
        // The progress dialog is closed once the mail is reported sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The link in the mail, on the cloud's page with the new password; then it logs in.
        post("user/reset_password", "email=demo%40example.com&password=newpass1&code=" + cloud.codeSentTo("demo@example.com"));
        ((ViewGroup) login.findViewById(R.id.login_ts)).getChildAt(1).performClick();
        type(login, R.id.usernameEdit, "demo@example.com");
        type(login, R.id.passwdEdittext, "newpass1");
        ((CheckBox) login.findViewById(R.id.user_agreement_cb)).setChecked(true);
        login.findViewById(R.id.btn_login_email).performClick();
        waitFor(login::isFinishing);
        assertEquals("", AccountPreferences.getAccount(app).getPasswd());
    }

    /** A link of a mail the cloud sent, followed. */
    private static void post(String path, String form) throws Exception {
        // Writing to the output stream turns the request into a POST, and the form must be
        // URL-encoded already, "@" as "%40". Any status other than 200 fails the test.
        HttpURLConnection link = (HttpURLConnection) new URL("http://127.0.0.1:18080/sdk/" + path).openConnection();
        link.setDoOutput(true);
        link.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, link.getResponseCode());
    }

    /** Logs the demo account in through the login page and opens the mine tab of the new main screen. */
    private MainActivity loggedInMine() throws Exception {
        MainActivity main = loginGenerationB();
        ((RadioButton) main.findViewById(R.id.tab_mine)).performClick();
        // Idling the main looper lets the tab switch and its content load before the caller looks
        // up views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private SimpleBackActivity openFromMine(MainActivity main, int buttonId) {
        main.findViewById(buttonId).performClick();
        // Each mine button opens a SimpleBackActivity, which is returned opened.
        return next(main, SimpleBackActivity.class);
    }

    @Test
    public void mineShowsTheAccountAndLogoutSignsOut() throws Exception {
        MainActivity main = loggedInMine();
        TextView name = (TextView) main.findViewById(R.id.tv_name);
        // The nickname is filled in after the account is loaded, so the test waits for any text.
        waitFor(() -> name.getText().length() > 0);
        TextView logout = (TextView) main.findViewById(R.id.logout_btn);
        assertEquals(app.getString(R.string.logout), logout.getText().toString());
        logout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> app.getString(R.string.login).equals(logout.getText().toString()));
        assertFalse(AccountPreferences.getAccount(app).isLogin());
        ((RadioButton) main.findViewById(R.id.tab_home)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once logged out, the home tab shows the user tip and hides the add-device button.
        assertTrue(main.findViewById(R.id.user_tip).isShown());
        assertFalse(main.findViewById(R.id.device_add_btn).isShown());
        ((RadioButton) main.findViewById(R.id.tab_mine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same button now reads login and opens the login page.
        logout.performClick();
        next(main, Login2Activity.class);
        main.findViewById(R.id.help_btn).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // Help opens a web page with an ACTION_VIEW intent and an http(s) address.
        assertTrue(help.getData().toString().startsWith("http"));
    }

    @Test
    public void userInfoSavesANewNickname() throws Exception {
        MainActivity main = loggedInMine();
        SimpleBackActivity info = openFromMine(main, R.id.user_info_btn);
        // An empty nickname is refused locally with nick_name_not_null.
        type(info, R.id.nickNameEdittext, "");
        info.findViewById(R.id.btn_upload).performClick();
        toast(R.string.nick_name_not_null);
        type(info, R.id.nickNameEdittext, "Chef");
        info.findViewById(R.id.btn_upload).performClick();
        toast(R.string.user_name_change_ok);
        // A fresh main screen still shows "Chef", so the new nickname is kept beyond the info
        // page.
        MainActivity again = launchGenerationB();
        ((RadioButton) again.findViewById(R.id.tab_mine)).performClick();
        TextView name = (TextView) again.findViewById(R.id.tv_name);
        waitFor(() -> "Chef".equals(name.getText().toString()));
    }

    @Test
    public void changedPasswordSignsOutAndTheNewOneLogsIn() throws Exception {
        MainActivity main = loggedInMine();
        SimpleBackActivity info = openFromMine(main, R.id.user_info_btn);
        info.findViewById(R.id.changePwdBtn).performClick();
        SimpleBackActivity change = next(info, SimpleBackActivity.class);
        // "123456" is the demo account's password; the new one and its mismatched confirmation are
        // tried first.
        type(change, R.id.oldEdittext, "123456");
        type(change, R.id.passwdEdittext, "654321");
        type(change, R.id.confirmPasswdEdittext, "654320");
        change.findViewById(R.id.btn_submit).performClick();
        toast(R.string.password_not_match);
        type(change, R.id.confirmPasswdEdittext, "654321");
        change.findViewById(R.id.btn_submit).performClick();
        toast(R.string.change_password_success);
        // A changed password signs the account out and opens the login page, where only the new
        // password is then tried.
        assertFalse(AccountPreferences.getAccount(app).isLogin());
        Login2Activity login = next(change, Login2Activity.class);
        ((CheckBox) login.findViewById(R.id.user_agreement_cb)).setChecked(true);
        type(login, R.id.usernameEdit, "13800000000");
        type(login, R.id.passwdEdittext, "654321");
        login.findViewById(R.id.btn_login_phone).performClick();
        waitFor(login::isFinishing);
    }

    @Test
    public void feedbackNeedsTextAndAContact() throws Exception {
        SimpleBackActivity feedback = openFromMine(loggedInMine(), R.id.feedback_btn);
        // Each of the three submits meets a different check: no text, a contact that is neither
        // number nor mail, then a mail address that is accepted.
        feedback.findViewById(R.id.btn_submit).performClick();
        toast(R.string.feedback_content_can_not_be_null);
        type(feedback, R.id.feedbackEdit, "The timer beeps too softly.");
        type(feedback, R.id.contactEdit, "not a contact");
        feedback.findViewById(R.id.btn_submit).performClick();
        toast(R.string.feedback_contact_is_error);
        type(feedback, R.id.contactEdit, "demo@example.com");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitFor(feedback::isFinishing);
        // Only the accepted submit reaches the cloud's suggestion path.
        assertEquals(1, cloud.requests("sdk/tool/suggestion"));
    }

    @Test
    public void preferencesAreStoredAndReadBack() throws Exception {
        MainActivity main = loggedInMine();
        SimpleBackActivity prefs = openFromMine(main, R.id.setting_btn);
        CheckBox vibration = (CheckBox) prefs.findViewById(R.id.vibrator_switch_btn);
        boolean was = vibration.isChecked();
        // The box reports pressed during the click, as it would under a real touch.
        vibration.setPressed(true);
        vibration.performClick();
        SimpleBackActivity again = openFromMine(main, R.id.setting_btn);
        // A second settings page shows the flipped state, so the choice is stored rather than kept
        // in the page.
        assertEquals(!was, ((CheckBox) again.findViewById(R.id.vibrator_switch_btn)).isChecked());
    }

    @Test
    public void registerByEmailFillsTheEmailLogin() throws Exception {
        Login2Activity login = openLogin();
        ((ViewGroup) login.findViewById(R.id.login_ts)).getChildAt(1).performClick();
        login.findViewById(R.id.btn_new_user).performClick();
        Intent started = shadowOf(login).peekNextStartedActivityForResult().intent;
        RegisterActivity register = next(login, RegisterActivity.class);
        ((ViewGroup) register.findViewById(R.id.forget_password_ts)).getChildAt(1).performClick();
        type(register, R.id.emailEdittext, "cook@example.com");
        type(register, R.id.passwdEdittext, "12345");
        type(register, R.id.confirmPasswdEdittext, "12345");
        register.findViewById(R.id.btn_register).performClick();
        // A five-character password is refused as too short; six characters are accepted.
        toast(R.string.password_too_short);
        type(register, R.id.passwdEdittext, "123456");
        type(register, R.id.confirmPasswdEdittext, "123456");
        register.findViewById(R.id.btn_register).performClick();
        waitFor(register::isFinishing);
        shadowOf(login).receiveResult(started, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("cook@example.com", ((EditText) login.findViewById(R.id.usernameEdit)).getText().toString());
        ((CheckBox) login.findViewById(R.id.user_agreement_cb)).setChecked(true);
        login.findViewById(R.id.btn_login_email).performClick();
        // A new email account cannot log in until the activation link is followed.
        toast(R.string.email_has_not_active);
        // The link in the activation mail.
        post("user/activate", "email=cook%40example.com&code=" + cloud.codeSentTo("cook@example.com"));
        login.findViewById(R.id.btn_login_email).performClick();
        waitFor(login::isFinishing);
        assertEquals("cook@example.com", AccountPreferences.getAccount(app).getUserName());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementAndThePolicy() throws Exception {
        SimpleBackActivity about = openFromMine(loggedInMine(), R.id.about_btn);
        // The version text contains "1.0".
        assertTrue(((TextView) about.findViewById(R.id.textView_version)).getText().toString().contains("1.0"));
        about.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        // The privacy policy link starts the agreement page with mType 1.
        assertEquals(1, policy.getIntExtra("mType", -1));
        // Opening the agreement page with that intent must complete without an error.
        open(UserAgreementActivity.class, policy);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarFromTheAlbumIsUploaded() throws Exception {
        MainActivity main = loggedInMine();
        SimpleBackActivity info = openFromMine(main, R.id.user_info_btn);
        File photo = new File(app.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 x 8 image compressed at quality 90 keeps the file small but valid.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        info.findViewById(R.id.addAvatarText).performClick();
        ((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog())
                .getView()).performItemClick(null, 1, 1);
        cn.finalteam.galleryfinal.PhotoActivity album = next(info, cn.finalteam.galleryfinal.PhotoActivity.class);
        Intent pick = shadowOf(album).peekNextStartedActivityForResult().intent;
        // The album's pick returns the photo's file Uri as if the user chose it.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        type(info, R.id.nickNameEdittext, "Chef");
        info.findViewById(R.id.btn_upload).performClick();
        toast(R.string.user_name_change_ok);
        // The avatar goes to its own cloud path, once, alongside the nickname upload.
        assertEquals(1, cloud.requests("sdk/user/avatar"));
    }

    @Test
    public void shareOffersTheCameraPhotoToWeChat() throws Exception {
        // Android's media provider answers the camera intent's file scan.
        Robolectric.setupContentProvider(GenerationAAccountTest.MediaScanner.class,
                MediaStore.AUTHORITY);
        MainActivity main = loggedInMine();
        main.findViewById(R.id.share_btn).performClick();
        cn.finalteam.galleryfinal.PhotoActivity camera = next(main, cn.finalteam.galleryfinal.PhotoActivity.class);
        Intent capture = shadowOf(camera).peekNextStartedActivityForResult().intent;
        // The camera intent names the file the photo must be written to; its path is used
        // directly.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // Three bytes are enough for the file to exist when the camera result arrives.
            out.write(new byte[] {1, 2, 3});
        }
        // The capture returns no data intent, since the photo is in the EXTRA_OUTPUT file.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The share dialog's first item is the share_weixin entry.
        assertEquals(app.getString(R.string.share_weixin), shadowOf(share).getItems()[0].toString());
    }
}
