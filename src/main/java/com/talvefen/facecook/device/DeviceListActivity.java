/*
 * Lists the account's devices from Global.DeviceList, each with its online state. Once the views
 * are ready it wires up the list, registers a receiver for tab changes and loads the devices.
 * Logged out, the shared list is cleared. Logged in, devices/list is posted, the reply's devices
 * array goes to MQTTManager.subscribe, and the list is redrawn. A tap opens DeviceControlActivity_
 * with the device's id and online value, and the add button opens SearchDeviceActivity_.
 */
package com.talvefen.facecook.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talvefen.facecook.R;
import com.talvefen.facecook.base.BaseActivity;
import com.talvefen.facecook.base.BaseApiServices;
import com.talvefen.facecook.base.Global;
import com.talvefen.facecook.base.MQTTManager;
import com.talvefen.facecook.base.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device tab: the account's devices from devices/list (kept in Global.DeviceList), each with
 * its online state; a tap opens its control screen, and the add button the hotspot search.
 */
@EActivity(R.layout.activity_device_list)
public class DeviceListActivity extends BaseActivity {

    @ViewById(R.id.listView)
    ListView dataLV;
    @ViewById
    TextView tv_empty;

    private Adapter adapter;
    private TabReceiver receiver;

    @AfterViews
    void initUI() {
        adapter = new Adapter();
        dataLV.setAdapter(adapter);
        dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes Global.DeviceList directly, because the adapter's getCount
                // and getItem read that same list.
                JSONObject device = Global.DeviceList.get(position);
                Intent intent = new Intent(oThis, DeviceControlActivity_.class);
                Bundle bundle = new Bundle();
                bundle.putString("DEVICEID", device.optString("id"));
                // online is passed as the raw string ("" when the key is missing), not as a
                // boolean.
                bundle.putString("ONLINE", device.optString("online"));
                intent.putExtras(bundle);
                oThis.startActivity(intent);
            }
        });
        receiver = new TabReceiver();
        // Registered here and unregistered in onDestroy; the receiver reloads the list each time
        // the device tab is selected.
        registerReceiver(receiver, new IntentFilter("com.Talvefen.onTabChanged"));
        getDeviceList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is null if initUI never ran, and then unregistering is skipped.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    public void addDeviceOnClick(View v) {
        oThis.startActivity(new Intent(oThis, SearchDeviceActivity_.class));
    }

    private void showDevices() {
        adapter.notifyDataSetChanged();
        // The empty label shows exactly when the shared list has no rows, whichever path filled or
        // cleared it.
        tv_empty.setVisibility(Global.DeviceList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Logged out, the list is empty; logged in, it is read from the cloud. */
    void getDeviceList() {
        // If either check fails the user counts as logged out, and the shared list is cleared so
        // the page shows empty.
        if (!mCache.getAsString("isLogin").equals("true") || BaseApiServices.token == null) {
            Global.DeviceList.clear();
            showDevices();
            return;
        }
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply that carries error_code is shown as a long toast through
                    // Utils.showerror, and the list is left as it was.
                    if (response.has("error_code")) {
                        Toast.makeText(oThis, Utils.showerror(response, getApplication()), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The list redraws right after subscribe returns, from whatever
                    // Global.DeviceList holds at that point.
                    MQTTManager.getInstance().subscribe(response.getJSONArray("devices"));
                    showDevices();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On a network failure the list is neither redrawn nor cleared; only the toast
                // appears.
                showToast(getString(R.string.network_error));
            }
        };
        BaseApiServices.getInstance().postV1("devices/list", new RequestParams(), handler);
    }

    /** Reloads when the home screen switches to this tab. */
    class TabReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's data extra is the tab's label and is compared against the device
            // string, so switches to other tabs are ignored.
            if (getString(R.string.device).equals(intent.getStringExtra("data"))) {
                getDeviceList();
            }
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Global.DeviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return Global.DeviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(oThis).inflate(R.layout.item_device_list, parent, false);
            }
            JSONObject device = Global.DeviceList.get(position);
            // Any value other than "0" counts as online, including the empty string returned when
            // the key is missing.
            boolean online = !"0".equals(device.optString("online"));
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(device.optString("title"));
            TextView state = (TextView) convertView.findViewById(R.id.tv_online);
            state.setText(online ? R.string.device_online : R.string.device_off_line);
            state.setTextColor(getResources().getColor(online ? R.color.colorOrange : R.color.colorGray));
            return convertView;
        }
    }
}
