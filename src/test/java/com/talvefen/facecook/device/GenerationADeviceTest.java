/*
 * Robolectric tests that drive the first-generation app's device screens: the home screen's device
 * tab, adding a device through its hotspot, the control screen of a two-pot cooker, cooking a
 * recipe on a chosen pot, and the notice for a pot that finished. deviceTab sets up the Wi-Fi
 * state (location permission, current SSID, a saved network, two scan results) and opens the tab.
 * wifiConfig and control both start from it: wifiConfig goes on to the Wi-Fi form, and control
 * returns an ActivityController so a test can pause and resume the screen. Tests share the home
 * field, ACache settings, the static BaseApiServices.signMD5 and the cloud server's per-path
 * request counts. Many assertions count those requests, so the order of clicks and looper idles
 * matters.
 */
package com.talvefen.facecook.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import cloud.CloudServer;
import com.talvefen.facecook.CloudTestBase;
import com.talvefen.facecook.HomeActivity_;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.ACache;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.PhoneService;
import com.talvefen.facecook.menu.MenuCardViewActivity_;
import com.talvefen.facecook.menu.MenuSelectDeviceViewActivity_;
import com.talvefen.facecook.menu.MenuSelectPotViewActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;

/** Generation A's device screens against the cloud and device stand-ins and mosquitto. */
public class GenerationADeviceTest extends CloudTestBase {

    /**
     * Set by deviceTab and read back after a device is added, to fetch the device tab's activity
     * again from the home screen's LocalActivityManager; null until deviceTab runs.
     */
    private HomeActivity_ home;

    /** The phone is on its home Wi-Fi, which it knows, and sees a device's hotspot. */
    private void phoneOn(String ssid) {
        // WifiInfo reports an SSID that decodes as UTF-8 in double quotes, so the name is wrapped
        // the same way. deviceTab expects the app to cache it unquoted, so "HOME" becomes
        // "\"HOME\"" here and "HOME" in ACache.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(wifi()).setConnectionInfo(info);
    }

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private DeviceListActivity_ deviceTab() throws Exception {
        // Android returns Wi-Fi scan results only with location permission, so it is granted
        // before anything is launched.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        phoneOn("HOME");
        // A saved WifiConfiguration also keeps its SSID quoted. This makes HOME a network the
        // phone knows.
        WifiConfiguration known = new WifiConfiguration();
        known.SSID = "\"HOME\"";
        wifi().addNetwork(known);
        // One open hotspot (empty capabilities) named like a device, and the WPA2 home network;
        // the search page later lists only the first.
        shadowOf(wifi()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("FACECOOK_B0001", "00:11:22:33:44:55", "", -40, 2412),
                ShadowScanResult.newInstance("HOME", "00:11:22:33:44:66", "[WPA2-PSK]", -60, 2437)));
        home = launchHome(true);
        // The home screen caches the current SSID without its quotes; the test waits for that
        // before seeding the password.
        waitFor(() -> ACache.get(app).getAsString("WIFI_SSID").equals("HOME"));
        // The password is cached under "WIFIPW_" plus the SSID; the Wi-Fi form later fills et_pw
        // with it, as addADeviceThroughItsHotspot asserts.
        ACache.get(app).put("WIFIPW_HOME", "secret1");
        ((TabHost) home.findViewById(R.id.tabHost)).setCurrentTabByTag(app.getString(R.string.device));
        // A TabHost tab's activity is kept by the LocalActivityManager under the same tag that
        // selected the tab.
        DeviceListActivity_ devices = (DeviceListActivity_) home.getLocalActivityManager().getActivity(app.getString(R.string.device));
        ListView list = devices.findViewById(R.id.listView);
        // Two devices are listed before any is added; control picks A0001 at index 0 and the other
        // device at index 1.
        waitFor(() -> list.getAdapter().getCount() == 2);
        return devices;
    }

    /** From the device tab's add button to the Wi-Fi form the device's greeting opens. */
    private WIFIConfigActivity_ wifiConfig() throws Exception {
        DeviceListActivity_ devices = deviceTab();
        // The click handler is called with a null view, so it must not use its argument.
        devices.addDeviceOnClick(null);
        SearchDeviceActivity_ search = next(devices, SearchDeviceActivity_.class);
        View swipe = search.findViewById(R.id.swipe_container);
        // A drag from near the top to near the bottom of the swipe container sets off its
        // pull-to-refresh, which scans again.
        drag(swipe, 10, swipe.getHeight() - 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ListView hotspots = search.findViewById(R.id.listView);
        // Of the two scan results only the FACECOOK_ hotspot is offered; the WPA2 home network is
        // left out.
        assertEquals(1, hotspots.getAdapter().getCount());
        hotspots.performItemClick(null, 0, 0);
        // The phone now reports itself joined to the hotspot, and the page talks to the device
        // only after that.
        phoneOn("FACECOOK_B0001");
        waitFor(() -> shadow(search).peekNextStartedActivity() != null);
        // each second the page asks the hotspot again, on a new connection; the last one is closed
        Socket first = search.tcpClient;
        // Waiting until the field holds a different socket shows that a second request went out;
        // the first socket must by then be closed.
        waitFor(() -> search.tcpClient != first);
        assertTrue(first.isClosed());
        // The search page is paused, as leaving it would, before the started Wi-Fi form is opened.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(search);
        return next(search, WIFIConfigActivity_.class);
    }

    @Test
    public void addADeviceThroughItsHotspot() throws Exception {
        WIFIConfigActivity_ config = wifiConfig();
        // The device id is the hotspot name's part after FACECOOK_, so the form knows which device
        // it is configuring.
        assertEquals("B0001", config.getIntent().getStringExtra("DEVICEID"));
        assertEquals("1", config.getIntent().getStringExtra("DEVICETYPE"));
        // The form fills in the home SSID that was cached unquoted and the password cached under
        // WIFIPW_HOME.
        assertEquals("HOME", ((EditText) config.findViewById(R.id.et_ssid)).getText().toString());
        assertEquals("secret1", ((EditText) config.findViewById(R.id.et_pw)).getText().toString());
        config.configOnClick(null);
        waitFor(config::isFinishing);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.add_device_success)));
        DeviceListActivity_ devices = (DeviceListActivity_) home.getLocalActivityManager().getActivity(app.getString(R.string.device));
        ListView list = devices.findViewById(R.id.listView);
        // After a successful add the device list grows from 2 to 3 entries, with the new device at
        // index 2.
        waitFor(() -> list.getAdapter().getCount() == 3);

        // the new device's pushes reach its control screen without a new login
        list.performItemClick(null, 2, 0);
        DeviceControlActivity_ screen = next(devices, DeviceControlActivity_.class);
        // Opening the control screen makes exactly one v1/data/ request before any button is
        // pressed.
        waitFor(() -> cloud.requests("v1/data/") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.menuOnClick(screen.findViewById(R.id.menu01));
        View work = screen.findViewById(R.id.rl_work);
        // The work panel shows only once the device's state reports cooking, which here arrives
        // without the app logging in again.
        waitFor(() -> work.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBoundDeviceOrNoAnswerEndsTheAdding() throws Exception {
        // The cloud reports A0001 as the device being paired; A0001 is already in the list, so the
        // add ends with the existing_device toast.
        cloud.startPairing("A0001");
        WIFIConfigActivity_ bound = wifiConfig();
        // a home network the phone has not saved: the phone cannot rejoin it, the adding goes on
        ((EditText) bound.findViewById(R.id.et_ssid)).setText("Casa-Verde-5G");
        bound.configOnClick(null);
        waitFor(bound::isFinishing);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.existing_device)));

        // With no device reported as pairing, the form gets no answer.
        cloud.startPairing(null);
        // Reopened with the same intent, so DEVICEID and DEVICETYPE are the same as in the first
        // attempt.
        WIFIConfigActivity_ silent = open(WIFIConfigActivity_.class, bound.getIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        silent.configOnClick(null);
        // Sixty seconds of looper time are enough for the form to give up. It then finishes with
        // add_device_timeout as the latest toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(silent.isFinishing());
        assertEquals(app.getString(R.string.add_device_timeout), ShadowToast.getTextOfLatestToast());
    }

    private ActivityController<DeviceControlActivity_> control(String deviceId) throws Exception {
        DeviceListActivity_ devices = deviceTab();
        ListView list = devices.findViewById(R.id.listView);
        // Only the two listed devices can be opened: A0001 at position 0, anything else at
        // position 1.
        list.performItemClick(null, "A0001".equals(deviceId) ? 0 : 1, 0);
        // The started intent is consumed here and built into a controller rather than opened, so
        // the caller drives the screen's lifecycle.
        Intent open = shadow(devices).getNextStartedActivity();
        assertEquals(deviceId, open.getStringExtra("DEVICEID"));
        return build(DeviceControlActivity_.class, open);
    }

    @Test
    public void controlATwoPotCooker() throws Exception {
        // "ture" is the stored value that turns a setting on; the vibration pattern and beep
        // asserted below depend on these two keys.
        ACache.get(app).put("Setting_vib", "ture");
        ACache.get(app).put("Setting_voice", "ture");
        ActivityController<DeviceControlActivity_> controller = control("A0001");
        DeviceControlActivity_ screen = controller.get();
        View work = screen.findViewById(R.id.rl_work);
        View menu = screen.findViewById(R.id.ll_menu);
        waitFor(() -> cloud.requests("v1/data/") == 1);
        // With no pot cooking, the menu of programs is shown.
        assertEquals(View.VISIBLE, menu.getVisibility());

        screen.menuOnClick(screen.findViewById(R.id.menu01));
        waitFor(() -> work.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.makeing), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // Starting a program vibrates with the pattern 100 ms off, 400 ms on.
        assertArrayEquals(new long[]{100, 400}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // The screen's private "pool" field is read by reflection so its shadow can confirm the
        // beep was played.
        assertTrue(((ShadowSoundPool) Shadow.extract(ReflectionHelpers.getField(screen, "pool"))).wasResourcePlayed(R.raw.beep));

        screen.rightPotOnClick(null);
        // Switching to the right pot, which is idle, shows the menu again.
        assertEquals(View.VISIBLE, menu.getVisibility());
        ShadowActivity.IntentForResult pick = chooseTime(screen, R.id.menu02);
        DeviceSelectTimeActivity_ time = open(DeviceSelectTimeActivity_.class, pick.intent);
        ((NumberPicker) time.findViewById(R.id.np_hour)).setValue(1);
        ((NumberPicker) time.findViewById(R.id.np_min)).setValue(1);
        time.startOnClick(null);
        // Robolectric does not return results between activities by itself, so the picker's result
        // is handed to the control screen directly.
        shadow(screen).receiveResult(pick.intent, shadow(time).getResultCode(), shadow(time).getResultIntent());
        // One hour and one minute, 61 minutes, is refused with time_error formatted with 18 and
        // 60, and no control request is sent.
        assertEquals(String.format(app.getString(R.string.time_error), 18, 60), ShadowToast.getTextOfLatestToast());
        ((NumberPicker) time.findViewById(R.id.np_min)).setValue(0);
        time.startOnClick(null);
        shadow(screen).receiveResult(pick.intent, shadow(time).getResultCode(), shadow(time).getResultIntent());
        // One hour exactly is accepted and shown as "01 : 00" once the right pot reports working.
        waitFor(() -> work.getVisibility() == View.VISIBLE
                && "01 : 00".equals(((TextView) screen.findViewById(R.id.tv_time)).getText().toString()));

        screen.leftPotOnClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.cancelOnClick(null);
        // Three control requests: menu01 on the left pot, the timed start on the right pot, and
        // cancel on the left; the refused 61-minute pick adds none.
        waitFor(() -> cloud.requests("v1/sensors/control") == 3);
        int polled = cloud.requests("v1/data/");
        controller.pause().stop().restart().resume();
        // Coming back after a stop makes exactly one more data request.
        waitFor(() -> cloud.requests("v1/data/") == polled + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Within thirty more seconds of looper time the screen polls once more.
        waitFor(() -> cloud.requests("v1/data/") == polled + 2);
        // The left pot was cancelled, so its menu shows again.
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    private ShadowActivity.IntentForResult chooseTime(DeviceControlActivity_ screen, int button) {
        // Each menu press is preceded by a one-second idle so earlier timed work on the screen has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.menuOnClick(screen.findViewById(button));
        // The picker is started for a result; its request is kept so the picker's answer can be
        // delivered against it.
        ShadowActivity.IntentForResult pick = shadow(screen).getNextStartedActivityForResult();
        assertEquals(DeviceSelectTimeActivity_.class.getName(), pick.intent.getComponent().getClassName());
        return pick;
    }

    @Test
    public void aPotOfAnotherAccountAndAnOfflineDeviceRefuse() throws Exception {
        DeviceControlActivity_ screen = control("A0001").get();
        // signMD5 is static and shared by every test, so its value is saved and restored right
        // after the start.
        String mine = BaseApiServices.signMD5;
        // The start request goes out with another signature, so the cloud sees the pot as started
        // by another account.
        BaseApiServices.signMD5 = "someone-else";
        screen.menuOnClick(screen.findViewById(R.id.menu01));
        View work = screen.findViewById(R.id.rl_work);
        waitFor(() -> work.getVisibility() == View.VISIBLE);
        BaseApiServices.signMD5 = mine;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.cancelOnClick(null);
        // Cancelling with the account's own signature is then refused with device_hasused.
        assertEquals(app.getString(R.string.device_hasused), ShadowToast.getTextOfLatestToast());

        // An intent built by hand opens A0002's screen marked offline through the "0" ONLINE
        // extra.
        Intent offline = new Intent(app, DeviceControlActivity_.class).putExtra("DEVICEID", "A0002").putExtra("ONLINE", "0");
        DeviceControlActivity_ off = open(DeviceControlActivity_.class, offline);
        assertEquals(app.getString(R.string.device_off_line), ShadowToast.getTextOfLatestToast());
        off.menuOnClick(off.findViewById(R.id.menu01));
        // The count is still the single request from A0001's screen: the offline screen polls
        // nothing, even when a program is pressed.
        assertEquals(0, cloud.requests("v1/data/") - 1);
    }

    @Test
    public void cookARecipeOnAChosenPot() throws Exception {
        launchHome(true);
        Intent open = new Intent(app, MenuCardViewActivity_.class).putExtra("food_menu_id", "3");
        MenuCardViewActivity_ card = open(MenuCardViewActivity_.class, open);
        card.addStartMenuOnClick(null);
        MenuSelectDeviceViewActivity_ devices = next(card, MenuSelectDeviceViewActivity_.class);
        ListView list = devices.findViewById(R.id.lv_data);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        MenuSelectPotViewActivity_ pots = next(devices, MenuSelectPotViewActivity_.class);
        pots.selectPotOnClick(pots.findViewById(R.id.ib_right_pot));
        DeviceControlActivity_ screen = next(pots, DeviceControlActivity_.class);
        // Choosing the right pot passes the sensor "S02" to the control screen.
        assertEquals("S02", screen.getIntent().getStringExtra("SENSOR"));
        View work = screen.findViewById(R.id.rl_work);
        // A recipe is started with one v2/food/control request, and the work panel then shows.
        waitFor(() -> cloud.requests("v2/food/control") == 1 && work.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPotFinishedBehindTheControlScreenIsNotifiedWithThePromptOn() throws Exception {
        cloud.stop();
        // The cloud server is restarted on port 18080 with the same data file and different
        // numeric settings, which these pots' finishing depends on.
        cloud = CloudServer.start(18080, 2000, "stubs/cloud/cloud-data.json", 100);
        ActivityController<DeviceControlActivity_> controller = control("A0001");
        // Robolectric does not run started services itself, so the service the app started is
        // built from its intent and created.
        Robolectric.buildService(PhoneService.class, shadowOf(app).getNextStartedService()).create();
        DeviceControlActivity_ screen = controller.get();
        TextView title = screen.findViewById(R.id.tv_title);
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> cloud.requests("v1/data/") == 1);
        screen.menuOnClick(screen.findViewById(R.id.menu01));
        controller.pause();
        waitFor(() -> app.getString(R.string.has_finish).equals(title.getText().toString()));
        // While the screen is paused the pot finishes and the title shows has_finish, but with
        // Setting_prompt unset no notice is posted.
        assertEquals(0, shadowOf(notices).size());

        // With the prompt setting on, a pot that finishes behind the paused screen posts one
        // notice titled with the device's hotspot name.
        ACache.get(app).put("Setting_prompt", "ture");
        controller.resume();
        screen.rightPotOnClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.menuOnClick(screen.findViewById(R.id.menu01));
        controller.pause();
        waitFor(() -> shadowOf(notices).size() == 1);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("FACECOOK_A0001", notice.extras.getString(Notification.EXTRA_TITLE));
    }
}
