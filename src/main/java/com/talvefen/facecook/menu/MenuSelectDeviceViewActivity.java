/*
 * Lists the devices held in Global.DeviceList as a picker for a recipe. The recipe id arrives in
 * the FOODID extra in onCreate. Tapping a row forwards it, together with that row's id and online
 * fields, to MenuSelectPotViewActivity_ and then closes this screen. A touch that no view consumes
 * also closes it, and the add-device handler opens SearchDeviceActivity_ instead.
 */
package com.talvefen.facecook.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvefen.facecook.R;
import com.talvefen.facecook.base.Global;
import com.talvefen.facecook.device.SearchDeviceActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_menu_select_device)
public class MenuSelectDeviceViewActivity extends Activity {
    class ViewHolder{
        public ImageView picIV;
        public TextView titleTV;
        public TextView detailTV;
    }

    @ViewById(R.id.lv_data)
    ListView dataLV;
    private Adapter adapter;
    MenuSelectDeviceViewActivity oThis = MenuSelectDeviceViewActivity.this;
    /**
     * Stays an empty string when the extra is absent, so the next screen always gets a non-null
     * FOODID.
     */
    private String                       food_id           = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getStringExtra("FOODID") != null) {
            food_id = getIntent().getStringExtra("FOODID");
        }

    }
    @AfterViews
    void initUI(){
        dataLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes Global.DeviceList directly, the same list that getCount and
                // getView read.
                JSONObject dev = Global.DeviceList.get(position);
                try {
                    Intent intent = new Intent(oThis,MenuSelectPotViewActivity_.class);
                    Bundle bundle = new Bundle();
                    // A row missing id or online throws before startActivity, so no screen opens,
                    // but finish below still runs.
                    bundle.putString("DEVICEID",dev.getString("id"));
                    bundle.putString("ONLINE",dev.getString("online"));
                    bundle.putString("FOODID",food_id);
                    intent.putExtras(bundle);
                    oThis.startActivity(intent);
                } catch (JSONException e) {

                }
                // Runs after startActivity, so the picker is not left behind the pot screen.
                finish();
            }
        });
        // On the first run adapter is null, so the list is attached here.
        if (adapter == null) {
            adapter = new Adapter(oThis);
            dataLV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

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
            // Counts the shared list live; a change to Global.DeviceList shows after
            // notifyDataSetChanged.
            return Global.DeviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_device_select, null);
                holder.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject dev = Global.DeviceList.get(position);
            try {
                // A device without a title throws here, and a recycled row then keeps its previous
                // text.
                holder.titleTV.setText(dev.getString("title"));
            } catch (JSONException e) {

            }
            return convertView;
        }
    }
    /**
     * Activity.onTouchEvent receives only touches that no child view took, such as taps outside
     * the list, and each one closes the screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * Closes the picker after opening the device search, so coming back from that search does not
     * land here.
     */
    public void addDeviceOnClick(View v){
        Intent intent = new Intent(this,SearchDeviceActivity_.class);
        startActivity(intent);
        finish();
    }
}
