/*
 * Drives a two-pot cooking device and shows its status. It polls the device status over HTTP every
 * 30 seconds and also takes status pushed in by broadcast; both paths feed the same
 * comma-separated string into dataProcessing. dataProcessing fills the per-pot d1/d2 fields, and
 * updateView redraws whichever pot sensor_id selects. Menu buttons either send a start command at
 * once or open a time picker, whose result sends the command. Shared state links these steps:
 * menuId, rmin and rmax are set by the click and read in onActivityResult, and the refresh timer
 * is posted in onCreate/onStart and removed in onStop.
 */
package com.talvefen.facecook.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.DhcpInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.PhoneService;
import com.talvefen.facecook.base.Utils;
import com.talvefen.facecook.base.WIFIManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_device_control)
public class DeviceControlActivity extends BaseActivity {

    @ViewById
    ImageView iv_banner;
    @ViewById
    ImageButton ib_left_pot;
    @ViewById
    ImageButton ib_right_pot;
    @ViewById
    TextView tv_title;
    @ViewById(R.id.circleView)
    CircleProgressView circleProgressView;
    @ViewById
    TextView tv_time;
    @ViewById(R.id.rl_work)
    RelativeLayout workRL;
    @ViewById(R.id.ll_menu)
    LinearLayout menuLL;
    @ViewById
    ImageView iv_device_bg;
    /**
     * Sound id returned by SoundPool.load; onReceive plays it when pushed status arrives.
     */
    int sourceid;
    private SoundPool pool;
    /**
     * The selected pot: leftPotOnClick sets "S01" and rightPotOnClick sets "S02". For
     * sensorControl the "S" is stripped, so "S01" becomes "01".
     */
    private String sensor_id = "S01";
    private String sensor_type = "2";

    private String deviceId = "";
    private String online = "";
    /**
     * Set by menuOnClick. "08" marks a recipe taken from food_id, either from the FOODID extra or
     * from the menu08 button.
     */
    private String menuId = "01";
    /**
     * A non-empty value is a recipe waiting to start. dataProcessing sends it once the selected
     * pot reports state "0", then empties it.
     */
    private String food_id = "";

    /**
     * Cook time for the chosen menu. It is either the picker's default or is formatted to three
     * digits for the command, so 36 becomes "036".
     */
    private int foodCookTime = 0;

    /**
     * Fields 0 to 5 of the status string are for the left pot and fields 6 to 11 for the right,
     * kept as raw strings. In updateView, state "1" shows the countdown, "2" shows the finished
     * view, and any other value shows the menu.
     */
    String d1State = "";
    String d1Fun = "";
    String d1FoodID = "";
    String d1CookTime = "";
    String d1OrderTime = "";
    String d1ResidueTime = "";
    String d2State = "";
    String d2Fun = "";
    String d2FoodID = "";
    String d2CookTime = "";
    String d2OrderTime = "";
    String d2ResidueTime = "";
    /**
     * Optional field 12 of the status string. checkCanUser compares it with
     * BaseApiServices.signMD5. If a later status has only 12 fields, the old value is kept.
     */
    String signDevice = "";

    /**
     * Residue time split by /60 and %60 for the "hh : mm" display.
     */
    int rh = 0;
    int rm = 0;

    /**
     * Allowed picker range, checked in onActivityResult. Only menus 02 and 04 to 07 set it, and it
     * starts at 0.
     */
    int rmin = 0;
    int rmax = 0;

    /**
     * Created with broadcast enabled in onCreate, only when the device is online. Closed in
     * onDestroy.
     */
    DatagramSocket udpSocket;

    /**
     * Set on a background thread by connectTCP. cancelOnClick sends over TCP whenever this is
     * non-null.
     */
    Socket tcpSocket;
    InputStream tcpInput;
    OutputStream tcpOuout;

    /**
     * Loaded in initUI and shared by both pot buttons while a pot is in a non-zero state.
     */
    private Animation operatingAnim;
    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Allows up to 10 simultaneous streams on the system audio stream.
        pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        sourceid = pool.load(this, R.raw.beep, 0);


        if (getIntent().getStringExtra("DEVICEID") != null)
            deviceId = getIntent().getStringExtra("DEVICEID");

        // The UDP socket, the receiver and the 30-second refresh are created only when the ONLINE
        // extra is present and not "0".
        if (getIntent().getStringExtra("ONLINE") != null) {
            online = getIntent().getStringExtra("ONLINE");
            if (online.equalsIgnoreCase("0")) {
                showToast(getString(R.string.device_off_line));
            } else {
                if (getIntent().getStringExtra("SENSOR") != null)
                    sensor_id = getIntent().getStringExtra("SENSOR");

                // A recipe passed in switches the screen to menu "08". The start command waits
                // until dataProcessing sees the selected pot free.
                if (getIntent().getStringExtra("FOODID") != null) {
                    menuId = "08";
                    food_id = getIntent().getStringExtra("FOODID");
                    sensor_type = "2";
                }

                try {
                    udpSocket = new DatagramSocket();
                    // 相同局域网内开启广播
                    udpSocket.setBroadcast(true);
                } catch (SocketException e) {
                    e.printStackTrace();
                }

                receiver = new MyReceiver();

                // The first timed poll comes after 30 s. onStart also polls at once and
                // reschedules.
                mhandler.postDelayed(refreshRunnable, 30000);

            }
        }

    }

    @Override
    protected void onResume() {
        // Static flag that is true only while this screen is in the foreground; onPause clears it.
        PhoneService.inConrtl = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        PhoneService.inConrtl = false;
        super.onPause();
    }

    /**
     * Opens TCP port 2000 on a new thread, because Android forbids network I/O on the main thread.
     * It then starts the reader, so tcpOuout is usable only after this thread succeeds.
     */
    public void connectTCP(final String address) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    tcpSocket = new Socket(address, 2000);
                    tcpOuout = tcpSocket.getOutputStream();
                    tcpInput = tcpSocket.getInputStream();
                    getTCPData();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Writes the string's bytes in the platform default charset on a new thread. Write errors are
     * dropped silently.
     */
    public void sendTCPString(final String string) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = string.getBytes();
                try {
                    tcpOuout.write(data);
                    tcpOuout.flush();
                } catch (IOException e) {
                }
            }
        }).start();
    }

    /**
     * Reads in 1024-byte chunks until read returns -1 at end of stream or throws. Closing the
     * socket in onStop ends it this way.
     */
    public void getTCPData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte data[] = new byte[1024];
                    int size;
                    while ((size = tcpInput.read(data)) > 0) {
                        byte[] res = new byte[1024];
                        System.arraycopy(data, 0, res, 0, size);
                        new String(res);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Broadcasts "/<deviceId>/1/SUDPBC" to UDP port 4000 on the Wi-Fi subnet. For deviceId "A1"
     * the payload is "/A1/1/SUDPBC".
     */
    public void sendUDP() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String sendData = "";
                sendData = "/" + deviceId + "/1/" + "SUDPBC" ;

                try {
                    byte[] dataByte = sendData.getBytes("UTF8");
                    DatagramPacket pack = new DatagramPacket(dataByte, dataByte.length, getBroadcastAddress(), 4000);
                    udpSocket.send(pack);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Blocks on receive in an endless loop. Each non-empty datagram opens a TCP connection to the
     * address that sent it. Receive errors are swallowed and the loop continues.
     */
    public void getUdpData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    byte[] data = new byte[10240];
                    DatagramPacket packet = new DatagramPacket(data, data.length);
                    try {
                        udpSocket.receive(packet);
                        if (packet.getLength() > 0) {
                            new String(packet.getData());
                            connectTCP(packet.getAddress().getHostAddress());
                        }
                    } catch (IOException e) {
                    }
                }

            }
        }).start();
    }

    public InetAddress getBroadcastAddress() throws IOException {
        DhcpInfo dhcp = WIFIManager.getInstance(oThis).getDhcpInfo();
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        return InetAddress.getByAddress(quads);
    }

    /**
     * Undoes onStart: it closes TCP, which ends the reader thread, unregisters the receiver and
     * stops polling.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (tcpSocket != null && tcpSocket.isConnected()) {
            try {
                tcpSocket.close();
            } catch (IOException e) {
            }
        }

        if (receiver != null)
            unregisterReceiver(receiver);

        mhandler.removeCallbacks(refreshRunnable);
    }

    /**
     * Closing the UDP socket makes a blocked receive throw.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pool.release();
        if (udpSocket != null)
            udpSocket.close();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for pushed status; MyReceiver filters it by device and command.
        registerReceiver(receiver, new IntentFilter("com.Talvefen.MTQQ.onPublish"));

        if (getIntent().getStringExtra("ONLINE") != null) {
            online = getIntent().getStringExtra("ONLINE");
            if (!online.equalsIgnoreCase("0")) {
                // Polls status at once. Removing before posting keeps a single pending refresh, so
                // repeated starts do not stack timers.
                deviceData("00", "1", "0", "1");
                mhandler.removeCallbacks(refreshRunnable);
                mhandler.postDelayed(refreshRunnable, 30000);
            }

        }
    }

    /**
     * Order of checks: fast-click guard, then offline check, then checkCanUser, then set menu and
     * times. Menus 01 and 03 start at once with their fixed time; the others go through the time
     * picker.
     */
    public void menuOnClick(View v) {

        if (!Utils.isFastClick()) {

            if (getIntent().getStringExtra("ONLINE") != null) {
                online = getIntent().getStringExtra("ONLINE");
                if (online.equalsIgnoreCase("0")) {
                    showToast(getString(R.string.device_off_line));
                    return;
                }
            }

            if (!checkCanUser())
                return;

            switch (v.getId()) {

                case R.id.menu01:
                    menuId = "01";
                    foodCookTime = 36;
                    break;
                case R.id.menu02:
                    menuId = "02";
                    foodCookTime = 18;
                    rmin = 18;
                    rmax = 60;
                    break;
                case R.id.menu03:
                    menuId = "03";
                    foodCookTime = 48;
                    break;
                case R.id.menu04:
                    menuId = "04";
                    foodCookTime = 60;
                    rmin = 30;
                    rmax = 180;
                    break;
                case R.id.menu05:
                    menuId = "05";
                    foodCookTime = 60;
                    rmin = 30;
                    rmax = 180;
                    break;
                case R.id.menu06:
                    menuId = "06";
                    foodCookTime = 120;
                    rmin = 60;
                    rmax = 240;
                    break;
                case R.id.menu07:
                    menuId = "07";
                    foodCookTime = 48;
                    rmin = 18;
                    rmax = 60;
                    break;
                // The home button broadcasts the home action and closes this screen; nothing is
                // sent to the device.
                case R.id.menu08:
                    menuId = "08";
                    Intent intent = new Intent();
                    intent.putExtra("data", getString(R.string.home));
                    intent.setAction("com.Talvefen.HomeActivity");
                    DeviceControlActivity.this.sendBroadcast(intent);
                    DeviceControlActivity.this.finish();
                    return;
            }

            // Example: left pot with menu01 sends sensor "01", type "1" and
            // {"value":"01,036,0000,<signMD5>"}.
            if (menuId.equalsIgnoreCase("01") || menuId.equalsIgnoreCase("03")) {
                sensorControl(sensor_id.replace("S", ""), "1", "{\"value\":\"" + menuId + "," + String.format("%03d", foodCookTime) + ",0000," + BaseApiServices.signMD5 + "\"}");
            } else {
                // The picker gets the default time and the range. onActivityResult acts on result
                // code 1000, not on the request code.
                Intent nextIntent = new Intent(oThis, DeviceSelectTimeActivity_.class);

                Bundle bundle = new Bundle();
                bundle.putInt("time", foodCookTime);
                bundle.putInt("max", rmax);
                bundle.putInt("min", rmin);
                nextIntent.putExtras(bundle);

                oThis.startActivityForResult(nextIntent, 1000);
            }
        }
    }

    /**
     * Shows the menu again before the device confirms. With a TCP socket, the left pot sends
     * command S03 and the right pot S04. Otherwise the same commands go over HTTP with sensors
     * "03" and "04".
     */
    public void cancelOnClick(View v) {

        if (!Utils.isFastClick()) {

            if (!checkCanUser())
                return;

            menuLL.setVisibility(View.VISIBLE);
            workRL.setVisibility(View.GONE);

            if (tcpSocket != null) {
                if (sensor_id.equalsIgnoreCase("S01")) {
                    String sendData = "";
                    // Example for deviceId "A1": "/A1/S03/1/1,<signMD5>" ending in a newline.
                    sendData = "/" + deviceId + "/S03/1/1," + BaseApiServices.signMD5 + "\n";
                    sendTCPString(sendData);
                } else {
                    String sendData = "";
                    sendData = "/" + deviceId + "/S04/1/1," + BaseApiServices.signMD5 + "\n";
                    sendTCPString(sendData);
                }
            } else {
                if (sensor_id.equalsIgnoreCase("S01"))
                    sensorControl("03", "1", "{\"value\":\"1," + BaseApiServices.signMD5 + "\"}");
                else
                    sensorControl("04", "1", "{\"value\":\"1," + BaseApiServices.signMD5 + "\"}");
            }
        }
    }

    /**
     * Only changes the selection and redraws from the last status; no request is made.
     */
    public void leftPotOnClick(View v) {
        sensor_id = "S01";
        updateView();
    }

    public void rightPotOnClick(View v) {
        sensor_id = "S02";
        updateView();
    }

    /**
     * Runs after the views are bound. Progress runs from 0 to 100 with its text hidden, and the
     * linear interpolator keeps the animation at a constant rate.
     */
    @AfterViews
    void initUI() {
        circleProgressView.setBarColor(getResources().getColor(R.color.colorOrange));
        circleProgressView.setBarWidth(10);
        circleProgressView.setRimColor(getResources().getColor(R.color.colorWhite));
        circleProgressView.setRimWidth(10);
        circleProgressView.setText("");
        circleProgressView.setValue(0);
        circleProgressView.setTextSize(0);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.ani);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The picker reports through "start": true sends the command, false returns to the menu.
        if (resultCode == 1000) {
            if (data.getBooleanExtra("start", false)) {

                sensor_type = "2";

                int time = data.getIntExtra("time", 0);

                // A recipe skips the range check and starts by food id.
                if (menuId.equalsIgnoreCase("08")) {
                    menuControl(food_id);
                } else {
                    // Example: menu02 allows 18 to 60. A time of 70 shows the error toast, and 30
                    // sends "02,030,0000,<signMD5>".
                    if (time > rmax || time < rmin) {
                        showToast(String.format(getString(R.string.time_error), rmin, rmax));
                    } else {
                        sensorControl(sensor_id.replace("S", ""), "1", "{\"value\":\"" + menuId + "," + String.format("%03d", time) + ",0000," + BaseApiServices.signMD5 + "\"}");
                    }
                }

            } else {
                menuLL.setVisibility(View.VISIBLE);
                workRL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts to food/control with sorted TreeMap params for the selected pot. The reply is only
     * printed.
     */
    public void menuControl(String food_menu_id) {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("device_id", deviceId);
        params.put("sensor_id", sensor_id);
        params.put("sensor_type", sensor_type);
        params.put("food_menu_id", food_menu_id);

        JsonHttpResponseHandler response = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                System.out.println("test2 control" + result);

            }
        };

        BaseApiServices.getInstance().postV2("food/control", params, response);
    }

    /**
     * Blocks use and shows a toast when all of these hold: signDevice is non-empty, signDevice is
     * neither "0" nor our signMD5, and either pot is not in state "0". Example: signDevice "X",
     * own "Y" and d1State "1" blocks; with both states "0" it is allowed.
     */
    public boolean checkCanUser() {

        boolean result = true;
        if (!sensor_id.equalsIgnoreCase("00") && !signDevice.equalsIgnoreCase(BaseApiServices.signMD5) && !signDevice.equalsIgnoreCase("0") && signDevice.trim().length() > 0
                && (!d1State.equalsIgnoreCase("0") || !d2State.equalsIgnoreCase("0"))) {
            showToast(getString(R.string.device_hasused));
            return false;
        }

        return result;
    }

    /**
     * The sensor_id parameter hides the field, so callers pass the already-stripped id ("01") or
     * "03"/"04".
     */
    public void sensorControl(String sensor_id, String sensor_type, String control_data) {

        RequestParams params = new RequestParams();
        params.put("device_id", deviceId);
        params.put("sensor_id", sensor_id);
        params.put("sensor_type", sensor_type);
        params.put("control_data", control_data);

        JsonHttpResponseHandler response = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                System.out.println("test2 control" + result);

            }
        };

        BaseApiServices.getInstance().postV1("sensors/control", params, response);
    }

    /**
     * Expects a JSON array. Only the first element's "value" string is processed, an empty array
     * is ignored, and JSON errors are dropped.
     */
    public void deviceData(String sensor_id, String sensor_type, String data_type, String f_type) {

        RequestParams params = new RequestParams();
        params.put("device_id", deviceId);
        params.put("sensor_id", sensor_id);
        params.put("sensor_type", sensor_type);
        params.put("data_type", data_type);
        params.put("f_type", f_type);

        JsonHttpResponseHandler response = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray result) {
                if (result.length() > 0) {

                    try {
                        JSONObject temp = result.getJSONObject(0);
                        String value = temp.getString("value");
                        dataProcessing(value);
                    } catch (JSONException e) {
                    }

                }
            }
        };

        BaseApiServices.getInstance().postV1("data/", params, response);
    }

    /**
     * Draws both pot buttons first, so a pot that is busy animates even when it is not selected.
     * Then it fills the work or menu panel for the selected pot only.
     */
    public void updateView() {

        if (getIntent().getStringExtra("ONLINE") != null) {
            online = getIntent().getStringExtra("ONLINE");
            if (online.equalsIgnoreCase("0")) {
                showToast(getString(R.string.device_off_line));
                return;
            }
        }

        if (d1State.equalsIgnoreCase("0")) {
            ib_left_pot.clearAnimation();
            ib_left_pot.setImageResource(R.drawable.btn_device_left_selector);
        } else {
            ib_left_pot.setImageResource(R.mipmap.turnover_left);
            ib_left_pot.startAnimation(operatingAnim);
        }

        if (d2State.equalsIgnoreCase("0")) {
            ib_right_pot.clearAnimation();
            ib_right_pot.setImageResource(R.drawable.btn_device_right_selector);
        } else {
            ib_right_pot.setImageResource(R.mipmap.turnover_right);
            ib_right_pot.startAnimation(operatingAnim);
        }

        if (sensor_id.equalsIgnoreCase("S01")) {
            workRL.setBackgroundResource(R.mipmap.bg_status_left);

            if (d1State.equalsIgnoreCase("1")) {

                // Example: residue 75 gives rh 1 and rm 15, shown as "01 : 15". Cook 60 with
                // residue 15 gives progress (60-15)*100/60 = 75.
                rh = Integer.parseInt(d1ResidueTime) / 60;
                rm = Integer.parseInt(d1ResidueTime) % 60;
                tv_time.setText(String.format("%02d", rh) + " : " + String.format("%02d", rm));
                if (Integer.parseInt(d1CookTime) > 0)
                    circleProgressView.setValue((Integer.parseInt(d1CookTime) - Integer.parseInt(d1ResidueTime)) * 100 / Integer.parseInt(d1CookTime));
                else
                    circleProgressView.setValue(0);

                updateBanner(d1Fun, d1FoodID);

                // Functions 01 and 03 are the menus started without a picker, so the countdown is
                // hidden for them.
                if (d1Fun.equalsIgnoreCase("01") || d1Fun.equalsIgnoreCase("03")) {
                    tv_title.setText(getString(R.string.makeing));
                    tv_time.setVisibility(View.GONE);
                } else {
                    tv_title.setText(getString(R.string.time_remaining));
                    tv_time.setVisibility(View.VISIBLE);
                }

                workRL.setVisibility(View.VISIBLE);
                menuLL.setVisibility(View.GONE);
            } else if (d1State.equalsIgnoreCase("2")) {

                updateBanner(d1Fun, d1FoodID);

                workRL.setVisibility(View.VISIBLE);
                menuLL.setVisibility(View.GONE);

                circleProgressView.setValue(100);
                tv_title.setText(getString(R.string.has_finish));
                tv_time.setVisibility(View.GONE);
            } else {
                menuLL.setVisibility(View.VISIBLE);
                workRL.setVisibility(View.GONE);
            }

            iv_device_bg.setImageResource(R.mipmap.bg_device_left);
        }

        if (sensor_id.equalsIgnoreCase("S02")) {
            workRL.setBackgroundResource(R.mipmap.bg_status_right);
            if (d2State.equalsIgnoreCase("1")) {

                rh = Integer.parseInt(d2ResidueTime) / 60;
                rm = Integer.parseInt(d2ResidueTime) % 60;
                tv_time.setText(String.format("%02d", rh) + " : " + String.format("%02d", rm));
                // Same computation as the left pot. The guard avoids dividing by zero when the
                // cook time is 0.
                if (Integer.parseInt(d2CookTime) > 0)
                    circleProgressView.setValue((Integer.parseInt(d2CookTime) - Integer.parseInt(d2ResidueTime)) * 100 / Integer.parseInt(d2CookTime));
                else
                    circleProgressView.setValue(0);

                updateBanner(d2Fun, d2FoodID);

                if (d2Fun.equalsIgnoreCase("01") || d2Fun.equalsIgnoreCase("03")) {
                    tv_title.setText(getString(R.string.makeing));
                    tv_time.setVisibility(View.GONE);
                } else {
                    tv_title.setText(getString(R.string.time_remaining));
                    tv_time.setVisibility(View.VISIBLE);
                }

                workRL.setVisibility(View.VISIBLE);
                menuLL.setVisibility(View.GONE);
            } else if (d2State.equalsIgnoreCase("2")) {

                updateBanner(d2Fun, d2FoodID);
                workRL.setVisibility(View.VISIBLE);
                menuLL.setVisibility(View.GONE);

                circleProgressView.setValue(100);
                tv_title.setText(getString(R.string.has_finish));
                tv_time.setVisibility(View.GONE);
            } else {
                menuLL.setVisibility(View.VISIBLE);
                workRL.setVisibility(View.GONE);
            }

            iv_device_bg.setImageResource(R.mipmap.bg_device_right);
        }
    }

    /**
     * Function values 1 to 7 pick a built-in picture, and 8 fetches the recipe image. Any other
     * value leaves the banner unchanged, and a non-numeric value throws NumberFormatException.
     */
    public void updateBanner(String mid, String fid) {

        switch (Integer.parseInt(mid)) {

            case 1:
                iv_banner.setImageResource(R.mipmap.pic_rice);
                break;
            case 2:
                iv_banner.setImageResource(R.mipmap.pic_hotrice);
                break;
            case 3:
                iv_banner.setImageResource(R.mipmap.pic_sushi);
                break;
            case 4:
                iv_banner.setImageResource(R.mipmap.pic_congee);
                break;
            case 5:
                iv_banner.setImageResource(R.mipmap.pic_soup);
                break;
            case 6:
                iv_banner.setImageResource(R.mipmap.pic_pot);
                break;
            case 7:
                iv_banner.setImageResource(R.mipmap.pic_noodle);
                break;
            // Example: fid "1A" becomes "26".
            case 8:
                // food id arrives in hex, the server expects decimal
                String fidStr = Integer.valueOf(fid, 16).toString();

                TreeMap<String, String> params = new TreeMap<>();
                params.put("food_menu_id", fidStr);

                JsonHttpResponseHandler response = new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                        // Only resultCode "0" with an img_url in resultData replaces the banner;
                        // any other reply leaves it unchanged.
                        if (result.has("resultCode")) {
                            try {
                                if (result.getString("resultCode").equalsIgnoreCase("0")) {
                                    JSONObject data = result.getJSONObject("resultData");

                                    if (data.has("img_url"))
                                        imageLoader.displayImage(data.getString("img_url"), iv_banner, imageLoaderOptions);
                                }
                            } catch (JSONException e) {
                            }
                        }

                    }
                };

                BaseApiServices.getInstance().postV2("food/detail", params, response);
                break;
        }
    }

    /**
     * Fewer than 12 comma fields makes the whole update ignored. Example:
     * "1,02,00,60,0,15,0,00,00,0,0,0" sets the left pot running with residue 15 and the right pot
     * at state "0".
     */
    public void dataProcessing(String data) {
        String[] datas = data.split(",");

        if (datas.length >= 12) {

            d1State = datas[0];
            d1Fun = datas[1];
            d1FoodID = datas[2];
            d1CookTime = datas[3];
            d1OrderTime = datas[4];
            d1ResidueTime = datas[5];
            d2State = datas[6];
            d2Fun = datas[7];
            d2FoodID = datas[8];
            d2CookTime = datas[9];
            d2OrderTime = datas[10];
            d2ResidueTime = datas[11];
            if (datas.length >= 13)
                signDevice = datas[12];

            updateView();

            // The pending recipe is tried once the status allows use. It is emptied whether it was
            // sent or refused. If checkCanUser fails, it is kept and retried on the next status.
            if (food_id.length() > 0 && checkCanUser()) {
                if (sensor_id.equalsIgnoreCase("S01")) {
                    if (d1State.equalsIgnoreCase("0"))
                        menuControl(food_id);
                    else
                        showToast(getString(R.string.leftpot_hasused));
                    food_id = "";
                } else if (sensor_id.equalsIgnoreCase("S02")) {
                    if (d2State.equalsIgnoreCase("0"))
                        menuControl(food_id);
                    else
                        showToast(getString(R.string.rightpot_hasused));

                    food_id = "";
                }
            }
        }
    }

    /**
     * Reposts itself every 30 s until onStop removes it.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            deviceData("00", "1", "0", "1");
            mhandler.postDelayed(refreshRunnable, 30000);

        }
    };

    /**
     * 功能：接收服务发来的广播
     */
    class MyReceiver extends BroadcastReceiver {

        /**
         * Expects "/did/cmd/sid/data". The leading slash yields an empty first part, so a valid
         * message splits into exactly 5 parts. Example: "/A1/S00/1/1,02,..." gives "A1", "S00",
         * "1" and the status string.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String data = intent.getStringExtra("data");

            String cmdList[] = data.split("/");

            if (cmdList.length == 5) {
                String did = cmdList[1];
                String cmd = cmdList[2];
                String sid = cmdList[3];

                if (did.equalsIgnoreCase(deviceId)
                        && cmd.equalsIgnoreCase("S00")
                        && sid.equalsIgnoreCase("1")) {

                    String dataStr = cmdList[4];
                    dataProcessing(dataStr);

                    // A setting counts as on when its cached string is non-empty. Do-not-disturb
                    // suppresses both alerts. The pattern waits 100 ms and vibrates 400 ms, and -1
                    // means no repeat. The beep plays at full volume with no loop.
                    if (mCache.getAsString("Setting_dnd").length() == 0) {
                        if (mCache.getAsString("Setting_vib").length() > 0) {
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            long[] pattern = {100, 400};
                            vibrator.vibrate(pattern, -1);
                        }
                        if (mCache.getAsString("Setting_voice").length() > 0) {
                            pool.play(sourceid, 1, 1, 0, 0, 1);
                        }
                    }
                }
            }
        }
    }
}
