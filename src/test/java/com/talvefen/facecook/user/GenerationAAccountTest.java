/*
 * Drives the app's account screens through Robolectric, starting every test from the home screen's
 * mine tab, either logged in or logged out. Each test then checks what the screens report back:
 * toasts, the strings kept in ACache, the BaseApiServices token and the MQTT connection. The
 * helpers mine() and login() open the tab and the login screen. writeImage acts as the outside
 * camera or crop app: it writes a JPEG where the intent's output Uri points, and the test then
 * delivers the result by hand. Steps that wait on a server reply go through waitFor polling, while
 * checks the screens make locally are asserted at once.
 */
package com.talvefen.facecook.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talvefen.facecook.CloudTestBase;
import com.talvefen.facecook.HomeActivity_;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.ACache;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.Global;
import com.talvefen.facecook.base.MQTTManager;
import com.talvefen.facecook.menu.MenuCardViewActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Generation A's account screens, from the launcher's mine tab, against the cloud stand-in. */
public class GenerationAAccountTest extends CloudTestBase {

    private MineActivity_ mine(boolean loggedIn) throws Exception {
        // Registered before the home launch, so the provider is in place by the time any screen
        // builds a camera intent.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        HomeActivity_ home = launchHome(loggedIn);
        ((TabHost) home.findViewById(R.id.tabHost)).setCurrentTabByTag(app.getString(R.string.mine));
        return (MineActivity_) home.getLocalActivityManager().getActivity(app.getString(R.string.mine));
    }

    private LoginActivity_ login() throws Exception {
        MineActivity_ mine = mine(false);
        // While logged out, the avatar is the way in to the login screen; next() is given the
        // activity type expected to have been started.
        mine.avaterOnClick(null);
        return next(mine, LoginActivity_.class);
    }

    /**
     * The platform turns the file Uri an app of target SDK 23 hands the camera into a media Uri by
     * asking the media provider to scan it; Robolectric has no media provider, so this one answers
     * with the file's own Uri, which the camera then writes to.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The other operations do nothing: a query gives null, and inserts, deletes and
            // updates report no rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The image an outside camera or crop app writes where the intent asks. */
    private static void writeImage(Uri where) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Only the Uri's path is used, so this works where the output Uri names a file, as the
        // file Uris from MediaScanner do.
        File file = new File(where.getPath());
        // The folders are created first because FileOutputStream throws FileNotFoundException when
        // the parent directory is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Sets the text directly, with no key events, so only the field's text watchers see the
     * change.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void toast(int message) throws Exception {
        // The resource text goes first because getTextOfLatestToast gives null until a toast is
        // shown; the check then stays false instead of throwing while it polls.
        waitFor(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerByPhoneRemembersTheAccountForLogin() throws Exception {
        LoginActivity_ login = login();
        login.registerOnClick(null);
        RegisterActivity_ register = next(login, RegisterActivity_.class);
        assertFalse(register.findViewById(R.id.toolbar).isShown());
        type(register, R.id.et_phone, "1390000");
        register.validOnClick(register.findViewById(R.id.et_phone));
        // Asserted without waiting, so the 7-digit number is refused synchronously, before any
        // request is made.
        assertEquals(app.getString(R.string.enter_mobile_number_first), ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_phone, "13900000001");
        register.validOnClick(register.findViewById(R.id.et_phone));
        // Waiting for this toast first means the cloud has recorded the code by the time
        // codeSentTo reads it.
        toast(R.string.validate_has_been_sent);
        type(register, R.id.et_validcode, cloud.codeSentTo("13900000001"));
        type(register, R.id.et_pw, "abc12");
        register.registerOnClick(register.findViewById(R.id.et_pw));
        // A 5-character password is refused at once; 6 characters is the length that passes on the
        // next try.
        assertEquals(app.getString(R.string.enter_password_six), ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_pw, "abc123");
        type(register, R.id.et_pw_again, "abc124");
        register.registerOnClick(register.findViewById(R.id.et_pw));
        assertEquals(app.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_pw_again, "abc123");
        register.registerOnClick(register.findViewById(R.id.et_pw));
        // Registering finishes the screen and leaves the number, the password and a remember flag
        // in ACache, all kept as strings.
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
        // A wrong password is only known after the server answers, so the toast is waited for, and
        // no token is set.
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

        // A fresh launch of home and login, so the new password is checked against the server and
        // not against any field still filled in.
        LoginActivity_ again = login();
        type(again, R.id.et_username, "13800000000");
        type(again, R.id.et_pw, "654321");
        again.loginOnClick(again.findViewById(R.id.et_pw));
        waitFor(() -> BaseApiServices.token != null);
    }

    @Test
    public void mineShowsTheAccountAndLogoutEndsTheSession() throws Exception {
        MineActivity_ mine = mine(true);
        TextView name = mine.findViewById(R.id.tv_name);
        waitFor(() -> "演示用户".equals(name.getText().toString()));
        // Logging in also opens the MQTT connection; the wait is for its transport to exist, which
        // the logout step below needs in order to check that it closes.
        waitFor(() -> MQTTManager.getInstance().callbackConnection().transport() != null);

        mine.shareOnClick(null);
        ShadowActivity.IntentForResult camera = shadow(mine).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writeImage((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadow(mine).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Once the photo is back, the screen shows a dialog whose list has two rows.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        // the system lets the page go while the camera is open; the photo is still shared on return
        ActivityController<MineActivity_> alone = build(MineActivity_.class, null);
        alone.get().shareOnClick(null);
        // The photo is written to the output Uri of the new instance's own camera intent, before
        // recreate() destroys that instance.
        writeImage((Uri) shadow(alone.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The dialog is captured before the result arrives, so assertNotSame proves that the
        // rebuilt page opened a new one.
        AlertDialog shared = ShadowAlertDialog.getLatestAlertDialog();
        alone.recreate().get().onActivityResult(2, Activity.RESULT_OK, null);
        assertNotSame(shared, ShadowAlertDialog.getLatestAlertDialog());

        mine.logoutOnClick(null);
        assertEquals(app.getString(R.string.not_login), name.getText().toString());
        // Logout sets isLogin to an empty string rather than removing it, so the check is against
        // "" and not null.
        assertEquals("", ACache.get(app).getAsString("isLogin"));
        assertEquals(null, BaseApiServices.token);
        // The assertions that follow logout are made without waiting, except the MQTT close, which
        // completes asynchronously.
        assertTrue(Global.DeviceList.isEmpty());
        waitFor(() -> MQTTManager.getInstance().callbackConnection().transport().isClosed());
        assertEquals(LoginActivity_.class.getName(), shadow(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userInfoSavesNicknameAndCroppedAvatar() throws Exception {
        MineActivity_ mine = mine(true);
        waitFor(() -> "演示用户".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString()));
        mine.userinfoOnClick(null);
        UserInfoActivity_ info = next(mine, UserInfoActivity_.class);
        assertEquals("演示用户", ((EditText) info.findViewById(R.id.et_name)).getText().toString());
        // This 17-character nickname is refused locally with a toast, before any save request.
        type(info, R.id.et_name, "12345678901234567");
        info.saveOnClick(null);
        assertEquals(app.getString(R.string.nickname_too_long), ShadowToast.getTextOfLatestToast());

        info.avatarOnClick(null);
        // Row 1 of the avatar dialog is the choice that leads to a camera intent, as the next
        // lines take for granted.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult camera = shadow(info).getNextStartedActivityForResult();
        writeImage((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadow(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera result makes the screen start a crop intent, and the crop app's output goes
        // to that intent's "output" extra.
        ShadowActivity.IntentForResult crop = shadow(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        writeImage((Uri) crop.intent.getParcelableExtra("output"));
        // The crop result comes back with an empty Intent rather than null.
        shadow(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        type(info, R.id.et_name, "新昵称");
        info.saveOnClick(null);
        waitFor(info::isFinishing);
        assertEquals(app.getString(R.string.nickname_edit_success), ShadowToast.getTextOfLatestToast());
        // A new mine screen shows the new nickname, proving that it was stored and not just shown
        // on the old page.
        MineActivity_ again = open(MineActivity_.class, null);
        waitFor(() -> "新昵称".equals(((TextView) again.findViewById(R.id.tv_name)).getText().toString()));
        assertTrue(ACache.get(app).getAsJSONObject("pesroninfo").getString("img").endsWith(".jpg"));
    }

    @Test
    public void changePasswordChecksTheOldOneThenSignsOut() throws Exception {
        MineActivity_ mine = mine(true);
        waitFor(() -> "演示用户".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString()));
        mine.userinfoOnClick(null);
        UserInfoActivity_ info = next(mine, UserInfoActivity_.class);
        info.changepwOnClick(null);
        ShadowActivity.IntentForResult forResult = shadow(info).getNextStartedActivityForResult();
        ChangePWActivity_ change = open(ChangePWActivity_.class, forResult.intent);
        // The mismatch between the two new passwords is caught locally, before the old password is
        // sent to the server.
        type(change, R.id.et_old_pw, "000000");
        type(change, R.id.et_new_pw1, "abcdef");
        type(change, R.id.et_new_pw2, "abcdeg");
        change.changeOnClick(null);
        assertEquals(app.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_new_pw2, "abcdef");
        change.changeOnClick(null);
        // Only the server knows that the old password is wrong, so this toast is waited for.
        toast(R.string.old_passdword_error);
        type(change, R.id.et_old_pw, "123456");
        change.changeOnClick(null);
        waitFor(change::isFinishing);
        // A successful change logs the user out.
        assertEquals("", ACache.get(app).getAsString("isLogin"));
        // The change screen's result code is handed back by hand; it makes info finish and start
        // the login screen with the new password already filled in.
        shadow(info).receiveResult(forResult.intent, shadow(change).getResultCode(), null);
        assertTrue(info.isFinishing());
        LoginActivity_ login = next(info, LoginActivity_.class);
        assertEquals("abcdef", ((EditText) login.findViewById(R.id.et_pw)).getText().toString());
        login.loginOnClick(login.findViewById(R.id.et_pw));
        waitFor(login::isFinishing);
    }

    @Test
    public void favouritesListAndDeleteSelectedRows() throws Exception {
        MineActivity_ mine = mine(true);
        // The ids are favourited out of numeric order, so the row check below shows the list
        // follows favouriting order: row 1 opens "4", where numeric order would give "2".
        for (String id : new String[]{"1", "4", "2", "3", "5", "6"}) {
            Intent open = new Intent(app, MenuCardViewActivity_.class).putExtra("food_menu_id", id);
            MenuCardViewActivity_ card = open(MenuCardViewActivity_.class, open);
            waitFor(() -> ((TextView) card.findViewById(R.id.tv_title)).length() > 0);
            card.favOnClick(null);
            toast(R.string.collection_success);
            // Clearing the toasts stops the next recipe's wait from matching the success toast
            // left by this one.
            ShadowToast.reset();
        }
        mine.favoOnClick(null);
        ActivityController<FavoriteActivity_> controller =
                build(FavoriteActivity_.class, shadow(mine).getNextStartedActivity());
        FavoriteActivity_ favourites = controller.get();
        ListView list = favourites.findViewById(R.id.listView);
        // With six favourites, the first page shows 5, so one pull-up brings the sixth.
        waitFor(() -> list.getAdapter().getCount() == 5);
        View pull = favourites.findViewById(R.id.main_pull_refresh_view);
        list.setSelection(list.getCount() - 1);
        // Idling the main looper lets the scroll to the last row settle before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        // A drag from near the bottom to near the top is a pull-up, which loads the next page.
        drag(pull, pull.getHeight() - 10, 10);
        waitFor(() -> list.getAdapter().getCount() == 6);
        list.performItemClick(null, 1, 1);
        assertEquals("4", shadow(favourites).getNextStartedActivity().getStringExtra("food_menu_id"));

        // back from the recipe the list starts again at page 1, and the next pull-up brings page 2
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 5);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, pull.getHeight() - 10, 10);
        waitFor(() -> list.getAdapter().getCount() == 6);

        // Delete mode is turned on, then row 0 is selected, then the selection is deleted, in that
        // order; the count drops from 6 to 5.
        favourites.navDelOnClick(null);
        list.performItemClick(null, 0, 0);
        favourites.delOnClick(null);
        toast(R.string.del_success);
        waitFor(() -> list.getAdapter().getCount() == 5);

        // a refresh that fails keeps the list shown
        cloud.stop();
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A drag from the top downward is a pull-down refresh, which fails once the cloud is
        // stopped.
        drag(pull, 10, pull.getHeight() - 10);
        toast(R.string.network_error);
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void settingsAreStoredAndReadBack() throws Exception {
        MineActivity_ mine = mine(false);
        mine.settingOnClick(null);
        SettingActivity_ settings = next(mine, SettingActivity_.class);
        ((ToggleButton) settings.findViewById(R.id.tb_vib)).setChecked(true);
        ((ToggleButton) settings.findViewById(R.id.tb_voice)).setChecked(true);
        // A second instance reads the toggles back, so each change is stored as soon as it is
        // checked, without any save call.
        SettingActivity_ again = open(SettingActivity_.class, null);
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_vib)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_voice)).isChecked());
        assertTrue(!((ToggleButton) again.findViewById(R.id.tb_dis)).isChecked());
    }

    @Test
    public void aboutShowsTheVersionAndChecksForUpdates() throws Exception {
        MineActivity_ mine = mine(false);
        mine.aboutOnClick(null);
        AboutActivity_ about = next(mine, AboutActivity_.class);
        // The version line is the resource text followed by a space and "V1.0".
        assertEquals(app.getString(R.string.ver) + " V1.0", ((TextView) about.findViewById(R.id.tv_ver)).getText().toString());
        about.checkUpdate(null);
        toast(R.string.update_tips);
    }

    @Test
    public void feedbackNeedsTextAndContact() throws Exception {
        MineActivity_ mine = mine(true);
        mine.feedbackOnClick(null);
        FeedbackActivity_ feedback = next(mine, FeedbackActivity_.class);
        feedback.sendOnClick(null);
        // Sending with both fields empty asks for the content first; the contact is only asked for
        // once content is present.
        assertEquals(app.getString(R.string.feedback_hint), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_content, "米饭有点硬");
        feedback.sendOnClick(null);
        assertEquals(app.getString(R.string.feedback_contact), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_contact, "13800000000");
        feedback.sendOnClick(null);
        waitFor(feedback::isFinishing);
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }
}
