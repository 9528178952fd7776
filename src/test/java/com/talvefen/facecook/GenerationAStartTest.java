/*
 * Drives Generation A through CloudTestBase's launch: MainActivity, then the splash, then
 * HomeActivity_, whose TabHost holds child activities. The tests check that a remembered login
 * renews the token, signs requests and broadcasts an MQTT connect. They also check a refused
 * permission, the device tab that asks for a login first, and how the home screen routes key
 * events.
 */
package com.talvefen.facecook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.talvefen.facecook.base.ACache;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.device.DeviceListActivity_;
import com.talvefen.facecook.user.LoginActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GenerationAStartTest extends CloudTestBase {

    @Test
    public void launchRenewsTheRememberedLoginAndShowsThreeTabs() throws Exception {
        HomeActivity_ home = launchHome(true);
        // The IMEI set on the telephony shadow in launchHome is cached under "imei".
        assertEquals(CloudTestBase.IMEI, ACache.get(app).getAsString("imei"));
        waitFor(() -> BaseApiServices.token != null);
        // The signature is the lowercase MD5 of the IMEI followed by the token, for example MD5 of
        // "860000000000001" plus the token.
        assertEquals(BaseApiServices.getMD5(CloudTestBase.IMEI + BaseApiServices.token).toLowerCase(), BaseApiServices.signMD5);
        boolean connect = false;
        // Any broadcast with the connect action counts, and |= keeps the flag true once one is
        // found.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            connect |= "com.Talvefen.MQTT.Connect".equals(i.getAction());
        }
        assertTrue(connect);
        TabHost tabs = home.findViewById(R.id.tabHost);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertEquals(app.getString(R.string.home), tabs.getCurrentTabTag());
    }

    @Test
    public void refusedPermissionShowsItsName() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = open(MainActivity.class, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.request_fail)));
        assertEquals(102, shadowOf(main).getLastRequestedPermission().requestCode);
        // What MainActivity starts after the refusal names no component, so no screen of the app
        // follows.
        assertEquals(null, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void deviceTabNeedsALoginThenListsTheAccountsDevices() throws Exception {
        HomeActivity_ home = launchHome(false);
        TabHost tabs = home.findViewById(R.id.tabHost);
        tabs.setCurrentTabByTag(app.getString(R.string.device));
        // With no login, choosing the device tab starts LoginActivity_ with the login_first
        // message and leaves the home tab current.
        Intent login = shadow(home).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals(app.getString(R.string.login_first), login.getStringExtra("MSG"));
        assertEquals(app.getString(R.string.home), tabs.getCurrentTabTag());

        // A remembered login plus a fresh MainActivity renews the token, and only after that does
        // the device tab open.
        ACache.get(app).put("isLogin", "true");
        ACache.get(app).put("userId", "13800000000");
        ACache.get(app).put("passwd", "123456");
        open(MainActivity.class, null);
        waitFor(() -> BaseApiServices.token != null);
        tabs.setCurrentTabByTag(app.getString(R.string.device));
        assertEquals(app.getString(R.string.device), tabs.getCurrentTabTag());
        // The tab's content is a child activity, found in the LocalActivityManager by the tab's
        // tag.
        DeviceListActivity_ devices = (DeviceListActivity_) home.getLocalActivityManager()
                .getActivity(app.getString(R.string.device));
        ListView list = devices.findViewById(R.id.listView);
        // The cloud answers on other threads, so the test polls until this account's two devices
        // are listed.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void backSendsTheTaskToTheBackgroundOnItsReleaseOtherKeysReachTheTab() throws Exception {
        HomeActivity_ home = launchHome(false);
        View tab = ((TabHost) home.findViewById(R.id.tabHost)).getCurrentView().findViewById(R.id.main_pull_refresh_view);
        // A one-element array lets the listener lambda record the key code; it returns true for
        // any nonzero code, consuming the key.
        int[] reached = {0};
        tab.setFocusableInTouchMode(true);
        tab.requestFocus();
        tab.setOnKeyListener((v, code, e) -> (reached[0] = code) != 0);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(KeyEvent.KEYCODE_MENU, reached[0]);
        // Back does nothing on its press and moves the task to the background only on its release.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(shadow(home).isTaskMovedToBack());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(shadow(home).isTaskMovedToBack());
    }
}
