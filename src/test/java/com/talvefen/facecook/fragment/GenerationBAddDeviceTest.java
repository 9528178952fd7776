/*
 * Robolectric tests of second-generation pairing: a device found through its hotspot, a device
 * added by one-key config, and the refused location permission. hotspotList makes the phone report
 * its current SSID and see three networks, then walks from the add button through the method page
 * to the hotspot list. Each pairing test asks the cloud to report a device with cloud.startPairing
 * before the connect button is pressed; until then an attempt fails after its time limit. The
 * hotspot and one-key tests grant location permission before logging in, and the permission test
 * denies it after.
 */
package com.talvefen.facecook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talvefen.facecook.CloudTestBase;
import com.talvefen.facecook.R;
import com.talvefen.facecook.activity.MainActivity;
import com.talvefen.facecook.activity.SimpleBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

/** Generation B's pairing through a device's hotspot, against the cloud's device that is pairing. */
@RunWith(RobolectricTestRunner.class)
public class GenerationBAddDeviceTest extends CloudTestBase {

    /** The phone is on its home Wi-Fi and sees a device's hotspot; the add page's hotspot list, opened. */
    private SimpleBackActivity hotspotList(MainActivity main) throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set without quotes; the connect form later shows it exactly as reported.
        shadowOf(info).setSSID("Joe's HOME");
        shadowOf(wifi).setConnectionInfo(info);
        // One open device hotspot and two WPA2 networks, one on 2.4 GHz and one on 5 GHz; only the
        // device hotspot is listed.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("FACECOOK_B0001", "00:11:22:33:44:55", "", -40, 2412),
                ShadowScanResult.newInstance("HOME", "00:11:22:33:44:66", "[WPA2-PSK]", -60, 2437),
                ShadowScanResult.newInstance("Casa-Verde-5G", "00:11:22:33:44:77", "[WPA2-PSK]", -70, 5180)));
        main.findViewById(R.id.device_add_btn).performClick();
        SimpleBackActivity methods = next(main, SimpleBackActivity.class);
        // The method page's hotspot entry opens the list of hotspots.
        methods.findViewById(R.id.device_add_ap_config).performClick();
        return next(methods, SimpleBackActivity.class);
    }

    @Test
    public void aHotspotDeviceIsPairedBoundAndListed() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = loginGenerationB();
        SimpleBackActivity list = hotspotList(main);
        ListView hotspots = (ListView) list.findViewById(R.id.listview);
        // The adapter exists only after a scan, so the test waits for it and then for a single
        // entry.
        waitFor(() -> hotspots.getAdapter() != null && ((BaseListAdapter<?>) hotspots.getAdapter()).getData().size() == 1);
        assertEquals("FACECOOK_B0001", ((ScanResult) hotspots.getItemAtPosition(0)).SSID);
        hotspots.performItemClick(null, 0, 0);
        SimpleBackActivity connect = next(list, SimpleBackActivity.class);
        EditText ssid = (EditText) connect.findViewById(R.id.ssidEdit);
        assertEquals("Joe's HOME", ssid.getText().toString());
        ssid.setText("");
        connect.findViewById(R.id.connectStart).performClick();
        // An empty SSID is refused before any pairing starts.
        assertEquals(app.getString(R.string.ssid_is_null), ShadowToast.getTextOfLatestToast());
        // The looper is idled so the refused click's work has finished before the form is filled
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        ssid.setText("HOME");
        ((EditText) connect.findViewById(R.id.pwEdit)).setText("secret1");
        // No device answers: past the 120 s limit the attempt fails and the form comes back.
        connect.findViewById(R.id.connectStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertEquals(app.getString(R.string.device_add_fail), ShadowToast.getTextOfLatestToast());
        // After a failed attempt the form is shown again and can be used once more.
        assertEquals(View.VISIBLE, connect.findViewById(R.id.connectConfig).getVisibility());
        cloud.startPairing("B0001");
        connect.findViewById(R.id.connectStart).performClick();
        waitFor(connect::isFinishing);
        assertEquals(app.getString(R.string.device_add_ok), ShadowToast.getTextOfLatestToast());
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The device's hotspot was saved as a configured network under its quoted SSID.
        assertEquals("\"FACECOOK_B0001\"", wifi.getConfiguredNetworks().get(0).SSID);
        // The finished connect page opens a main screen whose device list gains the new device.
        MainActivity home = next(connect, MainActivity.class);
        ListView devices = (ListView) home.findViewById(R.id.listview);
        // The list holds at least three devices once the adapter is set.
        waitFor(() -> devices.getAdapter() != null && devices.getCount() >= 3);
    }

    @Test
    public void leavingThePageWhilePairingStopsTheAttempt() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        SimpleBackActivity list = hotspotList(loginGenerationB());
        ListView hotspots = (ListView) list.findViewById(R.id.listview);
        waitFor(() -> hotspots.getAdapter() != null && ((BaseListAdapter<?>) hotspots.getAdapter()).getData().size() == 1);
        hotspots.performItemClick(null, 0, 0);
        ActivityController<SimpleBackActivity> connect = build(SimpleBackActivity.class, shadowOf(list).getNextStartedActivity());
        ((EditText) connect.get().findViewById(R.id.pwEdit)).setText("secret1");
        connect.get().findViewById(R.id.connectStart).performClick();
        // The page is destroyed while the attempt runs.
        connect.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        // Past the 120-second limit no failure toast appears, so the attempt's timer ended with
        // the page.
        assertFalse(ShadowToast.showedToast(app.getString(R.string.device_add_fail)));
    }

    @Test
    public void withoutTheLocationPermissionTheAddPageStaysShut() throws Exception {
        MainActivity main = loginGenerationB();
        // The permission is denied only after login, so pressing add has to ask for it.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.device_add_btn).performClick();
        String[] asked = {android.Manifest.permission.ACCESS_FINE_LOCATION};
        // The answer is delivered with the request code the screen used, since Robolectric does
        // not answer permission requests itself.
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(code, asked, new int[] {PackageManager.PERMISSION_DENIED});
        // A refused permission keeps the add page shut and shows tip_permission_wifi.
        assertEquals(app.getString(R.string.tip_permission_wifi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneKeyConfigPairsWithTheSsidFixed() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = loginGenerationB();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // One-key config takes the SSID from the current connection.
        shadowOf(info).setSSID("HOME");
        shadowOf(wifi).setConnectionInfo(info);
        main.findViewById(R.id.device_add_btn).performClick();
        SimpleBackActivity methods = next(main, SimpleBackActivity.class);
        methods.findViewById(R.id.device_add_one_config).performClick();
        SimpleBackActivity help = next(methods, SimpleBackActivity.class);
        help.findViewById(R.id.add_device_next_btn).performClick();
        SimpleBackActivity connect = next(help, SimpleBackActivity.class);
        EditText ssid = (EditText) connect.findViewById(R.id.ssidEdit);
        assertEquals("HOME", ssid.getText().toString());
        // The SSID field is filled in and disabled, so only the password can be changed.
        assertFalse(ssid.isEnabled());
        connect.findViewById(R.id.iv_tip).performClick();
        // The tip icon opens a dialog, which is closed again before pairing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) connect.findViewById(R.id.pwEdit)).setText("secret1");
        cloud.startPairing("B0001");
        connect.findViewById(R.id.connectStart).performClick();
        waitFor(connect::isFinishing);
        assertEquals(app.getString(R.string.device_add_ok), ShadowToast.getTextOfLatestToast());
    }
}
