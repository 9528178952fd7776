/*
 * Lists nearby Wi-Fi networks whose SSID contains "FACECOOK" and, while the screen is resumed,
 * keeps retrying a TCP connection to the device hotspot host and port once a second.
 * Pull-to-refresh rescans through WIFIManager into dataList, which the adapter and the row click
 * handler both read. Tapping a row adds a network entry for that SSID and shows a progress HUD.
 * When a reader thread receives a "/"-separated message with at least four fields, it opens
 * WIFIConfigActivity_ with the device id and type taken from it. onResume creates timer and
 * onPause cancels it and closes tcpClient.
 */
package com.talvefen.facecook.device;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.WIFIManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_search)
public class SearchDeviceActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener {

    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;
    @ViewById(R.id.listView)
    ListView dataLV;
    @ViewById
    ImageView iv_tips;

    private Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initUI() {
        swipeLayout.setOnRefreshListener(this);
        // Creates the adapter only once and reuses it afterwards, so the ListView always shows
        // this activity's dataList.
        if (adapter == null) {
            adapter = new Adapter(oThis);
            dataLV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataList directly, which is the adapter's backing list, so
                // the row and its scan result match.
                ScanResult item = dataList.get(position);
                String ssid = item.SSID;
                WIFIManager.openWifi();
                // Joins the tapped SSID with an empty password string through WIFIManager.
                boolean addresult = WIFIManager.addNetwork(WIFIManager.CreateWifiInfo(ssid, "", 1));
                if (addresult) {

                }
                // The HUD is shown whether or not the network was added.
                showHUD("", getString(R.string.data_processing_please_wait), false, null);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A swipe triggers a rescan; the spinner is stopped at the end of the delayed runnable.
        getWifiList();
    }

    private ArrayList<String> ssidList = new ArrayList<String>();
    private ArrayList<ScanResult> dataList = new ArrayList<ScanResult>();

    public void getWifiList() {
        // Both lists are emptied before each rescan, so results never pile up across refreshes.
        dataList.clear();
        ssidList.clear();
        // The scan results are read one second later on mhandler.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<ScanResult> rl = WIFIManager.getScanResults(oThis);

                for (ScanResult item : rl) {
                    // The match is case-sensitive: an SSID containing "FACECOOK" is kept, one
                    // containing only "facecook" is not.
                    if (item.SSID.contains("FACECOOK")) { // name have facecook
                                                          // string
                        dataList.add(item);
                        ssidList.add(item.SSID);
                    }
                }
                // With no match, the tip image and a toast tell the user no device was found.
                if (dataList.size() == 0) {
                    iv_tips.setVisibility(View.VISIBLE);
                    showToast(getString(R.string.nodevice));
                } else {
                    iv_tips.setVisibility(View.GONE);
                    if (adapter == null) {
                        adapter = new Adapter(oThis);
                        dataLV.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

                // Stops the refresh spinner in both branches.
                swipeLayout.setRefreshing(false);

            }
        }, 1000);
    }

    class ViewHolder {
        public TextView titleTV;
    }

    Socket tcpClient;
    InputStream input;
    OutputStream out;
    final String ADDRESS = "192.168.1.1";

    /**
     * Each call closes the previous socket and opens a new one; since the timer calls it every
     * second, a connection is replaced on the next tick. Connect errors are swallowed, so the next
     * tick simply retries.
     */
    public void connectDevice() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (tcpClient != null)
                        tcpClient.close();
                    // Host and port come from resources.
                    tcpClient = new Socket(getString(R.string.device_hotspot_host), getResources().getInteger(R.integer.device_hotspot_port));
                    out = tcpClient.getOutputStream();
                    input = tcpClient.getInputStream();
                    // Starts one reader thread per connection.
                    getTCPData();
                } catch (UnknownHostException e) {
                } catch (IOException e) {
                }
            }
        }).start();
    }

    /**
     * Reads until read returns -1 at end of stream; closing the socket from connectDevice or
     * onPause makes the blocked read throw, which ends the thread.
     */
    public void getTCPData() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    byte[] data = new byte[1024];
                    int size;
                    while ((size = input.read(data)) > 0) {
                        byte[] res = new byte[1024];
                        System.arraycopy(data, 0, res, 0, size);
                        // Only the size bytes actually read are decoded, using the platform
                        // default charset.
                        String string = new String(res, 0, size);
                        // onPause sets timer to null, so data arriving after that is ignored.
                        if (string != null && timer != null) {
                            // For example, "/A/x/B" splits into "", "A", "x", "B"; the leading
                            // slash leaves field 0 empty, so the id is field 1 and the type is
                            // field 3.
                            String[] arr = string.split("/");
                            if (arr.length >= 4) {
                                deviceId = arr[1];
                                deviceType = arr[3];
                                Intent intent = new Intent(oThis, WIFIConfigActivity_.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("DEVICEID", deviceId);
                                bundle.putString("DEVICETYPE", deviceType);
                                intent.putExtras(bundle);
                                // Nothing here stops the timer, so each later matching message
                                // starts the activity again until onPause cancels it.
                                oThis.startActivity(intent);
                            }
                        }
                    }
                } catch (IOException e) {
                }
            }
        }).start();
    }

    /**
     * Backed by the outer dataList; getItem and getItemId return placeholders, so callers read
     * dataList by position instead.
     */
    class Adapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;

        public Adapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // Inflates and tags a new row only when none is recycled; a recycled row reuses its
            // ViewHolder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_device_select, null);
                convertView.setTag(holder);
                holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ScanResult item = dataList.get(position);
            holder.titleTV.setText(item.SSID);

            return convertView;
        }
    }

    private Timer timer = new Timer();

    @Override
    protected void onResume() {
        super.onResume();
        TimerTask task = new TimerTask() {
            public void run() {
                connectDevice();
            }
        };
        // Cancels any earlier schedule so that only one polling timer runs at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // The first connect attempt runs one second after resume, then once a second.
        timer.schedule(task, 1000, 1000); // 延时1000ms后执行，1000ms执行一次

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the timer also makes running reader threads ignore any further data.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (tcpClient != null) {
            try {
                // Closing the socket unblocks the current reader thread.
                tcpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * These defaults stay in place until a device message is parsed.
     */
    private String deviceId = "";
    private String deviceType = "1";

}
